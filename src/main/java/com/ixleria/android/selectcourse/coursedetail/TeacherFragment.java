/*
 * Shows the teachers of one product version in a two-column grid, loading them the first time the
 * page becomes visible. newInstance stores the product and version ids in the arguments, onCreate
 * reads them back, and onActivityCreated builds the list with an adapter over the teachers list.
 * onBecomeVisible reports tab 3 to the host, checks the network, then creates a presenter,
 * attaches this view and asks it to load; the result comes back through showTeachers.
 * onDestroyView detaches the presenter and clears loaded, so a recreated view loads again.
 */
package com.ixleria.android.selectcourse.coursedetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.selectcourse.coursedetail.teacher.SpacingItemDecoration;
import com.ixleria.android.selectcourse.coursedetail.teacher.TeacherAdapter;
import com.ixleria.android.selectcourse.coursedetail.teacher.TeacherPresenter;
import com.ixleria.android.selectcourse.coursedetail.teacher.TeacherPresenterImpl;
import com.ixleria.android.selectcourse.coursedetail.teacher.TeacherView;
import com.ixleria.android.selectcourse.modle.ProductTeacher;
import com.ixleria.android.selectcourse.modle.ProductTeacher$TeacherEntity;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.view.PageContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲师页面
 */
public class TeacherFragment extends BaseIxleriaFragment implements TeacherView, PageContentView {
    /**
     * Null until initRecyclerView runs in onActivityCreated; getContentView hands out this same
     * reference, so a caller before that point gets null.
     */
    private RecyclerView recyclerView;
    private String productId = "";
    private String versionId = "";
    private TeacherPresenter presenter;
    /**
     * The adapter is built with this list; showTeachers later replaces the reference with the
     * server list and passes it to the adapter through setData.
     */
    private List<ProductTeacher$TeacherEntity> teachers = new ArrayList<>();
    private TeacherAdapter adapter;
    /**
     * Set in onAttach from the host context; onBecomeVisible uses it to report that this tab,
     * index 3, is showing.
     */
    private TabSwitchListener listener;

    public TeacherFragment() {
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }


    /**
     * @param productId 产品ID
     * @param versionId 版本ID
     */
    public static TeacherFragment newInstance(String productId, String versionId) {
        // The two argument keys must match the ones onCreate reads, otherwise getString returns
        // null for the ids.
        TeacherFragment fragment = new TeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        bundle.putString("version_id", versionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TabSwitchListener; any other host makes this cast throw
        // ClassCastException on attach.
        listener = (TabSwitchListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments bundle set by newInstance; the empty-string defaults are
        // overwritten here, with null for a missing key.
        productId = getArguments().getString("product_id");
        versionId = getArguments().getString("version_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initRecyclerView finds the list through
        // getView, which is only set after onCreateView returns.
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);

        // Two vertical columns whose items may differ in height.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new TeacherAdapter(teachers, getActivity());
        recyclerView.setAdapter(adapter);

        // The value 16 is passed to SpacingItemDecoration as is; how it is applied is decided
        // there.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(16);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    @Override
    public void showToast(String msg) {
        // The toast is skipped without error when the navigator is missing or msg is null.
        if (getActivityNavigator() != null && msg != null)
            getActivityNavigator().showToast(msg);
    }

    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    @Override
    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public void onMessageEvent(BusEvent event) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching before dropping the reference keeps a late load result from reaching this
        // view; with presenter null and loaded false, the next onBecomeVisible starts a fresh
        // load.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        loaded = false;
    }

    @Override
    public void showTeachers(ProductTeacher teacher) {
        // A null response leaves the current list and the adapter untouched.
        if (teacher != null) {
            teachers = teacher.getObj();
            adapter.setData(teachers);
        }
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        if (listener != null) {
            listener.onTabSelected(3);
        }
        // Returns before loaded is set, so a later visit with the network back retries the load.
        if (!NetworkUtil.isNetworkAvailable()) {
            getActivityNavigator().showToast("无网络,请检查网络设置");
            return;
        }
        // loaded and the null presenter check together let the teacher list load once per fragment
        // view. attach comes before loadTeachers so that results have a view to return to.
        if (!loaded) {
            loaded = true;
            if (presenter == null) {
                presenter = new TeacherPresenterImpl();
                presenter.attach(this);
                presenter.loadTeachers(productId,versionId);
            }
        }
    }
}
