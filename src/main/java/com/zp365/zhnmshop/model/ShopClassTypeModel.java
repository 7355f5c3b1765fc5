/*
 * Pairs a category id with its name; both are stored as set and default to 0 and null.
 */
package com.zp365.zhnmshop.model;

public class ShopClassTypeModel {

    private int CatID;
    private String CatName;

    public int getCatID() {
        return CatID;
    }

    public void setCatID(int CatID) {
        this.CatID = CatID;
    }

    public String getCatName() {
        return CatName;
    }

    public void setCatName(String CatName) {
        this.CatName = CatName;
    }
}
