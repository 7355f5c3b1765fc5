/*
 * Describes one sub-order as a flat record: the shipping address id and text, the receiver's name
 * and mobile number, a message, a total amount, a creation string, the sub-order id, an int status
 * and the list of its item models. The fields are set and read only through plain accessors, and
 * no value is computed or checked here.
 */
package com.zp365.zhnmshop.model;

import java.util.ArrayList;

public class ShopOderListModel {

    private String ShippingAddrID;
    private String ShippingAddr;
    private String ReceiverName;
    private String ReceiverMobileNo;
    private String Messages;
    /**
     * Stored as given; it is not summed from subOrderItemList, so the two can disagree.
     */
    private double TotalAmount;
    /**
     * Kept as a string and never parsed here, so its format is whatever the setter received.
     */
    private String CreateDt;
    private String SubOrderID;
    /**
     * Defaults to 0 before the setter runs, and no status values are defined in this class.
     */
    private int Status;
    /**
     * Starts as an empty, non-null list, so callers can add items or iterate without first calling
     * the setter.
     */
    private ArrayList<ShopOderItemListModel> subOrderItemList = new ArrayList<>();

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

    public String getMessages() {
        return Messages;
    }

    public void setMessages(String Messages) {
        this.Messages = Messages;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public String getCreateDt() {
        return CreateDt;
    }

    public void setCreateDt(String CreateDt) {
        this.CreateDt = CreateDt;
    }

    public String getSubOrderID() {
        return SubOrderID;
    }

    public void setSubOrderID(String SubOrderID) {
        this.SubOrderID = SubOrderID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public ArrayList<ShopOderItemListModel> getSubOrderItemList() {
        return subOrderItemList;
    }

    /**
     * Replaces the list reference outright. Passing null makes the getter return null from then
     * on.
     */
    public void setSubOrderItemList(ArrayList<ShopOderItemListModel> subOrderItemList) {
        this.subOrderItemList = subOrderItemList;
    }
}
