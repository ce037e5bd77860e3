/*
 * Hosts a course node screen: it reads the product id and order number from the launch extras,
 * puts the node list fragment in the bottom container, and forwards player callbacks (play,
 * re-download, feedback, video list, node selection) to that fragment. Loading takes two steps.
 * The fragment calls requestCourse once the activity exists, and a 10002 message then carries the
 * course response that is handed to the fragment. A message 3 stores a recommendation and requests
 * the course again through the second presenter, and the next valid 10002 then shows a dialog
 * whose button reports the recommended node.
 */
package com.ixleria.android.chuguo.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.chuguo.ChuGuoDownloadPresenter;
import com.ixleria.android.chuguo.ChuGuoDownloadPresenterImpl;
import com.ixleria.android.R;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.course.CourseNodeBaseActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.player.VideoProgressSaver;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.UserHelper;

/**
 * 出国考通系统课 课程节点 容器
 */

public class ChuGuoCourseNodeActivity extends CourseNodeBaseActivity<ChuGuoNode> {
    /**
     * Read from the "product_id" extra and passed with both the initial course request and the
     * message-3 reload.
     */
    private long productId;
    private String orderNo = "";
    private ChuGuoCourseNodeFragment fragment;
    private ChuGuoDownloadPresenter coursePresenter;
    private ChuGuoCourseResponse courseResponse;
    /**
     * Set by message 3 and cleared only after a valid response has been loaded, so the
     * recommendation dialog waits for a usable course.
     */
    private boolean pendingRecommend = false;
    private String recommendMessage = "";
    private String recommendNodeId = "";
    private ChuGuoDownloadPresenter nodePresenter;

    @Override
    protected BasePlayerPresenter getPlayerPresenter() {
        // Each call builds a new VideoProgressSaver rather than reusing one.
        return new VideoProgressSaver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the launch intent has extras. If "orderNo" is missing, getString returns null
        // and replaces the empty default.
        productId = getIntent().getExtras().getLong("product_id");
        orderNo = getIntent().getExtras().getString("orderNo");

        // nodePresenter serves recommendation queries, updates and the message-3 reload, while
        // coursePresenter handles the first course request; both are attached to this activity as
        // their view.
        nodePresenter = new ChuGuoDownloadPresenterImpl();
        nodePresenter.attachView(this);

        initFragment();
    }

    private void initFragment() {
        // The fragment gets the same extras, so it reads currentPosition, lastNodeId, product_id
        // and orderNo from them.
        fragment = ChuGuoCourseNodeFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_bottom, fragment).commit();
    }

    /**
     * Called by the fragment from onActivityCreated. Each call detaches any earlier
     * coursePresenter before making a new one, so at most one course request presenter stays
     * attached.
     */
    public void requestCourse() {
        showLoading();
        if (coursePresenter != null) {
            coursePresenter.detachView();
        }
        coursePresenter = new ChuGuoDownloadPresenterImpl();
        coursePresenter.attachView(this);

        coursePresenter.requestDownload(UserHelper.getUserId(), userProductId, productId, orderNo, true);
    }

    @Override
    public VideoList getVideoList2() {
        return fragment.buildVideoList(mCurVideo);
    }

    @Override
    public void playVideo(Video video) {
        fragment.openVideoNode(video);
    }

    @Override
    public void reDownLoad(Video video) {
        fragment.reDownLoad(video);
    }

    @Override
    public void feedBack() {
        fragment.feedBack();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The course id is turned into a string by concatenation before the recommendation query.
        nodePresenter.queryRecommend(fragment.currentCourseId() + "");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        BaseApplication.toast(message);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void playNode(boolean direct, boolean course) {
        fragment.selectNode(direct, course);
    }

    @Override
    public void handleMessage(final EventMessage message) {
        switch (message.what) {
            case 3:
                // Message 3 carries the recommendation text in obj and the node id in extra, both
                // kept until the reloaded course arrives.
                recommendMessage = (String) message.obj;
                recommendNodeId = (String) message.extra;
                pendingRecommend = true;

                nodePresenter.requestDownload(UserHelper.getUserId(), userProductId, productId, orderNo, true);
                break;
            case 10002:
                hideLoading();
                courseResponse = (ChuGuoCourseResponse) message.obj;
                // Loading is hidden even for an empty response, but breaking here skips loadCourse
                // and leaves pendingRecommend set for the next response.
                if (courseResponse == null || courseResponse.getObj() == null || courseResponse.getObj().getModules() == null)
                    break;
                fragment.loadCourse(courseResponse);

                if(pendingRecommend) {
                    // Cleared before the dialog is built, so each message 3 produces at most one
                    // dialog.
                    pendingRecommend = false;
                    NormalDialog dialog = new NormalDialog.Builder()
                            .setMode(2)
                            .setMessage(getString(R.string.push_recommend_head) + "\n" + recommendMessage)
                            .setPositiveText(getString(R.string.video_know))
                            .setMessageGravity(Gravity.LEFT)
                            .setPositiveClickListener(new View.OnClickListener(){
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    // Reports the node id saved from message 3, not anything taken
                                    // from the current response.
                                    nodePresenter.updateRecommend(recommendNodeId);
                                }
                            })
                            .build(ChuGuoCourseNodeActivity.this);
                    // Dialog instances are shown through VdsAgent.showDialog; any other
                    // NormalDialog uses its own show().
                    if(dialog instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) dialog);
                    } else {
                        dialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refushPlayList() {
        fragment.refushCourseState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(nodePresenter != null) {
            // Nulled after detaching so the presenter is not left attached to a destroyed
            // activity.
            nodePresenter.detachView();
            nodePresenter = null;
        }

        if(coursePresenter != null) {
            coursePresenter.detachView();
            coursePresenter = null;
        }
    }

}
