/*
 * Requests teacher.getExamResult for one student under one exam plan and hands the outcome to a
 * UseCaseListener. The listener and request id must be set before parseProtocol runs, because it
 * reads both fields when it reports the reply built from packageProtocol's signed body.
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

public class GetExamResultUsecase extends UrlBaseUsecase {

	private Context context;
	private UseCaseListener useCaseListener;
	private int requestId;
	private int studentId;
	private int planId;
	
	/**
	 * Note the order, studentId then planId; both are ints, so swapped arguments would still
	 * compile.
	 */
	public GetExamResultUsecase(Context context,  int studentId, int planId) {
		this.context = context;
		this.studentId = studentId;
		this.planId = planId;
	}

	public void addListener(UseCaseListener listener) {
		useCaseListener = listener;
	}

	public void setRequestId(int id) {
		requestId = id;
	}

	@Override
	public String getUrl() {
		return serverUrl + "router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "teacher.getExamResult");
		map.put("v", "1.0");
		// With studentId 7 and planId 3, the map holds "7" and "3" alongside method and v before
		// signing.
		map.put("studentId", studentId + "");
		map.put("planId", planId + "");
		String sign = RopUtils.sign(map, secret);
		map.put("sign", sign);
		// The full parameter string, including sign, is written to the error log on every request.
		Log.e("考试成绩请求", "参数=" + RopUtils.getParams(map));
		return RopUtils.getParams(map);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		Log.e("考试成绩请求解析：", "===参数===" + strResponse);
		if (strResponse != null) {
			JSONObject joResult;
			try {
				joResult = new JSONObject(strResponse);
				int code = joResult.getInt("code");
				if (code == 0) {
					if (useCaseListener != null) {
						useCaseListener.onSuccess(strResponse, requestId);
					}
				} else if (code == 9) {
					// code为9时逐条回调子错误信息
					JSONArray jArray = joResult.getJSONArray("subErrors");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObj = jArray.getJSONObject(i);
						String message = jObj.getString("message");
						if (useCaseListener != null) {
							useCaseListener.onFailed(message, requestId);
						}
					}
				} else {
					String error = joResult.getString("msg");
					if (useCaseListener != null) {
						useCaseListener.onFailed(error, requestId);
					}
				}
			} catch (JSONException e) {
				// The stack trace goes to standard error, and the listener gets the fixed network
				// failure text rather than the exception message.
				e.printStackTrace();
				if (useCaseListener != null) {
					useCaseListener.onFailed("网络请求失败！", requestId);
				}
			}
		} else {
			if (useCaseListener != null) {
				useCaseListener.onFailed("网络请求失败！", requestId);
			}
		}
		return false;
	}

}
