/*
 * Shows the unit tree of one old-class course and reacts to taps on it. The activity hands over a
 * loaded IxleriaResponse through handleResponse, which picks the course matching service_id and
 * passes its units to NodePresenter.loadNodeList. Further results arrive as EventMessage codes in
 * handleMessage: 10013 brings a node list, 10014 an exam URL and 10008 a node to reset. Taps route
 * through onNodeClick into exam loading, video playback behind network checks, or plain selection;
 * download buttons route into a small state machine in toggleDownLoad. lastNodeId, nodeList,
 * currentCourse and the adapter's selected id are shared state that each action updates together.
 */
package com.ixleria.android.oldclass.node;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseNodeBaseFragment;
import com.ixleria.android.course.adapter.CourseNodeAdapter;
import com.ixleria.android.download.batchdownload.ixleria.node.IxleriaCoursNodeDownLoadActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.oldclass.play.OldClassFullPlayActivity;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Node list for one old-class course. Every Object callback casts to IxleriaNode, so any other
 * type throws ClassCastException.
 */
public class IxleriaCourseNodeFragment extends CourseNodeBaseFragment implements CourseNodeAdapter.CourseNodeListener {
    /**
     * Read from the arguments in onCreate. handleResponse compares it with each course's
     * serviceId.
     */
    private long serviceId;
    //学习进度
    private int progressPercent;
    private NodePresenter nodePresenter;
    /**
     * Id of the last learned unit. It starts from the lastUnitId argument and moves to each node
     * that is opened or selected; getLastNodeId hands it to the base fragment.
     */
    private long lastNodeId;
    private List<IxleriaCourse> courseList = new ArrayList<>();
    /**
     * Set in handleResponse and null before that. Until then openDownloadManager does nothing and
     * refushCourseState passes null to the presenter.
     */
    private IxleriaCourse currentCourse;

