/*
 * Recorded-course tab. After the activity is created, it asks for the course detail of product
 * type 20002, using the inherited userProductId, productId and orderNo, and binds the reply with
 * refushData on message 10002. Opening a course goes through startPlay to
 * QiuJiBanCourseNodeActivity.
 */
package com.ixleria.android.course.kaoyan.qiujiban.course;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseFragment;
import com.ixleria.android.course.kaoyan.qiujiban.node.QiuJiBanCourseNodeActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.utils.UserHelper;

public class QiuJiBanCourseFragment extends GeneralCourseFragment implements BaseView {
    protected GeneralCoursePresenter presenter;


    public static QiuJiBanCourseFragment newInstance(Bundle bundle) {
        QiuJiBanCourseFragment fragment = new QiuJiBanCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new presenter is made and attached each time onActivityCreated runs.
        presenter = new GeneralCoursePresenter();
        presenter.attachView(this);
        showLoading();
        presenter.loadCourseDetailDefault(20002, UserHelper.getUserId(), userProductId, productId, orderNo, true);
    }

    @Override
    public void toast(String msg) {
        IxleriaApp.toast(msg);
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) { // 需要处理的事件
            case 10002:
                // The loading indicator shown before the request is hidden when the reply arrives.
                hideLoading();
                // The payload goes to refushData as is, including null, and every 10002 message
                // rebinds the list.
                refushData((GeneralCourseResponse) message.obj);
                break;
            default:
                break;
        }
    }

    //跳转节点界面
    @Override
    protected void startPlay(Bundle arguments) {
        // The arguments are passed to the node screen exactly as received.
        getCommonPperation().startActivity(QiuJiBanCourseNodeActivity.class, arguments);
    }
}
