/*
 * Holds one class entry (id, name, depth and child count), each stored exactly as set.
 */
package com.zp365.zhnmshop.model;

public class ShopClassListModel {

    /**
     * ChildCount and ClassDepth are only stored: nothing here counts children or checks the depth,
     * and both default to 0.
     */
    private int ChildCount;
    private int ClassDepth;
    private int ClassID;
    private String ClassName;

    public int getChildCount() {
        return ChildCount;
    }

    public void setChildCount(int ChildCount) {
        this.ChildCount = ChildCount;
    }

    public int getClassDepth() {
        return ClassDepth;
    }

    public void setClassDepth(int ClassDepth) {
        this.ClassDepth = ClassDepth;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }
}
