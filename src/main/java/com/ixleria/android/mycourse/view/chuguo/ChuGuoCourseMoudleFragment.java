/*
 * Shows one product's course modules in a ListView. The product id travels in the fragment
 * arguments from newInstance to onCreate, and the host activity is cast to ChuGuoModuleCallback on
 * attach and released on detach. The list and adapter exist only after onActivityCreated. From
 * then on, setCourseInfo refills the shared module list and passes it to the adapter, and row
 * clicks go to a ModuleItemClickListener holding this fragment.
 */
package com.ixleria.android.mycourse.view.chuguo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.model.ChuGuoCourseInfo;
import com.ixleria.android.mycourse.contract.callback.ChuGuoModuleCallback;
import com.ixleria.greendao.dao.ChuGuoCourseMoudle;

import java.util.ArrayList;
import java.util.List;

public class ChuGuoCourseMoudleFragment extends BaseIxleriaFragment {
    private ListView listView;
    private ChuGuoModuleAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView and refilled in place by
     * setCourseInfo.
     */
    List<ChuGuoCourseMoudle> modules = new ArrayList<>();
    private long productId;

    ChuGuoModuleCallback callback;

    public static ChuGuoCourseMoudleFragment newInstance(long productId){
        ChuGuoCourseMoudleFragment fragment = new ChuGuoCourseMoudleFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("product_id",productId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getArguments().getLong("product_id");
    }

    private ChuGuoCourseInfo courseInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement ChuGuoModuleCallback.
        callback = (ChuGuoModuleCallback)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ya_si_all_course,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ListView must be looked up before the click listener can be attached to it.
        initView();
        initListener();
    }

    private void initListener() {
        listView.setOnItemClickListener(new ModuleItemClickListener(this));
    }

    private void initView() {
        listView = (ListView)getView().findViewById(R.id.listView);
        adapter = new ChuGuoModuleAdapter(getActivity(),this.modules);
        listView.setAdapter(adapter);
    }

    public void setCourseInfo(ChuGuoCourseInfo courseInfo) {
        // Before onActivityCreated the adapter is still null, so course info that arrives that
        // early is dropped and courseInfo keeps its old value.
        if(this.modules == null || adapter == null){
            return;
        }
        this.courseInfo = courseInfo;
        modules.clear();
        modules.addAll(courseInfo.getObj().getModules());
        adapter.setData(modules);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}
