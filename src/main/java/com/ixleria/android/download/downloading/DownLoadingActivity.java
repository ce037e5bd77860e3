/*
 * Lists unfinished downloads in an expandable list of groups whose children are either
 * IxleriaDownLoadInfo items or live download items. The user can pause or start them one at a time
 * or all together, delete them, or send feedback about one of them. onCreate registers the
 * activity with IxleriaDownLoadManager (onDestroy removes it), builds the views and the adapter,
 * and asks DownLoadingPresenter for the list; the groups arrive later through handleMessage as
 * event 10010. Manager callbacks copy progress onto the matching entry through refreshItem. The
 * adapter's isEditMode flag, toggled from the options menu, decides which bottom bar shows and
 * whether row taps act.
 */
package com.ixleria.android.download.downloading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.download.downloadmanager.DownLoadType;
import com.ixleria.android.event.EventHandler;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.feedback.FeedBackCourseType;
import com.ixleria.android.feedback.FeedBackErrorType;
import com.ixleria.android.feedback.FeedBackType;
import com.ixleria.android.feedback.builder.FeedBackBuilder;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.listener.SwipeListener;
import com.ixleria.android.ui.ActionSheetDialog;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.UserHelper;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.SwipeLayout;
import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadManager;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.utils.DownLoadFileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 正在下载activity
 */
