/*
 * Holds one course's scores over a term: the course name and a list of entries, each a periodIndex
 * string with a double result.
 */
package com.lormetor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一门课在一个学期各次考试的成绩
 */
public class GetresultHistoryModel implements Serializable {
	private String name;
	private ArrayList<list> lists;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<list> getLists() {
		return lists;
	}

	public void setLists(ArrayList<list> lists) {
		this.lists = lists;
	}

	/** 一次考试的成绩 */
	public static class list implements Serializable {
		/**
		 * Kept as a string and not parsed, so entries keep whatever order the caller gives them.
		 */
		private String periodIndex;
		/**
		 * A double, so fractional scores are kept exactly as set.
		 */
		private double result;

		public String getPeriodIndex() {
			return periodIndex;
		}

		public void setPeriodIndex(String periodIndex) {
			this.periodIndex = periodIndex;
		}

		public double getResult() {
			return result;
		}

		public void setResult(double result) {
			this.result = result;
		}
	}
}
