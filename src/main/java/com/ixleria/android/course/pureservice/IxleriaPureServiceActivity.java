/*
 * Lists the services of one account and opens any tapped service as a web page. onCreate reads the
 * account_id extra and asks the presenter for the list; handleMessage puts the reply's service
 * list into the adapter, and onItemClick opens the chosen entry's wapUrl in WebViewActivity with
 * its name as title.
 */
package com.ixleria.android.course.pureservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixleria.android.course.model.IxleriaServiceList;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.webview.WebViewActivity;

/**
 * 精品课、鲨课全部服务
 */
public class IxleriaPureServiceActivity extends PureServiceActivity {

    private long accountId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong gives 0 if the extra is missing, and that 0 is passed straight to
        // loadServiceList.
        accountId = getIntent().getExtras().getLong("account_id");
        showLoading();
        presenter.loadServiceList(accountId);
    }


    @Override
    public void onItemClick(View view, int position) {
        // 打开H5
        CourseServiceModel courseServiceModel = services.get(position);
        Bundle data = new Bundle();
        data.putString("intent_key_url", courseServiceModel.getWapUrl());
        data.putString("intent_key_title", courseServiceModel.getName());
        getCommonPperation().startActivityWithBundle(WebViewActivity.class, data);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }


    @Override
    public void handleMessage(EventMessage event) {
        switch (event.what) {
            case 10002:
                hideLoading();
                IxleriaServiceList generalCourseResponse = (IxleriaServiceList) event.obj;
                // Each level is null-checked, so a reply without a service list hides the loading
                // view and leaves the old list shown.
                if (generalCourseResponse != null && generalCourseResponse.getObj() != null && generalCourseResponse.getObj().getServiceList() != null){
                    services = generalCourseResponse.getObj().getServiceList();
                    adapter.setServices(services);
                }
                break;
        }
    }
}
