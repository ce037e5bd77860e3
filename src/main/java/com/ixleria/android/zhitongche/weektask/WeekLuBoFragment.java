/*
 * Shows one week's recorded-course tree in a RecyclerView and reacts to clicks on its leaves.
 * Videos open a full-screen player together with their sibling list, and other node types open a
 * web page when a URL template exists for their type. Each opened node is stored as the last
 * learned node on a background thread. Video downloads start, pause and delete through
 * ZtcWeekDownloadPresenter, after network and storage checks. DownLoadManager callbacks and
 * EventMessage codes write results back into each course's downLoadState, and the adapter is then
 * refreshed. The host activity must be a WeekTaskActivity, and showCourses may only run after
 * onActivityCreated has built the views.
 */
package com.ixleria.android.zhitongche.weektask;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.NodeUrlUtils;
import com.ixleria.android.listener.ResultListener;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.treeadapter.TreeAdapter.OnLeafNodeClickListener;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.zhitongche.model.ZTCLuBoCourseResponse;
import com.ixleria.android.zhitongche.model.ZTCWeekLuBoCourse;
import com.ixleria.android.zhitongche.player.ZTCFullScreenActivity;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 周任务
 */
public class WeekLuBoFragment extends BaseFragment implements ResultListener, BaseView, OnLeafNodeClickListener, DownLoadListener2 {

    /**
     * Tree adapter that also acts as the divider's visibility provider. It is created in
     * initViews, so any path that calls notifyDataSetChanged before onActivityCreated has no
     * adapter to use.
     */
    private WeekTaskAdapter adapter;

    /**
     * Starts empty so that hasCourses and the state loops work before data arrives. showCourses
     * replaces the whole list and hands the new one to the adapter.
     */
    private List<ZTCWeekLuBoCourse> courses = new ArrayList<>();

    private RecyclerView courseRecycler;

    private EmptyView emptyView;

    /**
     * Created in onCreate and set to null in onDestroy. Every download, queue and delete request
     * goes through it.
     */
    private ZtcWeekDownloadPresenter presenter;

    /**
     * Map from node type to URL definition, filled by showCourses. NodeUrlUtils uses it to decide
     * whether a type can open and to build the URL, and it is also passed to the player. It stays
     * null until showCourses runs.
     */
    private Map<String, String> leafNodeUrlDefs;

    /**
     * Holds the schedule edit button and is visible only while scheduleEditUrl is non-empty.
     */
    private RelativeLayout bottomLayout;

    private String productName;

    private long productId;

    private String orderNo;

    /**
     * Sum of getVideoSize over the videos that queueVideoDownloads queues. This class only ever
     * adds to it, so each bulk download adds the sizes again.
     */
    private long totalDownloadSize;

    /**
     * Empty by default so the bottom layout stays hidden until a response supplies an edit URL.
     */
    private String scheduleEditUrl = "";

    /**
     * The bundle should carry product_name, product_id and orderNo, which onCreate reads. If a key
     * is missing, the fields keep their defaults.
     */
    public static WeekLuBoFragment newInstance(Bundle bundle) {
        WeekLuBoFragment fragment = new WeekLuBoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productName = getArguments().getString("product_name");
            productId = getArguments().getLong("product_id");
            orderNo = getArguments().getString("orderNo");
        }
        // The download listener registered here is removed in onDestroy. The fragment stays
        // subscribed to download events for its whole lifetime, not only while visible.
        DownLoadManager.getInstance(getActivity()).addListener(this);
        presenter = new ZtcWeekDownloadPresenter();
        presenter.attachView(this);

