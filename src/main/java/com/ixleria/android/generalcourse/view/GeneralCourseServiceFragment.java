/*
 * Shows a course package's services in a ListView backed by a CourseServiceAdapter, with an empty
 * text when there are none. The host fills it through setServices. The adapter is built over the
 * fragment's own services list, which setServices clears and refills. Item clicks go to
 * CourseServiceItemClickListener.
 */
package com.ixleria.android.generalcourse.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.generalcourse.adapter.CourseServiceAdapter;
import com.ixleria.greendao.dao.Green_GeneralCourseService;

import java.util.ArrayList;
import java.util.List;

public class GeneralCourseServiceFragment extends BaseIxleriaFragment {


    private ListView listView;
    private CourseServiceAdapter adapter;
    private TextView emptyText;
    /**
     * Same list the adapter is built over, so its contents are what the ListView shows.
     */
    List<Green_GeneralCourseService> services = new ArrayList<>();

    public static GeneralCourseServiceFragment newInstance() {
        GeneralCourseServiceFragment fragment = new GeneralCourseServiceFragment();
        Bundle bundle = new Bundle();
        // The fragment is given an empty arguments bundle.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ya_si_course, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views come first, because the click listener is attached to the listView that initViews
        // binds.
        initViews();
        initListeners();
    }

    private void initViews() {
        emptyText = (TextView) getView().findViewById(R.id.empty_txt);
        listView = (ListView) getView().findViewById(R.id.listView);
        // Built when the activity is created, so setServices calls made before then are dropped by
        // the adapter null check.
        adapter = new CourseServiceAdapter(getActivity(), services);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new CourseServiceItemClickListener(this));
    }

    /*---------------------------------------------fill page with data start------------------------------------------*/
    public void setServices (List<Green_GeneralCourseService> services){
        // A null list, or a call before the adapter exists, leaves the current contents unchanged.
        if (services != null && adapter != null){
            if (this.services == null)
                this.services = new ArrayList<>();
            this.services.clear();
            // The given list's elements are copied into the fragment's own list, so the caller's
            // list is never held.
            this.services.addAll(services);
            adapter.setData(this.services);
            // An empty list shows the empty text again.
            if (this.services.size()>0){
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
