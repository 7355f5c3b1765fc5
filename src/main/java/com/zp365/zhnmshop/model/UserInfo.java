/*
 * Holds a user's id, token, phone, name, message, image path and sex as strings.
 */
package com.zp365.zhnmshop.model;

public class UserInfo {

    /**
     * Every field starts as the empty string rather than null, so getters on a fresh instance
     * return "". A setter can still store null, after which the getter returns null.
     */
    private String Uid = "";
    /**
     * Token is kept as given; nothing here checks or expires it.
     */
    private String Token = "";
    private String Telephone = "";
    private String UserName = "";
    private String UserMsg = "";
    private String ImageUriPath = "";
    private String Sex = "";

    public String getUid() {
        return Uid;
    }

    public void setUid(String Uid) {
        this.Uid = Uid;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserMsg() {
        return UserMsg;
    }

    public void setUserMsg(String UserMsg) {
        this.UserMsg = UserMsg;
    }

    public String getImageUriPath() {
        return ImageUriPath;
    }

    public void setImageUriPath(String ImageUriPath) {
        this.ImageUriPath = ImageUriPath;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }
}
