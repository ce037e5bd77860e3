/*
 * Shows bookable tutor time slots for one coach order, day by day across a two-page week pager,
 * with a popup time filter and a booked/total counter. onCreate reads the intent extras, binds the
 * views, then builds the presenter and requests the list. Results come back through handleMessage:
 * 40009 brings the full response, 40010 a filtered teacher list, and 40015 a date text with a day
 * index. mTeacherTimeList is shared with ReserveTimeAdapter and refilled in place. onRestart
 * reloads the list and sets isFromRestart so the previous day and filter are restored.
 */
package com.ixleria.android.fudaofuwu.reservetime;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.reservetime.model.DateListBean;
import com.ixleria.android.fudaofuwu.reservetime.model.ObjBean;
import com.ixleria.android.fudaofuwu.reservetime.model.ReserveTimeListResponse;
import com.ixleria.android.fudaofuwu.reservetime.model.TeacherListBean;
import com.ixleria.android.fudaofuwu.reservetime.presenter.AbsReserveTimePresenter;
import com.ixleria.android.fudaofuwu.reservetime.presenter.ReserveTimePresenterImpl;
import com.ixleria.android.fudaofuwu.reservetime.view.ScrollEmptyView;
import com.ixleria.android.view.CustomWrapHeightViewPager;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.ShadowControlRecyclerView;
import com.ixleria.android.view.StickyNavLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 约课页面
 */

public class ReserveTimeActivity extends BaseActivity implements BaseView, ReservePopwindow.OnItemClickListener, ReserveTimeWeekAdapter.SwapCurrentPage, StickyNavLayout.OnParentLayoutScrollListener{


    public final static int START_RESERVE_INFO_ACTIVITY_REQUEST_CODE = 0;
    /**
     * Any returned result equal to this closes the page in onActivityResult, whatever the request
     * code.
     */
    public final static int START_RESERVE_INFO_ACTIVITY_RESULT_CODE = 200;

    private TextView mPreWeekBtn;
    private TextView mFilterTimeBtn,mNextWeekBtn,mReserveTitle,mWeekSelectedStr,mWeekSelectedTitle;
    private AbsReserveTimePresenter mPresenter;
    /**
     * Filled in place rather than replaced, because ReserveTimeAdapter was built holding this same
     * list reference.
     */
    private List<TeacherListBean> mTeacherTimeList = new ArrayList<>();
    private ReserveTimeAdapter reserveTimeAdapter;
    private RelativeLayout mNavLayout;
    private ShadowControlRecyclerView mReserveTimelistView;
    private StickyNavLayout mStickynavLayout;
    private EmptyView mEmptyView;
    private ScrollEmptyView mBottomEmptyView;
    private PopupWindow mPopupWindow;
    private ReservePopwindow mReservePopWindow;
    private View view;
    /**
     * Index of the popup item to highlight. 0 pairs with the default filter text set in the 40015
     * case.
     */
    private int popStatus = 0;
    private int mAlreadyReserveNum;
    private TextView mAlreadyReservedNumTv;
    private TextView mTotalReserveNumTv;
    private int mTotalReserveNum;
    private LinearLayout mTitleContainer;
    private String mCoachOrderId;
    private boolean isFromRestart = false;
    /**
     * Index into mDateList of the day shown. It is reapplied to the reloaded list after a restart.
     */
    private int mCurrentSelectedPosition = 0;

