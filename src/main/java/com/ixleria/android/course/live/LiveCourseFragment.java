/*
 * Shows a student's live course sessions as grouped rows in a RecyclerView and routes a tap on a
 * session to local playback, a live room, a replay or a toast. Arguments are read in onCreate,
 * views are built in onActivityCreated, and only then does loadData start the presenter, because
 * the list response (message 100 in handleMessage) writes straight into the adapter and empty
 * view. A tap records the tapped live's ids in fields and applies the network policy before
 * calling startLive, which asks the presenter to enter the room. The presenter answers in
 * onLiveParamLoaded, which builds a study record from those same fields, opens the live and
 * reloads the session detail. Replay rows skip the presenter and open the full-screen player
 * directly.
 */
package com.ixleria.android.course.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.course.live.adapter.LiveCourseAdapter;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.course.live.model.LiveItem;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.listener.EventListener;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.player.DoubleTeacherVideoFullScreenActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.renlania.BaseClass.PlayerConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveCourseFragment extends BaseFragment implements LiveCourseAdapter.OnLiveActionListener,LiveCourseView {
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private LiveCourseAdapter adapter;

    /**
     * Handed to the adapter at construction; a successful list response replaces this reference
     * with the server's list.
     */
    private List<LiveGroup> liveGroups = new ArrayList<>();

    private int courseType;
    private String title;
    private long productId;
    private long userProductId;
    private String orderNo;
    private int seasonId;
    private int productLine;
    private long subjectId;

    private long courseId;

    private LiveCoursePresenter presenter;

    /**
     * Ids of the last tapped live, set by onLiveClick or setLiveInfo and read later by
     * buildStudyRecord and onLiveParamLoaded.
     */
    private int liveGroupId = 0;
    private int liveId = 0;

    /**
     * Set in startLive just before enterLive so the asynchronous onLiveParamLoaded can build its
     * record for the same live.
     */
    private LiveBean currentLive;
    /**
     * Reset to false on every tap; it becomes true only when the user accepts the no-Wi-Fi dialog,
     * and it is passed to openLive.
     */
    private boolean allowMobileData;
    /**
     * Comes from the arguments and may be null; startLive creates one and fills in any empty
     * fields.
     */
    private SharkModel sharkModel;

    /**
     * Product ids that came with the latest tap; 0 means none yet, and buildStudyRecord then falls
     * back to the argument or sharkModel values.
     */
    private long callbackProductId = 0;
    private long callbackUserProductId = 0;

    /**
     * 父类Host
     */
    private EventListener host;

    public static LiveCourseFragment newInstance(Bundle args) {
        LiveCourseFragment fragment = new LiveCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement EventListener leaves host null, so handleMessage
        // simply skips forwarding.
        try {
            host = (EventListener)context;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments();
        }
    }

    /**
     * Missing keys default to 0, to an empty title or to the string "0" for orderNo; sharkModel
     * may be null.
     */
    private void readArguments() {
        Bundle args = this.getArguments();
        courseType = args.getInt("course_type");
        title = args.getString("title", "");
        productId = args.getLong("product_id", 0);
        userProductId = args.getLong("user_product_id", 0);
        orderNo = args.getString("orderNo", "0");
        seasonId = args.getInt("seasonId", 0);
        productLine = args.getInt("productLine", 0);
        subjectId = args.getLong("subjectId");
        courseId = args.getLong("course_id");
        sharkModel = (SharkModel) args.getSerializable("sharkModel");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadData();
    }

    private void initViews() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);

        emptyView = (EmptyView) getView().findViewById(R.id.empty_view);

        adapter = new LiveCourseAdapter(getActivity(), liveGroups);

        recyclerView.setLayoutManager(new TryCatchLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // With no item animator, group updates from setGroups are applied without change
        // animations.
        recyclerView.setItemAnimator(null);
        adapter.setUserId(userProductId);

        // For courseType 1012 the adapter gets 0 for course and phase; otherwise seasonId goes in
        // as the course id and productLine as the phase id.
        if(this.courseType == 1012){
            adapter.setCourseId(0);
            adapter.setPhaseId(0);
        }else{
            adapter.setCourseId(seasonId);
            adapter.setPhaseId(productLine);
        }

        adapter.setStageId(courseType);
        adapter.setProductId(subjectId);
        adapter.setOnLiveActionListener(this);
    }

    /**
     * Only valid after onActivityCreated has run initViews; before that recyclerView is null.
     */
    public void disableNestedScrolling(){
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The final true marks the first request, while refreshData passes false; showLoading runs
     * before the request goes out.
     */
    private void loadData() {
        presenter = new LiveCoursePresenterImpl();
        presenter.attachView(this);
        showLoading();
        presenter.loadLiveList(courseType, AppPrefs.getUserId(), userProductId,
                productId,orderNo, seasonId, productLine, title, true);
    }

    /**
     * Does nothing before loadData has run and after onDestroy has cleared the presenter.
     */
    public void refreshData() {
        if (presenter != null) {
            presenter.loadLiveList(courseType, AppPrefs.getUserId(), userProductId,
                    productId,orderNo, seasonId, productLine, title, false);
        }
    }

    @Override
    public void onLiveClick(final LiveBean live, final int liveGroupId,final String orderNo,
                            final long productId,final long userProductId,String productName,
                            DownloadTask downloadTask) {
        if (live != null) {
            allowMobileData = false;

            this.liveId = live.getId();
            this.liveGroupId = liveGroupId;

            this.callbackProductId = productId;
            this.callbackUserProductId = userProductId;

            final int status = live.getStatus();
            // lType 2 with pushFlowType 1 is always refused; lType 2 with pushFlowType 0 is
            // refused only while status is 2, so replays and upcoming sessions go on.
            if(live.getlType() == 2 && live.getPushFlowType() == 1){
                toast(getString(R.string.live_not_support));
                return;
            }else if(live.getlType() == 2 && live.getPushFlowType() == 0 && status == 2) {
                toast(getString(R.string.live_not_support));
                return;
            }
                // The download check comes before any network check, so a finished download plays
                // even when offline.
                DownloadTask downloadTaskTmp = adapter.queryDownload(downloadTask);
                // status 5: the download is complete, play the local copy
                if(downloadTaskTmp != null && downloadTaskTmp.getDownStatus() == 5 ){
                    StudyRecord_Live studyRecord = buildStudyRecord(live);
                    LiveStatusUtils.playDownloadedLive(getActivity(), studyRecord, downloadTaskTmp,live.getlType());
                    return;
                }

            // Checks run in order. No network shows a toast. No Wi-Fi with the Liantong-free flag
            // set starts at once and leaves allowMobileData false. The Wi-Fi-only preference
            // without Wi-Fi asks first. Anything else, such as mobile data with both flags off,
            // falls through to startLive.
            if (!AppUtils.isNetworkConnected()) {
                toast(getString(R.string.net_error));
                return;
            } else if (!AppUtils.isWifiReady() && AppPrefs.getIsLiantongFree()) {
                startLive(live, status, liveGroupId, orderNo, productId, userProductId);
                return;
            } else if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                String mMessage = getString(R.string.no_wifi_play_hint);
                NormalDialog dialog = new NormalDialog.Builder()
                        .setMessage(mMessage)
                        .setPositiveText(getString(R.string.dialog_yes))
                        .setNegativeText(getString(R.string.dialog_no))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Set before startLive, so the same value reaches
                                // onLiveParamLoaded and then openLive.
                                allowMobileData = true;
                                startLive(live, status, liveGroupId, orderNo, productId, userProductId);
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // do nothing
                            }
                        })
                        .build(getActivity());

                dialog.show();

                return;
            }

            startLive(live, status, liveGroupId, orderNo, productId, userProductId);
        }
    }

    /**
     * Fills only the fields that are empty or 0, never overwriting values from the arguments. For
     * example, a sharkModel with productId 42 keeps 42 even when the tap passes 7.
     */
    private void startLive(LiveBean live, int status, int liveGroupId,String orderNo,
                           long productId, long userProductId) {

        if(sharkModel == null){
            sharkModel = new SharkModel();
            sharkModel.setProductLine(this.productLine);
            sharkModel.setSeasonId(this.seasonId);
        }
        if(TextUtils.isEmpty(sharkModel.getOrderNo())){
            sharkModel.setOrderNo(orderNo);
        }
        if(sharkModel.getProductId() == 0){
            sharkModel.setProductId(productId);
        }
        if(sharkModel.getUserProductId() == 0){
            sharkModel.setUserProductId(userProductId);
        }
       this.currentLive = live;
        // status: 1 not started, 2 live, 3 ended
        if (status == 1) {
            toast(getString(R.string.live_toast_not_start));
        } else if (status == 2) {
            // Status 2 enters with URL type 1011. Status 3 enters with 1012 only if replay is
            // supported. Status values other than 1, 2 and 3 do nothing.
            presenter.enterLive(live.getConsumerType(), live.getId(), liveGroupId, 1011, live.getlType(), sharkModel);
        } else if (status == 3) {
            if (live.isSupportReplay()) {
                presenter.enterLive(live.getConsumerType(), live.getId(), liveGroupId, 1012, live.getlType(), sharkModel);
            } else {
                toast(getString(R.string.live_toast_end));
            }
        }
    }

    @Override
    public void onReplayItemClick(final int position, final List<LiveItem> data) {
        LiveItem replay = data.get(position);
        if (replay.getType() == 2) {

            if (!AppUtils.isNetworkConnected()) {
                toast(getString(R.string.net_error));
                return;
            } else if (!AppUtils.isWifiReady()
                    && AppPrefs.getIsLiantongFree()) {
                playReplay(position, data, true);
                return;
            } else if (AppPrefs.getJustPlayUnderWifi()
                    && !AppUtils.isWifiReady()) {
                String mMessage = getString(R.string.no_wifi_play_hint);
                NormalDialog dialog = new NormalDialog.Builder()
                        .setMessage(mMessage)
                        .setPositiveText(getString(R.string.dialog_yes))
                        .setNegativeText(getString(R.string.dialog_no))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                playReplay(position, data, true);
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //什么也不做
                            }
                        }).build(getActivity());
                dialog.show();
            } else {
                playReplay(position, data, false);
            }
        }
    }

    /**
     * Builds a Video entry for every row, not only the tapped one. The player bundle carries the
     * raw row list, the tapped row's video id as the selection and the mobile-data permission.
     */
    private void playReplay(int position, List<LiveItem> data, boolean arg) {
        LiveItem replay = data.get(position);
        List<Video> dataList = new ArrayList<>();
        for (LiveItem item : data) {
            // Each URL is built with the current time.
            String playUrl = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), 0, 0, item.getVideoID(), item.getHlsType(), 0, false, true);

            Video video = new Video();
            video.url = playUrl;
            video.isNativeVideo = false;
            video.name = item.getName();
            video.videoId = item.getItemId();
            // A non-numeric item id leaves nodeId at its default value.
            try{
                video.nodeId = Long.parseLong(item.getItemId());
            }catch (Exception e){}
            video.userId = AppPrefs.getUserId();
            dataList.add(video);
        }
        VideoList videoList = new VideoList();
        videoList.setVideoList(dataList);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_allow_3g4g", arg);
        // The cast throws ClassCastException if the list passed in is not Serializable at runtime.
        bundle.putSerializable("node_list", (Serializable)data);
        bundle.putLong("node_select_id",replay.getVideoID());
        bundle.putLong("user_product_id", userProductId);
        getCommonPperation().openActivity(DoubleTeacherVideoFullScreenActivity.class, 0, bundle);
    }

    @Override
    public void onLiveRemoved(int liveId) {
        presenter.loadLiveDetail(liveId,orderNo,productId);
    }

    @Override
    public void toast(String msg) {
        if (getActivity() == null) {
            BaseApplication.toast(msg);
        } else {
            if (getCommonPperation() != null) {
                getCommonPperation().showToast(msg);
            }
        }
    }

    @Override
    public void handleMessage(EventMessage msg) {
        if(host != null){
            host.onEvent(msg);
        }
        switch (msg.what) {
            case 100:
                LiveCourseResponse liveResponse = (LiveCourseResponse)msg.obj;
                // A null response, body or group list, or an empty list, switches to the empty
                // view. Otherwise the new groups replace the old ones in both the field and the
                // adapter.
                if (liveResponse == null || liveResponse.getObj() == null
                        || liveResponse.getObj().getLiveGroupList() == null
                        || liveResponse.getObj().getLiveGroupList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    toast(getString(R.string.live_course_empty));
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    liveGroups = liveResponse.getObj().getLiveGroupList();
                    adapter.setGroups(liveGroups,false);
                }
                return;
            default:
                break;
        }
    }

    /** 创建直播记录 */
    public StudyRecord_Live buildStudyRecord(LiveBean live ) {
        StudyRecord_Live srl = new StudyRecord_Live();
        if (live == null) {
            srl.setUserId(AppPrefs.getUserId());
            srl.setUserProductId(userProductId);
            srl.productName = sharkModel.getName();
            return srl;
        }
        else {
            srl.setUserId(AppPrefs.getUserId());
            srl.setUserProductId(sharkModel == null || sharkModel.getUserProductId() == 0?callbackUserProductId:sharkModel.getUserProductId());
            srl.videoName = live.getName();

            srl.orderNo = sharkModel == null ? orderNo : sharkModel.getOrderNo();
            srl.productName = sharkModel == null ? null : sharkModel.getName();
            srl.productLine = productLine;
            srl.seasonId = seasonId;
            if(courseId > 0){
                srl.courseId = courseId;
            }
            srl.productId = callbackProductId == 0?productId:callbackProductId;
            srl.liveGroupId = liveGroupId;
            srl.setLiveId(live.getId());
            srl.endTime = live.getEndTime();
            srl.startTime = live.getStartTime();
        }

        return srl;
    }

    @Override
    public void onLiveParamLoaded(LiveParam liveParam, int liveType, int liveUrlType, int templateType) {
        if (getActivity() != null) {
            // Only providerType 3 opens the live. After opening, onLiveRemoved reloads the detail
            // for the tapped live id.
            if(liveParam.getObj().getProviderType() != 3) {
                toast(getString(R.string.live_not_gk));
            } else {
                LiveStatusUtils.openLive(getActivity(), buildStudyRecord(currentLive)
                        , liveParam, liveUrlType, liveType, templateType, allowMobileData);

                onLiveRemoved(liveId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the player's in-class flag is cleared.
        PlayerConfig.isInClass = false;
    }

    @Override
    public void onDestroy() {
        // Clearing the presenter after detaching turns later refreshData calls into no-ops; the
        // separate live process is also killed by name.
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        AppUtils.killProcessByName("com.ixleria.android:live");
    }

    protected void setLiveInfo(int lid, int lgid){
        // Overrides the ids that later onLiveRemoved and buildStudyRecord calls use.
        liveGroupId = lgid;
        liveId = lid;
    }
}
