/*
 * Describes one feature of a property (id, name, mode, order number and display name) and owns a
 * list of its values as ShopPropertyValuesModel items. The scalar accessors just read and write
 * fields.
 */
package com.zp365.zhnmshop.model;

import java.util.ArrayList;

public class ShopPropertyFeaturesesModel {

    private int PropertyID;
    private int FeaturesID;
    private String FeaturesName;
    private int FeaturesMode;
    /**
     * OrderNo is only stored; the value list is not sorted by it or by the values' own OrderNo.
     */
    private int OrderNo;
    private String ShowName;
    /**
     * The list starts empty, so the getter returns a non-null list until a setter call replaces
     * it. It is returned live and the setter keeps the caller's list, so later changes on either
     * side show through.
     */
    private ArrayList<ShopPropertyValuesModel> s_Shop_PropertyFeaturesValues = new ArrayList<>();

    public int getPropertyID() {
        return PropertyID;
    }

    public void setPropertyID(int PropertyID) {
        this.PropertyID = PropertyID;
    }

    public int getFeaturesID() {
        return FeaturesID;
    }

    public void setFeaturesID(int FeaturesID) {
        this.FeaturesID = FeaturesID;
    }

    public String getFeaturesName() {
        return FeaturesName;
    }

    public void setFeaturesName(String FeaturesName) {
        this.FeaturesName = FeaturesName;
    }

    public int getFeaturesMode() {
        return FeaturesMode;
    }

    public void setFeaturesMode(int FeaturesMode) {
        this.FeaturesMode = FeaturesMode;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getShowName() {
        return ShowName;
    }

    public void setShowName(String ShowName) {
        this.ShowName = ShowName;
    }

    public ArrayList<ShopPropertyValuesModel> getS_Shop_PropertyFeaturesValues() {
        return s_Shop_PropertyFeaturesValues;
    }

    public void setS_Shop_PropertyFeaturesValues(ArrayList<ShopPropertyValuesModel> s_Shop_PropertyFeaturesValues) {
        this.s_Shop_PropertyFeaturesValues = s_Shop_PropertyFeaturesValues;
    }
}
