/*
 * Failure screen for the data upgrade: its retry button opens a new upgrade screen and closes this
 * one, so the upgrade starts again from the course list.
 */
package com.ixleria.android.course.dataUpgrade;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;

public class UpGradeFailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);

        // The activity itself handles the click, through the onClick below.
        findViewById(R.id.btn_retry).setOnClickListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_up_grade_fail;

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is first reported to the GrowingIO agent.
        VdsAgent.onClick(this,view);
        switch (view.getId()) {
            case R.id.btn_retry:
                getCommonPperation().startActivity(UpGradeActivity.class);
                finish();
                break;
        }
    }
}
