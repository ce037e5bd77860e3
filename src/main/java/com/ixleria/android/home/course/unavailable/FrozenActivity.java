/*
 * Shows the name of a course that cannot currently be studied, taken from the launching intent's
 * "title" extra. It offers two actions, both wired to this activity's onClick: opening the online
 * consultation screen, or handing the customer-service number to the phone dialer.
 */
package com.ixleria.android.home.course.unavailable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.home.my.onlinconsult.OnlineConsultActivity;

public class FrozenActivity extends BaseActivity {

    private String courseName;
    private TextView courseNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is used without a null check, so the launching intent must carry extras.
        courseName = getIntent().getExtras().getString("title");
        initViews();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_frozen;
    }

    private void initViews () {
        getCommonPperation().setTitle2(getString(R.string.tab_course_title));
        courseNameView = (TextView) findViewById(R.id.txt_course_name);
        courseNameView.setText(courseName);
        findViewById(R.id.btn_nline_consulting).setOnClickListener(this);
        findViewById(R.id.btn_customer_service_hotline).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_nline_consulting:
                getCommonPperation().startActivity(OnlineConsultActivity.class);
                break;
            case R.id.btn_customer_service_hotline:
                // Any exception while starting the dialer, such as no app handling ACTION_DIAL, is
                // swallowed, and the tap does nothing.
                try {
                    // ACTION_DIAL only fills in the dialer with the kefu_uri_schema URI; the user
                    // still places the call.
                    Intent intent = new Intent("android.intent.action.DIAL",
                            Uri.parse(getString(R.string.kefu_uri_schema)));
                    // NEW_TASK lets the dialer start as its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (FrozenActivity.this instanceof Context) {
                        VdsAgent.startActivity(FrozenActivity.this, intent);
                    } else {
                        startActivity(intent);
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
