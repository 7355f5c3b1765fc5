/*
 * Holds one feature value: its id, the id of the feature it belongs to, the value text and an
 * order number.
 */
package com.zp365.zhnmshop.model;

public class ShopPropertyValuesModel {

    private int PFVID;
    /**
     * FeaturesID is set independently; nothing checks it against the ShopPropertyFeaturesesModel
     * whose list holds this item.
     */
    private int FeaturesID;
    private String FeaturesValue;
    private int OrderNo;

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

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int OrderNo) {
        this.OrderNo = OrderNo;
    }
}
