/*
 * Lists the hidden courses passed in the Intent and lets the user restore one. Tapping a
 * SharkModel row opens a confirm dialog, whose positive button asks CoursePresenter to restore the
 * course: by season and product line for course type 1, otherwise by product id and order number.
 * The row is removed only later, when handleMessage gets one of two event codes, using the
 * position saved at the tap. A loading indicator spans from the confirm tap to that removal.
 */
package com.ixleria.android.home.course.hidecourse;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.home.course.CoursePresenter;
import com.ixleria.android.home.course.contract.CourseView;
import com.ixleria.android.home.course.contract.BaseCoursePresenter;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.view.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HideCourseActivity extends BaseActivity implements ItemClickListener, CourseView {

    private XRecyclerView recyclerView;
    private HideCourseAdapter adapter;
    private List<Object> hiddenCourses = new ArrayList<>();
    private LinearLayout emptyView;
    private BaseCoursePresenter presenter;

    private int selectedPosition;
    private SharkModel selectedModel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_hide_course;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views and presenter come first, then the list from the extras that the
        // adapter is built on, then the listener, which needs the adapter.
        initViews();
        loadHiddenCourses();
        setupRecyclerView();
        bindPresenter();
    }

    private void loadHiddenCourses() {
        Bundle bundle = getIntent().getExtras();
        // Requires Intent extras carrying the list under COURSE_HIDE_LIST. The adapter is later
        // given this same list object.
        hiddenCourses = (List<Object>) bundle.getSerializable("COURSE_HIDE_LIST");
        getCommonPperation().setTitle("已隐藏课程");
    }

    private void bindPresenter() {
        adapter.setListener(this);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new TryCatchLayoutManager(HideCourseActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        adapter = new HideCourseAdapter(this, hiddenCourses);
        recyclerView.setAdapter(adapter);
        // Ends the loading started in initViews, since the list is already in memory.
        hideLoading();
    }

    private void initViews() {
        showLoading();
        recyclerView = (XRecyclerView) findViewById(R.id.rv_hide_course);
        emptyView = (LinearLayout) findViewById(R.id.ll_hide_course_empty);
        // Placeholder until a row is tapped.
        selectedModel = new SharkModel();
        presenter = new CoursePresenter();
        presenter.attachView(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Ignores out-of-range positions and rows that are not SharkModel. selectedPosition is
        // kept for removeHiddenCourse.
        if (position >= 0 && position < hiddenCourses.size()) {
            selectedPosition = position;
            Object object = hiddenCourses.get(position);
            if (object instanceof SharkModel) {
                selectedModel = (SharkModel) object;
                showRestoreDialog();
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    private Dialog confirmDialog;

    private void showRestoreDialog() {
        // 防止出现重复对话框
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            return;
        }
        this.confirmDialog = new NormalDialog.Builder()
                .setMessage("确定恢复显示吗？")
                .setPositiveText(getString(R.string.dialog_confirm))
                .setNegativeText(getString(R.string.dialog_cancel))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                })
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Loading stays shown until handleMessage removes the row and hides it.
                        showLoading();
                        if (selectedModel.getCourseType() == 1) {
                            presenter.restoreCourse(selectedModel.getSeasonId(), selectedModel.getProductLine(), 0);
                        } else {
                            presenter.restoreCourseByOrder(selectedModel.getProductId(), selectedModel.getOrderNo(), 0);
                        }
                    }
                })
                .setNegativeTextColor(R.color.gray4)
                .build(HideCourseActivity.this);
        Dialog dialog = this.confirmDialog;
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Pairs with attachView in initViews.
            presenter.detachView();
        }
    }

    @Override
    public void handleMessage(EventMessage msg) {
        // Both codes lead to the same removal of the row picked in onItemClick; other messages are
        // ignored.
        switch (msg.what) {
            case 10046:
            case 10048:
                removeHiddenCourse();
                break;
            default:
                break;
        }
    }

    private void removeHiddenCourse() {
        // Removes by index, so it relies on selectedPosition still pointing at the tapped row.
        hiddenCourses.remove(selectedPosition);
        adapter.setItems(hiddenCourses);
        // An emptied list swaps the recycler view for the empty-state layout.
        if (hiddenCourses.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }
}
