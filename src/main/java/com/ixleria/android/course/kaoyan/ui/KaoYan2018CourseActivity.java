package com.ixleria.android.course.kaoyan.ui;

import android.os.Bundle;

import com.ixleria.android.R;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class KaoYan2018CourseActivity extends KaoYanJuHeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, which must already have created titleView and serviceViewPager.
        title = getString(R.string.kaoyan_2018_count_down);
        titleView.setText(title);
        serviceViewPager.setIs2018KaoYan(true);
    }

    @Override
    public void readExtras(Bundle savedInstanceState) {
        courseFragment = KaoYan2018CourseFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, courseFragment).commit();
    }

    @Override
    public int getCourseType() {
        // Downloads started from this screen are tagged with the KAOYAN_2018 product type.
        return IxleriaDownLoadProductType.KAOYAN_2018.code;
    }

    public void onTitleSet(String title) {

    }

    @Override
    public void showChooseSubject(String url) {
        // A subject is chosen in the course list's product dialog.
    }
}
