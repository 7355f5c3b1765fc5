/*
 * Holds the details of one shop: id, name, classify name, picture, three region ids with an area
 * text, address, phone, QQ, business time, bulletin and info text. Each accessor reads or writes
 * its field with no checks, so ints default to 0 and strings to null.
 */
package com.zp365.zhnmshop.model;

public class ShopMessegeModel {

    private int ShopID;
    private String ShopName;
    /**
     * Only the classify name is kept, with no matching id.
     */
    private String ShopClassifyName;
    /**
     * Pic is a plain string; nothing here loads or checks it.
     */
    private String Pic;
    /**
     * Region ids are ints here but strings in ShopAuthenticationModel. A 0 means either the setter
     * was never called or it was given 0.
     */
    private int Province_AreaID;
    private int City_AreaID;
    private int Region_AreaID;
    /**
     * Area is independent of the region ids; nothing rebuilds it from them.
     */
    private String Area;
    private String Address;
    private String Tel;
    /**
     * QQ, BusinessTime, Bulletin and ShopInfo are free strings stored verbatim, and BusinessTime
     * is not parsed into a time.
     */
    private String QQ;
    private String BusinessTime;
    private String Bulletin;
    private String ShopInfo;

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int ShopID) {
        this.ShopID = ShopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }

    public String getShopClassifyName() {
        return ShopClassifyName;
    }

    public void setShopClassifyName(String ShopClassifyName) {
        this.ShopClassifyName = ShopClassifyName;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public int getProvince_AreaID() {
        return Province_AreaID;
    }

    public void setProvince_AreaID(int Province_AreaID) {
        this.Province_AreaID = Province_AreaID;
    }

    public int getCity_AreaID() {
        return City_AreaID;
    }

    public void setCity_AreaID(int City_AreaID) {
        this.City_AreaID = City_AreaID;
    }

    public int getRegion_AreaID() {
        return Region_AreaID;
    }

    public void setRegion_AreaID(int Region_AreaID) {
        this.Region_AreaID = Region_AreaID;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getBusinessTime() {
        return BusinessTime;
    }

    public void setBusinessTime(String BusinessTime) {
        this.BusinessTime = BusinessTime;
    }

    public String getBulletin() {
        return Bulletin;
    }

    public void setBulletin(String Bulletin) {
        this.Bulletin = Bulletin;
    }

    public String getShopInfo() {
        return ShopInfo;
    }

    public void setShopInfo(String ShopInfo) {
        this.ShopInfo = ShopInfo;
    }
}
