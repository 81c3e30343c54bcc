/*
 * Holds one class entry: a curfocus flag, a code, a teaCourseId and a name, each read and written
 * through a plain accessor.
 */
package com.lormetor.model;

import java.io.Serializable;

/**
 * @desc 获取班级的返回数据
 *
 */
public class GetClassListModel implements Serializable{


	/**
	 * code : 2506
	 * teaCourseId : 40097
	 */

	/**
	 * 1表示有班级信息
	 */
	private int curfocus;
	private int code;
	private int teaCourseId;
	private String name;

	/**
	 * curfocus is an int that reads 0 when never set, so a flag that was never set looks the same
	 * as having no class information.
	 */
	public int getCurfocus() {
		return curfocus;
	}

	public void setCurfocus(int curfocus) {
		this.curfocus = curfocus;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getTeaCourseId() {
		return teaCourseId;
	}

	public void setTeaCourseId(int teaCourseId) {
		this.teaCourseId = teaCourseId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
