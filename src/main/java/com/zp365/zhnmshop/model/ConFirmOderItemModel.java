/*
 * Describes one line of an order being confirmed: ids for the line, shop and goods, a display
 * name, a picture path, a sku description, a unit price and a quantity, with plain accessors for
 * each.
 */
package com.zp365.zhnmshop.model;

public class ConFirmOderItemModel {

    /**
     * Every id in this class is held as a String, not an int.
     */
    private String ID;
    private String ShopID;
    private String GoodsID;
    private String GoodsName;
    private String PicPath;
    private String SkuDesc;
    /**
     * A price for one unit; the class stores no line total and nothing here combines PerPrice with
     * Quantity.
     */
    private double PerPrice;
    /**
     * No lower bound is enforced, so 0 or negative counts are stored as given.
     */
    private int Quantity;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String ShopID) {
        this.ShopID = ShopID;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String GoodsID) {
        this.GoodsID = GoodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String PicPath) {
        this.PicPath = PicPath;
    }

    public String getSkuDesc() {
        return SkuDesc;
    }

    public void setSkuDesc(String SkuDesc) {
        this.SkuDesc = SkuDesc;
    }

    public double getPerPrice() {
        return PerPrice;
    }

    public void setPerPrice(double PerPrice) {
        this.PerPrice = PerPrice;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }
}
