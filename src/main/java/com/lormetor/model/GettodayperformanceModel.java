/*
 * Holds one week of daily values from Monday to Friday, each a double, together with the week's
 * begin and end dates and an nw string, all read and written through plain accessors.
 */
package com.lormetor.model;

import java.io.Serializable;

public class GettodayperformanceModel implements Serializable {
    /**
     * tuesdayPm : 98.5
     * begindate : 2016-09-26
     * fridayPm : 97
     * nw : 16-17年上第6周
     * wednesdayPm : 104.5
     * thursdayPm : 98.5
     * enddate : 2016-10-1
     * mondayPm : 99
     */

    private double tuesdayPm;
    /**
     * Dates are plain strings with no parsing, so whatever text is set is returned unchanged.
     */
    private String begindate;
    /**
     * Whole numbers in the data, such as 97 in the sample, come back as 97.0, and a day that was
     * never set reads 0.0.
     */
    private double fridayPm;
    private String nw;
    private double wednesdayPm;
    private double thursdayPm;
    private String enddate;
    private double mondayPm;

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getNw() {
        return nw;
    }

    public void setNw(String nw) {
        this.nw = nw;
    }

    /**
     * Each day has its own getter and there is no indexed access, so code that loops over the week
     * must call all five in turn.
     */
    public double getFridayPm() {
        return fridayPm;
    }

    public void setFridayPm(double fridayPm) {
        this.fridayPm = fridayPm;
    }

    public double getMondayPm() {
        return mondayPm;
    }

    public void setMondayPm(double mondayPm) {
        this.mondayPm = mondayPm;
    }

    public double getThursdayPm() {
        return thursdayPm;
    }

    public void setThursdayPm(double thursdayPm) {
        this.thursdayPm = thursdayPm;
    }

    public double getTuesdayPm() {
        return tuesdayPm;
    }

    public void setTuesdayPm(double tuesdayPm) {
        this.tuesdayPm = tuesdayPm;
    }

    public double getWednesdayPm() {
        return wednesdayPm;
    }

    public void setWednesdayPm(double wednesdayPm) {
        this.wednesdayPm = wednesdayPm;
    }
}
