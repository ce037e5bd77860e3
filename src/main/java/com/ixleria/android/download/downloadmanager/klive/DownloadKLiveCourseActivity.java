/*
 * Lists the downloaded live lessons of one user product as expandable groups and plays them back
 * from local files. onCreate reads the title, user_product_id and course_type extras, then
 * attaches a LiveDownloadPresenter before building the views. Each onResume asks the presenter to
 * reload via playLive, and the result comes back through handleMessage as message 100 carrying a
 * List of KLiveGroup. The edit menu toggles the adapter's edit mode and the bottom bar, where
 * check-all, the txt label and btnDel drive the adapter's selection and downloadChecked. The
 * adapter reports selection changes back through onSelectChanged, and onDestroy detaches the
 * presenter and kills the live process.
 */
package com.ixleria.android.download.downloadmanager.klive;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.download.DownloadTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.KLiveBean;
import com.ixleria.android.course.live.model.KLiveGroup;
import com.ixleria.android.download.DownloadSelectListener;
import com.ixleria.android.download.downloadmore.klive.DownloadKLiveCourseMoreActivity;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.stats.StatsTracker;
import com.renlania.BaseClass.PlayerConfig;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadKLiveCourseActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, DownloadSelectListener, BaseView {
    private ExpandableListView listView;
    /**
     * Filled only by handleMessage; onChildClick indexes into it, so it depends on a load having
     * arrived.
     */
    private List<KLiveGroup> groups;
    private KLiveDownloadAdapter adapter;
    private long userProductId;
    private EmptyView emptyView;
    private RelativeLayout bottomLayout;
    private RelativeLayout downloadMoreLayout;
    /**
     * Set once the options menu is created; exitEditMode uses it to restore the edit title.
     */
    private MenuItem editMenuItem;
    private CheckBox checkAll;
    private KLiveCoursePresenter presenter;
    private int courseType;
    private String courseTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced directly, so this screen must be started with extras. The
        // missing-key defaults are an empty title, id 0 and course type 0.
        courseTitle = getIntent().getExtras().getString("title", "");
        userProductId = getIntent().getExtras().getLong("user_product_id", 0);
        courseType = getIntent().getExtras().getInt("course_type");
        // The presenter is attached before initViews and before onResume, which calls it.
        presenter = new LiveDownloadPresenter();
        presenter.attachView(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player flag is cleared on every resume before the list is reloaded.
        PlayerConfig.isPlaying = false;
        // Reloading on every resume means the list also picks up downloads changed while another
        // screen was in front.
        presenter.playLive(AppPrefs.getUserId(), userProductId, courseType);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dowload_live_course;
    }

    private void initViews() {
        getCommonPperation().setTitle(courseTitle);
        listView = (ExpandableListView) findViewById(R.id.expand_list);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        downloadMoreLayout = (RelativeLayout) findViewById(R.id.rl_download_more);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        adapter = new KLiveDownloadAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        adapter.setSelectListener(this);
        checkAll = (CheckBox) findViewById(R.id.check_all);
        // The activity handles clicks for check_all, rl_download_more, btnDel and txt itself, and
        // onClick dispatches on the view id.
        checkAll.setOnClickListener(this);
        downloadMoreLayout.setOnClickListener(this);
        findViewById(R.id.btnDel).setOnClickListener(this);
        findViewById(R.id.txt).setOnClickListener(this);
        // The adapter receives the same product id and course type that are later used to build
        // playback tasks.
        adapter.setCourseId(userProductId);
        adapter.setDownloadType(courseType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        editMenuItem = menu.findItem(R.id.action_download_edit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        switch (item.getItemId()) {
            case R.id.action_download_edit:
                // With an empty list, edit mode is refused and a toast is shown instead.
                if (emptyView.getVisibility() == View.VISIBLE) {
                    toast(getString(R.string.live_download_no));
                    VdsAgent.handleClickResult(new Boolean(true));
                    return true;
                }

                // The same menu item toggles edit mode: entering it hides the download-more bar
                // and shows the bottom bar, and leaving it reverses both.
                if (adapter.isEditMode()) {
                    exitEditMode();
                } else {
                    adapter.setEditMode(true);
                    editMenuItem.setTitle(getString(R.string.dialog_cancel));
                    bottomLayout.setVisibility(View.VISIBLE);
                    downloadMoreLayout.setVisibility(View.GONE);
                }
                // Runs after either branch so the rows rebind with the new mode.
                adapter.notifyDataSetChanged();
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
            default:
                boolean handled = super.onOptionsItemSelected(item);
                VdsAgent.handleClickResult(new Boolean(handled));
                return handled;
        }
    }

    private void exitEditMode() {
        adapter.setEditMode(false);
        // Leaving edit mode also clears every selection and the check-all box, so a later edit
        // session starts empty.
        adapter.setAllChecked(false, false);
        checkAll.setChecked(false);
        editMenuItem.setTitle(getString(R.string.edit));
        bottomLayout.setVisibility(View.GONE);
        downloadMoreLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @Instrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
        // The child position indexes the group's live-course list; a null entry stops the click
        // without starting playback.
        KLiveBean liveBean = groups.get(groupPosition).getLiveCourseUnit().get(childPosition);
        if (liveBean == null) {
            VdsAgent.handleClickResult(new Boolean(false));
            return false;
        }
        // The task is built from the live id, the consumer type as a string, the user product id,
        // the course type and the lesson name, and the adapter turns it into the task used for
        // local playback.
        startPlayback(adapter.toTaskInfo(new DownloadTask(liveBean.getLiveId(), String.valueOf(liveBean.getConsumerType()), 0, userProductId, 0, 0, courseType, liveBean.getLiveName())));
        VdsAgent.handleClickResult(new Boolean(false));
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.check_all:
                // The box has already toggled by the time this click arrives, so its new state is
                // passed straight on.
                adapter.setAllChecked(checkAll.isChecked(), true);
                break;
            case R.id.rl_download_more:
                // The bundle uses the same three keys that onCreate reads, so the next screen gets
                // the same product context.
                Bundle bundle = new Bundle();
                bundle.putLong("user_product_id",userProductId);
                bundle.putString("title",courseTitle);
                bundle.putInt("course_type",courseType);
                getCommonPperation().startActivity(DownloadKLiveCourseMoreActivity.class, bundle);
                break;
            case R.id.btnDel:
                adapter.downloadChecked();
                break;
            case R.id.txt:
                // The txt label acts as a larger target for check-all: it flips the box itself,
                // then applies the same change as check_all.
                checkAll.setChecked(!checkAll.isChecked());
                adapter.setAllChecked(checkAll.isChecked(), true);
                break;
        }
    }

    @Override
    public void onSelectChanged(boolean isAllSelected) {
        // Keeps the check-all box in step when the user checks or unchecks rows one by one.
        checkAll.setChecked(isAllSelected);
    }

    /**
     * 启动直播回放
     */
    public void startPlayback(DownloadTask downloadInfo) {
        // Any exception while building the parameters or starting playback is turned into the
        // live_local_error toast.
        try {
            final RoomParams params = new RoomParams();
            params.classId = AppUtils.buildToken(downloadInfo.getClassId());
            params.customer = "xdf";
            params.playMode = 2; /* 播放模式 */
            // The task's extra value is used as the local file path for playback.
            params.loaclPlayPath = downloadInfo.getExtra();  //本地下载路径
            // Playback follows the user's Wi-Fi-only preference from AppPrefs.
            params.isOnlyWifiPlay = AppPrefs.getJustPlayUnderWifi();
            RoomUtils.startPlayBackClass(this, params);
        } catch (Exception e) {
            toast(getString(R.string.live_local_error));
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            case 100:
                // The payload is cast without a check; a null or empty list shows the empty state,
                // and any other list is shown with every group expanded.
                groups = (List<KLiveGroup>) message.obj;
                if (groups == null || groups.size() == 0) {
                    // A new empty list is passed rather than null, so the adapter always receives
                    // a non-null group list.
                    adapter.setGroups(new ArrayList<KLiveGroup>());
                    showEmptyState();
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.setGroups(groups);
                    for (int i = 0; i < groups.size(); i++) {
                        listView.expandGroup(i);
                    }
                }
                break;
        }
    }

    /**
     * Emptying the list also leaves edit mode, so the bottom bar is not left showing over no rows.
     */
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        if (adapter.isEditMode()) {
            exitEditMode();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String str) {
        getCommonPperation().showToast(str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatsTracker.trackCourseEnd();
        if (presenter != null) {
            // Detaching before the reference is dropped keeps the presenter from calling back into
            // a destroyed view.
            presenter.detachView();
            presenter = null;
        }
        //结束直播进程
        AppUtils.killProcessByName("com.ixleria.android:live");
    }
}
