/*
 * A greenDAO converter that stores a SharkModel as a JSON text column through Gson and rebuilds it
 * on load; null maps to null in both directions.
 */
package com.ixleria.android.model.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixleria.android.model.SharkModel;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SharkModelConvert implements PropertyConverter<SharkModel, String> {

    @Override
    public SharkModel convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) return null;
        Gson gson = new Gson();
        // The anonymous TypeToken resolves to the plain SharkModel type, so the JSON is read as
        // that class.
        return gson.fromJson(databaseValue, new TypeToken<SharkModel>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(SharkModel entityProperty) {
        if (entityProperty == null) return null;
        Gson gson = new Gson();
        return gson.toJson(entityProperty);
    }
}
