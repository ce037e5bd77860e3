/*
 * Course list tab that loads course detail for product type 20011 through a GeneralCoursePresenter
 * and lets the GeneralCourseFragment base display it. The presenter is created and the request
 * sent in onActivityCreated, and released in onDestroy; the response arrives in handleMessage as
 * event 10002, which stores the course and last-learned ids before refreshing. Starting playback
 * opens CGBJCourseNodeActivity, and the host activity updates lastNodeId through refushLastNodeId.
 */
package com.ixleria.android.chuguobj.allcourse;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixleria.android.course.generalcourse.BaseGeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseFragment;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

public class CGBJLuboCourseFragment extends GeneralCourseFragment implements BaseView {
    protected BaseGeneralCoursePresenter presenter;

    public static CGBJLuboCourseFragment newInstance(Bundle bundle) {
        CGBJLuboCourseFragment fragment = new CGBJLuboCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A presenter left from an earlier onActivityCreated is detached first so only one
        // presenter stays attached to this view.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = new GeneralCoursePresenter();
        presenter.attachView(this);
        requestServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    public void requestServer() {
        // Needs presenter to be set, that is after onActivityCreated and before onDestroy; the
        // loading indicator is hidden again when event 10002 arrives.
        showLoading();
        presenter.loadCourseDetailDefault(20011, AppPrefs.getUserId(), userProductId, productId, orderNo, true);
    }


    @Override
    public void toast(String msg) {
        getCommonPperation().toast(msg);
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            case 10002://查询课程时分发最后学习的nodeID
                hideLoading();
                GeneralCourseResponse response = (GeneralCourseResponse) message.obj;
                // The ids are stored before refushData is called so they are already current while
                // it runs.
                courseId = response.getObj().getCourseId();
                lastNodeId = response.getObj().getLastNodeId();
                lastLearningSubjectId = response.getObj().getLastLearningSubjectId();
                refushData(response);
                break;
            default:
                break;
        }
    }


    @Override
    protected void startPlay(Bundle bundle) {
        getCommonPperation().openActivity(CGBJCourseNodeActivity.class, bundle);
    }


    public void refushLastNodeId(long nodeId) {
          // Only the stored id changes; nothing is redrawn here.
          this.lastNodeId = nodeId;
     }
 }
