/*
 * Builds and reads one signed router request, method teacher.updateNotice, that sends a teacher id
 * and a notice record id. Both ids are sent as decimal text and signed together with the method
 * and version. parseProtocol reports the reply's outcome only through the listener, tagged with
 * requestId.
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
 * 功能:修改校方通知状态
 */

public class UpdateNoticeUsecase extends UrlBaseUsecase{
    private Context context;
    private UseCaseListener useCaseListener;
    private int teacherId;
    private int tbsnoticeId;//接收校方通知表id

    /**
     * Stays 0 unless setRequestId is called; it lets one listener match callbacks to requests.
     */
    private int requestId ;

    public UpdateNoticeUsecase(Context context,int teacherId,int tbsnoticeId){
        this.context = context;
        this.teacherId=teacherId;
        this.tbsnoticeId=tbsnoticeId;

    }
    /**
     * Replaces any earlier listener; without one, every result is discarded.
     */
    public void addListener(UseCaseListener useCaseListener) {
        this.useCaseListener = useCaseListener;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
    public String getUrl(){
        return serverUrl + "router";
    }
    /**
     * Every request field must be in the map before sign is computed, because entries added later
     * would not be covered by the signature.
     */
    public String packageProtocol() {
        Map<String, String> map = new HashMap<>();
        map.put("method", "teacher.updateNotice");
        map.put("v", "1.0");
        // For example, teacherId 12 is sent as "12".
        map.put("teacherId", teacherId + "");
        map.put("tbsnoticeId", tbsnoticeId + "");

        String sign = RopUtils.sign(map, secret);
        map.put("sign", sign);
        Log.e("修改校方通知消息状态请求", "参数=" + RopUtils.getParams(map));
        return RopUtils.getParams(map);
    }
    /**
     * Always returns false, whatever the reply contains.
     */
    public boolean parseProtocol(String strResponse) {
        Log.e("修改校方通知消息状态请求解析：", "===参数===" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                // Code 0 is the only success case.
                if (code == 0) {//success
                    if (useCaseListener != null) {
                        useCaseListener.onSuccess(strResponse, requestId);
                    }
                }else if (code == 9) {//有子错误
                    JSONArray array = _joResult.getJSONArray("subErrors");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        String message = jo.getString("message");
                        if (useCaseListener != null) {
                            useCaseListener.onFailed(message, requestId);
                        }
                    }

                }else{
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
            if (useCaseListener != null) {
                useCaseListener.onFailed("网络请求失败！", requestId);
            }
        }
        return false;
    }

}
