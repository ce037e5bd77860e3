/*
 * Shows an overdue course's name under the shared course-tab title, read from the launching
 * intent's "title" extra; it offers no actions.
 */
package com.ixleria.android.home.course.unavailable;

import android.os.Bundle;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;

public class OverdueActivity extends BaseActivity {

    private String courseName;
    private TextView courseNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras, since getExtras() is used without a null check.
        courseName = getIntent().getExtras().getString("title");
        initViews();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_overdue;
    }

    private void initViews () {
        getCommonPperation().setTitle2(getString(R.string.tab_course_title));
        courseNameView = (TextView) findViewById(R.id.txt_course_name);
        courseNameView.setText(courseName);
    }
}
