/*
 * Searches by keyword within the category given in the launching intent and lists the matching
 * courses page by page. onSearch stores the keyword, resets pageIndex and calls
 * presenter.searchInCategory with categoryId. Results arrive in onCategoryLoaded; onSearchLoaded
 * does nothing here. Matches are held as CategoryProductList entries in a CourseListAdapter,
 * replaced on the first page and appended on later ones. The footer requests the next page with
 * the same keyword and category, and opening a course is left to presenter.openProductDetail.
 */
package com.ixleria.android.selectcourse.selectcourselist.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.selectcourse.modle.CategoryProductList;
import com.ixleria.android.selectcourse.modle.SearchProduct;
import com.ixleria.android.selectcourse.selectcourselist.CourseListAdapter;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.view.SearchView;
import com.ixleria.android.view.SearchViewListener;

import java.util.ArrayList;
import java.util.List;

public class SerachByCategoryActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SearchResultView, SearchViewListener {
    private SearchView searchView;
    private ListView resultList;
    private CourseListAdapter adapter;
    private SearchPresenter presenter;
    private Dialog loadingDialog;

    /**
     * Shared with the adapter; onItemClick indexes it by row position.
     */
    private List<CategoryProductList.ProductChildEntity> products = new ArrayList<>();
    /**
     * 0 on a fresh search so the response replaces the list; load-more raises it so later
     * responses append.
     */
    private int pageIndex = 0;
    private String keyword = "";

    private LinearLayout footerLayout;
    private TextView footerText;
    private ProgressBar footerLoading;
    /**
     * Sent with every searchInCategory call and to openProductDetail.
     */
    private String categoryId="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach);
        IxleriaApp.addActivity(this);

        // getStringExtra gives null if the extra is absent, replacing the field default.
        categoryId = this.getIntent().getStringExtra("category_id");
        initViews();
        presenter = new SearchPresenterImpl();
        presenter.attachView(this);
    }

    private void initViews() {
        searchView = (SearchView) findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);
        resultList = (ListView) findViewById(R.id.listViewSearch);


        LayoutInflater inflater = LayoutInflater.from(this);

        //为listview添加一个尾部
        View viewFooter = inflater.inflate(R.layout.pullup_footer, null);
        // Added before setAdapter, which older Android versions require for addFooterView.
        resultList.addFooterView(viewFooter, null, true);
        footerLayout = (LinearLayout) viewFooter.findViewById(R.id.layout_footer);
        footerLayout.setVisibility(View.GONE);
        // Clicks on the footer reach onClick, which requests the next page.
        footerLayout.setOnClickListener(this);
        footerText = (TextView) viewFooter.findViewById(R.id.pullup_footer_text);
        footerLoading = (ProgressBar) viewFooter.findViewById(R.id.pullup_footer_loading);

        adapter = new CourseListAdapter(products, this);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
    }

    @Override
    public void onSearch(String text) {
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast("无网络,请检查网络设置");
        } else {
            showLoading();
            keyword = text;
            // Reset so the first response replaces the results of any earlier keyword.
            pageIndex = 0;
            presenter.searchInCategory(categoryId,keyword, pageIndex);
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onEvent(BusEvent busEvent) {

    }

    /**
     * Results for this screen arrive through onCategoryLoaded instead, so this callback is left
     * empty.
     */
    @Override
    public void onSearchLoaded(SearchProduct result) {

    }

    @Override
    public void onCategoryLoaded(CategoryProductList result) {
        // A null result or an empty page takes the else branch. An empty first page clears the
        // products; an empty later page keeps them.
        if (result != null && result.getObj().getProductChild() != null && result.getObj().getProductChild().size() > 0) {
            final List<CategoryProductList.ProductChildEntity> products_ = result.getObj().getProductChild();
            if (pageIndex > 0) {
                products.addAll(products_);
            } else {
                products.clear();
                products.addAll(products_);
            }
            adapter.setData(products);
            // a full page of 10 means more may follow
            if (products_ != null && products_.size() == 10) {
                footerLayout.setVisibility(View.VISIBLE);
                footerText.setText("查看更多");
                footerLoading.setVisibility(View.GONE);
            } else {
                // A page of, say, 3 hides the footer, so no more pages can be requested until a
                // new search.
                footerLayout.setVisibility(View.GONE);
            }

        } else {
            // The footer is hidden whether or not this was the first page.
            footerLayout.setVisibility(View.GONE);
            if (pageIndex == 0) {
                products.clear();
                adapter.setData(products);
                showToast("没有找到所搜索的内容");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_footer:
                footerText.setText("加载更多中");
                footerLoading.setVisibility(View.VISIBLE);
                // Raised before the request so that onCategoryLoaded appends the response.
                pageIndex = pageIndex + 1;
                presenter.searchInCategory(categoryId,keyword, pageIndex);

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes products directly, since no header view precedes the rows.
        presenter.openProductDetail(products.get(position), categoryId);
    }

    public void showLoadingDialog() {
        // Each call builds a new dialog and overwrites the field, so hideLoadingDialog dismisses
        // only the latest one.
        loadingDialog = DialogUtil.createLoadingDialog(this);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a showing dialog does not outlive its activity
        // window.
        hideLoadingDialog();
        super.onDestroy();
        // Undoes attachView from onCreate.
        presenter.detachView();
        IxleriaApp.destoryActivity(this);
    }
}
