/*
 * Runs a keyword search over products and lists the results page by page. Text submitted in the
 * SearchView reaches onSearch, which stores the keyword, resets pageIndex and calls
 * presenter.search. Results come back in onSearchLoaded, which replaces or appends to the products
 * list that the adapter shows. The footer asks for the next page with the same keyword, and
 * tapping a row starts ProductDetailActivity with that product's fields and the category id from
 * the launching intent. A loading dialog opens on each new search and is closed through
 * hideLoading or onDestroy.
 */
package com.ixleria.android.selectcourse.selectcourselist.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.ixleria.android.selectcourse.coursedetail.ProductDetailActivity;
import com.ixleria.android.selectcourse.modle.CategoryProductList;
import com.ixleria.android.selectcourse.modle.SearchProduct;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.view.SearchView;
import com.ixleria.android.view.SearchViewListener;

import java.util.ArrayList;
import java.util.List;

public class SerachActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SearchResultView, SearchViewListener {
    private SearchView searchView;
    private ListView resultList;
    private SearchResultAdapter resultAdapter;
    private SearchPresenter presenter;
    private Dialog loadingDialog;

    /**
     * Shared with resultAdapter; row positions index straight into it because no header view is
     * added.
     */
    private List<SearchProduct.ChildEntity> products = new ArrayList<>();
    /**
     * Page of the most recent request: 0 means the response replaces the list, above 0 means it is
     * appended.
     */
    private int pageIndex = 0;
    /**
     * Kept so that load-more repeats the last submitted search rather than the current text.
     */
    private String keyword = "";

    private LinearLayout footerLayout;
    private TextView footerText;
    private ProgressBar footerLoading;
    private String categoryId="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxleriaApp.addActivity(this);
        setContentView(R.layout.activity_serach);
        // Null when the extra is missing; forwarded unchanged to the detail screen.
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
        // Added before setAdapter below, as older Android versions require for addFooterView.
        resultList.addFooterView(viewFooter, null, true);
        footerLayout = (LinearLayout) viewFooter.findViewById(R.id.layout_footer);
        // Stays hidden until a full page of results arrives.
        footerLayout.setVisibility(View.GONE);
        footerLayout.setOnClickListener(this);
        footerText = (TextView) viewFooter.findViewById(R.id.pullup_footer_text);
        footerLoading = (ProgressBar) viewFooter.findViewById(R.id.pullup_footer_loading);

        resultAdapter = new SearchResultAdapter(products, this);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
    }

    @Override
    public void onSearch(String text) {
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast("无网络,请检查网络设置");
        } else {
            showLoading();
            keyword = text;
            // Reset so the response replaces the previous keyword's results instead of being
            // appended to them.
            pageIndex = 0;
            presenter.search(keyword, pageIndex);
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

    @Override
    public void onSearchLoaded(SearchProduct result) {
        List<SearchProduct.ChildEntity> resultList = new ArrayList<>();
        // This local resultList shadows the ListView field of the same name for the rest of the
        // method.
        resultList = result.getObj().getChild();
        // An empty first page clears earlier results and shows the not-found toast. An empty later
        // page keeps the listed results and only hides the footer.
        if (resultList != null && resultList.size() != 0) {
            if(pageIndex>0){
                products.addAll(resultList);
            }else {
                products.clear();
                products.addAll(resultList);
            }
            resultAdapter.setData(products);
            // a full page of 10 means more may follow
            if(resultList!=null&&resultList.size()==10){
                footerLayout.setVisibility(View.VISIBLE);
                footerText.setText("查看更多");
                footerLoading.setVisibility(View.GONE);
            }else {
                // For example, a page of 4 hides the footer, so no further page can be requested
                // until a new search.
                footerLayout.setVisibility(View.GONE);
            }
        } else {
            if (pageIndex == 0) {
                products.clear();
                resultAdapter.setData(products);
                showToast("没有找到所搜索的内容");
            }
            footerLayout.setVisibility(View.GONE);

        }

    }

    @Override
    public void onCategoryLoaded(CategoryProductList result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_footer:
                footerText.setText("加载更多中");
                footerLoading.setVisibility(View.VISIBLE);
                // Incremented before the request so that onSearchLoaded sees pageIndex above 0 and
                // appends.
                pageIndex = pageIndex + 1;
                presenter.search(keyword, pageIndex);

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast("无网络,请检查网络设置");
        } else {
            // position indexes products directly; the extras carry the product's ids, icon, name,
            // price and lesson count plus categoryId.
            SearchProduct.ChildEntity product =products.get(position);
            getActivity().startActivity(new Intent(getActivity(), ProductDetailActivity.class)
                    .putExtra("product_id",product.getProductId())
                    .putExtra("version_id", product.getVersionId())
                    .putExtra("imgIconURl", product.getIconFileUrl())
                    .putExtra("name", product.getName())
                    .putExtra("strPrice", product.getPrice())
                    .putExtra("strLesson", product.getLessonNum2())
                    .putExtra("category_id", categoryId));
        }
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
