/*
 * Holds one order item line: picture path, goods name, unit price, quantity and total.
 */
package com.zp365.zhnmshop.model;

public class ShopOderItemListModel {

    private String PicPath;
    private String GoodsName;
    private double PerPrice;
    private int Quantity;
    /**
     * TotalAmount is stored, not computed. After setPerPrice(2.5) and setQuantity(3) it still
     * reads 0.0 until setTotalAmount is called, so keeping it equal to PerPrice times Quantity is
     * up to the caller.
     */
    private double TotalAmount;

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String PicPath) {
        this.PicPath = PicPath;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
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

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double TotalAmount) {
        this.TotalAmount = TotalAmount;
    }
}
