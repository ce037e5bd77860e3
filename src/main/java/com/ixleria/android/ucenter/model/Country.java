package com.ixleria.android.ucenter.model;

import java.io.Serializable;

/**
 * A phone country from /ci/init (obj.sets.phoneCountry): its dialling code, its key and its name.
 * Passed between screens as a Serializable extra ("key_country").
 */
public class Country implements Serializable {
    private String countryCode;
    private String countryKey;
    private String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryKey() {
        return countryKey;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
