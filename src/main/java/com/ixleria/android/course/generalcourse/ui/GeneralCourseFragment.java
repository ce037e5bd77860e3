/*
 * Shows the course tree of a general-course path in a RecyclerView and launches the node screen
 * when a leaf is tapped. Arguments read in onCreate supply the ids passed on at launch. In
 * onActivityCreated the host is told to start loading before the views and adapter are built. The
 * host then pushes data in through refushData (course list and URL map) and refushLastLearing
 * (last subject and node). scrollToLastLearningPositon expands the tree down to the last-learned
 * course and scrolls to it.
 */
package com.ixleria.android.course.generalcourse.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.course.GeneralCourseNodeActivity;
import com.ixleria.android.course.generalcourse.adapter.GeneralCourseAdapter;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.listener.LifecycleListener;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.treeadapter.util.TreeNodeUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 学习路径Fragment
 */
public class GeneralCourseFragment extends BaseFragment implements TreeAdapter.OnLeafNodeClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Stays null if the host context is not a LifecycleListener, since the failed cast is
     * swallowed; the host's onActivityCreate is then never called.
     */
    private LifecycleListener iFragmentActivity;
    /**
     * Replaced, not copied, by refushData with the response's own list.
     */
    private List<GeneralCourse> generalCourseList = new ArrayList<>();
    private GeneralCourseAdapter mAdpater;
    private EmptyView mEmptyView;
    protected long userProductId;
    protected long productId;
    /**
     * Written by refushLastLearing. refushData and the scroll method match courses against this
     * subject id, and leaf taps pass on lastNodeId.
     */
    protected long lastLearningSubjectId;
    protected long lastNodeId;
    protected long courseId;
    protected String orderNo = "";
    private boolean isXuanXiuKe = false;
    private SharkModel sharkModel;
    private Map<String, String> leafNodeUrlDefs;

    public static GeneralCourseFragment newInstance(Bundle bundle) {
        GeneralCourseFragment fragment = new GeneralCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            iFragmentActivity = (LifecycleListener) context;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userProductId = getArguments().getLong("user_product_id");
            productId = getArguments().getLong("product_id");
            orderNo = getArguments().getString("orderNo");
            isXuanXiuKe = getArguments().getBoolean("isXuanXiu",false);
            courseId =  getArguments().getLong("course_id");
            sharkModel =  (SharkModel) getArguments().getSerializable("sharkModel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_course, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is notified before initView and setValue, so its load can start before the
        // adapter exists.
        if (null != iFragmentActivity) {
            iFragmentActivity.onActivityCreate();
        }
       initView();
        setValue();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recy_course);
        TryCatchLayoutManager mManager = new TryCatchLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mManager);
        mEmptyView = (EmptyView) getView().findViewById(R.id.empty_view);
    }


    private void setValue() {
        mAdpater = new GeneralCourseAdapter(getActivity(), generalCourseList);


        mAdpater.setOnLeafNodeClickListener(this);
        mRecyclerView.setAdapter(mAdpater);

        // The adapter itself serves as the divider's visibility provider, and the last row keeps a
        // divider too.
        mRecyclerView.addItemDecoration( new TreeDivider.DividerBuilder(getActivity())
                .colorResId(R.color.gray2).margin(0).visibilityProvider(mAdpater).showLastDivider().build()  );
    }

    /**
     * May be called before setValue: with no adapter yet, only the fields change, and setValue
     * later builds the adapter from generalCourseList. Otherwise the adapter is refreshed and
     * scrolled to the last subject. The empty view replaces the list when the list is null or
     * empty.
     */
    public void refushData(GeneralCourseResponse response) {
        leafNodeUrlDefs = response.getObj().getLeafNodeUrlDefs();
        generalCourseList = response.getObj().getCourses();
        if (null != mAdpater) {
            mAdpater.setCourseId(lastLearningSubjectId);
            mAdpater.refreshData(generalCourseList);
            scrollToLastLearningPositon(true);
            if (generalCourseList == null || generalCourseList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs setValue to have run, since mAdpater is used here without a null check.
     */
    public void refushLastLearing(long couseId, long nodeId){
        this.lastNodeId = nodeId;
        this.lastLearningSubjectId = couseId;
        mAdpater.setCourseId(couseId);
        mAdpater.notifyDataSetChanged();
    }

    /**
     * Taps on courses without nodes only show a toast. Otherwise the fragment's own arguments
     * Bundle is filled and used as the launch extras, so these keys stay in it for later taps.
     * course_id is the fragment's courseId, while the subject and user product come from the
     * tapped course.
     */
    @Override
    public void onLeafNodeClick(View view, TreeNode node, int pos) {
        GeneralCourse course = (GeneralCourse) node.getData();
        if (course != null) {
            if (course.getNodes()==null||course.getNodes().size()==0){
                getCommonPperation().showToast(getString(R.string.course_no_refresh));
                return;
            }
            Bundle bundle = getArguments();
            bundle.putLong("currentLearningSubjectId", course.getLearningSubjectId());
            bundle.putLong("lastNodeId", lastNodeId);
            bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
            bundle.putLong("product_id", productId);
            bundle.putString("orderNo", orderNo);
            bundle.putBoolean("isXuanXiu", isXuanXiuKe);
            bundle.putLong("course_id", courseId);
            bundle.putLong("user_product_id", course.getUserProductId());
            bundle.putString("intent_key_course_name", course.getName());
            bundle.putSerializable("sharkModel", sharkModel);
            startPlay(bundle);
            // After launching, marks the tapped subject as last learned in the adapter and keeps
            // the previous node id.
            refushLastLearing(course.getLearningSubjectId(),lastNodeId);
        }
    }

    /**
     * Subclasses can override this to launch a different screen with the same bundle.
     */
    protected void startPlay(Bundle bundle) {
        getCommonPperation().openActivity(GeneralCourseNodeActivity.class, bundle);
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int pos) {

    }
    public long getUserProductId() {
        return userProductId;
    }
    public long getCourseId() {
        return courseId;
    }
    /**
     * 定位到指定的课程
     */
    protected void scrollToLastLearningPositon(boolean isSmoothScrool) {
        // Holds the tree id of the course whose learningSubjectId matches; with several matches
        // the last one wins. A value of 0 means no match, so nothing scrolls.
        long scrollID = 0l;
        if (generalCourseList != null) {
            for (GeneralCourse gc : generalCourseList) {
                if(gc.getLearningSubjectId()==lastLearningSubjectId){
                    scrollID = gc.getId();
                }
            }
        }
        if (scrollID == 0){
            return;
        }
        // Any exception while walking the tree is swallowed, leaving the list where it was.
        try {
            TreeNode node =  TreeNodeUtils.findNodeById(mAdpater.getNodeTree(),scrollID);
            ArrayList<TreeNode> its = new ArrayList<>();
            TreeNodeUtils.collectPath(its,node);
            if (its != null && its.size() != 0){
                // Walks the path from its last element to its first. For each element, the
                // adapter's current node list is rescanned, because expanding changes it, and
                // track ends at that node's position. A collapsed node on the path is expanded.
                // Reaching a leaf with isSmoothScrool true scrolls to it and stops; with false,
                // the path is only expanded.
                for (int id = its.size() - 1;id >= 0;id--){
                            List<TreeNode> in = mAdpater.getNodeTree();
                            int track = 0;
                            for (TreeNode entry : in){
                                // 找到这个数据
                                if (entry.getId() == its.get(id).getId()){
                                    if (entry.isLeaf() && isSmoothScrool){
                                        moveToPosition(track);
                                        return;
                                    }
                                    if (!entry.isExpanded()){
                                        // 没展开就弄开再说
                                        mAdpater.expand(entry,track);
                                    }
                                    break;
                                }
                                track++;
                            }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * 滑动到指定位置
     */
    private void moveToPosition(int n) {
        // The cast assumes the TryCatchLayoutManager set in initView is a LinearLayoutManager; a
        // ClassCastException would land in the caller's catch.
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem ){
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(n);
        }else if ( n <= lastItem ){
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            // On screen, the child index is n - firstItem (first 3 and n 6 give child 3), and
            // scrolling by that child's top brings it to the top edge.
            mRecyclerView.scrollBy(0, top);
        }else{
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);
        }
    }
}
