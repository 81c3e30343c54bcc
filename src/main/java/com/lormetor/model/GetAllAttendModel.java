/*
 * Holds a student's attendance for a week as nested serializable beans. weekAttendList is one day
 * with its week label, date and a list of attendList punches. Each punch is an int status and a
 * time string. The accessors only store and return values and check nothing.
 */
package com.lormetor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学生一周的考勤：每天一行，每行若干次打卡
 */
public class GetAllAttendModel implements Serializable {

	/** 一天的考勤 */
	public static class weekAttendList implements Serializable {
		/** 星期一 .. 星期日 */
		private String week;
		/** 日期，查询当天详情时用，如 2026-12-07 */
		private String date;
		/**
		 * The day's punches in the order they were set; null until setAttendLists is called.
		 */
		private ArrayList<attendList> attendLists;

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public ArrayList<attendList> getAttendLists() {
			return attendLists;
		}

		public void setAttendLists(ArrayList<attendList> attendLists) {
			this.attendLists = attendLists;
		}
	}

	/** 一次打卡：statue 0 正常 1 请假 2 迟到/早退 -1 无 */
	public static class attendList implements Serializable {
		/**
		 * Stored as given; nothing limits it to the codes named in the class comment.
		 */
		private int statue;
		private String time;

		public int getStatue() {
			return statue;
		}

		public void setStatue(int statue) {
			this.statue = statue;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
