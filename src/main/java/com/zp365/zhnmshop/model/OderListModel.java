/*
 * Holds one sub-order as listed: sub-order and parent order ids, shop details, a distribution name
 * and price, an item count, a total amount, a description, messages, a status code, creation and
 * shipping times, the ordered items as a raw JSONArray, and shipping and receiver details. Every
 * accessor stores or returns its value unchanged, and no field is derived from another.
 */
package com.zp365.zhnmshop.model;

import org.json.JSONArray;

public class OderListModel {

    /**
     * Two separate ids; nothing here checks whether they match or differ.
     */
    private String SubOrderID;
    private String OrderID;
    private String ShopID;
    private String ShopName;
    private String Distribution;
    /**
     * Stored apart from TotalAmount; this class does not add it in or check that the total
     * includes it.
     */
    private double DistributionPrice;
    /**
     * A count kept apart from OrderItemObjs and not recomputed from that array's length.
     */
    private int BuyQuantity;
    private double TotalAmount;
    private String Description;
    private String Messages;
    /**
     * An int code stored as received with no range check; the ShopOder fragments in this program
     * set their status fields to 1, 3, 4 and 5.
     */
    private int Status;
    /**
     * Both times stay as strings; no parsing or formatting happens here.
     */
    private String CreateDt;
    private String ShippingDt;
    /**
     * The items stay as an org.json array shared by reference; its getter returns the stored
     * array, or null if it was never set.
     */
    private JSONArray OrderItemObjs;
    /**
     * The address id and the address text are stored separately and are not kept in step.
     */
    private String ShippingAddrID;
    private String ShippingAddr;
    private String ReceiverName;
    private String ReceiverMobileNo;
    private String PostCode;
    /**
     * The logo, sale count and phone are all strings, so the sale count is not numeric here,
     * unlike the int SaleCount in ConFirmOderListModel.
     */
    private String ShopImagLogo;
    private String ShopSaleCount;
    private String ShopTel;

    public String getSubOrderID() {
        return SubOrderID;
    }

    public void setSubOrderID(String SubOrderID) {
        this.SubOrderID = SubOrderID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String ShopID) {
        this.ShopID = ShopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }

    public String getDistribution() {
        return Distribution;
    }

    public void setDistribution(String Distribution) {
        this.Distribution = Distribution;
    }

    public double getDistributionPrice() {
        return DistributionPrice;
    }

    public void setDistributionPrice(double DistributionPrice) {
        this.DistributionPrice = DistributionPrice;
    }

    public int getBuyQuantity() {
        return BuyQuantity;
    }

    public void setBuyQuantity(int BuyQuantity) {
        this.BuyQuantity = BuyQuantity;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getMessages() {
        return Messages;
    }

    public void setMessages(String Messages) {
        this.Messages = Messages;
    }

    /**
     * Returns 0 when never set, because the field is a primitive int.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getCreateDt() {
        return CreateDt;
    }

    public void setCreateDt(String CreateDt) {
        this.CreateDt = CreateDt;
    }

    public String getShippingDt() {
        return ShippingDt;
    }

    public void setShippingDt(String ShippingDt) {
        this.ShippingDt = ShippingDt;
    }

    public JSONArray getOrderItemObjs() {
        return OrderItemObjs;
    }

    public void setOrderItemObjs(JSONArray OrderItemObjs) {
        this.OrderItemObjs = OrderItemObjs;
    }

    public String getShippingAddrID() {
        return ShippingAddrID;
    }

    public void setShippingAddrID(String ShippingAddrID) {
        this.ShippingAddrID = ShippingAddrID;
    }

    public String getShippingAddr() {
        return ShippingAddr;
    }

    public void setShippingAddr(String ShippingAddr) {
        this.ShippingAddr = ShippingAddr;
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

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String PostCode) {
        this.PostCode = PostCode;
    }

    public String getShopImagLogo() {
        return ShopImagLogo;
    }

    public void setShopImagLogo(String ShopImagLogo) {
        this.ShopImagLogo = ShopImagLogo;
    }

    public String getShopSaleCount() {
        return ShopSaleCount;
    }

    public void setShopSaleCount(String ShopSaleCount) {
        this.ShopSaleCount = ShopSaleCount;
    }

    public String getShopTel() {
        return ShopTel;
    }

    public void setShopTel(String ShopTel) {
        this.ShopTel = ShopTel;
    }
}
