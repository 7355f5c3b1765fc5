/*
 * Groups confirmed-order lines under one shop, with the shop's id, name, logo path and an int sale
 * count.
 */
package com.zp365.zhnmshop.model;

import java.util.ArrayList;

public class ConFirmOderListModel {

    private String ShopID;
    private String ShopName;
    private String ShopLogo;
    private int SaleCount;
    /**
     * Created once per instance and has no setter; lines are added through the list the getter
     * returns.
     */
    private ArrayList<ConFirmOderItemModel> ConfirmOrderItems = new ArrayList<>();

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String ShopID) {
        this.ShopID = ShopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }

    public String getShopLogo() {
        return ShopLogo;
    }

    public void setShopLogo(String ShopLogo) {
        this.ShopLogo = ShopLogo;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int SaleCount) {
        this.SaleCount = SaleCount;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes to it change this model.
     */
    public ArrayList<ConFirmOderItemModel> getConfirmOrderItems() {
        return ConfirmOrderItems;
    }
}
