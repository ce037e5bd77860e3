package com.ixleria.android.mycourse.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.greendao.dao.CourseService;

/**
 * A tap on a row of the old-class services tab opens the service's web page (action type 2), as
 * the other course services tabs do; a service the app can't open shows "not supported".
 */
class CourseServiceItemClickListener implements AdapterView.OnItemClickListener {
    private final IxleriaCourseServiceFragment fragment;

    CourseServiceItemClickListener(IxleriaCourseServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseService service = fragment.courseServices.get(position);
        if (!service.isSupport() || service.getActionType() != 2) {
            BaseApplication.toast(R.string.not_support);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("intent_key_url", service.getWapUrl());
        intent.putExtra("intent_key_title", service.getName());
        fragment.startActivity(intent);
    }
}