        // The bus subscription starts before any view exists. A 10035 message that leads to
        // toggleDownload needs the adapter that initViews creates.
        subscribeEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_week_lu_bo, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() only returns the layout inflated in
        // onCreateView from this point on.
        initViews();
    }

    /**
     * The adapter calls this through setListener(this). The result is cast to ZTCWeekLuBoCourse
     * and sent down the normal download path, where the Wi‑Fi-only preference still applies.
     */
    @Override
    public void onResult(Object result) {
        ZTCWeekLuBoCourse course = (ZTCWeekLuBoCourse) result;
        requestDownload(course);
    }

    private void initViews() {
        bottomLayout = (RelativeLayout) getView().findViewById(R.id.layoutBottom);
        emptyView = (EmptyView) getView().findViewById(R.id.empty_view);
        // The fragment itself handles the edit button click; see onClick.
        getView().findViewById(R.id.btn_edit).setOnClickListener(this);
        courseRecycler = (RecyclerView) getView().findViewById(R.id.recycle_course);

        adapter = new WeekTaskAdapter(getContext(), courses);
        adapter.setOnLeafNodeClickListener(this);
        adapter.setListener(this);
        TryCatchLayoutManager layoutManager = new TryCatchLayoutManager(getActivity());
        courseRecycler.setHasFixedSize(true);
        courseRecycler.setLayoutManager(layoutManager);
        courseRecycler.setAdapter(adapter);
        // Builds a divider of size 0 that uses the adapter to decide which rows get one, and
        // includes a divider after the last row.
        RecyclerView.ItemDecoration divider = new TreeDivider.DividerBuilder(getActivity())
                .colorResId(R.color.gray3)
                .size(0)
                .visibilityProvider(adapter)
                .showLastDivider()
                .build();
        courseRecycler.addItemDecoration(divider);
        // With no item animator, the many notifyDataSetChanged calls after a state change redraw
        // rows without change animations.
        courseRecycler.setItemAnimator(null);
    }

    /**
     * Replaces the course list and the URL map together from one response, so leaf clicks always
     * see a matching pair. getObj() must not be null. For example, a response with zero nodes
     * shows the empty view and hides the activity's download control.
     */
    public void showCourses(ZTCLuBoCourseResponse response) {
        leafNodeUrlDefs = response.getObj().getLeafNodeUrlDefs();
        courses = response.getObj().getNodes();
        adapter.setCourses(courses);
        // Highlights the node the server reports as last learned, before any local click changes
        // it.
        adapter.setStudyNodeId(response.lastLearningNodeId);
        if(courses.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            ((WeekTaskActivity)getActivity()).setDownloadVisible(false);
        }else{
            emptyView.setVisibility(View.GONE);
            ((WeekTaskActivity)getActivity()).setDownloadVisible(true);
        }
        // A null or empty edit URL hides the bottom layout, so the edit button cannot open a blank
        // page.
        scheduleEditUrl = response.getObj().getScheduleEditUrl();
        if (!TextUtils.isEmpty(scheduleEditUrl)) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the current list, which is the empty starting list until showCourses has run.
     */
    public boolean hasCourses() {
        return courses.size() > 0;
    }

    @Override
    public void onClick(View view) {
        // Asks for confirmation first, then opens the schedule edit URL in a WebView that shows
        // its toolbar.
        if (view.getId() == R.id.btn_edit) {
            DialogManger.showPromptDialog(getContext(), getString(R.string.ztc_week_edit_schedule_tip), getString(R.string.edit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle extras = new Bundle();
                    extras.putString("intent_key_url", scheduleEditUrl);
                    extras.putString("intent_key_title", getString(R.string.ztc_week_edit_schedule));
                    extras.putBoolean("intent_key_is_show_toolbar", true);
                    getCommonPperation().startActivity(WebViewActivity.class, extras);
                }
            }, getString(R.string.dialog_cancel));
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode node, int position) {
        if (node != null) {
            final ZTCWeekLuBoCourse course = (ZTCWeekLuBoCourse) node.getData();
            if (course != null) {
                String beginDate = "";
                String endDate = "";
                // The week dates come from the host activity's week list. Without one, they stay
                // empty strings and are passed on that way.
                if (getActivity() != null && ((WeekTaskActivity) getActivity()).getWeekList() != null) {
                    beginDate = ((WeekTaskActivity) getActivity()).getWeekList().getBeginDateStr();
                    endDate = ((WeekTaskActivity) getActivity()).getWeekList().getEndDateStr();
                    ((WeekTaskActivity) getActivity()).getSubjectId();
                }
                // Non-video nodes need a URL definition for their type, and exams also need
                // attachment support. For example, an exam that has a URL definition but
                // unsupported attachments only shows the "not supported" toast.
                if (course.getType() != CourseNodeTypeEnum.VIDEO.value) {
                    if ((course.getType() == CourseNodeTypeEnum.EXAM.value && course.getAttachments().isSupport() &&
                            NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, course.getType()))
                            || (course.getType() != CourseNodeTypeEnum.EXAM.value && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, course.getType()))) {
                        //课件、测试,作业
                        openNodeUrl(NodeUrlUtils.buildNodeUrl(leafNodeUrlDefs, course.getType(), course.getCourseId(), 0, course.getNodeId()),
                                course.getType());
                        markNodeSelected(course);
                        saveLastLearning(course);
                    } else {
                        toast(getString(R.string.video_not_support));
                    }
                } else {
                    // Video decisions are checked in this order. A video that is not fully
                    // downloaded cannot play offline. A downloaded video plays offline without
                    // mobile data. On mobile data, the free-data preference allows 3G/4G. The
                    // Wi‑Fi-only preference asks the user first. Any other case plays without the
                    // 3G/4G flag.
                    if (course.downLoadState != DownLoadTaskState.COMPLETE.code && !AppUtils.isNetworkConnected()) {
                        toast(getString(R.string.net_error));
                    } else {
                        if (!AppUtils.isNetworkConnected()) {
                            playCourseList(node, course, beginDate, endDate, false);
                        } else if (!AppUtils.isWifiReady() && AppPrefs.getIsLiantongFree()) {
                            //联通免流量
                            playCourseList(node, course, beginDate, endDate, true);
                        } else if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                            // These final copies exist because beginDate and endDate are
                            // reassigned above, so the anonymous listener cannot capture them
                            // directly.
                            final String beginDateCopy = beginDate;
                            final String endDateCopy = endDate;
                            NormalDialog dialog = new NormalDialog.Builder().setMessage(getString(R.string.no_wifi_play_hint))
                                    .setPositiveText(getString(R.string.dialog_yes))
                                    .setNegativeText(getString(R.string.dialog_no))
                                    .setPositiveClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            playCourseList(node, course, beginDateCopy, endDateCopy, true);
                                        }
                                    })
                                    .setNegativeClickListener(new View.OnClickListener() {
                                        // Choosing "no" does nothing, so playback does not start.
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    })
                                    .build(getActivity());
                            dialog.show();
                        } else {
                            playCourseList(node, course, beginDate, endDate, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the clicked node among its siblings. If the node has no parent, or the parent has no
     * children, nothing happens. For example, a parent with three videos gives a play list of four
     * entries: a new top node with id currentTimeMillis and parentId -1, then the three children
     * re-parented to that id.
     */
    private void playCourseList(TreeNode node, ZTCWeekLuBoCourse course, String beginDate, String endDate, boolean is_allow_3g4g) {
        if (node.getParent() != null) {
            ZTCWeekLuBoCourse topCourse = (ZTCWeekLuBoCourse) node.getParent().getData();
            if (topCourse != null) {
                List<ZTCWeekLuBoCourse> list = topCourse.getChildren();
                if (list != null && list.size() != 0) {
                    ArrayList<ZTCWeekLuBoCourse> playList = new ArrayList<>();
                    ZTCWeekLuBoCourse topPlayNode = new ZTCWeekLuBoCourse();
                    // 用当前时间作为临时父节点的 id
                    long parentId = System.currentTimeMillis();
                    topPlayNode.setNodeId(parentId);
                    topPlayNode.setParentId(-1);
                    topPlayNode.setName(topCourse.getName());
                    playList.add(topPlayNode);
                    for (ZTCWeekLuBoCourse sub : list) {
                        // This changes the parentId on the shared course objects themselves, not
                        // on copies, so the tree's own data now points at the temporary parent id.
                        sub.setParentId(parentId);
                        playList.add(sub);
                    }
                    Bundle extras = new Bundle();
                    // The play list is handed to the player through a static application field,
                    // not the bundle, so the player must read BaseApplication.playLists.
                    BaseApplication.playLists = playList;
                    extras.putLong("node_select_id", course.getNodeId());
                    extras.putString("beginDate", beginDate);
                    extras.putString("endDate", endDate);
                    extras.putString("product_name", productName);
                    extras.putString("product_name", productName);
                    extras.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
                    // Sharing is turned off when getDownloadPath returns a non-empty string, which
                    // happens only when the stored share status for this order and product is 1.
                    extras.putBoolean("video_no_share", !org.apache.commons.lang.StringUtils.isEmpty(getDownloadPath()));
                    extras.putBoolean("is_allow_3g4g", is_allow_3g4g);
                    getCommonPperation().startActivityForResult(ZTCFullScreenActivity.class, 0, extras);
                    // The clicked video is highlighted at launch, whether or not it actually
                    // plays.
                    markNodeSelected(course);
                }
            }
        }
    }

    /**
     * Reached from the RxBus code 10034. Unlike a leaf click, it does not check hasNodeUrl and
     * does not mark the node as selected.
     */
    public void openCourse(ZTCWeekLuBoCourse course) {
        String url = NodeUrlUtils.buildNodeUrl(leafNodeUrlDefs, course.getType(), course.getCourseId(), 0, course.getNodeId());
        openNodeUrl(url, course.getType());
        saveLastLearning(course);
    }

    /**
     * Reads the week dates and subject id on the calling thread, where the activity is available,
     * then writes the LastLearning row on a ThreadUtils worker. Without a week list, it stores
     * subject 0 and empty dates.
     */
    protected void saveLastLearning(final ZTCWeekLuBoCourse course) {
        String beginDate = "";
        String endDate = "";
        long subjectId = 0;
        if (getActivity() != null && ((WeekTaskActivity) getActivity()).getWeekList() != null) {
            beginDate = ((WeekTaskActivity) getActivity()).getWeekList().getBeginDateStr();
            endDate = ((WeekTaskActivity) getActivity()).getWeekList().getEndDateStr();
            subjectId = ((WeekTaskActivity)getActivity()).getSubjectId();
        }

        // Final copies so the Runnable can capture values that were reassigned above.
        final long subjecIdCopy = subjectId;
        final String endDateCopy = endDate;
        final String beginDateCopy = beginDate;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LastLearning lastLearning = new LastLearning(AppPrefs.getUserId(), course.getUserProductId(), course.getCourseId(), course.getLearningSubjectId(), course.getNodeId());
                lastLearning.setSubjectId(subjecIdCopy);
                lastLearning.setEndDate(endDateCopy);
                lastLearning.setBeginDate(beginDateCopy);
                lastLearning.setVideoName(course.getName());
                lastLearning.insert();
            }
        });
    }

    /**
     * Chooses the WebView options by node type. Exams and coach service get a fixed title.
     * Word-wrap and HTML pages show the toolbar and let the page supply the title. All other types
     * open with an empty title and default options.
     */
    private void openNodeUrl(String url, int type) {
        Bundle extras = new Bundle();
        String title = "";
        if (type == CourseNodeTypeEnum.EXAM.value) {
            title = "测试";
        } else if (type == CourseNodeTypeEnum.COACH_SERVICE.value) {
            title = "辅导服务";
        } else if (type == CourseNodeTypeEnum.WORD_WRAP.value || type == CourseNodeTypeEnum.HTML_PAGE.value) {
            extras.putBoolean("intent_key_is_show_toolbar", true);
            extras.putBoolean("intent_key_is_show_h5_title", true);
        }
        extras.putString("intent_key_url", url);
        extras.putString("intent_key_title", title);
        getCommonPperation().startActivity(WebViewActivity.class, extras);
    }

    //记录上次播放的点
    private void markNodeSelected(ZTCWeekLuBoCourse course) {
        // Refreshes the whole list so the old highlight clears and the new one shows.
        adapter.setStudyNodeId(course.getNodeId());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {
    }

    /**
     * An entry point from the user, with isStillContinue false so the Wi‑Fi-only preference is
     * checked.
     */
    public void requestDownload(ZTCWeekLuBoCourse course) {
        downloadCourse(course, false);
    }

    /**
     * A completed download skips the environment checks and goes straight to the delete
     * confirmation. Otherwise, network, space and path are checked first. When isStillContinue is
     * true, which comes from a bus message with arg1 1, the Wi‑Fi-only preference is skipped.
     */
    public void downloadCourse(final ZTCWeekLuBoCourse course, boolean isStillContinue) {
        if (course != null) {
            if (course.downLoadState == DownLoadTaskState.COMPLETE.code) {
                //已下载，删除已下载视频
                toggleDownload(course);
            } else {
                if (!checkDownloadEnvironment()) {
                    return;
                }
                // With the Wi‑Fi-only preference on and no Wi‑Fi, the free-data preference still
                // lets the download start, and otherwise only a prompt is shown.
                if (!isStillContinue && AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
                    //没有WiFi时，不能下载资料
                    if (AppPrefs.getIsLiantongFree()) {
                        //联通免流量，下载
                        IxleriaApp.toast("当前免流量，请放心下载");
                        toggleDownload(course);
                    } else {//mobile network
                        DialogManger.showPromptDialog(getActivity(), BaseApplication.getBaseApplication().
                                        getString(R.string.only_wifi_can_download),
                                BaseApplication.getBaseApplication().
                                        getString(R.string.dialog_know));
                    }
                } else {
                    //开始/暂停某个未开始/暂停的视频
                    toggleDownload(course);
                }
            }
        }
    }

    /**
     * A small state machine on downLoadState. -1, PAUSED or ERROR start the download and set WAIT.
     * COMPLETE asks before deleting. WAIT or STARTED pause it and set PAUSED. Any other state
     * changes nothing, but the list still refreshes.
     */
    private void toggleDownload(ZTCWeekLuBoCourse course) {
        if (course.downLoadState == -1 || course.downLoadState == DownLoadTaskState.PAUSED.code ||
                course.downLoadState == DownLoadTaskState.ERROR.code) {
            //下载某个未开始/暂停的视频
            presenter.downloadCourse(course, false);
            // The local state is set at once so the row updates without waiting. Later manager
            // callbacks overwrite it through syncCourseState.
            course.downLoadState = DownLoadTaskState.WAIT.code;
        } else if (course.downLoadState == DownLoadTaskState.COMPLETE.code) {
            //删除已下载视频
            confirmDelete(course);
        } else if (course.downLoadState == DownLoadTaskState.WAIT.code ||
                course.downLoadState == DownLoadTaskState.STARTED.code) {
            //暂停等待或正在下载的视频
            presenter.queueDownload(course);
            course.downLoadState = DownLoadTaskState.PAUSED.code;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies the same checks as a single download but has no continue flag, so the Wi‑Fi-only
     * preference always applies. If the checks pass, it queues every video.
     */
    public void downloadAllVideos() {
        if (courses != null) {
            if (checkDownloadEnvironment()) {
                if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
                    //没有WiFi时，不能下载资料
                    if (AppPrefs.getIsLiantongFree()) {
                        IxleriaApp.toast("当前免流量，请放心下载");
                        queueVideoDownloads();
                    } else {
                        DialogManger.showPromptDialog(getActivity(), BaseApplication.getBaseApplication().
                                        getString(R.string.only_wifi_can_download),
                                BaseApplication.getBaseApplication().
                                        getString(R.string.dialog_know));
                    }
                } else {
                    queueVideoDownloads();
                }
            }
        }
    }

    /**
     * Every VIDEO entry of courses is queued, whatever its state. Only the entries still at -1 are
     * moved to WAIT here. For example, one video at -1 and one PAUSED are both sent to the
     * presenter, and only the first changes state locally.
     */
    private void queueVideoDownloads() {
        List<ZTCWeekLuBoCourse> queue = new ArrayList<>();
        for (ZTCWeekLuBoCourse c : courses) {
            if (c.getType() == CourseNodeTypeEnum.VIDEO.value) {
                queue.add(c);
                totalDownloadSize += c.getVideoSize();
                if (c.downLoadState == -1)
                    c.downLoadState = DownLoadTaskState.WAIT.code;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (presenter != null) {
            presenter.downloadCourses(queue);
        }
    }

    /**
     * Does nothing when getCommonPperation() returns null, so a late call after detach does not
     * crash.
     */
    @Override
    public void toast(String msg) {
        if (getCommonPperation() != null) {
            getCommonPperation().toast(msg);
        }

    }

    @Override
    public void handleMessage(EventMessage msg) {
        // Code 10008 carries a deleted course. Every entry with the same nodeId goes back to -1,
        // so its next tap starts a new download. Code 10020 only confirms that items were queued.
        switch (msg.what) {
            case 10008:
                ZTCWeekLuBoCourse deletedCourse = (ZTCWeekLuBoCourse) msg.obj;
                for (ZTCWeekLuBoCourse course : courses) {
                    if (course.getNodeId() == deletedCourse.getNodeId()) {
                        course.downLoadState = -1;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 10020:
                toast(getString(R.string.added_download_queue));
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. For example,
     * offline with a full disk reports only the network error.
     */
    private boolean checkDownloadEnvironment() {
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
            return false;
        }
        if (!StorageUtils.hasFreeSpace()) {
            getCommonPperation().toast(getString(R.string.no_cache_space));
            return false;
        }
        if (!StorageUtils.isPathWritable(AppPrefs.getDownloadRootPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);
            return false;
        }
        return true;
    }

    private void confirmDelete(final ZTCWeekLuBoCourse course) {
        // Only a positive action is set. Confirming shows the loading state and asks the presenter
        // to delete the course.
        NormalDialog dialog = new NormalDialog.Builder().setMode(0)
                .setMessage(getString(R.string.delete_video))
                .setPositiveText(getString(R.string.dialog_confirm))
                .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading();
                            presenter.deleteCourse(course);
                        }
                    })
                .build(getActivity());
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached and set to null so later download paths cannot reach a
        // destroyed view.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        DownLoadManager.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo info) {

    }

    @Override
    public void onStarted(IxleriaDownLoadInfo info) {
        // Nodes whose product type is ZILIAO are ignored, and every other start is mirrored into
        // the course list.
        if (info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            syncCourseState(info);
        }
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo info) {
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo info, String speedText) {

    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo info) {
        if (info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            syncCourseState(info);
        }
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo info) {
        if (info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            // syncCourseState copies getPriority into downLoadState. The priority field is
            // therefore set to the state code first so the row shows COMPLETE.
            info.setPriority(DownLoadTaskState.COMPLETE.code);
            syncCourseState(info);
        }
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException ex) {
        if (info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            // The same trick marks the row as ERROR, which toggleDownload treats as restartable.
            info.setPriority(DownLoadTaskState.ERROR.code);
            syncCourseState(info);
        }
    }

    /**
     * A course matches when its nodeId equals the task id and its userProductId equals the info's
     * total size. Only the first match is updated, and the refresh happens only when a match
     * exists.
     */
    private void syncCourseState(IxleriaDownLoadInfo info) {
        for (ZTCWeekLuBoCourse videoInfo : courses) {
            if (info.getTaskId() == videoInfo.getNodeId() && videoInfo.getUserProductId() == info.getTotalSize()) {
                videoInfo.downLoadState = info.getPriority();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void subscribeEvents() {
        // Listens for android.os.Message posts on RxBus and handles them on the main thread.
        // doOnSubscribe passes the Disposable to addSubscrebe.
        RxBus.getInstance().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {


            public void onSubscribe(Disposable obj) {
                addSubscrebe(obj);
            }

            @Override
            public void accept(Disposable disposable) {
                onSubscribe(disposable);
            }
        }).subscribe(new Consumer<Message>() {
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case 10034:
                        ZTCWeekLuBoCourse course = (ZTCWeekLuBoCourse) msg.obj;
                        openCourse(course);
                        break;
                    case 10035:
                        ZTCWeekLuBoCourse vedioInfo = (ZTCWeekLuBoCourse) msg.obj;
                        // arg1 equal to 1 means the Wi‑Fi-only check is skipped for this download.
                        boolean isStillContinue = msg.arg1 == 1;
                        downloadCourse(vedioInfo, isStillContinue);
                        // The same course is posted back under 11034 after its state may have
                        // changed. This subscriber handles only 10034 and 10035, so the post does
                        // not loop back into it.
                        notifyCourseUpdated(vedioInfo);
                        break;
                }
            }

            @Override
            public void accept(Message message) {
                onMessage(message);
            }
        });
    }

    private void notifyCourseUpdated(ZTCWeekLuBoCourse course) {
        // Message.obtain reuses pooled Message objects, and the course travels in obj for any
        // listener of code 11034.
        Message msg = Message.obtain();
        msg.what = 11034;
        msg.obj = course;
        RxBus.getInstance().post(msg);
    }

    private String getDownloadPath() {
        // Returns the stored share times string when the share status for this order and product
        // is 1, and otherwise the empty string.
        return AppPrefs.getShareStatus(orderNo, productId) == 1 ? AppPrefs.getShareTimes(orderNo, productId) : "";
    }
}
