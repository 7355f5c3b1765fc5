/*
 * Holds one entry of a ZuJi list. It has the same goods, SKU, shop, price, link and picture
 * strings as ShouCanListModel, plus a member id, a sales amount, first and last browse times and a
 * browse count. Accessors only read and write fields, with no checks.
 */
package com.zp365.zhnmshop.model;

public class ZuJiListModel {

    private String ID;
    private String GoodsID;
    private String GoodsName;
    private String SkuID;
    private String SkuDesc;
    private String ShopID;
    /**
     * Prices stay strings here, so numeric work needs parsing first; as text, "10" orders before
     * "9.5".
     */
    private String PerPrice;
    private String MarketPrice;
    private String LinkHref;
    /**
     * MemberID is a string, like MemberID in ShopAuthenticationModel and ShopGoodsPublisPostModel.
     */
    private String MemberID;
    private String Pic;
    /**
     * SaleAmount and BrowseCount are ints defaulting to 0, while the ids beside them are strings
     * defaulting to null.
     */
    private int SaleAmount;
    /**
     * FirstBrowsedDt and LastBrowsedDt are separate strings; nothing keeps the first earlier than
     * the last or parses either one as a date.
     */
    private String FirstBrowsedDt;
    private String LastBrowsedDt;
    /**
     * BrowseCount is only stored; the model never increments it when LastBrowsedDt changes.
     */
    private int BrowseCount;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String SkuID) {
        this.SkuID = SkuID;
    }

    public String getSkuDesc() {
        return SkuDesc;
    }

    public void setSkuDesc(String SkuDesc) {
        this.SkuDesc = SkuDesc;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String ShopID) {
        this.ShopID = ShopID;
    }

    public String getPerPrice() {
        return PerPrice;
    }

    public void setPerPrice(String PerPrice) {
        this.PerPrice = PerPrice;
    }

    public String getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(String MarketPrice) {
        this.MarketPrice = MarketPrice;
    }

    public String getLinkHref() {
        return LinkHref;
    }

    public void setLinkHref(String LinkHref) {
        this.LinkHref = LinkHref;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String MemberID) {
        this.MemberID = MemberID;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public int getSaleAmount() {
        return SaleAmount;
    }

    public void setSaleAmount(int SaleAmount) {
        this.SaleAmount = SaleAmount;
    }

    public String getFirstBrowsedDt() {
        return FirstBrowsedDt;
    }

    public void setFirstBrowsedDt(String FirstBrowsedDt) {
        this.FirstBrowsedDt = FirstBrowsedDt;
    }

    public String getLastBrowsedDt() {
        return LastBrowsedDt;
    }

    public void setLastBrowsedDt(String LastBrowsedDt) {
        this.LastBrowsedDt = LastBrowsedDt;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(int BrowseCount) {
        this.BrowseCount = BrowseCount;
    }
}
