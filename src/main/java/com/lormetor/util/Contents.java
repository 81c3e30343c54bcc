/*
 * Shared constants: integer codes for categories, plus string keys and the UTF-8 charset name.
 */
package com.lormetor.util;

public class Contents {
	/**
	 * These int codes are not final, so any caller can reassign them at runtime; they start as 1
	 * to 6.
	 */
	public static int MJ_PROJECT = 1;// 排课项目
	public static int MJ_SHOP = 2;// 门店管理
	public static int MJ = 3; // 门店
	public static int MF = 4; // 项目
	public static int MR = 5; // 项目
	public static int SPA = 6; //SPA按摩
	
	public static final String SHOP_LIST = "SHOP_LIST";
	public static final String UTF8 = "UTF-8";
	public static final String PROTOCOL_MJPROJECT = "PROTOCOL_MJPROJECT";

}