    public static IxleriaCourseNodeFragment newInstance(Bundle bundle) {
        IxleriaCourseNodeFragment fragment = new IxleriaCourseNodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The presenters are created only when arguments exist, so the fragment must come from
     * newInstance with a bundle. Every presenter call below assumes they were made.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            serviceId = getArguments().getLong("service_id");
            lastNodeId = getArguments().getLong("lastUnitId");
            initPresenters();
        }
    }

    /**
     * Creates a new IxleriaNodeAdapter over nodeList on each call and stores it in mAdapter. The
     * click and message handlers then update that adapter.
     */
    @Override
    public CourseNodeAdapter getAdapter() {
        mAdapter = new IxleriaNodeAdapter(getActivity(), nodeList);
        mAdapter.setListener(this);
        return mAdapter;
    }

    protected void initPresenters() {
        downLoadPresenter = new NodeDownloadPresenter();
        downLoadPresenter.attachView(this);
        nodePresenter = new NodePresenter();
        nodePresenter.attachView(this);
    }


    @Override
    public void refushCourseState() {
        nodePresenter.applyDownloadState(currentCourse, nodeList);
    }

    @Override
    public long getLastNodeId() {
        return lastNodeId;
    }

    /**
     * downloadProcess is the percentage DownloadUtils derives from the downloaded and total
     * amounts.
     */
    public void updateDownLoadInfo(IxleriaNode node, IxleriaDownLoadInfo info) {
        node.downLoadState = info.getPriority();
        node.downloadProcess = DownloadUtils.getPercent(info.getDownloadedAmount(), info.getTotalAmount());
    }

    public void updateDownLoadState(IxleriaNode node, com.download.DownloadTask downLoadInfo) {

    }

    /**
     * Forwards to the typed helper. The same cast-and-forward pattern runs through every Object
     * callback down to getLiveId.
     */
    @Override
    public void playWap(Object node) {
        playWapNode( (IxleriaNode) node);
    }

    @Override
    protected void playLive(Object node) {
       playLiveNode((IxleriaNode) node);
    }

    @Override
    protected String getShareTimes() {
        return "";
    }

    @Override
    public void onLeafNodeLongClick(View rootView, TreeNode treeNode, int selectPosition) {

    }


    @Override
    public void doNodeClick(Object node) {
        onNodeClick((IxleriaNode) node);
    }

    @Override
    public void onBtnDongTaiClick(Object node) {
        showRemark( (IxleriaNode) node);
    }

    @Override
    public void onBtnDownLoadClick(Object node) {
        startDownLoad( (IxleriaNode) node);
    }

    /**
     * select 为 true 时不检查仅 WiFi 下载的设置
     */
    @Override
    public void onBtnDownLoadClick(Object node, final boolean select) {
        downLoad( (IxleriaNode) node, select);
    }

    @Override
    public void onBtnOptionClick(Object node) {
        onOptionClick( (IxleriaNode) node);
    }

    @Override
    public void setDownLoadState(Object node, IxleriaDownLoadInfo loadInfo) {
        updateDownLoadInfo( (IxleriaNode) node, loadInfo);
    }

    @Override
    public void setDownLoadState(Object node, com.download.DownloadTask downLoadInfo) {
        updateDownLoadState( (IxleriaNode) node, downLoadInfo);
    }

    @Override
    protected void saveWebRecord(Object node) {
        saveLearningRecord( (IxleriaNode) node);
    }

    @Override
    protected void removeVideoPrompt(Object node) {
        showRemoveVideoDialog( (IxleriaNode) node);
    }

    @Override
    public void onDeleteClick(Object node) {
        onDelete( (IxleriaNode) node);
    }

    @Override
    public int getType(Object node) {
        return getCuType((IxleriaNode) node);
    }

    @Override
    public long getNodeId(Object node) {
        return getKnowledgeId((IxleriaNode) node);
    }

    @Override
    public long getProductId(Object node) {
        return getAccountId((IxleriaNode) node);
    }

    @Override
    public long getCourseId(Object node) {
        return getNodeCourseId((IxleriaNode) node);
    }

    @Override
    public long getLiveId(Object node) {
        return getNodeLiveId((IxleriaNode) node);
    }
    public long getNodeLiveId(IxleriaNode node) {
        return 0L;
    }

    public int getCuType(IxleriaNode node) {
        return node.getCu_type();
    }

    public long getAccountId(IxleriaNode node) {
        return node.getAccountId();
    }

    public long getKnowledgeId(IxleriaNode node) {
        return node.getKnowledgeId();
    }

    public long getNodeCourseId(IxleriaNode node) {
        return node.getCu_course_id();
    }

    /**
     * Stores this node as last learning for the current user, using the node's account id, course
     * id and cu_id, with 0L passed as the fourth value.
     */
    protected void saveLearningRecord(IxleriaNode node) {
        LastLearning lastLearning = new LastLearning(AppPrefs.getUserId(), getAccountId(node), getNodeCourseId(node), 0L, node.getCu_id());
        lastLearning.insert();
    }

    /**
     * 打开离线下载界面
     */
    public void openDownloadManager() {
        // Passes current_select_course as a new IxleriaCourse that carries only the user, account
        // and service ids of currentCourse, not the object itself.
        if (currentCourse != null) {
            IxleriaCourse course = new IxleriaCourse();
            course.setUserId(currentCourse.getUserId());
            course.setAccountId(currentCourse.getAccountId());
            course.setServiceId(currentCourse.getServiceId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("current_select_course", course);
            getCommonPperation().openActivity(IxleriaCoursNodeDownLoadActivity.class, bundle);
        }

    }


    @Override
    public void onLeafNodeClick(View rootView, TreeNode treeNode, int postion) {
        onNodeClick((IxleriaNode) treeNode.getData());
    }

    /**
     * Dispatches by cu_type. Types 3 and 4 load exam info, record the node and select it; type 0
     * with isVideo goes through the playback checks; any other type is only selected. Example: a
     * type 0 video that is not downloaded, on mobile data with Wi-Fi off, the free-flow flag off
     * and wifi-only playback on, shows the confirm dialog and plays with 3G/4G allowed only if the
     * user taps yes.
     */
    public void onNodeClick(IxleriaNode node) {
        if (node.getCu_type() == 3 || node.getCu_type() == 4) {
            nodePresenter.loadExamInfo(node);
            saveLearningRecord(node);
            mAdapter.setSelectedId(node.getCu_id());
            lastNodeId = node.getCu_id();
            mAdapter.notifyDataSetChanged();
        } else if (node.getCu_type() == 0 && node.getIsVideo()) {
            // All three checks apply only to nodes not fully downloaded, so a COMPLETE node always
            // falls through to playVideo. The order matters: no network is tested first, then
            // free-flow mobile data, then the wifi-only setting.
            if (node.downLoadState != DownLoadTaskState.COMPLETE.code && !AppUtils.isNetworkConnected()) {
                toast(getString(R.string.net_error));
            } else if (node.downLoadState != DownLoadTaskState.COMPLETE.code && !AppUtils.isWifiReady() && AppPrefs.getIsLiantongFree()) {
                startVideoPlayer(node, true);
            } else if (node.downLoadState != DownLoadTaskState.COMPLETE.code && AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                String hint = getString(R.string.no_wifi_play_hint);
                NormalDialog normal = new NormalDialog.Builder().setMessage(hint)
                        .setPositiveText(getString(R.string.dialog_yes))
                        .setNegativeText(getString(R.string.dialog_no))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                startVideoPlayer(node, true);
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                            }
                        })
                        .build(getContext());
                // A NormalDialog that is a Dialog is shown through VdsAgent.showDialog for
                // tracking; any other instance calls show directly.
                if (!(normal instanceof Dialog)) {
                    normal.show();
                } else {
                    VdsAgent.showDialog((Dialog) normal);
                }
            } else {
                playVideo(node);
            }
        } else {
            mAdapter.setSelectedId(node.getCu_id());
            lastNodeId = node.getCu_id();
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Button taps pass through the wifi-only check. The overload called with select true skips
     * that check.
     */
    public void startDownLoad(IxleriaNode node) {
        downLoad(node, false);
    }

    /**
     * Returns on a null node or when isAllowDownLoad refuses. Otherwise it toggles when select is
     * true, when wifi-only downloading is off, or when Wi-Fi is ready. On mobile data it toggles
     * only with the free-flow flag set, and otherwise shows the wifi-only prompt.
     */
    public void downLoad(IxleriaNode node, final boolean select) {
        if (node == null) {
            return;
        }
        if (!isAllowDownLoad()) {
            return;
        }
        if (select || !AppPrefs.getJustDownloadWithWifi() || AppUtils.isWifiReady()) {
            toggleDownLoad(node);
        } else {
            if (AppPrefs.getIsLiantongFree()) {
                IxleriaApp.toast("当前免流量，请放心下载");
                toggleDownLoad(node);
            } else {
                DialogManger.showPromptDialog(getActivity(), BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download),
                        BaseApplication.getBaseApplication().getString(R.string.dialog_know));
            }
        }
    }

    /**
     * Not downloaded (-1), PAUSED or ERROR starts a task and marks the node WAIT at once. COMPLETE
     * asks whether to remove the file. WAIT or STARTED pauses and marks PAUSED. Any other state
     * changes nothing, but the list is still refreshed. The local state is set without waiting for
     * the presenter, so the row changes immediately.
     */
    private void toggleDownLoad(IxleriaNode node) {
        if (node.downLoadState == -1 ||//未下载
                node.downLoadState == DownLoadTaskState.PAUSED.code ||//下载暂停
                node.downLoadState == DownLoadTaskState.ERROR.code) {//下载出错
            downLoadPresenter.startDownLoad(node, false);
            node.downLoadState = DownLoadTaskState.WAIT.code;
        } else if (node.downLoadState == DownLoadTaskState.COMPLETE.code) {//下载完成
            showRemoveVideoDialog(node);
        } else if (node.downLoadState == DownLoadTaskState.WAIT.code ||//等待下载
                node.downLoadState == DownLoadTaskState.STARTED.code) {//开启下载

            downLoadPresenter.pauseDownLoad(node);
            node.downLoadState = DownLoadTaskState.PAUSED.code;
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onOptionClick(IxleriaNode node) {
    }

    public void showRemark(IxleriaNode node) {
        DialogManger.showPromptDialog(getActivity(), node.getRemark(), getString(R.string.dialog_know));
    }

    public void onDelete(IxleriaNode node) {
        showRemoveVideoDialog(node);
    }

    protected void showRemoveVideoDialog(final IxleriaNode node) {
        NormalDialog normal = new NormalDialog.Builder()
                .setMode(0).setMessage(getString(R.string.delete_video))
                .setPositiveText(getString(R.string.dialog_confirm))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The node is reset to not downloaded (-1) before removeDownLoad runs, so
                        // the row changes right away.
                        node.downLoadState = -1;
                        mAdapter.notifyDataSetChanged();
                        showLoading();
                        downLoadPresenter.removeDownLoad(node);
                    }
                })
                .build(getActivity());
        if (!(normal instanceof Dialog)) {
            normal.show();
        } else {
            VdsAgent.showDialog((Dialog) normal);
        }
    }

    @Override
    public void handleMessage(EventMessage event) {
        switch (event.what) {
            case 10008:
                // The event carries its own node object, so every list entry with the same cu_id
                // is reset. When that node is the last learned one, the click handling runs again
                // on the event's node. The unchecked cast assumes nodeList holds IxleriaNode.
                IxleriaNode ixleriaNode = (IxleriaNode) event.obj;
                for (IxleriaNode knode : (List<IxleriaNode>) nodeList) {
                    if (knode.getCu_id() == ixleriaNode.getCu_id()) {
                        knode.downLoadState = -1;
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (ixleriaNode.getCu_id() == lastNodeId) {
                    onNodeClick(ixleriaNode);
                }
                break;
            case 10014:
                String url = (String) event.obj;
                // Opens the received URL in a web view as an exam page.
                goWebView(url, CourseNodeTypeEnum.EXAM.value);
                break;
            case 10013:
                // Replaces nodeList with the event's list. The selected id comes from lastNodeId
                // before the 100% check, so at full progress the highlight keeps the earlier id
                // while lastNodeId moves to the final tree entry before
                // scrollToLastLearningPositon runs.
                nodeList = (List<IxleriaNode>) event.obj;
                mAdapter.setSelectedId(lastNodeId);
                mAdapter.updateData(nodeList);
                if (progressPercent == 100) {
                    lastNodeId = ((TreeNode) mAdapter.getNodeTree().get(mAdapter.getNodeTree().size() - 1)).getId();
                }
                scrollToLastLearningPositon();
                break;
        }
    }

    /**
     * If several courses share serviceId, the loop keeps the last match. nodeList is first set to
     * that course's units, which are then passed to loadNodeList together with currentCourse.
     */
    public void handleResponse(IxleriaResponse response) {
        progressPercent = response.getObj().getProgressPercent();
        courseList = response.getObj().getCategoryList();
        for (IxleriaCourse course : courseList) {
            if (serviceId == course.getServiceId()) {
                currentCourse = course;
            }
        }
        nodeList = currentCourse.getCourseUnitList();
        nodePresenter.loadNodeList(currentCourse, nodeList, true, false);
    }

    protected void playLiveNode(IxleriaNode node) {
    }

    private void playVideo(IxleriaNode node) {
        startVideoPlayer(node, false);
    }

    /**
     * BaseApplication.playLists is a static handoff to the player activity and is set before the
     * launch; leafNodeUrlDefs, the selected knowledge id and product_name go in the bundle. The
     * selection and lastNodeId update after the try runs even when the launch throws.
     */
    private void startVideoPlayer(IxleriaNode node, boolean isAllow3g4g) {
        try {
            Bundle bundle = new Bundle();
            BaseApplication.playLists = buildPlayList(node);
            bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
            bundle.putLong("node_select_id", node.getKnowledgeId());
            bundle.putString("product_name", getArguments().getString("product_name"));
            bundle.putBoolean("is_allow_3g4g", isAllow3g4g);
            getCommonPperation().openActivity(OldClassFullPlayActivity.class, bundle);
        } catch (Exception e) {
        }
        mAdapter.setSelectedId(node.getCu_id());
        lastNodeId = node.getCu_id();
        mAdapter.notifyDataSetChanged();
    }

    public void playWapNode(IxleriaNode node) {

    }

    /**
     * Builds a header entry that holds only the parent's name and id, followed by copies of the
     * parent's children with cu_type 0, each tagged with the parent id. A node without a parent
     * gives an empty list. Example: a parent whose children have types 0, 3 and 0 yields three
     * entries, the header plus two videos.
     */
    public List<IxleriaNode> buildPlayList(IxleriaNode node) {
        List<IxleriaNode> list = new ArrayList<>();
        if (node.getParent() != null) {
            IxleriaNode parentNode = new IxleriaNode();
            parentNode.setCu_name(node.getParent().getCu_name());
            parentNode.setCu_id(node.getParent().getCu_id());
            list.add(parentNode);
            List<IxleriaNode> courseUnitChildren = node.getParent().getCourseUnitChildren();
            for (IxleriaNode ixleriaNode : courseUnitChildren) {
                if (ixleriaNode.getCu_type() == 0) {
                    IxleriaNode node2 = ixleriaNode.copyObject();
                    node2.setCu_type(0);
                    node2.setParent_id(node.getParent().getCu_id());
                    list.add(node2);
                }
            }
        }
        return list;
    }

}
