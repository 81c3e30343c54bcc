/*
 * Retrieves a teacher's student list, filtered by a caller-supplied condition string, from the
 * server's "router" endpoint. packageProtocol fills a map with method "teacher.getStudentList",
 * version "1.0", the teacher id and whereStr, signs it with secret and returns the encoded
 * parameters. parseProtocol inspects the JSON reply's "code" and calls the listener's onSuccess or
 * onFailed, tagging each call with requestId. Both listener and request id are read only during
 * parseProtocol, so they must be set before the reply arrives.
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

/**
 * 功能描述：获取学生列表
 */
public class GetStudentListUsecase extends UrlBaseUsecase {

    private Context context;
    private UseCaseListener useCaseListener;
    /**
     * Sent back with each callback so responses can be matched to requests; 0 if never set.
     */
    private int requestId;

    private int teacherId;
    private String whereStr;


    public GetStudentListUsecase(Context context, int teacherId, String whereStr) {
        this.context = context;
        this.teacherId = teacherId;
        this.whereStr = whereStr;
    }

    /**
     * Stores one listener; a second call overwrites the first.
     */
    public void addListener(UseCaseListener useCaseListener) {
        this.useCaseListener = useCaseListener;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public String getUrl() {
        return serverUrl + "router";
    }

    @Override
    public String packageProtocol() {
        Map<String, String> map = new HashMap<>();
        map.put("method", "teacher.getStudentList");
        map.put("v", "1.0");
        map.put("teacherId", teacherId + "");
        // whereStr goes into the map exactly as given, with no trimming, escaping or null check
        // here.
        map.put("whereStr", whereStr);
        // The signature covers the four request fields, because "sign" itself is inserted only
        // after it is computed.
        String sign = RopUtils.sign(map, secret);
        map.put("sign", sign);
        Log.e("获取学生列表请求", "参数=" + RopUtils.getParams(map));
        return RopUtils.getParams(map);
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        JSONObject _joResult;
        Log.e("获取学生列表请求解析：", "===参数===" + strResponse);
        if (strResponse != null) {
            try {
                _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                // The raw response string is handed over as-is on success.
                if (code == 0) {
                    if (useCaseListener != null)
                        useCaseListener.onSuccess(strResponse, requestId);
                } else if (code == 9) {
                    JSONArray jsonArray = _joResult.getJSONArray("subErrors");
                    // Each entry in "subErrors" produces a separate onFailed; an empty array means
                    // the listener hears nothing.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String error = jo.getString("message");
                        if (useCaseListener != null)
                            useCaseListener.onFailed(error, requestId);
                    }
                } else {
                    String error = _joResult.getString("msg");
                    if (useCaseListener != null)
                        useCaseListener.onFailed(error, requestId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (useCaseListener != null)
                    useCaseListener.onFailed("网络请求失败！", requestId);
            }
        } else {
            if (useCaseListener != null)
                useCaseListener.onFailed("网络请求失败！", requestId);
        }
        // False regardless of the outcome.
        return false;
    }
}