public class DownLoadingActivity extends BaseActivity implements
        CheckChangeListener<IxleriaDownLoadInfo>, SwipeListener, DownLoadingContract.DownLoadingView,
        DownLoadingAdapter.OnChildActionListener, EventHandler, DownLoadListener {

    /**
     * Assigned in onCreateOptionsMenu; its title switches between edit and cancel as edit mode
     * toggles.
     */
    private MenuItem editMenuItem;
    private ExpandableListView listView;
    private DownLoadingAdapter adapter;
    private RelativeLayout bottomLayout;
    private LinearLayout startPauseLayout;
    private DownLoadingBasePresenter presenter;
    private CheckBox checkAllBox;
    private ImageView stateIcon;
    private TextView stateText;
    private EmptyView emptyView;
    /**
     * Once set, onDownloadError shows no further prompt or error toast for the rest of this
     * activity's life.
     */
    private boolean sidInvalidShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before the list loads, so progress callbacks reach
        // refreshItem; onDestroy removes the same listener.
        IxleriaDownLoadManager.getInstance((Context) this).addListener((DownLoadListener) this);
        initViews();
        // loadDownloadList creates the presenter, so every presenter call below depends on
        // onCreate having run.
        loadDownloadList();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_down_loading;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        // onOptionsItemSelected relies on this reference when it retitles the item.
        editMenuItem = menu.findItem(R.id.action_download_edit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        switch (item.getItemId()) {
            case R.id.action_download_edit:
                // Entering edit mode swaps the start/pause-all bar for the delete/select-all bar
                // and retitles the item to cancel; leaving it reverses all three steps.
                if (adapter.isEditMode) {
                    adapter.isEditMode = false;
                    adapter.notifyDataSetChanged();
                    editMenuItem.setTitle(getString(R.string.edit));
                    bottomLayout.setVisibility(View.GONE);
                    startPauseLayout.setVisibility(View.VISIBLE);
                } else {
                    adapter.isEditMode = true;
                    adapter.notifyDataSetChanged();
                    editMenuItem.setTitle(getString(R.string.dialog_cancel));
                    bottomLayout.setVisibility(View.VISIBLE);
                    startPauseLayout.setVisibility(View.GONE);
                }
                // The click result is reported to VdsAgent on both paths, both for this handled
                // item and for the fallback through super.
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.download_queue));
        findViewById(R.id.btnDel).setOnClickListener(this);
        checkAllBox = (CheckBox) findViewById(R.id.check_all);
        findViewById(R.id.txt).setOnClickListener(this);
        checkAllBox.setOnClickListener(this);
        stateIcon = (ImageView) findViewById(R.id.img_download_state);
        stateText = (TextView) findViewById(R.id.txt_download_state);
        startPauseLayout = (LinearLayout) findViewById(R.id.layout_start_pause);
        startPauseLayout.setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        listView = (ExpandableListView) findViewById(R.id.expandListView);
        // A null group indicator removes the default expand arrow.
        listView.setGroupIndicator(null);
        // The adapter starts with no groups; handleMessage fills it later.
        adapter = new DownLoadingAdapter(DownLoadingActivity.this, null);
        adapter.setDownLoadingView((DownLoadingContract.DownLoadingView) this);
        adapter.setSwipeItemClickListener((SwipeListener) this);
        adapter.setSelectListener((CheckChangeListener) this);
        adapter.setOnChildActionListener((DownLoadingAdapter.OnChildActionListener) this);
        listView.setAdapter(adapter);
        // isScrolling is true in every state other than idle, and refreshItem skips all updates
        // while it is set.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // The initial label comes from DownloadStateManager before any list is loaded.
        updateStartPauseState();
    }

    private void updateStartPauseState() {
        // Any downloading or waiting task shows the pause-all label and sets isAllStarted; with
        // neither, the label becomes start-all and the flag is cleared.
        if (com.ixleria.android.utils.download.DownloadStateManager.hasDownloadingTask()
                || com.ixleria.android.utils.download.DownloadStateManager.hasWaitingTask()) {
            stateIcon.setImageResource(R.drawable.icon_quanbuzanting);
            stateText.setText(getString(R.string.all_pause));
            isAllStarted = true;
        } else {
            isAllStarted = false;
            stateIcon.setImageResource(R.drawable.icon_quanbukaishi);
            stateText.setText(getString(R.string.all_start));
        }
    }

    /**
     * 加载下载列表
     */
    private void loadDownloadList() {
        // The indicator is hidden in handleMessage once event 10010 delivers the groups.
        showLoading();
        presenter = new DownLoadingPresenter();
        presenter.attachView(this);
        presenter.loadDownloadingList(UserHelper.getUserId(), false);
    }


    @Override
    public void onCheckChanged(boolean isChecked, IxleriaDownLoadInfo model) {
        // Any single check change recomputes the select-all box from every child.
        updateCheckAllState();
    }


    public void setCheckAllState(boolean isChecked) {
        checkAllBox.setChecked(isChecked);
    }


    /**
     * Shows the empty view when the adapter holds zero groups; when the groups are null the view
     * is left unchanged. Called after deletions and from onDataChanged.
     */
    public void updateEmptyView() {
        if (adapter != null && adapter.getGroups() != null) {
            if (adapter.getGroups().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String text) {
        IxleriaApp.toast(text);
    }

    @Override
    public void handleMessage(EventMessage followEvent) {
        switch (followEvent.what) {
            // Event 10010 carries the grouped list in obj, and the unchecked cast assumes it is a
            // List of DownLoadingGroup.
            case 10010:
                hideLoading();
                List<DownLoadingGroup> list = (List<DownLoadingGroup>) followEvent.obj;
                adapter.setGroups(list);
                // Every position the list view counts right after the new groups are set is
                // expanded, so children show without a tap.
                expandAllGroups();
                break;
            default:
                break;
        }
    }

    private void expandAllGroups() {
        int groupCount = listView.getCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * 检查网络、仅WiFi下载设置和缓存空间是否允许下载
     */
    private boolean checkDownloadAllowed() {

        // The checks run in order: network, then the WiFi-only setting, then storage space. The
        // first one that fails shows its own message and the method returns false.
        if (!AppUtils.isNetworkConnected()) {
            IxleriaApp.toast(getString(R.string.net_error));
        } else if (UserHelper.isOnlyWifiDownload() && !AppUtils.isWifiReady()) {
            DialogManger.showPromptDialog(this, getString(R.string.only_wifi_can_download), getString(R.string.dialog_know));
        } else if (!com.ixleria.android.utils.StorageUtil.hasEnoughSpace()) {
            IxleriaApp.toast(getString(R.string.no_cache_space));
        } else {
            return true;
        }
        return false;
    }


    /**
     * Matches the start/pause-all label: true means the next tap pauses. updateStartPauseState
     * sets it and onClick flips it.
     */
    private boolean isAllStarted;

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.txt:
                // Tapping the text toggles the box, then falls through into the check_all case to
                // apply the new state.
                checkAllBox.setChecked(!checkAllBox.isChecked());
            case R.id.check_all:
                // A tap on the box itself has already toggled it, so its current state is what
                // gets applied.
                selectAll(checkAllBox.isChecked());
                break;
            case R.id.layout_start_pause:
                // Ignored in edit mode. isAllStarted and the icon flip when pausing, or when
                // starting and the download checks pass.
                if (!adapter.isEditMode && (isAllStarted || checkDownloadAllowed())) {
                    if (isAllStarted) {
                        pauseAll();
                        stateIcon.setImageResource(R.drawable.icon_quanbukaishi);
                        stateText.setText(getString(R.string.all_start));
                    } else {
                        startAll();
                        stateIcon.setImageResource(R.drawable.icon_quanbuzanting);
                        stateText.setText(getString(R.string.all_pause));
                    }
                    isAllStarted = !isAllStarted;
                }
                break;
            case R.id.btnDel:
                deleteSelected();
                break;
        }
    }


    /**
     * Removes the checked children from the adapter's groups in place and drops any group left
     * empty. It then refreshes the list and sends three delete requests: ZILIAO items, the other
     * download items, and the live items through the adapter's liveDownloader.
     */
    private void deleteSelected() {
        if (adapter != null && adapter.getGroups() != null) {
            // 选中的资料类型下载项
            List<IxleriaDownLoadInfo> changeDownLoadTypeList = new ArrayList<IxleriaDownLoadInfo>();
            // 其他选中的下载项
            List<IxleriaDownLoadInfo> normalDeleteList = new ArrayList<IxleriaDownLoadInfo>();
            // 选中的直播下载项
            List<com.live.LiveDownloadItem> dbBeanList = new ArrayList<com.live.LiveDownloadItem>();

            // Iterator removal lets children and groups be dropped during the scan without a
            // ConcurrentModificationException.
            for (Iterator<DownLoadingGroup> it = adapter.getGroups().iterator(); it
                    .hasNext(); ) {
                DownLoadingGroup datas = it.next();
                for (Iterator<Object> it1 = datas.children
                        .iterator(); it1.hasNext(); ) {
                    Object object = it1.next();
                    if (object instanceof com.live.LiveDownloadItem) {
                        com.live.LiveDownloadItem bean = (com.live.LiveDownloadItem) object;
                        if (bean.isSelected()) {
                            dbBeanList.add(bean);
                            it1.remove();
                        }
                        continue;
                    } else if (object instanceof IxleriaDownLoadInfo) {
                        IxleriaDownLoadInfo model = (IxleriaDownLoadInfo) object;
                        if (model.isChecked) {
                            if (model.getProductType() == IxleriaDownLoadProductType.ZILIAO) {
                                changeDownLoadTypeList.add(model);
                                // ZILIAO items get their file path from DownLoadFileUtil before
                                // they are handed to deleteZiLiaoDownloads.
                                model.setFilePath(DownLoadFileUtil.getFilePath(model));
                            } else {
                                normalDeleteList.add(model);
                            }
                            it1.remove();
                        }
                    }
                }
                // A group with no children left is removed from the list.
                if (datas.children.size() == 0) {
                    it.remove();
                }
            }
            // The rows leave the local list before the presenter is called, whatever the requests
            // later return.
            adapter.refresh();

            updateEmptyView();

            // Each delete call receives its list even when that list is empty.
            presenter.deleteZiLiaoDownloads(changeDownLoadTypeList);
            presenter.deleteDownloads(normalDeleteList);

            adapter.liveDownloader.delete(dbBeanList);
        }
    }

    /**
     * Sets the check flag on both kinds of children and leaves children of any other type
     * unchanged. The select-all box already holds isChecked, so it is not recomputed here.
     */
    private void selectAll(boolean isChecked) {
        if (adapter != null && adapter.getGroups() != null) {
            for (DownLoadingGroup groupListData : adapter.getGroups()) {
                for (Object node : groupListData.children) {
                    if (node instanceof IxleriaDownLoadInfo) {
                        ((IxleriaDownLoadInfo) node).isChecked = isChecked;
                    } else if (node instanceof com.live.LiveDownloadItem) {
                        ((com.live.LiveDownloadItem) node).setSelected(isChecked);
                    }
                }
            }
            adapter.refresh();
        }
    }

    /**
     * The state manager is marked before the pause request, and every non-live child is sent
     * whatever its current state.
     */
    private void pauseAll() {
        com.ixleria.android.utils.download.DownloadStateManager.markAllPaused();
        if (adapter != null && adapter.getGroups() != null) {
            presenter.pauseDownloads(collectDownloadable());
        }
    }

    /**
     * Repeats the WiFi-only check; on the onClick path checkDownloadAllowed has already made it.
     */
    private void startAll() {
        if (UserHelper.isOnlyWifiDownload() && !AppUtils.isWifiReady()) {
            DialogManger.showPromptDialog(this,
                    IxleriaApp
                            .getInstance()
                            .getString(R.string.only_wifi_can_download),
                    IxleriaApp
                            .getInstance()
                            .getString(R.string.dialog_know));
        } else {
            com.ixleria.android.utils.download.DownloadStateManager.markAllStarted();
            presenter.startDownloads(collectDownloadable());
        }
    }

    /**
     * Collects every child of the non-live groups regardless of state, so the presenter receives
     * the whole list.
     */
    private List<IxleriaDownLoadInfo> collectDownloadable() {
        List<IxleriaDownLoadInfo> toStartInfos = new ArrayList<IxleriaDownLoadInfo>();
        if (adapter != null && adapter.getGroups() != null) {
            for (DownLoadingGroup groupListData : adapter.getGroups()) {
                // Live groups are skipped; every child of any other group is cast to
                // IxleriaDownLoadInfo, so those groups must hold only that type.
                if (groupListData.downLoadType == DownLoadType.ZHIBO) {
                    continue;
                }
                for (Object object : groupListData.children) {
                    IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
                    toStartInfos.add(info);
                }
            }
        }
        return toStartInfos;
    }


    /**
     * Written by the scroll listener and read by refreshItem.
     */
    private boolean isScrolling;

    private void showFeedbackDialog(final SwipeLayout layout,
                                    final int groupPosition,
                                    final Object object) {
        // Only the first two entries of the downloadFeedBack array are offered. Position 0 submits
        // subtype 6 and position 1 submits subtype 7.
        final String[] menuItems = getResources().getStringArray(R.array.downloadFeedBack);
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.addMenuItem(menuItems[0])
                .addMenuItem(menuItems[1])
                .setMenuListener(new ActionSheetDialog.MenuListener() {
                    @Override
                    public void onItemSelected(int position, String content) {
                        try {
                            // The adapter's menu flag is cleared and the swiped row is closed
                            // before the report is built; any exception from here on is swallowed.
                            adapter.setMenuOpened(false);
                            layout.close();
                            // Anything that is not a IxleriaDownLoadInfo is treated as a live
                            // item.
                            if (object instanceof IxleriaDownLoadInfo) {
                                DownLoadingActivity.this.feedbackDownloadInfo((IxleriaDownLoadInfo) object,
                                        menuItems[position], (position == 0) ? 6 : 7);
                            } else {
                                feedbackDownloadCourse((com.live.LiveDownloadItem) object,
                                        menuItems[position], (position == 0) ? 6 : 7);
                            }
                        } catch (Exception e) {
                            // just ignore it
                        }
                    }

                    @Override
                    public void onCancel() {
                        adapter.setMenuOpened(false);
                    }
                });
        // The sheet is shown through VdsAgent when it is a Dialog, and directly otherwise.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    /**
     * The course type is IXLERIA for IXLERIA products and SHARK for every other product type. The
     * download URL goes along as the extra, and the report is submitted at once.
     */
    private void feedbackDownloadInfo(IxleriaDownLoadInfo info, String content, int feedbackType) {
        if (!AppUtils.isNetworkConnected()) {
            // Without a network nothing is submitted; only a toast is shown.
            IxleriaApp.toast("网络连接失败，请稍后重试");
        } else {
            new FeedBackBuilder()
                    .setCourseType((info.getProductType() == IxleriaDownLoadProductType.IXLERIA) ?
                            FeedBackCourseType.IXLERIA : FeedBackCourseType.SHARK)
                    .setErrorType(FeedBackErrorType.DOWNLOAD).setContent(content)
                    .setSubType(feedbackType)
                    .setCourseId(info.getCourseId())
                    .setUserProductId(info.getUserProductId())
                    .setFeedBackType(FeedBackType.ACTIVE)
                    .setAutoSubmit(true)
                    .setExtra(info.getDownloadUrl())
                    .build().submit();
        }
    }

    /**
     * Live items send no course type, and their course id is widened to long.
     */
    private void feedbackDownloadCourse(com.live.LiveDownloadItem info, String content, int feedbackType) {
        if (!AppUtils.isNetworkConnected()) {
            IxleriaApp.toast("网络连接失败，请稍后重试");
        } else {
            new FeedBackBuilder()
                    .setErrorType(FeedBackErrorType.DOWNLOAD).setContent(content)
                    .setSubType(feedbackType)
                    .setCourseId((long) info.getCourseId())
                    .setUserProductId(info.getUserProductId())
                    .setFeedBackType(FeedBackType.ACTIVE)
                    .setAutoSubmit(true)
                    .setExtra(info.getDownloadUrl())
                    .build().submit();
        }
    }

    @Override
    public void onSwipe(SwipeLayout layout, View v,
                                 int groupPosition, Object node) {

        // Only the feedback button of a swiped row is handled; taps on other views do nothing.
        switch (v.getId()) {
            case R.id.btn_feedback:
                showFeedbackDialog(layout, groupPosition, node);
                break;
        }
    }

    @Override
    public void onChildItemClick(View v, int groupPosition,
                                 int childPosition) {
        if (adapter != null && !adapter.isEditMode) {
            // Out-of-range group or child positions return before any list access.
            if (groupPosition >= adapter.getGroups().size() || groupPosition < 0 ||
                    childPosition >= adapter.getGroups().get(groupPosition).children.size() || childPosition < 0) {
                return;
            }
            Object object = adapter.getGroups().get(groupPosition).children.get(childPosition);

            // Only download items react to a tap; live items are ignored here.
            if (object instanceof IxleriaDownLoadInfo) {
                IxleriaDownLoadInfo data = (IxleriaDownLoadInfo) object;

                // WAIT and STARTED both become PAUSED. ERROR and PAUSED become WAIT, but only if
                // checkDownloadAllowed passes. Any other state is left alone, and the local state
                // is set before the presenter call.
                if (data.getState() == DownLoadTaskState.WAIT.code) {
                    data.setState(DownLoadTaskState.PAUSED.code);
                    presenter.pauseDownload(data);
                } else if (data.getState() == DownLoadTaskState.STARTED.code) {
                    data.setState(DownLoadTaskState.PAUSED.code);
                    presenter.pauseDownload(data);
                } else if (data.getState() == DownLoadTaskState.ERROR.code) {
                    if (checkDownloadAllowed()) {
                        data.setState(DownLoadTaskState.WAIT.code);
                        presenter.startDownload(data);
                    }
                } else if (data.getState() == DownLoadTaskState.PAUSED.code) {
                    if (checkDownloadAllowed()) {
                        data.setState(DownLoadTaskState.WAIT.code);
                        presenter.startDownload(data);
                    }
                }
            }
        }
    }

    @Override
    public void onChildItemLongClick(View v, final int groupIndex,
                                     final int childIndex) {

        // The indices are captured as finals and read only when the positive button is pressed,
        // from whatever groups the adapter holds at that moment.
        final NormalDialog dialog = new NormalDialog.Builder()
                .setMessage(getString(R.string.download_delete_prompt))
                .setMode(0)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        try {
                            adapter.setMenuOpened(false);
                            // A live item or an out-of-range index throws here, and the catch
                            // below swallows it, so nothing is deleted.
                            IxleriaDownLoadInfo model = (IxleriaDownLoadInfo) adapter.getGroups()
                                    .get(groupIndex).children.get(childIndex);
                            // Local removal runs before the delete request. It drops the non-live
                            // items matching the pressed one's course, node and user product id.
                            onDownloadDeleted(model);
                            // A ZILIAO item goes through the batch call as a one-item list; every
                            // other item goes through deleteDownload.
                            if (model.getProductType()
                                    == IxleriaDownLoadProductType.ZILIAO) {
                                List<IxleriaDownLoadInfo> models = new ArrayList<IxleriaDownLoadInfo>();
                                models.add(model);
                                presenter.deleteZiLiaoDownloads(models);
                            } else {
                                presenter.deleteDownload(model);
                            }
                        } catch (Exception e) {
                            //
                        }
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                })
                .build(getContext());
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    @Override
    public void onDataChanged() {
        updateEmptyView();
    }

    @Override
    public void updateCheckAllState() {
        // The box is checked only when every child of both kinds is selected, and the labelled
        // break stops at the first unselected one. With no children at all, the box ends up
        // checked.
        if (adapter != null && adapter.getGroups() != null) {
            boolean isAllSelected = true;
            outer:
            for (DownLoadingGroup groupListData : adapter.getGroups()) {
                for (Object object : groupListData.children) {
                    if (object instanceof IxleriaDownLoadInfo) {
                        if (!((IxleriaDownLoadInfo) object).isChecked) {
                            isAllSelected = false;
                            break outer;
                        }
                    } else if (object instanceof com.live.LiveDownloadItem) {
                        if (!((com.live.LiveDownloadItem) object).isSelected()) {
                            isAllSelected = false;
                            break outer;
                        }
                    }
                }
            }
            setCheckAllState(isAllSelected);
        }
    }

    @Override
    public void onDownloadStateChanged() {
        // Re-reads DownloadStateManager, so the all-start/all-pause label follows manager-side
        // changes.
        updateStartPauseState();
    }

    @Override
    public void onDownloadStart(IxleriaDownLoadInfo model) {
        refreshItem(model);
    }

    @Override
    public void onDownloadPause(IxleriaDownLoadInfo model) {
        refreshItem(model);
    }

    @Override
    public void onDownloadFinish(IxleriaDownLoadInfo model) {
        // A downloaded size above the total is clamped, so the finished row shows exactly the
        // total.
        if (model.getDownloadedSize() > model.getTotalSize()) {
            model.setDownloadedSize(model.getTotalSize());
        }
        refreshItem(model);
    }

    @Override
    public void onDownloadTip(IxleriaDownLoadInfo model, String tip) {
        // The tip is stored on the callback's model, and refreshItem then copies it onto the list
        // entry.
        model.setTip(tip);
        refreshItem(model);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo model) {
        refreshItem(model);
    }

    @Override
    public void onDownloadDeleted(IxleriaDownLoadInfo model) {
        // Runs both from the manager's callback and from the long-press delete. A second run for
        // the same item finds no match and only refreshes.
        if (adapter != null && adapter.getGroups() != null) {
            for (Iterator<DownLoadingGroup> it = adapter.getGroups().iterator(); it
                    .hasNext(); ) {
                DownLoadingGroup data = it.next();
                // Live groups are skipped; other groups are assumed to hold only
                // IxleriaDownLoadInfo.
                if (data.downLoadType == DownLoadType.ZHIBO) {
                    continue;
                }
                for (Iterator<Object> it1 = data.children
                        .iterator(); it1.hasNext(); ) {
                    IxleriaDownLoadInfo toRemove = (IxleriaDownLoadInfo) it1.next();
                    // Matching is by course, node and user product id. A group left empty is
                    // removed too.
                    if (toRemove.getCourseId() == model.getCourseId() && toRemove.getNodeId() == model.getNodeId()
                            && toRemove.getUserProductId() == model.getUserProductId()) {
                        it1.remove();
                    }
                }
                if (data.children.size() == 0) {
                    it.remove();
                }
            }
            // The adapter is refreshed even when nothing matched.
            adapter.refresh();

            updateEmptyView();
        }
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo model,
                                IxleriaDownloadException e) {
        // The row is refreshed before any message is shown.
        refreshItem(model);
        if (!sidInvalidShown) {
            // Error code 9708 triggers sidInvalidPrompt once, and every later error is silent.
            // Before that, any other code shows a toast containing the code.
            if (e.getErrorCode() == 9708) {
                sidInvalidPrompt();
                sidInvalidShown = true;
            } else {
                toast("下载失败(error:" + e.getErrorCode() + ")");
            }
        }
    }

    /**
     * Copies state, downloaded size, tip and total size from the callback model onto the first
     * non-live child with the same course, node and user product id, then refreshes. Nothing
     * happens while the list is scrolling or when there are no groups.
     */
    private void refreshItem(IxleriaDownLoadInfo model) {
        if (!isScrolling && adapter != null && adapter.getGroups() != null
                && adapter.getGroups().size() != 0) {
            for (DownLoadingGroup groupListData : adapter.getGroups()) {
                if (groupListData.downLoadType == DownLoadType.ZHIBO) {
                    continue;
                }
                for (Object object : groupListData.children) {
                    IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
                    if (info.getCourseId() == model.getCourseId() && info.getNodeId() == model.getNodeId()
                            && info.getUserProductId() == model.getUserProductId()) {
                        info.setState(model.getState());
                        info.setDownloadedSize(model.getDownloadedSize());
                        info.setTip(model.getTip());
                        info.setTotalSize(model.getTotalSize());
                        // 只刷新第一个匹配的下载项
                        adapter.refresh();
                        return;
                    }
                }
            }
            // With no match the adapter is still refreshed.
            adapter.refresh();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so the manager stops calling back into this
        // activity.
        IxleriaDownLoadManager.getInstance((Context) this).removeListener(this);
    }
}
