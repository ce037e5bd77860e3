/*
 * Shows one product's course outline through the inherited GeneralCourseFragment UI, using a
 * GeneralCoursePresenter that exists between onActivityCreated and onDestroy. loadData shows the
 * loading state and asks the presenter for data. handleMessage takes event 10002, stores the
 * course id, last node and last subject in the inherited fields, and renders the response. It then
 * tells the hosting ZTCAllCourseActivity whether to show the select-course button. Tapping a node
 * opens ZTCCourseNodeActivity.
 */
package com.ixleria.android.zhitongche.allcourse;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixleria.android.course.generalcourse.BaseGeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseFragment;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.zhitongche.ZTCCourseNodeActivity;

public class ZTCAllLuBoCourseFragment extends GeneralCourseFragment  implements BaseView {
    protected BaseGeneralCoursePresenter presenter;



    public static ZTCAllLuBoCourseFragment newInstance(Bundle args) {
        ZTCAllLuBoCourseFragment fragment = new ZTCAllLuBoCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new GeneralCoursePresenter();
        presenter.attachView(this);
        // The first load happens here because presenter is created just above; loadData
        // dereferences presenter, so it must not run before this point or after onDestroy.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    public void loadData() {
        showLoading();
        // Uses the inherited userProductId, productId and orderNo fields together with the current
        // user id.
        presenter.loadCourseDetailDefault(20005, AppPrefs.getUserId(), userProductId, productId, orderNo,true);
    }


    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(EventMessage event) {

        switch (event.what) {
            case 10002:
                hideLoading();
                GeneralCourseResponse courseResponse = (GeneralCourseResponse) event.obj;
                if (courseResponse != null && courseResponse.getObj() != null) {
                    courseId = courseResponse.getObj().getCourseId();
                    lastNodeId =courseResponse.getObj().getLastNodeId();
                    lastLearningSubjectId = courseResponse.getObj().getLastLearningSubjectId();
                }
                // The response goes to refushData even when it or its obj is null, which only
                // skips the field updates above.
                refushData(courseResponse);
                // The cast requires the host to be ZTCAllCourseActivity, and the getActivity check
                // skips the call when the fragment is detached.
                if(courseResponse != null && courseResponse.getObj() != null && getActivity() != null)
                {
                    ((ZTCAllCourseActivity)getActivity()).setSelectCourseVisible(courseResponse.getObj().isCanReChoose(), courseResponse.getObj().getChooseUrl());
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void startPlay(Bundle bundle) {
        getCommonPperation().startActivity(ZTCCourseNodeActivity.class, bundle);
    }

    /**
     * Called by the host's onRestart to move the resume point to the locally recorded node.
     */
    public void setLastNodeId(long nodeId) {
        this.lastNodeId = nodeId;
    }
}
