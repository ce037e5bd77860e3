/*
 * Shared tab body for the course unit screen: a RecyclerView of units with an empty-state layout,
 * fed by the host activity. The host must implement OnCourseUnitListener. The fragment casts it on
 * attach and again once the activity is created, then asks it to set up the presenter. loadUnits
 * flattens the unit tree into a list, stores the videos and ids, and builds a new adapter.
 * refreshUnits and replaceUnits swap a new list into the existing adapter, and adapter taps and
 * selection changes are forwarded to the listener.
 */
package com.ixleria.android.generalcourseunits.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.generalcourseunits.adapter.GeneralCourseUnitAdapter;
import com.ixleria.android.generalcourseunits.listener.OnCourseUnitListener;
import com.ixleria.android.mycourse.listener.CourseSelectable;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.player.VideoInfo;
import com.ixleria.android.view.PageContentView;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.util.ArrayList;
import java.util.List;

public class GeneralCourseUnitBaseFragment extends BaseIxleriaFragment implements CourseSelectable,
        PageContentView {

    protected long productId;
    protected long courseId;

    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private TextView refreshText;

    private OnCourseUnitListener listener;

    private ArrayList<VideoInfo> videoList = new ArrayList<>();

    private List<Green_GeneralCourseUnit> units = new ArrayList<>();

    private GeneralCourseUnitAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnCourseUnitListener fails here with a
        // ClassCastException.
        listener = (OnCourseUnitListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_unit_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before initPresenter, so units delivered afterwards find recyclerView
        // and the empty views already set. loadUnits skips its work while they are null.
        initViews();
        listener = (OnCourseUnitListener) getActivity();
        listener.initPresenter();
    }


    @Override
    public View getContentView() {
        return recyclerView;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.allcourse_list);
        emptyLayout = (LinearLayout) getView().findViewById(R.id.empty_error_layout);
        emptyImage = (ImageView) getView().findViewById(R.id.empty_error_image);
        emptyImage.setImageResource(R.drawable.icon_empty);
        emptyText = (TextView) getView().findViewById(R.id.empty_error_txt);
        refreshText = (TextView) getView().findViewById(R.id.empty_error_refresh_text);

        refreshText.setVisibility(View.GONE);
    }

    public void loadUnits(List<Green_GeneralCourseUnit> units, int flag, ArrayList<VideoInfo> videoList, long productId, long courseId) {

        // Called before attach or after detach, there is no context for the adapter, so the call
        // only toasts through the navigator, if one exists.
        if (getActivity() == null) {
            if (getActivityNavigator() != null) {
                getActivityNavigator().showToast("错误请重试!");
            }
            return;
        }

        // A null list or any unbound view shows the empty layout, if bound, and skips loading.
        if (units == null || recyclerView == null || emptyLayout == null || emptyText == null) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // flag 1 is the all-units tab and 2 the cached tab. Any other value keeps the layout's
        // text.
        if (flag == 1) {
            emptyText.setText("当前没有课程");
        } else if (flag == 2) {
            emptyText.setText("当前没有已缓存的课程");
        }

        Log.i("seize------1", videoList.size() + this.getClass().getName());

        // The units are flattened into the fragment's own list rather than keeping the caller's
        // tree. The adapter receives this flat list.
        this.units.clear();
        addUnits(units);
        this.videoList = videoList;
        this.productId = productId;
        this.courseId = courseId;

        // The new adapter replaces the previous one on every load, and with it whatever state that
        // instance held.
        adapter = new GeneralCourseUnitAdapter(getActivity(), this.units, this, courseId, productId, flag);
        adapter.setExpanded(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        // This only shows the empty layout. It is not hidden here when units exist; that is left
        // to setEmptyLayoutVisible.
        if (this.units.size() == 0) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the same flattening as loadUnits but keeps the existing adapter. Before any load, the
     * list and videos change with no visible update.
     */
    public void refreshUnits(List<Green_GeneralCourseUnit> units, ArrayList<VideoInfo> videoList) {
        this.units.clear();
        addUnits(units);
        this.videoList = videoList;

        if (adapter != null) {
            adapter.updateUnits(this.units);
        }
    }

    public void replaceUnits(List<Green_GeneralCourseUnit> units,ArrayList<VideoInfo> videoList){
        this.units.clear();
        addUnits(units);
        this.videoList = videoList;

        if (adapter != null){
            adapter.setUnits(this.units);
        }
    }

    public GeneralCourseUnitAdapter getAdapter() {
        return adapter;
    }

    public void setEmptyLayoutVisible(boolean visible) {
        if (emptyLayout != null) {
            if (visible) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the first VideoInfo whose last position matches is changed. If there is no match,
     * nothing is changed.
     */
    public void clearAutoPlay(long lastposition) {

        if (videoList == null) {
            return;
        }

        for (VideoInfo videoInfo : videoList) {
            if (videoInfo.getLastPosition() == lastposition) {
                videoInfo.setAutoPlay(false);
                break;
            }
        }

    }

    @Override
    public void onItemClick(TreeNode treeNode, int downloadState, List<IxleriaDownLoadInfo> ixleriaDownLoadInfo) {
        // Tree nodes carry the unit as their data, and a node without data is ignored.
        // downloadState reaches the activity as the type that picks which list to play.
        Green_GeneralCourseUnit item = (Green_GeneralCourseUnit) treeNode.getData();

        if (item == null) {
            return;
        }

        listener.onUnitClick(item, downloadState, ixleriaDownLoadInfo);
    }

    @Override
    public void onSelectCountChanged(int count, boolean isAllSelect) {
        if (listener != null) {
            listener.onSelectStateChanged(count, isAllSelect);
        }
    }

    public List<Green_GeneralCourseUnit> getUnits() {
        // Returns null until loadUnits has built an adapter. The activity passes this list
        // straight to playVideo.
        return adapter == null ? null : adapter.getUnitList();
    }

    /**
     * Walks the tree depth-first, adding each parent before its children: A with children B and C,
     * where C has child D, becomes A, B, C, D. units must not be null.
     */
    public void addUnits(List<Green_GeneralCourseUnit> units) {

        for (Green_GeneralCourseUnit unit : units) {

            Log.i("name---",unit.getName());
            this.units.add(unit);
            if (unit.getChildren() != null && unit.getChildren().size() > 0) {
                addUnits(unit.getChildren());
            }

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references tied to the view. units gets a fresh empty list, and videoList
        // becomes null, which clearAutoPlay tolerates.
        listener = null;
        adapter = null;
        videoList = null;
        units = new ArrayList<>();
    }
}
