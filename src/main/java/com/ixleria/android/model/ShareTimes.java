package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A product's share counters: how often it was shared of how many allowed, and its share status.
 */
public class ShareTimes extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String orderNo;
        private long productId;
        private int shareCount;
        private int totalCount;
        private int status;

        public String getOrderNo() {
            return orderNo;
        }

        public long getProductId() {
            return productId;
        }

        public int getShareCount() {
            return shareCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getStatus() {
            return status;
        }
    }
}
