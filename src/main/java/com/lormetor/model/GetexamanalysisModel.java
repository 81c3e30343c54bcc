/*
 * Holds analysis for one class, exam and course: an average as a string, the class and course
 * names, and a list of per-student entries. Each entry has a code, a name and int pm and result
 * values. The list field has a setter but no getter.
 */
package com.lormetor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 班级一次考试一门课的成绩分析
 */
public class GetexamanalysisModel implements Serializable {
	private String average;
	private String className;
	private String courseName;
	/**
	 * The field and its element type share the name list; the type here is the nested class
	 * declared below.
	 */
	private ArrayList<list> list;

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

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

	public void setList(ArrayList<list> list) {
		this.list = list;
	}

	/** 一个学生的成绩和名次 */
	public static class list implements Serializable {
		private String code;
		private String name;
		/**
		 * pm and result are ints, so a fractional score would have to be rounded before it is set.
		 */
		private int pm;
		private int result;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getPm() {
			return pm;
		}

		public void setPm(int pm) {
			this.pm = pm;
		}

		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}
	}
}