    /**
     * Null until the first response with a non-negative index, as are mWeekPager and mWeekAdapter.
     */
    private List<DateListBean> mDateList;
    private CustomWrapHeightViewPager mWeekPager;
    private ReserveTimeWeekAdapter mWeekAdapter;
    private String mOriginClassName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initData must run before initView because the adapter built there captures mCoachOrderId
        // and mOriginClassName.
        initData();
        initView();
        getValues();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // mPresenter already exists here because getValues ran in onCreate. The flag makes the
        // next 40009 restore the saved day and filter instead of using the response index.
        mPresenter.getReserveTimeList(mCoachOrderId);
        isFromRestart = true;
    }

    private void initData() {
        mCoachOrderId = getIntent().getStringExtra("coach_order_id");
        mOriginClassName = getIntent().getStringExtra("originClassName");
        // Stays 0 when the extra is absent.
        originLessonRecordId = getIntent().getLongExtra("originLessonRecordId",0l);
    }

    private void initView() {
        mReserveTimelistView = (ShadowControlRecyclerView) findViewById(R.id.id_stickynavlayout_viewpager);
        mReserveTimelistView.setLayoutManager(new LinearLayoutManager(this));
        // The counts are still 0 at this point. They reach the adapter later through setList in
        // setReserveTimeBackInfo.
        reserveTimeAdapter = new ReserveTimeAdapter(this,mTeacherTimeList,mCoachOrderId,mAlreadyReserveNum,mTotalReserveNum,mOriginClassName);
        mReserveTimelistView.setAdapter(reserveTimeAdapter);

        mStickynavLayout = (StickyNavLayout) findViewById(R.id.snl_stickynavlayout);
        mFilterTimeBtn = (TextView)findViewById(R.id.tv_filter_time_btn);
        mPreWeekBtn = (TextView)findViewById(R.id.tv_pre_week_btn);
        mNextWeekBtn = (TextView)findViewById(R.id.tv_next_week_btn);
        mReserveTitle = (TextView)findViewById(R.id.tv_reserve_title);
        mWeekSelectedStr = (TextView)findViewById(R.id.tv_week_selected_date);
        mWeekSelectedTitle = (TextView)findViewById(R.id.tv_selected_date);
        mTitleContainer = (LinearLayout)findViewById(R.id.ll_reserve_title_container);
        mAlreadyReservedNumTv = (TextView)findViewById(R.id.alreadyReservedNumTv);
        mTotalReserveNumTv = (TextView)findViewById(R.id.totalReserveNumTv);
        mEmptyView = (EmptyView)findViewById(R.id.empty_view);

        mNavLayout = (RelativeLayout)findViewById(R.id.id_stickynavlayout_indicator);
        mBottomEmptyView = (ScrollEmptyView)findViewById(R.id.bottom_empty_view);
        // Shows "0" and "/0" until the first response updates both views.
        mAlreadyReservedNumTv.setText(""+mAlreadyReserveNum);
        mTotalReserveNumTv.setText("/"+mTotalReserveNum);
        mStickynavLayout.setOnParentLayoutScrollListener(this);
        mNavLayout.setOnClickListener(this);
        mPreWeekBtn.setOnClickListener(this);
        mNextWeekBtn.setOnClickListener(this);
        findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    private void getValues() {
        mPresenter = new ReserveTimePresenterImpl();
        mPresenter.attachView(this);
        showLoading();
        mPresenter.getReserveTimeList(mCoachOrderId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_reserve_time;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        IxleriaApp.toast(msg);
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        switch (eventMessage.what){
            case 40009:
                if(eventMessage.obj!= null && eventMessage.obj instanceof ReserveTimeListResponse){
                    // Without an index there is nothing to select, so the response is ignored,
                    // counts included.
                    if(eventMessage.arg == null){
                        return;
                    }
                    ObjBean obj = ((ReserveTimeListResponse)eventMessage.obj).getObj();
                    if(isFromRestart){
                        // -1 still shows the empty page. Any other value is replaced by the day
                        // selected before the restart, so that index must still exist in the
                        // reloaded date list.
                        setReserveTimeBackInfo((int)eventMessage.arg == -1 ? -1 : mCurrentSelectedPosition,obj);
                        // Reapplies the last chosen filter by looking up its label at
                        // mCurrentPopItem in the same string array the popup uses, and syncs
                        // popStatus and the button text to it.
                        mPresenter.filterTimes(getResources().getStringArray(R.array.fdfw_reserve_time_pop_time)[mCurrentPopItem],mTeacherTimeList);
                        popStatus = mCurrentPopItem;
                        mFilterTimeBtn.setText(getResources().getStringArray(R.array.fdfw_reserve_time_pop_time)[mCurrentPopItem]);
                        isFromRestart = false;
                    }else{
                        int index = (int)eventMessage.arg;
                        mCurrentSelectedPosition = index;
                        setReserveTimeBackInfo(index,obj);
                    }
                }
                break;
            case 40010:
                if(eventMessage.obj!=null && eventMessage.obj instanceof List){
                    // The filtered list is handed to the adapter as-is, so the adapter may stop
                    // pointing at mTeacherTimeList until setList is called again.
                    changeTeacherListStatus((List<TeacherListBean>) eventMessage.obj);
                }
                break;
            case 40015:
                if(eventMessage.obj!=null && eventMessage.obj instanceof String && eventMessage.arg!= null){
                    // A new date clears any active filter: popStatus and the button text go back
                    // to their defaults, and the day's full teacher list is reloaded.
                    popStatus = 0;
                    mFilterTimeBtn.setText(getResources().getString(R.string.fdfw_reserve_time_filter));
                    String date = (String)eventMessage.obj;
                    mWeekSelectedTitle.setText(date);
                    mWeekSelectedStr.setText(date);
                    int index = (int)eventMessage.arg;
                    mTeacherTimeList.clear();
                    // The index is read against mDateList, which must already be set by a 40009
                    // response.
                    mTeacherTimeList.addAll(mDateList.get(index).getTeacherList());
                    changeTeacherListStatus(mTeacherTimeList);
                    reserveTimeAdapter.setCurrentDate(mDateList.get(index).getDayVal());
                }
                break;
        }
    }

    private long originLessonRecordId;

    /**
     * 获得originLessonRecordId
     */
    public long getOriginLessonRecordId(){
       return originLessonRecordId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; only the result value decides whether this page closes.
        if (resultCode == START_RESERVE_INFO_ACTIVITY_RESULT_CODE) {
           finish();
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        switch (view.getId()){
            case R.id.id_stickynavlayout_indicator:
                showPopup();
                break;
            case R.id.tv_pre_week_btn:
                // 0 and 1 are the only two week pages; switchWeek moves the pager and recolors
                // both buttons.
                switchWeek(0);
                break;

            case R.id.tv_next_week_btn:
                switchWeek(1);
                break;
        }
    }

    @Override
    public void setCurrentPage(int position) {
        // A status of 1 only raises a toast; the day is still selected and passed to the
        // presenter.
        if(mDateList.get(position).getStatus() == 1){
            toast(getResources().getString(R.string.fdfw_reserve_time_no_teachers_now));
        }
        mPresenter.getSelectedTime(mDateList,position);
        if(mWeekAdapter!= null){
            // Null until the first non-empty response creates the week adapter.
            mWeekAdapter.setDaySelected(position);
        }
        mCurrentSelectedPosition = position;
    }

    @Override
    public void setCurrentWeekPage(int position) {
        if(mWeekPager!= null){
            // Called before any data arrives, the pager is still null and the request is dropped.
            mWeekPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPrarentLayoutSrcoll(int currentY, int h, int predictMaxY) {
            changeTitleStatus(currentY,h,predictMaxY);

    }

    /**
     * The last popup position chosen, kept so the filter can be re-run after a restart.
     */
    private int mCurrentPopItem = 0;
    @Override
    public void onItemClick(TextView tv, int position) {
        // Filters the list currently shown, so a filter applies only to the day selected.
        mPresenter.filterTimes(tv.getText().toString(),mTeacherTimeList);
        popStatus = position;
        mFilterTimeBtn.setText(tv.getText().toString());
        mReservePopWindow.dismiss();
        mCurrentPopItem = position;
    }

    private void setReserveTimeBackInfo(int index ,ObjBean obj) {
        // The counters are updated even when index is -1, so the header stays current on an empty
        // result.
        mAlreadyReserveNum = obj.getAlreadyReserveNum();
        mTotalReserveNum = obj.getTotalReserveNum();
        mAlreadyReservedNumTv.setText(""+mAlreadyReserveNum);
        mTotalReserveNumTv.setText("/"+mTotalReserveNum);
        if(index == -1){
            isEmptyViewShow(true);
            return;
        }else {
            isEmptyViewShow(false);
            mTeacherTimeList.clear();
            mDateList = obj.getDateList();
            mTeacherTimeList.addAll(mDateList.get(index).getTeacherList());
            // Passing mTeacherTimeList again points the adapter back at the shared list, since a
            // 40010 result may have swapped in a filtered one.
            reserveTimeAdapter.setList(mTeacherTimeList, mAlreadyReserveNum, mTotalReserveNum);
            reserveTimeAdapter.setCurrentDate(mDateList.get(index).getDayVal());
            mWeekPager = (CustomWrapHeightViewPager) findViewById(R.id.vp_week_date_container);
            // A new week adapter is built on each response so it holds the fresh date list.
            mWeekAdapter = new ReserveTimeWeekAdapter(ReserveTimeActivity.this, obj.getDateList(), ReserveTimeActivity.this);
            mWeekPager.setAdapter(mWeekAdapter);
            mWeekPager.setScanScroll(false);
            mWeekAdapter.setDaySelected(index);
            // setCurrentPage repeats setDaySelected and also asks the presenter for the selected
            // day, with index as the day position.
            setCurrentPage(index);
        }

    }

    private void isEmptyViewShow(boolean isShow) {

        if(isShow){
            mStickynavLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }else{
            mStickynavLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void changeTitleStatus(int currentY , int h, int predictMaxY){
        // Example: with h = 120, a scroll offset of 80 shows the full title, while 120 or more
        // swaps in the compact title container.
        if(currentY < h){
            mReserveTitle.setVisibility(View.VISIBLE);
            mTitleContainer.setVisibility(View.GONE);
        }else {
            mTitleContainer.setVisibility(View.VISIBLE);
            mReserveTitle.setVisibility(View.GONE);
        }

    }
    private void showPopup() {
        // The popup content is inflated once and reused on every opening.
        if(view == null){
            view = LayoutInflater.from(this).inflate(R.layout.pop_show_time,null);
        }
        // Shadows go on while the popup is open and are cleared by the dismiss listener below.
        mReserveTimelistView.showShadow(true);
        mBottomEmptyView.showShadow(true);
        if(mReservePopWindow== null){
            mReservePopWindow
                    = new ReservePopwindow(view).setContentView(view)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .setAnimationStyle(R.style.PopupAnimation)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mReserveTimelistView.showShadow(false);
                            mBottomEmptyView.showShadow(false);
                        }
                    })
                    .setOnItemClickListener(this);
        }
        // Highlights the active filter before showing, since popStatus may have changed since the
        // last opening.
        mReservePopWindow.changePopItemTextColor(popStatus);
        mReservePopWindow.showAsDropDown(mNavLayout);
    }


    private void changeTeacherListStatus(List<TeacherListBean> list){
        // An empty day hides only the list area inside the sticky layout; the full-page mEmptyView
        // is for an index of -1.
        if(list.size() == 0){
            mBottomEmptyView.setVisibility(View.VISIBLE);
            mReserveTimelistView.setVisibility(View.GONE);
        }else {
            mBottomEmptyView.setVisibility(View.GONE);
            mReserveTimelistView.setVisibility(View.VISIBLE);
            reserveTimeAdapter.setList(list);
        }
    }

    private void switchWeek(int type){
        setCurrentWeekPage(type);
        // The current week's button is grayed with a disabled arrow and the other is made active.
        // Any type other than 0 or 1 only moves the pager.
        if(type == 0){
            mPreWeekBtn.setTextColor(getResources().getColor(R.color.gray3));
            Drawable drawableLeft = getResources().getDrawable(R.drawable.fdfw_record_arrow_pre_disable);
            mPreWeekBtn.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            mNextWeekBtn.setTextColor(getResources().getColor(R.color.gray18));
            Drawable drawableRight = getResources().getDrawable(R.drawable.fdfw_record_arrow_next);
            mNextWeekBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }else if (type == 1){
            mPreWeekBtn.setTextColor(getResources().getColor(R.color.gray18));
            Drawable drawableLeft = getResources().getDrawable(R.drawable.fdfw_record_arrow_pre);
            mPreWeekBtn.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            mNextWeekBtn.setTextColor(getResources().getColor(R.color.gray3));
            Drawable drawableRight = getResources().getDrawable(R.drawable.fdfw_record_arrow_next_disable);
            mNextWeekBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
    }
}
