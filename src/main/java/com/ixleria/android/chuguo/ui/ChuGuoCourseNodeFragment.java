/*
 * Shows the node tree of one course module and turns node actions into player or web page actions
 * for the host activity. loadCourse picks the module at currentPosition, restores the last studied
 * node id and passes the nodes to the presenter. The processed list comes back as message 10013,
 * which refreshes the adapter and may select a node or ask the host to play. openNode is the
 * shared path for taps, searches, player requests and download completion. Nodes whose type has a
 * page open a web view, VIDEO nodes play from a local m3u8 path or a fetched play URL, and other
 * nodes give the host a Video built from the name and a true flag. Option menus swap a node's id
 * and children for the chosen option and reload, and download buttons step a node's local download
 * state.
 */
package com.ixleria.android.chuguo.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixleria.android.callback.LayerCourseClickListener;
import com.ixleria.android.chuguo.ChuGuoDownloadManager;
import com.ixleria.android.chuguo.ChuGuoPresenter;
import com.ixleria.android.R;
import com.ixleria.android.chuguo.adapter.ChuGuoNodeAdapter;
import com.ixleria.android.chuguo.batchdownload.node.ChuGuoNodeDownLoadActivity;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.course.CourseNodeBaseFragment;
import com.ixleria.android.course.NodeUrlUtils;
import com.ixleria.android.course.adapter.CourseNodeAdapter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.treeadapter.TreeItem;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.SelectMenuPop;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.UserHelper;
import com.download.DownloadTask;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 出国考通 节点列表页
 */

public class ChuGuoCourseNodeFragment extends CourseNodeBaseFragment<ChuGuoModule, ChuGuoNode> implements LayerCourseClickListener {
    /**
     * Index into modules read from the arguments (0 if absent). loadCourse uses it to pick the
     * module shown first; later module switches do not update it.
     */
    private int currentPosition;
    /**
     * Starts empty and is replaced by the response's module list in loadCourse.
     */
    private List<ChuGuoModule> modules = new ArrayList<>();
    private ChuGuoModule currentModule;
    /**
     * Set in onAttach and used for every player call; the null checks before switchVideo guard
     * those calls.
     */
    private ChuGuoCourseNodeActivity host;

    private String orderNo;
    private long productId;

    /**
     * The bundle is the host's intent extras, so onCreate can read currentPosition, lastNodeId,
     * product_id and orderNo from it.
     */
    public static ChuGuoCourseNodeFragment newInstance(Bundle bundle) {
        ChuGuoCourseNodeFragment fragment = new ChuGuoCourseNodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be the node screen with the player above, or this cast throws.
        host = (ChuGuoCourseNodeActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            currentPosition = getArguments().getInt("currentPosition");
            // This value only lasts until loadCourse, which overwrites lastNodeId with the stored
            // last-learning record.
            lastNodeId = getArguments().getLong("lastNodeId");

            productId = getArguments().getLong("product_id");
            orderNo = getArguments().getString("orderNo");
        }
        // Presenters are created here, before any view exists, because loadCourse and the node
        // handlers call prsenter and downLoadPresenter directly.
        initPresenters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chu_guo_course_node, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the course request after the host activity is created. The host hands the
        // response back through loadCourse when its 10002 message arrives.
        host.requestCourse();
    }

