/*
 * Fragment that lists the course services of one account and loads them lazily, the first time it
 * becomes visible. newInstance stores the account id in the arguments, and onCreate reads it back.
 * onActivityCreated binds the ListView to an adapter over the shared courseServices list.
 * onBecomeVisible creates the presenter once, and its onCourseServiceListLoaded callback refills
 * that list in place and switches the empty view on or off.
 */
package com.ixleria.android.mycourse.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.R;
import com.ixleria.android.adapter.CourseServiceAdapter;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.model.KooelarnCourseServiceList;
import com.ixleria.android.mycourse.presenter.CourseServicePresenter;
import com.ixleria.android.mycourse.presenter.CourseServicePresenterImpl;
import com.ixleria.android.mycourse.presenter.CourseServiceView;
import com.ixleria.greendao.dao.CourseService;

import java.util.ArrayList;
import java.util.List;

public class IxleriaCourseServiceFragment extends BaseIxleriaFragment implements CourseServiceView {

    private ListView listView;
    private String accountId;
    /**
     * Shared with the adapter built in initViews; showCourseServices refills it in place rather
     * than replacing it, so the adapter keeps pointing at live data.
     */
    List<CourseService> courseServices = new ArrayList<>();
    private CourseServiceAdapter adapter;
    private CourseServicePresenter presenter;
    private TextView emptyView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment IxleriaCourseServiceFragment.
     */
    public static IxleriaCourseServiceFragment newInstance(String mAccountId) {
        IxleriaCourseServiceFragment fragment = new IxleriaCourseServiceFragment();
        Bundle args = new Bundle();
        // Must match the key that onCreate reads.
        args.putString("account_id", mAccountId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "0" when the arguments hold no account id.
        accountId = getArguments().getString("account_id", "0");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ya_si_course, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initListeners();
    }


    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        // The flag makes the presenter creation and the load happen once per fragment instance,
        // however often the fragment becomes visible again.
        if (hasLoaded)
            return;
        hasLoaded = true;
        presenter = new CourseServicePresenterImpl();
        presenter.attachView(this);
        presenter.loadCourseServices(accountId);
    }

    /**
     * Set only in onBecomeVisible and never reset, so a later visibility does not reload.
     */
    private boolean hasLoaded = false;


    private void initViews() {
        // Uses getView(), so this must run after onCreateView has returned the inflated layout, as
        // it does when called from onActivityCreated.
        emptyView = (TextView) getView().findViewById(R.id.empty_txt);
        listView = (ListView) getView().findViewById(R.id.listView);
        adapter = new CourseServiceAdapter(getActivity(), courseServices);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new CourseServiceItemClickListener(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onEvent(BusEvent event) {

    }

    @Override
    public void showMessage(String message) {
        if (message != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void onCourseServiceListLoaded(KooelarnCourseServiceList courseServices) {
        // A null result or a null obj is ignored, which leaves the current rows and the empty view
        // as they were.
        if (courseServices != null && courseServices.getObj() != null) {
            showCourseServices(courseServices.getObj());
        }
    }

    public void showCourseServices(List<CourseService> courseServices) {

        if (courseServices != null) {
            // Cleared and refilled instead of reassigned because the adapter holds this same list;
            // the caller's list object itself is not kept.
            this.courseServices.clear();
            this.courseServices.addAll(courseServices);
            adapter.setData(this.courseServices);
            // An empty result shows the empty view again.
            if (this.courseServices.size()>0)
                emptyView.setVisibility(View.GONE);
            else
                emptyView.setVisibility(View.VISIBLE);
        }
    }

}
