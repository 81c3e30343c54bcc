/*
 * Base that request types extend, supplying URL, request body and reply parsing, which Network
 * calls in that order on a background thread.
 */
package com.example.zbxkidwatchteacher_andriod;

/**
 * 所有请求的基类
 */
public abstract class UrlBaseUsecase {
	/** 服务器地址 */
	public static String serverUrl = System.getProperty("zbx.serverUrl", "https://203.0.113.10/");
	/** 图片服务器地址 */
	public static String imageUrl = System.getProperty("zbx.imageUrl", "https://203.0.113.1/");

	/** 签名密钥 */
	protected String secret = "zbxkidwatch";

	public abstract String getUrl();

	public abstract String packageProtocol();

	public abstract boolean parseProtocol(String strResponse);
}
