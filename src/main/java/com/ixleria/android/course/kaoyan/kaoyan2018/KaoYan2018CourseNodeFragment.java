/*
 * Shows the node tree of one course and decides what the player shows when a node is picked. The
 * arguments supply the course, season, product line and an isXuanXiuKe flag. onActivityCreated
 * attaches three presenters, and their results come back as EventMessages to handleMessage, which
 * applies the node response, refreshed node lists and videos. doNodeClick is the central path: a
 * downloaded video plays from its local m3u8 path, an online video gets a placeholder and then a
 * presenter load, URL-backed nodes open a URL built from leafNodeUrlDefs, and the rest are only
 * selected. currentNodeId is the shared selection that the adapter highlight, playNode and
 * getLastNodeId read.
 */
package com.ixleria.android.course.kaoyan.kaoyan2018;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseNodeBaseFragment;
import com.ixleria.android.course.CoursePresenter3;
import com.ixleria.android.course.NodeUrlUtils;
import com.ixleria.android.course.adapter.CourseNodeAdapter;
import com.ixleria.android.course.kaoyan.model.KaoYan2018NodeResponse;
import com.ixleria.android.download.batchdownload.koayan.KaoYanNode2018NodeDownLoadActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.treeadapter.TreeItem;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.callback.LayerCourseClickListener;
import com.download.DownloadTask;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.SelectMenuPop;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.UserHelper;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.stats.StatsAgent;

import java.util.ArrayList;
import java.util.List;

