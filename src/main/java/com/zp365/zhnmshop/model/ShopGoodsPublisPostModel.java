/*
 * Gathers the fields of one product to be posted: ids, name, prices, stock, weight, cubage,
 * freight settings, flags, images and three extra text fields. Every accessor reads or writes its
 * field directly, with no checks and no copying, so ints default to 0, doubles to 0.0, booleans to
 * false and references to null.
 */
package com.zp365.zhnmshop.model;

public class ShopGoodsPublisPostModel {

    /**
     * ProductID stays 0 unless setProductID is called.
     */
    private int ProductID;
    private String MemberID;
    private String ProductName;
    private int ClassID;
    /**
     * Prices are raw doubles; nothing rounds them or checks that RealPrice is non-negative or
     * below MarketPrice.
     */
    private double MarketPrice;
    private double RealPrice;
    /**
     * Amount, Weight and Cubage are ints taken as given, and negative values are stored unchanged.
     */
    private int Amount;
    private String Pic;
    private int State;
    private int Weight;
    private int Cubage;
    private double Freight;
    /**
     * The two boolean flags are read through isFreightType and isShopRec rather than get- methods.
     */
    private boolean FreightType;
    /**
     * CustomCatId is separate from ClassID, and both default to 0.
     */
    private int CustomCatId;
    private boolean ShopRec;
    /**
     * The image array is kept by reference: getS_Shop_ProductImages returns this same array, so
     * changes a caller makes through it change this model. It is null until set.
     */
    private String[] s_Shop_ProductImages;
    /**
     * The remaining three s_ fields are single strings, unlike the list held under the name
     * s_Shop_PropertyFeaturesValues in ShopPropertyFeaturesesModel. Their content is whatever text
     * the caller sets.
     */
    private String s_Shop_ProductSetmeals;
    private String s_Shop_PropertyExtendedValues;
    private String s_Shop_PropertyFeaturesValues;

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String MemberID) {
        this.MemberID = MemberID;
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

    public boolean isFreightType() {
        return FreightType;
    }

    public void setFreightType(boolean FreightType) {
        this.FreightType = FreightType;
    }

    public int getCustomCatId() {
        return CustomCatId;
    }

    public void setCustomCatId(int CustomCatId) {
        this.CustomCatId = CustomCatId;
    }

    public boolean isShopRec() {
        return ShopRec;
    }

    public void setShopRec(boolean ShopRec) {
        this.ShopRec = ShopRec;
    }

    public String[] getS_Shop_ProductImages() {
        return s_Shop_ProductImages;
    }

    public void setS_Shop_ProductImages(String[] s_Shop_ProductImages) {
        this.s_Shop_ProductImages = s_Shop_ProductImages;
    }

    public String getS_Shop_ProductSetmeals() {
        return s_Shop_ProductSetmeals;
    }

    public void setS_Shop_ProductSetmeals(String s_Shop_ProductSetmeals) {
        this.s_Shop_ProductSetmeals = s_Shop_ProductSetmeals;
    }

    public String getS_Shop_PropertyExtendedValues() {
        return s_Shop_PropertyExtendedValues;
    }

    public void setS_Shop_PropertyExtendedValues(String s_Shop_PropertyExtendedValues) {
        this.s_Shop_PropertyExtendedValues = s_Shop_PropertyExtendedValues;
    }

    public String getS_Shop_PropertyFeaturesValues() {
        return s_Shop_PropertyFeaturesValues;
    }

    public void setS_Shop_PropertyFeaturesValues(String s_Shop_PropertyFeaturesValues) {
        this.s_Shop_PropertyFeaturesValues = s_Shop_PropertyFeaturesValues;
    }
}