    /**
     * Empty because the host shows and hides loading around its own course request.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * With a known lastNodeId and no jumpInto, only that node is selected. If it is not in nodeList,
     * nothing is selected and there is no fallback.
     */
    public void selectNode(boolean searching, boolean jumpInto) {
        // Nothing can be selected until a node list has been set.
        if (nodeList == null) return;

        // Example: lastNodeId 0 or jumpInto true goes to selectFirstPlayable. With lastNodeId 42,
        // jumpInto false and searching false, an EXAM node 42 is selected and the host gets a
        // name-only Video.
        if (lastNodeId != 0 && !jumpInto) {
            for (ChuGuoNode node : nodeList) {
                if (node.getNodeId() == lastNodeId) {
                    // VIDEO nodes give the host a Video that carries the node id, and other types
                    // give one built from the name alone. During a search, every type goes through
                    // openNode instead.
                    if (node.getType() == CourseNodeTypeEnum.VIDEO.value || searching) {
                        if (searching) {
                            TreeNode item = new TreeNode();
                            item.setData(node);
                            // When searching, the node goes through onLeafNodeClick so openNode
                            // handles it by type. The view and position are not used there.
                            onLeafNodeClick(null, item, 0);
                        } else {
                            mAdapter.setSelectedId(node.getNodeId());
                            lastNodeId = node.getNodeId();
                            mAdapter.notifyDataSetChanged();

                            if (host != null) {
                                Video video = new Video(node.getName(), node.getNodeId(), true);
                                host.switchVideo(video);
                            }
                        }
                    } else {
                        mAdapter.setSelectedId(node.getNodeId());
                        lastNodeId = node.getNodeId();
                        mAdapter.notifyDataSetChanged();

                        if (host != null) {
                            host.switchVideo(new Video(node.getName()));
                        }
                    }

                    // Returning on the first id match means later duplicates in nodeList are never
                    // looked at.
                    return;
                }
            }
        } else {
            selectFirstPlayable();
        }
    }

