/*
 * Lists the second-level categories under one parent category in a pull-to-refresh expandable list
 * and opens the next screen when one is chosen. initViews reads the parent id and title from
 * intent extras, so it must run before loadCategories, whose request sends that id. Requests go
 * through NetworkManager with a CategoryListCallback, and results arrive as handler messages: what
 * 1 shows or hides a loading indicator, what 104 hands the categories list to the adapter. The
 * showLoading flag picks the indicator, either the first load's full-screen LoadingView or the
 * list's own refresh header.
 */
package cn.ixleria.allcourse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.ixleria.adapter.CategoryAdapter;
import cn.ixleria.adapter.CategoryClickListener;
import cn.ixleria.base.BaseActivity;
import cn.ixleria.type.AllProductCategory;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;

import net.ixleria.lib.net.NetworkManager;

/**
 * 所有课程大类标签列表
 * 
 */
public class ActivityCategoryDetail extends BaseActivity implements View.OnClickListener,
        CategoryClickListener, OnRefreshListener2 {

    private TextView backText;
    private PullToRefreshExpandableListView listView;
    CategoryAdapter adapter;
    /**
     * Read by handleMessage on message 104, so it must hold the new data before that message is
     * sent.
     */
    ArrayList<AllProductCategory> categories;
    private String categoryId;
    private LoadingView loadingView;
    /**
     * True from the first load until its hide message; while true, loading messages drive
     * loadingView instead of the refresh header.
     */
    private boolean showLoading;

    private void openSearch(AllProductCategory category) {
        Intent intent = new Intent(ActivityCategoryDetail.this,
                ActivitySearchAndProduct.class);
        // The category's id and name become the search screen's category filter and keyword.
        intent.putExtra("com.ixleria.android.SearchAndProductActivity.CATEGORY_ID", category.getId());
        intent.putExtra("com.ixleria.android.SearchAndProductActivity.KEYWORD", category.getName());
        startActivity(intent);
        ActivityUtil.applyTransition(this, R.anim.push_left_in, R.anim.push_left_out);
    }

    private void initViews() {
        categoryId = getIntent().getStringExtra("category_id");
        String name = getIntent().getStringExtra("name");
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        backText = (TextView) findViewById(R.id.back);
        backText.setText(name);
        backText.setOnClickListener(this);
        listView = (PullToRefreshExpandableListView) findViewById(R.id.act_category_detail_list);
        ((ExpandableListView) listView.getRefreshableView()).setGroupIndicator(null);
        adapter = new CategoryAdapter(this, this, false);
        ((ExpandableListView) listView.getRefreshableView()).setAdapter(adapter);
        // This activity is the refresh listener through OnRefreshListener2, so pulls arrive in
        // onPullDownToRefresh() and onPullUpToRefresh().
        listView.setOnRefreshListener(this);
        ((ExpandableListView) listView.getRefreshableView())
                .setOnGroupClickListener(new GroupClickListener(this));
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 显示或隐藏加载状态
                // msg.obj must be a Boolean: true shows the indicator, false hides it.
                if ((Boolean) msg.obj) {
                    if (showLoading) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showLoading();
                    } else {
                        listView.setRefreshing();
                    }
                } else {
                    if (showLoading) {
                        loadingView.setVisibility(View.GONE);
                        // The flag clears only on hide, so later loads such as a pull-down use the
                        // list's refresh header.
                        showLoading = false;
                    } else {
                        listView.onRefreshComplete();
                    }
                }
                break;
            case 104: // 分类数据加载完成
                adapter.setCategories(categories);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCategoryClick(AllProductCategory category) {
        // Id 5504 opens the one-to-one screen directly; every other id goes to a search filtered
        // by that category.
        if (category.getId().equals("5504")) {// 一对一跳转
            Intent intent = new Intent(this, One2OneActivity.class);
            startActivity(intent);
            ActivityUtil.applyTransition(this, R.anim.push_left_in, R.anim.push_left_out);
        } else {
            // 其他跳转至搜索
            openSearch(category);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down reloads with isInit false, so progress shows in the refresh header unless
        // the first load's view is still up.
        loadCategories(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    public void loadCategories(boolean isInit) {
        // Set before the request so this request's loading messages use the matching indicator. A
        // newer call keeps it set while the first load's full-screen view is still showing.
        showLoading = isInit || showLoading;
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends level 2 with the parent id taken from the intent in initViews.
        params.put("level", "2");
        params.put("category_id", categoryId);
        NetworkManager.getInstance(IxleriaApp.getInstance()).asyncPostRequest(
                "http://mobile.example/product/get_productcategorylist", params, null,
                new CategoryListCallback(this));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_detail);
        // initViews sets categoryId and the adapter that this first load and its messages rely on;
        // true selects the full-screen loading view.
        initViews();
        loadCategories(true);
    }

}
