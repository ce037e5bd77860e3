/*
 * Lists the domains of the third-party accounts bound to the user, one ObjEntity per binding, with
 * no deduplication or lookup.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;
import java.util.List;

/**
 * The third-party accounts (by domain) bound to the user.
 */
public class SnsBindInfo extends BaseResponseMode {
    /**
     * Null until set and possibly empty; checking for a domain means scanning the entries.
     */
    private List<ObjEntity> obj;

    public List<ObjEntity> getObj() {
        return obj;
    }

    public void setObj(List<ObjEntity> obj) {
        this.obj = obj;
    }

    public static class ObjEntity {
        private String domain;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

    }
}
