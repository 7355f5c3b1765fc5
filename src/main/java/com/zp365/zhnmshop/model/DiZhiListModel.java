/*
 * Holds one delivery address: receiver name, two phone numbers, country, province, city and area
 * as id and name pairs, the detailed address, a post code, a confirm-order id, coordinates and a
 * default flag. It implements Serializable and every field is a String or an int, so the whole
 * object can be serialized in one piece. No serialVersionUID is declared, so the serialization id
 * is computed from the class structure and changes whenever fields are added or removed.
 */
package com.zp365.zhnmshop.model;

import java.io.Serializable;

public class DiZhiListModel implements Serializable {

    private String AddrID;
    private String MemberID;
    private String ReceiverName;
    /**
     * Two separate numbers; neither is required or validated here.
     */
    private String ReceiverMobileNo;
    private String ReceiverPhoneNo;
    private String Country;
    /**
     * Province, city and area each come as an id string plus a display name, stored separately and
     * never checked against each other.
     */
    private String ProvinceID;
    private String Province;
    private String CityID;
    private String City;
    private String AreaID;
    private String Area;
    private String DetailAddr;
    private String PostCode;
    /**
     * An order id stored alongside the address; nothing in this class reads it besides its
     * accessors.
     */
    private String ConfirmOrderID;
    /**
     * Latitude and longitude are kept as separate strings and are not parsed into numbers here.
     */
    private String Lat_baidu;
    private String Lng_baidu;
    /**
     * An int flag rather than a boolean, so it reads 0 when never set.
     */
    private int DefaultAddr;

    public String getAddrID() {
        return AddrID;
    }

    public void setAddrID(String AddrID) {
        this.AddrID = AddrID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String MemberID) {
        this.MemberID = MemberID;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String ReceiverName) {
        this.ReceiverName = ReceiverName;
    }

    public String getReceiverMobileNo() {
        return ReceiverMobileNo;
    }

    public void setReceiverMobileNo(String ReceiverMobileNo) {
        this.ReceiverMobileNo = ReceiverMobileNo;
    }

    public String getReceiverPhoneNo() {
        return ReceiverPhoneNo;
    }

    public void setReceiverPhoneNo(String ReceiverPhoneNo) {
        this.ReceiverPhoneNo = ReceiverPhoneNo;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String CityID) {
        this.CityID = CityID;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String AreaID) {
        this.AreaID = AreaID;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getDetailAddr() {
        return DetailAddr;
    }

    public void setDetailAddr(String DetailAddr) {
        this.DetailAddr = DetailAddr;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String PostCode) {
        this.PostCode = PostCode;
    }

    public String getConfirmOrderID() {
        return ConfirmOrderID;
    }

    public void setConfirmOrderID(String ConfirmOrderID) {
        this.ConfirmOrderID = ConfirmOrderID;
    }

    public String getLat_baidu() {
        return Lat_baidu;
    }

    public void setLat_baidu(String Lat_baidu) {
        this.Lat_baidu = Lat_baidu;
    }

    public String getLng_baidu() {
        return Lng_baidu;
    }

    public void setLng_baidu(String Lng_baidu) {
        this.Lng_baidu = Lng_baidu;
    }

    /**
     * Despite the is prefix, this returns the raw int, so callers must compare it themselves; this
     * class does not fix which value marks the default.
     */
    public int isDefaultAddr() {
        return DefaultAddr;
    }

    public void setDefaultAddr(int DefaultAddr) {
        this.DefaultAddr = DefaultAddr;
    }
}
