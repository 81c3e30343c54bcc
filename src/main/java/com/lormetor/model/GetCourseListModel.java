package com.lormetor.model;

import java.io.Serializable;

/**
 * One selectable course: a display name and its numeric id.
 */
public class GetCourseListModel implements Serializable{

    /**
     * courseName : 儿歌律动周二
     * cousreId : 84
     */

    private String courseName;
    /**
     * The spelling "cousreId" is part of the accessor names, so callers use getCousreId as
     * written.
     */
    private int cousreId;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCousreId() {
        return cousreId;
    }

    public void setCousreId(int cousreId) {
        this.cousreId = cousreId;
    }
}
