package com.ixleria.android.course.kaoyan.ui;

import android.os.Bundle;

import com.ixleria.android.R;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class KaoYan2018CourseActivity extends KaoYanJuHeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, which must already have created countDownView and headerView.
        countDownTitle = getString(R.string.kaoyan_2018_count_down);
        countDownView.setText(countDownTitle);
        headerView.setIs2018KaoYan(true);
    }

    @Override
    public void setupFragment(Bundle savedInstanceState) {
        courseFragment = KaoYan2018CourseFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, courseFragment).commit();
    }

    @Override
    public int getProductType() {
        // Downloads started from this screen are tagged with the KAOYAN_2018 product type.
        return IxleriaDownLoadProductType.KAOYAN_2018.value;
    }

    @Override
    public void onTitleSet(String title) {

    }
}
