package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity SharkGKCity.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class SharkGKCityDao$Properties {

    /**
     * Ordinals match the column order in createTable. No property is flagged as the primary key.
     */
    public final static f CityId = new f(0, String.class, "cityId", false, "CITY_ID");
    public final static f CityName = new f(1, String.class, "cityName", false, "CITY_NAME");
}
