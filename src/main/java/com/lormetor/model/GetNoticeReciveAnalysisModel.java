/*
 * Holds a receipt summary: a receiveType code and a list of status-and-count pairs, such as one
 * entry for status 1 and one for status 0 in the sample. Nothing here totals or orders the pairs,
 * so callers must sum receiveStatusCount themselves.
 */
package com.lormetor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetNoticeReciveAnalysisModel implements Serializable{

    /**
     * receiveType : 1
     * list : [{"receiveStatus":1,"receiveStatusCount":1},{"receiveStatus":0,"receiveStatusCount":1}]
     */

    private int receiveType;
    /**
     * receiveStatus : 1
     * receiveStatusCount : 1
     */

    private ArrayList<list> list;

    /**
     * The field and the nested type are both named list. Java keeps type names and variable names
     * apart, and since java.util.List is not imported, list as a type here means the nested class.
     */
    public ArrayList<list> getList() {
        return list;
    }

    public void setList(ArrayList<list> list) {
        this.list = list;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public static class list implements Serializable{
        private int receiveStatus;
        private int receiveStatusCount;

        public int getReceiveStatus() {
            return receiveStatus;
        }

        public void setReceiveStatus(int receiveStatus) {
            this.receiveStatus = receiveStatus;
        }

        public int getReceiveStatusCount() {
            return receiveStatusCount;
        }

        public void setReceiveStatusCount(int receiveStatusCount) {
            this.receiveStatusCount = receiveStatusCount;
        }
    }
}
