/*
 * Holds the IM credentials reply: BaseResponseMode supplies the common reply fields, and obj
 * carries the account and token that LoginActivity passes to IMMainManager.loginIM.
 */
package com.ixleria.android.ucenter.model;

import com.ixleria.android.BaseResponseMode;

/**
 * Reply of /ci/user/imInfo: the user's IM account and its token under obj.
 */
public class ImAccountAndTokenMode extends BaseResponseMode {
    private ObjEntity obj;

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    /**
     * Either field can be null if the reply lacks it, and LoginActivity passes both on as they
     * are.
     */
    public static class ObjEntity {
        private String account;
        private String token;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
