/*
 * Holds one area entry with a string AreaID, a name, an int level, an int PID and an int sort key,
 * each with plain accessors.
 */
package com.zp365.zhnmshop.model;

public class GetDiQuListModel {

    /**
     * AreaID is a String while PID, AreaLevel and Sorting are ints; no field is converted to
     * another's type here.
     */
    private String AreaID;
    private String AreaName;
    private int AreaLevel;
    private int PID;
    private int Sorting;

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String AreaID) {
        this.AreaID = AreaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public int getAreaLevel() {
        return AreaLevel;
    }

    public void setAreaLevel(int AreaLevel) {
        this.AreaLevel = AreaLevel;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getSorting() {
        return Sorting;
    }

    public void setSorting(int Sorting) {
        this.Sorting = Sorting;
    }
}
