/*
 * Drives a course-outline screen: it loads a course, shows its tree of nodes, and reacts to taps
 * on those nodes by opening a web page, a video player or a live stream, or by starting, pausing
 * and deleting downloads. Loading runs in two stages. initPresenter asks generalCoursePresenter
 * for the course detail. The numbered event 10002 hands back a GeneralCourseResponse, and
 * refushFrement picks the course whose learning subject id matches currentLearningSubjectId and
 * asks prsenter for its node list. Event 10013 then delivers that list, which is selected and
 * scrolled to. State shared across these paths is nodeList, mCurrentCourse and lastNodeId.
 */
package com.ixleria.android.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.adapter.CourseNodeAdapter;
import com.ixleria.android.course.generalcourse.BaseGeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.adapter.GeneralNodeAdapter;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.download.general.node.GeneralCoursNodeDownLoadActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.ui.SelectMenuPop;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the product type used for the default course load and create the node
 * presenter. The fragment registers itself as the adapter's listener, so node clicks and button
 * taps come back to the overrides below.
 */
public abstract class GeneralBaseCourseNodeFragment extends CourseNodeBaseFragment<GeneralCourse,GeneralNode> implements CourseNodeAdapter.CourseNodeListener<GeneralNode> {
    protected int productLine;
    /**
     * Replaced wholesale by refushFrement. onLayerCourseSelected searches it by id before
     * switching nodeList.
     */
    protected List<GeneralCourse> courseList = new ArrayList<>();
    protected BaseGeneralCoursePresenter generalCoursePresenter;
    protected int seasonId;
    /**
     * Stays null until refushFrement finds a course whose learning subject id matches.
     * onLayerCourseSelected, playWap and the option menu dereference it without a check.
     */
    protected GeneralCourse mCurrentCourse;
    /**
     * Read from the arguments. Used to pick the course in refushFrement and also passed to
     * getLivePlayParam.
     */
    private long currentLearningSubjectId;
    protected boolean isXuanXiuKe=false;
    protected  SharkModel sharkModel;
    private boolean isForeEnter;//true when the user confirmed playing the live stream without Wi-Fi
    /**
     * When this equals 100, the 10013 handler selects the last non-JIEDIAN top-level node instead
     * of the stored lastNodeId.
     */
    protected int process;
    /**
     * Obtained once in onCreate. Used only to remove a live node's task when the user confirms a
     * delete.
     */
    private  DownloadManager downLoadGK;
    protected long userProductId;
    protected long productId;
    protected long courseId;
    /**
     * The empty default is replaced in onCreate whenever arguments exist. Bundle.getString returns
     * null if the "orderNo" key is absent.
     */
    protected String orderNo="";




    @Override
    public CourseNodeAdapter getAdapter() {
        // Each call builds a new adapter over the current nodeList and stores it in mAdapter.
        // Every later refresh goes through that stored instance.
        mAdapter = new GeneralNodeAdapter(getActivity(), nodeList);
        mAdapter.setListener(this);
        return mAdapter;
    }

    protected abstract void initNodePresenter();

