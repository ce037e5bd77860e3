/*
 * Fragment that lists live courses in a pull-to-refresh list. In onActivityCreated it builds the
 * views, shows loading, then creates and attaches a presenter that starts loading. The presenter
 * reports back through onCoursesLoaded, onLoadFailed and onRefreshDone. Each of these switches the
 * screen between the list and an empty layout. Courses are kept in one list that is passed to the
 * adapter and refilled in place. refreshIfVisible lets the host ask for a reload once the view
 * exists.
 */
package com.ixleria.android.livecourse.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.ixleria.android.R;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.home.view.LearnCourseHostListener;
import com.ixleria.android.livecourse.contract.LiveCourseListPresenter;
import com.ixleria.android.livecourse.contract.LiveCourseListView;
import com.ixleria.android.livecourse.presenter.LiveCourseListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class LiveCourseFragment extends BaseIxleriaFragment implements LiveCourseListView {
    private static final String TAG = LiveCourseFragment.class.getName();
    private Toolbar toolbar;
    //head view
    private TextView rightMenuText;
    private TextView titleText;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyRefreshText;
    private Button addCourseButton;

    /**
     * Set in onAttach only when the host activity implements LearnCourseHostListener; otherwise it
     * stays null.
     */
    LearnCourseHostListener host;
    private LiveCourseAdapter adapter;
    LiveCourseListPresenter presenter;
    /**
     * Given to the adapter in initViews; onCoursesLoaded clears and refills it, then calls
     * notifyDataSetChanged.
     */
    private ArrayList<Object> courses = new ArrayList<>();
    private OnRefreshListener2 refreshListener;
    private LiveCourseItemListener adapterListener;
    PullToRefreshListView listView;
    Handler handler = new Handler();

    /**
     * Listeners are built in the constructor before any view exists and attached in initViews.
     */
    public LiveCourseFragment() {
        refreshListener = new LiveCourseRefreshListener(this);
        adapterListener = new LiveCourseItemHandler(this);
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface throws ClassCastException here, which
            // is swallowed.
            host = (LearnCourseHostListener) context;
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_course, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Loading is shown before the presenter exists so the indicator covers the first load;
        // onRefreshDone hides it.
        onLoadStart();
        initPresenter();
    }

    private void initViews() {
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setBackgroundResource(R.drawable.bg_toolbar);

        rightMenuText = (TextView) getView().findViewById(R.id.toolbar_right_menu);
        titleText = (TextView) getView().findViewById(R.id.toolbar_title);

        titleText.setText("直播课堂");
        rightMenuText.setVisibility(View.GONE);

        listView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
        listView.setOnRefreshListener(refreshListener);

        adapter = new LiveCourseAdapter(getActivity(), courses);
        adapter.setItemListener(adapterListener);
        // The adapter is set on both the inner ListView and the pull-to-refresh wrapper.
        ListView refreshView = listView.getRefreshableView();
        refreshView.setCacheColorHint(getActivity().getResources().getColor(R.color.transparent));
        refreshView.setAdapter(adapter);
        listView.setAdapter(adapter);

        emptyLayout = (LinearLayout) getView().findViewById(R.id.empty_error_layout);
        emptyImage = (ImageView) getView().findViewById(R.id.empty_error_image);
        emptyText = (TextView) getView().findViewById(R.id.empty_error_txt);
        emptyRefreshText = (TextView) getView().findViewById(R.id.empty_error_refresh_text);
        emptyRefreshText.setOnClickListener(new EmptyRefreshClickListener(this));
        addCourseButton = (Button) getView().findViewById(R.id.btn_add_course);
        addCourseButton.setOnClickListener(new AddCourseClickListener(this));
    }

    private void initPresenter() {
        presenter = new LiveCourseListPresenterImpl();
        presenter.attachView(this);
        // loadCourses runs only after attachView so the presenter's callbacks have a view to
        // reach.
        presenter.loadCourses();
    }

    @Override
    public void showError(String message) {
        // A null message, or no navigator, drops the error without any feedback.
        if (message != null && getActivityNavigator() != null) {
            getActivityNavigator().showToast(message);
        }
    }

    @Override
    public void onLoadStart() {
        showLoading();
    }

    @Override
    public void onCoursesLoaded(List list, boolean fromCache) {
        // Non-empty data replaces the list and shows it. Empty network data shows the empty state
        // only if nothing is listed yet. Empty cached data always shows it, so with three courses
        // listed, an empty cache result hides them behind the empty layout.
        if (list != null && list.size() != 0) {
            courses.clear();
            courses.addAll(list);
            adapter.notifyDataSetChanged();
            showList();
        } else if (!fromCache) {
            if (courses.size() == 0) {
                showStatus(2);
            } else {
                showList();
            }
        } else if (fromCache) {
            showStatus(2);
        }
    }

    @Override
    public void onEmptyEvent(BusEvent busEvent) {

    }

    @Override
    public void onRefreshDone() {
        // Ends the pull-to-refresh animation and hides the loading view started in onLoadStart.
        listView.onRefreshComplete();
        hideLoading();
    }

    @Override
    public void onLoadFailed(IxleriaException e) {
        Log.d(TAG, "request fail>>>" + e.getMessage());
        showError(e.getErrorMessage());
        // A failure with an empty list shows status 2, the "list is empty, pick a course" state,
        // not the type 1 fetch-failed state. A non-empty list stays on screen.
        if (courses != null) {
            if (courses.size() == 0) {
                showStatus(2);
            }
        }
    }

    /**
     * Type 2 is the empty list and type 1 is a failed fetch. Any other value hides the list but
     * leaves the old text and image.
     */
    private void showStatus(int type) {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        if (type == 2) {
            emptyText.setText("您的课程列表为空，请先选课");
            emptyImage.setImageResource(R.drawable.icon_empty);

        } else if (type == 1) {
            emptyText.setText("获取课程列表失败");
            emptyImage.setImageResource(R.drawable.ic_error);
        }
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    public void refreshIfVisible(boolean isVisibleToUser) {
        // listView is null until initViews runs, and initPresenter follows it in the same call. A
        // non-null listView therefore means presenter is set too, and earlier calls do nothing.
        if (null != listView && isVisibleToUser) {
            presenter.refreshCourses();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending callback and message, then releases the handler.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
