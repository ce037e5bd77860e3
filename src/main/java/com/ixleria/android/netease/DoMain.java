/*
 * Wraps the reply's obj, whose domain list is read as getObj().getDomains(). Both fields stay null
 * until set, so callers must check each level.
 */
package com.ixleria.android.netease;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

/**
 * Reply of /ci/network/check/domains: the domains whose network path the diagnosis page checks.
 */
public class DoMain extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private List<String> domains;

        public List<String> getDomains() {
            return domains;
        }

        public void setDomains(List<String> domains) {
            this.domains = domains;
        }
    }
}
