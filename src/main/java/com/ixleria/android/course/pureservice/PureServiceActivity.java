/*
 * Base screen for the service lists: it builds a titled toolbar and a RecyclerView whose adapter
 * shares the services list, then creates a GeneralCoursePresenter and attaches itself as its view.
 * Subclasses must start loading after super.onCreate, because the presenter and adapter exist only
 * from then on, and they handle taps through ItemClickListener and replies through handleMessage.
 * onDestroy detaches the presenter and drops it.
 */
package com.ixleria.android.course.pureservice;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.course.generalcourse.BaseGeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.stats.StatsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部服务
 */
public abstract class PureServiceActivity extends BaseActivity
        implements ItemClickListener, BaseView {

    private RecyclerView recyclerView;
    /**
     * Overwritten in onCreate by the title extra, which is null if the intent lacks it.
     */
    private String title = "";
    protected ServiceListAdapter adapter;
    protected BaseGeneralCoursePresenter presenter;

    /**
     * Starts empty and is handed to the adapter in setupViews; subclasses replace it and pass the
     * new list to the adapter, so both keep pointing at one list.
     */
    protected List<CourseServiceModel> services = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getExtras().getString("title");
        setupViews();
        presenter = new GeneralCoursePresenter();
        presenter.attachView(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_general_service;
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    private void setupViews() {
        getCommonPperation().setTitle2(title);
        // -1 is the ARGB value 0xFFFFFFFF, opaque white, matching the white back icon and the
        // false returned by isBlackFont.
        getCommonPperation().setTitleColor(-1);

        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        mToolbar.setBackgroundResource(R.drawable.bg_course_jianban);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(this));
        adapter = new ServiceListAdapter(this, services);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        getCommonPperation().showToast(message);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatsTracker.trackCourseEnd();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
