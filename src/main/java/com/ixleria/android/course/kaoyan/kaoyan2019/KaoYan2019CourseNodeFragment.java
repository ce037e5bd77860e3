/*
 * Shows the lessons (nodes) of one subject of a course product and lets the user download or open
 * them. onCreate reads the order and product ids from the arguments. Once the activity exists,
 * requestCourses asks for the course detail. When message 10002 brings the reply, one subject is
 * chosen and its nodes go to the inherited nodeList. The remembered node id is then set, and
 * getNodeList shows the list. The base class holds the shared state (nodeList, mCurrentCourse,
 * lastNodeId, process). A node tap goes through onBtnDownLoadClick, which starts, pauses or opens
 * the node depending on its download state.
 */
package com.ixleria.android.course.kaoyan.kaoyan2019;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixleria.android.course.CoursePresenter2;
import com.ixleria.android.course.GeneralBaseCourseNodeFragment;
import com.ixleria.android.course.generalcourse.DownloadPresenter;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.download.general.node.GeneralCoursNodeDownLoadActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.UserHelper;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.stats.StatsAgent;

public class KaoYan2019CourseNodeFragment extends GeneralBaseCourseNodeFragment {

    /**
     * Set from the "orderNo" argument in onCreate. It is used for the course request and the share
     * lookup; if the key is absent, Bundle gives null.
     */
    private String orderNo;

    private long productId;

    private long userProductId;

    /**
     * Copied onto each node before its download starts, and into the bundle for the download
     * screen. An absent key gives 0.
     */
    private  int seasonId;

    private int productLine;

    /**
     * A new presenter is made and attached on every requestCourses call.
     */
    private GeneralCoursePresenter presenter;

    /**
     * Holds the last 10002 reply. Both choose methods read it, so they run only after
     * handleMessage has stored it and checked it for null.
     */
    private GeneralCourseResponse courseResponse;

    public static KaoYan2019CourseNodeFragment newInstance(Bundle bundle) {
        KaoYan2019CourseNodeFragment fragment = new KaoYan2019CourseNodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.orderNo = getArguments().getString("orderNo");
        this.productId = getArguments().getLong("product_id");
        this.seasonId = getArguments().getInt("seasonId");
        this.productLine = getArguments().getInt("productLine");
        this.userProductId = getArguments().getLong("user_product_id");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request starts only after the activity is created; showLoading is shown until
        // handleMessage gets 10002.
        requestCourses();
    }

    @Override
    protected int getProductType() {
        // The same product type is passed as the first argument of loadCourseDetailDefault.
        return 20002;
    }

    @Override
    protected void initNodePresenter() {
        // prsenter and downLoadPresenter are fields of the base class; both take this fragment as
        // their view.
        prsenter = new CoursePresenter2();
        prsenter.attachView(this);
        downLoadPresenter = new DownloadPresenter();
        downLoadPresenter.attachView(this);
    }

    private void requestCourses() {
        presenter = new GeneralCoursePresenter();
        presenter.attachView(this);

        showLoading();
        presenter.loadCourseDetailDefault(20002,
                UserHelper.getUserId(),
                userProductId,
                productId,
                orderNo,
                true);
    }

