/*
 * Shows a fixed-title screen whose layout comes from BaseActivity's content-view hook. It uses an
 * immersive status bar with non-black status bar text.
 */
package com.ixleria.android.chuguobj.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;

public class CGBJCourseTableActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cgbj_coursetable;
    }

    private void initView() {
        getCommonPperation().setTitle("听力");
        // The white arrow matches the non-black font chosen in isBlackFont.
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
    }
}
