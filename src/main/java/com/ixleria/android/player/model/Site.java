/*
 * Pairs a display name with a site value and compares and hashes them by content, so equal pairs
 * match in lists and hash sets.
 */
package com.ixleria.android.player.model;

import com.google.gson.annotations.SerializedName;

public class Site {
    private String name;//显示名称
    /**
     * Gson fills this field from the JSON key host, so renaming the Java field does not change
     * what is read.
     */
    @SerializedName("host")
    private String site;//域名

    public Site(String name, String site) {

        this.name = name;
        this.site = site;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Site site1 = (Site) o;

        // Either field may be null: two nulls match, while a null and a non-null do not.
        if (name != null ? !name.equals(site1.name) : site1.name != null) return false;
        return !(site != null ? !site.equals(site1.site) : site1.site != null);

    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, so name null and site null give 31 * 0 + 0 = 0, in line with
        // equals treating two nulls as equal.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (site != null ? site.hashCode() : 0);
        return result;
    }
}
