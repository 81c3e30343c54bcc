/*
 * A teacher's profile as a serializable bean of five strings, each with a getter and setter and no
 * checks.
 */
package com.lormetor.model;

import java.io.Serializable;

/**
 * 老师的个人信息：当前班级、学科、头像、姓名、电话
 */
public class GetTeacherModel implements Serializable {
	/**
	 * Being Serializable, the whole profile can be put into an Intent or Bundle extra.
	 */
	private String className;
	private String courseName;
	private String headimgurl;
	private String teacherName;
	/**
	 * Phone number, kept as a string so leading zeros and symbols survive.
	 */
	private String tel;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