    @Override
    public void handleMessage(EventMessage message) {
        super.handleMessage(message);

        switch (message.what) {
            case 10002:
                hideLoading();
                courseResponse = (GeneralCourseResponse) message.obj;
                // If the payload, its obj or its course list is null, only the loading indicator
                // is hidden.
                if (courseResponse != null && courseResponse.getObj() != null && courseResponse.getObj().getCourses() != null) {

                    //已有节点时不再刷新
                    if (nodeList.size() > 0)
                        return;
                    leafNodeUrlDefs = courseResponse.getObj().getLeafNodeUrlDefs();

                    courseList = courseResponse.getObj().getCourses();
                    // With process at exactly 100, the last subject that has nodes is taken; with
                    // any other value, the learning record decides.
                    if (process == 100) {
                        //取最后一个有节点的科目
                        chooseLastCourseWithNodes();
                    } else {
                        chooseLearningCourse();
                    }
                    // mCurrentCourse is not cleared before choosing. When nothing matches, it
                    // keeps any earlier value, or stays null and no node is selected.
                    if (mCurrentCourse != null) {
                        nodeList = mCurrentCourse.getNodes();

                        // This lookup is keyed by the chosen course's user, user product and
                        // course id. It uses queryLastCourseId, unlike the product-level
                        // queryLastLearing in chooseLearningCourse, and it overwrites the
                        // lastNodeId that was set there.
                        LastLearning lastLearning = new LastLearning(
                                mCurrentCourse.getUserId(),
                                mCurrentCourse.getUserProductId(),
                                mCurrentCourse.getCourseId())
                                .queryLastCourseId();
                        //根据lastLearning选择即将学习的节点

                        lastNodeId = lastLearning.getNodeId();
                        lastLearningSubjectId = lastLearning.getLearningSubjectId();
                        // A remembered node from another subject is dropped: with 0 the node list
                        // (getNodeList, message 10013) selects the first node.
                        if (lastLearningSubjectId != mCurrentCourse.getLearningSubjectId()) {
                            lastNodeId = 0;
                        }

                        // getNodeList reads the nodeList and lastNodeId set just above.
                        getNodeList();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择用户正在学习的科目；没有学习记录时选择第一个有节点的科目
     */
    private void chooseLearningCourse() {
        LastLearning lastLearning = new LastLearning(
                UserHelper.getUserId(),
                courseResponse.getObj().getProductId(),
                courseResponse.getObj().getCourseId())
                .queryLastLearing();
        // When a course is chosen, handleMessage replaces this value with the result of its own
        // lookup.
        lastNodeId = lastLearning.getNodeId();
        // A local variable; the field lastLearningSubjectId is assigned only in handleMessage.
        long learningSubjectId = lastLearning.getLearningSubjectId();
        // With a record, the subject ids are matched. Example: record 7 and subjects 3 and 7
        // select the second. If no subject has id 7, nothing is chosen, and the code does not fall
        // back to the first subject with nodes.
        if (learningSubjectId > 0) {
            for (GeneralCourse kaoYanCourse : courseResponse.getObj().getCourses()) {
                if (kaoYanCourse.getLearningSubjectId() == learningSubjectId) {
                    mCurrentCourse = kaoYanCourse;
                    return;
                }
            }
        }
        else {
            // With no record (subject id 0 or less), the first subject whose node list is non-null
            // and non-empty is taken.
            for (GeneralCourse kaoYanCourse : courseResponse.getObj().getCourses()) {
                if (kaoYanCourse.getNodes() != null && kaoYanCourse.getNodes().size() > 0) {
                    mCurrentCourse = kaoYanCourse;
                    break;
                }
            }
        }
    }

    /**
     * 选择最后一个有节点的科目
     */
    private void chooseLastCourseWithNodes() {
        // Scans from the end so the first hit is the last course with a non-empty node list. If no
        // course has nodes, mCurrentCourse is left as it was.
        for (int i = courseResponse.getObj().getCourses().size() - 1; i >= 0; i--) {
            // Example: subjects A (2 nodes), B (empty), C (null). C is skipped at i=2 and B at
            // i=1, so A is chosen at i=0.
            GeneralCourse kaoYanCourse = courseResponse.getObj().getCourses().get(i);
            if (kaoYanCourse.getNodes() != null && kaoYanCourse.getNodes().size() != 0) {
                mCurrentCourse = kaoYanCourse;
                break;
            }
        }
    }

    @Override
    public void onBtnDownLoadClick(GeneralNode node) {
        // Season and product line are stamped on the node before any branch, whatever its state.
        node.seasonId = this.seasonId;
        node.productLine = this.productLine;
        // A state of -1, PAUSED or ERROR starts a new download. COMPLETE opens the node. WAIT or
        // STARTED pauses it. Any other state only redraws the list.
        if (node.downLoadState == -1 || node.downLoadState == DownLoadTaskState.PAUSED.code || node.downLoadState == DownLoadTaskState.ERROR.code) {
            // When downloading is not allowed, the method returns before the list is redrawn.
            if (isAllowDownLoad()) {
                downLoadPresenter.startDownLoad(node, isXuanXiuKe);
                // The state is set to WAIT locally, so the next tap takes the pause branch.
                node.downLoadState = DownLoadTaskState.WAIT.code;
            } else {
                return;
            }
        }else if (node.downLoadState == DownLoadTaskState.COMPLETE.code) {
            doNodeClick(node);
        }else if (node.downLoadState == DownLoadTaskState.WAIT.code || node.downLoadState == DownLoadTaskState.STARTED.code) {
            downLoadPresenter.pauseDownLoad(node);
            // The state is set to PAUSED locally, so the next tap restarts the download.
            node.downLoadState = DownLoadTaskState.PAUSED.code;
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onNodeClick(Object node) {
        // A whole-row tap goes the same way as the download button. A node that is not a
        // GeneralNode throws ClassCastException.
        onBtnDownLoadClick((GeneralNode) node);
    }

    @Override
    public void onDownLoadClick() {
        // Nothing happens until a subject has been chosen.
        if (mCurrentCourse != null) {
            // Only the ids and subject id are copied into a new GeneralCourse; the nodes are not
            // passed on.
            GeneralCourse course = new GeneralCourse();
            course.setUserId(mCurrentCourse.getUserId());
            course.setUserProductId(mCurrentCourse.getUserProductId());
            course.setId(mCurrentCourse.getId());
            course.setCourseId(mCurrentCourse.getCourseId());
            course.setLearningSubjectId(mCurrentCourse.getLearningSubjectId());
            Bundle bundle = new Bundle();
            bundle.putInt("seasonId", this.seasonId);
            bundle.putInt("productLine", this.productLine);
            bundle.putSerializable("current_select_course", course);
            getCommonPperation().startActivity(GeneralCoursNodeDownLoadActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatsAgent.flush();
    }

    @Override
    public String getShareTimes() {
        // Share times are returned only when the share state is 1; any other state gives an empty
        // string.
        if (UserHelper.getShareState(orderNo, productId) == 1) {
            return UserHelper.getShareTimes(orderNo, productId);
        }
        else {
            return "";
        }
    }

}
