/*
 * Screen that shows a course name and a button that opens a course-selection web page in
 * WebViewActivity with request code 100. Each close it performs sets result code 100 for the
 * caller. When the web page returns code 100 with result_key_return_expect 200, it closes with no
 * data. Back or home closes with result_key_return_finish_activity set to 500, so callers tell the
 * two cases apart by that extra.
 */
package com.ixleria.android.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.webview.WebViewActivity;

public class SelectCourseActivity extends BaseActivity {

    private ImageView ivAvatar;
    private String courseName;
    private String webUrl;
    private TextView tvHint1;
    private TextView tvHint2;
    private Button btnNext;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        courseName = intent.getStringExtra("course_name");
        // Either extra may be absent. A null course name leaves tvHint1 unchanged, and a null URL
        // is passed on to the web page as it is.
        webUrl = intent.getStringExtra("wap_url");

        initViews();
        updateViews();
    }

    private void initViews() {
        getCommonPperation().setTitle2(getString(R.string.course_title));
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar_show);
        btnNext = (Button) findViewById(R.id.btn_next);
        tvHint1 = (TextView) findViewById(R.id.tv_hint1);
        tvHint2 = (TextView) findViewById(R.id.tv_hint2);
        btnNext.setOnClickListener(this);
    }

    private void openCoursePage() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_title", getString(R.string.select_course));
        bundle.putString("intent_key_url", webUrl);
        bundle.putBoolean("intent_key_is_show_toolbar", true);
        // Request code 100 is not checked in onActivityResult, which looks only at the result
        // code.
        getCommonPperation().startActivityForResultWithBundle(WebViewActivity.class,100,bundle);
    }


    private void updateViews() {
        btnNext.setText(getString(R.string.go_can_select_course));
        ivAvatar.setImageResource(R.drawable.pic_xuanzekexuankecheng);
        if (courseName != null){
            tvHint1.setText(courseName);
        }
        btnNext.setVisibility(View.VISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_next:
                openCoursePage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {//关闭当前页面携带的code值
            if (data != null) {
                // A missing extra defaults to 0, so only an explicit 200 closes this screen.
                final int result_key_return_expect = data.getIntExtra("result_key_return_expect", 0);
                if (result_key_return_expect == 200) {//关闭当前页面
                    setResult(100);
                    finish();
                }
            }
        }
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult();
                handled = true;
                // Each branch reports its handled flag to VdsAgent before returning, so the
                // instrumentation call runs on both paths.
                VdsAgent.handleClickResult(new Boolean(handled));
                return handled;
            default:
                handled = super.onOptionsItemSelected(item);
                VdsAgent.handleClickResult(new Boolean(handled));
                return handled;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The 500 extra marks a close made by back or home, as opposed to the data-less close
        // forwarded from the web page.
        data.putExtra("result_key_return_finish_activity", 500);
        this.setResult(100, data);
        finish();
    }
}
