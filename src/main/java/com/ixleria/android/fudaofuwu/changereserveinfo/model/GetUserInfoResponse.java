/*
 * Holds the student's phone, QQ and Skype contact as parsed from the coach user-info answer,
 * inside an obj wrapper beside whatever BaseResponseMode holds.
 */
package com.ixleria.android.fudaofuwu.changereserveinfo.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The student's contact info for lessons (/ixleria/coach/user/info).
 */
public class GetUserInfoResponse extends BaseResponseMode implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Serializable like its outer class, so the whole answer can be written to a Bundle or Intent
     * extra.
     */
    public static class ObjBean implements Serializable {
        private String phone;
        /**
         * Stored as qQ, but read and written through getQQ and setQQ.
         */
        private String qQ;
        private String skype;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getQQ() {
            return qQ;
        }

        public void setQQ(String qQ) {
            this.qQ = qQ;
        }

        public String getSkype() {
            return skype;
        }

        public void setSkype(String skype) {
            this.skype = skype;
        }
    }
}
