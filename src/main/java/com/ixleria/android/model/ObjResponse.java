package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * An answer whose obj is a plain value, e.g. "1" when a feedback was taken.
 */
public class ObjResponse extends BaseResponseMode {
    private String obj;

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
