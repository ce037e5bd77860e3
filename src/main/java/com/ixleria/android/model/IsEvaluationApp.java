package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * Whether to ask the user to review the app (obj.status 1) and the review page.
 */
public class IsEvaluationApp extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private int status;
        private String reviewUrl;

        public int getStatus() {
            return status;
        }

        public String getReviewUrl() {
            return reviewUrl;
        }
    }
}
