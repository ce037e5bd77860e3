package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity SharkGKCity.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class SharkGKCityDao$Properties {

    /**
     * Ordinals match the column order in createTable. No property is flagged as the primary key.
     */
    public final static Property CityId = new Property(0, String.class, "cityId", false, "CITY_ID");
    public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
}
