/*
 * Holds one product row with its sales figures: ids, names, prices, stock and sold amounts, a
 * count, freight data, a custom category and flags. Accessors only read and write fields, with no
 * checks. The class is Serializable, so an instance can be written to an object stream or passed
 * where Serializable is required.
 */
package com.zp365.zhnmshop.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and data serialized with the old shape then fails to deserialize.
 */
public class ShopManagerGoodSalesModel implements Serializable {

    /**
     * Every field is a primitive or a String, so the whole object serializes; a new field of
     * another type must be Serializable or transient.
     */
    private int ProductID;
    private String ProductName;
    private int ClassID;
    /**
     * ClassPathName and CustomCatName are stored beside ClassID and CustomCatId, and nothing here
     * keeps each name matching its id.
     */
    private String ClassPathName;
    private int ShopID;
    private double MarketPrice;
    private double RealPrice;
    private int Amount;
    /**
     * SaleAmount, Amount and CommonCount are independent ints; none is derived from another.
     */
    private int SaleAmount;
    private int CommonCount;
    private String Pic;
    private int State;
    private int Weight;
    private int Cubage;
    private double Freight;
    private int CustomCatId;
    private String CustomCatName;
    /**
     * The flags default to false and are read through is- getters.
     */
    private boolean FreightType;
    private boolean ShopRec;

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassPathName() {
        return ClassPathName;
    }

    public void setClassPathName(String ClassPathName) {
        this.ClassPathName = ClassPathName;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int ShopID) {
        this.ShopID = ShopID;
    }

    public double getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(double MarketPrice) {
        this.MarketPrice = MarketPrice;
    }

    public double getRealPrice() {
        return RealPrice;
    }

    public void setRealPrice(double RealPrice) {
        this.RealPrice = RealPrice;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public int getSaleAmount() {
        return SaleAmount;
    }

    public void setSaleAmount(int SaleAmount) {
        this.SaleAmount = SaleAmount;
    }

    public int getCommonCount() {
        return CommonCount;
    }

    public void setCommonCount(int CommonCount) {
        this.CommonCount = CommonCount;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getWeight() {
        return Weight;
    }

    public void setWeight(int Weight) {
        this.Weight = Weight;
    }

    public int getCubage() {
        return Cubage;
    }

    public void setCubage(int Cubage) {
        this.Cubage = Cubage;
    }

    public double getFreight() {
        return Freight;
    }

    public void setFreight(double Freight) {
        this.Freight = Freight;
    }

    public int getCustomCatId() {
        return CustomCatId;
    }

    public void setCustomCatId(int CustomCatId) {
        this.CustomCatId = CustomCatId;
    }

    public String getCustomCatName() {
        return CustomCatName;
    }

    public void setCustomCatName(String CustomCatName) {
        this.CustomCatName = CustomCatName;
    }

    public boolean isFreightType() {
        return FreightType;
    }

    public void setFreightType(boolean FreightType) {
        this.FreightType = FreightType;
    }

    public boolean isShopRec() {
        return ShopRec;
    }

    public void setShopRec(boolean ShopRec) {
        this.ShopRec = ShopRec;
    }
}
