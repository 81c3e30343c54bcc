/*
 * Holds one day's evaluation as a serializable bean: content, date, an int change value and a list
 * of CommentList items, each a name with an int score. commentLists has a setter only, so the
 * scores cannot be read back through this class.
 */
package com.lormetor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一天的评价：三项评分、内容、日期和与上周同日相比的星数变化
 */
public class GetCommentModel implements Serializable {
	private String content;
	private String date;
	/**
	 * Stored as given, with no sign or range check.
	 */
	private int upordown;
	private ArrayList<CommentList> commentLists;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getUpordown() {
		return upordown;
	}

	public void setUpordown(int upordown) {
		this.upordown = upordown;
	}

	public void setCommentLists(ArrayList<CommentList> commentLists) {
		this.commentLists = commentLists;
	}

	/** 一项评分 */
	public static class CommentList implements Serializable {
		private String name;
		/**
		 * An int, so fractional scores cannot be held here.
		 */
		private int score;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}
	}
}
