/*
 * Shows one expandable list of course units and forwards clicks and select-all changes to the
 * hosting activity. The host must implement CourseUnitFragmentHost; onActivityCreated finds the
 * views and then asks the host to create the presenter. Units arrive later through showUnits,
 * which builds a new CourseUnitAdapter, or through updateUnits, which swaps data into the existing
 * one. onDestroyView drops the host, adapter and list, so getAdapter returns null afterwards and
 * callers must check for it.
 */
package com.ixleria.android.mycourseunit.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.mycourse.adapter.CourseListView;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.mycourseunit.CourseUnitAdapter;
import com.ixleria.android.mycourseunit.presenter.CourseUnitFragmentHost;
import com.ixleria.android.view.PageContentView;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.ArrayList;
import java.util.List;

public class MyCourseUnitBaseFragment extends BaseIxleriaFragment implements CourseListView, PageContentView {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView refreshText;
    private CourseUnitAdapter adapter;
    /**
     * Replaced by the list passed to showUnits or updateUnits, which the adapter then uses.
     */
    private List<Green_CourseUnit> units = new ArrayList<>();
    private CourseUnitFragmentHost host;
    protected long accountId;
    protected int versionId;
    protected int productId;
    protected long lastLearningId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            // Unboxing the Long from get() requires account_id and last_learning_id to be present
            // whenever arguments exist; both newInstance methods put them.
            accountId = (Long) getArguments().get("account_id");
            versionId = getArguments().getInt("version_id");
            productId = getArguments().getInt("product_id");
            lastLearningId = (Long) getArguments().get("last_learning_id");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must implement CourseUnitFragmentHost; any other activity makes this cast
        // throw ClassCastException.
        host = (CourseUnitFragmentHost) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_unit_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must exist before the presenter starts, because showUnits returns early while
        // recyclerView is null.
        initViews();
        host.initPresenter();
    }

    private void initViews() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.allcourse_list);
        emptyLayout = (LinearLayout) getView().findViewById(R.id.empty_error_layout);
        emptyImage = (ImageView) getView().findViewById(R.id.empty_error_image);
        emptyImage.setImageResource(R.drawable.icon_empty);
        emptyText = (TextView) getView().findViewById(R.id.empty_error_txt);
        refreshText = (TextView) getView().findViewById(R.id.empty_error_refresh_text);
        refreshText.setVisibility(View.GONE);
    }

    public void showUnits(List<Green_CourseUnit> units,int type) {
        // The fragment is detached, so no adapter can be built; an error toast is shown if a
        // navigator exists.
        if(getActivity() == null){
            if(getActivityNavigator() != null){
                getActivityNavigator().showToast("错误请重试!");
            }
            return;
        }
        // Null units or missing views show only the empty layout and build no adapter.
        if (units == null || recyclerView == null || emptyLayout == null || emptyText == null) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        if(type == 1){
            emptyText.setText("当前没有课程");
        }else if(type == 2){
            emptyText.setText("当前没有已缓存的课程");
        }
        this.units = units;
        // A new adapter is built on every call, so earlier selections and edit mode are lost.
        adapter = new CourseUnitAdapter(getActivity(),this.units,this,accountId,productId,type);
        adapter.setExpandable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Removing the item animator stops change animations when items are redrawn.
        recyclerView.setItemAnimator(null);

        // Only an empty list changes the empty layout here; a non-empty list leaves its visibility
        // to setEmptyVisible.
        if(this.units.size() == 0 && emptyLayout != null){
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    public void updateUnits(List<Green_CourseUnit> units) {
        this. units = units;
        if(adapter != null){
            // With no adapter yet, the list is only stored, and nothing is displayed until
            // showUnits runs.
            adapter.setData(this.units);
        }
    }

    public CourseUnitAdapter getAdapter() {
        return adapter;
    }

    /**
     * 获取内容RecyclerView
     */
    @Override
    public View getContentView() {
        return recyclerView;
    }

    /**
     * 设置空页面是否可见
     *
     * @param show
     */
    public void setEmptyVisible(boolean show) {
        if (emptyLayout != null) {
            if (show) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击课程单元
     * @param view
     * @param node
     * @param position
     */
    @Override
    public void onItemClick(View view, TreeNode node, int position) {
        if(host != null){
            // Each tree node is expected to carry a Green_CourseUnit; a node with null data is
            // ignored.
            Green_CourseUnit unit = (Green_CourseUnit) node.getData();
            if(unit != null){
                host.onUnitClick(unit);
            }
        }
    }

    /**
     * 设置bottomtbar中图片是否被点中
     * @param isParent
     * @param isAllSelected
     */
    @Override
    public void onItemSelected(int isParent, boolean isAllSelected) {
        if(host != null){
            // Passes the adapter's select-all state to the host so the bottom-bar image matches
            // it.
            host.onSelectAllChanged(isParent, isAllSelected);
        }
    }

    public List<Green_CourseUnit> getSelectedUnits() {
        // Returns null, not an empty list, before showUnits has built an adapter.
        return adapter == null ? null : adapter.getSelectedUnits();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With host cleared, item clicks and selection changes after the view is gone are ignored.
        host = null;
        adapter = null;
        units = null;
    }
}
