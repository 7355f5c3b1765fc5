/*
 * Holds an int PFVID, an int FeaturesID and the value text as a String; accessors pass each value
 * straight through with no checks.
 */
package com.zp365.zhnmshop.model;

public class FeaturesObject {

    private int PFVID;
    private int FeaturesID;
    private String FeaturesValue;

    public int getPFVID() {
        return PFVID;
    }

    public void setPFVID(int PFVID) {
        this.PFVID = PFVID;
    }

    public int getFeaturesID() {
        return FeaturesID;
    }

    public void setFeaturesID(int FeaturesID) {
        this.FeaturesID = FeaturesID;
    }

    public String getFeaturesValue() {
        return FeaturesValue;
    }

    public void setFeaturesValue(String FeaturesValue) {
        this.FeaturesValue = FeaturesValue;
    }
}
