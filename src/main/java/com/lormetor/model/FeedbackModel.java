/*
 * Holds one week of feedback: the week's start and end dates, some week-level numbers, and a list
 * of comment groups. Each group has a type code, a type name and one text for each day from Monday
 * to Friday. All members are plain fields with accessors, and nothing is derived or checked. The
 * nested commentList must stay Serializable, because serializing the outer list writes every
 * group.
 */
package com.lormetor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackModel implements Serializable {

    /**
     * begindate : 2016-03-22
     * enddate : 2016-03-51
     * nwId : 2
     * nw : 14-15年下第3周
     * sunnum : 3
     * upordown : 0
     * commentLists : [{"commentFriday":"小米粥  饼干  水果/什锦菜蔬  鸡蛋\n","commentMonday":"营养米线  饼干  水果/蛋炒饭  鸡蛋\n","commentType":0,"commentThursday":"豆花玉米粥  饼干  水果/ 小馄饨 鸡蛋\n","commentWednesday":"小米粥  葱油饼  水果/鸭腿 鸡蛋 汤\n","commentTypeName":"四姐妹","commentTuesday":"玫瑰花卷 饼干  水果/西葫芦鸡蛋面  鸡蛋\n"},{"commentFriday":"本星期没课程信息","commentMonday":"本星期没课程信息","commentType":2,"commentThursday":"本星期没课程信息","commentWednesday":"本星期没课程信息","commentTypeName":"美术","commentTuesday":"本星期没课程信息"}]
     */
    /*
    * 班主任权限
    * */
    private int bzrflag;
    /**
     * Begin and end dates stay strings, so no date is parsed or validated, and any text set here
     * is kept as is.
     */
    private String begindate;
    private String enddate;
    /**
     * nwId, sunnum and upordown are ints and read 0 when never set, which cannot be told apart
     * from a real 0.
     */
    private int nwId;
    private String nw;
    private int sunnum;
    private int upordown;
    /**
     * Public as well as having accessors, so callers can read or replace the list directly. The
     * getter returns this same list, not a copy.
     */
    public ArrayList<commentList> commentLists;

    /**
     * Returns the int flag as stored, which is 0 when never set.
     */
    public int getBzrflag() {
        return bzrflag;
    }

    public void setBzrflag(int bzrflag) {
        this.bzrflag = bzrflag;
    }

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

    public int getNwId() {
        return nwId;
    }

    public void setNwId(int nwId) {
        this.nwId = nwId;
    }

    public String getNw() {
        return nw;
    }

    public void setNw(String nw) {
        this.nw = nw;
    }

    public int getSunnum() {
        return sunnum;
    }

    public void setSunnum(int sunnum) {
        this.sunnum = sunnum;
    }

    public int getUpordown() {
        return upordown;
    }

    public void setUpordown(int upordown) {
        this.upordown = upordown;
    }

    public ArrayList<commentList> getCommentLists() {
        return commentLists;
    }

    public void setCommentLists(ArrayList<commentList> commentLists) {
        this.commentLists = commentLists;
    }

    /**
     * Static nested, so a group can be built without an outer FeedbackModel; its lowercase name is
     * used as a type in the outer list.
     */
    public static class commentList implements Serializable {
        /**
         * commentFriday : 小米粥  饼干  水果/什锦菜蔬  鸡蛋
         * commentMonday : 营养米线  饼干  水果/蛋炒饭  鸡蛋
         * commentType : 0  5：本学期荣誉评语 4 特殊评语  3：运动建议 2：美术建议 1:家长建议
         *
         * 1:班主任评价 2:早教中心评价 3 小时老师评价 4宝贝评语   红色
         * commentThursday : 豆花玉米粥  饼干  水果/ 小馄饨 鸡蛋
         * commentWednesday : 小米粥  葱油饼  水果/鸭腿 鸡蛋 汤
         * commentTypeName : 四姐妹
         * commentTuesday : 玫瑰花卷 饼干  水果/西葫芦鸡蛋面  鸡蛋
         */

        private String commentFriday;
        private String commentMonday;
        /**
         * The numeric commentType and the display commentTypeName are set separately, so nothing
         * keeps them in agreement.
         */
        private int commentType;
        private String commentThursday;
        private String commentWednesday;
        private String commentTypeName;
        private String commentTuesday;

        /**
         * Weekday texts are returned as stored. In the sample they end with a newline, so trim
         * them before comparing or laying them out on a single line.
         */
        public String getCommentMonday() {
            return commentMonday;
        }

        public void setCommentMonday(String commentMonday) {
            this.commentMonday = commentMonday;
        }

        public String getCommentTuesday() {
            return commentTuesday;
        }

        public void setCommentTuesday(String commentTuesday) {
            this.commentTuesday = commentTuesday;
        }

        public String getCommentWednesday() {
            return commentWednesday;
        }

        public void setCommentWednesday(String commentWednesday) {
            this.commentWednesday = commentWednesday;
        }

        public String getCommentThursday() {
            return commentThursday;
        }

        public void setCommentThursday(String commentThursday) {
            this.commentThursday = commentThursday;
        }

        public String getCommentFriday() {
            return commentFriday;
        }

        public void setCommentFriday(String commentFriday) {
            this.commentFriday = commentFriday;
        }

        public int getCommentType() {
            return commentType;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }

        public String getCommentTypeName() {
            return commentTypeName;
        }

        public void setCommentTypeName(String commentTypeName) {
            this.commentTypeName = commentTypeName;
        }
    }
}
