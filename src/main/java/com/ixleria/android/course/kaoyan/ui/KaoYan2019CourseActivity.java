/*
 * Shows the 2019 course screen. After the base onCreate it sets the kaoyan_2019_count_down title,
 * and setupFragment places KaoYan2019CourseFragment in framelayout. openWebPage starts a
 * WebViewActivity for a course-selection page with request code 100.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.os.Bundle;

import com.ixleria.android.R;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class KaoYan2019CourseActivity extends KaoYanJuHeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countDownTitle = getString(R.string.kaoyan_2019_count_down);
        countDownView.setText(countDownTitle);
    }

    @Override
    public void setupFragment(Bundle savedInstanceState) {
        courseFragment = KaoYan2019CourseFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, courseFragment).commit();
    }

    public void openWebPage(String url) {
        // The bundle carries the url, the select_course title and a flag to show the toolbar. The
        // result returns under request code 100.
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", getString(R.string.select_course));
        bundle.putBoolean("intent_key_is_show_toolbar", true);
        getCommonPperation().openActivityForResult(WebViewActivity.class, 100, bundle);
    }

    @Override
    public int getProductType() {
        return IxleriaDownLoadProductType.KAOYAN_2019.value;
    }

    @Override
    public void onTitleSet(String title) {

    }
}
