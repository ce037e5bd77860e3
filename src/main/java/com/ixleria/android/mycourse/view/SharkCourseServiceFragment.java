/*
 * Shows the course services in a ListView with an empty-state text. The fragment binds its views
 * and adapter in onActivityCreated, then asks its host, the attached context cast to
 * CourseServiceHost, to load data. The host later pushes results in through setCourses, which
 * refills the single list the adapter was built with.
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

import com.ixleria.android.R;
import com.ixleria.android.adapter.CourseServiceAdapter;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.mycourse.presenter.CourseServiceHost;
import com.ixleria.greendao.dao.CourseService;

import java.util.ArrayList;
import java.util.List;

public class SharkCourseServiceFragment extends BaseIxleriaFragment {

    private TextView emptyView;
    private ListView listView;
    private CourseServiceAdapter adapter;
    /**
     * The only list instance: the adapter is built over it, and setCourses refills it in place
     * instead of replacing it.
     */
    List<CourseService> courses = new ArrayList<>();
    private CourseServiceHost host;

    public SharkCourseServiceFragment() {
    }

    public static SharkCourseServiceFragment newInstance() {
        SharkCourseServiceFragment fragment = new SharkCourseServiceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must implement CourseServiceHost; any other context throws
        // ClassCastException here.
        host = (CourseServiceHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ya_si_course, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initListeners();

        // Called after the views exist, so results delivered through setCourses find the adapter
        // and emptyView; in MySharkGKActivity only the first loadData call has an effect.
        host.loadData();
    }

    private void initViews() {
        // getView is non-null here because onCreateView returned the inflated layout.
        emptyView = (TextView) getView().findViewById(R.id.empty_txt);
        listView = (ListView) getView().findViewById(R.id.listView);

        adapter = new CourseServiceAdapter(getActivity(),courses);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new ServiceItemClickListener(this));
    }

    /**
     * Must follow onActivityCreated, since adapter and emptyView are assigned there.
     */
    public void setCourses(List<CourseService> list){
        // A null list keeps the current entries. An empty list clears them and shows emptyView
        // again.
        if (list != null) {
            // The caller's list is copied, so later changes to it do not reach the view.
            courses.clear();
            courses.addAll(list);
            adapter.setData(courses);
            if(courses.size() > 0){
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
