package com.ixleria.android.oldclass.model;

import com.ixleria.android.BaseResponseMode;

/**
 * The exam page of an old-class exam node: obj is its URL.
 */
public class KooelarnExamModel extends BaseResponseMode {
    private String obj;

    public String getObj() {
        return obj;
    }
}
