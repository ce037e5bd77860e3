/*
 * Holds a city as two strings, an id and a display name, set through the two-argument constructor
 * or the setters, with no database logic of its own.
 */
package com.ixleria.greendao.dao;

/** Entity of SharkGKCityDao: a city of the gaokao course list. */
public class SharkGKCity {
    private String cityId;
    private String cityName;

    public SharkGKCity() {
    }

    public SharkGKCity(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
