/*
 * Hosts the Weex page for applying to suspend studies. onCreate sets the title and reads the URL,
 * product id and order number from the launching Intent. loadUrl sends the id and the number to
 * the page as K_PRODUCT_ID and K_ORDER_NO.
 */
package com.ixleria.android.weex.Pages;

import android.os.Bundle;

import com.ixleria.android.R;
import com.ixleria.android.weex.WeexBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请休学
 */

public class StopLearnActivity extends WeexBaseActivity {
    private String mUrl;
    private long mProductId;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.course_service_xiuxuefuwu));
        mUrl = getIntent().getStringExtra("k_url");
        // A missing k_product_id becomes 0, and a missing k_order_no stays null; both still go
        // into the map.
        mProductId = getIntent().getLongExtra("k_product_id", 0);
        mOrderId = getIntent().getStringExtra("k_order_no");
        loadUrl();
    }

    @Override
    public void loadUrl() {
        super.loadUrl();
        Map<String, Object> options = new HashMap<>();
        options.put("K_PRODUCT_ID", mProductId);
        options.put("K_ORDER_NO", mOrderId);
        loadWeexUrlWithParams(mUrl, options);
    }
}
