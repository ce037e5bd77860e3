/*
 * Hosts the coaching-service Weex page. onCreate sets the title and reads the page URL and season
 * id from the launching Intent, then calls loadUrl. loadUrl passes the season id to the page as
 * K_SEASON_ID.
 */
package com.ixleria.android.weex.Pages;

import android.os.Bundle;

import com.ixleria.android.R;
import com.ixleria.android.weex.WeexBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 辅导服务
 */

public class CoachServiceActivity extends WeexBaseActivity {
    private String mUrl;
    private int mSeasonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.course_service_fudaofuwu));
        mUrl = getIntent().getStringExtra("k_url");
        // A missing k_season_id extra becomes 0, and that 0 is still sent to the page.
        mSeasonId = getIntent().getIntExtra("k_season_id", 0);
        loadUrl();
    }

    @Override
    public void loadUrl() {
        super.loadUrl();
        Map<String, Object> options = new HashMap<>();
        options.put("K_SEASON_ID", mSeasonId);
        loadWeexUrlWithParams(mUrl, options);
    }
}
