/*
 * Screen that lists a bought course package in pager tabs: all courses, downloaded courses and
 * course services. A CourseCartPresenter loads the data, adds courses to download and deletes
 * them. In edit mode, a bottom bar of select-all, add and delete buttons acts on the two course
 * fragments' adapters. Data comes back through the CourseDataListener methods, which push it into
 * the fragments. A broadcast receiver and DownloadManager listener trigger refreshes. Setup order
 * matters: toolbar and pager first, then fragments, then the receiver. The receiver, presenter and
 * download listener are released in onDestroy.
 */
package com.ixleria.android.generalcourse.view;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.ActionBarHolder;
import com.ixleria.android.CourseTabConfig;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.generalcourse.callback.GeneralCourseCallback;
import com.ixleria.android.generalcourse.listener.CourseDataListener;
import com.ixleria.android.generalcourse.presenter.CourseCartPresenter;
import com.ixleria.android.generalcourseunits.view.GeneralCourseUnitActivity;
import com.ixleria.android.model.BoughtGeneral;
import com.ixleria.android.model.GeneralCourseList;
import com.ixleria.android.mycourse.PopupMenuHelper;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.CourseDownloadUtil;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.greendao.dao.Green_GeneralCourse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GeneralCourseActivity extends BaseIxleriaActivity implements View.OnClickListener,
        CourseDataListener, GeneralCourseCallback,DownloadListener {

    private TextView titleText;
    protected CustomViewPager viewPager;
    private TextView rightMenu;
    private PagerSlidingTabStrip tabStrip;
    private CoursePagerAdapter pagerAdapter;
    private DisplayMetrics displayMetrics;
    private GeneralCourseAllFragment allFragment;
    private GeneralCourseDownFragment downFragment;
    private GeneralCourseServiceFragment serviceFragment;
    private RelativeLayout bottomView;
    private ImageView selectAllImage;
    private TextView addButton;
    private TextView deleteButton;
    private LinearLayout selectLayout;
    private BoughtGeneral boughtGeneral;
    /**
     * Created lazily by onCartLoad, so it is null until a fragment has bound its views.
     */
    CourseCartPresenter courseCartPresenter;
    private String orderNo;
    /**
     * Set from the bought extra and then overwritten by each loaded or refreshed course list; used
     * in every presenter call.
     */
    long productId;
    long courseId;

    private CourseReceiver cartReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the DownloadManager singleton; removed again in onDestroy.
        DownloadManager.getInstance(this).addListener(this);
        boughtGeneral = (BoughtGeneral) getIntent().getSerializableExtra("bought");
        displayMetrics = getResources().getDisplayMetrics();
        if (boughtGeneral != null){
             orderNo = boughtGeneral.getOrderNo();
             productId = boughtGeneral.getProductId();
        }
        // initToolbar has to run before initFragments, because setFragments uses the pagerAdapter,
        // tabStrip and viewPager it creates.
        initToolbar();
        initFragments();
        initReceiver();
    }

    @Override
    public void onCartLoad() {
        // Both course fragments call this from onActivityCreated; the null check makes only the
        // first call create the presenter and load the courses.
        if (courseCartPresenter == null){
            courseCartPresenter = new CourseCartPresenter();
            courseCartPresenter.attachView(this);
            courseCartPresenter.loadCourses();
        }
    }

    private void initReceiver() {
        cartReceiver = new CourseReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Broadcasts with this action are handled by CourseReceiver; the receiver is unregistered
        // in onDestroy.
        filter.addAction("GeneralCourse_update_down");
        registerReceiver(cartReceiver,filter);
    }

    private void initToolbar() {
        getPresenter().setTitle("我的课程");
        titleText = (TextView) findViewById(R.id.myUnit_title);
        if (boughtGeneral != null){
            titleText.setText(boughtGeneral.getName());
        }
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.course_tabs);
        viewPager = (CustomViewPager) findViewById(R.id.course_pager);
        pagerAdapter = new CoursePagerAdapter(this, getSupportFragmentManager());

        viewPager.setScanScroll(false);
        // Keeps up to two pages on each side of the current one alive, so the fragments for
        // positions 0 to 2 all keep their views and adapters while the user moves between tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager, false);
        setupTabStrip(tabStrip);
        rightMenu = (TextView)findViewById(R.id.toolbar_right_menu);
        rightMenu.setOnClickListener(this);
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setText("缓存");
        initBottomView();
    }

    private void initBottomView(){
        bottomView = (RelativeLayout) findViewById(R.id.buttom_view);
        selectAllImage = (ImageView) findViewById(R.id.buttom_view_select_image);
        selectLayout = (LinearLayout) findViewById(R.id.buttom_view_select_layout);
        addButton = (TextView) findViewById(R.id.buttom_view_btn_add);
        deleteButton = (TextView) findViewById(R.id.buttom_view_btn_delete);

        selectLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    public void setupTabStrip(PagerSlidingTabStrip tabStrip){
        if (tabStrip != null){
            tabStrip.setShouldExpand(true);
            tabStrip.setDividerColor(Color.TRANSPARENT);
            // COMPLEX_UNIT_PX returns the dimension unchanged. The indicator height below is 4dp
            // scaled by density, e.g. 4 × 3.0 = 12 px.
            tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.y2), displayMetrics));
            tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    4, displayMetrics));
            tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.x46), displayMetrics));
            tabStrip.setIndicatorColor(Color.parseColor("#18bda4"));
            tabStrip.setSelectedTextColor(Color.parseColor("#18bda4"));
            tabStrip.setTabBackground(0);
        }
    }


    /**
     * Builds one fragment per CourseTabConfig.TABS entry, in tab order.
     */
    public void initFragments() {
        final ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < CourseTabConfig.TABS.length; i++) {
            fragments.add(createFragment(i));
        }
        setFragments(fragments);

    }

    /**
     * Each position's fragment is created once and cached in its field, so the fields the activity
     * calls into are the same instances the pager shows.
     */
    private Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (allFragment == null)
                    allFragment = GeneralCourseAllFragment.newInstance();
                fragment = allFragment;
                break;
            case 1:
                if (downFragment == null)
                    downFragment = GeneralCourseDownFragment.newInstance();
                fragment = downFragment;
                break;
            case 2:
                if (serviceFragment == null)
                    serviceFragment = GeneralCourseServiceFragment.newInstance();
                fragment = serviceFragment;
                break;
        }
        return fragment;
    }

    /**
     * The tab strip is told to redraw its tabs after the pager adapter receives the fragments, and
     * the pager starts on the first tab.
     */
    protected void setFragments(List<Fragment> fragments) {
        pagerAdapter.setFragments(fragments);
        tabStrip.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.buttom_view_select_layout:
                if (allFragment == null || downFragment == null){
                    return;
                }
                // Toggle driven by the icon's selected flag. Turning it on selects everything in
                // the all-courses list and clears the downloaded list's selection. Turning it off
                // re-reads the selection and notifies both adapters.
                if (!selectAllImage.isSelected()){
                    allFragment.notifyAdapterSelectAll();
                    downFragment.clearAdapterSelection();
                    selectAllImage.setImageResource(R.drawable.icon_select_all_select);
                    selectAllImage.setSelected(true);
                }else {
                    // The off path needs both adapters, so it does nothing until both fragments
                    // have shown courses.
                    if (allFragment.getAdapter() == null || downFragment.getAdapter() == null)return;
                    allFragment.refreshAdapterSelection();
                    allFragment.notifyAdapterChanged();
                    allFragment.getAdapter().notifyDataSetChanged();
                    downFragment.getAdapter().notifyDataSetChanged();
                    selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
                    downFragment.notifyAdapterChanged();
                    selectAllImage.setSelected(false);
                }
                break;
            case R.id.buttom_view_btn_add:
                // If the user's wifi-only setting is on and wifi is not connected, a message is
                // shown and nothing is queued.
                if (UserManager.getInstance().isWifiOnly() && !NetworkUtil.isWifiConnected(IxleriaApp.getInstance())) {
                    showMessage("请在连接wifi情况下下载或者更改设置允许在非wifi下下载");
                    return;
                }
                if (allFragment.getAdapter() != null) {
                    // The courses to download are taken from the all-courses adapter, together
                    // with the ids from the last loaded list.
                    courseCartPresenter.addCourses(allFragment.getAdapter().getCoursesToDownload(),productId,courseId);
                }
                break;
            case R.id.buttom_view_btn_delete:
                // Page 1 is the downloaded list. Any other page deletes from the all-courses
                // selection, and nothing is deleted if the adapter or its selection is null.
                if (viewPager.getCurrentItem()==1){
                    if (downFragment.getAdapter()==null || downFragment.getAdapter().getSelectedCourses()==null)return;
                    courseCartPresenter.deleteCourses(downFragment.getAdapter().getSelectedCourses(),productId,courseId);
                }else {
                    if (allFragment.getAdapter()==null || allFragment.getAdapter().getSelectedCourses()==null)return;
                    courseCartPresenter.deleteCourses(allFragment.getAdapter().getSelectedCourses(),productId,courseId);
                }
                break;
            case R.id.toolbar_right_menu:
                // A hidden bottom bar means the screen is not in edit mode, so the menu opens.
                // Otherwise the tap leaves edit mode without reloading the cart.
                if (bottomView.getVisibility()==View.GONE) {
                   showPopupMenu(toolbar);
                }else {
                    setEditMode(false,false);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adapters exist only after showCourses, so on the first resume these refreshes are
        // skipped.
        if (allFragment.getAdapter()!=null)
        allFragment.getAdapter().refresh();

        if (downFragment.getAdapter()!=null)
        downFragment.getAdapter().refresh();
    }

    protected String getPageTitle(int position) {
        // Titles come straight from CourseTabConfig.TABS by pager position.
        return CourseTabConfig.TABS != null ? CourseTabConfig.TABS[position] : null;
    }

    @Override
    public Context getContext() {
        // Callers get the application context, not this activity.
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        if (msg != null && getPresenter() != null) {
            getPresenter().showToast(msg);
        }
    }

    @Override
    public void onCancelSelect() {
        showLoading();
    }

    @Override
    public void onConfirmSelect() {
        hideLoading();
    }

    @Override
    public void onDownloadEvent(BusEvent event) {

    }

    @Override
    public void onCourseListLoaded(GeneralCourseList courseList) {
        if (allFragment == null || downFragment == null) {
            return;
        }
        // The ids are stored before the fragments are filled, so later add, delete and refresh
        // calls use this list's ids.
        productId = courseList.getProductId();
        courseId = courseList.getCourseId();
        allFragment.showCourses(courseList.getAllCourseList(), 1, courseList.getProductId(), courseList.getCourseId());
        downFragment.showCourses(courseList.getDownloadedList(), 2, courseList.getProductId(), courseList.getCourseId());
        serviceFragment.setServices(courseList.getCourseServices());
        // The tip dialog is shown only when the flag is exactly 1.
        if (courseList.getIsTipChoice()==1){
            showWifiDialog(getString(R.string.isTipChoice),getString(R.string.iKnow));
        }
        // Downloads for the course are started only when the network is available.
        if (NetworkUtil.isNetworkAvailable(this)){
            CourseDownloadUtil.startDownload(courseId);
        }
    }

    @Override
    public void onCourseListError(GeneralCourseList courseList) {
        // A null list with zero ids makes each fragment skip the adapter setup and show its empty
        // layout.
        allFragment.showCourses(null,1,0,0);
        downFragment.showCourses(null,2,0,0);
    }

    @Override
    public void onCourseListRefresh(GeneralCourseList courseList) {
        if (courseList != null) {
            productId = courseList.getProductId();
            courseId = courseList.getCourseId();
            if (allFragment != null) {
                // refreshCourses goes through showCourses, so each fragment builds a new adapter
                // for the refreshed list.
                allFragment.refreshCourses(courseList);
            }
            if (downFragment != null) {
                downFragment.refreshCourses(courseList);
            }
            if (serviceFragment!=null){
                serviceFragment.setServices(courseList.getCourseServices());
            }
        }
    }

    @Override
    public HashMap<String, Object> getStatParams() {
        // Holds product id and order number when the bought extra was present; otherwise the map
        // is empty.
        HashMap<String, Object> params = new HashMap<>();
        if (boughtGeneral != null){
            params.put("productId", boughtGeneral.getProductId());
            params.put("order_no",boughtGeneral.getOrderNo());
        }
        return params;
    }

    @Override
    public void setEditMode(boolean isEditMode,boolean isRefresh) {
        // Always puts the toolbar, bottom bar and select-all icon back in their non-edit state.
        // The adapter steps after the guard run only once both fragments have adapters.
        rightMenu.setText("缓存");
            rightMenu.setTextColor(getResources().getColor(R.color.toobar_right_text_color));
            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
            bottomView.setVisibility(View.GONE);
            selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
            if (allFragment == null || downFragment == null || allFragment.getAdapter() == null || downFragment.getAdapter() == null){
                return;
            }
            allFragment.notifyAdapterChanged();
            allFragment.refreshAdapterSelection();
            allFragment.getAdapter().refresh();
            // isRefresh additionally asks the presenter to reload the cart with the current ids.
            if (isRefresh && courseCartPresenter != null) {
                courseCartPresenter.refreshCart(productId,courseId);
            }
            allFragment.setAdapterEditMode(false);
            downFragment.setAdapterEditMode(false);
    }

    @Override
    public void updateServices(List<Green_GeneralCourse> services) {
        if (downFragment != null){
            downFragment.updateCourses(services);
            if (services.size()>0){
                downFragment.setEmptyVisible(false);
            }else {
                downFragment.setEmptyVisible(true);
            }

        }
    }

    @Override
    public void openCourseUnits(Green_GeneralCourse course, long productId, long courseId) {
        // The unit screen gets the course and both ids as extras under the keys "course",
        // "productId" and "courseId".
        Intent intent=new Intent(this,GeneralCourseUnitActivity.class);
        intent.putExtra("course",course);
        intent.putExtra("productId",productId);
        intent.putExtra("courseId",courseId);
            startActivity(intent);
    }

    @Override
    public void setSelectAllChecked(boolean isSelectAll) {
        // Only the icon changes; the selected flag that the select-all toggle in onClick reads
        // stays as it was.
        if (!isSelectAll)
            selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
        else
            selectAllImage.setImageResource(R.drawable.icon_select_all_select);
    }

    @Override
    protected void handleIntent(Intent intent, ActionBarHolder actionBarHolder) {
        actionBarHolder.setTitle(getResources().getString(R.string.cart_my_course));
    }
    /**
     * 显示Popup菜单
     */
    private void showPopupMenu(View anchor) {
        // The menu's actions are handled by CourseSortMenuListener, which is given this activity.
        PopupMenuHelper popupMenuHelper = new PopupMenuHelper(this, anchor);
        popupMenuHelper.setMenuListener(new CourseSortMenuListener(this));
        popupMenuHelper.show();
    }

    /**
     * Switches the screen into edit mode: right menu text, dark toolbar, visible bottom bar, and
     * edit mode on each course adapter that exists.
     */
    final void showEditToolbar() {
        if (getPresenter() != null) {
            getPresenter().setRightMenu("完成", (Drawable) null);
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.bg_actionbar_black));
            ((TextView) toolbar.findViewById(R.id.toolbar_right_menu)).setTextColor
                    (getResources().getColor(R.color.mycourse_downloadtype_txt_color));
        }
        if (bottomView != null)
            bottomView.setVisibility(View.VISIBLE);
        if (allFragment != null && allFragment.getAdapter() != null)
            allFragment.getAdapter().setEditMode(true);
        if (downFragment != null && downFragment.getAdapter() != null)
            downFragment.getAdapter().setEditMode(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each registration from onCreate and onCartLoad is released here: the receiver, the
        // presenter and the download listener.
        if (cartReceiver!=null)
            unregisterReceiver(cartReceiver);
        allFragment = null;
        downFragment = null;
        if (courseCartPresenter!=null) {
            courseCartPresenter.release();
            courseCartPresenter=null;
        }
        DownloadManager.getInstance(this).removeListener(this);

    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shark_general_course;
    }
    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode; otherwise the screen closes with its finish
        // animation.
        if (bottomView != null) {
            if (bottomView.getVisibility() == View.VISIBLE)
                setEditMode(false,false);
            else {
                finish();
                ActivityUtil.finishAnimation(this);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, including home, closes the screen with the finish animation.
        finish();
        ActivityUtil.finishAnimation(this);
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDownloadComplete(IxleriaDownLoadInfo downLoadInfo) {
        // Only downloads of product type SHARK_TONGYONG trigger a list refresh.
        if (downLoadInfo.getProductType()== IxleriaDownLoadProductType.SHARK_TONGYONG)
         onDataRefresh();
    }

    @Override
    public void onDownloadAdded(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadStarted(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadCancelled(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadMessage(IxleriaDownLoadInfo downLoadInfo, String message) {

    }

    @Override
    public void onDownloadFailed(IxleriaDownLoadInfo downLoadInfo, IxleriaDownloadException exception) {

    }

    @Override
    public void onDataRefresh() {
        // The all-courses adapter refreshes locally. When the downloaded adapter exists, the cart
        // is reloaded through the presenter, and its result reaches the fragments through the
        // listener methods.
        if (allFragment.getAdapter()!=null)
            allFragment.getAdapter().refresh();
        if (downFragment.getAdapter()!=null)
            courseCartPresenter.refreshCart(productId,courseId);
    }

    private void showWifiDialog(String content,String mBtnCancel) {
        // Shows the dialog with a single button text; its clicks are handled by
        // CourseDialogListener.
        DialogUtil.createDialog(this, content, mBtnCancel, new CourseDialogListener(this),true).show();
    }
}
