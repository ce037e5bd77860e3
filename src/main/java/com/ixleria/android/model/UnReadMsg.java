package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * The number of unread messages of the user.
 */
public class UnReadMsg extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private int unReadMessage;

        public int getUnReadMessage() {
            return unReadMessage;
        }

        public void setUnReadMessage(int unReadMessage) {
            this.unReadMessage = unReadMessage;
        }

    }
}
