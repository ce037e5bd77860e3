/*
 * Inflates the consult layout and returns its ScrollView as the page content view. The ScrollView
 * is looked up only in onActivityCreated, so getContentView returns null before that callback has
 * run.
 */
package com.ixleria.android.selectcourse.coursedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.view.PageContentView;

public class ConsultFragment extends BaseIxleriaFragment implements PageContentView {

    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consult, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public View getContentView() {
        return scrollView;
    }

    /**
     * Runs after onCreateView, when getView() is non-null; if the layout has no scrollView id, the
     * field stays null.
     */
    private void bindViews(){
        scrollView = (ScrollView) getView().findViewById(R.id.scrollView);
    }

}
