/*
 * Shows a week-task list of live lessons and turns a tap on a lesson into local replay, live
 * entry, replay entry or a toast, depending on the lesson's type, status, download state and the
 * network. Arguments read in onCreate supply the product ids and order number. A locally cached
 * product list supplies the SharkModel that is passed to the presenter. onActivityCreated builds
 * the views and attaches the presenter. The last tapped lesson is kept in fields so
 * buildStudyRecord can describe it when the room starts, and onDestroy detaches the presenter and
 * kills the live process.
 */
package com.ixleria.android.zhitongche.weektask;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.course.live.LiveCoursePresenter;
import com.ixleria.android.course.live.LiveCoursePresenterImpl;
import com.ixleria.android.course.live.LiveCourseView;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.home.course.data.LocalCourseListSource;
import com.ixleria.android.listener.LifecycleListener;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.util.List;

public class WeekLiveFragment extends BaseFragment implements LiveCourseView, LiveCourseAdapter.OnLiveCourseActionListener {

    private RecyclerView recyclerView;
    private LiveCourseAdapter adapter;
    private EmptyView emptyView;

    // 传参
    private long productId;
    private long userProductId;
    private String orderNo;

    private List<LiveBean> liveList; // 直播列表
    /**
     * Stays null unless the cached product list for userProductId exists and has type 1;
     * buildStudyRecord and enterLive both accept it being null.
     */
    private SharkModel sharkModel;

    private LiveCoursePresenter presenter;
    private LifecycleListener activityCallback;

    /**
     * liveId, liveGroupId and currentLive are overwritten on each accepted tap in
     * onDownloadClicked, so buildStudyRecord always reflects the most recently tapped lesson.
     */
    private int liveId = 0;
    private int liveGroupId = 0;
    private LiveBean currentLive;
    /**
     * Reset to false on every tap and set true only when the user accepts the mobile-data dialog;
     * it is later handed to LiveStatusUtils.startLive.
     */
    private boolean wifiPlayConfirmed;

    public static WeekLiveFragment newInstance(Bundle bundle) {
        WeekLiveFragment fragment = new WeekLiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LifecycleListener, otherwise this cast throws
        // ClassCastException on attach.
        activityCallback = (LifecycleListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initArguments();
        }
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        productId = arguments.getLong("product_id", 0);
        userProductId = arguments.getLong("user_product_id", 0);
        // A missing order number becomes the string "0", not null, before it reaches
        // loadLiveDetail.
        orderNo = arguments.getString("orderNo", "0");
        LocalCourseListSource source = new LocalCourseListSource(AppPrefs.getUserId());
        ProductList productList = source.findProductList(userProductId);
        if (productList != null && productList.getType() == 1) {
            sharkModel = productList.getSharkModel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_week_live, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initPresenter();
        if (activityCallback != null) {
            // The host is told only after the views and presenter exist, so work it starts in this
            // callback can reach both.
            activityCallback.onActivityCreate();
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        emptyView = (EmptyView) getView().findViewById(R.id.empty_view);

        adapter = new LiveCourseAdapter(getActivity());

        recyclerView.setLayoutManager(new TryCatchLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        adapter.setUserProductId(userProductId);
        adapter.setProductType(1012);
        adapter.setOnItemActionListener(this);
    }

    private void initPresenter() {
        presenter = new LiveCoursePresenterImpl();
        presenter.attachView(this);
    }

    public void showLiveList(List<LiveBean> liveList) {
        this.liveList = liveList;
        // An empty list shows the empty view and leaves the adapter's previous items in place,
        // hidden.
        if (this.liveList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(this.liveList);
        }
    }

    @Override
    public void onDownloadClicked(final LiveBean bean, DownloadTask task) {
        if (bean == null) {
            return;
        }
        // Cleared first so a confirmation from an earlier tap cannot carry over to this lesson.
        this.wifiPlayConfirmed = false;

        liveId = bean.getId();
        liveGroupId = bean.getGroupId();
        final int status = bean.getStatus();
        currentLive = bean;
        // lType 2 with pushFlowType 1 is always refused. With pushFlowType 0 it is refused only
        // while status is 2, so such a lesson still proceeds once status is 3.
        if (bean.getlType() == 2 && bean.getPushFlowType() == 1) {
            toast(getString(R.string.live_not_support));
            return;
        }
        if (bean.getlType() == 2 && bean.getPushFlowType() == 0 && status == 2) {
            toast(getString(R.string.live_not_support));
            return;
        }


        // 判断本地是否已下载
        DownloadTask downloadState = adapter.getDownloadInfo(task);
        // A task whose status is 5 is played from its local path before any network check, so it
        // opens even offline.
        if (downloadState != null && downloadState.getDownStatus() == 5) {
            playLocalReplay(downloadState, bean.getlType());
            return;
        }

        // 判断当前是否有网络
        if (!AppUtils.isNetworkConnected()) {
            toast(getString(R.string.net_error));
            return;
        }

        // Network routing, for example: on mobile data with wifi-only off, the lesson goes
        // straight to handleLiveStatus. With wifi-only on and no wifi, the dialog below asks
        // first. When wifi is ready, both checks fail and the last call runs.
        if (!AppUtils.isWifiReady() && !AppPrefs.getJustPlayUnderWifi()) {
            handleLiveStatus(status, bean);
            return;
        }

        //如果网络是数据流量环境
        if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
            String message = getString(R.string.no_wifi_play_hint);
            NormalDialog dialog = new NormalDialog.Builder()
                    .setMessage(message)
                    .setPositiveText(getString(R.string.dialog_yes))
                    .setNegativeText(getString(R.string.dialog_no))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Set before handleLiveStatus so the accepted choice is already in
                            // place when onLiveParamLoaded passes it on.
                            wifiPlayConfirmed = true;
                            handleLiveStatus(status, bean);

                        }
                    })
                    .setNegativeClickListener(new View.OnClickListener() {
                        // Declining only closes the dialog and leaves no state behind.
                        @Override
                        public void onClick(View view) {
                        }
                    }).build(getActivity());
            dialog.show();
            return;
        }

