/*
 * Holds a student's results for one exam: the teacher's remark and a list of per-course entries
 * with average, highest and own score as doubles, the course name and an int pm. The lists field
 * has only a setter.
 */
package com.lormetor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学生一次考试的成绩和老师评语
 */
public class ResultsModel implements Serializable {
	private String teacherAemarks;
	private ArrayList<list> lists;

	public String getTeacherAemarks() {
		return teacherAemarks;
	}

	public void setTeacherAemarks(String teacherAemarks) {
		this.teacherAemarks = teacherAemarks;
	}

	public void setLists(ArrayList<list> lists) {
		this.lists = lists;
	}

	/** 一门课的成绩 */
	public static class list implements Serializable {
		/**
		 * average, highest and myResult are doubles so fractional marks fit, while pm is a whole
		 * number.
		 */
		private double average;
		private double highest;
		private double myResult;
		private String name;
		private int pm;

		public double getAverage() {
			return average;
		}

		public void setAverage(double average) {
			this.average = average;
		}

		public double getHighest() {
			return highest;
		}

		public void setHighest(double highest) {
			this.highest = highest;
		}

		public double getMyResult() {
			return myResult;
		}

		public void setMyResult(double myResult) {
			this.myResult = myResult;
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
	}
}
