/*
 * Shows the download queue as one mixed list of IxleriaDownLoadInfo rows, DownloadTask rows and
 * DownloadGroup headers, and lets the user start or pause everything, pause or resume a single
 * row, select and delete rows, and send feedback about a row. onCreate registers with
 * DownLoadManager and the RxBus. onActivityCreated builds the views and asks a
 * DownloadListPresenter to load, and the loaded list comes back through handleMessage. Progress,
 * error and completion callbacks from DownLoadManager then update matching rows in place. The
 * shared state is downloadsRunning, which drives the start/pause control, adapter.selectionMode,
 * which blocks row clicks and start/pause during edit mode, and scrolling, which suppresses row
 * refreshes.
 */
package com.ixleria.android.download.downloadmanager.downloadqueue;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.download.DownloadTask;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.listener.SwipeListener;
import com.ixleria.android.download.adapter.DownloadAdapter;
import com.ixleria.android.download.adapter.DownloadGroup;
import com.ixleria.android.download.adapter.DownloadListPresenter;
import com.ixleria.android.download.adapter.DownloadPresenter;
import com.ixleria.android.download.downloadmanager.DownLoadManagerActivity;
import com.ixleria.android.feedback.FeedBackCourseType;
import com.ixleria.android.feedback.FeedBackErrorType;
import com.ixleria.android.feedback.FeedBackType;
import com.ixleria.android.feedback.FeedbackSender;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ui.ActionSheetDialog;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.SwipeLayout;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.utils.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Acts as the adapter's click, swipe, selection and callback listener, the presenter's view and
 * the download manager's listener. adapter.getItems() is a list of Object, so every pass over it
 * dispatches on instanceof and leaves any other type, such as DownloadGroup headers, alone.
 */
