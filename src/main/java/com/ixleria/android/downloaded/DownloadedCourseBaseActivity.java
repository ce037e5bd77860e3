/*
 * Abstract base for a downloaded-content page that lists tree nodes of type T with checkboxes.
 * onCreate reads ids and the product name from the intent extras, then wires the layout's views to
 * the adapter the subclass provides. Presenter results arrive through handleMessage, where a 10009
 * message replaces the items list. The options menu switches between browsing and an edit mode
 * with a select-all box and a bottom bar. Checking a node runs onCheckChanged, which spreads the
 * state across the tree through the abstract parent, child and id hooks, matching nodes in items
 * by getItemId.
 */
package com.ixleria.android.downloaded;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.course.DownloadedCourseAdapter;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载模块里面已缓存页面的抽象父类
 */
public abstract class DownloadedCourseBaseActivity<T> extends BaseActivity implements CheckChangeListener<T>,BaseView, TreeAdapter.OnLeafNodeClickListener {
    public static String PRODUCT_ID_KEY = "product_id";
    public static String PRODUCT_NAME_KEY = "product_name";
    protected DownloadedCourseAdapter<T> adapter;
    protected BaseDownloadedPresenter presenter;
    protected MenuItem deleteItem;
    protected MenuItem cancelItem;
    protected CheckBox checkAll;
    protected RelativeLayout bottomLayout;
    protected RelativeLayout downloadMoreLayout;
    protected List<T> items = new ArrayList<>();
    protected List<Long> selectedIds = new ArrayList<>();
    protected long userProductId, productId, courseId;
    protected boolean isXuanXiuKe;
    protected LinearLayout checkAllLayout;
    private RecyclerView recyclerView;
    private Button deleteButton;
    protected ImageView downloadStateImage;
    protected TextView downloadStateText;
    protected EmptyView emptyView;
    protected String productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isXuanXiuKe = getIntent().getExtras().getBoolean("isXuanXiuKe",false);
        userProductId = getIntent().getExtras().getLong("user_product_id");
        productId = getIntent().getExtras().getLong(PRODUCT_ID_KEY);
        productName =  getIntent().getExtras().getString(PRODUCT_NAME_KEY);
        courseId =  getIntent().getExtras().getLong("course_id");
        // initViews calls adapter.setOnLeafNodeClickListener, so adapter must already be non-null
        // here, set by the subclass at construction or before it calls super.onCreate.
        initViews();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_downloaded_course;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // deleteItem and cancelItem are only assigned here, so onOptionsItemSelected and
        // showEmptyState depend on the menu having been created first.
        getMenuInflater().inflate(R.menu.menu_downloadmanager, menu);
        deleteItem = menu.findItem(R.id.item_del);//编辑
        cancelItem = menu.findItem(R.id.item_cancel);//取消
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_cancel) {//编辑模式下的取消
            // Leaving edit mode hides the bottom bar and select-all row and makes download-more
            // clickable again with its normal icon and green text.
            cancelItem.setVisible(false);
            deleteItem.setVisible(true);
            adapter.setEditMode(false);
            bottomLayout.setVisibility(View.GONE);
            checkAllLayout.setVisibility(View.GONE);
            downloadMoreLayout.setClickable(true);
            downloadStateImage.setImageResource(R.drawable.icon_xiazaigengduo);
            downloadStateText.setTextColor(getResources().getColor(R.color.green1));
        } else if (item.getItemId() == R.id.item_del) {//编辑
            // Entering edit mode always starts with select-all unchecked; download-more is
            // disabled and greyed out while editing.
            checkAll.setChecked(false);
            cancelItem.setVisible(true);
            deleteItem.setVisible(false);
            adapter.setEditMode(true);
            bottomLayout.setVisibility(View.VISIBLE);
            checkAllLayout.setVisibility(View.VISIBLE);
            downloadMoreLayout.setClickable(false);
            downloadStateText.setTextColor(getResources().getColor(R.color.gray3));
            downloadStateImage.setImageResource(R.drawable.icon_download_more_null);
        }
        // Rebinds every row so the rows reflect the adapter's new edit mode.
        adapter.notifyDataSetChanged();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns the download-more row to its clickable, non-edit look without touching the menu or
     * the adapter's edit mode.
     */
    protected void resetDownloadMore(){
        downloadMoreLayout.setClickable(true);
        downloadStateImage.setImageResource(R.drawable.icon_xiazaigengduo);
        downloadStateText.setTextColor(getResources().getColor(R.color.green1));
    }
    private void initViews() {
        if(!TextUtils.isEmpty(productName)){
            // A name like "A--B" splits into two parts and the title becomes "B"; "A" or "A--B--C"
            // (one or three parts) keeps the full name. A null or empty name leaves the title
            // unset.
            String strings[]=productName.split("--");
            if(strings.length==2){
                getCommonPperation().setTitle(strings[1]);
            }else{
                getCommonPperation().setTitle(productName);
            }

        }
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        downloadMoreLayout= (RelativeLayout) findViewById(R.id.layout_download_more);
        downloadMoreLayout.setOnClickListener(this);
        downloadStateImage= (ImageView) findViewById(R.id.img_download_state);
        downloadStateText= (TextView) findViewById(R.id.txt_download_state);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        checkAllLayout= (LinearLayout) findViewById(R.id.checkAll_LL);
        checkAll = (CheckBox) findViewById(R.id.check_all);
        checkAll.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btnDel);
        deleteButton.setOnClickListener(this);
        findViewById(R.id.txt).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(this));
        adapter.setOnLeafNodeClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TreeDivider.DividerBuilder(this)
                .colorResId(R.color.gray2).margin(0)
                .visibilityProvider(adapter).showLastDivider().build());
        // With no item animator, row changes from setItems and notifyDataSetChanged appear without
        // animation.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String text) {
        getCommonPperation().showToast(text);
    }

    @Override
    public void handleMessage(EventMessage message) {
        // Code 10009 carries the loaded node list and replaces items rather than merging. The
        // empty view is shown for an empty list, and nothing in this class hides it again when a
        // later list has rows.
        switch (message.what) {
            case 10009:
                items = (List<T>) message.obj;
                adapter.setItems(items);
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Any uncheck clears select-all first; updateCheckAll at the end rechecks it only when every
     * item is selected. Example: unchecking a node whose getChildren returns A and B clears the
     * node, then each match of its getElders nodes, then each match of its getJuniors nodes, and
     * leaves select-all unchecked.
     */
    @Override
    public void onCheckChanged(boolean isChecked,T item) {
        if (!isChecked) {
            checkAll.setChecked(false);
        }
        // A node counts as a parent only when getChildren returns a non-empty list; null or empty
        // sends it down the leaf branch.
        if(getChildren(item)!=null&&getChildren(item).size()>0){
            //如果是父节点
            updateEldersSelection(item, isChecked);//更新子节点选中状态
        }else{
            //如果是子节点
            setItemSelected(item,isChecked);
        }
        if(!isChecked){//不选中 更新所有父节点选中状态
            updateJuniorsSelection(item, isChecked);
        }
        // This check runs for both check and uncheck; when every sibling is selected, the
        // getJuniors nodes are reconsidered with the new state.
        if (isAllSiblingsSelected(item)) {
            updateJuniorsSelection(item, isChecked);
        } //全部同级接点都选中，更新父节点
        updateCheckAll();
        // Pushes the updated items back to the adapter so every changed checkbox is redrawn.
        adapter.setItems(items);
    }
    /**
     * For each node getJuniors returns, finds its match in items by id. Unchecking clears the
     * match. Checking selects it only if each of its getChildren nodes, matched in items, is
     * selected; a null child list selects it outright, while an empty one passes the all-selected
     * test. When a child is unselected, the break leaves the scan of items for that junior and
     * moves on to the next one.
     */
    private void updateJuniorsSelection(T item, boolean isChecked) {
        List<T> juniors = getJuniors(item);
        if(juniors!=null){
            for (T junior : juniors) {
                for (T courseNode : items) {
                    if (getItemId(junior) == getItemId(courseNode)) {
                        if (isChecked) {
                            //如果是选中子节点，根据所有下级节点进行判断
                            List<T> childNodes = getChildren(courseNode);
                            if(childNodes!=null){
                                boolean isAllSelected = true;
                                for(T childCourseNode:childNodes){
                                    for(T courseNode2 : items){
                                        if(getItemId(childCourseNode) == getItemId(courseNode2)){
                                            if(!isSelected(courseNode2)){
                                                isAllSelected = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if(isAllSelected){
                                    setItemSelected(courseNode,isChecked);
                                }else{
                                    break;
                                }
                            }else{
                                //没有下级节点，可以选中
                                setItemSelected(courseNode,isChecked);
                            }
                        } else {
                            setItemSelected(courseNode,isChecked);
                        }
                    }
                }
            }
        }
    }

    /**
     * Select-all ends checked only when every item is selected; an empty items list also leaves it
     * checked.
     */
    private void updateCheckAll() {
        boolean isCheckAll = true;
        for (T item : items) {
            if (!isSelected(item)) {
                isCheckAll = false;
            }
        }
        checkAll.setChecked(isCheckAll);
    }

    /**
     * Sets the item itself and the first items entry matching each getElders node; the elders list
     * is iterated without a null check, so getElders must return a list here.
     */
    private void updateEldersSelection(T item, boolean isChecked) {
        setSelected(item, isChecked);
        List<T> elders = getElders(item);
        for (T elder : elders) {
            for (T courseNode : items) {
                if (getItemId(courseNode) == getItemId(elder)) {
                    setSelected(courseNode, isChecked);
                    break;
                }
            }
        }
    }

    /**
     * Changes the first items entry whose id equals the item's, not the passed object; a null item
     * or an id absent from items changes nothing.
     */
    private void setItemSelected( T item,boolean isChecked) {
        if(item!=null){
            for (T courseNode : items) {
                if (getItemId(courseNode) == getItemId(item)) {
                    setSelected(courseNode, isChecked);
                    break;
                }
            }
        }
    }

    /**
     * Returns false for a null item or one with no parent. Otherwise it checks the nodes getElders
     * returns for the parent, reading the selection of each sibling object as returned rather than
     * of its match in items; a sibling with no match in items is not checked, and an empty sibling
     * list yields true.
     */
    private boolean isAllSiblingsSelected(T item) {
        boolean isAllSelected = false;
        if(item!=null){
            T pNode = getParent(item);
            if (pNode != null) {
                //得到父节点下的所有节点
                List<T> siblings = getElders(pNode);
                isAllSelected = true;
                for (T siblingsCourseNode : siblings) {
                    for (T courseNode : items) {
                        if (getItemId(siblingsCourseNode) == getItemId(courseNode)) {
                            if (!isSelected(siblingsCourseNode)) {
                                isAllSelected = false;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return isAllSelected;
    }
    /**
     * Hooks the subclass supplies; getItemId is the identity used for every lookup in items, and
     * with duplicate ids only the first match is changed.
     */
    public abstract void setSelected(T item, boolean isChecked);
    public abstract boolean isSelected(T item);
    public abstract List<T> getJuniors(T item);
    public abstract List<T> getElders(T item);
    public abstract long getItemId(T item);
    public abstract T getParent(T item);
    public abstract  List<T>  getChildren(T item);
    /**
     * Leaves edit mode and shows the empty view; it touches cancelItem and deleteItem, so the
     * options menu must exist before this is called.
     */
    protected void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        checkAllLayout.setVisibility(View.GONE);
        cancelItem.setVisible(false);
        deleteItem.setVisible(true);
        adapter.setEditMode(false);
    }
}
