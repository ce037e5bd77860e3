/*
 * The "我的课程" list of bought courses. onCreate either records the current time as the last online
 * time or, when the device has been offline for 30 days or more, sends the user to login.
 * onActivityCreated builds the views, shows loading, and starts a presenter that loads the
 * courses. Results come back through onEvent: type 1 fills the shared boughtItems list behind a
 * sticky-header adapter, and type 0 reports a failure. Tapping an item goes through
 * onBoughtItemAction, which decides by item type and status whether to open the course, open a
 * sign page or show a toast.
 */
package com.ixleria.android.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixleria.android.R;
import com.ixleria.android.adapter.BoughtListAdapter;
import com.ixleria.android.adapter.ItemClickListener;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.event.LoadCallback;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.home.LearnCoursePresenter;
import com.ixleria.android.home.LearnCoursePresenterImpl;
import com.ixleria.android.model.Bought;
import com.ixleria.android.model.BoughtGeneral;
import com.ixleria.android.model.BoughtGk;
import com.ixleria.android.model.BoughtIs;
import com.ixleria.android.model.BoughtKy;
import com.ixleria.android.model.BoughtTf;
import com.ixleria.android.model.ParseBoughtList;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.BoughtActionListener;
import com.ixleria.android.view.stickyheader.StickyHeaderAdapter;
import com.ixleria.android.view.stickyheader.StickyHeaderSection;

import java.util.ArrayList;

import net.ixleria.lib.net.IxleriaException;

