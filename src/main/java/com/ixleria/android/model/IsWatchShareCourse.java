package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * Whether the user has a shared course to watch: obj.status.
 */
public class IsWatchShareCourse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
