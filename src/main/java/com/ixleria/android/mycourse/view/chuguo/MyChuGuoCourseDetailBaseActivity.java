/*
 * Base activity for a course detail screen: a tab strip over a pager of course-list fragments, a
 * toolbar cache menu, and a bottom bar with select-all, add-download and delete. onCreate reads
 * the course name, course id and product id from the intent and joins the DownloadManager
 * singleton's listeners. It then builds the toolbar and pager, creates the fragments and registers
 * a receiver for finished video moves; onDestroy undoes both registrations. Each fragment calls
 * onFragmentCreated once its views exist, which runs initPresenter. The bottom-bar actions work on
 * firstFragment and secondFragment through their presenters and on a CourseDownloadManager that
 * loads lists and runs downloads and deletes. Download-state and video-move events redraw both
 * tabs and reload the cached list.
 */
package com.ixleria.android.mycourse.view.chuguo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.CourseTabConfig;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.model.ChuGuoGetRecommendEntity;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.PopupMenuHelper;
import com.ixleria.android.mycourse.contract.callback.CourseDetailView;
import com.ixleria.android.mycourse.contract.callback.CourseDownloadManager;
import com.ixleria.android.mycourse.contract.callback.CourseTabCallback;
import com.ixleria.android.mycourse.view.VideoMoveReceiver;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.util.ArrayList;
import java.util.List;

public abstract class MyChuGuoCourseDetailBaseActivity<T> extends BaseIxleriaActivity implements View.OnClickListener,CourseTabCallback ,CourseDetailView<T>,DownloadListener, Runnable{

