/*
 * Requests the term list through the signed public.getTermList method and reports the reply
 * through a UseCaseListener. The constructor stores one numeric id, and packageProtocol signs it
 * with the inherited secret and returns the parameter string. parseProtocol then splits the reply
 * into success, per-sub-error failures, a message failure or a generic failure. addListener and
 * setRequestId must precede parsing, because both fields are read at callback time.
 */
package com.lormetor.usecase;

import android.content.Context;
import android.util.Log;

import com.example.zbxkidwatchteacher_andriod.UrlBaseUsecase;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.util.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTermListUsecase extends UrlBaseUsecase {
	private Context context;
	private int requestId;
	private int tbsmpId;

	private UseCaseListener useCaseListener;

	public GetTermListUsecase(Context context,int tbsmpId) {
		this.context = context;
		this.tbsmpId = tbsmpId;
	}

	public void addListener(UseCaseListener useCaseListener) {
		this.useCaseListener = useCaseListener;
	}

	/**
	 * The tag is passed back unchanged with each callback, which lets a caller tell apart several
	 * requests sharing one listener.
	 */
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public String getUrl() {
		return serverUrl + "router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "public.getTermList");
		params.put("v", "1.0");
		// tbsmpId is sent under the key "tbscmpId". The key string, not the field name, is what
		// the signature and the server see.
		params.put("tbscmpId", tbsmpId+"");
		// Signing happens before "sign" is put in the map, so the signature's input holds exactly
		// three entries.
		String sign = RopUtils.sign(params, secret);
		params.put("sign", sign);
		Log.e("获取学期列表请求", "参数="+RopUtils.getParams(params));
		return RopUtils.getParams(params);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		Log.e("获取学期列表请求解析：", "===参数==="+strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					if (useCaseListener != null) {
						// On success the whole raw reply string is forwarded, not a parsed object;
						// the listener does its own field extraction.
						useCaseListener.onSuccess(strResponse, requestId);
					}

				} else if (code == 9) {
					JSONArray _jaSubErrors = _joResult
							.getJSONArray("subErrors");
					// An empty subErrors array ends parsing with no callback. A missing array
					// throws, and the catch reports the generic failure.
					for (int i = 0; i < _jaSubErrors.length(); i++) {
						JSONObject item = _jaSubErrors.getJSONObject(i);
						String desc = item.getString("message");
						if (useCaseListener != null) {
							useCaseListener.onFailed(desc, requestId);
						}
					}
				} else {
					String msg = _joResult.getString("msg");
					if (useCaseListener != null) {
						useCaseListener.onFailed(msg, requestId);
					}
				}
			} catch (JSONException e) {

				e.printStackTrace();
				if (useCaseListener != null) {
					useCaseListener.onFailed("网络请求失败！", requestId);
				}

			}
		} else {
			// A null reply gets the same generic text as unparsable JSON, so a listener cannot
			// tell the two apart.
			if (useCaseListener != null) {
				useCaseListener.onFailed("网络请求失败！", requestId);
			}

		}

		return false;
	}
}
