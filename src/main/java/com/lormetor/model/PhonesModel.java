/*
 * Holds a group contact book: the current user's name with curEasemobUserName and
 * curEasemobPassWord, the group's id and name, and a list of contacts. Each contact has a head
 * image URL, a user name, a phone number and a name. All values are strings passed through plain
 * accessors. The nested list class must stay Serializable, because serializing phonesList writes
 * every contact.
 */
package com.lormetor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: PhonesModel
 * @Desc: 电话本实体
 */
public class PhonesModel implements Serializable {

    /**
     * curEasemobUserName : test
     * curEasemobPassWord : test
     * curUserName : 我自己
     * easemobGroupId : GROUP_ID
     * easemobGroupName : 示例03班
     * phonesList : [{"headimgurl":"http://media.example/dfs/sample/head1.jpg","easemobUserName":"test","phone":"10000000001","name":"test2"},{"headimgurl":"http://media.example/dfs/sample/head2.jpg","easemobUserName":"test","phone":"10000000002","name":"test1"},{"headimgurl":"http://media.example/dfs/sample/head3.png","easemobUserName":"test","phone":"10000000003","name":"示例班主任"}]
     */

    private String curUserName;
    private String easemobGroupId;
    private String easemobGroupName;

    /**
     * curEasemobUserName and curEasemobPassWord are plain non-transient fields, so Java
     * serialization writes them out along with everything else in this object.
     */
    private String curEasemobUserName;
    private String curEasemobPassWord;
    private ArrayList<list> phonesList;

    public String getCurUserName() {
        return curUserName;
    }

    public void setCurUserName(String curUserName) {
        this.curUserName = curUserName;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public String getEasemobGroupName() {
        return easemobGroupName;
    }

    public void setEasemobGroupName(String easemobGroupName) {
        this.easemobGroupName = easemobGroupName;
    }

    public String getCurEasemobUserName() {
        return curEasemobUserName;
    }

    public void setCurEasemobUserName(String curEasemobUserName) {
        this.curEasemobUserName = curEasemobUserName;
    }

    public String getCurEasemobPassWord() {
        return curEasemobPassWord;
    }

    public void setCurEasemobPassWord(String curEasemobPassWord) {
        this.curEasemobPassWord = curEasemobPassWord;
    }

    /**
     * Returns the stored list itself, not a copy, and is null until setPhonesList is called.
     */
    public ArrayList<list> getPhonesList() {
        return phonesList;
    }

    public void setPhonesList(ArrayList<list> phonesList) {
        this.phonesList = phonesList;
    }

    /**
     * A static nested class named list. Inside this file, list as a type means this class, not
     * java.util.List, and it is a different class from the list in GetNoticeReciveAnalysisModel.
     */
    public static class list implements Serializable{
        /**
         * headimgurl : http://media.example/dfs/sample/head1.jpg
         * easemobUserName : test
         * phone : 10000000001
         * name : test2
         */

        private String headimgurl;
        private String easemobUserName;
        /**
         * phone is a string, so leading zeros and symbols are kept, and its format is not checked.
         */
        private String phone;
        private String name;

        public String getEasemobUserName() {
            return easemobUserName;
        }

        public void setEasemobUserName(String easemobUserName) {
            this.easemobUserName = easemobUserName;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
