/*
 * Gathers the values for an order confirmation: a double total, two address id strings, a sign
 * string and shop data kept as one raw JSON string. No field is derived from another; each setter
 * just stores its argument.
 */
package com.zp365.zhnmshop.model;

public class ConFirmBaseDataModel {

    private double TotalAmount;
    private String AddrID;
    private String ShippingAddrID;
    /**
     * The only field with an initializer, so getSign returns an empty string rather than null
     * until set.
     */
    private String Sign = "";
    /**
     * Kept as an unparsed string; this class never reads or checks its content.
     */
    private String OrderShopsJson;

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public String getAddrID() {
        return AddrID;
    }

    public void setAddrID(String AddrID) {
        this.AddrID = AddrID;
    }

    public String getShippingAddrID() {
        return ShippingAddrID;
    }

    public void setShippingAddrID(String ShippingAddrID) {
        this.ShippingAddrID = ShippingAddrID;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public String getOrderShopsJson() {
        return OrderShopsJson;
    }

    public void setOrderShopsJson(String OrderShopsJson) {
        this.OrderShopsJson = OrderShopsJson;
    }
}
