/*
 * A parent's contact as a serializable bean: the phone number kept in code, an avatar URL, a name
 * and a main-parent flag. mainFlag has no getter, so the flag cannot be read back through this
 * class.
 */
package com.lormetor.model;

import java.io.Serializable;

/**
 * 学生家长的电话
 */
public class GetParentsphoneModel implements Serializable {
	/** 家长手机号 */
	private String code;
	/**
	 * Avatar address, kept as the string supplied.
	 */
	private String headimgurl;
	/** 1 表示主家长 */
	private int mainFlag;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setMainFlag(int mainFlag) {
		this.mainFlag = mainFlag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