    protected abstract int getProductType();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         // Runs after onCreate has copied the ids from the arguments, because the course load in
         // initPresenter passes userProductId, productId, courseId and orderNo.
         initPresenter();
        initNodePresenter();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_node, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to the Bundle defaults: 0 for the numbers, false for isXuanXiuKe
        // and null for sharkModel and orderNo.
        if (getArguments() != null) {
            currentLearningSubjectId = getArguments().getLong("currentLearningSubjectId");
            isXuanXiuKe = getArguments().getBoolean("isXuanXiu", false);
            process = getArguments().getInt("process");
            sharkModel = (SharkModel) getArguments().getSerializable("sharkModel");
            lastNodeId = getArguments().getLong("lastNodeId");
            userProductId=getArguments().getLong("user_product_id");
            orderNo=getArguments().getString("orderNo");
            productId=getArguments().getLong("product_id");
            courseId=getArguments().getLong("course_id");
            seasonId=getArguments().getInt("seasonId");
            productLine=getArguments().getInt("productLine");
        }
        // The node presenter is created here as well as again in onActivityCreated.
        downLoadGK=DownloadManager.getInstance(getActivity());
        initNodePresenter();
    }

    private void initPresenter(){
        generalCoursePresenter=new GeneralCoursePresenter();
        generalCoursePresenter.attachView(this);
        // The loading indicator stays up until handleMessage handles 10002, which calls
        // hideLoading.
        showLoading();
        // When isXuanXiuKe is false, the course detail is loaded by product type and order number.
        // Otherwise the course info is loaded by courseId.
        if (!isXuanXiuKe)
            generalCoursePresenter.loadCourseDetailDefault(getProductType(), AppPrefs.getUserId(), userProductId, productId,orderNo,false);
        else
            generalCoursePresenter.loadCourseInfo(AppPrefs.getUserId(), userProductId, productId, courseId,false);

    }

    public void getNodeList() {
        // Any of these can still be null before the first course load finishes. In that case the
        // call does nothing.
        if (prsenter == null || mCurrentCourse == null || nodeList == null)
            return;
        prsenter.getNodeList(mCurrentCourse, nodeList,false,false);
    }

    public void onLayerCourseSelected(View view, TreeNode layer, int position) {
        GeneralCourse layerCourse = (GeneralCourse)layer.getData();

        // A root layer with neither nodes nor CNode entries has nothing to show, so tapping it is
        // ignored.
        if (layer.isRoot() && (layerCourse.getNodes() == null || layerCourse.getNodes().size()==0) &&(layerCourse.getCNode() == null || layerCourse.getCNode().size()==0)) {
            return;
        }

        // Re-selecting the course already shown does nothing. This line requires mCurrentCourse to
        // be set already.
        if(layerCourse.getId() == mCurrentCourse.getId()){
            return;
        }

        mCurrentCourse = layerCourse;

        // nodeList switches only when the tapped layer's id appears in courseList. Otherwise
        // mCurrentCourse changes but the previous nodeList is passed on below.
        for(GeneralCourse course:courseList){
            if(layerCourse.getId()==course.getId()){

                nodeList=layerCourse.getNodes();
                break;
            }
        }
        prsenter.getNodeList(mCurrentCourse, nodeList,false,true);
        mAdapter.updateData(nodeList);
    }

    public void onDownLoadClick() {
        if (mCurrentCourse!=null){
            // Only five identifying fields are copied into a fresh GeneralCourse, so the bundle
            // carries the ids without the node tree.
            GeneralCourse needCourse=new GeneralCourse();
            needCourse.setUserId(mCurrentCourse.getUserId());
            needCourse.setId(mCurrentCourse.getId());
            needCourse.setCourseId(mCurrentCourse.getCourseId());
            needCourse.setUserProductId(mCurrentCourse.getUserProductId());
            needCourse.setLearningSubjectId(mCurrentCourse.getLearningSubjectId());

            Bundle bundle=new Bundle();
            bundle.putSerializable("current_select_course",needCourse);
            bundle.putBoolean("isXuanXiuKe",isXuanXiuKe);
            getCommonPperation().startActivity(GeneralCoursNodeDownLoadActivity.class,bundle);
        }
    }

    /**
     * Searches only the top-level nodeList for the video's nodeId. The match is wrapped in a
     * TreeNode and routed through onLeafNodeClick, so the same network and Wi-Fi checks as a tap
     * apply. A null video or no match does nothing.
     */
    public void playVideo(Video needVideo) {
        if (needVideo==null)
            return;
        for (GeneralNode courseNode:nodeList){
            if (courseNode.getNodeId()==needVideo.nodeId){
                TreeNode treeNode=new TreeNode();
                treeNode.setData(courseNode);
                onLeafNodeClick(null,treeNode,0);
                break;
            }
        }

    }

    @Override
    public void onLeafNodeClick(View view, TreeNode node, final int position) {
        doNodeClick((GeneralNode)node.getData());
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {
    }

    @Override
    protected void saveWebRecord(GeneralNode courseNode) {
        // A LastLearning row is inserted on every call. A StudyRecord with progress "100" is added
        // only when the network is connected and the node type is HTML_PAGE, SPOKEN_CORRECT or
        // COACH_SERVICE.
        LastLearning lastLearning=new LastLearning(AppPrefs.getUserId(), getProductId(courseNode), getCourseId(courseNode),courseNode.getLearningSubjectId(), getNodeId(courseNode));
        lastLearning.insert();

        if (AppUtils.isNetworkConnected()&&(getType(courseNode)==CourseNodeTypeEnum.HTML_PAGE.value || getType(courseNode)==CourseNodeTypeEnum.SPOKEN_CORRECT.value || getType(courseNode)==CourseNodeTypeEnum.COACH_SERVICE.value)){
            new StudyRecordDataSource().insert(new StudyRecord(AppPrefs.getUserId(), getProductId(courseNode), getCourseId(courseNode), 0, getNodeId(courseNode), "100"));
        }
    }

    @Override
    public void doNodeClick(final GeneralNode courseNode) {


        // A node opens as a web page when leafNodeUrlDefs has a URL for its type. EXAM nodes
        // additionally need getAttachments().isSupport() to be true. An EXAM node with a URL but
        // no support skips this branch and falls through to the type checks below.
        if (courseNode.getType() == CourseNodeTypeEnum.EXAM.value && courseNode.getAttachments().isSupport() && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, courseNode.getType())
                ||
                courseNode.getType() != CourseNodeTypeEnum.EXAM.value && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, courseNode.getType())) {
            //支持wap节点查看
            playWap(courseNode);
            mAdapter.setSelectedId(courseNode.getNodeId());
            lastNodeId = courseNode.getNodeId();
            mAdapter.notifyDataSetChanged();
            return;
        }

        if (courseNode.getType() == CourseNodeTypeEnum.VIDEO.value) {//点播视频
            // A completed download plays with no network checks at all.
            if (courseNode.downLoadState == DownLoadTaskState.COMPLETE.code) {
                goPlay(courseNode);
            } else {
                // Any other state streams the video, so it needs a connection first.
                if (!AppUtils.isNetworkConnected()) {
                    toast(getString(R.string.net_error));
                    return;
                }
                // When the device is off Wi-Fi but the free-traffic preference is set, playback
                // starts at once with mobile data allowed, and no dialog is shown.
                if ( !AppUtils.isWifiReady() && AppPrefs.getIsLiantongFree()) {
                    goPlay(courseNode, true);
                    return;
                }else {
                    // When the user wants playback only on Wi-Fi and Wi-Fi is off, a dialog asks
                    // first. Only the positive button plays, with mobile data allowed. The
                    // negative button does nothing.
                    if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                        String message = getString(R.string.no_wifi_play_hint);
                        NormalDialog niftyDialog = new NormalDialog.Builder()
                                .setMessage(message)
                                .setPositiveText(getString(R.string.dialog_yes))
                                .setNegativeText(getString(R.string.dialog_no))
                                .setPositiveClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goPlay(courseNode, true);
                                    }
                                })
                                .setNegativeClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).build(getActivity());
                        niftyDialog.show();

                    } else {
                        goPlay(courseNode);
                    }
                }
            }
            // Selection and lastNodeId update as soon as the branch runs, even while the Wi-Fi
            // dialog is still waiting for an answer. They are skipped when the early network
            // return fires.
            mAdapter.setSelectedId(courseNode.getNodeId());
            lastNodeId = courseNode.getNodeId();

            mAdapter.notifyDataSetChanged();
        }
        else if (courseNode.getType() == CourseNodeTypeEnum.LIVE.value) {
            playLive(courseNode);
        } else {
            // Every type other than VIDEO or LIVE that has no web URL ends here with a fixed
            // toast.
            toast("移动端暂不支持,请到网页端学习");
        }
    }



    private void goPlay(GeneralNode courseNode) {
        goPlay(courseNode, false);
    }


    /**
     * The play list goes into the static BaseApplication.playLists rather than the bundle. The
     * bundle carries the selected node id, the URL definitions and the mobile-data flag.
     */
    private void goPlay(GeneralNode courseNode, boolean isAllow3g4G) {

        Bundle bundle = new Bundle();
        BaseApplication.playLists = getPlayList(courseNode);
        bundle.putLong("node_select_id", courseNode.getNodeId());

        bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
        bundle.putBoolean("is_allow_3g4g", isAllow3g4G);
        // video_no_share is true whenever getShareTimes returns a non-empty string.
        bundle.putBoolean("video_no_share", !org.apache.commons.lang.StringUtils.isEmpty(getShareTimes()));
        Intent mainIntent = new Intent(getActivity(), GeneralFullPlayActivity.class);
        mainIntent.putExtras(bundle);
        getActivity().startActivity(mainIntent);

    }

    @Override
    public long getProductId(GeneralNode courseNode) {
        // The product id reported for a node is its userProductId, not the productId field.
        return courseNode.getUserProductId();
    }

    @Override
    public long getCourseId(GeneralNode courseNode) {
        return courseNode.getCourseId();
    }

    @Override
    public void onBtnDownLoadClick(GeneralNode courseNode,boolean isExtrusion) {
        // isExtrusion skips the Wi-Fi-only rule and downloads at once. Otherwise the Wi-Fi-only
        // preference blocks the download off Wi-Fi, unless the free-traffic flag is set, in which
        // case a toast is shown and the download goes ahead.
        if (courseNode!=null) {
            if (isAllowDownLoad()) {
                if (isExtrusion) {
                    doDownLoad(courseNode);
                    return;
                }
                if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
                    if (!AppPrefs.getIsLiantongFree())
                        DialogManger.showPromptDialog(getActivity(), BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download), BaseApplication.getBaseApplication().getString(R.string.dialog_know));
                    else{
                        IxleriaApp.toast("当前免流量，请放心下载");
                        doDownLoad(courseNode);
                    }
                } else
                    doDownLoad(courseNode);
            }
        }
    }

    @Override
    public void onBtnDownLoadClick(GeneralNode courseNode) {
        onBtnDownLoadClick(courseNode,false);
    }


    protected DownloadTask getGKEntity(GeneralNode courseNode) {
        return LiveStatusUtils.createDownloadTask(courseNode);
    }

    private void doDownLoad(GeneralNode courseNode) {
        // Live nodes use the DownloadTask path and DownloadQueue. States -1, 2 and 4 start the
        // task and move to 3. States 3 and 1 pause it and move to 2. Any other state only
        // refreshes the adapter. A node without attachments is ignored.
        if (courseNode.getType() == CourseNodeTypeEnum.LIVE.value) {

            if (courseNode.getAttachments() == null) {
                return;
            }
            DownloadTask gkEntity=getGKEntity(courseNode);

            if (courseNode.downLoadState == -1 || courseNode.downLoadState == 2 || courseNode.downLoadState == 4) {
                LiveStatusUtils.startDownload(gkEntity);
                DownloadQueue.getInstance().enqueue(gkEntity);
                courseNode.downLoadState = 3;
                // Starting a live download also reports the live id together with orderNo and
                // productId.
                LiveStatusUtils.reportLiveAction(gkEntity.getLiveId(),orderNo ,productId );
            } else if (courseNode.downLoadState == 3 || courseNode.downLoadState == 1) {
                LiveStatusUtils.pauseDownload(gkEntity);
                DownloadQueue.getInstance().removeTask(gkEntity);
                courseNode.downLoadState = 2;
            }
            mAdapter.refresh();
        } else {
            // Other nodes go through downLoadPresenter. A node that is new (-1), PAUSED or ERROR
            // starts and becomes WAIT. A WAIT or STARTED node pauses. A COMPLETE node is left
            // unchanged.
            if (courseNode.downLoadState == -1 || courseNode.downLoadState == DownLoadTaskState.PAUSED.code || courseNode.downLoadState == DownLoadTaskState.ERROR.code) {
                if (!isAllowDownLoad())
                    return;
                downLoadPresenter.startDownLoad(courseNode,isXuanXiuKe);
                // The state is set locally right away so the row updates before any progress
                // report comes back.
                courseNode.downLoadState = DownLoadTaskState.WAIT.code;
            } else if (courseNode.downLoadState != DownLoadTaskState.COMPLETE.code) {
                if (courseNode.downLoadState == DownLoadTaskState.WAIT.code || courseNode.downLoadState == DownLoadTaskState.STARTED.code) {
                    downLoadPresenter.pauseDownLoad(courseNode);
                    courseNode.downLoadState = DownLoadTaskState.PAUSED.code;
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }
    @Override
    public long getNodeId(GeneralNode courseNode) {
        return courseNode.getNodeId();
    }

    @Override
    public long getLiveId(GeneralNode courseNode) {
        // Throws if the node has no attachments. Callers reach it only for live nodes.
        return courseNode.getAttachments().getId();
    }

    @Override
    public long getLastNodeId() {
        // While an option switch is refreshing, the adapter is pointed at the newly chosen option
        // node. The 10013 handler clears isOptionRefresh again.
        return isOptionRefresh ? optoionNodeId : lastNodeId;
    }

    @Override
    public void setDownLoadState(GeneralNode courseNode, IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        // The state is taken from the info's priority value. downloadProcess becomes the
        // percentage of downloaded over total amount.
        courseNode.downLoadState = ixleriaDownLoadInfo.getPriority();
        courseNode.downloadProcess = DownloadUtils.getPercent(ixleriaDownLoadInfo.getDownloadedAmount(), ixleriaDownLoadInfo.getTotalAmount());
    }

    @Override
    public void setDownLoadState(GeneralNode courseNode, DownloadTask downloadTask) {
        courseNode.downLoadState = downloadTask.getDownStatus();
    }

    @Override
    public int getType(GeneralNode courseNode) {
        return courseNode.getType();
    }

    @Override
    public void onBtnOptionClick(GeneralNode courseNode) {
        // Nodes without an option group have no menu. The menu lists each option's name in order,
        // so a menu position indexes straight into getOptions().
        final OptionGroupModel<GeneralNode> optionGroupModel = courseNode.getOptionGroup();
        if (optionGroupModel == null)
            return;
        List<String> mItems = new ArrayList<>();
        List<OptionGroupModel.OptionsBean<GeneralNode>> options = optionGroupModel.getOptions();
        for (OptionGroupModel.OptionsBean option : options) {
            mItems.add(option.getOptionName());
        }
        SelectMenuPop mSelectMenu = new SelectMenuPop(getActivity(), mRecycleViewCourse, mItems);
        mSelectMenu.setItemClickListener(new SelectMenuPop.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                GeneralNode replaceNode = null;
                long oldOptionId = 0;
                // Only top-level entries of nodeList are scanned here. Each one whose group name
                // matches the tapped group is rewritten, not just the first.
                for (GeneralNode node : nodeList) {
                    if (node.getOptionGroup() == null)
                        continue;
                    if (node.getOptionGroup().getGroupName().equals(optionGroupModel.getGroupName())) {
                        oldOptionId = node.getNodeId();
                        // If the node already holds the chosen option, the scan stops. replaceNode
                        // then stays null unless an earlier match set it, and nothing is changed.
                        if (node.getNodeId() == optionGroupModel.getOptions().get(position).getOptionNodeId())
                            break;
                        optionGroupModel.getOptions().get(position).setSelected(true);
                        for (int i = 0; i < optionGroupModel.getOptions().size(); i++) {
                            if (i != position)
                                optionGroupModel.getOptions().get(i).setSelected(false);
                        }
                        // The node is changed in place. Its id becomes the option's node id and
                        // its children become a new list holding the option's children, while the
                        // other options are marked unselected.
                        node.setNodeId(optionGroupModel.getOptions().get(position).getOptionNodeId());
                        List<GeneralNode> newNodes = new ArrayList<>();
                        newNodes.addAll(optionGroupModel.getOptions().get(position).getChildren());
                        node.setChildren(newNodes);
                        replaceNode = node;
                    }

                }
                if (replaceNode != null) {
                    // The list is reloaded from mCurrentCourse so replaceOptionNode can place the
                    // rewritten node at any depth of the course tree.
                    nodeList = mCurrentCourse.getNodes();
                    replaceOptionNode(replaceNode, nodeList);
                    // Setting isOptionRefresh makes getLastNodeId return the new option node while
                    // the refreshed list is rebuilt.
                    isOptionRefresh = true;
                    optoionNodeId = replaceNode.getNodeId();
                    getNodeList();
                    mAdapter.updateData(nodeList);
                    // The local copy is replaced first, using a copy of the node. The server call
                    // then sends the old and the new option node ids.
                    prsenter.replaceLocalOption(mCurrentCourse.getUserId(), mCurrentCourse.getUserProductId(), mCurrentCourse.getLearningSubjectId(), replaceNode.copyObject(), oldOptionId);
                    prsenter.courseOptions(mCurrentCourse.getCourseId(), oldOptionId, optionGroupModel.getOptions().get(position).getOptionNodeId());

                }
            }
        });
        mSelectMenu.show();


    }

    /**
     * Walks the tree depth first and swaps in replaceNode for the first entry at a level whose
     * group name matches. return ends only the current level, so an enclosing level keeps scanning
     * its later siblings.
     */
    private void replaceOptionNode(GeneralNode replaceNode, List<GeneralNode> nodeList) {
        for (int i = 0; i < nodeList.size(); i++) {
            GeneralNode node = nodeList.get(i);
            if (node.getOptionGroup() == null)
                continue;
            if (node.getOptionGroup().getGroupName().equals(replaceNode.getOptionGroup().getGroupName())) {  //找到了选修父节点
                nodeList.set(i, replaceNode);
                return;
            } else {
                if (node.getChildren() != null)
                    replaceOptionNode(replaceNode, node.getChildren());
            }
        }
    }

    @Override
    public void onBtnDongTaiClick(GeneralNode courseNode) {
        DialogManger.showPromptDialog(getActivity(), courseNode.getRemark(), getString(R.string.dialog_know));
    }

    @Override
    public void onDeleteClick(GeneralNode courseNode) {
        removeVideoPrompt(courseNode);
    }

    @Override
    protected void removeVideoPrompt(final GeneralNode courseNode) {
        // The dialog has only a confirm button. Confirming resets the row to -1 at once, removes
        // the DownloadManager task for live nodes, and shows loading while downLoadPresenter
        // removes the files. Case 10008 in handleMessage resets nodes with that id and hides the
        // loading indicator.
        NormalDialog dialog = new NormalDialog.Builder()
                .setMode(0)
                .setMessage(getString(R.string.delete_video))
                .setPositiveText(getString(R.string.dialog_confirm))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        courseNode.downLoadState = -1;
                        mAdapter.notifyDataSetChanged();
                        if (courseNode.getType() == CourseNodeTypeEnum.LIVE.value) {
                            downLoadGK.removeTask(getGKEntity(courseNode));
                        }
                        showLoading();
                        downLoadPresenter.removeDownLoad(courseNode);
                    }
                })
                .build(getActivity());
        dialog.show();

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
    public void handleMessage(EventMessage message) {

        // Events are told apart by number. obj, arg, tag and extra carry the payload whose type
        // each case casts to. Codes not listed here are ignored.
        switch (message.what) {
            case 10008:
                GeneralNode successNode = (GeneralNode) message.obj;

                // Every top-level node sharing the message node's id is reset to -1, so duplicated
                // ids all update.
                for (GeneralNode courseNode : nodeList) {
                    if (courseNode.getNodeId() == successNode.getNodeId()) {
                        courseNode.downLoadState = -1;
                    }
                }
                mAdapter.notifyDataSetChanged();
                hideLoading();
                break;
            case 10002:
                hideLoading();
                refushFrement((GeneralCourseResponse) message.obj);
                break;
            case 10005:
                // The list is stored only. No refresh happens here.
                videoPlayList = (VideoList) message.obj;
                break;
            case 10013:

                // The presenter's node list replaces nodeList. For example, with process 100 and
                // top-level nodes [JIEDIAN A, node B, JIEDIAN C], the backward scan skips C and
                // selects B.
                nodeList = (List<GeneralNode>) message.obj;
                if (process == 100) {
                    for (int i = nodeList.size() - 1; i >= 0; i--) {
                        GeneralNode generalNode = nodeList.get(i);
                        if (generalNode.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                            lastNodeId = generalNode.getNodeId();
                            break;
                        }
                    }
                }
                mAdapter.setSelectedId(lastNodeId);
                mAdapter.updateData(nodeList);
                // A stored id is scrolled to only if it still exists somewhere in the tree.
                // Otherwise, or when no id is stored (0 or less), the first playable node is
                // chosen.
                if (lastNodeId > 0) {
                    if (findLastNodeId(nodeList, lastNodeId))
                        scrollToLastLearningPositon(true);
                    else
                        getFirstNode(nodeList);
                } else {
                    getFirstNode(nodeList);
                }
                isOptionRefresh = false;
                break;
            case 10041: {
                LiveParam liveParam = (LiveParam) message.obj;
                int playType = (int) message.arg;
                // The tag is parsed as two integers joined by "_". For example, "2_1" gives lType
                // 2 and consumerType 1. A tag without "_" would throw.
                int lType = Integer.parseInt(message.tag.toString().split("_")[0]);
                int consumerType = Integer.parseInt(message.tag.toString().split("_")[1]);
                GeneralNode courseNode = (GeneralNode) message.extra;
                // isForeEnter tells startLive whether the user accepted the no-Wi-Fi dialog in
                // playLive.
                LiveStatusUtils.startLive(getActivity(), LiveStatusUtils.createLiveRecord(courseNode), liveParam, playType, lType, consumerType, isForeEnter);
                LiveStatusUtils.reportLiveAction((int) getLiveId(courseNode),orderNo,productId);
                break;
            }
            case 10044:
                // Only the isXuanXiuKe path refetches course info here, with the final flag set to
                // true.
                if (isXuanXiuKe && generalCoursePresenter != null) {
                    generalCoursePresenter.prefetchCourseInfo(AppPrefs.getUserId(), userProductId, productId, courseId, true);
                }
                break;
        }
    }


    /**
     * Looks only at the first entry of each level. If it is not a JIEDIAN it becomes lastNodeId
     * and is scrolled to. If it is a JIEDIAN, the search descends into its children, or returns -1
     * when there are none. An empty list gives -1. For example, [JIEDIAN X with [JIEDIAN Y with
     * [Z]], W] selects Z, and W is never reached.
     */
    private long getFirstNode(List<GeneralNode> nodeList) {
        long id = -1;
        for (final GeneralNode courseNode : nodeList) {
            if (courseNode.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                id = this.lastNodeId = courseNode.getNodeId();
                scrollToLastLearningPositon(false);
                break;
            } else {
                if (courseNode.getChildren() != null && courseNode.getChildren().size() > 0) {
                    id = getFirstNode(courseNode.getChildren());
                } else {
                    id = -1;
                }
                break;
            }
        }
        return id;
    }

    /**
     * Depth-first search that compares ids only on non-JIEDIAN nodes. JIEDIAN nodes count only
     * through their children.
     */
    private boolean findLastNodeId(List<GeneralNode> nodeList, long lastId) {
        boolean isFind = false;
        for (final GeneralNode courseNode : nodeList) {
            if (courseNode.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                if (lastId == courseNode.getNodeId()) {
                    isFind = true;
                    break;
                }
            } else {
                if (courseNode.getChildren() != null && courseNode.getChildren().size() > 0) {
                    if (findLastNodeId(courseNode.getChildren(), lastId)) {
                        isFind = true;
                        break;
                    }
                }
            }
        }
        return isFind;
    }

    /**
     * If several courses share the learning subject id, the last one wins. If none matches,
     * mCurrentCourse keeps its previous value and no node list is requested.
     */
    public void refushFrement(GeneralCourseResponse obj) {
        courseList = obj.getObj().getCourses();
        for (GeneralCourse layer : courseList) {
            if (layer.getLearningSubjectId() == currentLearningSubjectId)
                this.mCurrentCourse = layer;
        }
        if (mCurrentCourse != null) {
            nodeList = mCurrentCourse.getNodes();
            prsenter.getNodeList(mCurrentCourse, nodeList, true, false);
        }
    }

    /**
     * Builds a flat list: first a header node carrying the parent's name and id, then a copy of
     * every sibling, including the clicked one, each re-pointed at that id. A node without a
     * parent gives an empty list.
     */
    public List<GeneralNode> getPlayList(GeneralNode clickNode) {
        List<GeneralNode> nodeList = new ArrayList<>();
        if (clickNode.getParent() != null) {
            GeneralNode parentNode = new GeneralNode();
            parentNode.setName(clickNode.getParent().getName());
            parentNode.setNodeId(clickNode.getParentId());
            nodeList.add(parentNode);
            List<GeneralNode> childList = clickNode.getParent().getChildren();
            for (GeneralNode child : childList) {
                GeneralNode courseNode = child.copyObject();
                courseNode.setParentId(parentNode.getNodeId());
                courseNode.getParent().setChildren(null);
                nodeList.add(courseNode);
            }
        }
        return nodeList;

    }

    @Override
    public void playWap(final GeneralNode courseNode) {
        // The URL is built from the node type, the current course id, 1 or 0 for the recommend
        // flag, and the node id. The visit is then recorded by saveWebRecord.
        String url = (NodeUrlUtils.buildNodeUrl(leafNodeUrlDefs, courseNode.getType(), mCurrentCourse.getCourseId(), courseNode.getIsRecommend() ? 1 : 0, courseNode.getNodeId()));
        goWebView(url, courseNode.getType());
        saveWebRecord(courseNode);
        lastNodeId = courseNode.getNodeId();
        mAdapter.setSelectedId(lastNodeId);
        mAdapter.refresh();
    }

    @Override
    protected void playLive(final GeneralNode courseNode) {
        // Reset on every attempt, so only a confirmation in this call's dialog sets it for the
        // 10041 handler.
        isForeEnter = false;
        int directStatus = LiveStatusUtils.getLiveStatus(courseNode.getAttachments());
        // Status 1 shows the not-started toast and status 4 the ended toast. Only 2 and 3 play,
        // and any other value does nothing.
        if (directStatus == 1) {
            toast(getString(R.string.live_toast_not_start));
        } else if (directStatus == 2 || directStatus == 3) {

            mAdapter.setSelectedId(courseNode.getNodeId());
            lastNodeId = courseNode.getNodeId();
            mAdapter.notifyDataSetChanged();
            // State 5 plays the stored copy found through DownloadManager.queryTask. The record is
            // filled with the subject, live and course ids, and no network check is made.
            if (courseNode.downLoadState == 5) {
                DownloadTask downloadTask = getGKEntity(courseNode);
                DownloadTask gkInfo = DownloadManager.getInstance(getActivity()).queryTask(downloadTask);
                StudyRecord_Live model = LiveStatusUtils.createLiveRecord(courseNode);
                model.learningSubjectId = courseNode.getLearningSubjectId();
                model.setLiveId(courseNode.getAttachments().getId());
                model.courseId = courseNode.getCourseId();
                LiveStatusUtils.playDownloadedLive(getActivity(), model, gkInfo, courseNode.getAttachments().getlType());
                saveWebRecord(courseNode);
            } else {
                if (!AppUtils.isNetworkConnected()) {
                    toast(getString(R.string.net_error));
                    return;
                }
                // The network rules match the video branch: fail with no connection, play at once
                // off Wi-Fi on free traffic, and ask first when playback is limited to Wi-Fi.
                if (!AppUtils.isWifiReady() && AppPrefs.getIsLiantongFree()) {
                    doPlayLive(courseNode);
                } else if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                    String message = getString(R.string.no_wifi_play_hint);
                    NormalDialog dialog = new NormalDialog.Builder()
                            .setMessage(message)
                            .setPositiveText(getString(R.string.dialog_yes))
                            .setNegativeText(getString(R.string.dialog_no))
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isForeEnter = true;
                                    doPlayLive(courseNode);
                                }
                            })
                            .setNegativeClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).build(getActivity());
                    dialog.show();
                } else {
                    doPlayLive(courseNode);
                }
            }
        } else if (directStatus == 4) {
            toast(getString(R.string.live_toast_end));
        }
    }

    private void doPlayLive(GeneralNode courseNode) {
        // The status is read again here. Status 2 requests parameters with 1011 and any other
        // status with 1012. The answer arrives as event 10041, which starts the player.
        int directStatus = LiveStatusUtils.getLiveStatus(courseNode.getAttachments());
        prsenter.getLivePlayParam(courseNode.getAttachments().getConsumerType(), courseNode.getAttachments().getId(),
                                  directStatus == 2 ? 1011 : 1012, courseNode.getAttachments().getlType(), courseNode, sharkModel, currentLearningSubjectId);
        saveWebRecord(courseNode);
    }




    @Override
    public void refushCourseState() {
        // Re-applies the stored selection before asking the presenter to refresh the node states
        // of the current course.
        mAdapter.setSelectedId(lastNodeId);
        mAdapter.notifyDataSetChanged();
        prsenter.refushCourseState(mCurrentCourse, nodeList);
    }

    @Override
    public String getShareTimes() {
        // Share times are returned only when the stored share status for this order and product is
        // 1. Otherwise the result is an empty string, which keeps video_no_share false in goPlay.
        return AppPrefs.getShareStatus(orderNo,productId)==1 ? AppPrefs.getShareTimes(orderNo,productId) :"";
    }

}
