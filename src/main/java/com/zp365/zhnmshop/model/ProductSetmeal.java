/*
 * Holds one setmeal record: a SetmealID, the ProductID it refers to, a name, properties text, a
 * double price and an int quantity, with plain accessors for each.
 */
package com.zp365.zhnmshop.model;

public class ProductSetmeal {

    private int SetmealID;
    private int ProductID;
    private String SetmealName;
    /**
     * A single string; this class does not split or parse it.
     */
    private String Properties;
    /**
     * Price and Quantity are independent, and no total is computed from them here.
     */
    private double Price;
    private int Quantity;

    public int getSetmealID() {
        return SetmealID;
    }

    public void setSetmealID(int SetmealID) {
        this.SetmealID = SetmealID;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    public String getSetmealName() {
        return SetmealName;
    }

    public void setSetmealName(String SetmealName) {
        this.SetmealName = SetmealName;
    }

    public String getProperties() {
        return Properties;
    }

    public void setProperties(String Properties) {
        this.Properties = Properties;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }
}
