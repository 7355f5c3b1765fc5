/*
 * Carries the data of one shop authentication as a plain mutable bean: farmer and category ids, a
 * free-text area plus three region ids, address, member id, shop name and phone. Each getter
 * returns its field and each setter overwrites it with no checks, so an unset int reads 0 and an
 * unset string reads null.
 */
package com.zp365.zhnmshop.model;

public class ShopAuthenticationModel {

    private int FarmerID;
    private int CatID;
    /**
     * Area is stored apart from the three region ids below, and nothing here keeps the text and
     * the ids in agreement.
     */
    private String Area;
    /**
     * The region ids are strings here, while ShopMessegeModel holds the same-named ids as ints, so
     * copying between the two needs parsing or formatting.
     */
    private String Province_AreaID;
    private String City_AreaID;
    private String Region_AreaID;
    private String Address;
    private String MemberID;
    private String ShopName;
    private String Tel;

    public int getFarmerID() {
        return FarmerID;
    }

    public void setFarmerID(int FarmerID) {
        this.FarmerID = FarmerID;
    }

    public int getCatID() {
        return CatID;
    }

    public void setCatID(int CatID) {
        this.CatID = CatID;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getProvince_AreaID() {
        return Province_AreaID;
    }

    public void setProvince_AreaID(String Province_AreaID) {
        this.Province_AreaID = Province_AreaID;
    }

    public String getCity_AreaID() {
        return City_AreaID;
    }

    public void setCity_AreaID(String City_AreaID) {
        this.City_AreaID = City_AreaID;
    }

    public String getRegion_AreaID() {
        return Region_AreaID;
    }

    public void setRegion_AreaID(String Region_AreaID) {
        this.Region_AreaID = Region_AreaID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String MemberID) {
        this.MemberID = MemberID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }
}
