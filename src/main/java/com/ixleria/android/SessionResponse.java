package com.ixleria.android;

/**
 * The web session of the user's session (sid): the sid that the server's pages take as their
 * cookie, while the session is valid.
 */
public class SessionResponse extends BaseResponse {

    private ObjEntity obj;

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public static class ObjEntity {
        private String sid;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }
}
