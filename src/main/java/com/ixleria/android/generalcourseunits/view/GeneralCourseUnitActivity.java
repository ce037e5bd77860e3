/*
 * Runs a course unit screen: a pager with one tab listing every unit and one listing cached units,
 * plus a toolbar button and a bottom bar for selecting, caching and deleting units. onCreate
 * registers the activity as a download listener, reads the course and ids from the intent, builds
 * the views and creates the fragments. Each fragment, once its activity exists, calls
 * initPresenter, which builds the presenter and starts loading. The presenter reports back through
 * onUnitsLoaded, onUnitsChanged and onVideoListReady, and the activity pushes those lists into the
 * fragments. The bottom bar's visibility serves as the edit-mode flag, and onDestroy drops the
 * fragments and presenter and removes the download listener.
 */
package com.ixleria.android.generalcourseunits.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.AppLaunchState;
import com.ixleria.android.CourseTabConfig;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.generalcourseunits.contract.GeneralCourseUnitPresenter;
import com.ixleria.android.generalcourseunits.contract.GeneralCourseUnitView;
import com.ixleria.android.generalcourseunits.listener.OnCourseUnitListener;
import com.ixleria.android.generalcourseunits.presenter.GeneralCourseUnitPresenterImpl;
import com.ixleria.android.model.GeneralCourseUnitList;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.PopupMenuHelper;
import com.ixleria.android.player.SharkPlayVideoActivity;
import com.ixleria.android.player.VideoInfo;
import com.ixleria.android.player.PlayerSettings;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.materialdialog.IPromptDilaog;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.videostatistics.VideoStatisticType;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.greendao.dao.Green_GeneralCourse;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view, as the fragments' unit listener and as a download listener. Of the
 * download callbacks, only onDownloadCompleted does any work.
 */
public class GeneralCourseUnitActivity extends BaseIxleriaActivity implements View.OnClickListener, GeneralCourseUnitView, OnCourseUnitListener, DownloadListener {

    private TextView title;
    private LinearLayout progressLayout;
    private DisplayMetrics displayMetrics;
    private PagerSlidingTabStrip tabStrip;
    private CourseUnitPagerAdapter pagerAdapter;
    protected CustomViewPager viewPager;
    private GeneralCourseUnitAllFragment allFragment;
    private GeneralCourseUnitDownFragment downFragment;

    private TextView rightMenu;

    /**
     * These ids are passed unchanged to both fragments and to every presenter add, delete and
     * reload call.
     */
    long productId;
    long courseId;
    private Green_GeneralCourse course;
    GeneralCourseUnitPresenter unitPresenter;
    private RelativeLayout bottomView;
    private ImageView selectAllImage;
    private TextView addButton;
    private TextView deleteButton;
    private LinearLayout selectAllLayout;

    private String text = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayMetrics = getResources().getDisplayMetrics();

        // This registration pairs with removeListener in onDestroy.
        DownloadManager.getInstance((Context) this).addListener((DownloadListener) this);

