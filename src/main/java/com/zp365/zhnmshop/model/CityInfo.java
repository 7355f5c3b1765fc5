/*
 * Holds a city id and name, both starting as empty strings, so getters return a non-null value
 * until a setter stores something else.
 */
package com.zp365.zhnmshop.model;

public class CityInfo {

    private String CityId = "";
    private String CityName = "";

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String CityId) {
        this.CityId = CityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }
}
