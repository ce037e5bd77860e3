/*
 * Lists a course's modules in a RecyclerView and opens a node screen for the tapped module. The
 * host activity supplies product id, order number, title and a SharkModel as arguments. The host
 * must implement LifecycleListener, because onAttach casts the context to it. Once the list and
 * adapter exist, the host is told through onActivityCreate, which is when it starts loading. It
 * then pushes data in through setUserProductId, setLastNodeId and updateCourse.
 */
package com.ixleria.android.chuguo.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.chuguo.adapter.ChuGuoCourseAdapter;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.listener.LifecycleListener;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChuGuoCourseFragment extends BaseFragment implements ItemClickListener {


    private RecyclerView recyclerView;
    private ChuGuoCourseAdapter adapter;
    /**
     * Starts empty so the adapter has a list before any data arrives. updateCourse replaces the
     * reference, and onItemClick indexes it by position.
     */
    private List<ChuGuoModule> modules = new ArrayList<ChuGuoModule>();
    /**
     * Used only as the adapter's selected id. The host activity passes its lastModuleId here.
     */
    private long userProductId;
    private long lastNodeId;
    private long productId;
    /**
     * The "" default is overwritten in onCreate whenever arguments exist; Bundle.getString gives
     * null for a missing key.
     */
    private String orderNo = "";
    private String title;
    private Map<String, String> leafNodeUrlDefs;
    private LifecycleListener listener;
    private SharkModel sharkModel;

    public static ChuGuoCourseFragment newInstance(Bundle bundle) {
        ChuGuoCourseFragment fragment = new ChuGuoCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LifecycleListener fails here with a ClassCastException.
        listener = (LifecycleListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productId = getArguments().getLong("product_id");
            orderNo = getArguments().getString("orderNo");
            title = getArguments().getString("title");
            sharkModel = (SharkModel)getArguments().getSerializable("sharkModel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chu_guo, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
        initAdapter();
        if (listener != null) {
            // Called after the list and adapter are set up, so data the host pushes in response
            // can reach the adapter.
            listener.onActivityCreate();
        }
    }

    private void initRecyclerView(){
        recyclerView = (RecyclerView) getView().findViewById(R.id.recy_course);
        TryCatchLayoutManager catchLayoutManager = new TryCatchLayoutManager(getActivity());
        recyclerView.setLayoutManager(catchLayoutManager);
    }

    private void initAdapter() {
        adapter = new ChuGuoCourseAdapter(getActivity(), modules);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TreeDivider.DividerBuilder(getActivity()).colorResId(R.color.gray2)
                .size(0).visibilityProvider(adapter).showLastDivider().build());
    }

    public void updateCourse(ChuGuoCourseResponse courseResponse) {
        leafNodeUrlDefs = courseResponse.getObj().getLeafNodeUrlDefs();
        modules = courseResponse.getObj().getModules();
        if (adapter != null) {
            // The selected id is set before the new data, so the refreshed rows show the
            // selection.
            adapter.setSelectedId(userProductId);
            adapter.updateData(modules);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (modules==null || modules.size()==0){return;}
        // Builds a new module carrying only the ids and name of the clicked row, plus this
        // fragment's product id and order number.
        ChuGuoModule module = new ChuGuoModule();
        module.productId = productId;
        module.orderNo = orderNo;
        module.setUserProductId(modules.get(position).getUserProductId());
        module.setName(modules.get(position).getName());
        module.setCourseId(modules.get(position).getCourseId());
        module.setModuleId(modules.get(position).getModuleId());
        Bundle bundle = new Bundle();
        // The map and the lastNodeId value (boxed as a Long) are passed as Serializable extras.
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
        bundle.putSerializable("lastNodeId", lastNodeId);
        bundle.putSerializable("currentModule", module);
        bundle.putSerializable("sharkModel",sharkModel);
        getCommonPperation().openActivity(ChuGuoCourseNodeActivity1.class,bundle );
        // Marks the clicked row by its module id and redraws the whole list.
        refreshUserProduct(modules.get(position).getModuleId());
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    public void refreshUserProduct(long userProductId){
        if(adapter !=null){
            adapter.setSelectedId(userProductId);
            adapter.notifyDataSetChanged();
        }
    }

    public void setLastNodeId(long lastNodeId) {
        this.lastNodeId = lastNodeId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }


}