        handleLiveStatus(status, bean);

    }

    /**
     * Status 1 gives a not-started toast. Status 2 enters with type 1011. Status 3 enters with
     * type 1012 only if replay is supported, otherwise it gives an ended toast. Any other status
     * does nothing.
     */
    private void handleLiveStatus(int status, LiveBean bean) {
        if (status == 1) {
            toast(getString(R.string.live_toast_not_start));
            return;
        }
        if (status == 2) {
            presenter.enterLive(bean.getConsumerType(),
                    bean.getId(),
                    bean.getGroupId(),
                    1011,//周任务类型
                    bean.getlType()
                    , sharkModel );
        } else if (status == 3) {
            if (bean.isSupportReplay()) {
                presenter.enterLive(bean.getConsumerType(),
                        bean.getId(),
                        bean.getGroupId(),
                        1012,//周任务类型
                        bean.getlType(),
                        sharkModel );
            } else {
                toast(getString(R.string.live_toast_end));
            }
        }
    }

    @Override
    public void onDownloadMissing(int id) {
        // Asks the presenter for the lesson's detail using the id given here plus the order number
        // and product id from the arguments.
        presenter.loadLiveDetail(id, orderNo, productId);
    }

    public void playLocalReplay(DownloadTask downloadInfo, int lType) {
        try {
            RoomParams params = new RoomParams();
            // The class id is passed through AppUtils.buildToken rather than used raw.
            params.classId = AppUtils.buildToken(downloadInfo.getClassId());
            params.customer = "xdf";
            // playMode 2 goes with loaclPlayPath, which points the player at the downloaded file
            // held in the task's extra.
            params.playMode = 2;
            params.loaclPlayPath = downloadInfo.getExtra();
            params.isOnlyWifiPlay = AppPrefs.getJustPlayUnderWifi();//true仅在wifi下播放,false,任意网络都可以播放
            // clientType is only set for lType 2, matching the lesson type checked in
            // onDownloadClicked; other types keep RoomParams' default.
            if (lType == 2) {
                params.clientType = 2;
            }
            RoomUtils.startPlayBackClass(getActivity(), params);
        } catch (Exception e) {
            toast(getString(R.string.live_local_error));
            e.printStackTrace();
        }
    }

    @Override
    public void toast(String text) {
        // When detached, the app-wide toast is used. When attached but getCommonPperation returns
        // null, nothing is shown.
        if (getActivity() == null) {
            BaseApplication.toast(text);
        } else {
            if (getCommonPperation() != null) {
                getCommonPperation().showToast(text);
            }
        }
    }

    @Override
    public void handleMessage(EventMessage message) {
        int messageCode = message.what;

    }

    /**
     * If no lesson has been tapped yet, the name and times stay unset, and productName is null
     * without a SharkModel.
     */
    public StudyRecord_Live buildStudyRecord() {
        StudyRecord_Live studyRecord_live = new StudyRecord_Live();
        studyRecord_live.setUserId(AppPrefs.getUserId());
        studyRecord_live.setUserProductId(userProductId);
        studyRecord_live.productName = sharkModel != null ? sharkModel.getName() : null;
        studyRecord_live.liveGroupId = liveGroupId;
        studyRecord_live.productId = productId;
        if (currentLive != null) {
            studyRecord_live.videoName = currentLive.getName();
            studyRecord_live.endTime = currentLive.getEndTime();
            studyRecord_live.startTime = currentLive.getStartTime();
        }
        return studyRecord_live;
    }


    @Override
    public void onLiveParamLoaded(LiveParam liveParam, int lType, int liveId, int liveGroupId) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null)
            return;
        // Only provider type 3 is started; any other provider only shows a toast.
        if (liveParam.getObj().getProviderType() != 3) {
            toast(getString(R.string.live_not_gk));
        } else {
            LiveStatusUtils.startLive(getActivity(), buildStudyRecord(), liveParam, liveId
                    , lType, liveGroupId, wifiPlayConfirmed);

            // After the room starts, the lesson's detail is requested again for the liveId passed
            // to this callback, not the field.
            onDownloadMissing(liveId);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared static flag each time this screen becomes visible again.
        com.renlania.BaseClass.PlayerConfig.isInClass = false;
    }

    @Override
    public void onDestroy() {
        // Teardown clears the adapter's downloads, detaches the presenter and then kills the
        // ":live" process by name. The null checks cover a destroy that happens before
        // onActivityCreated ran.
        super.onDestroy();
        if (adapter != null) {
            adapter.clearDownloads();
        }
        if (presenter != null) {
            presenter.detachView();
            // Nulling the presenter stops later callbacks in this fragment from reusing a detached
            // presenter.
            presenter = null;
        }
        //关闭进程
        AppUtils.killProcessByName("com.ixleria.android:live");

    }

}
