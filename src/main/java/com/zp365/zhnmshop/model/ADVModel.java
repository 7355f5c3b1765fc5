/*
 * Plain bean holding an image path, a title and a URL as strings; each getter returns exactly what
 * its setter last stored, or null if it was never set.
 */
package com.zp365.zhnmshop.model;

public class ADVModel {

    private String ImgPath;
    private String ImgTitle;
    private String ImgUrl;

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String ImgPath) {
        this.ImgPath = ImgPath;
    }

    public String getImgTitle() {
        return ImgTitle;
    }

    public void setImgTitle(String ImgTitle) {
        this.ImgTitle = ImgTitle;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }
}
