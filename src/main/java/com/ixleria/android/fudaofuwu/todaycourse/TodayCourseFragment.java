/*
 * Shows a course schedule one day per page for the order and product passed in as arguments. On
 * every resume a presenter fetches the class list and hands it back to handleMessage as message
 * 40006. That message rebuilds the day pager (one page per date entry) and the week strip (seven
 * days per page). Each day page then pulls its data back from this fragment through loadData.
 * Swiping the day pager or tapping a day in the week strip keeps the other pager and the date
 * label in step, and currentSelectedPosition carries the chosen day across reloads.
 */
package com.ixleria.android.fudaofuwu.todaycourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.pager.DataCallbacks;
import com.ixleria.android.pager.PageDataLoader;
import com.ixleria.android.fudaofuwu.allrecord.FdfwAllRecordActivity;
import com.ixleria.android.fudaofuwu.model.ClassListResponse;
import com.ixleria.android.fudaofuwu.todaycourse.presenter.AbsTodayCoursePresenter;
import com.ixleria.android.fudaofuwu.todaycourse.presenter.TodayCoursePresenterImpl;
import com.ixleria.android.im.uikit.common.util.sys.TimeUtil;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.CustomWrapHeightViewPager;

public class TodayCourseFragment extends BaseFragment implements ViewPager.OnPageChangeListener, BaseView, PageDataLoader, TodayCourseWeekAdapter.SwapCurrentPage {
    private TextView todayTv;
    private View mView;
    private CustomViewPager mViewPager;
    private CustomWrapHeightViewPager mWeekPager;
    private TodayCoursePagerAdapter mAdapter;
    private TodayCourseWeekAdapter mWeekAdapter;
    /**
     * Last loaded response; null until the first 40006 message arrives, and the page callbacks and
     * onPageSelected read it directly.
     */
    private ClassListResponse classListResponse = null;
    /**
     * Index into the date list of the day on screen; kept across reloads so the same day is
     * reselected, and clamped when the new list is shorter.
     */
    private int currentSelectedPosition = 0;
    private String orderNo;
    private long productId;

    /**
     * The arguments should carry "orderNo" and "product_id", which onCreate reads and onClick
     * forwards.
     */
    public static TodayCourseFragment newInstance(Bundle arguments) {
        TodayCourseFragment fragment = new TodayCourseFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key falls back to "" or 0, but getArguments itself must be non-null, as it is
        // when the fragment is built through newInstance.
        orderNo = getArguments().getString("orderNo", "");
        productId = getArguments().getLong("product_id", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_fdfw_today_course, container, false);
        mViewPager = (CustomViewPager) mView.findViewById(R.id.customViewPager);
        mView.findViewById(R.id.allRecordTv).setOnClickListener(this);
        mWeekPager = (CustomWrapHeightViewPager) mView.findViewById(R.id.weekPager);
        // Lets swipes on the day pager reach onPageSelected, which updates the week strip and the
        // date label.
        mViewPager.addOnPageChangeListener(this);
        todayTv = (TextView) mView.findViewById(R.id.todayTv);
        return mView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.allRecordTv:
                Intent intent = new Intent(getContext(), FdfwAllRecordActivity.class);
                Bundle b = new Bundle();
                // The record screen receives the same keys this fragment was created with.
                b.putString("orderNo", orderNo);
                b.putLong("product_id", productId);
                intent.putExtras(b);
                Context context = getContext();
                if (context instanceof Context) {
                    VdsAgent.startActivity(context, intent);
                } else {
                    context.startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void toast(String msg) {
        BaseApplication.toast(msg);
    }

    private AbsTodayCoursePresenter mPresenter;

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is created and attached only once; every resume still shows the loading
        // state and requests the list again, so returning to this screen refreshes the data.
        if (mPresenter == null) {
            mPresenter = new TodayCoursePresenterImpl();
            mPresenter.attachView(this);
        }
        showLoading();
        mPresenter.getCourseList(orderNo, productId);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Detaching stops the presenter from calling back into a destroyed view.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            //获取课程数据
            case 40006:
                // The loading state is cleared before the payload is checked, so it goes away even
                // when the payload is missing or of another type.
                hideLoading();
                if (msg.obj != null && msg.obj instanceof ClassListResponse) {
                    classListResponse = (ClassListResponse) msg.obj;
                    if (classListResponse != null && classListResponse.getObj() != null && classListResponse.getObj().getDateList() != null) {
                        // Both adapters are recreated on every load; the day pager gets one page
                        // per date entry.
                        mAdapter = new TodayCoursePagerAdapter(LayoutInflater.from(getContext()),this, classListResponse.getObj().getDateList().size());
                        mViewPager.setAdapter(mAdapter);

                        mWeekAdapter = new TodayCourseWeekAdapter(getContext(), classListResponse.getObj().getDateList(), this);
                        mWeekPager.setAdapter(mWeekAdapter);

                        if(classListResponse.getObj() != null && classListResponse.getObj().getDateList() != null && classListResponse.getObj().getDateList().size() > 0){
                            // Clamp example: with index 9 selected and a reloaded list of 7 days,
                            // the selection becomes 6.
                            int currentWeekPostion = classListResponse.getObj().getDateList().size();
                            if (currentSelectedPosition >= currentWeekPostion) {
                                currentSelectedPosition = currentWeekPostion - 1;
                            }
                            mViewPager.setCurrentItem(currentSelectedPosition);
                            // setDaySelected also calls back into setCurrentWeekPage, which moves
                            // the week strip to the week holding this day.
                            mWeekAdapter.setDaySelected(currentSelectedPosition);
                            todayTv.setText(TimeUtil.getDescOfDate(classListResponse.getObj().getDateList().get(currentSelectedPosition).getDayVal()));
                         }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void LoadRenderType(int position, DataCallbacks.DataCallback mDataCallback) {
        // Returns the date entry at the given page index; it relies on a response having been
        // loaded first.
        mDataCallback.setData(classListResponse.getObj().getDateList().get(position));
    }

    @Override
    public void loadData(int position, DataCallbacks.DataCallback dataCallback) {
        // Before the first load, or for an index past the end, no callback is made and the page
        // keeps its current content.
        if (classListResponse != null && classListResponse.getObj() != null && classListResponse.getObj().getDateList().size() > position) {
            dataCallback.onSuccess(classListResponse.getObj().getDateList().get(position));
        }

    }

    @Override
    public void removeDataLoader(int position) {

    }

    @Override
    public void refreshViewPager() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public int getIsLiveType() {
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mWeekAdapter != null) {
            mWeekAdapter.setDaySelected(position);
        }
        todayTv.setText(TimeUtil.getDescOfDate(classListResponse.getObj().getDateList().get(position).getDayVal()));
        currentSelectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setCurrentPage(int position) {
        todayTv.setText(TimeUtil.getDescOfDate(classListResponse.getObj().getDateList().get(position).getDayVal()));
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void setCurrentWeekPage(int postion) {
        if(mWeekPager != null){
            mWeekPager.setCurrentItem(postion);
        }
    }
}
