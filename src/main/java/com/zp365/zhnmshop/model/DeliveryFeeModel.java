/*
 * Holds a delivery fee as a double amount and a free-text info string, reachable only through one
 * getter and setter pair each.
 */
package com.zp365.zhnmshop.model;

public class DeliveryFeeModel {

    private double DeliveryMoney;
    private String DeliveryInfo;

    public String getDeliveryInfo() {
        return DeliveryInfo;
    }

    public void setDeliveryInfo(String DeliveryInfo) {
        this.DeliveryInfo = DeliveryInfo;
    }

    public double getDeliveryMoney() {
        return DeliveryMoney;
    }

    public void setDeliveryMoney(double DeliveryMoney) {
        this.DeliveryMoney = DeliveryMoney;
    }

}
