/*
 * Hosts the course unit screen: a pager with two list tabs (all units and downloaded units) and an
 * edit mode that uses a bottom bar for bulk select, delete and download. onCreate reads the course
 * and ids from the intent, then builds the toolbar, pager and bottom bar, then creates both
 * fragments. Each fragment calls initPresenter once its views exist; the first call creates the
 * presenter and starts loading, and the lists come back through showUnits and
 * updateDownloadedUnits. Whether bottomBar is visible doubles as the edit-mode flag that onClick
 * and onBackPressed read. onDestroy releases the broadcast receiver, the download listener and the
 * presenter.
 */
package com.ixleria.android.mycourseunit.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.CourseTabConfig;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.VideoBean;
import com.ixleria.android.mycourse.PopupMenuHelper;
import com.ixleria.android.mycourseunit.presenter.CourseUnitFragmentHost;
import com.ixleria.android.mycourseunit.presenter.CourseUnitPresenter;
import com.ixleria.android.mycourseunit.presenter.CourseUnitPresenterImpl;
import com.ixleria.android.mycourseunit.presenter.CourseUnitView;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.BottomPopupWindow;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/****
 * 类名：MyCourseUnitActivity
 * 描述：我的课程单元界面
 */
public class MyCourseUnitActivity extends BaseIxleriaActivity implements View.OnClickListener , CourseUnitFragmentHost, CourseUnitView,DownloadListener {
    long accountId;
    /**
     * Created with the activity on the main thread, so postDelayed in playVideos runs its work on
     * the UI thread.
     */
    private Handler handler = new Handler();
    MyCourseUnitAllFragment allFragment;

    MyCourseUnintDownFragment downloadFragment;

    private UnitPagerAdapter tabAdapter;
    int productId;
    /*课程的服务id*/
    protected long serviceId;
    /*课程的服务端id*/
    long courseId;
    private int versionId;
    private Green_Course course;
    private DisplayMetrics displayMetrics;
    CourseUnitPresenter unitPresenter;
    private long lastLearningId;
    /**
     * Starts empty and is set only in onUnitClick, so getSelectedUnitName returns "" until a unit
     * has been clicked.
     */
    private String selectedUnitName = "";

    private PagerSlidingTabStrip tabStrip;
    protected CustomViewPager viewPager;

    private LinearLayout selectAllLayout;
    private TextView addButton;
    private TextView deleteButton;
    private RelativeLayout bottomBar;
    private ImageView selectAllImage;
    private TextView titleText;
    private TextView progressText;
    private TextView menuButton;

