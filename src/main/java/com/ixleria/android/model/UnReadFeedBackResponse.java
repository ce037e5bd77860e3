/*
 * Holds the count of unread feedback replies in obj.unReadCount, stored and returned as given.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * The number of unread replies to the user's feedback.
 */
public class UnReadFeedBackResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * A primitive int, so it reads 0 when absent rather than null.
         */
        private int unReadCount;

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }

    }
}