public class DownLoadQueueFragment extends BaseFragment implements CheckChangeListener<IxleriaDownLoadInfo>,SwipeListener,
        DownloadAdapter.AdapterCallback,DownloadAdapter.ItemClickListener,BaseView,EmptyView.OnViewClickListener,DownLoadListener2
{
    /**
     * True when the control reads "pause all". updateStartPauseButton sets it from the queue, a
     * start/pause tap flips it, and onItemClick clears it once nothing is queued or downloading.
     * exitEditMode and setEditMode read it to restore the icon.
     */
    private boolean downloadsRunning;
    private DownloadPresenter presenter;
    private RecyclerView recyclerView;
    private DownloadAdapter adapter;
    private CheckBox checkAll;
    private EmptyView emptyView;
    private LinearLayout selectAllLayout;
    private RelativeLayout topLayout;
    private Button deleteButton;
    private LinearLayout startPauseLayout;
    private ImageView stateImage;
    private TextView stateText;
    /**
     * Tracks whether the RecyclerView is moving. While it is true, refreshItem returns before
     * touching any row.
     */
    private boolean scrolling;
    /**
     * Kept between errors so a later error replaces the text of the existing toast instead of
     * creating another one.
     */
    private Toast toast;
    public int state = 2;
    /**
     * Once the 9708 error code has been seen, onDownloadError shows no further prompts or toasts
     * for the life of this instance.
     */
    private boolean sidInvalid = false;


    public static DownLoadQueueFragment newInstance(){
        DownLoadQueueFragment fragment = new DownLoadQueueFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with removeListener in onDestroy. Callbacks can arrive before onActivityCreated
        // has built the adapter, which is why every callback checks the adapter for null.
        DownLoadManager.getInstance(getActivity()).addListener(this);
        // The subscription's handler calls the presenter, which is only created in loadData.
        subscribeMessages();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download_queue_fragment_layout,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs first because the presenter's reply is applied in handleMessage through
        // the adapter and views that initViews creates.
        initViews();
        loadData();
    }

    /**
     * Uses getView(), so it needs onCreateView to have run. The adapter starts with null items,
     * and methods that read the items check for null until handleMessage supplies a list.
     */
    private void initViews(){
        deleteButton = (Button) getView().findViewById(R.id.btnDel);
        deleteButton.setOnClickListener(this);
        checkAll = (CheckBox) getView().findViewById(R.id.check_all);
        checkAll.setOnClickListener(this);
        stateImage = (ImageView) getView().findViewById(R.id.img_download_state);
        stateText = (TextView) getView().findViewById(R.id.txt_download_state);
        startPauseLayout = (LinearLayout) getView().findViewById(R.id.layout_start_pause);
        startPauseLayout.setOnClickListener(this);
        emptyView = (EmptyView) getView().findViewById(R.id.empty_view);
        emptyView.setOnViewClickListener(this);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DownloadAdapter(getActivity(),null);
        adapter.setClickListener(this);
        adapter.setCallback(this);
        adapter.setSelectListener(this);
        adapter.setSwipeListener(this);
        recyclerView.setAdapter(adapter);
        // Anything other than SCROLL_STATE_IDLE, including dragging and settling, counts as
        // scrolling.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    scrolling = false;
                }else {
                    scrolling = true;
                }
            }
        });
        selectAllLayout = (LinearLayout) getView().findViewById(R.id.layout_select_all);
        topLayout = (RelativeLayout) getView().findViewById(R.id.top_layout);
        // Sets the initial label before any rows are loaded, from the queue and the DAO alone.
        updateStartPauseButton();
    }

    /**
     * "Pause all" shows whenever the queue holds anything or the DAO reports an active download.
     * For example, an empty queue with one download still running gives "pause all" and
     * downloadsRunning true. onDataChanged calls this too.
     */
    private void updateStartPauseButton(){
        boolean isEmpty = DownloadQueue.getInstance().isEmpty();
        boolean isDownloading = DownLoadDao.isDownloading();
        if (isEmpty && !isDownloading){
            downloadsRunning = false;
            stateImage.setImageResource(R.drawable.icon_quanbukaishi);
            stateText.setText(getString(R.string.all_start));
        }else {
            stateImage.setImageResource(R.drawable.icon_quanbuzanting);
            stateText.setText(getString(R.string.all_pause));
            downloadsRunning = true;
        }
    }

    private void loadData(){
        // The loading indicator is hidden again when the 10010 message arrives in handleMessage.
        showLoading();
        presenter = new DownloadListPresenter();
        presenter.attachView(this);
        // The presenter answers through handleMessage rather than by a return value.
        presenter.loadDownloads(AppPrefs.getUserId(),false);
    }

    @Override
    public void onCheckChanged(boolean checked, IxleriaDownLoadInfo data) {
        onDeselectAll();
    }


    public void setAllChecked(boolean checked){
        checkAll.setChecked(checked);
    }

    /**
     * Returns silently until the view, adapter and item list all exist. The non-empty branch never
     * shows the delete button, which only appears in edit mode through setEditMode.
     */
    public void updateEmptyState() {
        if (adapter==null||adapter.getItems()==null||getView()==null){
            return ;
        }
        if (adapter.getItems().size()==0){
            emptyView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            startPauseLayout.setVisibility(View.GONE);
            getView().findViewById(R.id.line).setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            startPauseLayout.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears both the selection mode and the selection flags, then restores the start/pause label
     * from downloadsRunning.
     */
    public void exitEditMode() {

        if (adapter==null){
            return ;
        }
        adapter.selectionMode = false;
        // Flags are cleared before onDeselectAll recomputes the box, so a list with rows ends up
        // unchecked. A list with no info or task rows leaves the box checked, because the loop
        // finds nothing unselected.
        adapter.clearSelection();
        onDeselectAll();
        selectAllLayout.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.GONE);

        stateText.setTextColor(getResources().getColor(R.color.gray3));
        adapter.refreshIfIdle();
        stateText.setTextColor(getResources().getColor(R.color.green2));
        if (downloadsRunning){
            stateImage.setImageResource(R.drawable.icon_quanbuzanting);
            stateText.setText(getString(R.string.all_pause));
        }else {
            stateImage.setImageResource(R.drawable.icon_quanbukaishi);
            stateText.setText(getString(R.string.all_start));
        }
    }

    /**
     * Unlike exitEditMode, keeps each row's selected flag and leaves the start/pause icon and
     * colour as they are.
     */
    public void hideEditBar(){

        if (adapter==null){
            return ;
        }
        adapter.selectionMode = false;
        adapter.refreshIfIdle();
        deleteButton.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void toast(String msg) {
        IxleriaApp.toast(msg);
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what){
            case 10008:
                presenter.loadDownloads(AppPrefs.getUserId(),false);
                break;
            case 10010:
                hideLoading();
                List<Object> downloadInfo = (List<Object>) message.obj;
                adapter.setItems(downloadInfo);
                if(isVisible()){
                    if(downloadInfo!=null && downloadInfo.size()>0){
                        ((DownLoadManagerActivity)getActivity()).showDeleteMenu();
                    }else {
                        ((DownLoadManagerActivity)getActivity()).hideEditMenu();
                    }
                }
                updateEmptyState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){

            if (adapter!=null&&adapter.getItems()!=null&&adapter.getItems().size()>0&&getActivity()!=null){
                ((DownLoadManagerActivity)getActivity()).showDeleteMenu();
            }else {
                ((DownLoadManagerActivity)getActivity()).hideEditMenu();
            }

            setEditMode(false);
        }

        if (selectAllLayout==null||adapter==null){
            return ;
        }

        setEditMode(false);

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()){
            case R.id.btn:
                getActivity().finish();
                Message message = new Message();
                message.what = 1011;
                RxBus.getDefault().post(message);
                break;
        }
    }

    /**
     * Checks run in order: network, free storage, then the Wi-Fi-only preference, which applies
     * only when getIsLiantongFree is false and Wi-Fi is not ready. The first failure shows its
     * message and returns false. True means all three passed.
     */
    private boolean canDownload(){
        if (!AppUtils.isNetworkConnected()) {
            IxleriaApp.toast(getString(R.string.net_error));
            return false;
        } else if (!StorageUtils.hasFreeSpace()) {
            IxleriaApp.toast(getString(R.string.no_cache_space));
            return false;
        }else if(!AppPrefs.getIsLiantongFree() && AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()){
            DialogManger.showPromptDialog(getActivity(), getString(R.string.only_wifi_can_download), getString(R.string.dialog_know));
            return false;
        }else {
            return true;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt:
                checkAll.setChecked(!checkAll.isChecked());
            case R.id.check_all:
                selectAll(checkAll.isChecked());
                break;
            case R.id.btnDel:
                deleteSelected();
                break;
            case R.id.layout_start_pause:
                if (!adapter.selectionMode){
                    if(downloadsRunning){
                        pauseAll();
                        stateImage.setImageResource(R.drawable.icon_quanbukaishi);
                        stateText.setText(getString(R.string.all_start));

                    }else {
                        startAll();
                        stateImage.setImageResource(R.drawable.icon_quanbuzanting);
                        stateText.setText(getString(R.string.all_pause));
                    }
                    downloadsRunning = !downloadsRunning;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first pass only collects the selected rows, to learn whether anything is selected and to
     * keep lists for the presenter. Rows leave the adapter only after the user confirms.
     */
    private void deleteSelected(){
        if(adapter==null||adapter.getItems()==null){
            return;
        }

        final List<IxleriaDownLoadInfo> zilliaoInfos = new ArrayList<>();
        final List<IxleriaDownLoadInfo> downloadInfos = new ArrayList<>();
        final List<DownloadTask> tasks = new ArrayList<>();
        for (Object object:adapter.getItems()){
            if (object instanceof DownloadTask){
                DownloadTask task = (DownloadTask) object;
                if (task.isSelected()){
                    tasks.add(task);
                }
            }else if(object instanceof IxleriaDownLoadInfo){
                IxleriaDownLoadInfo downLoadInfo = (IxleriaDownLoadInfo) object;
                if (downLoadInfo.selected){
                    // Selected ZILIAO rows get their category set to the temp file path and are
                    // later sent to updateSavePath, not removeDownloads.
                    if (downLoadInfo.getProductType()== IxleriaDownLoadProductType.ZILIAO){
                        downLoadInfo.setCategory(FileUtils.getTempFilePath(downLoadInfo));
                        zilliaoInfos.add(downLoadInfo);
                    }else {
                        downloadInfos.add(downLoadInfo);
                    }
                }
            }
        }


        if (downloadInfos.size()==0&&zilliaoInfos.size()==0&&tasks.size()==0){
            // The toast asks the user to select files to delete. No dialog is shown in this case.
            toast("请选择要删除的文件");

        }else {
            NormalDialog dialog = new NormalDialog.Builder()
                    .setMessage("确认要删除所选文件？")
                    .setMode(0)
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal goes through the iterator because the list is being changed
                            // while it is walked, and a for-each loop would throw
                            // ConcurrentModificationException.
                            Iterator<Object> iterator = adapter.getItems().iterator();

                            while(iterator.hasNext()){
                                Object object = iterator.next();
                                if (object instanceof DownloadTask){
                                    DownloadTask task = (DownloadTask) object;
                                    if (task.isSelected()){
                                        DownloadQueue.getInstance().removeTask(task);
                                        iterator.remove();
                                    }
                                }else if(object instanceof IxleriaDownLoadInfo){
                                    IxleriaDownLoadInfo downLoadInfo = (IxleriaDownLoadInfo) object;
                                    if (downLoadInfo.selected){
                                        // ZILIAO rows are taken off the list without touching
                                        // DownloadQueue. This fragment never enqueues them.
                                        if (downLoadInfo.getProductType()== IxleriaDownLoadProductType.ZILIAO){
                                            downLoadInfo.setCategory(FileUtils.getTempFilePath(downLoadInfo));
                                            iterator.remove();
                                        }else {
                                            DownloadQueue.getInstance().removeInfo(downLoadInfo);
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                            updateEmptyState();

                            // exitEditMode clears the selection flags on the rows that remain,
                            // after the selected ones have been removed above.
                            exitEditMode();

                            if (zilliaoInfos.size()>0){
                                presenter.updateSavePath(zilliaoInfos);
                            }
                            if (downloadInfos.size()>0){
                                presenter.removeDownloads(downloadInfos);
                            }

                            // Task rows are removed in one batch through the adapter's
                            // imageLoader. A reload is requested here only when no info rows were
                            // deleted. When info rows were deleted, the presenter calls above are
                            // the only follow-up in this code.
                            if (tasks.size()>0){
                                adapter.imageLoader.removeTaskBatch(tasks);
                                if (zilliaoInfos.size()==0&&downloadInfos.size()==0){
                                    presenter.loadDownloads(AppPrefs.getUserId(),false);
                                }
                            }

                        }
                    })
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling empties the three lists that the confirm listener holds.
                            zilliaoInfos.clear();
                            tasks.clear();
                            downloadInfos.clear();
                        }
                    }).build(getContext());
            dialog.show();

        }
    }

    /**
     * Sets each row's selection flag and expanded state together. Info rows use taskId as the key
     * and task rows use liveId. DownloadGroup rows are left unchanged.
     */
    private void selectAll(boolean select){
        if(adapter==null||adapter.getItems()==null){
            return;
        }
        for (Object object:adapter.getItems()){
            if (object instanceof IxleriaDownLoadInfo){
                IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
                info.selected = select;
                adapter.setExpanded(info.getTaskId(),info.selected);
            }else  if (object instanceof DownloadTask){
                DownloadTask task = (DownloadTask) object;
                task.setSelected(select);
                adapter.setExpanded(task.getLiveId(),task.isSelected());
            }
        }
        adapter.refreshIfIdle();
    }


    /**
     * Marks every info row PAUSED and every task row with status 2. The tasks go to imageLoader in
     * one batch. Then the pause state is saved through the DAO, the presenter receives all info
     * rows, and DownloadQueue is emptied. The priorities are set before the presenter call, so it
     * sees the rows already paused.
     */
    private void pauseAll(){

        if(adapter==null||adapter.getItems()==null){
            return;
        }

        List<DownloadTask> tasks = new ArrayList<>();

        for (Object object:adapter.getItems()){
            if (!(object instanceof DownloadGroup)){
                if (object instanceof IxleriaDownLoadInfo){
                    IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
                    info.setPriority(DownLoadTaskState.PAUSED.code);

                    if (info.getProductType()==IxleriaDownLoadProductType.ZILIAO){
                    }
                }else if (object instanceof DownloadTask){
                    DownloadTask task = (DownloadTask) object;
                    task.setDownStatus(2);
                    tasks.add(task);
                }
            }
        }
        adapter.imageLoader.updateTaskState(tasks,2);
        adapter.refreshIfIdle();
        DownLoadDao.savePauseState();
        if(adapter!=null&&adapter.getItems()!=null){

            presenter.resumeDownloads(getDownloadInfos());
            DownloadQueue.getInstance().clear();
        }
    }

    /**
     * Returns with nothing changed when canDownload fails. Otherwise the DAO marks every info row
     * WAIT, including ones already STARTED, and the presenter gets the ZILIAO rows through
     * deleteDownloads before the list loop runs.
     */
    private void startAll(){
        if (!canDownload()){
            return;
        }
        List<IxleriaDownLoadInfo> infos = getDownloadInfos();
        if (infos.size()>0){
            DownLoadDao.updateState(infos,DownLoadTaskState.WAIT);
        }
        presenter.deleteDownloads(getZiliaoInfos());

        if(adapter==null||adapter.getItems()==null){
            return;
        }
        List<DownloadTask> tasks = new ArrayList<>();
        // For example, the list [group, A STARTED, B PAUSED, C ZILIAO PAUSED, task T] leaves A
        // untouched, sets B and C to WAIT, sets T to status 3, and enqueues only B and T.
        for (Object object:adapter.getItems()){
            if (!(object instanceof DownloadGroup)){
                if(object instanceof IxleriaDownLoadInfo){
                    IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
                    // A STARTED row is skipped so that a running download is not queued a second
                    // time.
                    if (info.getPriority()==DownLoadTaskState.STARTED.code){
                        continue;
                    }
                    info.setPriority(DownLoadTaskState.WAIT.code);

                    // ZILIAO items are not put into the download queue
                    if (info.getProductType()==IxleriaDownLoadProductType.ZILIAO){
                        continue;
                    }
                }else if(object instanceof DownloadTask){
                    DownloadTask task = (DownloadTask) object;
                    task.setDownStatus(3);
                    tasks.add(task);
                }

                // Reached by non-ZILIAO info rows and by task rows. Group headers never get here
                // because of the outer check.
                DownloadQueue.getInstance().enqueue(object);
            }
        }

        adapter.imageLoader.updateTaskState(tasks,3);
        adapter.refreshIfIdle();
    }

    /**
     * Every info row, ZILIAO included, in list order. Returns an empty list, never null, when
     * there are no items yet.
     */
    private List<IxleriaDownLoadInfo> getDownloadInfos(){
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        if(adapter==null||adapter.getItems()==null){
            return infos;
        }
        for (Object object:adapter.getItems()){
            if (object instanceof IxleriaDownLoadInfo){
                IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * The ZILIAO subset of getDownloadInfos, built the same way, and empty when there are no
     * items.
     */
    private List<IxleriaDownLoadInfo> getZiliaoInfos(){
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        if(adapter==null||adapter.getItems()==null){
            return infos;
        }
        for (Object object:adapter.getItems()){
            if (object instanceof IxleriaDownLoadInfo){
                IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
                if (info.getProductType()== IxleriaDownLoadProductType.ZILIAO){
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    @Override
    public void onSwipe(SwipeLayout layout, View button, final int position, final Object item) {
        if (button.getId()==R.id.btn_feedback){
            if(adapter!=null&&adapter.getItems()!=null&&position<adapter.getItems().size()){
                showFeedbackMenu(layout,position,adapter.getItems().get(position));
            }
        }
    }

    /**
     * Offers the first two labels of the downloadFeedBack array. Choice 0 sends feedback type 6
     * and any other choice sends 7. Both picking and cancelling call adapter.setPaused(false). Any
     * row that is not an info row is cast to DownloadTask, and an exception from that cast or from
     * sending is discarded.
     */
    private void showFeedbackMenu(final SwipeLayout layout, final int position, final Object item) {
        if(adapter==null||adapter.getItems()==null||position>=adapter.getItems().size()){
            return;
        }
        final String[] labels = getResources().getStringArray(R.array.downloadFeedBack);


        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.addMenuItem(labels[0]).addMenuItem(labels[1])
                .setMenuListener(new ActionSheetDialog.MenuListener() {
                    @Override
                    public void onItemSelected(int which, String label) {
                        try {
                            adapter.setPaused(false);
                            layout.close();
                            if (item instanceof IxleriaDownLoadInfo){
                                sendInfoFeedback((IxleriaDownLoadInfo) item, labels[which],which==0?6:7);
                            }else {
                                sendTaskFeedback((DownloadTask) item,labels[which],which==0?6:7);
                            }

                        }catch (Exception e){}
                    }

                    @Override
                    public void onCancel() {
                        adapter.setPaused(false);
                    }
                });
        dialog.show();
    }


    /**
     * Offline, it only toasts a connection-failed message. Otherwise the course type is IXLERIA
     * for IXLERIA products and SHARK for any other type. The node id is taskId, the product id is
     * getTotalSize and the error URL is getExtra.
     */
    private void sendInfoFeedback(IxleriaDownLoadInfo item, String desc, int type){
        if (!AppUtils.isNetworkConnected()){
            IxleriaApp.toast("网络连接失败，请稍后重试");
        }else {
            new FeedbackSender.FeedbackSenderBuilder()
                    .setCourseType(item.getProductType()== IxleriaDownLoadProductType.IXLERIA?
                            FeedBackCourseType.IXLERIA: FeedBackCourseType.SHARK)
                    .setErrorType(FeedBackErrorType.DOWNLOAD)
                    .setFeedbackDesc(desc)
                    .setFeedbackType(type)
                    .setNodeId(item.getTaskId())
                    .setProductId(item.getTotalSize())
                    .setType(FeedBackType.ACTIVE)
                    .setShowToast(true)
                    .setErrorUrl(item.getExtra())
                    .build()
                    .send();
        }
    }



    /**
     * Same flow as sendInfoFeedback, but no course type is set and the fields come from the task:
     * liveId as node, userProductId as product and path as error URL.
     */
    private void sendTaskFeedback(DownloadTask task, String desc,int type) {
        if (!AppUtils.isNetworkConnected()){
            IxleriaApp.toast("网络连接失败，请稍后重试");
        }else {
            new FeedbackSender.FeedbackSenderBuilder()
                    .setErrorType(FeedBackErrorType.DOWNLOAD)
                    .setFeedbackDesc(desc)
                    .setFeedbackType(type)
                    .setNodeId(task.getLiveId())
                    .setProductId(task.getUserProductId())
                    .setType(FeedBackType.ACTIVE)
                    .setShowToast(true)
                    .setErrorUrl(task.getPath())
                    .build()
                    .send();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter==null||adapter.selectionMode||position<0||position>=adapter.getItems().size()){
            return ;
        }
        Object object = adapter.getItems().get(position);
        if (object instanceof IxleriaDownLoadInfo){
            IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
            // WAIT or STARTED rows become PAUSED. A non-ZILIAO row is also dropped from the queue.
            // If that leaves nothing queued or downloading, downloadsRunning is cleared and the button
            // shows "start all".
            if(info.getPriority()==DownLoadTaskState.WAIT.code){
                info.setPriority(DownLoadTaskState.PAUSED.code);
                // Both branches call resumeDownload. Only the non-ZILIAO branch touches the queue,
                // since this fragment never enqueues ZILIAO rows.
                if (info.getProductType()==IxleriaDownLoadProductType.ZILIAO){
                    presenter.resumeDownload(info);
                }else {
                    presenter.resumeDownload(info);
                    DownloadQueue.getInstance().removeInfo(info);
                }
                boolean isEmpty = DownloadQueue.getInstance().isEmpty();
                boolean isDownloading = DownLoadDao.isDownloading();
                if (isEmpty && !isDownloading){
                    downloadsRunning = false;
                    stateImage.setImageResource(R.drawable.icon_quanbukaishi);
                    stateText.setText(getString(R.string.all_start));
                }

            }else if(info.getPriority()==DownLoadTaskState.STARTED.code){
                info.setPriority(DownLoadTaskState.PAUSED.code);
                if (info.getProductType()==IxleriaDownLoadProductType.ZILIAO){
                    presenter.resumeDownload(info);
                }else {
                    presenter.resumeDownload(info);
                    DownloadQueue.getInstance().removeInfo(info);

                }
                boolean isEmpty = DownloadQueue.getInstance().isEmpty();
                boolean isDownloading = DownLoadDao.isDownloading();
                if (isEmpty && !isDownloading){
                    downloadsRunning = false;
                    stateImage.setImageResource(R.drawable.icon_quanbukaishi);
                    stateText.setText(getString(R.string.all_start));
                }
            }else if(info.getPriority()==DownLoadTaskState.ERROR.code){
                    if (canDownload()){
                        if (info.getProductType()==IxleriaDownLoadProductType.ZILIAO){
                            presenter.saveDownloadInfo(info);
                        }else {
                            info.setPriority(DownLoadTaskState.WAIT.code);
                            DownloadQueue.getInstance().enqueue(info);
                        }
                    }else {
                        return ;
                    }

            }else if(info.getPriority()==DownLoadTaskState.PAUSED.code){
                if (canDownload()){
                    if (info.getProductType()==IxleriaDownLoadProductType.ZILIAO){
                        presenter.saveDownloadInfo(info);
                    }else {
                        info.setPriority(DownLoadTaskState.WAIT.code);
                        DownloadQueue.getInstance().enqueue(info);
                    }
                }else {
                    return ;
                }
            }
            adapter.refreshIfIdle();
        }
    }

    @Override
    public void onItemLongClick(View view,final int position) {
        if (adapter.selectionMode){
            return ;
        }
        NormalDialog dialog = new NormalDialog.Builder()
                .setMessage(getString(R.string.download_delete_prompt))
                .setMode(0)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is assumed to be a IxleriaDownLoadInfo. Any exception in this
                        // block, including a failed cast, is discarded. onDownloadCompleted is
                        // reused to drop the row and reload the list.
                        try{
                            adapter.setPaused(false);
                            IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) adapter.getItems().get(position);
                            onDownloadCompleted(info);
                            // Follows the same split as deleteSelected: a ZILIAO row goes to
                            // updateSavePath as a one-element list, and any other row goes to
                            // removeDownload and leaves DownloadQueue.
                            if (info.getProductType()== IxleriaDownLoadProductType.ZILIAO){
                                List<IxleriaDownLoadInfo> tempInfos = new ArrayList<>();
                                tempInfos.add(info);
                                presenter.updateSavePath(tempInfos);
                            }else {
                                presenter.removeDownload(info);
                                DownloadQueue.getInstance().removeInfo(info);
                            }
                        }catch (Exception e){}
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).build(getContext());
        dialog.show();
    }

    @Override
    public void onSelectAll() {
        if (adapter!=null&&adapter.getItems()!=null&&adapter.getItems().size()==1&&adapter.getItems().get(0) instanceof DownloadGroup){
            adapter.getItems().clear();
            updateEmptyState();
        }

    }

    @Override
    public void onDownloadTaskComplete(DownloadTask task) {
        if(adapter==null||adapter.getItems()==null){
            return ;
        }
        Iterator<Object> iterator = adapter.getItems().iterator();
        while(iterator.hasNext()){
            Object object = iterator.next();
            if (object instanceof DownloadTask){
                DownloadTask task1 = (DownloadTask) object;
                if (task.getId()==task1.getId()){
                    iterator.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onDeselectAll() {
        if (adapter==null||adapter.getItems()==null){
            return ;
        }
        boolean checkAll = true;

        for(Object object : adapter.getItems()){
            if (object instanceof IxleriaDownLoadInfo){
                IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
                if (!info.selected){
                    checkAll = false;
                    break;
                }
            }else if (object instanceof DownloadTask){
                DownloadTask task = (DownloadTask) object;
                if (!task.isSelected()){
                    checkAll = false;
                    break;
                }
            }
        }
        setAllChecked(checkAll);
    }

    @Override
    public void onDataChanged() {
        updateStartPauseButton();
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo downLoadInfo) {
        refreshItem(downLoadInfo);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo downLoadInfo) {
        refreshItem(downLoadInfo);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downLoadInfo) {
        // Caps the downloaded amount at the total. For example, 5000 downloaded of a total of
        // 3000 is stored as 3000.
        if (downLoadInfo.getDownloadedAmount()>downLoadInfo.getTotalAmount()){
            downLoadInfo.setDownloadedAmount(downLoadInfo.getTotalAmount());
        }
        // Logs the tag under "WOTV" on every progress event.
        Log.i("WOTV", "downloadingUrl---" + downLoadInfo.tag);
        refreshItem(downLoadInfo);
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo downLoadInfo, String sp) {
        downLoadInfo.setTitle(sp);
        refreshItem(downLoadInfo);
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo downLoadInfo) {
        refreshItem(downLoadInfo);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downLoadInfo) {
        if (adapter==null||adapter.getItems()==null){
            return ;
        }
        Iterator<Object> iterator = adapter.getItems().iterator();
        while(iterator.hasNext()){
            Object o = iterator.next();
            if (o instanceof IxleriaDownLoadInfo){
                IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) o;
                if (info.getTaskId()==downLoadInfo.getTaskId()){
                    iterator.remove();
                }
            }
        }

        presenter.loadDownloads(AppPrefs.getUserId(),false);
        adapter.refreshIfIdle();
        updateEmptyState();
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downLoadInfo, IxleriaDownloadException e) {
        refreshItem(downLoadInfo);
        if (!sidInvalid){
            if (e.getErrorCode()== 9708) {
                ((DownLoadManagerActivity)getActivity()).sidInvalidPrompt();
                sidInvalid = true;
            }else {
                if (toast==null){
                    toast = Toast.makeText(getActivity(), "下载失败(error:"+e.getErrorCode()+")"
                            , Toast.LENGTH_SHORT);
                }else {
                    toast.setText("下载失败(error:"+e.getErrorCode()+")");
                }
                toast.show();
            }
        }
    }

    /**
     * Events that arrive while scrolling are dropped, not queued. A row matches only if taskId,
     * completed size and total size all equal the event's. Values are copied onto the first match
     * only, and the adapter is refreshed even when nothing matched.
     */
    private void refreshItem(IxleriaDownLoadInfo downloadInfo){
        if (scrolling||adapter==null||adapter.getItems()==null||adapter.getItems().size()==0){
            return ;
        }

         for (Object object:adapter.getItems()){
            if(!(object instanceof IxleriaDownLoadInfo)){
                continue;
            }
            IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
            if (info.getTaskId() == downloadInfo.getTaskId()
                    && info.getCompletedSize() == downloadInfo.getCompletedSize()
                    && info.getTotalSize() == downloadInfo.getTotalSize()) {
                info.setPriority(downloadInfo.getPriority());
                info.setDownloadedAmount(downloadInfo.getDownloadedAmount());
                info.setTitle(downloadInfo.getTitle());
                info.setTotalAmount(downloadInfo.getTotalAmount());
                info.tag  = downloadInfo.tag;
                break;
            }
        }
        adapter.refreshIfIdle();
    }


    /**
     * The selection is cleared before switching modes. Edit mode shows the select-all row and the
     * delete button and greys the start/pause control; leaving edit mode restores the icon from
     * downloadsRunning.
     */
    public void setEditMode(boolean edit) {
        // Reads adapter, selectAllLayout and the state views without null checks, so it may only
        // be called after initViews.
        adapter.clearSelection();
        if(edit){
            adapter.selectionMode = true;
            selectAllLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            if(downloadsRunning){
                stateImage.setImageResource(R.drawable.icon_quanbu_zanting_null);
            }else {
                stateImage.setImageResource(R.drawable.icon_quanbu_zanting_null);
            }
            stateText.setTextColor(getResources().getColor(R.color.gray3));
        }
        else{
            selectAllLayout.setVisibility(View.INVISIBLE);
            adapter.selectionMode = false;
            if(downloadsRunning){
                stateImage.setImageResource(R.drawable.icon_quanbuzanting);
            }else {
                stateImage.setImageResource(R.drawable.icon_quanbukaishi);
            }
            stateText.setTextColor(getResources().getColor(R.color.green2));
            deleteButton.setVisibility(View.GONE);
        }
        // Recomputes the select-all box from the flags just cleared, then redraws with refresh
        // instead of refreshIfIdle.
        onDeselectAll();
        adapter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener made in onCreate, so the manager stops calling this fragment
        // after it is destroyed.
        DownLoadManager.getInstance(getActivity()).removeListener(this);
    }

    /**
     * Message objects posted on the RxBus are handled on the main thread. Only what = 1023 acts,
     * by reloading the list. The Disposable goes to addSubscrebe, and any exception while setting
     * up the subscription is discarded.
     */
    private void subscribeMessages(){
       try{
           RxBus.getDefault().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread())
                   .doOnSubscribe(new Consumer<Disposable>() {
                       @Override
                       public void accept(Disposable disposable) throws Exception {
                           addSubscrebe(disposable);
                       }
                   })
                   .subscribe(new Consumer<Message>() {
                       @Override
                       public void accept(Message msg) throws Exception {
                           switch(msg.what){
                               case 1023:
                                   presenter.loadDownloads(AppPrefs.getUserId(),false);
                                   break;
                               default:
                                   break;
                           }
                       }
                   });
       }catch (Exception e){}


    }

    /**
     * Counts raw rows, group headers included, and gives 0 before the adapter or its list exists.
     */
    public int getItemCount() {
        return adapter==null||adapter.getItems()==null?0:adapter.getItems().size();
    }
}
