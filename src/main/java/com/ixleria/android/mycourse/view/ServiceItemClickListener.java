package com.ixleria.android.mycourse.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.greendao.dao.CourseService;

/**
 * A tap on a service row opens the service's web page (action type 2), as the course service list
 * of the course screens does; a service the app can't open shows "not supported".
 */
public class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    private final SharkCourseServiceFragment fragment;

    public ServiceItemClickListener(SharkCourseServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseService service = fragment.courses.get(position);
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
