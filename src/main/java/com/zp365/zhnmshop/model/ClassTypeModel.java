/*
 * Holds one category record: a numeric id, a name, a path string and the numeric id of its parent,
 * with accessors passing each value straight through.
 */
package com.zp365.zhnmshop.model;

public class ClassTypeModel {

    private int ClassID;
    private String ClassName;
    private String ClassPath;
    /**
     * An int, so it reads 0 when never set; nothing here checks that it matches another record's
     * ClassID.
     */
    private int Parent_ClassID;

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

    public String getClassPath() {
        return ClassPath;
    }

    public void setClassPath(String ClassPath) {
        this.ClassPath = ClassPath;
    }

    public int getParent_ClassID() {
        return Parent_ClassID;
    }

    public void setParent_ClassID(int Parent_ClassID) {
        this.Parent_ClassID = Parent_ClassID;
    }
}
