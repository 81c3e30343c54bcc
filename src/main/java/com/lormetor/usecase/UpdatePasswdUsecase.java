/*
 * Builds and reads one signed router request, method teacher.updatePasswd, that sends a teacher id
 * with the new and old passwords. Both passwords are part of the signed parameters. parseProtocol
 * maps the reply's code to listener callbacks tagged with requestId, and the outcome never shows
 * in its return value.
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
 * 功能:修改登录密码
 */

public class UpdatePasswdUsecase extends UrlBaseUsecase{
    private Context context;
    private UseCaseListener useCaseListener;
    private int teacherId;//老师id
    private String newPasswd;//新密码
    private String oldPasswd;//旧密码

    /**
     * Passed back in each callback; its default of 0 applies when setRequestId is never called.
     */
    private int requestId ;

    /**
     * The new password comes before the old one, and swapping them at a call site would still
     * compile because both are Strings.
     */
    public UpdatePasswdUsecase(Context context,int teacherId,String newPasswd,String oldPasswd){
        this.context = context;
        this.teacherId = teacherId;
        this.newPasswd = newPasswd;
        this.oldPasswd = oldPasswd;

    }
    /**
     * A single listener is held; setting another replaces it.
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
    public String packageProtocol() {
        Map<String, String> map = new HashMap<>();
        map.put("method", "teacher.updatePasswd");
        map.put("v", "1.0");
        map.put("teacherId",teacherId+"");
        map.put("newPasswd",newPasswd);
        map.put("oldPasswd",oldPasswd);

        // The signature covers both passwords as well as the id, method and version, since all of
        // them are in the map by this point.
        String sign = RopUtils.sign(map, secret);
        map.put("sign", sign);
        // passwords are not written to the log
        Log.e(" 修改密码请求", "teacherId=" + teacherId);
        return RopUtils.getParams(map);
    }
    /**
     * Returns false on every path, so callers must rely on the listener.
     */
    public boolean parseProtocol(String strResponse) {
        Log.e(" 修改密码请求解析：", "===参数===" + strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                int code = _joResult.getInt("code");
                // The raw reply text is handed to onSuccess unparsed.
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