    /**
     * Both ids come from the intent with 0 as the default and are passed to every downloadManager
     * call.
     */
    public long courseId;
    public long productId;
    private RelativeLayout bottomView;
    /**
     * Add and delete treat pager page 0 as firstFragment's page and any other page as
     * secondFragment's.
     */
    protected MyBaseChuGuoCourseFragment firstFragment;
    protected MyBaseChuGuoCourseFragment secondFragment;
    private ImageView selectImage;
    private TextView courseNameText;
    private String courseName = "";
    private DisplayMetrics displayMetrics;
    private VideoMoveReceiver videoMoveReceiver;
    private TextView cacheMenuText;
    private TextView addButton;
    private TextView deleteButton;
    private ChuGuoCoursePagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    protected CustomViewPager viewPager;
    private LinearLayout selectLayout;
    /**
     * Not assigned in this class; every use here checks it for null first, so with no manager,
     * loading, downloading and deleting do nothing.
     */
    public CourseDownloadManager<T> downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = getResources().getDisplayMetrics();
        // Paired with removeListener in onDestroy so the singleton stops calling back into this
        // activity once it is destroyed.
        DownloadManager.getInstance(this.getContext()).addListener(this);
        courseName = getIntent().getStringExtra("course_name");
        courseId = getIntent().getLongExtra("course_id", 0L);
        productId = getIntent().getLongExtra("product_id", 0L);
        // initToolbar must run before initFragments, because it creates the pager adapter, tab
        // strip and pager; without them setFragments returns without doing anything.
        initToolbar();
        initFragments();
        registerVideoReceiver();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_chu_guo_course_detail;
    }

    private void initToolbar() {
        getPresenter().setTitle("我的课表");
        courseNameText = (TextView)findViewById(R.id.txt_course_name);
        courseNameText.setText(courseName);
        tabStrip= (PagerSlidingTabStrip)findViewById(R.id.course_tabs);
        viewPager = (CustomViewPager)findViewById(R.id.course_pager);
        pagerAdapter = new ChuGuoCoursePagerAdapter(this, getSupportFragmentManager());
        viewPager.setScanScroll(false);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // tear down the other fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager,false);
        styleTabStrip(tabStrip);
        cacheMenuText = (TextView)findViewById(R.id.toolbar_right_menu);
        cacheMenuText.setOnClickListener(this);
        cacheMenuText.setVisibility(View.VISIBLE);
        cacheMenuText.setText("缓存");
        initBottomView();
    }

    private void initBottomView() {
        bottomView = (RelativeLayout)findViewById(R.id.buttom_view);
        selectImage = (ImageView)findViewById(R.id.buttom_view_select_image);
        selectLayout = (LinearLayout)findViewById(R.id.buttom_view_select_layout);
        addButton = (TextView)findViewById(R.id.buttom_view_btn_add);
        deleteButton = (TextView)findViewById(R.id.buttom_view_btn_delete);
        selectLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

    }


    public void initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // One fragment per entry in CourseTabConfig.TITLES, each built by the subclass for its
        // position.
        for (int i = 0; i < CourseTabConfig.TITLES.length; i++) {
            fragments.add(createFragment(i));
        }
        setFragments(fragments);
    }

    @Override
    public void onFragmentCreated() {
        initPresenter();
    }

    @Override
    public void loadData() {
        if (downloadManager != null) {
            downloadManager.loadCourses(productId, courseId);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemDownload(Object course, int type, List<IxleriaDownLoadInfo> infos) {
        onCourseClick((T) course, type, infos);
    }

    /** A row opened in a tab (type 1 all, 2 downloaded), with the course's downloads. */
    public abstract void onCourseClick(T course, int position, List<IxleriaDownLoadInfo> downLoadInfos);

    /** Moves the all-courses list to a recommended lesson. */
    protected abstract void scrollToNode(ChuGuoGetRecommendEntity.ObjEntity obj);

    /**
     * 创建页面
     */
    public abstract Fragment createFragment(int position);


    /**
     * 设置对应的Fragment
     */
    protected void setFragments(List<Fragment> fragments) {
        // Silently skipped if the toolbar setup has not created the adapter, strip and pager.
        if (fragments == null || pagerAdapter == null || tabStrip == null || viewPager == null) {

            return;
        }
        pagerAdapter.setFragments(fragments);
        tabStrip.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }


    protected abstract void initPages();

    @Override
    protected void onResume() {
        super.onResume();
        // Both tab presenters are asked to redraw on every resume.
        if (secondFragment.getPresenter() !=null){
            secondFragment.getPresenter().notifyDataChanged();
        }
        if (firstFragment.getPresenter() !=null){
            firstFragment.getPresenter().notifyDataChanged();
        }
    }

    /**
     * 设置Tabstrip的样式属性
     */
    public void styleTabStrip(PagerSlidingTabStrip tabStrip) {

        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so the underline height
        // is R.dimen.y2 as resolved to pixels by getDimension, truncated to int.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.y2), displayMetrics));
        // 4dp is scaled by screen density, for example to 12 pixels at density 3.0.
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                R.dimen.x46), displayMetrics));
        tabStrip.setIndicatorColor(Color.parseColor("#18bda4"));
        tabStrip.setSelectedTextColor(Color.parseColor("#18bda4"));
        tabStrip.setTabBackground(0);

    }

    /**
     * 获取指定位置的tabName
     */
    protected String getTabTitle(int position) {
        // position must be within TITLES, or the array access throws.
        return CourseTabConfig.TITLES != null ? CourseTabConfig.TITLES[position] : null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buttom_view_select_layout:
                // Acts only when both fragments and both of their presenters exist.
                if (firstFragment!=null && firstFragment.getPresenter() != null && secondFragment!=null&& secondFragment.getPresenter() != null){
                    // The selected flag of selectImage holds the select-all toggle. The first
                    // click selects everything in both tabs; the next clears both selections and
                    // the first tab's download list, then redraws both.
                    if (!selectImage.isSelected()){
                        firstFragment.getPresenter().selectAll();
                        secondFragment.getPresenter().selectAll();
                        selectImage.setImageResource(R.drawable.icon_select_all_select);
                        selectImage.setSelected(true);
                    }else {
                        firstFragment.getPresenter().clearSelection();
                        firstFragment.getPresenter().clearDownloadList();
                        firstFragment.getPresenter().notifyDataChanged();
                        secondFragment.getPresenter().clearSelection();
                        secondFragment.getPresenter().notifyDataChanged();
                        selectImage.setImageResource(R.drawable.icon_select_all_normal);
                        selectImage.setSelected(false);
                    }
                }
                break;
            case R.id.buttom_view_btn_add:
                // The wifi-only setting is checked first, before any null check, and blocks
                // downloading while wifi is not connected.
                if (UserManager.getInstance().isWifiOnly() && !com.ixleria.android.util.NetworkUtil.isWifiConnected(IxleriaApp.getInstance())){
                    showMessage("请在连接wifi情况下下载或者更改设置允许在非wifi下下载");
                    return;
                }
                if (downloadManager == null || viewPager == null || firstFragment == null || firstFragment.getPresenter() == null || firstFragment.getPresenter().getDownloadList() == null){
                    return;
                }
                // Checks run in order: network available, download path writable, first page
                // shown, download list non-empty. Only when all pass is progress shown and the
                // download started; each failure gives its own message.
                if (com.ixleria.android.util.NetworkUtil.isNetworkAvailable(this.getActivity())){
                    if (StorageUtils.isPathWritable(UserManager.getInstance().getDownloadPath())){
                        // 只有第一页（全部课程）可以添加下载
                        if (viewPager.getCurrentItem() == 0){
                            if(firstFragment.getPresenter().getDownloadList().size() > 0){
                                showProgress();
                                selectImage.setImageResource(R.drawable.icon_select_all_normal);
                                downloadManager.download(productId, courseId, firstFragment.getPresenter().getDownloadList());
                            }else{
                                showMessage("请添加要缓存的课程");
                            }
                        }else{
                            showMessage("缓存界面无法下载");
                        }
                    }else{
                        showMessage("当前存储路径无法存储");
                    }
                }else{
                    showMessage("无法下载，请检测您的网络连接");
                }
               break;
            case R.id.buttom_view_btn_delete:
                if (viewPager == null || downloadManager == null){
                    return;
                }
                // Deletes the current page's selection: page 0 uses firstFragment's delete list,
                // any other page uses secondFragment's.
                if (viewPager.getCurrentItem() == 0 ){
                    if (firstFragment.getPresenter() != null && firstFragment.getPresenter().getDeleteList() != null && downloadManager != null){
                        downloadManager.delete(productId, courseId, firstFragment.getPresenter().getDeleteList());
                    }
                }else{
                    if (secondFragment.getPresenter() != null && secondFragment.getPresenter().getDeleteList() != null && downloadManager != null){
                        downloadManager.delete(productId, courseId, secondFragment.getPresenter().getDeleteList());
                    }
                }
                // The icon is reset even when no delete list was found.
                selectImage.setImageResource(R.drawable.icon_select_all_normal);
                break;
            case R.id.toolbar_right_menu:
                if(bottomView == null){
                    return;
                }
                // The menu text doubles as the edit-mode exit: with the bottom bar hidden it opens
                // the cache popup, otherwise it leaves edit mode without confirming or deleting.
                if (bottomView.getVisibility() == View.GONE){
                    showPopupMenu(v);

                }else{
                    exitEditMode(false,false);
                }
                break;
        }
    }

    private void showPopupMenu(View v) {
        PopupMenuHelper popupMenu = new PopupMenuHelper(this, v);
        popupMenu.setOnItemSelectedListener(new CacheMenuClickListener(this));
        popupMenu.show();
    }



    /**
     * Switches to edit mode: dark toolbar, right menu relabelled through the presenter, bottom bar
     * shown, then both tab presenters made editable. If secondFragment's presenter is null the bar
     * is still shown but nothing becomes editable.
     */
    final void showEditMode() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.bg_actionbar_black));
        TextView view = (TextView)toolbar.findViewById(R.id.toolbar_right_menu);
        getPresenter().setRightMenu("完成", (Drawable) null);
        view.setTextColor(getResources().getColor(R.color.mycourse_downloadtype_txt_color));
        bottomView.setVisibility(View.VISIBLE);
        if (secondFragment.getPresenter() == null || secondFragment.getPresenter() == null){
            return;
        }
        secondFragment.getPresenter().setEditable(true);
        firstFragment.getPresenter().setEditable(true);
    }

    @Override
    public void exitEditMode(boolean confirm,boolean isDelete) {
        if (secondFragment == null || secondFragment == null ||
                secondFragment.getPresenter() == null || firstFragment.getPresenter() == null ) {
            return;
        }
        // Broadcasts refresh_address_clickable, then restores the normal toolbar, hides the bottom
        // bar and resets the select-all toggle.
        sendBroadcast(new Intent("refresh_address_clickable"));
        cacheMenuText.setText("缓存");
        cacheMenuText.setTextColor(getResources().getColor(R.color.toobar_right_text_color));
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        bottomView.setVisibility(View.GONE);
        selectImage.setImageResource(R.drawable.icon_select_all_normal);
        selectImage.setSelected(false);
        // Only the first tab loses its selection and download list here; the second tab is
        // reloaded from the cache only when isDelete is true.
        firstFragment.getPresenter().clearSelection();
        firstFragment.getPresenter().clearDownloadList();
        firstFragment.getPresenter().notifyDataChanged();
        if (secondFragment.getPresenter() != null && isDelete){
            if(downloadManager!= null){
                downloadManager.loadCachedCourses(productId, courseId);
            }
        }
        firstFragment.getPresenter().setEditable(false);
        secondFragment.getPresenter().setEditable(false);
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        // Null messages are dropped instead of shown.
        if (msg != null){
            showToast(msg);
        }
    }

    @Override
    public void showProgress() {
        // Pairs with refreshPage, which hides this loading indicator again.
        showLoading();
    }

    @Override
    public void refreshPage() {
        hideLoading();
    }

    @Override
    public void updateList(List<T> items) {
        if (secondFragment != null){
            secondFragment.updateData(items);
            if (items.size() > 0){
                secondFragment.setEmptyVisible(false);
            }else{
                secondFragment.setEmptyVisible(true);
                sendBroadcast(new Intent("update_down"));
            }
        }
    }

    @Override
    public void updateSelectAllIcon(int position, boolean selectAll) {
        // position is not used; only the image changes.
        if (selectAll){
            selectImage.setImageResource(R.drawable.icon_select_all_select);
        }else{
            selectImage.setImageResource(R.drawable.icon_select_all_normal);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode while the bottom bar is visible; otherwise it finishes with the
        // exit animation from ActivityUtil.
        if (bottomView.getVisibility() == View.VISIBLE){
            if (bottomView != null){
                exitEditMode(false,false);
            }
        }else{
            finish();
            ActivityUtil.finishAnimation(this);
        }
    }

    private void registerVideoReceiver() {
        // Listens for the video_move_finish broadcast until onDestroy unregisters it.
        videoMoveReceiver = new VideoMoveReceiver(this);
        IntentFilter intentFiter = new IntentFilter();
        intentFiter.addAction("video_move_finish");
        registerReceiver(videoMoveReceiver,intentFiter);
    }

    /** The downloaded videos were moved (VideoMoveReceiver): the lists are read again. */
    @Override
    public void run() {
        onDataRefresh();
    }

    public void onVideoListLoaded(ArrayList<SharkVideoBean> video, int index) {
        
    }
    @Override
    public void onDownloadStateChanged(IxleriaDownLoadInfo downLoadInfo) {
        // Only CHUGUO_YASI and CHUGUO_TUOFU downloads trigger a refresh; state changes of other
        // product types are ignored.
        if (downLoadInfo.getProductType() == IxleriaDownLoadProductType.CHUGUO_YASI|| downLoadInfo.getProductType() == IxleriaDownLoadProductType.CHUGUO_TUOFU){
            onDataRefresh();

        }
    }

    @Override
    protected void onDataRefresh(){
        if (firstFragment != null && firstFragment.getPresenter() != null){
            firstFragment.getPresenter().notifyDataChanged();
        }
        if (secondFragment!= null && secondFragment.getPresenter() != null){
            secondFragment.getPresenter().notifyDataChanged();
        }
        if (downloadManager != null){
            downloadManager.loadCachedCourses(productId,courseId);
        }
    }

    /**
     * The remaining download callbacks do nothing here; onDownloadStateChanged is the only one
     * that refreshes.
     */
    @Override
    public void onDownloadStart(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadPause(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadWaiting(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadSuccess(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downLoadInfo, IxleriaDownloadException downException) {

    }

    @Override
    public void onDownloadUrlChanged(IxleriaDownLoadInfo downLoadInfo, String oldUrl) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance(this.getContext()).removeListener(this);
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // any exception here is swallowed so destruction completes.
        try {
            unregisterReceiver(videoMoveReceiver);
        } catch (Exception e) {
        }
    }
}
