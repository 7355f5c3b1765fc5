/*
 * Holds one farmer record: id, name, address, logo, Lng_baidu and Lat_baidu coordinates, phone
 * numbers, manager, timestamps, a deleted flag, descriptive text, booth number, distance, a URL
 * prefix, a send scope and two related fields held as plain strings. Every accessor copies its
 * value straight through. Nothing here computes the distance, parses the timestamps or reads the
 * coordinates.
 */
package com.zp365.zhnmshop.model;

public class FarmerListModel {

    private int FarmerID;
    private String FarmerName;
    private String Address;
    private String Logo;
    /**
     * Longitude is declared before latitude here, the reverse of DiZhiListModel; both are strings
     * and are not parsed.
     */
    private String Lng_baidu;
    private String Lat_baidu;
    private String Tel;
    private String Manager;
    private String ManagerPhone;
    /**
     * Both timestamps stay as the strings received; no date parsing or time zone handling happens
     * in this class.
     */
    private String CreateTime;
    private String UpdateTime;
    /**
     * A plain boolean read through isDeleted; this class does not hide or drop records that have
     * it set.
     */
    private boolean Deleted;
    private String FarmerInfo;
    private String BoothNumber;
    /**
     * An int, so a fractional distance must be rounded before it is set; this class does not fix
     * the unit.
     */
    private int Distance;
    /**
     * Both this and nmsc_FarmerStaffs are declared String, so any nested list data must arrive
     * already turned into text, or the field stays null.
     */
    private String s_Shops;
    private String UrlPrefix;
    private String nmsc_FarmerStaffs;
    /**
     * An int that reads 0 when unset, with no range enforced.
     */
    private int SendScope;

    public int getFarmerID() {
        return FarmerID;
    }

    public void setFarmerID(int FarmerID) {
        this.FarmerID = FarmerID;
    }

    public String getFarmerName() {
        return FarmerName;
    }

    public void setFarmerName(String FarmerName) {
        this.FarmerName = FarmerName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getLng_baidu() {
        return Lng_baidu;
    }

    public void setLng_baidu(String Lng_baidu) {
        this.Lng_baidu = Lng_baidu;
    }

    public String getLat_baidu() {
        return Lat_baidu;
    }

    public void setLat_baidu(String Lat_baidu) {
        this.Lat_baidu = Lat_baidu;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getManager() {
        return Manager;
    }

    public void setManager(String Manager) {
        this.Manager = Manager;
    }

    public String getManagerPhone() {
        return ManagerPhone;
    }

    public void setManagerPhone(String ManagerPhone) {
        this.ManagerPhone = ManagerPhone;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public boolean isDeleted() {
        return Deleted;
    }

    public void setDeleted(boolean Deleted) {
        this.Deleted = Deleted;
    }

    public String getFarmerInfo() {
        return FarmerInfo;
    }

    public void setFarmerInfo(String FarmerInfo) {
        this.FarmerInfo = FarmerInfo;
    }

    public String getBoothNumber() {
        return BoothNumber;
    }

    public void setBoothNumber(String BoothNumber) {
        this.BoothNumber = BoothNumber;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int Distance) {
        this.Distance = Distance;
    }

    public String getS_Shops() {
        return s_Shops;
    }

    public void setS_Shops(String s_Shops) {
        this.s_Shops = s_Shops;
    }

    public String getUrlPrefix() {
        return UrlPrefix;
    }

    public void setUrlPrefix(String UrlPrefix) {
        this.UrlPrefix = UrlPrefix;
    }

    public String getNmsc_FarmerStaffs() {
        return nmsc_FarmerStaffs;
    }

    public void setNmsc_FarmerStaffs(String nmsc_FarmerStaffs) {
        this.nmsc_FarmerStaffs = nmsc_FarmerStaffs;
    }

    public int getSendScope() {
        return SendScope;
    }

    public void setSendScope(int SendScope) {
        this.SendScope = SendScope;
    }
}
