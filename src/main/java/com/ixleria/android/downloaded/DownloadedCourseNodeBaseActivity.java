/*
 * Abstract base for a downloaded course's node page: lists nodes of type T, lets the user select
 * them in an edit mode for deletion and starts playback of a video. onCreate reads ids and the
 * course name from the intent extras and wires the views to the subclass's adapter. A presenter
 * posts results to handleMessage: 10009 loads the list, 10005 delivers a VideoList that is bundled
 * with a position and passed to playVideo, and 10008 reports whether a delete succeeded, after
 * which rows whose ids are in selectedIds are removed. Check changes spread across the tree
 * through the abstract hooks, matching nodes by getItemId.
 */
package com.ixleria.android.downloaded;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.ixleria.android.downloaded.adapter.node.DownloadedCourseNodeAdapter;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.renlania.BaseClass.PlayerConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载模块里面已缓存页面的抽象父类
 */
public abstract class DownloadedCourseNodeBaseActivity<T> extends BaseActivity implements CheckChangeListener<T>,BaseView, TreeAdapter.OnLeafNodeClickListener {
    /**
     * The key text ends with a space, so the intent must be filled using this constant for
     * subjectId to be found; a missing key reads as 0.
     */
    public static String LEARNING_SUBJECT_ID_KEY = "learning_subjectid ";
    public static String PRODUCT_ID_KEY = "product_id";
    public static String COURSE_ID_KEY = "course_id";
    public static String COURSE_NAME_KEY = "course_name";
    protected DownloadedCourseNodeAdapter adapter;
    protected DownloadedCoursePresenter<T> presenter;
    protected MenuItem deleteItem;
    protected MenuItem cancelItem;
    protected CheckBox checkAll;
    protected RelativeLayout bottomLayout;
    protected RelativeLayout downloadMoreLayout;
    protected List<T> items = new ArrayList<>();
    /**
     * Ids of rows dropped from items when a 10008 message reports a successful delete, compared
     * with contains against getItemId.
     */
    protected List<Long> selectedIds = new ArrayList<>();
    protected long userProductId;
    protected long courseId;
    protected long subjectId;
    protected long productId;
    protected  boolean isXuanXiuKe;
    protected VideoList videoList;
    protected T currentItem;
    /**
     * Set from getVideoPosition each time a 10005 message arrives and sent to playVideo as
     * video_position.
     */
    protected int videoPosition;
    protected EmptyView emptyView;
    private RecyclerView recyclerView;
    private LinearLayout checkAllLayout;
    private Button deleteButton;
    private ImageView downloadStateImage;
    private TextView downloadStateText;
    private  String courseName;
    public abstract void setSelected(T item, boolean isChecked);
    public abstract boolean isSelected(T item);
    public abstract List<T> getJuniors(T item);
    public abstract List<T> getElders(T item);
    public abstract long getItemId(T item);
    public abstract T getParent(T item);
    public abstract  List<T>  getChildren(T item);
    /**
     * Receives a bundle holding the VideoList under video_list and the index under video_position.
     */
    public abstract void playVideo(Bundle bundle);
    /**
     * Called right after videoList is replaced, so an implementation can look up the position in
     * the new list.
     */
    protected abstract int getVideoPosition();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userProductId= getIntent().getExtras().getLong("user_product_id");
        productId= getIntent().getExtras().getLong(PRODUCT_ID_KEY);
        courseId= getIntent().getExtras().getLong("course_id");
        subjectId=getIntent().getExtras().getLong(LEARNING_SUBJECT_ID_KEY);
        courseName= getIntent().getExtras().getString(COURSE_NAME_KEY);
        isXuanXiuKe=getIntent().getExtras().getBoolean("isXuanXiuKe",false);
        // initViews registers the leaf-click listener on adapter, so the subclass must have set
        // adapter before this point.
        initViews();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared each time this page comes to the foreground.
        PlayerConfig.isFromPush = false;
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_downloaded_course;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_downloadmanager, menu);
        // deleteItem and cancelItem exist only after this runs; onOptionsItemSelected, the 10008
        // branch and showEmptyState all use them.
        deleteItem = menu.findItem(R.id.item_del);//编辑
        cancelItem = menu.findItem(R.id.item_cancel);//取消
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_cancel) {//编辑模式下的取消
            // Cancel leaves edit mode and restores download-more to its clickable state with its
            // normal icon and green text.
            adapter.setEditMode(false);
            cancelItem.setVisible(false);
            deleteItem.setVisible(true);
            bottomLayout.setVisibility(View.GONE);
            checkAllLayout.setVisibility(View.GONE);
            downloadMoreLayout.setClickable(true);
            downloadStateImage.setImageResource(R.drawable.icon_xiazaigengduo);
            downloadStateText.setTextColor(getResources().getColor(R.color.green1));

        } else if (item.getItemId() == R.id.item_del) {//编辑
            // Edit mode shows the bottom bar and select-all row and disables download-more,
            // greying out its icon and text.
            adapter.setEditMode(true);
            cancelItem.setVisible(true);
            deleteItem.setVisible(false);
            bottomLayout.setVisibility(View.VISIBLE);
            checkAllLayout.setVisibility(View.VISIBLE);
            downloadMoreLayout.setClickable(false);
            downloadStateText.setTextColor(getResources().getColor(R.color.gray3));
            downloadStateImage.setImageResource(R.drawable.icon_download_more_null);
        }
        // Rebinds all rows so they follow the adapter's new edit mode.
        adapter.notifyDataSetChanged();
        return super.onOptionsItemSelected(item);
    }
    private void initViews() {
        // The course name is used as the title as it is, without the "--" split the course page
        // applies to product names.
        getCommonPperation().setTitle(courseName);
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
        // With no item animator, refreshes after setItems redraw without animation.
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
        switch (message.what) {
            // Replaces items with the loaded list; the empty view is shown for an empty list and
            // is not hidden again here.
            case 10009:
                items = (List<T>) message.obj;
                adapter.setItems(items);
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 10005:
                // message.obj must be a VideoList for this cast to succeed.
                videoList = (VideoList) message.obj;
                videoPosition=getVideoPosition();
                Bundle bundle = new Bundle();
                bundle.putSerializable("video_list", videoList);
                bundle.putInt("video_position", videoPosition);
                playVideo(bundle);
                break;
            case 10008:
                hideLoading();
                // message.obj is the Boolean delete result; a null obj would fail on unboxing.
                if ((boolean) message.obj) {
                    getCommonPperation().showToast(getString(R.string.del_success));
                    // Removing through the iterator drops rows while walking items without a
                    // ConcurrentModificationException.
                    Iterator<T> it=items.iterator();
                    while(it.hasNext()){
                        T courseCatalog=it.next();
                        if (selectedIds.contains(getItemId(courseCatalog))) {
                            it.remove();
                        }
                    }
                    adapter.setItems(items);
                    // Once nothing is left, edit mode is closed and the page returns to its
                    // non-edit look with the empty view showing.
                    if (items.size() == 0) {
                        bottomLayout.setVisibility(View.GONE);
                        checkAllLayout.setVisibility(View.GONE);
                        downloadMoreLayout.setClickable(true);
                        downloadStateImage.setImageResource(R.drawable.icon_xiazaigengduo);
                        downloadStateText.setTextColor(getResources().getColor(R.color.green1));
                        cancelItem.setVisible(false);
                        deleteItem.setVisible(true);
                        adapter.setEditMode(false);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On failure, items and the selection stay as they were.
                    getCommonPperation().showToast(getString(R.string.del_fail));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the label clicks the checkbox, which flips it and runs the check_all branch
        // below through its OnClickListener.
        if(v.getId()==R.id.txt){
            checkAll.performClick();
        } else if(v.getId()==R.id.check_all) {
                // By the time this branch runs the checkbox has already flipped, so isChecked
                // gives the new state, which is applied to every item.
                for (T courseNode : items) {
                    setSelected(courseNode, checkAll.isChecked());
                }
                adapter.notifyDataSetChanged();
        }else if(v.getId()==R.id.btnDel) {
        }
    }
    /**
     * Closes edit mode and restores download-more to its normal look, leaving emptyView unchanged.
     */
    protected void showEmptyState() {
        bottomLayout.setVisibility(View.GONE);
        checkAllLayout.setVisibility(View.GONE);
        cancelItem.setVisible(false);
        deleteItem.setVisible(true);
        adapter.setEditMode(false);
        downloadMoreLayout.setClickable(true);
        downloadStateImage.setImageResource(R.drawable.icon_xiazaigengduo);
        downloadStateText.setTextColor(getResources().getColor(R.color.green1));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and drops the reference so the finished activity is no longer its
        // view; the null check covers a subclass that never created one.
        if(presenter!=null){
            presenter.detachView();
            presenter=null;
        }
    }
    @Override
    public void onCheckChanged(boolean isChecked, T  item) {
        if (!isChecked) {
            checkAll.setChecked(false);
        }
        if(getChildren(item)!=null&&getChildren(item).size()>0){
            //如果是父节点
            updateEldersSelection(item, isChecked);//更新子节点选中状态
        }else{
            //如果是子节点
            setItemSelected(item,isChecked);
        }
        if(!isChecked){//不选中
            updateJuniorsSelection(item, isChecked);
        }
        if (isAllSiblingsSelected(item)) {
            updateJuniorsSelection(item, isChecked);
        } //全部同级接点都选中，更新父节点
        updateCheckAll();
        adapter.setItems(items);
    }
    /**
     * Select-all ends checked only when every item is selected, including when items is empty.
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
     * Checking selects a getJuniors node's match only if every one of its children, matched in
     * items, is selected; a null child list selects it outright and an empty one passes. A single
     * unselected child breaks out of the scan of items for that junior, and unchecking clears each
     * match unconditionally.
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
     * Sets the item and the first items entry matching each getElders node; getElders must return
     * a list here, not null.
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
     * Acts on the first items entry with the same id, so the change lands on the listed object; a
     * null or unmatched item changes nothing.
     */
    private void setItemSelected( T item ,boolean isChecked) {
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
     * Unlike the course page, this reads the selection of the matched entry in items. A null item
     * or one with no parent gives false; siblings with no match in items are skipped, and an empty
     * sibling list gives true.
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
                            if (!isSelected(courseNode)) {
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

}
