/*
 * Shows the course tree in a RecyclerView and opens a course's node screen when a leaf is tapped.
 * The host must implement LifecycleListener and must be an IxleriaCourseActivity.
 * onActivityCreated first notifies the host, which starts the load, then builds the recycler and
 * an adapter over an empty list. The host later pushes data through bindResponse and marks a
 * course through highlightCourse. Both refresh the list only once the adapter exists. The product
 * name comes from the "product_name" argument set by newInstance.
 */
package com.ixleria.android.oldclass.course;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.listener.LifecycleListener;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.oldclass.node.IxleriaCourseNodeActivity;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class IxleriaCourseFragment extends BaseFragment implements TreeAdapter.OnLeafNodeClickListener {

    /**
     * Cast from the context in onAttach; a host that does not implement LifecycleListener throws
     * ClassCastException there.
     */
    private LifecycleListener hostView;
    private RecyclerView recyclerView;
    private IxleriaCourseAdapter adapter;
    /**
     * Starts empty and is handed to the adapter in initAdapter; bindResponse replaces the
     * reference.
     */
    private List<IxleriaCourse> courses = new ArrayList<>();
    private String productName;
    public static IxleriaCourseFragment newInstance(String productName) {
        IxleriaCourseFragment fragment = new IxleriaCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("product_name",productName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostView = (LifecycleListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
            this.productName = getArguments().getString("product_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_general_course, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is notified before the adapter exists. This works because the load result is
        // posted through observeOn(mainThread) and so runs after this main-thread callback
        // returns.
        hostView.onActivityCreate();
        initRecyclerView();
        initAdapter();

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recy_course);
        TryCatchLayoutManager layout = new TryCatchLayoutManager(getActivity());
        recyclerView.setLayoutManager(layout);
    }

    private void initAdapter() {
        adapter = new IxleriaCourseAdapter(getActivity(), courses);
        adapter.setOnLeafNodeClickListener(this);
        recyclerView.setAdapter(adapter);
        // The adapter itself decides which divider rows are hidden, through shouldHideDivider.
        recyclerView.addItemDecoration(new TreeDivider.DividerBuilder(getActivity())
                .colorResId(R.color.gray2).size(0)
                .visibilityProvider(adapter)
                .showLastDivider()
                .build());
        recyclerView.setItemAnimator(null);
    }

    public void bindResponse(IxleriaResponse response){
        // If this runs before initAdapter, only the field is updated, and initAdapter later builds
        // the adapter from it.
        courses = response.getObj().getCategoryList();
        if (adapter != null){
            // The server's last-learned course is the one highlighted.
            adapter.setHighlightedCourseId(response.getObj().getLastCourseId());
            adapter.setDates(courses);
            adapter.notifyDataSetChanged();
        }
    }

    public void highlightCourse(long courseId){
        if (adapter != null){
            adapter.setHighlightedCourseId(courseId);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode node, int position) {
        // Leaf data must be a IxleriaCourse, and the host must be IxleriaCourseActivity. Courses
        // without units only get a toast.
        IxleriaCourse course = (IxleriaCourse) node.getData();
        if(course.getCourseUnitList() == null || course.getCourseUnitList().size() == 0){
            getCommonPperation().showToast(getString(R.string.no_learning_courses));
            return;
        }
        // The ids come from the host activity, which is why the host must be an
        // IxleriaCourseActivity; the keys match those used by its openCourse.
        Bundle bundle = new Bundle();
        bundle.putLong("service_id",course.getServiceId());
        bundle.putLong("account_id",((IxleriaCourseActivity)getActivity()).getAccountId());
        bundle.putString("product_name",productName);
        bundle.putString("intent_key_course_name",course.getName());
        bundle.putLong("lastUnitId",((IxleriaCourseActivity)getActivity()).getLastUnitId());
        getCommonPperation().openActivity(IxleriaCourseNodeActivity.class, bundle);
        // The tapped course becomes the highlighted row, replacing the server's last course.
        highlightCourse(course.getServiceId());
    }

    /**
     * Long-press on a leaf does nothing.
     */
    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {

    }


}
