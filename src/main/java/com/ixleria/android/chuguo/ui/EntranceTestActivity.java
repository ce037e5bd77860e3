/*
 * Shows the course title and a button that opens the admission URL in a web view for result with
 * request code 102. It then passes the outcome back to its caller under the same code. The home
 * button returns needAdmission false. A web result with needAdmission true is passed on unchanged
 * and closes this screen, and other results leave it open for another try.
 */
package com.ixleria.android.chuguo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;

public class EntranceTestActivity extends BaseActivity {

    private TextView courseNameView;
    private String admissionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the admission URL and the title come from the caller's extras.
        admissionUrl = getIntent().getExtras().getString("admissionUrl");
        initViews();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_entrance_test;
    }

    private void initViews() {
        getCommonPperation().setTitleText(getString(R.string.tab_course_title));
        courseNameView = (TextView) findViewById(R.id.txt_course_name);
        courseNameView.setText(getIntent().getExtras().getString("title"));
        findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCommonPperation().openWebViewForResult(admissionUrl, getString(R.string.entrance_test), false,102);
            }

        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // needAdmission false makes the course screen close as well.
                setResult(102, new Intent().putExtra("needAdmission", false));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, or with needAdmission false, keep the user here so the test can be
        // retried.
        if (data == null) {
            return;
        }
        if (102 == requestCode) {
            boolean needIsEntryTest = data.getBooleanExtra("needAdmission", false);
            if (!needIsEntryTest) {
                return;
            }
            // The web view's own result intent is passed on, so the caller reads the same
            // needAdmission flag.
            setResult(102, data);
            finish();
        }
    }

}
