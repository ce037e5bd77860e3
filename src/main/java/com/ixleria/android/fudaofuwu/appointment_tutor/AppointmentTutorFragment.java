/*
 * Fragment that shows the appointment list for one order and product and refreshes it each time it
 * resumes. It reads orderNo and product_id from its arguments and attaches a
 * GetAppointmentListPresenterImpl to itself. Results come back through handleMessage as
 * what=40013, which switches between the list and an empty view. The adapter's DetailListener
 * callback opens FdfwAllRecordActivity with the same two values.
 */
package com.ixleria.android.fudaofuwu.appointment_tutor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.allrecord.FdfwAllRecordActivity;
import com.ixleria.android.fudaofuwu.appointment_tutor.adapter.AppointmentTutorAdapter;
import com.ixleria.android.fudaofuwu.appointment_tutor.presenter.AbsGetAppointmentListPresenter;
import com.ixleria.android.fudaofuwu.appointment_tutor.presenter.GetAppointmentListPresenterImpl;
import com.ixleria.android.fudaofuwu.model.AppointmentTutorListResponse;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AppointmentTutorFragment extends BaseFragment implements BaseView, AppointmentTutorAdapter.DetailListener{
    private String orderNo;
    private long productId;
    private AbsGetAppointmentListPresenter absGetAppointmentListPresenter;
    /**
     * Last response received; replaced on every 40013 message carrying a response, even an empty
     * one.
     */
    AppointmentTutorListResponse appointmentTutorListResponse;

    private AppointmentTutorAdapter mAdapter;
    private EmptyView mEmptyView;
    private RecyclerView mRecyclerView;
    /**
     * mList is handed to the adapter by reference, so it must be updated in place with
     * clear/addAll rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<AppointmentTutorListResponse.ObjBean.ServiceListBean> mList = new ArrayList<>();

    /**
     * Callers supply the bundle with orderNo and product_id; onCreate reads getArguments() without
     * a null check, so the bundle must not be null.
     */
    public static AppointmentTutorFragment newInstance( Bundle bundle) {
        AppointmentTutorFragment fragment = new AppointmentTutorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys default to an empty order number and product id 0.
        orderNo = getArguments().getString("orderNo","");
        productId = getArguments().getLong( "product_id", 0);
        // The presenter is created here, before onCreateView, so it already exists when the first
        // request is issued.
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_fdfw_appointment_tutor, container, false);
        mRecyclerView = (RecyclerView) view.findViewById( R.id.recyclerView);
        mAdapter = new AppointmentTutorAdapter( getContext(), mList,this);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        TryCatchLayoutManager layoutManager = new TryCatchLayoutManager( getContext());
        mRecyclerView.setLayoutManager( layoutManager);
        mRecyclerView.setAdapter( mAdapter);
        // Views and adapter are bound before the request, so handleMessage finds them when the
        // response arrives.
        if (null != absGetAppointmentListPresenter){
            showLoading();
            absGetAppointmentListPresenter.getAppointmentList(orderNo,productId);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreateView, so the list is requested here
        // too, and again each time the fragment returns to the foreground.
        if (null != absGetAppointmentListPresenter){
            showLoading();
            absGetAppointmentListPresenter.getAppointmentList(orderNo,productId);
        }
    }

    @Override
    public void toast(String message) {
        BaseApplication.toast(message);
    }

    @Override
    public void handleMessage( EventMessage message) {
        switch (message.what){
            case 40013:
                hideLoading();
                // Messages whose obj is not an AppointmentTutorListResponse only hide the loading
                // indicator.
                if (null != message.obj && message.obj instanceof AppointmentTutorListResponse){
                    appointmentTutorListResponse = (AppointmentTutorListResponse)message.obj;
                    // A null obj, a null service list or an empty list shows the empty view and
                    // returns; mList and the adapter keep their previous contents, only hidden.
                    if (null == appointmentTutorListResponse.getObj() || null == appointmentTutorListResponse.getObj().getServiceList() ||
                            appointmentTutorListResponse.getObj().getServiceList().size() <= 0){
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        return;
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    mList.clear();
                    mList.addAll(appointmentTutorListResponse.getObj().getServiceList());
                    if (null != mAdapter){
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void jumpToAllRecordActivity() {
        // The target activity gets orderNo and product_id under the same keys this fragment reads
        // in onCreate.
        Intent intent = new Intent(getContext(), FdfwAllRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderNo",orderNo);
        bundle.putLong( "product_id", productId);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    private void initPresenter() {
        absGetAppointmentListPresenter = new GetAppointmentListPresenterImpl();
        // Attaches this fragment as the presenter's view, so loading, toast and result callbacks
        // come back to this fragment.
        absGetAppointmentListPresenter.attachView(this);
    }
}
