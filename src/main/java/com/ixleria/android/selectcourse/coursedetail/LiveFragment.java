/*
 * Shows the live-course units of one product version as a ListView page in the product detail
 * pager. The ids come in through fragment arguments, the adapter and presenter are set up in
 * onActivityCreated, and the first visible moment with a network starts loadProductLive. The
 * loaded ProductLive reaches showProductLive, which hands it to the presenter's parseLiveUnits.
 * showUnits then fills the list and switches the empty state.
 */
package com.ixleria.android.selectcourse.coursedetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.model.ProductLive;
import com.ixleria.android.selectcourse.coursedetail.live.LiveAdapter;
import com.ixleria.android.selectcourse.coursedetail.live.LivePresenter;
import com.ixleria.android.selectcourse.coursedetail.live.LivePresenterImpl;
import com.ixleria.android.selectcourse.coursedetail.live.LiveView;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.view.PageContentView;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseIxleriaFragment implements LiveView, PageContentView {

    private String productId = "";
    private String versionId = "";

    private TextView emptyTxt;

    private ListView listView;
    private LiveAdapter liveAdapter;

    private LivePresenter livePresenter;

    /**
     * The same list instance is handed to LiveAdapter in initViews; showUnits refills it in place
     * and never reassigns it.
     */
    private List<ProductLive.LiveCourseGroup.LiveCourseUnit> list=new ArrayList<ProductLive.LiveCourseGroup.LiveCourseUnit>();

    // the live list is requested only the first time the tab becomes visible
    private boolean requestOne;

    private TabSwitchListener tabSwitchListener;

    public static LiveFragment newInstance(String pid, String vid) {
        LiveFragment liveFragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString("product_id", pid);
        args.putString("version_id", vid);
        liveFragment.setArguments(args);

        return liveFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.productId = getArguments().getString("product_id");
        this.versionId = getArguments().getString("version_id");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TabSwitchListener, or this cast throws ClassCastException.
        this.tabSwitchListener = (TabSwitchListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        livePresenter = new LivePresenterImpl();
        livePresenter.attachView(this);
    }

    private void initViews() {
        emptyTxt = (TextView) getView().findViewById(R.id.empty_txt);

        listView = (ListView) getView().findViewById(R.id.select_list_view_group);
        liveAdapter = new LiveAdapter(list, getActivity());
        listView.setAdapter(liveAdapter);
    }

    @Override
    public View getContentView() {
        return listView;
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * Errors are dropped without any message.
     */
    @Override
    public void showError(String msg) {
    }

    @Override
    public void refreshData() {
        showLoading();
    }

    @Override
    public void loadMoreData() {
        hideLoading();
    }

    @Override
    public void onMessage(BusEvent busEvent) {
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        // Index 2 is this fragment's slot in the host pager, so the host scrolls this ListView.
        if (tabSwitchListener!=null){
            tabSwitchListener.onTabSelected(2);
        }
        // Without a network only a toast appears and requestOne stays false, so the next visit
        // tries again; after the first request, no later visit reloads.
        if (!NetworkUtil.isNetworkAvailable()) {
            getActivityNavigator().showToast("无网络,请检查网络设置");
        }else {
            if (!requestOne) {
                requestOne=true;
                livePresenter.loadProductLive(productId, versionId);
            }
        }
    }

    @Override
    public void showProductLive(ProductLive result) {
        if (result != null) {
            livePresenter.parseLiveUnits(result);
        }
    }

    /**
     * Null or empty results keep the previous rows, yet refreshView still runs. So a first load
     * with no units shows the empty text, while a later empty load leaves the old rows visible.
     * Clearing and then calling addAll keeps the list instance the adapter was built with.
     */
    @Override
    public void showUnits(List<ProductLive.LiveCourseGroup.LiveCourseUnit> result) {
        if (result != null&&result.size()!=0) {
            if (list!=null&&list.size()!=0){
                list.clear();
            }
            list.addAll(result);
            liveAdapter.notifyDataSetChanged();
        }
        refreshView();
    }

    /**
     * Visibility depends only on the list size: zero shows the empty text and hides the list,
     * anything else does the reverse.
     */
    private void refreshView(){
        if (list.size()==0){
            emptyTxt.setVisibility(View.VISIBLE);
            emptyTxt.setText("暂无直播类课程");
            listView.setVisibility(View.GONE);
        }else {
            emptyTxt.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
