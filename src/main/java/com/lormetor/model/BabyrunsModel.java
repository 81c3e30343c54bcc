/*
 * Holds one entry of a ranked list: an image reference, a name, a count, a ranking and a flag
 * marking whether the entry is the current user's own. All five are strings with plain accessors.
 */
package com.lormetor.model;

import java.io.Serializable;

public class BabyrunsModel implements Serializable {
    private String babyrunimg;
    private String babynames;

    /**
     * Count and ranking are strings, so sorting by them sorts as text, and "10" comes before "9".
     */
    private String babyrunnum;
    private String babyrankings;
//	0：不是自己，1：是自己
	private String isme;
	
	
	
	
    public String getBabyrunimg() {
        return babyrunimg;
    }

    public void setBabyrunimg(String babyrunimg) {
        this.babyrunimg = babyrunimg;
    }

    public String getBabynames() {
        return babynames;
    }

    public void setBabynames(String babynames) {
        this.babynames = babynames;
    }

    public String getBabyrunnum() {
        return babyrunnum;
    }

    public void setBabyrunnum(String babyrunnum) {
        this.babyrunnum = babyrunnum;
    }

    public String getBabyrankings() {
        return babyrankings;
    }

    public void setBabyrankings(String babyrankings) {
        this.babyrankings = babyrankings;
    }

	/**
	 * The flag is a string, so test it against "1"; a flag that was never set is null, not "0".
	 */
	public String getIsme() {
		return isme;
	}

	public void setIsme(String isme) {
		this.isme = isme;
	}
	
}
