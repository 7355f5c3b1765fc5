/*
 * Holds one product list entry: name, image path, sales figure, two prices, product and shop ids,
 * and a hot flag; every field except the flag is a string.
 */
package com.zp365.zhnmshop.model;

public class ShangPinListModel {

    private String Name;
    private String ImagePath;
    private String xiaoLiang;
    /**
     * salePrice and Price are both strings; nothing here parses or compares them.
     */
    private String salePrice;
    private String Price;
    private String ProductID;
    private String ShopID;
    private boolean IsHot;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    /**
     * The accessors for xiaoLiang and salePrice keep a lower-case letter after get and set, as in
     * getxiaoLiang, unlike the other accessors.
     */
    public String getxiaoLiang() {
        return xiaoLiang;
    }

    public void setxiaoLiang(String xiaoLiang) {
        this.xiaoLiang = xiaoLiang;
    }

    public String getsalePrice() {
        return salePrice;
    }

    public void setsalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String ProductID) {
        this.ProductID = ProductID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String ShopID) {
        this.ShopID = ShopID;
    }

    /**
     * Named isHot while its setter is setIsHot; both read and write the IsHot field, which is
     * false until set.
     */
    public boolean isHot() {
        return IsHot;
    }

    public void setIsHot(boolean IsHot) {
        this.IsHot = IsHot;
    }
}
