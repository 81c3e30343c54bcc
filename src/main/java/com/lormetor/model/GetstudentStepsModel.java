/*
 * Holds one ranked entry with a sort position, a name, a step count and an image URL, all read and
 * written through plain accessors.
 */
package com.lormetor.model;

import java.io.Serializable;

public class GetstudentStepsModel implements Serializable{

    /**
     * sort : 1
     * studentName : Student A
     * studentStep : 11461
     * studentImageUrl : http://media.example/dfs/sample/student.jpg
     * studentClass : 2
     */

    private int sort;
    private String studentName;
    /**
     * studentStep is an int, so it cannot hold a count above 2147483647, and a count that was
     * never set reads 0.
     */
    private int studentStep;
    private String studentImageUrl;

    /**
     * sort reads 0 when never set, while the sample's first position is 1.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getStudentImageUrl() {
        return studentImageUrl;
    }

    public void setStudentImageUrl(String studentImageUrl) {
        this.studentImageUrl = studentImageUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getStudentStep() {
        return studentStep;
    }

    public void setStudentStep(int studentStep) {
        this.studentStep = studentStep;
    }
}
