/*
 * Pairs one course name with its numeric id through plain accessors; courseId reads 0 and
 * courseName reads null when never set.
 */
package com.lormetor.model;

import java.io.Serializable;

public class GetCourseListModel implements Serializable{

    /**
     * courseName : 儿歌律动周二
     * courseId : 84
     */

    private String courseName;
    private int courseId;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseId() {
        return courseId;
    }

    /**
     * Any int is stored without checks, including 0 and negative values.
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