        // The order matters. initViews reads course for the title, and setFragments returns
        // silently unless initViews has already created the pager adapter, tab strip and pager.
        readIntentExtras();
        initViews();
        initFragments();
    }

    @Override
    public void initPresenter() {
        // Both fragments call this from onActivityCreated. The null check lets only the first call
        // create the presenter, attach this view and start loadData.
        if (unitPresenter == null) {
            unitPresenter = new GeneralCourseUnitPresenterImpl();
            unitPresenter.attachView(this);
            unitPresenter.loadData();
        }
    }

    @Override
    public void onSelectStateChanged(int count, boolean isAllSelect) {
        if (selectAllImage != null) {
            if (isAllSelect) {
                selectAllImage.setImageResource(R.drawable.icon_select_all_select);
            } else {
                selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
            }
            selectAllImage.setSelected(isAllSelect);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        course = (Green_GeneralCourse) intent.getSerializableExtra("course");
        // A missing extra gives 0 here. Both ids go to the presenter unchanged through getUnitParams.
        productId = intent.getLongExtra("productId", 0L);
        courseId = intent.getLongExtra("courseId", 0L);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fragments exist from onCreate, but their adapters stay null until loadUnits has run,
        // so each refresh is guarded.
        if (downFragment.getAdapter() != null) {
            downFragment.getAdapter().refresh();
        }

        if (allFragment.getAdapter() != null) {
            allFragment.getAdapter().refresh();
        }

    }

    /**
     * 初始化view
     */
    private void initViews() {
        // The toolbar title is set through the base presenter. The course name, when present, goes
        // into the separate unit title view.
        getPresenter().setTitle((CharSequence) "播放列表");

        title = (TextView) findViewById(R.id.myUnit_title);
        if (course != null && course.getName() != null) {
            title.setText(course.getName());
        }
        progressLayout = (LinearLayout) findViewById(R.id.myUnit_progress_layout);
        progressLayout.setVisibility(View.GONE);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.course_tabs);
        viewPager = (CustomViewPager) findViewById(R.id.course_pager);
        pagerAdapter = new CourseUnitPagerAdapter(GeneralCourseUnitActivity.this, getSupportFragmentManager());
        viewPager.setScanScroll(false);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager, false);

        styleTabs(tabStrip);

        rightMenu = (TextView) findViewById(R.id.toolbar_right_menu);
        rightMenu.setOnClickListener(this);
        rightMenu.setVisibility(View.VISIBLE);
        // exitEditMode restores this same label, and enterEditMode replaces it with the done label
        // through the presenter.
        rightMenu.setText("缓存");

        initBottomViews();
    }


    private void initBottomViews() {
        bottomView = (RelativeLayout) findViewById(R.id.buttom_view);
        selectAllImage = (ImageView) findViewById(R.id.buttom_view_select_image);
        selectAllLayout = (LinearLayout) findViewById(R.id.buttom_view_select_layout);
        addButton = (TextView) findViewById(R.id.buttom_view_btn_add);
        deleteButton = (TextView) findViewById(R.id.buttom_view_btn_delete);

        selectAllLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * 初始化Fragment
     */
    public void initFragments() {
        // There is one fragment per entry of TAB_TITLES. createFragment returns null for any index
        // other than 0 or 1, so a longer title array would add null entries.
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < CourseTabConfig.TAB_TITLES.length; i++) {
            fragments.add(createFragment(i));
        }
        setFragments(fragments);
    }

    /**
     * 设置fragment
     */
    protected void setFragments(List<Fragment> fragments) {
        // If any piece is missing, the whole setup is skipped without an error, which leaves the
        // pager empty.
        if (fragments == null) {
            return;
        }
        if (pagerAdapter == null) {
            return;
        }
        if (tabStrip == null) {
            return;
        }
        if (viewPager == null) {
            return;
        }

        pagerAdapter.setFragments(fragments);
        tabStrip.notifyDataSetChanged();
        // The pager starts on tab 0, the all-units page. The add button only works while that page
        // is current.
        viewPager.setCurrentItem(0);
    }

    private Fragment createFragment(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                // Each fragment is created lazily and cached, so repeated calls return the same
                // instance. The activity later pushes data into that instance through allFragment
                // and downFragment.
                if (allFragment == null) {
                    allFragment = GeneralCourseUnitAllFragment.newInstance();

                }
                fragment = allFragment;
                break;
            case 1:
                if (downFragment == null) {
                    downFragment = GeneralCourseUnitDownFragment.newInstance();
                }
                fragment = downFragment;
                break;
        }
        return fragment;
    }

    public void styleTabs(PagerSlidingTabStrip tabs) {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        // Underline height and text size come from dimension resources that are already in pixels,
        // so the PX conversion returns them unchanged apart from the int cast. Only the indicator
        // is density-scaled: 4dp becomes 12 px on a 3x screen.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.y2), displayMetrics));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x46), displayMetrics));
        tabs.setIndicatorColor(Color.parseColor("#18bda4"));
        tabs.setSelectedTextColor(Color.parseColor("#18bda4"));
        tabs.setTabBackground(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_course_unit1;
    }

    @Override
    public void onUnitClick(Green_GeneralCourseUnit item, int type, List<IxleriaDownLoadInfo> infoList) {
        if (item == null) {
            return;
        }

        if (unitPresenter == null) {
            return;
        }

        // When offline, only units of type 1 or 2 get past this gate. For example, a type 3 unit
        // gets the network message here and never reaches the web-page branch.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            if (item.getType() != 2 && item.getType() != 1) {
                showMessage("请检查您的网络连接");
                return;
            }
        }

        // Type 5 is rejected before the support check, even when its support flag is true.
        if (item.getType() == 5) {
            showMessage("移动端不支持该内容,请在网页端学习");
            return;
        }

        if (item.getSupport() == false) {
            showMessage("移动端暂不支持");
            return;
        }

        // Types 3 and 6 open the unit's item value as a web page, and type 2 asks the presenter to
        // play video. Type 1 passes every check but matches no branch, so nothing happens.
        if (item.getType() == 3) {
            getPresenter().openWebPage(
                    (item).getItem(),
                    (item).getName(),
                    false,
                    true,
                    AppLaunchState.COURSE);
        } else if (item.getType() == 6) {

            getPresenter().openWebPage(
                    (item).getItem(),
                    (item).getName(),
                    false,
                    true,
                    AppLaunchState.COURSE);

        } else if (item.getType() == 2) {

            // type 1 sends the all-units fragment's list, and any other value sends the cached
            // fragment's list. The presenter receives the matching source flag, 1 or 2.
            if (type == 1) {
                unitPresenter.playVideo(allFragment.getUnits(), item, 1, infoList);
            } else {
                unitPresenter.playVideo(downFragment.getUnits(), item, 2, infoList);
            }

        }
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
    public void showMessage(final String text) {
        if (text == null) {
            return;
        }

        if (getPresenter() == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    getPresenter().showToast(text);
                }
            });
        } else {

            getPresenter().showToast(text);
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
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("productId", productId);
        map.put("courseId", courseId);
        map.put("course", course);

        return map;
    }

    @Override
    public void onUnitsLoaded(GeneralCourseUnitList bean, List<Green_GeneralCourseUnit> allUnitList, List<Green_GeneralCourseUnit> downUnitList, ArrayList<VideoInfo> allVideoList, ArrayList<VideoInfo> downloadVideoList) {

        if (allUnitList == null) {
            return;
        }

        if (allVideoList == null) {
            return;
        }

        if (downUnitList == null) {
            return;
        }

        if (downloadVideoList == null) {
            return;
        }

        if (downFragment == null || allFragment == null) {
            return;
        }

        allFragment.showUnits(allUnitList, allVideoList, productId, courseId);
        downFragment.showUnits(downUnitList, downloadVideoList, productId, courseId);
    }

    @Override
    public void onVideoListReady(ArrayList<SharkVideoBean> sharkVideoBeans, List<Green_GeneralCourseUnit> units, final long nodeId) {
        // position stays -1 when the list is null, empty or has no bean with this nodeId. With
        // duplicates the loop keeps the last match: node ids [7, 9, 7] with nodeId 7 give 2.
        int position = -1;

        if (sharkVideoBeans != null && sharkVideoBeans.size() > 0) {
            final int size = sharkVideoBeans.size();

            for (int i = 0; i < size; i++) {

                if (sharkVideoBeans.get(i).getNodeId() == nodeId) {
                    position = i;
                }
            }
        }

        // The user is asked first only when the wifi-only setting is on and the connection is not
        // wifi. When offline, the player starts directly.
        if (NetworkUtil.isNetworkAvailable(GeneralCourseUnitActivity.this)) {
            if (PlayerSettings.getInstance(GeneralCourseUnitActivity.this).isWifiOnly()) {
                if (NetworkUtil.isWifi(GeneralCourseUnitActivity.this)) {
                    startPlayer(sharkVideoBeans, position);
                } else {
                    showWifiDialog(sharkVideoBeans, position);
                }

            } else {
                startPlayer(sharkVideoBeans, position);
            }
        } else {
            startPlayer(sharkVideoBeans, position);
        }
    }

    /**
     * The cancel callback does nothing, so declining leaves the user on this screen.
     */
    public void showWifiDialog(final ArrayList<SharkVideoBean> list, final int position) {
        DialogUtil.createDialog(GeneralCourseUnitActivity.this, "播放提示", getString(R.string.play_video_wifi_status), "继续播放", "取消",
                new IPromptDilaog() {
                    @Override
                    public void onOK() {
                        startPlayer(list, position);
                    }

                    @Override
                    public void onCancle() {
                    }
                }, true)
                .show();
    }

    /**
     * Hands the full list and the start index to the player. The index is -1 when onVideoListReady
     * found no matching node.
     */
    public void startPlayer(final ArrayList<SharkVideoBean> list, final int position) {
        Intent intent = new Intent(GeneralCourseUnitActivity.this, SharkPlayVideoActivity.class);
        intent.putExtra("videobeans", list);
        intent.putExtra("position", position);
        intent.putExtra("videoStatisticType", VideoStatisticType.SHARK);
        intent.putExtra("downLoadProductType", IxleriaDownLoadProductType.TONGYONG);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Both adapters must exist. Selecting also marks every downloaded item in the cached
            // tab. Clearing removes delete and download picks in the all tab but only delete picks
            // in the cached tab, then redraws both.
            case R.id.buttom_view_select_layout:
                if (allFragment == null || allFragment.getAdapter() == null || downFragment == null || downFragment.getAdapter() == null) {
                    return;
                }

                // The view's selected flag, kept in step with its drawable, decides the branch.
                if (!selectAllImage.isSelected()) {
                    allFragment.getAdapter().selectAll();
                    downFragment.getAdapter().selectAllDownloaded();
                    selectAllImage.setImageResource(R.drawable.icon_select_all_select);
                    selectAllImage.setSelected(true);
                } else {
                    allFragment.getAdapter().clearDeleteSelection();
                    allFragment.getAdapter().clearDownloadSelection();
                    allFragment.getAdapter().notifyDataSetChanged();

                    downFragment.getAdapter().clearDeleteSelection();
                    downFragment.getAdapter().notifyDataSetChanged();
                    selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
                    selectAllImage.setSelected(false);
                }
                break;
            case R.id.buttom_view_btn_add:
                // This check reads the download setting from UserManager, not the PlayerSettings
                // used for playback, and it runs before any other guard.
                if (UserManager.getInstance().isWifiOnly()) {
                    if (!NetworkUtil.isWifi(IxleriaApp.getInstance())) {
                        showMessage("请在连接wifi情况下下载或者更改设置允许在非wifi下下载");
                        return;
                    }
                }

                if (unitPresenter == null) {
                    return;
                }

                if (viewPager == null) {
                    return;
                }

                if (allFragment == null || allFragment.getAdapter() == null) {
                    return;
                }

                if (allFragment.getAdapter().getDownloadList() == null) {
                    return;
                }

                // The checks run in order: network, writable download path, all-units tab current,
                // non-empty selection. Only when all pass is progress shown, select-all reset and
                // the presenter asked to add the downloads; on the cached tab the request is
                // refused with a message.
                if (!NetworkUtil.isNetworkAvailable(getHostActivity())) {
                    showMessage("无法下载，请检测您的网络连接");
                    return;
                } else {
                    if (StorageUtils.isPathWritable(UserManager.getInstance().getDownloadPath())) {
                        if (viewPager.getCurrentItem() == 0) {
                            if (allFragment.getAdapter().getDownloadList().size() > 0) {
                                showProgress();
                                selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
                                selectAllImage.setSelected(false);
                                unitPresenter.addDownloads(allFragment.getAdapter().getDownloadList(), productId, courseId);
                            } else {
                                showMessage("请添加要缓存的课程");
                            }
                        } else {
                            showMessage("缓存界面无法下载");
                        }
                    } else {
                        showMessage("当前存储路径无法存储");
                    }

                }
                break;

            case R.id.buttom_view_btn_delete:
                if (viewPager == null) {
                    return;
                }

                if (unitPresenter == null) {
                    return;
                }

                // Deletes from whichever tab is current, using that tab's delete selection. An
                // empty selection produces a message instead of a presenter call.
                if (viewPager.getCurrentItem() == 0) {

                    if (allFragment.getAdapter() != null && allFragment.getAdapter().getDeleteList() != null && unitPresenter != null) {
                        if (allFragment.getAdapter().getDeleteList().size() > 0) {
                            showProgress();
                            unitPresenter.deleteDownloads(allFragment.getAdapter().getDeleteList(), productId, courseId);
                        } else {
                            showMessage("请添加要删除的课程");
                        }
                    }

                } else {
                    if (downFragment.getAdapter() != null && downFragment.getAdapter().getDeleteList() != null && unitPresenter != null) {
                        if (downFragment.getAdapter().getDeleteList().size() > 0) {
                            showProgress();
                            unitPresenter.deleteDownloads(downFragment.getAdapter().getDeleteList(), productId, courseId);
                        } else {
                            showMessage("请添加要删除的课程");
                        }
                    }
                }
                // Every path that reaches this point resets select-all, including the case of an
                // empty selection.
                selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
                selectAllImage.setSelected(false);
                break;

            case R.id.toolbar_right_menu:

                if (bottomView == null) {
                    return;
                }

                // A hidden bottom bar means the screen is not editing, so the button opens the
                // popup. Otherwise the button acts as done and leaves edit mode without reloading.
                if (bottomView.getVisibility() == View.GONE) {
                    showPopupMenu(v);
                } else {
                    exitEditMode(false, false);
                }

                break;
        }
    }

    @Override
    public void exitEditMode(boolean isDelete, boolean isAdd) {

        if (downFragment == null || allFragment == null) {
            return;
        }

        if (downFragment.getAdapter() == null || allFragment.getAdapter() == null) {
            return;
        }

        rightMenu.setText("缓存");
        rightMenu.setTextColor(getResources().getColor(R.color.toobar_right_text_color));
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        bottomView.setVisibility(View.GONE);
        selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
        selectAllImage.setSelected(false);

        allFragment.getAdapter().clearDeleteSelection();
        allFragment.getAdapter().clearDownloadSelection();
        allFragment.getAdapter().refresh();

        if (downFragment.getAdapter() != null && isAdd && unitPresenter != null) {
            unitPresenter.reloadUnits(course, productId, courseId);
        }

        allFragment.getAdapter().setEditMode(false);
        downFragment.getAdapter().setEditMode(false);
    }

    @Override
    public void onUnitsChanged(List<Green_GeneralCourseUnit> oldItemList, ArrayList<VideoInfo> allvideos, List<Green_GeneralCourseUnit> ndowndeleteItemList, ArrayList<VideoInfo> downloadVideos) {

        if (downFragment != null) {
            downFragment.replaceUnits(ndowndeleteItemList, downloadVideos);

            if (ndowndeleteItemList.size() > 0) {
                downFragment.setEmptyLayoutVisible(false);
            } else {
                downFragment.setEmptyLayoutVisible(true);
                sendBroadcast(new Intent("GeneralCourse_update_down"));
            }
        }


        if (allFragment != null) {
            allFragment.refreshUnits(oldItemList, allvideos);

            if (oldItemList.size() > 0) {
                allFragment.setEmptyLayoutVisible(false);
            } else {
                allFragment.setEmptyLayoutVisible(true);
                sendBroadcast(new Intent("GeneralCourse_update_down"));
            }
        }
    }

    /**
     * Only the edit item does anything. The listener returns true for every item, which marks each
     * selection as handled.
     */
    private void showPopupMenu(View v) {
        PopupMenuHelper composer = new PopupMenuHelper(GeneralCourseUnitActivity.this, v);
        composer.setOnMenuItemListener(new PopupMenuHelper.PopupMenuListener() {
            @Override
            public boolean onMenuItemSelected(int menuitemid) {
                switch (menuitemid) {
                    case R.id.popopwindow_item_edit_text://编辑
                        enterEditMode();
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
        composer.show();
    }

    final void enterEditMode() {
        // The dark toolbar and the done label mark edit mode. The bottom bar is shown either way,
        // but the adapters switch to edit mode only if both have been created.
        toolbar.setBackgroundColor(getResources().getColor(R.color.bg_actionbar_black));
        TextView rightText = (TextView) toolbar.findViewById(R.id.toolbar_right_menu);
        Drawable rightText_Drawable = null;
        getPresenter().setRightMenu("完成", rightText_Drawable);
        rightText.setTextColor(getResources().getColor(R.color.mycourse_downloadtype_txt_color));
        bottomView.setVisibility(View.VISIBLE);
        if (downFragment.getAdapter() != null && allFragment.getAdapter() != null) {
            downFragment.getAdapter().setEditMode(true);
            allFragment.getAdapter().setEditMode(true);
        }

    }

    /**
     * pos must be within TAB_TITLES, otherwise the array access throws.
     */
    protected String getTabTitle(int pos) {
        return CourseTabConfig.TAB_TITLES != null ? CourseTabConfig.TAB_TITLES[pos] : null;
    }

    @Override
    public void onBackPressed() {
        // While the bottom bar is visible, back leaves edit mode instead of closing the screen.
        if (bottomView.getVisibility() == View.VISIBLE) {
            if (bottomView != null) {
                exitEditMode(false, false);
            }
        } else {
            finish();
            ActivityUtil.finishAnimation(GeneralCourseUnitActivity.this);
        }
    }

    /**
     * In each tab, this refreshes the adapter and clears auto play on the first VideoInfo whose
     * last position equals the given value. It then asks the presenter to reload the units.
     */
    public void resetAutoPlay(long lastPosition) {
        if (allFragment != null && allFragment.getAdapter() != null) {
            allFragment.getAdapter().refresh();
            allFragment.clearAutoPlay(lastPosition);
        }

        if (downFragment != null && downFragment.getAdapter() != null) {
            downFragment.getAdapter().refresh();
            downFragment.clearAutoPlay(lastPosition);
        }

        if (unitPresenter != null) {
            unitPresenter.reloadUnits(course, productId, courseId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, not only home, closes the screen with the exit animation.
        finish();
        ActivityUtil.finishAnimation(GeneralCourseUnitActivity.this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (allFragment != null) {
            allFragment = null;
        }

        if (downFragment != null) {
            downFragment = null;
        }

        // Detaching before dropping the reference leaves the presenter unlinked from this
        // destroyed view.
        if (unitPresenter != null) {
            unitPresenter.detachView();
            unitPresenter = null;
        }

        // Pairs with the registration in onCreate, so the download manager no longer calls back
        // into this activity.
        DownloadManager.getInstance((Context) this).removeListener(this);
    }

    /**
     * Only completion is handled. Start, pause, wait, progress, delete and error do nothing here.
     */
    @Override
    public void onDownloadStart(IxleriaDownLoadInfo ixleriaDownLoadInfo) {

    }

    @Override
    public void onDownloadPause(IxleriaDownLoadInfo ixleriaDownLoadInfo) {

    }

    @Override
    public void onDownloadWait(IxleriaDownLoadInfo ixleriaDownLoadInfo) {

    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo ixleriaDownLoadInfo, String s) {

    }

    @Override
    public void onDownloadDelete(IxleriaDownLoadInfo ixleriaDownLoadInfo) {

    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        Log.d("onDownloadCompleted",">>>>>>>>>>>>>>>");
        // Only TONGYONG downloads trigger a refresh. That is the product type passed to the
        // player in startPlayer. The node id (the task id) is passed in as the last-position value.
        if (ixleriaDownLoadInfo.getProductType() == IxleriaDownLoadProductType.TONGYONG){
            resetAutoPlay(ixleriaDownLoadInfo.getTaskId());
        }
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo ixleriaDownLoadInfo, IxleriaDownloadException ixleriaException) {

    }

}
