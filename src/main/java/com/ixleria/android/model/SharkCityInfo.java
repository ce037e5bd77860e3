/*
 * Response model holding a default city id and a map from city keys to area names. getCityLists
 * turns that map into a sorted, persisted list of SharkGaoKaoCity. It reads the instance it is
 * passed rather than this one, marks the default city as selected, sorts by numeric key and saves
 * the list through CourseDbManager before returning it.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;
import com.ixleria.android.db.CourseDbManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SharkCityInfo extends BaseResponse {

    private ObjEntity obj = new ObjEntity();

    public ObjEntity getObj() {
        return this.obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    /**
     * Keys must parse as integers, or the sort throws NumberFormatException; a null cityItems map
     * throws NullPointerException. Example: items {"12":"A","3":"B"} with defaultCity 12 give B(3)
     * then A(12), with A selected.
     */
    public List<SharkGaoKaoCity> getCityLists(SharkCityInfo sharkCityInfo) {
        List<SharkGaoKaoCity> sharkGaoKaoCities = new ArrayList<>();
        int defaultCityId = sharkCityInfo.getObj().getDefaultCity();
        for (Map.Entry<String, String> stringStringEntry : sharkCityInfo.getObj().getCityItems().entrySet()) {
            SharkGaoKaoCity sharkGaoKaoCity = new SharkGaoKaoCity();
            sharkGaoKaoCity.setKey(stringStringEntry.getKey());
            sharkGaoKaoCity.setArea(stringStringEntry.getValue());
            // The int default is compared as text, so a key of "012" would not match a default of
            // 12.
            if (stringStringEntry.getKey().equals(String.valueOf(defaultCityId))) {
                sharkGaoKaoCity.setSelect(true);
            }
            sharkGaoKaoCities.add(sharkGaoKaoCity);
        }
        Collections.sort(sharkGaoKaoCities, new Comparator<SharkGaoKaoCity>() {
            @Override
            public int compare(SharkGaoKaoCity o1, SharkGaoKaoCity o2) {
                // Orders keys numerically ascending, so "3" comes before "12" even though as text
                // it would come after.
                return Integer.valueOf(o1.getKey()) < Integer.valueOf(o2.getKey()) ? -1 : 1;
            }
        });

        // The sorted list is saved before it is returned, so every call also writes to the course
        // database.
        CourseDbManager.getInstance().saveCities(sharkGaoKaoCities);
        return sharkGaoKaoCities;
    }

    public static class ObjEntity {

        private int defaultCity;
        private Map<String, String> cityItems;

        public int getDefaultCity() {
            return defaultCity;
        }

        public void setDefaultCity(int defaultCity) {
            this.defaultCity = defaultCity;
        }

        public Map<String, String> getCityItems() {
            return cityItems;
        }

        public void setCityItems(Map<String, String> cityItems) {
            this.cityItems = cityItems;
        }
    }
}
