/*
 * Response model whose obj payload carries a User, exposed through getUser and setUser.
 */
package com.ixleria.android.ucenter.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.User;

public class UserInfo extends BaseResponseMode {
    private User obj;

    public User getUser() {
        return obj;
    }

    public void setUser(User obj) {
        this.obj = obj;
    }
}
