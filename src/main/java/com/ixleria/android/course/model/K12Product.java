/*
 * Serializable holder for three values read and written through plain accessors: a flag for
 * whether a K12 product exists, an image URL and a WAP page URL.
 */
package com.ixleria.android.course.model;

import java.io.Serializable;

public class K12Product implements Serializable {


    /**
     * Defaults to false when it is never set.
     */
    private boolean hasK12Product;
    private String pictureUrl;
    private String k12WapUrl;

    public boolean isHasK12Product() {
        return hasK12Product;
    }

    public void setHasK12Product(boolean hasK12Product) {
        this.hasK12Product = hasK12Product;
    }

    public String getK12WapUrl() {
        return k12WapUrl;
    }

    public void setK12WapUrl(String k12WapUrl) {
        this.k12WapUrl = k12WapUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }


}