public class KaoYan2018CourseNodeFragment extends
        CourseNodeBaseFragment<KaoYanCourse, KaoYanNode2018> implements LayerCourseClickListener {

    /**
     * Latest node response; option switching reloads nodeList from it and reads its course and
     * user product ids, so it must have arrived before a menu item is picked.
     */
    private KaoYan2018NodeResponse nodeResponse;
    private KaoYanCourse kaoyanCourse;
    /**
     * Selected node. The response sets it, the stored last learning record in onNodesLoaded
     * overwrites it, and each node click sets it again; playNode treats zero as no remembered
     * node.
     */
    private long currentNodeId;
    private int seasonId;
    private int productLine;
    /**
     * Distinct from the inherited downLoadPresenter, which starts and pauses downloads; this one
     * only issues the course requests in loadCourseOptions.
     */
    private CoursePresenter3 downloadPresenter;
    /**
     * Passed to node loading, download starts and option saving; when true, onDestroy skips the
     * StatsAgent flush.
     */
    protected boolean isXuanXiuKe = false;

    /**
     * The bundle must hold a serializable KaoYanCourse under "currentCourse", since onCreate uses
     * it without a null check; seasonId, productLine and isXuanXiuKe default to 0, 0 and false.
     */
    public static KaoYan2018CourseNodeFragment newInstance(Bundle params) {
        KaoYan2018CourseNodeFragment fragment = new KaoYan2018CourseNodeFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public int getType(final KaoYanNode2018 node) {
        return resolveNodeType(node);
    }

    @Override
    public void onBtnDownLoadClick(final KaoYanNode2018 node) {
        this.handleDownloadClick(node);
    }

    @Override
    public void onBtnDownLoadClick(final KaoYanNode2018 node, boolean isContinue) {
        // Toggles the same way as the one-argument overload, whatever isContinue is.
        this.handleDownloadClick(node);
    }

    @Override
    public long getNodeId(final KaoYanNode2018 node) {
        return getNodeId3(node);
    }

    @Override
    public void setDownLoadState(final KaoYanNode2018 node, IxleriaDownLoadInfo downloadInfo) {
        applyDownloadInfo(node, downloadInfo);
    }

    @Override
    public void setDownLoadState(KaoYanNode2018 node, DownloadTask downloadTask) {
        // The course has no live lessons, so no live download reaches its nodes.
    }

    @Override
    public long getLiveId(KaoYanNode2018 node) {
        // Zero for every node, matching the live download overload above that does nothing.
        return 0;
    }

    @Override
    public void onBtnDongTaiClick(KaoYanNode2018 node) {
        this.showNodeRemark(node);
    }

    @Override
    public void onBtnOptionClick(KaoYanNode2018 node) {
        this.showOptionMenu(node);
    }

    @Override
    public void onDeleteClick(KaoYanNode2018 node) {
        removeVideoPrompt(node);
    }

    @Override
    public long getProductId(KaoYanNode2018 node) {
        return getUserProductId2(node);
    }

    @Override
    public long getCourseId(KaoYanNode2018 node) {
        return getCourseId2(node);
    }

    @Override
    public void playWap(KaoYanNode2018 node) {
        // Web and live entries both go through doNodeClick, which chooses the action by node type.
        doNodeClick(node);
    }

    @Override
    protected void playLive(KaoYanNode2018 node) {
        doNodeClick(node);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kaoyanCourse = (KaoYanCourse) getArguments().getSerializable("currentCourse");
        seasonId = getArguments().getInt("seasonId");
        productLine = getArguments().getInt("productLine");
        isXuanXiuKe = getArguments().getBoolean("isXuanXiuKe", false);
        // The season and product line are written onto the course object so that later requests
        // made with kaoyanCourse carry them.
        kaoyanCourse.setSeasonId(seasonId);
        kaoyanCourse.setProductLine(productLine);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_node_layer, container, false);
    }

    @Override
    public CourseNodeAdapter getAdapter() {
        // Each call builds a new adapter over the nodeList of that moment and makes it mAdapter,
        // so later notify calls reach the newest adapter.
        mAdapter = new KaoYan2018NodeAdapter(this.getActivity(), nodeList);
        mAdapter.setListener(this);
        return mAdapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both methods only send requests; their results arrive later in handleMessage.
        loadNodeData();
        loadCourseOptions();
    }

    private void loadNodeData() {
        downLoadPresenter = new KaoYan2018NodeDownloadPresenter();
        downLoadPresenter.attachView(this);
        coursePresenter = new KaoYan2018NodePresenter();
        coursePresenter.attachView(this);
        // The dialog stays up until a usable node response reaches handleMessage, which is the
        // only place here that hides it.
        showLoading();
        coursePresenter.loadCourseNodes(UserHelper.getUserId(),
                kaoyanCourse.getUserProductId(), kaoyanCourse.getCourseId(),seasonId,productLine,isXuanXiuKe,true);
    }
    /**
     * Created in loadNodeData, so refushCourseState, online video loads and option switching need
     * onActivityCreated to have run first.
     */
    private BaseKaoYan2018NodePresenter coursePresenter;

    private void loadCourseOptions() {
        downloadPresenter = new CoursePresenter3();
        downloadPresenter.attachView(this);
        downloadPresenter.requestNodeAccess(kaoyanCourse.getProductId(),
                kaoyanCourse.getOrderNo());
        downloadPresenter.requestCourseNodes(kaoyanCourse.getProductId(),
                kaoyanCourse.getUserProductId());
        downloadPresenter.requestPlayUpdate(false, true, kaoyanCourse.getUserProductId(),
                kaoyanCourse.getProductId(), kaoyanCourse.getOrderNo(),
                kaoyanCourse.getCourseId());
        downloadPresenter.requestStudyRecord(kaoyanCourse.getOrderNo(),kaoyanCourse.getProductId());
    }

    @Override
    public void onLayerCourseSelected(View view, TreeItem node, int position) {

    }

    @Override
    public void onDownLoadClick() {
        // Only the user product id and the course id reach the download screen, on a new course
        // object instead of the loaded one.
        KaoYanCourse currentSelectedCourse = new KaoYanCourse();
        currentSelectedCourse.setUserProductId(kaoyanCourse.getUserProductId());
        currentSelectedCourse.setCourseId(kaoyanCourse.getCourseId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("current_select_course", currentSelectedCourse);
        getCommonPperation().startActivity(KaoYanNode2018NodeDownLoadActivity.class, bundle);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    public void refushCourseState() {
        // Called after an option switch, on message 10024 and from the activity's refushPlayList;
        // onNodesLoaded passes true as the first flag, while this call passes false.
        this.coursePresenter.loadDownloadState(this.kaoyanCourse, nodeList, false,false);
    }

    public long getNodeId3(KaoYanNode2018 node) {
        return node.getNodeId();
    }

    @Override
    public long getLastNodeId() {
        // During an option switch, from the selection until the next node-list message clears
        // isOptionRefresh, this returns the option's node id instead of currentNodeId.
        return isOptionRefresh ? optoionNodeId : currentNodeId;
    }

    public void applyDownloadInfo(KaoYanNode2018 node,
            IxleriaDownLoadInfo downloadInfo) {
        // The download's priority value is stored as the node state that handleDownloadClick
        // compares with DownLoadTaskState codes, and progress is the DownloadUtils percentage of
        // the downloaded amount over the total.
        node.downLoadState = downloadInfo.getPriority();
        node.downloadProcess = DownloadUtils.getPercent(downloadInfo
                .getDownloadedAmount(), downloadInfo.getTotalAmount());
    }

    public int resolveNodeType(KaoYanNode2018 node) {
        return node.getType();
    }

    @Override
    public String getShareTimes() {
        // Returns an empty string when there is no course or when the stored share state for this
        // order and product is anything other than 1.
        if (kaoyanCourse == null) {
            return "";
        }
        if (UserHelper.getShareState(kaoyanCourse.getOrderNo(), kaoyanCourse
                .getProductId()) != 1) {
            return "";
        }
        return UserHelper.getShareTimes(kaoyanCourse.getOrderNo(),
                kaoyanCourse.getProductId());
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode treeNode, int position) {
        // The tree node's data must be a KaoYanNode2018.
        KaoYanNode2018 currentNode = (KaoYanNode2018) treeNode.getData();
        this.doNodeClick(currentNode);
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode treeNode, int position) {

    }

    public void handleDownloadClick(KaoYanNode2018 clickNode) {
        // Works as a toggle on the node state. -1 (the reset value that message 10008 also sets),
        // paused or error starts a download when isAllowDownLoad permits and marks the node
        // waiting; complete plays it; waiting or started pauses it. Any other state changes
        // nothing, but the list is still refreshed.
        if (clickNode.downLoadState == -1
                || clickNode.downLoadState == DownLoadTaskState.PAUSED.code
                || clickNode.downLoadState == DownLoadTaskState.ERROR.code) {
            if (!isAllowDownLoad()) {
                return;
            }
            downLoadPresenter.startDownLoad(clickNode,isXuanXiuKe);
            // Set locally right after the start call, so the refreshed list shows the node as
            // waiting before any progress update arrives. Example: a paused node shows WAIT at
            // once.
            clickNode.downLoadState = DownLoadTaskState.WAIT.code;

        } else if (clickNode.downLoadState == DownLoadTaskState.COMPLETE.code) {
            doNodeClick(clickNode);
        } else if (clickNode.downLoadState == DownLoadTaskState.WAIT.code
                || clickNode.downLoadState == DownLoadTaskState.STARTED.code) {
            downLoadPresenter.pauseDownLoad(clickNode);
            clickNode.downLoadState = DownLoadTaskState.PAUSED.code;
        }
        mAdapter.notifyDataSetChanged();
    }

    public void showOptionMenu(final KaoYanNode2018 node) {
        // Nodes without an optionGroup get no menu. Names are added in option order, so a menu
        // position is also an index into getOptions().
        final OptionGroupModel<KaoYanNode2018> groupModel = node.optionGroup;
        if (groupModel != null) {
            List<String> groupNames = new ArrayList<>();
            for (int i = 0; i < groupModel.getOptions().size(); i++) {
                groupNames.add(groupModel.getOptions().get(i).getOptionName());
            }
            SelectMenuPop selectMenuPop = new SelectMenuPop(getActivity(), courseHeader,
                    groupNames);
            selectMenuPop.setItemClickListener(new SelectMenuPop.OnMenuItemClickListener() {

                @Override
                public void onMenuItemClick(View view, int position) {
                    KaoYanNode2018 selectedNode = null;
                    long lastSelectNodeId = 0;
                    // Finds the first top-level node in the same option group. lastSelectNodeId
                    // takes its id before any change; if the picked option's node id already
                    // equals it, nothing changes and selectedNode stays null.
                    for (KaoYanNode2018 topNode : nodeList) {
                        if (topNode.optionGroup != null) {
                            if (topNode.optionGroup.getGroupName()
                                    .equals(groupModel.getGroupName())) {
                                lastSelectNodeId = topNode.getNodeId();
                                if (topNode.getNodeId() != groupModel.getOptions().get(position)
                                        .getOptionNodeId()) {

                                    // Exactly one option ends up selected: the picked one is set,
                                    // and every other index is cleared.
                                    groupModel.getOptions().get(position).setSelected(true);
                                    for (int i = 0; i < groupModel.getOptions().size(); i++) {
                                        if (i != position) {
                                            groupModel.getOptions().get(i).setSelected(false);
                                        }
                                    }
                                    // The top node takes the option's node id and a new list of
                                    // the option's children, so later edits of that list leave the
                                    // option's own list alone.
                                    topNode.setNodeId(groupModel.getOptions().get(position)
                                            .getOptionNodeId());
                                    List<KaoYanNode2018> changedChildren = new ArrayList<KaoYanNode2018>();
                                    changedChildren.addAll(groupModel.getOptions().get(position)
                                            .getChildren());

                                    topNode.setChildren(changedChildren);
                                    selectedNode = topNode;
                                }
                                break;
                            }
                        }
                    }

                    if (selectedNode != null) {

                        // nodeList is pointed back at the tree held by nodeResponse, then the
                        // matching option-group node anywhere in that tree is swapped for
                        // selectedNode; the catch absorbs the exception replaceNodeInGroup uses to
                        // stop.
                        nodeList = nodeResponse.getObj().getNodes();
                        try {
                            replaceNodeInGroup(selectedNode, nodeList);
                        } catch (Exception e) {
                        }

                        // Set before refushCourseState so getLastNodeId already returns the new
                        // option while the list reloads.
                        isOptionRefresh =true;
                        optoionNodeId = selectedNode.getNodeId();
                        refushCourseState();
                        // switchOption gets the previous node id and the new option's node id;
                        // saveSelectedOption stores a copy of the updated node with the response's
                        // user product and course ids.
                        coursePresenter.switchOption(nodeResponse.getObj().getCourseId(), lastSelectNodeId, groupModel.getOptions().get(position)
                                .getOptionNodeId());
                        coursePresenter.saveSelectedOption(node.getUserId(), nodeResponse.getObj().getUserProductId(), nodeResponse.getObj().getCourseId(), selectedNode.copyObject(), isXuanXiuKe);

                    }
                }
            });

            // Casting through Object lets the instanceof test compile whatever SelectMenuPop's
            // type is; a Dialog is shown through VdsAgent.showDialog.
            if (!((Object) selectMenuPop instanceof Dialog)) {
                selectMenuPop.show();
            } else {
                VdsAgent.showDialog((Dialog) (Object) selectMenuPop);
            }
        }
    }


    // Throws once the node of the same option group is replaced, to end the recursive search.
    private void replaceNodeInGroup(KaoYanNode2018 targetNode, List<KaoYanNode2018> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            KaoYanNode2018 node = nodes.get(i);
            // Only nodes without an option group are searched into; an option-group node with a
            // different name is skipped together with its children.
            if (node.optionGroup == null) {
                if (node.getChildren() != null) {
                    replaceNodeInGroup(targetNode, node.getChildren());
                }
            } else {
                // targetNode has an optionGroup here, because selectedNode is only set from a node
                // that has one.
                if (node.optionGroup.getGroupName().equals(targetNode.optionGroup.getGroupName())) {
                    nodes.set(i, targetNode);
                    throw new RuntimeException();
                }
            }
        }

    }

    public void showNodeRemark(KaoYanNode2018 treeItem) {
        DialogManger.showPromptDialog(getActivity(), treeItem.getRemark(), getString(R.string.dialog_know));
    }

    /**
     * Does nothing while nodeList is null. The remembered node is looked up among top-level nodes
     * only, and if it is not found nothing plays.
     */
    public void playNode(boolean showDialog, boolean playFirstIfEmpty) {
        if (nodeList != null) {
            // Setting playFirstIfEmpty skips the remembered node even when one exists, and a zero
            // currentNodeId also falls back. Example: playNode(false, true) always goes to
            // playFirstAvailable.
            if (currentNodeId != 0 && !playFirstIfEmpty) {
                for (KaoYanNode2018 node : nodeList) {
                    if (node.getNodeId() == currentNodeId) {
                        // With showDialog the node goes through onLeafNodeClick and gets the full
                        // doNodeClick handling. Without it a video gets a placeholder Video
                        // carrying the node id, and any other type a name-only Video.
                        if (node.getType() == CourseNodeTypeEnum.VIDEO.value
                                || showDialog) {
                            if (showDialog) {
                                TreeNode item = new TreeNode();
                                item.setData(node);
                                onLeafNodeClick(null, item, 0);
                            } else {
                                mAdapter.setSelectedId(node.getNodeId());
                                currentNodeId = node.getNodeId();
                                mAdapter.notifyDataSetChanged();
                                if (videoCallback != null) {
                                    videoCallback.switchVideo(new Video(
                                            node.getName(), node
                                                    .getNodeId(), true));
                                }
                            }
                        } else {
                            mAdapter.setSelectedId(node.getNodeId());
                            currentNodeId = node.getNodeId();
                            mAdapter.notifyDataSetChanged();
                            if (videoCallback != null) {
                                videoCallback.switchVideo(new Video(
                                        node.getName()));
                            }
                        }
                        return;
                    }
                }
            } else {
                playFirstAvailable();
            }
        }
    }

    public void playVideoNode(Video video) {
        // nodeList must be loaded. Only top-level nodes are matched, and the first match wins.
        for (KaoYanNode2018 node : nodeList) {
            if (node != null) {
                if (node.getNodeId() == video.nodeId) {
                    doNodeClick(node);
                    break;
                }
            }
        }
    }

    @Override
    public void doNodeClick(KaoYanNode2018 item) {
        if (item.getType() == CourseNodeTypeEnum.VIDEO.value) {
            if (item.downLoadState == DownLoadTaskState.COMPLETE.code) {
                // The local m3u8 path is built from the download root and the user, product,
                // course and node ids, and the node's metadata is copied onto the video.
                Video video = new Video(item.getName(),
                        PlayUrlBuilder.buildM3u8Path(item.downloadRootPath, item.getUserId(),
                                item.getUserProductId(), item.getCourseId(),item.getNodeId()),
                        item.getNodeId());
                video.userId = item.getUserId();
                video.productId = item.getUserProductId();
                video.courseId = item.getCourseId();
                video.isRecommend = item.getIsRecommend();
                video.cwCode = item.getCwCode();
                video.videoId = item.getItemId();
                if (videoCallback != null) {
                    videoCallback.switchVideo(video);
                }
            } else {
                // Online playback needs the network; without it a toast shows and the selection
                // stays unchanged, because this returns before the selection update.
                if (!AppUtils.isNetworkConnected()) {
                    toast(getString(R.string.net_error));
                    return;
                }

                // A placeholder Video reaches the player first, then coursePresenter.loadVideo
                // fetches the item.
                if (videoCallback != null) {
                    videoCallback.switchVideo(new Video(item.getName(),
                            false, true));
                }

                coursePresenter.loadVideo(item);
            }

            // Selection is updated after either video path, except when the network check returned
            // early.
            mAdapter.setSelectedId(item.getNodeId());
            currentNodeId = item.getNodeId();
            mAdapter.notifyDataSetChanged();
        } else if ((item.getType() == CourseNodeTypeEnum.EXAM.value && item
                .getAttachments().isSupport() && NodeUrlUtils
                .hasNodeUrl(leafNodeUrlDefs, item.getType()))
                || (item.getType() != CourseNodeTypeEnum.EXAM.value && NodeUrlUtils
                .hasNodeUrl(leafNodeUrlDefs, item.getType()))) {
            // Reached for an exam whose attachments are supported, or for any other non-video
            // type, as long as leafNodeUrlDefs has a URL for the type. Example: an exam with
            // unsupported attachments falls to the last branch and is only selected.
            if(videoCallback != null){
                videoCallback.switchVideo(new Video(item.getName()));
            }
            // The URL takes the course id, 1 or 0 for isRecommend, and the node id.
            String url = NodeUrlUtils
                    .buildNodeUrl(leafNodeUrlDefs, item.getType(), item.getCourseId(), item.getIsRecommend() ? 1 : 0, item.getNodeId());

            goWebView(url, item.getType());
            saveWebRecord(item);
            mAdapter.setSelectedId(item.getNodeId());
            currentNodeId = item.getNodeId();
            mAdapter.notifyDataSetChanged();
        } else {
            // Remaining nodes, chapters included, are only selected and passed to the player as a
            // Video built from the name and true.
            mAdapter.setSelectedId(item.getNodeId());
            currentNodeId = item.getNodeId();
            mAdapter.notifyDataSetChanged();

            if(videoCallback != null){
                videoCallback.switchVideo(new Video(
                        item.getName(), true));
            }
        }
    }

    // Selects the first node that is not a chapter; with none, the player gets no video.
    private void playFirstAvailable() {
        boolean showList = true;

        // Scans top-level nodes only and stops at the first one that is not a chapter. A video
        // gets a placeholder with its node id, as in playNode; other types get a name-only Video
        // when a URL definition exists for their type, and otherwise the name-and-true form.
        for (KaoYanNode2018 node : nodeList) {
            if (node.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                    mAdapter.setSelectedId(node.getNodeId());
                    currentNodeId = node.getNodeId();
                    mAdapter.notifyDataSetChanged();
                    if (videoCallback != null) {
                        videoCallback.switchVideo(new Video(
                                node.getName(), node
                                .getNodeId(), true));
                    }


                } else {
                    mAdapter.setSelectedId(node.getNodeId());
                    currentNodeId = node.getNodeId();
                    mAdapter.notifyDataSetChanged();
                    if (videoCallback != null) {
                        if ((node.getType() == CourseNodeTypeEnum.EXAM.value
                                && node.getAttachments().isSupport() && NodeUrlUtils
                                .hasNodeUrl(leafNodeUrlDefs, node.getType()))
                                || (node.getType() != CourseNodeTypeEnum.EXAM.value && NodeUrlUtils
                                .hasNodeUrl(leafNodeUrlDefs, node.getType()))) {
                            videoCallback.switchVideo(new Video(
                                    node.getName()));
                        } else {
                            videoCallback.switchVideo(new Video(node.getName(), true));
                        }
                    }
                }
                showList = false;
                break;
            }
        }
        // Scrolling runs in every case, including when no node was selected.
        scrollToLastLearningPositon(false);

        // showList stays true only when nodeList is empty or holds only chapters. Example:
        // [chapter, chapter] sends null to the player.
        if (showList && videoCallback != null) {
            videoCallback.switchVideo(null);
        }
    }

    public long getUserProductId2(KaoYanNode2018 node) {
        return node.getUserProductId();
    }

    public long getCourseId2(KaoYanNode2018 node) {
        return node.getCourseId();
    }

    @Override
    public void handleMessage(EventMessage message) {
        // message.obj must match the type that each case casts it to.
        switch (message.what) {
            case 100:
                nodeResponse = (KaoYan2018NodeResponse) message.obj;
                // Only the first usable response is applied, while nodeList is still empty. Later
                // ones still replace nodeResponse, which option switching reads.
                if (nodeResponse != null && nodeResponse.getObj() != null &&
                        nodeResponse.getObj().getNodes() != null && nodeList.size() <= 0) {
                    hideLoading();
                    leafNodeUrlDefs = nodeResponse.getObj().getLeafNodeUrlDefs();
                    // onNodesLoaded later overwrites this value with the stored last learning
                    // record.
                    currentNodeId = nodeResponse.getObj().getLastNodeId();
                    mAdapter.setSelectedId(currentNodeId);
                    // onNodesLoaded works on the result of copyObject, while nodeResponse keeps
                    // the received object, from which option switching reloads nodeList.
                    onNodesLoaded(nodeResponse.copyObject());
                }
                break;
            case 10004:
                Video video = (Video) message.obj;
                if (videoCallback != null) {
                    videoCallback.switchVideo(video);
                }
                break;
            case 10005:
                // Only stored; queryVideoList replaces this field on its next call.
                videoPlayList = (VideoList) message.obj;
                break;
            case 10008:
                // Every top-level node with the message's id is reset to -1. doNodeClick then gets
                // the message's node object, not the list entry, so that object's own state
                // chooses the path.
                final KaoYanNode2018 node = (KaoYanNode2018) message.obj;
                for (KaoYanNode2018 courseNodes : nodeList) {
                    if (courseNodes.getNodeId() == node.getNodeId()) {
                        courseNodes.downLoadState = -1;
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (node.getNodeId() == currentNodeId) {
                    doNodeClick(node);
                }
                break;
            case 10013:
                // Replaces nodeList and the adapter data and plays the remembered node when
                // message.flag is set. Clearing isOptionRefresh makes getLastNodeId return
                // currentNodeId again.
                nodeList = (List<KaoYanNode2018>) message.obj;
                mAdapter.updateData(nodeList);
                scrollToLastLearningPositon();
                if(message.flag){
                    // Uses currentNodeId when it is nonzero; otherwise plays the first available
                    // node.
                    playNode(false,false);
                }
                isOptionRefresh = false;
                break;
            case 10016:
                // The survey dialog is shown only while the activity exists and is not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    SurveyModel surveyModel = (SurveyModel) message.obj;
                    DialogManger.showSurveyDialog(getActivity(), surveyModel);
                }
                break;

            case 10024:
                refushCourseState();
                break;
            case 10028:
                if (kaoyanCourse != null
                        && courseHeader != null) {
                    courseHeader
                            .setShareTimes(UserHelper.getShareTimes(kaoyanCourse
                                    .getOrderNo(), kaoyanCourse
                                    .getProductId()));
                }
                break;
            default:
                break;
        }
    }

    public void onNodesLoaded(KaoYan2018NodeResponse nodeResponse) {
        // The header is fixed to the course name, or to a selected subject's name through
        // updateCourseName.
        this.nodeList = nodeResponse.getObj().getNodes();
        courseHeader.setCanNotSelect();
        courseHeader.setCurrentSelectCourseName(kaoyanCourse.getName());
        updateCourseName(kaoyanCourse);
        // queryLastLearing() must return a record; its node id replaces the one from the response.
        currentNodeId = new LastLearning(UserHelper.getUserId(), kaoyanCourse.getUserProductId(),
                kaoyanCourse.getCourseId()).queryLastLearing().getNodeId();
        // Requests download states for the new list, with true as the first flag.
        coursePresenter.loadDownloadState(kaoyanCourse, nodeList, true, false);
    }

    public void updateCourseName(KaoYanCourse kaoyanCourse) {
        // When several subjects are selected, the last one in the list wins; with none selected,
        // the course name set earlier stays.
        if (kaoyanCourse.getSubjectProducts() != null) {
            for (SubjectProduct subjectProduct : kaoyanCourse.getSubjectProducts()) {
                if (subjectProduct.isSelected()) {
                    courseHeader.setCurrentSelectCourseName(subjectProduct.getSubjectName());
                }
            }

        }

    }

    /**
     * Lists the video siblings under the current node's parent. Returns null when the node is
     * top-level or not found, since the empty placeholder node has no parent. The videoPlayList field
     * is replaced even then. For example, children [video A, exam, video B] give [A, B], with B
     * marked native if it was downloaded.
     */
    public VideoList queryVideoList(Video currrentVideo) {
        KaoYanNode2018 currentNode = new KaoYanNode2018();
        for (KaoYanNode2018 courseNode : nodeList) {
            if (courseNode.getNodeId() == currrentVideo.nodeId) {
                currentNode = courseNode;
                break;
            }
        }
        videoPlayList = new VideoList();

        if (currentNode.getParent() == null) {
            return null;
        }

        videoPlayList.name = currentNode.getParent().getName();

        List<KaoYanNode2018> childrens = currentNode.getParent().getChildren();
        List<Video> videoList = new ArrayList<Video>();
        Video video;
        // Only direct children of the parent are scanned, so videos nested deeper under a sibling
        // are not listed.
        for (KaoYanNode2018 node : childrens) {
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                video = new Video();
                video.name = node.getName();
                video.nodeId = node.getNodeId();
                if (node.downLoadState == DownLoadTaskState.COMPLETE.code) {
                    video.isNativeVideo = true;
                }
                videoList.add(video);
            }
        }
        videoPlayList.setVideoList(videoList);

        return videoPlayList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stats are flushed only when isXuanXiuKe is false.
        if (!isXuanXiuKe) {
            StatsAgent.flush();
        }
    }
}
