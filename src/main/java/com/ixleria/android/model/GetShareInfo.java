package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * The saved share of a node: the page to share and its title.
 */
public class GetShareInfo extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String shareUrl;
        private String title;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
