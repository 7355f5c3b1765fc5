/*
 * Stores one shop-defined category: its id, name, display order, parent id and owning shop id.
 * Accessors copy values in and out with no checks, so keeping the order and the parent links
 * consistent is left to the code using this class.
 */
package com.zp365.zhnmshop.model;

public class ClassifyManageSlidModel {

    private int CustomCatID;
    private String CustomCatName;
    /**
     * A plain int; nothing in this class sorts by it or rejects duplicate values.
     */
    private int DisplayOrder;
    private int ParentID;
    private int ShopID;

    public int getCustomCatID() {
        return CustomCatID;
    }

    public void setCustomCatID(int CustomCatID) {
        this.CustomCatID = CustomCatID;
    }

    public String getCustomCatName() {
        return CustomCatName;
    }

    public void setCustomCatName(String CustomCatName) {
        this.CustomCatName = CustomCatName;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int DisplayOrder) {
        this.DisplayOrder = DisplayOrder;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int ParentID) {
        this.ParentID = ParentID;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int ShopID) {
        this.ShopID = ShopID;
    }
}
