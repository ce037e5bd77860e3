/*
 * Turns a row tap into an Intent for WebViewActivity, built from the service at that position, and
 * starts it from the owning fragment, which supplies both the list and the Activity context.
 */
package com.ixleria.android.generalcourse.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.greendao.dao.Green_GeneralCourseService;

/** A tap on a service row opens the service's web page, titled with its type. */
class CourseServiceItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Read on every tap for its services list, its activity and startActivity.
     */
    private final GeneralCourseServiceFragment fragment;

    CourseServiceItemClickListener(GeneralCourseServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes fragment.services directly, so that list must hold the rows in the
        // order the adapter shows them.
        Green_GeneralCourseService service = fragment.services.get(position);
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        // The URL and title go in as string extras; the receiving activity has to read the same
        // keys.
        intent.putExtra("intent_key_url", service.getWapUrl());
        intent.putExtra("intent_key_title", service.getType());
        fragment.startActivity(intent);
    }
}
