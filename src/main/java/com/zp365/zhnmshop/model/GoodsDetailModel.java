/*
 * Holds a product's detail: name, a collected flag, market and real prices, stock and sale counts,
 * view and evaluation counts, a default picture, info text, a distribution price, and five nested
 * parts kept as raw org.json JSONArray or JSONObject values. The scalar fields hold plain values.
 * The JSON parts are stored by reference, so the model shares them with whatever code set or reads
 * them.
 */
package com.zp365.zhnmshop.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailModel {

    private String ProductName;
    /**
     * A boolean that reads false until set.
     */
    private boolean GoodsCollected;
    /**
     * The two prices sit side by side; nothing here compares them or derives a discount from them.
     */
    private double MarketPrice;
    private double RealPrice;
    /**
     * Amount and SaleAmount are separate ints, and neither is updated when the other changes.
     */
    private int Amount;
    private int SaleAmount;
    private int ViewCount;
    private int EvaluationCount;
    private String DefaultPic;
    private String Info;
    /**
     * Kept apart from RealPrice; no total that combines the two is computed here.
     */
    private double DistributionPrice;
    /**
     * The nested data stays as org.json objects, not typed models: the get methods throw
     * JSONException on a missing key or index, while the opt methods return a default.
     */
    private JSONArray PicList;
    private JSONArray ProductSkuList;
    private JSONArray ProductSkuDetailList;
    private JSONObject ProductShop;
    private JSONObject MemberEvaluation;

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public boolean isGoodsCollected() {
        return GoodsCollected;
    }

    public void setGoodsCollected(boolean GoodsCollected) {
        this.GoodsCollected = GoodsCollected;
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

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }

    public int getEvaluationCount() {
        return EvaluationCount;
    }

    public void setEvaluationCount(int EvaluationCount) {
        this.EvaluationCount = EvaluationCount;
    }

    public String getDefaultPic() {
        return DefaultPic;
    }

    public void setDefaultPic(String DefaultPic) {
        this.DefaultPic = DefaultPic;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public double getDistributionPrice() {
        return DistributionPrice;
    }

    public void setDistributionPrice(double DistributionPrice) {
        this.DistributionPrice = DistributionPrice;
    }

    /**
     * Returns the same JSONArray that was set, so edits made through it change this model; it is
     * null if never set.
     */
    public JSONArray getPicList() {
        return PicList;
    }

    public void setPicList(JSONArray PicList) {
        this.PicList = PicList;
    }

    public JSONArray getProductSkuList() {
        return ProductSkuList;
    }

    public void setProductSkuList(JSONArray ProductSkuList) {
        this.ProductSkuList = ProductSkuList;
    }

    public JSONArray getProductSkuDetailList() {
        return ProductSkuDetailList;
    }

    public void setProductSkuDetailList(JSONArray ProductSkuDetailList) {
        this.ProductSkuDetailList = ProductSkuDetailList;
    }

    public JSONObject getProductShop() {
        return ProductShop;
    }

    public void setProductShop(JSONObject ProductShop) {
        this.ProductShop = ProductShop;
    }

    public JSONObject getMemberEvaluation() {
        return MemberEvaluation;
    }

    public void setMemberEvaluation(JSONObject MemberEvaluation) {
        this.MemberEvaluation = MemberEvaluation;
    }
}
