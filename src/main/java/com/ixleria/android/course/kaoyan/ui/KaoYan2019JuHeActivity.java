/*
 * Hosts the 2019 course list fragment under a 2019 countdown title and reports the KAOYAN_2019
 * download product type. It provides openChooseWebPage, which the fragment calls to open the
 * subject selection page.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.os.Bundle;

import com.ixleria.android.R;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class KaoYan2019JuHeActivity extends KaoYanJuHeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView is only used after super.onCreate has returned.
        title = getString(R.string.kaoyan_2019_count_down);
        titleView.setText(title);
    }

    @Override
    public void readExtras(Bundle extras) {
        // The extras are ignored. replace swaps out any fragment already in framelayout for the
        // new one.
        courseFragment = KaoYan2019CourseFragment.initRecyclerView();
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, courseFragment).commit();
    }

    @Override
    public void showChooseSubject(String url) {

    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    /**
     * Opens WebViewActivity for a result with request code 100, passing the URL, a select-course
     * title and a visible toolbar.
     */
    public void openChooseWebPage(String chooseUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", chooseUrl);
        bundle.putString("intent_key_title", getString(R.string.select_course));
        bundle.putBoolean("intent_key_is_show_toolbar", true);

        getCommonPperation().openActivityForResult(WebViewActivity.class, 100, bundle);
    }

    @Override
    public int getCourseType() {
        return IxleriaDownLoadProductType.KAOYAN_2019.code;
    }
}
