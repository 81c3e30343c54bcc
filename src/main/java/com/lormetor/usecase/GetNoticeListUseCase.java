/*
 * Builds a signed request for the teacher.getNoticeNumber method and turns the server's JSON reply
 * into listener callbacks. The constructor fixes the teacher id. The listener and request id
 * should be set before a reply is parsed, because parseProtocol reads both fields when it reports.
 * packageProtocol signs the parameter map with the inherited secret, getUrl joins the inherited
 * serverUrl with "router", and parseProtocol branches on the reply's code field.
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

public class GetNoticeListUseCase extends UrlBaseUsecase {

	private Context context;
	private UseCaseListener useCaseListener;
	/**
	 * Passed back in every callback so the listener can tell replies apart; it stays 0 unless
	 * setRequestId is called.
	 */
	private int requestId;
	private int teacherId;

	public GetNoticeListUseCase(Context context,int teacherId) {
		this.context = context;
		this.teacherId=teacherId;
	}

	public void addListener(UseCaseListener l) {
		this.useCaseListener = l;
	}

	public void setRequestId(int requestId){
		this.requestId = requestId;
	}

	@Override
	public String getUrl() {
		return serverUrl + "router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("method", "teacher.getNoticeNumber");
		param.put("v", "1.0");
		param.put("teacherId",teacherId+"");
		// The signature is computed before the sign entry exists, so it covers only method, v and
		// teacherId.
		String sign = RopUtils.sign(param, secret);
		param.put("sign", sign);
		Log.e("未读通知请求", "参数=" + RopUtils.getParams(param));
		return RopUtils.getParams(param);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		Log.e("未读通知请求解析：", "===参数===" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				// Code 0 hands the raw, unparsed reply string to onSuccess; code 9 reports each
				// subErrors message; any other code reports msg.
				if (code == 0) {
					if (useCaseListener!=null){
						useCaseListener.onSuccess(strResponse,requestId);
					}
				} else if (code == 9) {
					JSONArray jsonArray = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String msg = jsonObject.getString("message");
						if (useCaseListener!=null){
							useCaseListener.onFailed(msg,requestId);
						}
					}
				} else {
					String msg = _joResult.getString("msg");
					if (useCaseListener!=null){
						useCaseListener.onFailed(msg,requestId);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (useCaseListener!=null){
					useCaseListener.onFailed("网络请求失败！",requestId);
				}
			}

		} else {
			if (useCaseListener!=null){
				useCaseListener.onFailed("网络请求失败！",requestId);
			}
		}

		return false;
	}

}
