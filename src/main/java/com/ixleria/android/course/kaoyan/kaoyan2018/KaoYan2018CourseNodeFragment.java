package com.ixleria.android.course.kaoyan.kaoyan2018;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.R;
import com.ixleria.android.course.BaseCoursePresenter;
import com.ixleria.android.course.CourseNodeBaseFragment;
import com.ixleria.android.course.CoursePresenter;
import com.ixleria.android.course.LeafNodeUrlUtils;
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

/**
 * Node list for one course in a season and product line. Presenter results arrive through
 * handleMessage, and playback requests go to the host through videoCallback.
 */
public class KaoYan2018CourseNodeFragment extends
        CourseNodeBaseFragment<KaoYanNode2018, KaoYan2018NodeResponse> implements CourseNodeAdapter.OnNodeActionListener {

    private KaoYan2018NodeResponse nodeResponse;
    private KaoYanCourse kaoyanCourse;
    private long currentNodeId;
    private int seasonId;
    private int productLine;
    private BaseCoursePresenter downloadPresenter;
    protected boolean isXuanXiuKe = false;

    public static KaoYan2018CourseNodeFragment newInstance(Bundle params) {
        KaoYan2018CourseNodeFragment fragment = new KaoYan2018CourseNodeFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * The adapter callbacks cast to KaoYanNode2018, so the adapter must hold only that node type.
     */
    @Override
    public int getNodeType(final Object node) {
        return resolveNodeType((KaoYanNode2018) node);
    }

    @Override
    public void toggleDownload(final Object node) {
        this.handleDownloadClick((KaoYanNode2018) node);
    }

    @Override
    public long getNodeId(final Object node) {
        return getNodeId3((KaoYanNode2018) node);
    }

    @Override
    public void updateDownloadInfo(final Object node, IxleriaDownLoadInfo downloadInfo) {
        applyDownloadInfo((KaoYanNode2018) node, downloadInfo);
    }

    @Override
    public void showRemark(Object node) {
        this.showNodeRemark((KaoYanNode2018) node);
    }

    @Override
    public void selectOptionGroup(Object node) {
        this.showOptionMenu((KaoYanNode2018) node);
    }

    @Override
    public long getUserProductId(Object node) {
        return getUserProductId2((KaoYanNode2018) node);
    }

    @Override
    public long getCourseId(Object node) {
        return getCourseId2((KaoYanNode2018) node);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must contain "currentCourse". Season and product line are written onto it so
        // later presenter calls that take kaoyanCourse carry them.
        kaoyanCourse = (KaoYanCourse) getArguments().getSerializable("currentCourse");
        seasonId = getArguments().getInt("seasonId");
        productLine = getArguments().getInt("productLine");
        isXuanXiuKe = getArguments().getBoolean("isXuanXiuKe", false);
        kaoyanCourse.setSeasonId(seasonId);
        kaoyanCourse.setProductLine(productLine);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_node, container, false);
    }

    @Override
    public CourseNodeAdapter createAdapter() {
        adapter = new KaoYan2018NodeAdapter(this.getActivity(), nodes);
        adapter.setOnNodeActionListener(this);
        return adapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNodeData();
        loadCourseOptions();
    }

    private void loadNodeData() {
        nodeDownloader = new KaoYan2018NodeDownloadPresenter();
        nodeDownloader.attachView(this);
        coursePresenter = new KaoYan2018NodePresenter();
        coursePresenter.attachView(this);
        // Loading is dismissed only when the first usable node response is accepted in
        // handleMessage.
        showLoading();
        coursePresenter.loadCourseNodes(UserHelper.getUserId(),
                kaoyanCourse.getUserProductId(), kaoyanCourse.getCourseId(),seasonId,productLine,isXuanXiuKe,true);
    }
    private BaseKaoYan2018NodePresenter coursePresenter;

    private void loadCourseOptions() {
        downloadPresenter = new CoursePresenter();
        downloadPresenter.attachView(this);
        downloadPresenter.loadProductInfo(kaoyanCourse.getProductId(),
                kaoyanCourse.getOrderNo());
        downloadPresenter.loadUserProductInfo(kaoyanCourse.getProductId(),
                kaoyanCourse.getUserProductId());
        downloadPresenter.loadCourseInfo(true, kaoyanCourse.getUserProductId(),
                kaoyanCourse.getProductId(), kaoyanCourse.getOrderNo(),
                kaoyanCourse.getCourseId());
        downloadPresenter.loadOrderInfo(kaoyanCourse.getOrderNo(),kaoyanCourse.getProductId());
    }

    @Override
    public void onLayerCourseSelected(View view, TreeItem node, int position) {

    }

    @Override
    public void onDownLoadClick() {
        // The download screen gets only the user product id and course id.
        KaoYanCourse currentSelectedCourse = new KaoYanCourse();
        currentSelectedCourse.setUserProductId(kaoyanCourse.getUserProductId());
        currentSelectedCourse.setCourseId(kaoyanCourse.getCourseId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("current_select_course", currentSelectedCourse);
        getHostActivity().openActivity(KaoYanNode2018NodeDownLoadActivity.class, bundle);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    public void reloadNodes() {
        this.coursePresenter.loadDownloadState(this.kaoyanCourse, nodes, false,false);
    }

    public long getNodeId3(KaoYanNode2018 node) {
        return node.getNodeId();
    }

    @Override
    public long getCurrentNodeId() {
        // During an option switch the new option's node is reported until the next node list
        // arrives and clears the override.
        return useOverrideNode ? overriddenNodeId : currentNodeId;
    }

    public void applyDownloadInfo(KaoYanNode2018 KaoYanNode2018,
            IxleriaDownLoadInfo ixleriaDownLoadInfo1) {
        KaoYanNode2018.downLoadState = ixleriaDownLoadInfo1.getState();
        KaoYanNode2018.downloadProcess = DownloadUtils.calculateProgress(ixleriaDownLoadInfo1
                .getDownloadedSize(), ixleriaDownLoadInfo1.getTotalSize());
    }

    public int resolveNodeType(KaoYanNode2018 KaoYanNode2018) {
        return KaoYanNode2018.getType();
    }

    @Override
    public String getShareText() {
        if (kaoyanCourse == null) {
            return "";
        }
        // Share text is returned only when the share state is exactly 1. Otherwise, or without a
        // course, it is empty.
        if (UserHelper.getShareState(kaoyanCourse.getOrderNo(), kaoyanCourse
                .getProductId()) != 1) {
            return "";
        }
        return UserHelper.getShareTimes(kaoyanCourse.getOrderNo(),
                kaoyanCourse.getProductId());
    }

    @Override
    public void onItemClick(View view, TreeItem treeNode, int position) {
        KaoYanNode2018 currentNode = (KaoYanNode2018) treeNode.getData();
        this.playNodeItem(currentNode);
    }

    @Override
    public void onItemLongClick(View view, TreeItem treeNode, int position) {

    }

    public void handleDownloadClick(KaoYanNode2018 clickNode) {
        // -1 marks a node with no download, and it is handled like a paused or failed one. The
        // state is set to WAIT right away so the list changes before the presenter reports back.
        // States not listed here only refresh the list.
        if (clickNode.downLoadState == -1
                || clickNode.downLoadState == DownLoadTaskState.PAUSED.value
                || clickNode.downLoadState == DownLoadTaskState.ERROR.value) {
            // Without download rights the click is dropped, and the list is not refreshed.
            if (!haveDownLoadRightIgnoreNull()) {
                return;
            }
            nodeDownloader.startDownload(clickNode,isXuanXiuKe);
            clickNode.downLoadState = DownLoadTaskState.WAIT.value;

        } else if (clickNode.downLoadState == DownLoadTaskState.COMPLETE.value) {
            openDownloadedFile(clickNode);
        } else if (clickNode.downLoadState == DownLoadTaskState.WAIT.value
                || clickNode.downLoadState == DownLoadTaskState.STARTED.value) {
            nodeDownloader.pauseDownload(clickNode);
            clickNode.downLoadState = DownLoadTaskState.PAUSED.value;
        }
        adapter.notifyDataSetChanged();
    }

    public void showOptionMenu(final KaoYanNode2018 node) {
        final OptionGroupModel groupModel = node.optionGroup;
        // Nodes without an option group open no menu. Menu entries follow the option order, so the
        // clicked position indexes getOptions().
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
                    // Only the first top-level node of the same group is handled. Its current id
                    // is kept as the option being left. Picking the option already shown leaves
                    // selectedNode null, so nothing is saved or reloaded.
                    for (KaoYanNode2018 KaoYanNode2018 : nodes) {
                        if (KaoYanNode2018.optionGroup != null) {
                            if (KaoYanNode2018.optionGroup.getGroupName()
                                    .equals(groupModel.getGroupName())) {
                                lastSelectNodeId = KaoYanNode2018.getNodeId();
                                if (KaoYanNode2018.getNodeId() != groupModel.getOptions().get(position)
                                        .getOptionNodeId()) {

                                    // Exactly one option stays marked as selected.
                                    groupModel.getOptions().get(position).setSelected(true);
                                    for (int i = 0; i < groupModel.getOptions().size(); i++) {
                                        if (i != position) {
                                            groupModel.getOptions().get(i).setSelected(false);
                                        }
                                    }
                                    // The node object stays in place but takes the option's node
                                    // id and a new list holding the option's children.
                                    KaoYanNode2018.setNodeId(groupModel.getOptions().get(position)
                                            .getOptionNodeId());
                                    List<KaoYanNode2018> changedChildren = new ArrayList<KaoYanNode2018>();
                                    changedChildren.addAll(groupModel.getOptions().get(position)
                                            .getChildren());

                                    KaoYanNode2018.setChildren(changedChildren);
                                    selectedNode = KaoYanNode2018;
                                }
                                break;
                            }
                        }
                    }

                    if (selectedNode != null) {

                        // The working list is pointed back at the stored response's tree before
                        // patching, so the swapped node lands in that tree.
                        nodes = nodeResponse.getObj().getNodes();
                        // The throw ends the search as soon as the group node is replaced. With no
                        // matching group nothing is thrown and the tree is left as it was.
                        try {
                            replaceNodeInGroup(selectedNode, nodes);
                        } catch (Exception e) {
                        }

                        // Set before reloadNodes so getCurrentNodeId already returns the new
                        // option while the list reloads.
                        useOverrideNode =true;
                        overriddenNodeId = selectedNode.getNodeId();
                        reloadNodes();
                        // The server is told both the node being left and the option now chosen.
                        coursePresenter.switchOption(nodeResponse.getObj().getCourseId(), lastSelectNodeId, groupModel.getOptions().get(position)
                                .getOptionNodeId());
                        coursePresenter.saveSelectedOption(node.getUserId(), nodeResponse.getObj().getUserProductId(), nodeResponse.getObj().getCourseId(), selectedNode.copyObject(), isXuanXiuKe);

                    }
                }
            });

            if (!((Object) selectMenuPop instanceof Dialog)) {
                selectMenuPop.show();
            } else {
                VdsAgent.showDialog((Dialog) (Object) selectMenuPop);
            }
        }
    }


    // Throws once the node of the same option group is replaced, to end the recursive search.
    private void replaceNodeInGroup(KaoYanNode2018 targetNode, List<KaoYanNode2018> nodes) {
        // Depth-first, descending only into nodes without an option group. A group node with a
        // different name is skipped along with its subtree. targetNode must have an option group.
        for (int i = 0; i < nodes.size(); i++) {
            KaoYanNode2018 node = nodes.get(i);
            if (node.optionGroup == null) {
                if (node.getChildren() != null) {
                    replaceNodeInGroup(targetNode, node.getChildren());
                }
            } else {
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
     * Does nothing while nodes is null. The remembered node is looked up among top-level nodes
     * only, and if it is not found nothing plays.
     */
    public void playNode(boolean showDialog, boolean playFirstIfEmpty) {
        if (nodes != null) {
            if (currentNodeId != 0 && !playFirstIfEmpty) {
                for (KaoYanNode2018 node : nodes) {
                    if (node.getNodeId() == currentNodeId) {
                        // With showDialog the node goes through onItemClick and gets the full
                        // playNodeItem handling. Without it a video gets a placeholder Video
                        // carrying the node id, and any other type a name-only Video.
                        if (node.getType() == CourseNodeTypeEnum.VIDEO.value
                                || showDialog) {
                            if (showDialog) {
                                TreeItem item = new TreeItem();
                                item.setData(node);
                                onItemClick(null, item, 0);
                            } else {
                                adapter.setSelectedNodeId(node.getNodeId());
                                currentNodeId = node.getNodeId();
                                adapter.notifyDataSetChanged();
                                if (videoCallback != null) {
                                    videoCallback.switchVideo(new Video(
                                            node.getName(), node
                                                    .getNodeId(), true));
                                }
                            }
                        } else {
                            adapter.setSelectedNodeId(node.getNodeId());
                            currentNodeId = node.getNodeId();
                            adapter.notifyDataSetChanged();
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
        // nodes must be loaded. Only top-level nodes are matched, and the first match wins.
        for (KaoYanNode2018 node : nodes) {
            if (node != null) {
                if (node.getNodeId() == video.nodeId) {
                    playNodeItem(node);
                    break;
                }
            }
        }
    }

    public void playNodeItem(KaoYanNode2018 item) {
        if (item.getType() == CourseNodeTypeEnum.VIDEO.value) {
            if (item.downLoadState == DownLoadTaskState.COMPLETE.value) {
                // A finished download plays from the local path built from the user, product,
                // course and node ids, with no network needed.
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
                // Offline, this returns before the selection moves, so the previous node stays
                // highlighted.
                if (!AppUtils.isNetworkConnected()) {
                    toast(getString(R.string.net_error));
                    return;
                }

                if (videoCallback != null) {
                    videoCallback.switchVideo(new Video(item.getName(),
                            false, true));
                }

                // The host first gets a placeholder, then the presenter loads the real video for
                // this node.
                coursePresenter.loadVideo(item);
            }

            adapter.setSelectedNodeId(item.getNodeId());
            currentNodeId = item.getNodeId();
            adapter.notifyDataSetChanged();
        } else if ((item.getType() == CourseNodeTypeEnum.EXAM.value && item
                .getAttachments().isSupport() && LeafNodeUrlUtils
                .isSupported(leafNodeUrlDefs, item.getType()))
                || (item.getType() != CourseNodeTypeEnum.EXAM.value && LeafNodeUrlUtils
                .isSupported(leafNodeUrlDefs, item.getType()))) {
            if(videoCallback != null){
                videoCallback.switchVideo(new Video(item.getName()));
            }
            String url = LeafNodeUrlUtils
                    .buildUrl(leafNodeUrlDefs, item.getType(), item.getCourseId(), item.getIsRecommend() ? 1 : 0, item.getNodeId());

            openLeafNode(url, item.getType());
            // A learning record is saved only for nodes opened by URL.
            saveLearningRecord(item);
            adapter.setSelectedNodeId(item.getNodeId());
            currentNodeId = item.getNodeId();
            adapter.notifyDataSetChanged();
        } else {
            adapter.setSelectedNodeId(item.getNodeId());
            currentNodeId = item.getNodeId();
            adapter.notifyDataSetChanged();

            if(videoCallback != null){
                videoCallback.switchVideo(new Video(
                        item.getName(), true));
            }
        }
    }

    // Selects the first node that is not a chapter; with none, the player gets no video.
    private void playFirstAvailable() {
        boolean showList = true;

        for (KaoYanNode2018 node : nodes) {
            // Only the top-level list is scanned, and the first non-chapter node is taken even if
            // it cannot be opened.
            if (node.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                    adapter.setSelectedNodeId(node.getNodeId());
                    currentNodeId = node.getNodeId();
                    adapter.notifyDataSetChanged();
                    if (videoCallback != null) {
                        videoCallback.switchVideo(new Video(
                                node.getName(), node
                                .getNodeId(), true));
                    }


                } else {
                    adapter.setSelectedNodeId(node.getNodeId());
                    currentNodeId = node.getNodeId();
                    adapter.notifyDataSetChanged();
                    if (videoCallback != null) {
                        if ((node.getType() == CourseNodeTypeEnum.EXAM.value
                                && node.getAttachments().isSupport() && LeafNodeUrlUtils
                                .isSupported(leafNodeUrlDefs, node.getType()))
                                || (node.getType() != CourseNodeTypeEnum.EXAM.value && LeafNodeUrlUtils
                                .isSupported(leafNodeUrlDefs, node.getType()))) {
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
        // Runs whether or not a node was found.
        locateCurrentNode(false);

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
        switch (message.what) {
            case 100:
                nodeResponse = (KaoYan2018NodeResponse) message.obj;
                // Only the first usable response is applied, while nodes is still empty. Later
                // ones still replace nodeResponse, which option switching reads.
                if (nodeResponse != null && nodeResponse.getObj() != null &&
                        nodeResponse.getObj().getNodes() != null && nodes.size() <= 0) {
                    hideLoading();
                    leafNodeUrlDefs = nodeResponse.getObj().getLeafNodeUrlDefs();
                    // The server's last node is only the initial highlight. onNodesLoaded
                    // overwrites currentNodeId from the local last-learning record.
                    currentNodeId = nodeResponse.getObj().getLastNodeId();
                    adapter.setSelectedNodeId(currentNodeId);
                    // Passing a copy keeps the working list separate from the tree held in
                    // nodeResponse.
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
                videoList = (VideoList) message.obj;
                break;
            case 10008:
                final KaoYanNode2018 node = (KaoYanNode2018) message.obj;
                for (KaoYanNode2018 courseNodes : nodes) {
                    if (courseNodes.getNodeId() == node.getNodeId()) {
                        // Every top-level entry with this id goes back to the no-download state,
                        // and the node is replayed if it is the current one.
                        courseNodes.downLoadState = -1;
                    }
                }
                adapter.notifyDataSetChanged();
                if (node.getNodeId() == currentNodeId) {
                    playNodeItem(node);
                }
                break;
            case 10013:
                nodes = (List<KaoYanNode2018>) message.obj;
                adapter.setNodes(nodes);
                onNodesUpdated();
                if(message.flag){
                    playNode(false,false);
                }
                // The override ends once a fresh list is in place, after any autoplay.
                useOverrideNode = false;
                break;
            case 10016:
                // The survey is shown only on an activity that is still live.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    SurveyModel surveyModel = (SurveyModel) message.obj;
                    DialogManger.showSurveyDialog(getActivity(), surveyModel);
                }
                break;

            case 10024:
                reloadNodes();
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
        this.nodes = nodeResponse.getObj().getNodes();
        courseHeader.setCanNotSelect();
        courseHeader.setCurrentSelectCourseName(kaoyanCourse.getName());
        updateCourseName(kaoyanCourse);
        // queryLastLearing() must return a record, or this throws.
        currentNodeId = new LastLearning(UserHelper.getUserId(), kaoyanCourse.getUserProductId(),
                kaoyanCourse.getCourseId()).queryLastLearing().getNodeId();
        coursePresenter.loadDownloadState(kaoyanCourse, nodes, true, false);
    }

    public void updateCourseName(KaoYanCourse kaoyanCourse) {
        // If several subjects are marked selected, the last one's name is shown.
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
     * top-level or not found, since the empty placeholder node has no parent. The videoList field
     * is replaced even then. For example, children [video A, exam, video B] give [A, B], with B
     * marked native if it was downloaded.
     */
    public VideoList queryVideoList(Video currrentVideo) {
        KaoYanNode2018 currentNode = new KaoYanNode2018();
        for (KaoYanNode2018 courseNode : nodes) {
            if (courseNode.getNodeId() == currrentVideo.nodeId) {
                currentNode = courseNode;
                break;
            }
        }
        videoList = new VideoList();

        if (currentNode.getParent() == null) {
            return null;
        }

        videoList.name = currentNode.getParent().getName();

        List<KaoYanNode2018> childrens = currentNode.getParent().getChildren();
        List<Video> videoList = new ArrayList<Video>();
        Video video;
        for (KaoYanNode2018 node : childrens) {
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                video = new Video();
                video.name = node.getName();
                video.nodeId = node.getNodeId();
                if (node.downLoadState == DownLoadTaskState.COMPLETE.value) {
                    video.isNativeVideo = true;
                }
                videoList.add(video);
            }
        }
        this.videoList.setVideoList(videoList);

        return this.videoList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stats session is ended only when isXuanXiuKe is false.
        if (!isXuanXiuKe) {
            StatsAgent.endSession();
        }
    }
}
