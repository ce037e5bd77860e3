package com.ixleria.android.player;

import android.content.Intent;
import android.view.View;

import com.ixleria.android.ucenter.login.LoginActivity;

/**
 * "Log in" under the invalid-account error: opens the login screen and closes the player.
 */
class LoginClickListener implements View.OnClickListener {
    private final BaseSharkPlayVideoActivity activity;

    LoginClickListener(BaseSharkPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
