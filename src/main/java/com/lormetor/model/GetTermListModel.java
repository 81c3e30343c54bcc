/*
 * One school term as a pair of strings, an id and a display name.
 */
package com.lormetor.model;

import java.io.Serializable;

/**
 * 学年学期
 */
public class GetTermListModel implements Serializable {
	/**
	 * Kept as a string and never parsed, so any id format passes through.
	 */
	private String termId;
	private String termName;

	public String getTermId() {
		return termId;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public String getTermName() {
		return termName;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}
}
