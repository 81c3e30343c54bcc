/*
 * Holds one notice: content, title, sender, creation date string, an int id and the int status and
 * type codes described on their fields, each with a getter and setter.
 */
package com.lormetor.model;

import java.io.Serializable;

/**
 * 通知列表的一条通知
 */
public class SchoolNoticeModel implements Serializable {
	private String content;
	/** 0 表示本老师未读 */
	private int statue;
	private String title;
	/**
	 * Int id of the notice, stored without any check.
	 */
	private int tbsnoticeId;
	private String from;
	/** 0 作业通知，1 学校通知 */
	private int type;
	/**
	 * Kept as the raw string given, with no parsing or date format applied.
	 */
	private String createdate;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatue() {
		return statue;
	}

	public void setStatue(int statue) {
		this.statue = statue;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTbsnoticeId() {
		return tbsnoticeId;
	}

	public void setTbsnoticeId(int tbsnoticeId) {
		this.tbsnoticeId = tbsnoticeId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
}
