/*
 * Holds one day's attendance record: four check-in and check-out times, the day it belongs to, and
 * any leave taken with its period, type and reason. Every value is text passed through unchanged
 * by plain accessors, so no time or date is parsed or validated here.
 */
package com.lormetor.model;

import java.io.Serializable;

/**
 * @ClassName: AttendDetailModel
 * @Desc: 考勤详细信息实体类
 */
public class AttendDetailModel implements Serializable {


    /**
     * The four time fields are plain strings, so a time that was never set stays null rather than
     * becoming a zero time.
     */
    private String morningIn;
    private String moringOut;
    private String noonIn;
    private String noonOut;
    private String date;//2016-09-05

    /**
     * Leave period and type are codes held as strings, so compare them as text, for example "2",
     * not as numbers.
     */
    private String leavePeriod;//1  1:全天 2:上午 3:下午 4:晚上
    private String leaveType;//leaveType    10
    private String reason;
    /*
   * 签入时间
   */

    public String getMorningIn() {
        return morningIn;
    }

    public void setMorningIn(String morningIn) {
        this.morningIn = morningIn;
    }

    /**
     * 签出时间
     */
    public String getMoringOut() {
        return moringOut;
    }

    public void setMoringOut(String moringOut) {
        this.moringOut = moringOut;
    }

    public String getNoonIn() {
        return noonIn;
    }

    public void setNoonIn(String noonIn) {
        this.noonIn = noonIn;
    }

    public String getNoonOut() {
        return noonOut;
    }

    public void setNoonOut(String noonOut) {
        this.noonOut = noonOut;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLeavePeriod() {
        return leavePeriod;
    }

    public void setLeavePeriod(String leavePeriod) {
        this.leavePeriod = leavePeriod;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
