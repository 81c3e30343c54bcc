/*
 * One student of a class: an int id, name, avatar URL and phone; tel has only a setter, so it
 * cannot be read back through this class.
 */
package com.lormetor.model;

import java.io.Serializable;

/**
 * 班级的一个学生
 */
public class StudentListModel implements Serializable {
	/**
	 * Int id, set and returned as given.
	 */
	private int studentId;
	private String name;
	private String headimgurl;
	private String tel;

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
