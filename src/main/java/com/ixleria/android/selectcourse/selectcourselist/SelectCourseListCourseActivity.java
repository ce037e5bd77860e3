/*
 * Shows a paged list of courses for the category passed in the launching intent, with a clickable
 * footer that fetches further pages and a popup for filtering. onCreate reads the extras, builds
 * the list and its footer, attaches a CourseListPresenterImpl and, only when a network is
 * available, asks it for courses. Results come back through onCategoriesLoaded and
 * onProductsLoaded. The products list is shared with the adapter; the first page replaces its
 * contents and later pages are appended, with pageIndex deciding which. categories, categoryIndex
 * and sortIndex are handed to the filter popup each time it opens.
 */
package com.ixleria.android.selectcourse.selectcourselist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.selectcourse.modle.CategoryProductList;
import com.ixleria.android.selectcourse.modle.ProductCategoryList;
import com.ixleria.android.selectcourse.modle.ProductCategoryList$ResultEntity;
import com.ixleria.android.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCourseListCourseActivity extends BaseIxleriaActivity implements ActivityView, View.OnClickListener {

    private String title = "";
    String categoryId = "";
    TextView tv_screen;
    TextView tv_category;
    private CourseListAdapter adapter;

    CourseListPresenter presenter;
    /**
     * Backing list handed to the adapter in initAdapter; onProductsLoaded mutates this same
     * instance and then passes it to adapter.setData.
     */
    List<CategoryProductList.ProductChildEntity> products = new ArrayList<>();
    private LinearLayout ly_footer;
    private TextView tv_footer;
    private ProgressBar pb_footer;
    private LinearLayout empty_layout;
    private ListView listView;
    /**
     * Zero-based page of the latest request: zero means the next result replaces the list,
     * anything larger means it is appended.
     */
    int pageIndex = 0;
    private List<ProductCategoryList$ResultEntity> categories;
    /**
     * Selections passed to the filter popup; index 0 matches the all-courses entry that
     * onCategoriesLoaded inserts at the front.
     */
    int categoryIndex = 0;
    int sortIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxleriaApp.addActivity(this);
        readIntentExtras();
        initViews();
        initAdapter();
        presenter = new CourseListPresenterImpl();
        presenter.attachView(this);
        // Without a network no request is made, so the list stays empty and the footer stays
        // hidden.
        if (NetworkUtil.isNetworkAvailable()) {
            presenter.loadCourses(categoryId, 2);
        } else {
            showToast("无网络,请检查网络设置");
        }

    }

    private void readIntentExtras() {
        // getStringExtra yields null for a missing extra, so these field defaults are replaced by
        // null in that case.
        this.title = getIntent().getStringExtra("title");
        this.categoryId = getIntent().getStringExtra("category_id");
    }

    private void initViews() {

        tv_category = (TextView) findViewById(R.id.txtCategory);
        tv_category.setText("全部课程");
        tv_screen = (TextView) findViewById(R.id.txtScreen);
        getPresenter().setTitle((CharSequence) title);
        this.empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        this.listView = (ListView) findViewById(R.id.listView);

        LayoutInflater inflater = LayoutInflater.from(this);

        //为listview添加一个尾部
        View viewFooter = inflater.inflate(R.layout.pullup_footer, null);
        // The footer is added before initAdapter calls setAdapter, which older Android versions
        // require for addFooterView.
        listView.addFooterView(viewFooter, null, true);
        ly_footer = (LinearLayout) viewFooter.findViewById(R.id.layout_footer);
        // Hidden until onProductsLoaded receives a full page.
        ly_footer.setVisibility(View.GONE);
        ly_footer.setOnClickListener(this);
        tv_footer = (TextView) viewFooter.findViewById(R.id.pullup_footer_text);
        pb_footer = (ProgressBar) viewFooter.findViewById(R.id.pullup_footer_loading);
        bindListeners();
    }

    private void initAdapter() {
        adapter = new CourseListAdapter(products, this);
        listView.setAdapter(adapter);
    }


    private void bindListeners() {
        findViewById(R.id.layout_screen).setOnClickListener(this);
        listView.setOnItemClickListener(new CourseItemClickListener(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_course_list_course;
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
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
        // The message is dropped when getPresenter() or msg is null.
        if (getPresenter() != null && msg != null) {
            getPresenter().showToast(msg);
        }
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
    public void onEvent(BusEvent busEvent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_screen:
                showFilterPopup(v);
                break;
            case R.id.layout_footer:
                tv_footer.setText("加载更多中");
                pb_footer.setVisibility(View.VISIBLE);
                // Pre-increment: the first tap requests page 1, and pageIndex is already above
                // zero when the result arrives, so onProductsLoaded appends.
                presenter.loadMoreCourses(categoryId, ++pageIndex);
                break;
        }
    }

    private void showFilterPopup(View anchor) {
        // categories stays null until onCategoriesLoaded has run; the popup receives whatever is
        // loaded when it opens.
        CategoryFilterPopup popup = new CategoryFilterPopup(categories, this, anchor, categoryIndex, sortIndex, title);
        popup.setCallback(new CategoryFilterCallback(this));
        popup.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();
        IxleriaApp.destoryActivity(this);
    }

    @Override
    public void onCategoriesLoaded(ProductCategoryList result) {
        categories = result.getObj().getResult();
        // The all-courses entry is inserted only into a non-empty list, so a null or empty
        // category list stays as returned.
        if (categories != null && categories.size() > 0) {
            ProductCategoryList$ResultEntity allCategory = new ProductCategoryList$ResultEntity();
            allCategory.setName("全部课程");
            categories.add(0, allCategory);
        }
    }

    @Override
    public void onProductsLoaded(CategoryProductList result) {
        if (result != null) {
            final List<CategoryProductList.ProductChildEntity> products_ = result.getObj().getProductChild();
            // && binds tighter than ||, so the block runs when the new page has items or the list
            // already holds some. For example, a first page of 0 items after 5 were shown still
            // enters, clears the list and then shows the empty layout.
            if (products_ != null && products_.size() != 0 || products.size() != 0) {
                setEmptyVisible(false);
                // On a later page with no items the list is left unchanged and only the footer is
                // hidden below.
                if (pageIndex > 0) {
                    if (products_ != null) {
                        products.addAll(products_);
                    }
                } else {
                    products.clear();
                    if (products_ != null) {
                        products.addAll(products_);
                    }
                    if (products.size() == 0) {
                        setEmptyVisible(true);
                    }
                }

                adapter.setData(products);
                // a full page of 10 means more may follow
                if (products_ != null && products_.size() == 10) {
                    ly_footer.setVisibility(View.VISIBLE);
                    tv_footer.setText("查看更多");
                    pb_footer.setVisibility(View.GONE);
                } else {

                    // A short page, such as 7 items, hides the footer, which ends load-more until
                    // the list is reloaded.
                    ly_footer.setVisibility(View.GONE);
                }
            } else {
                // Reached only when the new page and the current list are both empty.
                setEmptyVisible(true);
            }
        }

    }

    /**
     * The list and the empty layout are never visible together.
     */
    private void setEmptyVisible(boolean emptyVisible) {
        if (emptyVisible) {
            listView.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
        }
    }

}
