/*
 * A greenDAO converter that stores an Attachment as a JSON text column through Gson and rebuilds
 * it on load; null maps to null in both directions.
 */
package com.ixleria.android.model.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixleria.android.model.Attachment;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AttachmentConvert implements PropertyConverter<Attachment, String> {

    @Override
    public Attachment convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) return null;
        Gson gson = new Gson();
        // The anonymous TypeToken resolves to the plain Attachment type, so the JSON is read as
        // that class.
        return gson.fromJson(databaseValue, new TypeToken<Attachment>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(Attachment entityProperty) {
        if (entityProperty == null) return null;
        Gson gson = new Gson();
        return gson.toJson(entityProperty);
    }

}