    /**
     * Skips JIEDIAN nodes and stops at the first node of any other type. fail stays true only when
     * nodeList is empty or every node is JIEDIAN, and then the player gets null.
     */
    private void selectFirstPlayable() {
        // Example: for [JIEDIAN, JIEDIAN, EXAM id 7], the loop skips two nodes, sets fail false,
        // selects node 7, chooses its Video by the page check and stops.
        boolean fail = true;
        for (ChuGuoNode node : nodeList) {
            if (node.getType() == CourseNodeTypeEnum.JIEDIAN.value) continue;

            fail = false;
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                mAdapter.setSelectedId(node.getNodeId());
                lastNodeId = node.getNodeId();
                mAdapter.notifyDataSetChanged();

                if (host != null) {
                    Video video = new Video(node.getName(), node.getNodeId(), true);
                    host.switchVideo(video);
                }
                break;
            } else {
                mAdapter.setSelectedId(node.getNodeId());
                lastNodeId = node.getNodeId();
                mAdapter.notifyDataSetChanged();

                if (host != null) {
                    // EXAM nodes also need attachment support, so getAttachments() must be
                    // non-null for them. Other types only need a page (leafNodeUrlDefs) for their
                    // course type.
                    if ((node.getType() == CourseNodeTypeEnum.EXAM.value && node.getAttachments().isSupport()
                            && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, node.getType()))
                            || (node.getType() != CourseNodeTypeEnum.EXAM.value && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, node.getType()))) {
                        // This is the same choice openNode makes. Nodes with a page get a
                        // name-only Video, and the rest get the (name, true) form.
                        host.switchVideo(new Video(node.getName()));
                    } else {
                        host.switchVideo(new Video(node.getName(), true));
                    }
                }
                break;
            }
        }

        // The list scrolls even when nothing was selected.
        scrollToLastLearningPositon(false);

        if (fail && host != null) {
            // If no node was selectable, the host is told to switch to a null video.
            host.switchVideo(null);
        }
    }

    private void reloadNodes() {
        // Reprocesses the current module with the edited nodeList. Both flags are false here,
        // while loadCourse passes (true, false) and onLayerCourseSelected passes (false, true).
        prsenter.getNodeList(currentModule, nodeList, false, false);
    }

    private void initPresenters(){
        // downLoadPresenter and prsenter are base-class fields. Both report back to this fragment
        // as their view.
        downLoadPresenter = new ChuGuoDownloadManager();
        downLoadPresenter.attachView(this);
        prsenter = new ChuGuoPresenter();
        prsenter.attachView(this);
    }

    @Override
    public long getNodeId(ChuGuoNode node) {
        return node.getNodeId();
    }

    @Override
    public long getLastNodeId() {
        // Right after an option change, the option's node id is reported. The 10013 node update
        // clears isOptionRefresh.
        return isOptionRefresh ? optoionNodeId : lastNodeId;
    }

    @Override
    public void setDownLoadState(ChuGuoNode node, IxleriaDownLoadInfo info) {
        // The state comes from the info's priority value, which onBtnDownLoadClick compares with
        // DownLoadTaskState codes. The progress is a percentage of downloaded over total, worked
        // out by DownloadUtils.
        node.downLoadState = info.getPriority();
        node.downloadProcess = DownloadUtils.getPercent(info.getDownloadedAmount(), info.getTotalAmount());
    }

    @Override
    public int getType(ChuGuoNode node) {
        return node.getType();
    }

    @Override
    public void onBtnDownLoadClick(ChuGuoNode node) {
        // ERROR, -1 (also set by message 10008) and PAUSED all mean a download can be started.
        if (node.downLoadState == DownLoadTaskState.ERROR.code || node.downLoadState == -1 ||
                node.downLoadState == DownLoadTaskState.PAUSED.code) {
            if (!isAllowDownLoad())
                return;

            downLoadPresenter.startDownLoad(node, false);

            // The state is set to WAIT here rather than after a callback, so the button changes at
            // once.
            node.downLoadState = DownLoadTaskState.WAIT.code;
        } else if (node.downLoadState == DownLoadTaskState.COMPLETE.code) {
            // A finished download plays locally through openNode.
            openNode(node);
        } else if (node.downLoadState == DownLoadTaskState.WAIT.code || node.downLoadState == DownLoadTaskState.STARTED.code) {
            downLoadPresenter.pauseDownLoad(node);
            // Any other state, such as one not handled above, only triggers the adapter refresh.
            node.downLoadState = DownLoadTaskState.PAUSED.code;
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBtnOptionClick(final ChuGuoNode optionNode) {
        final OptionGroupModel<ChuGuoNode> group = optionNode.getOptionGroup();
        if (group == null) return;

        List<String> options = new ArrayList<>();
        for (OptionGroupModel.OptionsBean option : group.getOptions()) {
            options.add(option.getOptionName());
        }

        // The menu lists the option names in group order and is anchored to courseHeader, so a
        // menu position maps straight to group.getOptions().
        SelectMenuPop pop = new SelectMenuPop(getActivity(), courseHeader, options);
        pop.setItemClickListener(new SelectMenuPop.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View v, int position) {
                //遍历所有节点，根据选项组名称找到所在节点，以便操作
                ChuGuoNode foundNode = null;
                // This local hides the field. It keeps the node's id from before the swap, which
                // courseOptions and replaceChuGuoLocalOption receive as the previous id.
                long lastNodeId = 0;
                // Only the top level of nodeList is searched, and only the first node whose group
                // name matches is used, since both paths break.
                for (ChuGuoNode node: nodeList) {
                    if (node.getOptionGroup() != null && node.getOptionGroup().getGroupName().equals(group.getGroupName())) {
                        foundNode = node;
                        lastNodeId = foundNode.getNodeId();
                        // Example: with options [A id 11, B id 12] and a node currently at 11,
                        // picking position 0 matches, foundNode becomes null and nothing changes.
                        // Picking position 1 marks B selected, clears A, sets the node id to 12
                        // and takes B's children.
                        if (foundNode.getNodeId() == group.getOptions().get(position).getOptionNodeId()) {
                            foundNode = null; //选择了同样的选项，不改变原来的节点ID
                            break;
                        }

                        //选中了新的选项，修正原选项状态
                        group.getOptions().get(position).setSelected(true);
                        for (int i = 0; i < group.getOptions().size(); i++) {
                            if (i == position) continue;

                            group.getOptions().get(i).setSelected(false);
                        }

                        //替换目标节点的信息
                        foundNode.setNodeId(group.getOptions().get(position).getOptionNodeId());
                        List<ChuGuoNode> children = new ArrayList<>();
                        // The children are copied into a new list, so later changes to the node's
                        // children do not change the option's own list.
                        children.addAll(group.getOptions().get(position).getChildren());
                        foundNode.setChildren(children);
                        break;
                    }
                }

                if (foundNode != null) {
                    // nodeList is reset to the module's list, and foundNode replaces the first entry
                    // with the same group name. The recursion only enters children of option-group
                    // nodes whose group name differs.
                    nodeList = currentModule.getNodes();
                    replaceInOptionGroup(foundNode, nodeList);

                    // Set before reloadNodes so getLastNodeId gives the new option node until the
                    // reload delivers 10013.
                    isOptionRefresh = true;
                    optoionNodeId = foundNode.getNodeId();
                    reloadNodes();

                    // The server call and the local record both get the course or user context,
                    // the old id (11 in the example) and the new option node id (12).
                    prsenter.courseOptions(currentModule.getCourseId(), lastNodeId, group.getOptions().get(position).getOptionNodeId());
                    prsenter.replaceChuGuoLocalOption(currentModule.getUserId(),
                            currentModule.getUserProductId(), currentModule.getModuleId(),
                            foundNode, lastNodeId);
                }
            }
        });

        // A Dialog is shown through VdsAgent.showDialog, and any other menu type through its own
        // show().
        if((Object) pop instanceof Dialog) {
            VdsAgent.showDialog((Dialog) (Object) pop);
        } else {
            pop.show();
        }
    }

    private void replaceInOptionGroup(ChuGuoNode optionNode, List<ChuGuoNode> nodeList) {
        for (int i = 0; i < nodeList.size(); i++) {
            ChuGuoNode node = nodeList.get(i);
            if (node.getOptionGroup() != null) {
                // A match ends the scan of the current list only. Lists reached by recursion are
                // scanned on their own, so matches at different levels can each be replaced. Nodes
                // without an option group are never descended into.
                if (node.getOptionGroup().getGroupName().equals(optionNode.getOptionGroup().getGroupName())) {
                    nodeList.set(i, optionNode);
                    break;
                } else if (node.getChildren() != null) {
                    replaceInOptionGroup(optionNode, node.getChildren());
                }
            }
        }
    }

    @Override
    public void onBtnDongTaiClick(ChuGuoNode node) {
        DialogManger.showPromptDialog(getActivity(), node.getRemark(), getString(R.string.dialog_know));
    }

    /**
     * Only top-level entries of nodeList are searched by the video's node id, and no match does
     * nothing.
     */
    public void openVideoNode(Video video) {
        for (ChuGuoNode nodeItem : nodeList) {
            if (nodeItem.getNodeId() == video.nodeId) {
                openNode(nodeItem);
                break;
            }
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode item, int currentPosition) {
        // The view and position are ignored, which lets selectNode pass null and 0 while
        // searching.
        openNode((ChuGuoNode) item.getData());
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode item, int currentPosition) {
    }

    public void openNode(ChuGuoNode node) {
        // The page branch applies when a page is defined for the node type, and EXAM nodes also
        // need attachments that report support.
        if ((node.getType() == CourseNodeTypeEnum.EXAM.value && node.getAttachments().isSupport()
                && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, node.getType()))
                || (node.getType() != CourseNodeTypeEnum.EXAM.value && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, node.getType()))) {
            if (host != null) {
                host.switchVideo(new Video(node.getName()));
            }
            // The page URL is built from the page definitions, node type, module course id,
            // recommend flag (1 or 0) and node id. The visit is then saved and the node selected.
            goWebView(NodeUrlUtils.buildNodeUrl(leafNodeUrlDefs, node.getType(), currentModule.getCourseId(), node.isRecommend() ? 1 : 0, node.getNodeId()), node.getType());
            saveWebRecord(node);
            mAdapter.setSelectedId(node.getNodeId());
            lastNodeId = node.getNodeId();
            mAdapter.notifyDataSetChanged();
        } else {
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                if (node.downLoadState != DownLoadTaskState.COMPLETE.code) {
                    // Without a network, only a toast is shown, and the selection and lastNodeId
                    // stay as they were.
                    if (!AppUtils.isNetworkConnected()) {
                        toast(getString(R.string.net_error));
                        return;
                    }

                    if (host != null) {
                        host.switchVideo(new Video(node.getName(), false, true));
                    }

                    // The host first gets a placeholder Video in the (name, false, true) form, and
                    // then the play URL is requested from the presenter.
                    prsenter.getPlayUrl(node);
                } else {
                    // A downloaded video plays from an m3u8 path built from the download root and
                    // the user, product, course and node ids. Those ids are copied onto the Video
                    // too.
                    Video video = new Video(node.getName(), PlayUrlBuilder.buildM3u8Path(node.downloadRootPath, node.getUserId(), node.getUserProductId(), node.getCourseId(), node.getNodeId()), node.getNodeId());
                    video.userId = node.getUserId();
                    video.productId = node.getUserProductId();
                    video.courseId = node.getCourseId();
                    video.isRecommend = node.isRecommend();
                    video.cwCode = node.getCwCode();
                    video.videoId = node.getItemId();
                    video.isChuGuo = true;

                    if (host != null) {
                        host.switchVideo(video);
                    }
                }
                mAdapter.setSelectedId(node.getNodeId());
                lastNodeId = node.getNodeId();
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setSelectedId(node.getNodeId());
                lastNodeId = node.getNodeId();
                mAdapter.notifyDataSetChanged();

                if (host != null) {
                    host.switchVideo(new Video(node.getName(), true));
                }
            }
        }
    }

    @Override
    public long getProductId(ChuGuoNode node) {
        return node.getUserProductId();
    }

    @Override
    public long getCourseId(ChuGuoNode node) {
        return node.getCourseId();
    }

    @Override
    public long getLiveId(ChuGuoNode node) {
        // Assumes the node has attachments, whose id is used as the live id.
        return node.getAttachments().getId();
    }

    @Override
    public void setDownLoadState(ChuGuoNode node, DownloadTask task) {
        // Only the state is updated from a task; downloadProcess keeps its last value.
        node.downLoadState = task.getDownStatus();
    }

    @Override
    public void onBtnDownLoadClick(ChuGuoNode node, boolean isContinue) {
        // isContinue is ignored, and the same state step runs as for a plain click.
        onBtnDownLoadClick(node);
    }

    @Override
    public void onDeleteClick(ChuGuoNode node) {
        removeVideoPrompt(node);
    }

    @Override
    public void doNodeClick(ChuGuoNode node) {
        // Node clicks, web nodes and live nodes all go through openNode, which picks the action by
        // type.
        openNode(node);
    }

    @Override
    public void playWap(ChuGuoNode node) {
        openNode(node);
    }

    @Override
    protected void playLive(ChuGuoNode node) {
        openNode(node);
    }

    @Override
    public void refushCourseState() {
        prsenter.refushCourseState(currentModule, nodeList);
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            case 10013:
                // The presenter's processed list replaces nodeList and the adapter data before any
                // selection is made.
                nodeList = (List<ChuGuoNode>) message.obj;
                mAdapter.updateData(nodeList);
                scrollToLastLearningPositon(false);
                if (message.autoSelect)
                    selectNode(false, false);
                if(message.notifyPlayer) {
                    if(host != null) {
                        // The host answers by calling selectNode(false, true). Because jumpInto is
                        // true, selectFirstPlayable runs whatever lastNodeId is.
                        host.playNode(false, true);
                    }
                }
                // Cleared last, so getLastNodeId gives the option node id throughout the reload.
                isOptionRefresh = false;
                break;
            case 10008:
                ChuGuoNode node = (ChuGuoNode) message.obj;

                for(ChuGuoNode chuGuoNode : nodeList) {
                    if(chuGuoNode.getNodeId() == node.getNodeId()) {
                        // Every top-level entry with the message's id goes back to -1, the state
                        // onBtnDownLoadClick treats as startable.
                        chuGuoNode.downLoadState = -1;
                    }
                }

                mAdapter.notifyDataSetChanged();
                if (node.getNodeId() == lastNodeId) {
                    // The node currently selected is reopened using the node object from the
                    // message.
                    openNode(node);
                }
                break;

            case 10004:
                Video video = (Video)message.obj;
                if (host != null) {
                    host.switchVideo(video);
                }
                break;
        }
    }

    @Override
    public void onLayerCourseSelected(View view, TreeItem item, int currentPosition) {
        // Modules are compared by id, so picking the current module does nothing. The position
        // parameter hides the field, and the field is left unchanged.
        if (currentModule.getModuleId() != modules.get(currentPosition).getModuleId()) {
            currentModule = modules.get(currentPosition);
            nodeList = currentModule.getNodes();
            prsenter.getNodeList(currentModule, nodeList, false, true);
            // The adapter shows the module's raw node list at once. The presenter's processed list
            // replaces it later.
            mAdapter.updateData(nodeList);
        }
    }

    public long currentCourseId() {
        // Used by the host's onRestart recommendation query. It needs loadCourse to have set
        // currentModule.
        return currentModule.getCourseId();
    }

    @Override
    public String getShareTimes() {
        // The share count is returned only when the stored share state is 1, and an empty string
        // otherwise.
        return UserHelper.getShareState(orderNo, productId) == 1 ? UserHelper.getShareTimes(orderNo, productId) : "";
    }

    @Override
    public void onDownLoadClick() {
        Bundle data = new Bundle();

        // The download screen gets a new module that holds only the user, user product and course
        // ids, and none of the nodes.
        ChuGuoModule module = new ChuGuoModule();
        module.setUserId(currentModule.getUserId());
        module.setUserProductId(currentModule.getUserProductId());
        module.setCourseId(currentModule.getCourseId());
        data.putSerializable("current_select_course", module);

        getCommonPperation().startActivity(ChuGuoNodeDownLoadActivity.class, data);
    }

    public void loadCourse(ChuGuoCourseResponse response) {
        // The host checks that the response and its modules are non-null before calling this.
        // currentPosition must be a valid index into the list.
        modules = response.getObj().getModules();
        currentModule = modules.get(currentPosition);
        LastLearning learning = new LastLearning(
                                    currentModule.getUserId(),
                                    currentModule.getUserProductId(),
                                    currentModule.getCourseId()
                                );
        // The last-learning record for this user, product and course replaces the lastNodeId taken
        // from the arguments.
        lastNodeId = learning.queryLastLearing().getNodeId();

        nodeList = currentModule.getNodes();

        courseHeader.setCurrentSelectCourseName(currentModule.getName());
        courseHeader.setCourseList(modules);

        // The first load passes (true, false), and the processed result comes back as message
        // 10013.
        prsenter.getNodeList(currentModule, nodeList, true, false);
    }

    @Override
    public CourseNodeAdapter getAdapter() {
        // Each call builds a new adapter over the current nodeList and replaces mAdapter.
        mAdapter = new ChuGuoNodeAdapter(getActivity(), nodeList);
        mAdapter.setListener(this);
        return mAdapter;
    }

    public VideoList buildVideoList(Video currentVideo) {
        // If no node matches currentVideo, a fresh ChuGuoNode is used. The list holds only the
        // VIDEO siblings under the matched node's parent, with downloaded ones marked native. If
        // there is no parent, the result is null, though the videoPlayList field is still replaced.
        ChuGuoNode parent = new ChuGuoNode();
        for (ChuGuoNode node : nodeList) {
            if (node.getNodeId() == currentVideo.nodeId) {//找到当前正在播放的节点
                parent = node;
                break;
            }
        }
        videoPlayList = new VideoList();
        if (parent.getParent() == null) {
            return null;
        }
        videoPlayList.name = parent.getParent().getName();
        List<ChuGuoNode> children = parent.getParent().getChildren();
        List<Video> videoArrs = new ArrayList<>();
        // Example: if the matched node's parent has children [V1 video, E exam, V2 video
        // downloaded], the list is named after the parent and holds V1 and V2, with only V2 marked
        // native.
        for (ChuGuoNode child : children) {
            if (child.getType() == CourseNodeTypeEnum.VIDEO.value) {
                Video video = new Video();
                video.name = child.getName();
                video.nodeId = child.getNodeId();
                video.isChuGuo = true;
                if (child.downLoadState == DownLoadTaskState.COMPLETE.code) {
                    video.isNativeVideo = true;
                }
                videoArrs.add(video);
            }
        }
        videoPlayList.setVideoList(videoArrs);
        return videoPlayList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
