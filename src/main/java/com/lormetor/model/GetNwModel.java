/*
 * Pairs a numeric nwId with its nwName label through plain accessors; nwId reads 0 and nwName
 * reads null when never set.
 */
package com.lormetor.model;

import java.io.Serializable;

public class GetNwModel implements Serializable{


    /**
     * nwId : 9
     * nwName : 15-16年上第1周
     */

    private int nwId;
    private String nwName;

    public int getNwId() {
        return nwId;
    }

    public void setNwId(int nwId) {
        this.nwId = nwId;
    }

    public String getNwName() {
        return nwName;
    }

    public void setNwName(String nwName) {
        this.nwName = nwName;
    }
}