public class LearnCourseFragment extends BaseIxleriaFragment
    implements View.OnClickListener,
    PullToRefreshBase.OnRefreshListener2,
    ItemClickListener,
    LoadCallback, BoughtActionListener {

    private static final String TAG = LearnCourseFragment.class.getName();

    protected Toolbar toolbar;

    /**
     * Set in onAttach only when the host context implements LearnCourseHostListener. Otherwise the
     * cast exception is caught and the field stays null.
     */
    LearnCourseHostListener hostListener;

    PullToRefreshListView listView;

    /**
     * The same list object is handed to BoughtListAdapter. showBoughtList clears and refills it in
     * place so the adapter sees the change, and creates a new list only when the field is null.
     */
    public ArrayList<Object> boughtItems = new ArrayList<>();

    public BoughtListAdapter adapter;
    public StickyHeaderAdapter stickyAdapter;

    private LearnCoursePresenter presenter;

    private TextView titleText;

    private LinearLayout emptyErrorLayout;

    private ImageView emptyErrorImage;

    private TextView emptyErrorText;

    private TextView emptyErrorRefreshText;

    private Button addCourseButton;

    /**
     * Used to post the offline refresh retry. onDestroy clears its pending work and sets it to
     * null.
     */
    private Handler handler = new Handler();

    @Override public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            hostListener = (LearnCourseHostListener) context;
        } catch (Exception e) {

        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If daysBetween gives 35, then 35 ≥ 30 and the user is sent to LoginActivity. If it gives
        // 29, the screen stays.
        if (NetworkUtil.isNetworkAvailable()) {
            final String dateTime = DateFormats.getNowDateTimeWithSeconds();
            UserManager.getInstance(getActivity().getApplicationContext()).setLastOnlineTime(dateTime);
        } else {
            // Offline for 30 days or more: ask the user to log in again
            long startTime =
                DateFormats.daysBetween(DateFormats.getNowDateTimeWithSeconds(),
                    UserManager.getInstance(getActivity().getApplicationContext()).getLastOnlineTime());
            if (startTime >= 30L) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                // Finishing the host activity keeps the back key from returning to the course list
                // after the login screen opens.
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout =
            inflater.inflate(R.layout.fragment_learn_course, container, false);
        return layout;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs getView, which is available once onCreateView has returned. loadData
        // shows the loading indicator before the presenter starts. The presenter is created only
        // here, so onClick, reload and a pull refresh all rely on this method having run.
        initViews();
        loadData();
        presenter = new LearnCoursePresenterImpl();
        presenter.attachView(this);
        presenter.loadCourses();
    }

    public void initViews() {
        LogUtil.debug("user_id---ko", UserManager.getInstance().getUserId());
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setBackgroundResource(R.drawable.bg_toolbar);
        titleText = (TextView) getView().findViewById(R.id.toolbar_title);
        titleText.setText("我的课程");
        listView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
        listView.setOnRefreshListener(this);
        adapter = new BoughtListAdapter(getActivity(), boughtItems);
        adapter.setItemClickListener(this);
        stickyAdapter =
            new StickyHeaderAdapter(getActivity(), R.layout.my_bought_list_item_head_view,
                R.id.my_bought_list_item_head_title, adapter);
        listView.setAdapter(stickyAdapter);
        emptyErrorLayout = (LinearLayout) getView().findViewById(R.id.empty_error_layout);
        emptyErrorImage = (ImageView) getView().findViewById(R.id.empty_error_image);
        emptyErrorText = (TextView) getView().findViewById(R.id.empty_error_txt);
        emptyErrorRefreshText = (TextView) getView().findViewById(R.id.empty_error_refresh_text);
        emptyErrorRefreshText.setOnClickListener(this);
        addCourseButton = (Button) getView().findViewById(R.id.btn_add_course);
        addCourseButton.setOnClickListener(new AddCourseClickListener(this));
    }

    /**
     * A Bought with status 0 gets the "无效课程" toast and one with status 2 gets the suspended toast;
     * any other status opens the course. BoughtGk always opens the course. BoughtKy, BoughtIs,
     * BoughtTf and BoughtGeneral open the sign page when isNeedSign is true, and otherwise open
     * the course. Any other object does nothing.
     */
    @Override public void onBoughtItemAction(Object item) {
        if (item instanceof Bought) {
            Bought bought = (Bought) item;
            if (bought.getStatus() == 0) {
                getActivityNavigator().showToast("无效课程");
            } else if (bought.getStatus() == 2) {
                getActivityNavigator().showToast("该课程已休学,请先恢复学习");
            } else {
                getActivityNavigator().openCourse(bought);
            }
        } else if (item instanceof BoughtGk) {
            getActivityNavigator().openCourse(((BoughtGk) item));
        } else if (item instanceof BoughtKy) {
            BoughtKy bought = (BoughtKy) item;
            if (bought.isNeedSign()) {
                getActivityNavigator().openSignPage(bought, bought
                    .getSignURL(), bought.getSignName());
            } else {
                getActivityNavigator().openCourse(((BoughtKy) item));
            }
        } else if (item instanceof BoughtIs) {
            BoughtIs bought = (BoughtIs) item;
            if (bought.isNeedSign()) {
                getActivityNavigator().openSignPage(bought, bought
                    .getSignURL(), bought.getSignName());
            } else {
                getActivityNavigator().openCourse((BoughtIs) item);
            }
        } else if (item instanceof BoughtTf) {
            BoughtTf bought = (BoughtTf) item;
            if (bought.isNeedSign()) {
                getActivityNavigator().openSignPage(bought, bought
                    .getSignURL(), bought.getSignName());
            } else {
                getActivityNavigator().openCourse((BoughtTf) item);
            }
        } else if (item instanceof BoughtGeneral) {
            BoughtGeneral bought = (BoughtGeneral) item;
            if (bought.isNeedSign()) {
                getActivityNavigator().openSignPage(bought, bought
                    .getSignURL(), bought.getSignName());
            } else {
                getActivityNavigator().openCourse((BoughtGeneral) item);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // With no network, the refresh is handed to a RetryRefreshTask posted after 1 ms, and the
        // presenter is not called.
        if (!NetworkUtil.isNetworkAvailable()) {
            handler.postDelayed(new RetryRefreshTask(this), 1);
            return;
        }

        // A null view means the call did not come from a pull gesture, so the list is put into its
        // refreshing state instead of calling the presenter directly.
        if (refreshView == null) {
            listView.setRefreshing(true);
        } else {
            presenter.refreshCourses();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void showError(String error) {
        // Nothing is shown when the message is null or when no navigator is available.
        if (null != error && null != getActivityNavigator()) {
            getActivityNavigator().showToast(error);
        }
    }

    @Override public void loadData() {
        showLoading();
    }

    @Override public void onLoadError() {
        // Ends the pull-to-refresh animation and hides the loading indicator, so the list can be
        // pulled again.
        listView.onRefreshComplete();
        hideLoading();
    }

    @Override public void onEvent(BusEvent busEvent) {

        if (null == busEvent) {
            return;
        }

        // Type 1 carries a ParseBoughtList, and type 0 carries a IxleriaException, which may be
        // null. Other types are ignored.
        switch ((busEvent.type)) {
            case 1:
                // A null ParseBoughtList here reaches showBoughtList, which shows the failure
                // state.
                ParseBoughtList parseBoughtList = (ParseBoughtList) busEvent.data;
                showBoughtList(parseBoughtList);
                break;
            case 0:
                IxleriaException e = (IxleriaException) busEvent.data;
                listView.onRefreshComplete();
                onLoadError();
                // A null exception gives the "获取失败" toast. The empty-list state appears only when
                // no items are shown yet, so items from an earlier load stay visible after a
                // failed refresh.
                showError(null == e ? "获取失败" : e.getMessage());
                if (boughtItems.size() == 0) {
                    showEmptyState(2);
                }
                break;
        }
    }

    public void showBoughtList(ParseBoughtList pbl) {
        listView.onRefreshComplete();
        hideLoading();
        if (null == pbl) {
            showEmptyState(1);
            return;
        }
        if (null == boughtItems) {
            boughtItems = new ArrayList<Object>();
        } else {
            boughtItems.clear();
        }
        boughtItems.addAll(pbl.getBoughts());
        adapter.notifyDataSetChanged();
        // The sections are passed to the sticky adapter as an array. setShowHeader is turned on
        // only when there are sections, and nothing in this method ever turns it off again.
        stickyAdapter.setSections(pbl.getSections()
            .toArray(new StickyHeaderSection[0]));
        if (pbl.getSections().size() > 0) {
            adapter.setShowHeader(true);
        }
        // For example, a result with 3 items shows the list and hides the empty/error layout. A
        // result with 0 items shows the empty-course message.
        if (boughtItems.size() == 0) {
            showEmptyState(2);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyErrorLayout.setVisibility(View.GONE);
        }
    }

    // 2: empty course list, 1: loading the list failed
    private void showEmptyState(int status) {
        listView.setVisibility(View.GONE);
        emptyErrorLayout.setVisibility(View.VISIBLE);
        if (status == 2) {
            emptyErrorText.setText("您的课程列表为空，请先选课");
            emptyErrorImage.setImageResource(R.drawable.icon_empty);
        } else if (status == 1) {
            emptyErrorText.setText("获取课程列表失败");
            emptyErrorImage.setImageResource(R.drawable.ic_error);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_error_refresh_text:
                // The retry link uses loadCourses, while reload and a pull refresh use
                // refreshCourses.
                loadData();
                presenter.loadCourses();
                break;
        }
    }

    @Override public void reload() {
        loadData();
        presenter.refreshCourses();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Detached here because onActivityCreated builds a new presenter each time the view is
        // created again.
        presenter.detachView();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Removing all pending callbacks keeps a posted RetryRefreshTask from running after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        hideLoading();
    }

}
