/*
 * Holds a class's weekly timetable: a class identifier and a list of rows, one per time slot. Each
 * row gives the slot's start and end and, for each day from Monday to Friday, the course name, the
 * course id and a teacher flag. Callers reach the data only through getters and setters, which
 * store and return references as given; nothing is computed, sorted or checked. To read one
 * weekday, a caller takes the matching trio of fields from each row, for example courseTuesday,
 * courseTuesdayId and teacherTuesday.
 */
package com.lormetor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseLookModel implements Serializable {

    /**
     * studentClass : 1
     * allCourseData : [{"courseBegin":"8:00","courseEnd":"8:20","courseMonday":"战术体能","courseTuesday":"儿歌律动","courseWednesday":"小小英汉","courseThursday":"大玩益智","courseFriday":"美陶思维","weekIndex":0},{"courseBegin":"8:30","courseEnd":"9:00","courseMonday":"战术体能","courseTuesday":"儿歌律动","courseWednesday":"小小英汉","courseThursday":"大玩美术","courseFriday":"美陶思维","weekIndex":1},{"courseBegin":"9:10","courseEnd":"9:50","courseMonday":"战术体能","courseTuesday":"儿歌律动","courseWednesday":"小小英汉","courseThursday":"大玩美术","courseFriday":"美陶思维","weekIndex":2},{"courseBegin":"10:00","courseEnd":"10:40","courseMonday":"艺卉课","courseTuesday":"儿歌律动","courseWednesday":"小小英汉","courseThursday":"大玩美术","courseFriday":"美陶思维","weekIndex":3},{"courseBegin":"11:00","courseEnd":"11:20","courseMonday":"艺卉课","courseTuesday":"睡完三点零","courseWednesday":"睡完三点零","courseThursday":"睡完三点零","courseFriday":"睡完三点零","weekIndex":4},{"courseBegin":"14:30","courseEnd":"14:50","courseMonday":"睡完三点零","courseTuesday":"大玩美术","courseWednesday":"大玩益智","courseThursday":"大玩美术","courseFriday":"大玩美术","weekIndex":5},{"courseBegin":"15:00","courseEnd":"15:40","courseMonday":"战术体能","courseTuesday":"大玩美术","courseWednesday":"大玩益智","courseThursday":"大玩美术","courseFriday":"大玩美术","weekIndex":6},{"courseBegin":"15:50","courseEnd":"16:50","courseMonday":"儿歌律动","courseTuesday":"小小英汉","courseWednesday":"小小电影","courseThursday":"趣味自然","courseFriday":"探险自然","weekIndex":7},{"courseBegin":"16:30","courseEnd":"16:50","courseMonday":"睡完三点零","courseTuesday":"睡完三点零","courseWednesday":"睡完三点零","courseThursday":"睡完三点零","courseFriday":"睡完三点零","weekIndex":8},{"courseBegin":"17:10","courseEnd":"17:50","courseMonday":"趣味数学","courseTuesday":"儿歌律动","courseWednesday":"小小英汉","courseThursday":"大玩益智","courseFriday":"大玩益智","weekIndex":9},{"courseBegin":"18:00","courseEnd":"18:40","courseMonday":"趣味数学","courseTuesday":"儿歌律动","courseWednesday":"小小英汉","courseThursday":"大玩益智","courseFriday":"大玩益智","weekIndex":10}]
     */

    private String studentClass;
    /**
     * Holds the timetable rows and is null until setAllCourseDatas is called. The element class
     * must be Serializable, because serializing this list writes every row.
     */
    private ArrayList<allCourseData> allCourseDatas;

    public String getStudentClass() {
        return studentClass;
    }

    public void setStudentClass(String studentClass) {
        this.studentClass = studentClass;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the result
     * changes this model.
     */
    public ArrayList<allCourseData> getAllCourseDatas() {
        return allCourseDatas;
    }

    /**
     * Keeps the caller's list by reference and accepts null, so later changes the caller makes to
     * that list show up here.
     */
    public void setAllCourseDatas(ArrayList<allCourseData> allCourseDatas) {
        this.allCourseDatas = allCourseDatas;
    }

    /**
     * Static, so a row can be created without an outer CourseLookModel, and Serializable, so the
     * outer list can be serialized.
     */
    public static class allCourseData implements Serializable {
        /**
         * courseBegin : 8:00
         * courseEnd : 8:20
         * courseMonday : 战术体能
         * courseTuesday : 儿歌律动
         * courseWednesday : 小小英汉
         * courseThursday : 大玩益智
         * courseFriday : 美陶思维
         * weekIndex : 0
         */
        private String courseMondayId;//": "5710623ac583cb114fb6ca83",	周一课程id，可自行判读不判定
        /**
         * Each weekday has three parallel fields: its course name, its course id and its teacher
         * flag. Only the caller keeps them in step, so adding a Saturday column means adding all
         * three fields plus their accessors.
         */
        private String courseTuesdayId;//": "5710623ac583cb114fb6ca8a",	周二课程id，可自行判读不判定
        private String courseWednesdayId;//": "5710623ac583cb114fb6ca91",	周三课程id，可自行判读不判定
        private String courseThursdayId;//": "5710623ac583cb114fb6ca9b",	周四课程id，可自行判读不判定
        private String courseFridayId;//": "5710623ac583cb114fb6caa2",	周五课程id，可自行判读不判定
        /**
         * Start and end are free text such as "8:00". String order is not time order, since
         * "10:00" compares before "8:00", so parse the times before comparing or sorting slots.
         */
        private String courseBegin;
        private String courseEnd;
        private String courseMonday;
        private String courseTuesday;
        private String courseWednesday;
        private String courseThursday;
        private String courseFriday;
        /**
         * In the sample, weekIndex counts the rows from 0 to 10 in start-time order. As an int it
         * defaults to 0 when never set, which is the same value as the first row.
         */
        private int weekIndex;
        /**
         * Holds a lesson label as text; nothing in this class derives it from weekIndex or from
         * the times.
         */
        private String lesson;//课节
        /**
         * The five teacher flags are ints, not booleans, so test them for 1. A flag that was never
         * set reads 0, which the comments define as no class that day.
         */
        private int teacherMonday; //1:周一有课,0:周一没课
        private int teacherTuesday;//1:周二有课,0:周二没课
        private int teacherWednesday;// 1:周三有课,0:周三没课
        private int teacherThursday;//1:周四有课,0:周四没课
        private int teacherFriday;//1:周五有课,0:周五没课


        /**
         * The accessors below each read or assign one field with no checks, so null, or any int,
         * is accepted as is.
         */
        public String getCourseFridayId() {
            return courseFridayId;
        }

        public void setCourseFridayId(String courseFridayId) {
            this.courseFridayId = courseFridayId;
        }

        public String getCourseMondayId() {
            return courseMondayId;
        }

        public void setCourseMondayId(String courseMondayId) {
            this.courseMondayId = courseMondayId;
        }

        public String getCourseThursdayId() {
            return courseThursdayId;
        }

        public void setCourseThursdayId(String courseThursdayId) {
            this.courseThursdayId = courseThursdayId;
        }

        public String getCourseTuesdayId() {
            return courseTuesdayId;
        }

        public void setCourseTuesdayId(String courseTuesdayId) {
            this.courseTuesdayId = courseTuesdayId;
        }

        public String getCourseWednesdayId() {
            return courseWednesdayId;
        }

        public void setCourseWednesdayId(String courseWednesdayId) {
            this.courseWednesdayId = courseWednesdayId;
        }

        public String getLesson() {
            return lesson;
        }

        public void setLesson(String lesson) {
            this.lesson = lesson;
        }

        /**
         * getTeacherFriday and its siblings return the raw int flag, and a value other than 0 or 1
         * is passed through unchanged.
         */
        public int getTeacherFriday() {
            return teacherFriday;
        }

        public void setTeacherFriday(int teacherFriday) {
            this.teacherFriday = teacherFriday;
        }

        public int getTeacherMonday() {
            return teacherMonday;
        }

        public void setTeacherMonday(int teacherMonday) {
            this.teacherMonday = teacherMonday;
        }

        public int getTeacherThursday() {
            return teacherThursday;
        }

        public void setTeacherThursday(int teacherThursday) {
            this.teacherThursday = teacherThursday;
        }

        public int getTeacherTuesday() {
            return teacherTuesday;
        }

        public void setTeacherTuesday(int teacherTuesday) {
            this.teacherTuesday = teacherTuesday;
        }

        public int getTeacherWednesday() {
            return teacherWednesday;
        }

        public void setTeacherWednesday(int teacherWednesday) {
            this.teacherWednesday = teacherWednesday;
        }

        public String getCourseBegin() {
            return courseBegin;
        }

        public void setCourseBegin(String courseBegin) {
            this.courseBegin = courseBegin;
        }

        public String getCourseEnd() {
            return courseEnd;
        }

        public void setCourseEnd(String courseEnd) {
            this.courseEnd = courseEnd;
        }

        public String getCourseMonday() {
            return courseMonday;
        }

        public void setCourseMonday(String courseMonday) {
            this.courseMonday = courseMonday;
        }

        public String getCourseTuesday() {
            return courseTuesday;
        }

        public void setCourseTuesday(String courseTuesday) {
            this.courseTuesday = courseTuesday;
        }

        public String getCourseWednesday() {
            return courseWednesday;
        }

        public void setCourseWednesday(String courseWednesday) {
            this.courseWednesday = courseWednesday;
        }

        public String getCourseThursday() {
            return courseThursday;
        }

        public void setCourseThursday(String courseThursday) {
            this.courseThursday = courseThursday;
        }

        public String getCourseFriday() {
            return courseFriday;
        }

        public void setCourseFriday(String courseFriday) {
            this.courseFriday = courseFriday;
        }

        /**
         * Returns 0 both for the first slot and for a row whose index was never set, so a default
         * row cannot be told apart from slot 0.
         */
        public int getWeekIndex() {
            return weekIndex;
        }

        public void setWeekIndex(int weekIndex) {
            this.weekIndex = weekIndex;
        }
    }
}
