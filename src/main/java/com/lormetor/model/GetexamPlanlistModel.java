/*
 * Holds one term's exam plans: a term label and a list of planList entries, each an int id and a
 * name. Every level is Serializable, so the whole tree can go into an Intent extra.
 */
package com.lormetor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个学年学期的考试计划
 */
public class GetexamPlanlistModel implements Serializable {
	private String term;
	/**
	 * Null until setPlanLists is called; the getter returns the same list object, not a copy.
	 */
	private ArrayList<planList> planLists;

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public ArrayList<planList> getPlanLists() {
		return planLists;
	}

	public void setPlanLists(ArrayList<planList> planLists) {
		this.planLists = planLists;
	}

	/** 一次考试 */
	public static class planList implements Serializable {
		/**
		 * An int id, unlike the string ids used by GetTermListModel.
		 */
		private int planId;
		private String planName;

		public int getPlanId() {
			return planId;
		}

		public void setPlanId(int planId) {
			this.planId = planId;
		}

		public String getPlanName() {
			return planName;
		}

		public void setPlanName(String planName) {
			this.planName = planName;
		}
	}
}
