/*
 * Holds a week's attendance summary: a week value and a list of rows. Each row names a period and
 * gives three counts, numstatue0, numstatue1 and numstatue2. Rows keep the order in which they are
 * set, and nothing here sums or checks the counts.
 */
package com.lormetor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetattendanalysisModel implements Serializable {

    /**
     * week : 20
     * listdates : [{"numstatue2":0,"period":"本周签入","numstatue1":6,"numstatue0":1},{"numstatue2":2,"period":"本周签出","numstatue1":0,"numstatue0":0},{"numstatue2":2,"period":"本周上午签入","numstatue1":4,"numstatue0":0},{"numstatue2":1,"period":"本周上午签出","numstatue1":4,"numstatue0":0},{"numstatue2":0,"period":"本周下午签入","numstatue1":4,"numstatue0":0},{"numstatue2":1,"period":"本周下午签出","numstatue1":4,"numstatue0":0}]
     */

    private String week;
    /**
     * numstatue2 : 0
     * period : 本周签入
     * numstatue1 : 6
     * numstatue0 : 1
     */

    private ArrayList<listdate> listdates;

    /**
     * Returns the list itself, so changes made through the result affect this model; it is null
     * until set.
     */
    public ArrayList<listdate> getListdates() {
        return listdates;
    }

    public void setListdates(ArrayList<listdate> listdates) {
        this.listdates = listdates;
    }

    /**
     * week is a string even though the sample holds a number, so compare it as text or parse it
     * first.
     */
    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * Each row's counts are separate ints. In the sample, the first row has 1, 6 and 0 for
     * statuses 0, 1 and 2, totalling 7.
     */
    public static class listdate implements Serializable{
        private int numstatue2;
        private String period;
        private int numstatue1;
        private int numstatue0;

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public int getNumstatue0() {
            return numstatue0;
        }

        public void setNumstatue0(int numstatue0) {
            this.numstatue0 = numstatue0;
        }

        public int getNumstatue1() {
            return numstatue1;
        }

        public void setNumstatue1(int numstatue1) {
            this.numstatue1 = numstatue1;
        }

        public int getNumstatue2() {
            return numstatue2;
        }

        public void setNumstatue2(int numstatue2) {
            this.numstatue2 = numstatue2;
        }
    }
}
