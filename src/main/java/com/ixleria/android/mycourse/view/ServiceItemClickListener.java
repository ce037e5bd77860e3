package com.ixleria.android.mycourse.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.greendao.dao.CourseService;

import java.util.List;
import java.util.function.Supplier;

/**
 * A tap on a service row opens the service's web page (action type 2), as the course service list
 * of the course screens does; a service the app can't open shows "not supported". The rows are
 * the fragment's list of services as it stands at the tap.
 */
public class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    private final Fragment fragment;
    private final Supplier<List<CourseService>> services;

    public ServiceItemClickListener(SharkCourseServiceFragment fragment) {
        this(fragment, () -> fragment.courses);
    }

    ServiceItemClickListener(Fragment fragment, Supplier<List<CourseService>> services) {
        this.fragment = fragment;
        this.services = services;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseService service = services.get().get(position);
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