    private CourseUnitReceiver unitReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = getResources().getDisplayMetrics();
        // Registered before anything else and removed in onDestroy, so onCompleted can reach
        // refreshFragments for the whole life of the activity.
        DownloadManager.getInstance(this).addListener(this);
        // Must come before initToolbar, which reads course.getName(), and before initFragments,
        // which passes the ids into the fragment arguments.
        readIntentExtras();
        initToolbar();
        // Runs after initToolbar because setFragments returns early while tabAdapter, tabStrip or
        // viewPager is still null.
        initFragments();
        // 注册刷新最近学习广播以及视频移动完成广播
        registerUnitReceiver();
    }

    @Override
    public void initPresenter() {
        // Each fragment calls this from onActivityCreated, so the null check makes only the first
        // call create the presenter and start loadUnits; later calls do nothing.
        if (unitPresenter == null) {
            unitPresenter = new CourseUnitPresenterImpl();
            unitPresenter.attachView(this);
            unitPresenter.loadUnits();
        }
    }


    @Override
    public void onSelectAllChanged(int idx, boolean isAllSelected) {
        // The image and the selected flag are kept in step, because the select-all click in
        // onClick reads isSelected() to decide whether to select or clear.
        if (selectAllImage != null) {
            if (isAllSelected) {
                selectAllImage.setImageResource(R.drawable.icon_select_all_select);
            } else {
                selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
            }
            selectAllImage.setSelected(isAllSelected);
        }
    }

    private void registerUnitReceiver() {
        unitReceiver = new CourseUnitReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_last_learn");
        filter.addAction("video_move_finish");
        // The receiver is unregistered in onDestroy only if it was created here.
        registerReceiver(unitReceiver, filter);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing course is replaced by an empty one, so course.getName() and getUnitParams()
            // never see null; serviceId then comes from that course.
            course = (Green_Course) intent.getSerializableExtra("course");
            if (course == null) {
                course = new Green_Course();
            }
            // Missing extras default to 0 for every id.
            accountId = intent.getLongExtra("account_id", 0);
            lastLearningId = intent.getLongExtra("last_learning_id", 0);
            productId = intent.getIntExtra("product_id", 0);
            versionId = intent.getIntExtra("version_id", 0);
            if (course != null) {
                serviceId = course.getServiceId();
            }
            courseId = intent.getLongExtra("course_id", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fragments exist from onCreate onward, but their adapters stay null until showUnits
        // has run, so each refresh is guarded.
        if (downloadFragment.getAdapter() != null)
            downloadFragment.getAdapter().refreshState();
        if (allFragment.getAdapter() != null)
            allFragment.getAdapter().refreshState();
    }

    private void initToolbar() {
        getPresenter().setTitle((CharSequence) "播放列表");
        titleText = (TextView) findViewById(R.id.myUnit_title);
        titleText.setText(course.getName());
        progressText = (TextView) findViewById(R.id.myUnit_progress_txt);
        if (StringUtils.isEmpty(course.getOnlineProgress())){
            progressText.setText("已全部上线");
        }else{
            progressText.setText(course.getOnlineProgress());
        }


        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.course_tabs);
        viewPager = (CustomViewPager) findViewById(R.id.course_pager);
        tabAdapter = new UnitPagerAdapter(this, getSupportFragmentManager());
        viewPager.setScanScroll(false);
        // A limit of 2 keeps pages up to two positions away alive, so neither list fragment's view
        // is torn down when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(tabAdapter);

        // Styling is applied after the pager is attached.
        tabStrip.setViewPager(viewPager, false);
        styleTabStrip(tabStrip);

        menuButton = (TextView) findViewById(R.id.toolbar_right_menu);
        menuButton.setOnClickListener(this);
        menuButton.setVisibility(View.VISIBLE);
        // The menu button starts in its non-edit text; exitEditMode restores the same text.
        menuButton.setText("缓存");

        initBottomBar();
    }

    private void initBottomBar() {
        bottomBar = (RelativeLayout) findViewById(R.id.buttom_view);
        selectAllImage = (ImageView) findViewById(R.id.buttom_view_select_image);
        selectAllLayout = (LinearLayout) findViewById(R.id.buttom_view_select_layout);
        addButton = (TextView) findViewById(R.id.buttom_view_btn_add);
        deleteButton = (TextView) findViewById(R.id.buttom_view_btn_delete);
        selectAllLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }


    public void initFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        // One entry is added per TAB_TITLES element, and createFragment returns null for any index
        // above 1.
        for (int i = 0; i < CourseTabConfig.TAB_TITLES.length; i++) {
            fragments.add(createFragment(i));
        }
        setFragments(fragments);
    }

    protected void setFragments(List<Fragment> fragments) {
        if (fragments == null || tabAdapter == null || tabStrip == null
                || viewPager == null) {
            return;
        }
        tabAdapter.setFragments(fragments);
        tabStrip.notifyDataSetChanged();
        // Always opens on the all-units tab (index 0), which the delete, download and selection
        // code treats as the all-units page.
        viewPager.setCurrentItem(0);
    }

    private Fragment createFragment(int currentItem) {
        Fragment fragment = null;
        switch (currentItem) {
            case 0:
                // The fragment is created only once and reused, so later calls return the same
                // instance that showUnits and onResume use.
                if (allFragment == null)
                    allFragment = MyCourseUnitAllFragment.newInstance(accountId,lastLearningId,serviceId,productId, versionId);
                fragment = allFragment;
                break;
            case 1:
                if (downloadFragment == null)
                    downloadFragment = MyCourseUnintDownFragment.newInstance(accountId,lastLearningId,serviceId,productId, versionId);
                fragment = downloadFragment;
                break;
        }
        return fragment;
    }


    public void styleTabStrip(PagerSlidingTabStrip strip) {
        strip.setShouldExpand(true);
        strip.setDividerColor(Color.TRANSPARENT);
        // COMPLEX_UNIT_PX returns the value unchanged, so the pixel size from getDimension passes
        // through, truncated to int.
        strip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.y2), displayMetrics));
        // Converts 4dp to pixels; at a density of 2.0 this gives 8px.
        strip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
        strip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x46), displayMetrics));
        strip.setIndicatorColor(Color.parseColor("#18bda4"));
        strip.setSelectedTextColor(Color.parseColor("#18bda4"));
        strip.setTabBackground(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_course_unit1;
    }

    @Override
    public void onUnitClick(Green_CourseUnit unit) {
        if (unit == null || unitPresenter == null) {
            return;
        }
        // The name is stored before the presenter handles the click, so getSelectedUnitName
        // already returns it during that handling.
        selectedUnitName = unit.getCu_name();
        unitPresenter.handleUnitClick(unit);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void showToast(final String msg) {
        if (msg == null || getPresenter() == null) {
            return;
        }

        // Callers may run off the main thread; in that case the toast is posted to the UI thread,
        // otherwise it is shown at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getPresenter().showToast(msg);
                }
            });
        } else {
            getPresenter().showToast(msg);
        }

    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void onEvent(BusEvent event) {

    }

    @Override
    public HashMap<String, Object> getUnitParams() {
        // Uses the same keys as the intent extras and fragment arguments, and adds the course
        // object itself.
        HashMap<String, Object> params = new HashMap<>();
        params.put("account_id", accountId);
        params.put("product_id", productId);
        params.put("last_learning_id", lastLearningId);
        params.put("version_id", versionId);
        params.put("service_id", serviceId);
        params.put("course",course);
        return params;
    }

    @Override
    public void showUnits(List<Green_CourseUnit> allCourseUnitFragment, List<Green_CourseUnit> hasDownload) {
        // Both lists must be non-null and both fragments present; otherwise neither tab is
        // updated.
        if (allCourseUnitFragment == null || hasDownload == null || downloadFragment == null ||
                allFragment == null) {
            return;
        }
        allFragment.showAllUnits(allCourseUnitFragment);
        downloadFragment.showDownloadedUnits(hasDownload);
    }

    @Override
    public void showDownloadPopup(long freeSpace, Green_CourseUnit unit) {
        BottomPopupWindow menuHelper = new BottomPopupWindow(this.getHostActivity());
        FrameLayout contentView = new FrameLayout(this.getHostActivity());
        // A full-screen black layer with id bg_dim fades from 0 to 50% opacity over 200 ms;
        // setFillAfter keeps it at 50% while the popup is open.
        contentView.setId(R.id.bg_dim);
        Drawable shadow = new ColorDrawable(0xff000000);
        contentView.setBackgroundDrawable(shadow);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 0.5f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(this.getHostActivity(), android.R.interpolator.accelerate_decelerate);
        contentView.startAnimation(alphaAnimation);
        this.getHostActivity().addContentView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menuHelper.setListener(new DownloadPopupListener(this, freeSpace, unit));
        // The root view of the menu button is only an anchor, so the popup sits at the bottom of
        // the window.
        menuHelper.showAtLocation(menuButton.getRootView(), Gravity.BOTTOM, 0, 0);
        menuHelper.setOnDismissListener(new PopupDismissListener(this));
    }

    @Override
    public void showWifiDialog(Green_CourseUnit mCurrentUnit) {
        DialogUtil.createDialog(this, "播放提示", getString(R.string.play_video_wifi_status), "继续播放", "取消", new WifiDialogListener(this, mCurrentUnit), true)
                .show();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_menu:
                if (bottomBar != null) {
                    // A hidden bottom bar means edit mode is off, so the button opens the edit
                    // menu; otherwise it leaves edit mode without refreshing.
                    if (bottomBar.getVisibility() == View.GONE) {
                        showSortMenu(v);
                    } else {
                        exitEditMode(false, false);
                    }
                }
                break;
            case R.id.buttom_view_select_layout:
                // Select-all touches both tabs, so both adapters must exist.
                if (allFragment == null || allFragment.getAdapter() == null ||
                        downloadFragment == null || downloadFragment.getAdapter() == null) {
                    return;
                }
                if (!selectAllImage.isSelected()) {
                    // Selecting marks every unit in both tabs: units to download and delete in the
                    // all tab, and units to delete in the downloaded tab.
                    allFragment.getAdapter().selectAll();
                    downloadFragment.getAdapter().selectAllForDelete();
                    selectAllImage.setImageResource(R.drawable.icon_select_all_select);
                    selectAllImage.setSelected(true);
                } else {
                    // Clearing removes both kinds of selection in the all tab but only the delete
                    // selection in the downloaded tab, then redraws both lists.
                    allFragment.getAdapter().clearDeleteSelection();
                    allFragment.getAdapter().clearDownloadSelection();
                    allFragment.getAdapter().notifyDataSetChanged();
                    downloadFragment.getAdapter().clearDeleteSelection();
                    downloadFragment.getAdapter().notifyDataSetChanged();
                    selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
                    selectAllImage.setSelected(false);
                }
                break;
            case R.id.buttom_view_btn_delete:
                if (viewPager == null || unitPresenter == null) {
                    return;
                }
                // Only the list on the current page is deleted; page 0 is the all-units tab and
                // any other page is the downloaded tab.
                if (viewPager.getCurrentItem() == 0) {
                    if (allFragment.getAdapter() != null && allFragment.getAdapter().getDeleteUnits() != null &&
                            unitPresenter != null) {
                        if (allFragment.getAdapter().getDeleteUnits().size() > 0) {
                            // The loading indicator is shown only when there is something to
                            // delete; an empty selection shows a toast instead.
                            showProgress();
                            unitPresenter.deleteUnits(allFragment.getAdapter().getDeleteUnits(), accountId, productId);
                        } else {
                            showToast("请添加要删除的课程");
                        }
                    }
                } else {
                    if (downloadFragment.getAdapter() != null && downloadFragment.getAdapter().getDeleteUnits() != null &&
                            unitPresenter != null) {
                        if (downloadFragment.getAdapter().getDeleteUnits().size() > 0) {
                            showProgress();
                            unitPresenter.deleteUnits(downloadFragment.getAdapter().getDeleteUnits(), accountId, productId);

                        } else {
                            showToast("请添加要删除的课程");
                        }
                    }
                }
                // The select-all state is reset after any delete click, including one with an
                // empty selection.
                selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
                selectAllImage.setSelected(false);
                break;
            case R.id.buttom_view_btn_add:
                if (unitPresenter == null || viewPager == null || allFragment == null
                        || allFragment.getAdapter() == null || allFragment.getAdapter().getDownloadUnits() == null) {
                    return;
                }
                // The checks run in order: network available, then the wifi-only preference
                // against the current connection, then whether the download path is writable; the
                // first one that fails shows a toast and stops.
                if (!com.ixleria.android.util.NetworkUtil.isNetworkAvailable(this.getHostActivity())) {
                    showToast("无法下载，请检测您的网络连接");
                    return;
                }
                if (UserManager.getInstance().isWifiOnly() && !com.ixleria.android.util.NetworkUtil.isWifi(IxleriaApp.getInstance())) {
                    showToast("请在连接wifi情况下下载或者更改设置允许在非wifi下下载");
                    return;
                }

                if (!StorageUtils.isPathWritable(UserManager.getInstance().getDownloadPath())) {
                    showToast("当前存储路径无法存储");
                    return;
                }


                // Downloads start only from the all-units tab; on the downloaded tab the click
                // shows a toast.
                if (viewPager.getCurrentItem() == 0) {
                    if (!(allFragment.getAdapter().getDownloadUnits().size() > 0)) {
                        showToast("请添加要缓存的课程");
                        return;
                    }
                    showProgress();
                    selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
                    selectAllImage.setSelected(false);
                    unitPresenter.downloadUnits(allFragment.getAdapter().getDownloadUnits(), accountId, productId);
                } else {
                    showToast("缓存界面无法下载");
                }
                break;
        }
    }

    @Override
    public void exitEditMode(boolean autoOpen,boolean doRefresh) {
        // Until both adapters exist, nothing is reset, so the activity stays as it is.
        if (downloadFragment == null || allFragment == null ||
                downloadFragment.getAdapter() == null || allFragment.getAdapter() == null) {
            return;
        }
        menuButton.setText("缓存");
        menuButton.setTextColor(getResources().getColor(R.color.toobar_right_text_color));
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        // Hiding the bottom bar is what marks edit mode as off for onClick and onBackPressed.
        bottomBar.setVisibility(View.GONE);
        selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
        selectAllImage.setSelected(false);
        allFragment.getAdapter().clearDeleteSelection();
        allFragment.getAdapter().clearDownloadSelection();
        allFragment.getAdapter().refreshState();
        // Only doRefresh decides whether the presenter reloads; autoOpen is not read.
        if (downloadFragment.getAdapter() != null &&
                doRefresh && unitPresenter != null) {
            unitPresenter.refreshUnits(serviceId, accountId, productId);
        }
        allFragment.getAdapter().setEditMode(false);
        downloadFragment.getAdapter().setEditMode(false);
    }

    @Override
    public void updateDownloadedUnits(List<Green_CourseUnit> units) {
        if (downloadFragment == null) {
            return;
        }
        downloadFragment.updateUnits(units);
        // units must be non-null because size() is called on it. An empty list shows the empty
        // layout and sends the update_down broadcast.
        if (units.size() > 0) {
            downloadFragment.setEmptyVisible(false);
        } else {
            downloadFragment.setEmptyVisible(true);
            Intent intent = new Intent("update_down");
            sendBroadcast(intent);
        }

    }

    @Override
    public List<Green_CourseUnit> getSelectedUnits() {
        // Returns the selection of the tab currently shown; page 0 means the all-units tab.
        return viewPager.getCurrentItem() == 0 ?
                allFragment.getSelectedUnits() : downloadFragment.getSelectedUnits();

    }

    private void showSortMenu(View v) {
        PopupMenuHelper sortMenuHelper = new PopupMenuHelper(this, v);
        // EditMenuListener receives the menu choice.
        sortMenuHelper.setListener(new EditMenuListener(this));
        sortMenuHelper.show();
    }

    final void showEditMode() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.bg_actionbar_black));
        // This local view shadows the menuButton field; both are looked up with the
        // toolbar_right_menu id.
        TextView menuButton = (TextView) toolbar.findViewById(R.id.toolbar_right_menu);
        getPresenter().setRightMenu("完成", (Drawable) null);
        menuButton.setTextColor(getResources().getColor(R.color.mycourse_downloadtype_txt_color));
        // Showing the bottom bar marks edit mode as on.
        bottomBar.setVisibility(View.VISIBLE);
        if (downloadFragment.getAdapter() != null && allFragment
                .getAdapter() != null) {
            downloadFragment.getAdapter().setEditMode(true);
            allFragment.getAdapter().setEditMode(true);
        }
    }

    protected String getTabTitle(int position) {
        // position must be a valid index into TAB_TITLES.
        return CourseTabConfig.TAB_TITLES != null ? CourseTabConfig.TAB_TITLES[position] : null;
    }

    @Override
    public void playVideos(final ArrayList<VideoBean> videoBeans, final int position) {
        // Playback starts 300 ms later on the main thread, through the handler field.
        handler.postDelayed(new PlayVideoRunnable(this, videoBeans, position), 300);
    }

    @Override
    public String getSelectedUnitName() {
        return selectedUnitName;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back only leaves edit mode; otherwise it closes the activity with its exit
        // animation.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            if (bottomBar != null) {
                exitEditMode(false,false);
            }
        } else {
            finish();
            ActivityUtil.finishAnimation(this);
        }
    }

    /**
     * 刷新列表数据
     *
     * @param serviceId
     */
    public void refreshFragments(long serviceId) {
        if (allFragment != null && allFragment.getAdapter() != null) {
            allFragment.getAdapter().refreshState();
        }
        if (downloadFragment != null && downloadFragment.getAdapter() != null) {
            downloadFragment.getAdapter().refreshState();
        }

        if (unitPresenter != null) {
            unitPresenter.refreshUnits(this.serviceId, accountId, productId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, including Home, closes the screen.
        finish();
        ActivityUtil.finishAnimation(this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unitReceiver != null) {
            unregisterReceiver(unitReceiver);
        }

        // The fragment references are dropped so that later callbacks return early at their null
        // checks.
        if (allFragment != null) {
            allFragment = null;
        }

        if (downloadFragment != null) {
            downloadFragment = null;
        }
        if(unitPresenter != null){
        	// The view is detached before the presenter reference is dropped.
        	unitPresenter.detachView();
        	unitPresenter = null;
        }
        DownloadManager.getInstance(this).removeListener(this);
    }

    /**
     * Waiting, start, pause, message, error and stop events leave the lists as they are; only
     * onCompleted refreshes them.
     */
    @Override
    public void onWaiting(IxleriaDownLoadInfo info) {

    }

    @Override
    public void onStarted(IxleriaDownLoadInfo info) {

    }

    @Override
    public void onPaused(IxleriaDownLoadInfo info) {

    }

    @Override
    public void onMessage(IxleriaDownLoadInfo info, String message) {

    }

    @Override
    public void onError(IxleriaDownLoadInfo info, IxleriaDownloadException ex) {

    }

    @Override
    public void onStopped(IxleriaDownLoadInfo info) {
    }

    @Override
    public void onCompleted(final IxleriaDownLoadInfo info) {
        // Only IXLERIA-type completions refresh the lists, whatever their service id.
        if (info.getProductType() == IxleriaDownLoadProductType.IXLERIA){
            // The completed size is passed where refreshFragments expects a service id, and
            // refreshFragments does not read that argument.
            refreshFragments(info.getCompletedSize());
        }
   }
}
