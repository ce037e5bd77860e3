/*
 * List entry for one city as built by SharkCityInfo: a numeric-string key, an area name, a select
 * flag set for the default city, and a press flag.
 */
package com.ixleria.android.model;

public class SharkGaoKaoCity {
    private String key;
    private String area;
    private boolean isSelect;
    private boolean press;

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }


    public boolean isPress() {
        return press;
    }

    public void setPress(boolean press) {
        this.press = press;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
