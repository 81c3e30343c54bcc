/*
 * Requests banner images through the public.getHeaderImage call for a given deviceSize and type,
 * and reports the server's JSON reply to a single UseCaseListener. packageProtocol builds the
 * signed parameters and parseProtocol maps code 0 to onSuccess and other codes or errors to
 * onFailed. requestId and the listener are consulted only when the reply is parsed.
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

/**获取广告栏图片
 * 
 */
public class GetBannerListUsecase extends UrlBaseUsecase
{
	private Context context;
	private int requestId;
	
	private int deviceSize;
	private int type;
	
	/**
	 * Both values are stored as ints and sent as decimal text, so deviceSize 2 is sent as "2".
	 */
	public GetBannerListUsecase(Context context,int deviceSize,int type)
	{
		this.context = context;
		this.deviceSize = deviceSize;
		this.type = type;
	}
	
	private UseCaseListener useCaseListener;

	public void addListener(UseCaseListener ul)
	{
		useCaseListener = ul;
	}

	public void setRequestId(int requestId)
	{
		this.requestId = requestId;
	}
	
	@Override
	public String getUrl()
	{
		return serverUrl + "router";
	}
	
	@Override
	public String packageProtocol()
	{
		Map<String,String> map = new HashMap<String,String>();
		map.put("method", "public.getHeaderImage");
		map.put("v", "1.0");
		map.put("deviceSize", "" + deviceSize);
		map.put("type", ""+type);
		// The map is signed while it still lacks the sign key, so the signature covers method, v,
		// deviceSize and type.
		String sign = RopUtils.sign(map, secret);
		map.put("sign", sign);
		Log.e("广告栏请求", "参数=" + RopUtils.getParams(map));
		return RopUtils.getParams(map);
	}
	
	@Override
	public boolean parseProtocol(String strResponse)
	{
		Log.e("广告栏请求解析：", "===参数===" + strResponse);
		if (strResponse != null)
		{
			try
			{
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0)
				{
					if (useCaseListener != null)
					{
						// The full response string is handed over unparsed; the listener decodes
						// the banner list.
						useCaseListener.onSuccess(strResponse,requestId);
					}
				}
				else if (code == 9)
				{
					// Code 9 yields one onFailed call per subErrors entry, possibly several for a
					// single request.
					JSONArray subErrorsArray = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrorsArray.length(); i++)
					{
						JSONObject msgObject = subErrorsArray.getJSONObject(i);
						String msg = msgObject.getString("message");
						if (useCaseListener != null)
						{
							useCaseListener.onFailed(msg,requestId);
						}
					}
				}
				else
				{
					String msg = _joResult.getString("msg");
					if (useCaseListener != null)
					{
						useCaseListener.onFailed(msg,requestId);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				if (useCaseListener != null)
				{
					// Reached when the body is not JSON or a required key is missing.
					useCaseListener.onFailed("网络请求失败！",requestId);
				}
			}
			
		}
		else
		{
			if (useCaseListener != null)
			{
				useCaseListener.onFailed("网络请求失败！",requestId);
			}
		}
		// The return value is always false.
		return false;
	}
}
