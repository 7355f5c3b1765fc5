/*
 * Mutable holder of a title, an image path and share text; all three start null and each setter
 * replaces the stored value without checking it.
 */
package com.zp365.zhnmshop.model;

public class CaiPinShareListModel {

    private String Title;
    private String ImagePath;
    private String ShareContent;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getShareContent() {
        return ShareContent;
    }

    public void setShareContent(String ShareContent) {
        this.ShareContent = ShareContent;
    }
}
