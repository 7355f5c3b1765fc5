/*
 * Holds one shop list entry: an int shop number, plus order number, type, sales figure, image path
 * and phone number as strings.
 */
package com.zp365.zhnmshop.model;

public class DianPuListModel {

    /**
     * The only int field; the sales figure and order number beside it are strings stored without
     * parsing, so any arithmetic on them needs a conversion first.
     */
    private int DianpuNum;
    private String OrderNum;
    private String Type;
    private String XiaoLiang;
    private String ImagePath;
    private String PhoneNum;

    public int getDianpuNum() {
        return DianpuNum;
    }

    public void setDianpuNum(int DianpuNum) {
        this.DianpuNum = DianpuNum;
    }

    public String getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(String OrderNum) {
        this.OrderNum = OrderNum;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getXiaoLiang() {
        return XiaoLiang;
    }

    public void setXiaoLiang(String XiaoLiang) {
        this.XiaoLiang = XiaoLiang;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String PhoneNum) {
        this.PhoneNum = PhoneNum;
    }
}
