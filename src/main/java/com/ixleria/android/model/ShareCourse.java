package com.ixleria.android.model;

import java.io.Serializable;

/**
 * A course shared with the user: receiveId is what receiving it sends back.
 */
public class ShareCourse implements Serializable {
    private long receiveId;
    private String productName;

    public long getReceiveId() {
        return receiveId;
    }

    public String getProductName() {
        return productName;
    }
}
