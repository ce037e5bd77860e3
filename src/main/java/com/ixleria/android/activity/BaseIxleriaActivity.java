package com.ixleria.android.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the older screens: shows the layout the screen names (getLayoutResId, or getLayoutId
 * in the screens that use that name) and gives them the title bar.
 */
public class BaseIxleriaActivity extends AppCompatActivity {

    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
    }

    public ActionBar getTitleBar() {
        return getSupportActionBar();
    }
}
