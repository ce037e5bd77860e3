/*
 * Wraps the id of a cancelled order in a Serializable holder whose obj is created eagerly.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/** The answer to cancelling an order: the cancelled order's id. */
public class CancleOrder implements Serializable {

    /**
     * Built at construction and there is no setter, so getObj is non-null on any instance created
     * with new.
     */
    private ObjEntity obj = new ObjEntity();

    public ObjEntity getObj() {
        return obj;
    }

    public static class ObjEntity implements Serializable {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
