/*
 * A greenDAO converter that stores an IxleriaModel as a JSON text column through Gson and rebuilds
 * it on load; null maps to null in both directions.
 */
package com.ixleria.android.model.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixleria.android.model.IxleriaModel;

import org.greenrobot.greendao.converter.PropertyConverter;

public class IxleriaModelConvert implements PropertyConverter<IxleriaModel, String> {
    @Override
    public IxleriaModel convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) return null;
        Gson gson = new Gson();
        // The anonymous TypeToken resolves to the plain IxleriaModel type, so the JSON is read as
        // that class.
        return gson.fromJson(databaseValue, new TypeToken<IxleriaModel>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(IxleriaModel entityProperty) {
        if (entityProperty == null) return null;
        Gson gson = new Gson();
        return gson.toJson(entityProperty);
    }
}
