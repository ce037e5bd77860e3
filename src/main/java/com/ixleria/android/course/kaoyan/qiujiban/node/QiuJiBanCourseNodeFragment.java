/*
 * Shows the node list of one course and starts its downloads. onCreate copies the launch arguments
 * into fields. onActivityCreated asks GeneralCoursePresenter for the course and shows a loading
 * state. When message 10002 arrives, the loading state is hidden and the reply is handed to
 * refushFrement. Node clicks and the batch-download screen both carry the seasonId and productLine
 * read at start.
 */
package com.ixleria.android.course.kaoyan.qiujiban.node;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixleria.android.course.GeneralBaseCourseNodeFragment;
import com.ixleria.android.course.CoursePresenter2;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.DownloadPresenter;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.download.batchdownload.qiujiban.node.QiuJiBanCoursNodeDownLoadActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.UserHelper;

public class QiuJiBanCourseNodeFragment extends GeneralBaseCourseNodeFragment {
    private GeneralCoursePresenter presenter;
    private long userProductId;
    private String orderNo = "";
    private long productId;
    private long courseId;

    /**
     * Both values are read from the arguments, stamped onto every clicked node and put into the
     * batch-download bundle.
     */
    private int seasonId;
    private int productLine;

    public void onNodeClick(Object object) {
        doNodeClick((GeneralNode) object);
    }

    public static QiuJiBanCourseNodeFragment newInstance(Bundle bundle) {
        QiuJiBanCourseNodeFragment fragment = new QiuJiBanCourseNodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default: the ids stay 0 and orderNo stays the
        // empty string.
        if (getArguments() != null) {
            lastNodeId = getArguments().getLong("lastNodeId");
            userProductId = getArguments().getLong("user_product_id");
            orderNo = getArguments().getString("orderNo");
            productId = getArguments().getLong("product_id");
            courseId = getArguments().getLong("course_id");

            seasonId = getArguments().getInt("seasonId");
            productLine = getArguments().getInt("productLine");
        }

        initNodePresenter();
    }

    @Override
    protected int getProductType() {
        // This is the same code that loadCourseNodes passes as the first argument of
        // loadCourseDetailDefault.
        return 20001;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadCourseNodes();
        initNodePresenter();
    }

    private void loadCourseNodes() {
        // The presenter is made here, after the activity exists, and attached to this fragment as
        // its view.
        presenter = new GeneralCoursePresenter();
        presenter.attachView(this);

        showLoading();

        // isXuanXiuKe comes from the base fragment and chooses between loading by order number
        // and loading by courseId. The reply arrives as message 10002.
        if (!isXuanXiuKe) {
            presenter.loadCourseDetailDefault(20001, UserHelper.getUserId(), userProductId, productId, orderNo, false);
        } else {
            presenter.loadCourseInfo(UserHelper.getUserId(), userProductId, productId, courseId, false);
        }
    }

    @Override
    protected void initNodePresenter() {
        // Both node presenters are rebuilt and attached to this fragment. This runs from onCreate
        // and again from onActivityCreated, so each run replaces the previous instances.
        prsenter = new CoursePresenter2();
        prsenter.attachView(this);

        downLoadPresenter = new DownloadPresenter();
        downLoadPresenter.attachView(this);
    }

    @Override
    public void handleMessage(EventMessage message) {
        super.handleMessage(message);

        switch (message.what) {
            case 10002:
                // This ends the loading state begun in loadCourseNodes before the reply is drawn.
                // Other codes do nothing here beyond what the base class did with them.
                hideLoading();
                refushFrement((GeneralCourseResponse) message.obj);
                break;

            default:break;
        }
    }

    @Override
    public void doNodeClick(GeneralNode node) {
        // The node gets this course's season and product line before the base handling sees it.
        node.seasonId = this.seasonId;
        node.productLine = this.productLine;

        super.doNodeClick(node);
    }

    /**
     * Queues the node of the given video for download, as its download button does.
     */
    public void queueVideo(Video video) {
        // Only the first node whose id equals video.nodeId is queued. A null video, or an id not
        // found in nodeList, queues nothing.
        for (GeneralNode node : nodeList) {
            if (video != null && node.getNodeId() == video.nodeId) {
                onBtnDownLoadClick(node);
                break;
            }
        }
    }

    /**
     * After the player has recorded progress, the nodes' learning state is read again.
     */
    public void updateState(boolean recorded, boolean isPlay) {
        // When recorded is false nothing is refreshed, and isPlay is never read.
        if (recorded) {
            refushCourseState();
        }
    }

    @Override
    public void onDownLoadClick() {
        // Only five fields of mCurrentCourse are copied into a fresh GeneralCourse, which is sent
        // as current_select_course. mCurrentCourse must already be set when this runs.
        GeneralCourse generalCourse = new GeneralCourse();
        generalCourse.setUserId(mCurrentCourse.getUserId());
        generalCourse.setUserProductId(mCurrentCourse.getUserProductId());
        generalCourse.setId(mCurrentCourse.getId());
        generalCourse.setCourseId(mCurrentCourse.getCourseId());
        generalCourse.setLearningSubjectId(mCurrentCourse.getLearningSubjectId());


        Bundle bundle = new Bundle();
        bundle.putInt("seasonId", this.seasonId);
        bundle.putInt("productLine", this.productLine);
        bundle.putSerializable("current_select_course", generalCourse);
        getCommonPperation().startActivity(QiuJiBanCoursNodeDownLoadActivity.class, bundle);
    }

    @Override
    public String getShareTimes() {
        // Share times are returned only when the share state for this order and product equals 1.
        // Any other state gives the empty string.
        return UserHelper.getShareState(orderNo, productId) == 1 ?
                UserHelper.getShareTimes(orderNo, productId) : "";
    }
}
