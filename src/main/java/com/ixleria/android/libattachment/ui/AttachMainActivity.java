/*
 * Shows one product's attachment tree, lets the user open folders, preview finished files and
 * queue downloads one at a time or in a batch. onCreate reads the product id and course type from
 * the intent, builds the views, asks AttachmentPresenter for the root list, and registers as a
 * DownLoadManager listener. The result comes back through handleMessage and becomes an
 * AttachmentListAdapter, which owns folder navigation and selection. Taps and checks on the
 * adapter's rows call back into this activity, which builds download tasks and hands them to
 * DownLoadManager. Download callbacks and RxBus message 1018 then push state changes back into the
 * adapter.
 */
package com.ixleria.android.libattachment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Works with two row classes: top-level ResourcesBean and nested ChildrenBean. Every method that
 * takes an item checks for ResourcesBean and casts anything else to ChildrenBean, so any third
 * type would throw ClassCastException.
 */
public class AttachMainActivity extends BaseActivity implements BaseView, AttachmentListAdapter.ItemCheckListener,
        AttachmentListAdapter.ItemActionListener,DownLoadListener2{

    private TextView titleView;
    private RelativeLayout editLayout;
    private TextView editTitle;
    private LinearLayout bottomLayout;
    private TextView selectInfoText;
    private RecyclerView attachList;
    private AttachmentListAdapter adapter;
    /**
     * Created and attached in loadAttachments. Its result reaches this activity through
     * handleMessage, not as a return value.
     */
    private AttachmentPresenter presenter;
    private RelativeLayout emptyLayout;
    private Toolbar toolbar;

    /**
     * The root of the tree is requested with parentId 0 and parentKey "0". Neither field is
     * reassigned, so folder navigation happens inside the adapter rather than by new requests.
     */
    private long parentId = 0;
    private String parentKey = "0";
    private long productId;
    /**
     * Null until onCreateOptionsMenu runs. showAttachments may finish before the menu exists,
     * which is why it null-checks this field.
     */
    private MenuItem multiChooseItem;
    /**
     * True while multi-select is active. Item taps are ignored and every toolbar option is
     * swallowed until cancel, confirm or back clears it.
     */
    private boolean editMode;
    /**
     * Overwritten in initIntentParams by an extra that may be absent, so it can become null. Task
     * builders therefore handle both null and "".
     */
    private String courseType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: productId must be read before loadAttachments sends it, and the views
        // must exist before showAttachments touches attachList and emptyLayout.
        initIntentParams();
        initViews();
        loadAttachments();
        // Paired with removeListener in onDestroy, so download callbacks stop reaching this
        // activity once it is destroyed.
        DownLoadManager.getInstance(getApplicationContext()).addListener(this);
        subscribeMessages();
    }

    private void subscribeMessages() {
        try {
            // Each subscription's Disposable is handed to addSubscrebe at subscribe time. Results
            // are observed on the main thread because the handler touches the adapter.
            RxBus.getInstance().toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Message>() {
                        @Override
                        public void accept(Message message) throws Exception {
                            switch (message.what) {
                                // refresh the download states of the list
                                case 1018:
                                    // The adapter exists only after a non-empty list has loaded,
                                    // so a 1018 message arriving earlier is dropped.
                                    if (adapter != null) {
                                        adapter.loadDownloadInfo();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must mirror the addListener in onCreate, or the manager keeps calling
        // refreshDownloadItem on a finished activity.
        DownLoadManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.attach_activity_attach_main;
    }

    private void initIntentParams() {
        // Requires the launching intent to carry extras, since getExtras() is dereferenced
        // directly. A missing product id reads as 0 and a missing course type as null.
        productId = getIntent().getExtras().getLong("user_product_id");
        courseType = getIntent().getExtras().getString("course_type");

    }

    private void initViews() {
        // The toolbar's own title is blanked, and titleView carries the heading instead, so folder
        // names can be written there later.
        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.icon_back);
            toolbar.setTitle("");
        }
        titleView=(TextView)findViewById(R.id.txt_title);
        titleView.setText(R.string.attachment_download);

        attachList=(RecyclerView)findViewById(R.id.lv_attach);
        editLayout=(RelativeLayout)findViewById(R.id.edit_layout);
        bottomLayout=(LinearLayout)findViewById(R.id.bottom_layout);
        emptyLayout=(RelativeLayout)findViewById(R.id.layout_empty);

        editTitle=(TextView)findViewById(R.id.tv_edit_title);
        // Both edit-bar buttons and the confirm button route to onClick below, which tells them
        // apart by view id.
        editLayout.findViewById(R.id.tv_edit_cancel).setOnClickListener(this);
        editLayout.findViewById(R.id.tv_edit_select_all).setOnClickListener(this);

        bottomLayout.findViewById(R.id.btnConfim).setOnClickListener(this);
        selectInfoText=(TextView)bottomLayout.findViewById(R.id.txt_show);
        // Shows a zero count and zero size against the free space before any list has loaded.
        initSelectInfo();
    }

    private void showAttachments(List<AttachmentResponse.ObjBean.ResourcesBean> attachments) {
        // Closes the loading state opened in loadAttachments, whether the list turns out empty or
        // not.
        hideLoading();
        // A null or empty list shows the empty layout and blanks and unchecks the multi-choose
        // item, so multi-select cannot be used without rows.
        if(attachments!=null&&attachments.size()>0){
            // A fresh adapter is built for each result and given the current editMode, so rows
            // match the mode in force.
            adapter=new AttachmentListAdapter(attachments,productId);

            adapter.setActionListener(this);
            adapter.setCheckListener(this);
            adapter.setEditMode(editMode);

            attachList.setLayoutManager(new TryCatchLayoutManager(this));
            attachList.setAdapter(adapter);

            emptyLayout.setVisibility(View.GONE);
            if(multiChooseItem!=null)
                multiChooseItem.setCheckable(true);

        }else {
            emptyLayout.setVisibility(View.VISIBLE);
            if(multiChooseItem!=null) {
                multiChooseItem.setTitle("");
                multiChooseItem.setCheckable(false);
            }
        }
    }

    private void loadAttachments() {
        presenter=new AttachmentPresenter();
        presenter.attachView(this);
        showLoading();
        // Only starts the request. The list is delivered later as EventMessage 10040 in
        // handleMessage.
        presenter.loadAttachments(parentId,parentKey,productId,new HashMap<String, String>(),true);
    }

    @Override
    public <T> void onItemClick(T item) {
        if(item instanceof AttachmentResponse.ObjBean.ResourcesBean){
            AttachmentResponse.ObjBean.ResourcesBean data=(AttachmentResponse.ObjBean.ResourcesBean)item;
            // In edit mode a tap does nothing here; selection changes arrive through onItemChecked
            // instead.
            if(!editMode) {
                // Type 1 is treated as a folder. The adapter descends into it and the title
                // follows the folder name, which goUp later restores.
                if (data.getType() == 1) {
                    adapter.enterFolder(data);
                    titleView.setText(data.getName());
                } else {
                    // Only a COMPLETE download is opened. The extension decides between the image
                    // viewer and the document viewer.
                    if (data.getDownloadStateFromD() == DownLoadTaskState.COMPLETE.code) {

                        if (isImageFile(data.getFileExt())) {
                            /**
                             * 预览图片
                             */
                            Intent intent = new Intent(this, PreviewImageActivity.class);
                            intent.putExtra("path", data.getDownloadRootDirFromD());
                            intent.putExtra("productId", data.getProductIdFromD());
                            intent.putExtra("knowledgeId", data.getId());
                            intent.putExtra("bizType", data.getBizType());
                            startActivity(intent);
                        } else {
                            /**
                             * 预览文档
                             */
                            Intent intent = new Intent(this, PreviewAttachActivity.class);
                            intent.putExtra("title", data.getNameFromD());
                            // The raw size is converted to a long and formatted for display in the
                            // document viewer.
                            intent.putExtra("fileSize", StorageUtils.formatSize(Long.valueOf(data.getFileSize())));
                            intent.putExtra("path", data.getDownloadRootDirFromD());
                            intent.putExtra("productId", data.getProductIdFromD());
                            intent.putExtra("knowledgeId", data.getId());
                            intent.putExtra("bizType", data.getBizType());
                            startActivity(intent);
                        }

                    }
                    // A state of -1 or ERROR starts a download through the same path as the row's
                    // download button. Any other state, such as waiting or paused, leaves the tap
                    // with no action.
                    if (data.getDownloadStateFromD() == -1 || data.getDownloadStateFromD() == DownLoadTaskState.ERROR.code) {
                        onDownloadClick(item);
                    }
                }
            }
        }else {
            // Same handling as above for nested ChildrenBean rows.
            AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean data=(AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean)item;
            if(!editMode) {
                if (data.getType() == 1) {
                    adapter.enterFolder(data);
                    titleView.setText(data.getName());
                } else {
                    if (data.getDownloadStateFromD() == DownLoadTaskState.COMPLETE.code) {

                        if (isImageFile(data.getFileExt())) {
                            /**
                             * 预览图片
                             */
                            Intent intent = new Intent(this, PreviewImageActivity.class);
                            intent.putExtra("path", data.getDownloadRootDirFromD());
                            intent.putExtra("productId", data.getProductIdFromD());
                            intent.putExtra("knowledgeId", data.getId());
                            intent.putExtra("bizType", data.getBizType());
                            startActivity(intent);
                        } else {
                            /**
                             * 预览文档
                             */
                            Intent intent = new Intent(this, PreviewAttachActivity.class);
                            intent.putExtra("title", data.getNameFromD());
                            intent.putExtra("fileSize", StorageUtils.formatSize(Long.valueOf(data.getFileSize())));
                            intent.putExtra("path", data.getDownloadRootDirFromD());
                            intent.putExtra("productId", data.getProductIdFromD());
                            intent.putExtra("knowledgeId", data.getId());
                            intent.putExtra("bizType", data.getBizType());
                            startActivity(intent);
                        }

                    }

                    if (data.getDownloadStateFromD() == -1 || data.getDownloadStateFromD() == DownLoadTaskState.ERROR.code) {
                        onDownloadClick(item);
                    }
                }

            }
        }
    }


    /**
     * Matches by substring after lowercasing, so "PNG" and "Jpeg" count as images and "pdf" does
     * not. A null extension would throw on toLowerCase.
     */
    private boolean isImageFile(String fileExt){
        Log.d("=T="+AttachMainActivity.class.getSimpleName(),"isImageFile: "+fileExt);
        fileExt=fileExt.toLowerCase();
        return fileExt.contains("jpg")||fileExt.contains("png")||fileExt.contains("jpeg")||fileExt.contains("gif");
    }

    @Override
    public <T> void onDownloadClick(T item) {
        if(item instanceof AttachmentResponse.ObjBean.ResourcesBean){
            AttachmentResponse.ObjBean.ResourcesBean data=(AttachmentResponse.ObjBean.ResourcesBean)item;
            // The file name is built as name + "." + extension. The task uses this activity's
            // productId, not a per-item product id.
            startSingleDownload(data.getId(),productId,data.getBizType(),data.getName()+"."+data.getFileExt(),data.getDownloadUrl(),courseType,data.getFileSize());

        }else {
            AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean data=(AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean)item;
            startSingleDownload(data.getId(), productId, data.getBizType(), data.getName() + "." + data.getFileExt(), data.getDownloadUrl(), courseType, data.getFileSize());
        }
    }

    @Override
    public <T> void onItemChecked(T item, boolean selected) {
        if(adapter.isAllSelectedOrDownloaded()){
            if(bottomLayout.getVisibility()==View.VISIBLE){
            }
        }else if(bottomLayout.getVisibility()==View.VISIBLE){
        }
        // The selection summary is recomputed from the adapter's full selected list on every
        // toggle rather than adjusted by the single item.
        refreshSelectInfo();
    }

    @Override
    public void onBackPressed() {

        // Before any list has loaded there is nothing to unwind, so back just closes the screen.
        if(adapter==null){
            finish();
        } else{
            // Back first leaves edit mode and clears the selection, so the user stays in the
            // current folder.
            if(editMode){
                editMode=false;
                adapter.setEditMode(editMode);
                adapter.selectAll(false);
                editLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }else {
                // Outside edit mode back climbs one folder level. Only at the root does it close
                // the activity.
                if (adapter.canNavigateUp()) {
                    String parentName = adapter.goUp();
                    titleView.setText(parentName);
                } else {
                    finish();
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.attach_menu_download_manager, menu);
        // Kept so that showAttachments can enable or disable multi-select depending on whether
        // rows exist.
        multiChooseItem=menu.findItem(R.id.action_multi_choose);
        menu.findItem(R.id.action_more).setVisible(false);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While editing, every menu item including home is consumed without effect.
        if(editMode) return true;
        if (item.getItemId() == android.R.id.home) {
            // With no adapter, home falls through to the superclass handler.
            if (adapter != null) {
                if (adapter.canNavigateUp()) {
                    String parentName = adapter.goUp();
                    titleView.setText(parentName);
                    return true;
                } else {
                    finish();
                    return true;
                }
            }
        }else if (item.getItemId() == R.id.action_multi_choose) {
            // Multi-select needs an adapter; with none the tap is consumed and nothing changes.
            if(adapter==null) return true;
            editMode=true;
            adapter.setEditMode(editMode);
            editLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

            // The edit bar repeats the current folder title, and the counter is refreshed so it
            // reflects any selection carried over.
            editTitle.setText(titleView.getText());
            refreshSelectInfo();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnConfim) {
            // Confirm needs at least one selected item, otherwise only a tip toast is shown and
            // edit mode stays on.
            if(adapter.getSelectedItems().size()>0){
                addToDownloadQueue();

                // After queueing, edit mode is left and the selection cleared, then message 1023
                // is posted on RxBus for other subscribers.
                editMode=false;
                adapter.setEditMode(editMode);
                adapter.selectAll(false);
                editLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                Message msg=Message.obtain();
                msg.what= 1023;
                RxBus.getInstance().post(msg);
            }else{
                Toast.makeText(getApplicationContext(),R.string.attach_add_tip,Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_edit_cancel) {
            editMode=false;
            adapter.setEditMode(editMode);
            adapter.selectAll(false);
            editLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_edit_select_all) {
            // Select all changes the selection without going through onItemChecked, so the counter
            // must be refreshed here explicitly.
            adapter.selectAll(true);
            refreshSelectInfo();
        }
    }


    @Override
    public Context getContext() {
        // Gives the presenter this activity as its context.
        return this;
    }

    @Override
    public void toast(String message) {
        Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT)
                .show();

    }

    @Override
    public void handleMessage(EventMessage message) {
        // Only 10040 is handled, and its obj is assumed to be an AttachmentResponse whose
        // resources become the list.
        switch (message.what) {
            // attachment list loaded
            case 10040:
                showAttachments(((AttachmentResponse) message.obj).getObj().getResources());
                break;
            default:
                break;
        }
    }

    /**
     * 下载过程回调
     * ------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onWaiting(final IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        // Waiting, started, paused and error events all route through refreshDownloadItem.
        // Progress and speed events are ignored, so rows change only on state transitions.
        refreshDownloadItem(ixleriaDownLoadInfo);

    }

    @Override
    public void onStarted(final IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        refreshDownloadItem(ixleriaDownLoadInfo);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo ixleriaDownLoadInfo) {

    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo ixleriaDownLoadInfo, String s) {

    }

    @Override
    public void onDownloadPaused(final IxleriaDownLoadInfo info) {
        refreshDownloadItem(info);
    }

    @Override
    public void onDownloadCompleted(final IxleriaDownLoadInfo info) {
        // Unlike the other callbacks, completion stores the COMPLETE code in the info's priority
        // before passing it to the adapter.
        if(adapter!=null) {
            if (info.getProductType() == IxleriaDownLoadProductType.ZILIAO) {
                info.setPriority(DownLoadTaskState.COMPLETE.code);
                adapter.updateDownloadInfo(info);
            }
        }
    }

    @Override
    public void onDownloadError(final IxleriaDownLoadInfo info, IxleriaDownloadException e) {
        refreshDownloadItem(info);

    }

    private void refreshDownloadItem(IxleriaDownLoadInfo info) {
        if(adapter!=null) {
            // Only events for the ZILIAO product type reach the adapter. Downloads of other
            // product types are ignored.
            if (info.getProductType() == IxleriaDownLoadProductType.ZILIAO) {
                adapter.updateDownloadInfo(info);
            }
        }
    }


    protected void initSelectInfo() {
        String sdSizeFormatTemple = getString(R.string.attach_select_count_and_space);
        // The template takes three values: selected count, selected size and free storage. Here
        // the first two are 0.
        String sdSizeFormat=String.format(sdSizeFormatTemple, 0,StorageUtils.formatSize(0), StorageUtils.formatSize(StorageUtils.getAvailableSize()));
        selectInfoText.setText(sdSizeFormat);
    }

    private void refreshSelectInfo(){
        int selectCount=0;
        long totalSize=0;
        // A selected folder adds its getChildrenSize to the count and its recursive size. A file
        // adds 1 and its own size. For example, a folder holding a 100-byte file and a subfolder
        // with a 50-byte file, plus a separately selected 20-byte file, gives a size of 170.
        for(Object object:adapter.getSelectedItems()){
            if(object instanceof AttachmentResponse.ObjBean.ResourcesBean) {
                AttachmentResponse.ObjBean.ResourcesBean attach = (AttachmentResponse.ObjBean.ResourcesBean) object;
                if (attach.getType() == 1) {
                    selectCount += attach.getChildrenSize();
                    totalSize += calculateSize(attach);
                } else {
                    selectCount++;
                    totalSize += Long.valueOf(attach.getFileSize());
                }
            }else {
                AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean attach = (AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) object;
                if (attach.getType() == 1) {
                    selectCount += attach.getChildrenSize();
                    totalSize +=calculateSize(attach);
                } else {
                    selectCount++;
                    totalSize+=Long.valueOf(attach.getFileSize());
                }

            }
        }


        String sdSizeFormatTemple = getString(R.string.attach_select_count_and_space);
        String sdSizeFormat=String.format(sdSizeFormatTemple, selectCount,StorageUtils.formatSize(totalSize), StorageUtils.formatSize(StorageUtils.getAvailableSize()));
        selectInfoText.setText(sdSizeFormat);
    }

    /**
     * 计算文件夹文件大小
     */
    private long calculateSize(Object attach){
        // Recurses through any depth of type-1 children and sums only file sizes. A folder with an
        // empty children list contributes 0.
        long totalSize=0;
        List<AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean> childrenList;
        if(attach instanceof AttachmentResponse.ObjBean.ResourcesBean) {
             childrenList=((AttachmentResponse.ObjBean.ResourcesBean) attach).getChildren();
        }else {
             childrenList=((AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) attach).getChildren();
        }
        for(AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean child:childrenList){
            if(child.getType()==1){
                totalSize+=calculateSize(child);
            }else {
                totalSize +=Long.valueOf(child.getFileSize());
            }
        }

        return totalSize;
    }

    /**
     * 添加到下载队列
     */
    private void addToDownloadQueue() {

        // When the Wi-Fi-only preference is on and Wi-Fi is not ready, a dialog explains why and
        // nothing is queued.
        if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
            DialogManger.showPromptDialog(AttachMainActivity.this, getString(R.string.only_wifi_can_download), getString(R.string.dialog_know));
            return;
        }
        // The toast is shown before duplicates are filtered, so it still appears when every
        // selected item is already known.
        IxleriaApp.toast("已添加到下载队列");
        List<IxleriaDownLoadInfo> ixleriaDownLoadInfoList=new ArrayList<>();

        // Selected folders are expanded recursively into their files, so only files become tasks.
        List<Object> selectedItems = adapter.getSelectedItems();
        for(Object selectedItem:selectedItems){
            if(selectedItem instanceof AttachmentResponse.ObjBean.ResourcesBean){
                AttachmentResponse.ObjBean.ResourcesBean data=(AttachmentResponse.ObjBean.ResourcesBean)selectedItem;
                if(data.getType()==1){
                    collectChildDownloadInfo(data.getChildren(),ixleriaDownLoadInfoList);
                }else {
                    collectDownloadInfo(data,ixleriaDownLoadInfoList);
                }
            }else {
                AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean data=(AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean)selectedItem;
                if(data.getType()==1){
                    collectChildDownloadInfo(data.getChildren(),ixleriaDownLoadInfoList);
                }else {
                    collectDownloadInfo(data,ixleriaDownLoadInfoList);
                }
            }
        }

        /**
         * 过滤已经下载过的
        */

        List<Long> downloadedIds = new ArrayList<>();
        // Any task whose id already exists in DownLoadDao for this user and product is dropped.
        // For example, if ids 5, 6 and 7 are selected and 6 is stored, only 5 and 7 are queued.
        List<IxleriaDownLoadInfo> downloadedList = DownLoadDao.queryDownLoadInfos(AppPrefs.getUserId(), productId);
        for (IxleriaDownLoadInfo item : downloadedList){
            downloadedIds.add(item.getTaskId());
        }
        for(Iterator<IxleriaDownLoadInfo> iterator=ixleriaDownLoadInfoList.iterator();iterator.hasNext();){
            IxleriaDownLoadInfo tasks=iterator.next();
            if(downloadedIds.contains(tasks.getTaskId())){
                iterator.remove();
            }
        }

        // Tasks are written to the database first and then handed to the manager, the same order
        // startSingleDownload uses.
        DownLoadManager.getInstance(getApplicationContext()).addTasksToDb(ixleriaDownLoadInfoList, IxleriaDownLoadProductType.ZILIAO, getApplicationContext());
        DownLoadManager.getInstance(getApplicationContext()).addTasks(ixleriaDownLoadInfoList);



    }

    /**
     * Builds one task per file, keyed by the item id, which the duplicate filter in
     * addToDownloadQueue compares against.
     */
    private void collectDownloadInfo(Object selectedItem, List<IxleriaDownLoadInfo> ixleriaDownLoadInfoList) {
        if(selectedItem instanceof AttachmentResponse.ObjBean.ResourcesBean){
            AttachmentResponse.ObjBean.ResourcesBean data=(AttachmentResponse.ObjBean.ResourcesBean)selectedItem;
            IxleriaDownLoadInfo tasks = new IxleriaDownLoadInfo(data.getId());
            tasks.setUrl(AppPrefs.getUserId());
            tasks.setTotalSize(productId);
            tasks.setCompletedSize(data.getBizType());
            tasks.setName(data.getName() + "." + data.getFileExt());
            tasks.setSubject(data.getDownloadUrl());
            tasks.setCategory(AppPrefs.getAttachDownloadRootPath());
            // A null course type stays null and "" is turned into null; any other value is kept.
            if (courseType == null) {
                tasks.setCourseType(courseType);
            } else {
                tasks.setCourseType(courseType.equals("") ? null : courseType);
            }
            tasks.setDuration(data.getFileSize());
            tasks.setProductType(IxleriaDownLoadProductType.ZILIAO);

            ixleriaDownLoadInfoList.add(tasks);

        }else {
            AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean data=(AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean)selectedItem;
            IxleriaDownLoadInfo tasks = new IxleriaDownLoadInfo(data.getId());
            tasks.setUrl(AppPrefs.getUserId());
            tasks.setTotalSize(productId);
            tasks.setCompletedSize(data.getBizType());
            tasks.setName(data.getName() + "." + data.getFileExt());
            tasks.setSubject(data.getDownloadUrl());
            tasks.setCategory(AppPrefs.getAttachDownloadRootPath());
            if (courseType == null) {
                tasks.setCourseType(courseType);
            } else {
                tasks.setCourseType(courseType.equals("") ? null : courseType);
            }
            tasks.setDuration(data.getFileSize());
            tasks.setProductType(IxleriaDownLoadProductType.ZILIAO);

            ixleriaDownLoadInfoList.add(tasks);

        }
    }

    /**
     * Walks nested folders depth-first and appends every file to the shared list in tree order.
     */
    private void collectChildDownloadInfo(List<AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean> children, List<IxleriaDownLoadInfo> ixleriaDownLoadInfoList) {
        for(AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean child:children){
            if(child.getType()==1){
                collectChildDownloadInfo(child.getChildren(),ixleriaDownLoadInfoList);
            }else {
                collectDownloadInfo(child,ixleriaDownLoadInfoList);
            }
        }
    }

    /**
     * Queues exactly one task with the same field layout as collectDownloadInfo, but without the
     * duplicate check used for batches.
     */
    private void startSingleDownload(long knowledgeId, long productId, long bizType, String name, String downloadUrl, String courseType, long fileSize) {
        if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
            DialogManger.showPromptDialog(AttachMainActivity.this, getString(R.string.only_wifi_can_download), getString(R.string.dialog_know));
            return;
        }

        // The knowledge id becomes the task id, which download callbacks carry back when the
        // adapter updates the row.
        IxleriaDownLoadInfo tasks = new IxleriaDownLoadInfo(knowledgeId);
        tasks.setUrl(AppPrefs.getUserId());
        tasks.setTotalSize(productId);
        tasks.setCompletedSize(bizType);
        tasks.setName(name);
        tasks.setSubject(downloadUrl);
        tasks.setCategory(AppPrefs.getAttachDownloadRootPath());
        if (courseType == null) {
            tasks.setCourseType(courseType);
        } else {
            tasks.setCourseType(courseType.equals("") ? null : courseType);
        }
        tasks.setDuration(fileSize);
        tasks.setProductType(IxleriaDownLoadProductType.ZILIAO);

        final List<IxleriaDownLoadInfo> ixleriaDownLoadInfoList = new ArrayList<>();
        ixleriaDownLoadInfoList.add(tasks);
        DownLoadManager.getInstance(getApplicationContext()).addTasksToDb(ixleriaDownLoadInfoList, IxleriaDownLoadProductType.ZILIAO, getApplicationContext());
        DownLoadManager.getInstance(getApplicationContext()).addTasks(ixleriaDownLoadInfoList);



    }

}
