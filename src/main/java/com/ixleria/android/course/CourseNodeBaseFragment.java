/*
 * Base fragment for a course tree screen. It shows a RecyclerView backed by a CourseNodeAdapter
 * and leaves node facts (ids, type, live id, download state) and node actions (click, play, live,
 * refresh) to subclasses through abstract methods. Two download managers push task events into it;
 * each event is matched against nodeList, the subclass stores the new state, and the adapter
 * redraws. An RxBus subscription made in onCreate routes app-wide messages to refresh, play,
 * download or select nodes. The subscription and the download listeners are released in onDestroy.
 */
package com.ixleria.android.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.ActivityNavigator;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.Navigator;
import com.ixleria.android.R;
import com.ixleria.android.callback.LayerCourseClickListener;
import com.ixleria.android.course.adapter.CourseNodeAdapter;
import com.ixleria.android.course.sharevideo.ShareVideoDialog;
import com.ixleria.android.listener.ShareListener;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.player.ui.control.OnShareClickListener;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.treeadapter.util.TreeNodeUtils;
import com.ixleria.android.ui.LoadingDialog;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.view.FeedBackView;
import com.ixleria.android.view.SelectCourseLayerView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.download.DownLoadCallback;
import com.download.DownloadManager;
import com.download.DownloadTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TCourse and TNode are the subclass's course and node models; TCourse is used here only as the
 * presenter's type argument.
 */
@Instrumented
public abstract class CourseNodeBaseFragment<TCourse, TNode> extends Fragment implements View.OnClickListener, DownLoadCallback,
        ShareListener, CourseNodeAdapter.CourseNodeListener<TNode>, BaseView, TreeAdapter.OnLeafNodeClickListener, FeedBackView.OnFeedBackMenuClickListener, DownLoadListener2
{
    /**
     * Set in onAttach; in this class it is only checked for null in onFeedBack.
     */
    protected Activity iCourseNodeFragmentActivity;
    protected CoursePresenter<TCourse, TNode> prsenter;
    protected RecyclerView mRecycleViewCourse;
    private LoadingDialog mLoadingDialog;
    /**
     * Flat node list that the download update methods, reDownLoad and refushPlayList scan
     * linearly; nothing in this class adds to it.
     */
    protected List<TNode> nodeList = new ArrayList<>();
    protected long optoionNodeId;
    protected CourseNodeAdapter<TNode> mAdapter;
    private Navigator commonPperation;
    protected boolean isOptionRefresh = false;
    private FeedBackView mFeedBackView;
    protected long lastLearningSubjectId;
    /**
     * Set by bus message 10037 and then passed to the adapter as its selected id.
     */
    protected long lastNodeId;
    protected DownLoadPresenter<TNode> downLoadPresenter;
    /**
     * Second download manager, whose DownloadTask events are matched by live id; it is kept in a
     * field so onDestroy can remove this listener.
     */
    private DownloadManager downLoadGK;
    protected VideoList videoPlayList;
    //课程存放的url
    protected Map<String, String> leafNodeUrlDefs;
    protected CompositeDisposable mComDisposable;
    //the host's player (a course node screen), and the course header of a layout that has one
    protected VideoCallback videoCallback;
    protected SelectCourseLayerView courseHeader;

    public VideoList getVideoPlayList() {
        return videoPlayList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is an activity: a BaseActivity, or a course node screen with the player above.
        iCourseNodeFragmentActivity = (Activity) context;
        // Only hosts that implement VideoCallback set this field; otherwise it stays null, so any
        // caller must check it first.
        if (context instanceof VideoCallback) {
            videoCallback = (VideoCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of the serialized argument; the field stays null when no arguments
            // were passed or the key is absent.
            leafNodeUrlDefs = (Map<String, String>) getArguments().getSerializable("leafNodeUrlDefs");
        }
        // Both download listeners are registered here and removed in onDestroy.
        DownLoadManager.getInstance(getActivity()).addListener(this);
        downLoadGK = DownloadManager.getInstance(getActivity());
        downLoadGK.addListener(this);
        // The bus subscription's disposable is collected through addSubscrebe so unSubscribe can
        // clear it.
        subscriptionRxBus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an AppCompatActivity, or this cast throws.
        commonPperation = new ActivityNavigator((AppCompatActivity) getActivity(), null);
        // initView runs here because it looks up its views through getView(), which exists only
        // after onCreateView.
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_node, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ShareVideoDialog.dismissCurrent();
        // After this block downLoadPresenter is null, so any later use of it must check for null.
        if (downLoadPresenter != null) {
            downLoadPresenter.detachView();
            downLoadPresenter = null;
        }
    }

    protected void initView() {
        mRecycleViewCourse = getView().findViewById(R.id.recycle_course);
        mFeedBackView = getView().findViewById(R.id.feedBackView);
        mFeedBackView.setOnFeedBackMenuClickListener(this);
        courseHeader = getView().findViewById(R.id.course_header);
        // The header is optional in the layout; it is wired only when the layout has it and the
        // subclass also implements LayerCourseClickListener.
        if (courseHeader != null && this instanceof LayerCourseClickListener) {
            courseHeader.setActivity(getActivity());
            courseHeader.setLayerCourseClickListener((LayerCourseClickListener) this);
        }
        // The return value is discarded; getAdapter implementations must assign mAdapter, because
        // the lines below use that field directly.
        getAdapter();
        TryCatchLayoutManager linearLayoutManager = new TryCatchLayoutManager(getActivity());
        mAdapter.setOnLeafNodeClickListener(this);
        mRecycleViewCourse.setHasFixedSize(true);
        mRecycleViewCourse.setLayoutManager(linearLayoutManager);
        mRecycleViewCourse.setAdapter(mAdapter);
        // The divider has size 0, and the adapter acts as the visibility provider, deciding which
        // rows get a divider, including after the last row.
        mRecycleViewCourse.addItemDecoration(new TreeDivider.DividerBuilder(getActivity()).colorResId(R.color.gray3).size(0).visibilityProvider(mAdapter).showLastDivider().build());
        // With no item animator, the frequent notifyDataSetChanged calls from download events
        // redraw rows without animation.
        mRecycleViewCourse.setItemAnimator(null);
    }


    /**
     * Empty hook that subclasses may override.
     */
    protected void setValue() {
    }


    /**
     * 显示意见反馈菜单
     */
    public void feedBack() {
        mFeedBackView.setVisibility(View.VISIBLE);
    }

    public Navigator getCommonPperation() {
        return commonPperation;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    /**
     * The title and toolbar flags depend on the node type. EXAM gets a fixed title and both flags,
     * COACH_SERVICE gets only a title, and WORD_WRAP and HTML_PAGE get only the flags. Any other
     * type opens with an empty title and no flags.
     */
    protected void goWebView(String url, int type) {
        String title = "";
        Bundle bundle = new Bundle();
        if (type == CourseNodeTypeEnum.EXAM.value) {
            title = "测试";
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
        } else if (type == CourseNodeTypeEnum.COACH_SERVICE.value) {
            title = "辅导服务";
        } else if (type == CourseNodeTypeEnum.WORD_WRAP.value || type == CourseNodeTypeEnum.HTML_PAGE.value) {
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
        }

        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", title);
        getCommonPperation().startActivityWithBundle(WebViewActivity.class, bundle);
    }

    /**
     * 保存node记录
     */
    protected void saveWebRecord(TNode node) {
        // The last-learning record is written every time, even offline. A study record with the
        // value "100" is added only when online, and only for HTML_PAGE, SPOKEN_CORRECT and
        // COACH_SERVICE nodes.
        new LastLearning(AppPrefs.getUserId(), getProductId(node), getCourseId(node), 0L, getNodeId(node)).insert();
        if (AppUtils.isNetworkConnected()) {
            if (getType(node) == CourseNodeTypeEnum.HTML_PAGE.value || getType(node) == CourseNodeTypeEnum.SPOKEN_CORRECT.value || getType(node) == CourseNodeTypeEnum.COACH_SERVICE.value)
                new StudyRecordDataSource().insert(new StudyRecord(AppPrefs.getUserId(), getProductId(node), getCourseId(node), 0, getNodeId(node), "100"));
        }
    }

    /**
     * The subclass supplies these node accessors; the matching in update, reDownLoad and
     * refushPlayList compares their results with download fields.
     */
    public abstract long getProductId(TNode node);

    public abstract long getCourseId(TNode node);

    public abstract long getNodeId(TNode node);

    public abstract int getType(TNode node);

    public abstract CourseNodeAdapter getAdapter();

    public abstract void doNodeClick(TNode node);

    public abstract void playWap(TNode node);

    protected abstract void playLive(TNode node);

    protected abstract String getShareTimes();

    public abstract void refushCourseState();

    public abstract long getLastNodeId();

    /**
     * One overload per download manager; the two private update methods call the matching overload
     * before redrawing the list.
     */
    public abstract void setDownLoadState(TNode node, IxleriaDownLoadInfo downLoadInfo);

    public abstract void setDownLoadState(TNode node, DownloadTask downloadTask);

    public abstract long getLiveId(TNode node);

    /**
     * Confirmation dialog. On confirm it shows the loading dialog and asks downLoadPresenter to
     * remove the node's download, so the presenter must still be set at that moment.
     */
    protected void removeVideoPrompt(final TNode node) {
        NormalDialog deleteVideoDialog = new NormalDialog.Builder().setMode(0).setMessage(getString(R.string.delete_video)).setPositiveText(getString(R.string.dialog_confirm)).setPositiveClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showLoading();
                downLoadPresenter.removeDownLoad(node);
            }
        }).build(getActivity());
        // When the dialog is a Dialog, it is shown through VdsAgent.showDialog so the analytics
        // agent records it; otherwise it is shown directly.
        if (!(deleteVideoDialog instanceof Dialog)) {
            deleteVideoDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) deleteVideoDialog);
        }
    }

    @Override
    public void showLoading() {
        // Nothing is created or shown once the host is gone or finishing, since a dialog window
        // cannot be added to it then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The dialog is created lazily and then reused for every later call.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            if (!(mLoadingDialog instanceof Dialog)) {
                mLoadingDialog.show();
            } else {
                VdsAgent.showDialog((Dialog) mLoadingDialog);
            }
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The player's share callback is ignored in this class.
     */
    @Override
    public void onShareClick(boolean isShare) {
    }

    /**
     * The course header's share button: the host player shares the video it plays.
     */
    public void onShareClick() {
        if (getActivity() instanceof OnShareClickListener) {
            ((OnShareClickListener) getActivity()).onShareClick(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // hideLoading returns early if the activity is already finishing, so the dialog is also
        // dismissed directly here.
        hideLoading();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // CompositeDisposable.clear disposes the bus subscription while leaving the container
        // usable.
        unSubscribe();
        downLoadGK.removeListener(this);
        DownLoadManager.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo downloadInfo) {
        update(downloadInfo);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo downloadInfo) {
        update(downloadInfo);
    }

    /**
     * Progress events for IxleriaDownLoadInfo tasks cause no redraw; only state changes reach
     * update.
     */
    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downloadInfo) {
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo downloadInfo, String speed) {
        // For non-ZILIAO tasks the speed text is stored as the info's title without a redraw. The
        // pause, complete and error handlers below also skip ZILIAO tasks, while onWaiting and
        // onStarted do not.
        if (downloadInfo.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            downloadInfo.setTitle(speed);
        }
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo downloadInfo) {
        if (downloadInfo.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            update(downloadInfo);
        }
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downloadInfo) {
        if (downloadInfo.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            // The priority field carries the task-state code and is set before update, so
            // setDownLoadState sees COMPLETE; onDownloadError does the same with ERROR.
            downloadInfo.setPriority(DownLoadTaskState.COMPLETE.code);
            update(downloadInfo);
        }
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException exception) {
        if (downloadInfo.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            downloadInfo.setPriority(DownLoadTaskState.ERROR.code);
            update(downloadInfo);
        }
    }

    /**
     * Scans nodeList linearly and stops at the first node whose node id and product id match the
     * task's fields. It then redraws the whole list; if no node matches, nothing is redrawn.
     */
    private void update(IxleriaDownLoadInfo downloadInfo) {
        for (TNode node : nodeList) {
            if (downloadInfo.getTaskId() == getNodeId(node) && getProductId(node) == downloadInfo.getTotalSize()) {
                setDownLoadState(node, downloadInfo);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Only tasks with a positive live id can match, so a task with live id 0 never updates a row.
     * A node matches by both live id and user product id.
     */
    private void update(DownloadTask downloadInfo) {
        for (TNode node : nodeList) {
            if (downloadInfo.getLiveId() > 0 && downloadInfo.getLiveId() == getLiveId(node) && getProductId(node) == downloadInfo.getUserProductId()) {
                setDownLoadState(node, downloadInfo);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onWaiting(DownloadTask downLoadTask) {
        update(downLoadTask);
    }

    public void onStarted(DownloadTask downLoadTask) {
        update(downLoadTask);
    }

    /**
     * Every DownloadTask event, progress included, updates the matched node and redraws the list.
     */
    @Override
    public void onDownloadProgress(DownloadTask downLoadTask) {
        update(downLoadTask);
    }

    public void onDownloadPaused(DownloadTask downLoadTask) {
        update(downLoadTask);
    }

    @Override
    public void onDownloadCompleted(DownloadTask downLoadTask) {
        update(downLoadTask);
    }

    @Override
    public void onDownloadError(DownloadTask downLoadTask, Exception exception) {
        update(downLoadTask);
    }

    /**
     * Checks run in order: network, free space, then a writable download root. The first failure
     * shows its own toast, and the method returns false.
     */
    protected boolean isAllowDownLoad() {
        boolean isAllow = false;
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
        } else if (!StorageUtils.hasFreeSpace()) {
            getCommonPperation().showToast(getString(R.string.no_cache_space));
        } else if (!StorageUtils.isPathWritable(AppPrefs.getDownloadRootPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);
        } else {
            isAllow = true;
        }
        return isAllow;
    }

    /**
     * 滚动到最后学习的位置
     */
    protected void scrollToLastLearningPositon() {
        scrollToLastLearningPositon(true);
    }

    /**
     * With isPlay false, the method only expands the parents along the path and never scrolls;
     * with true, reaching the leaf also scrolls to it. It returns at once when there is no last
     * node (id 0).
     */
    protected void scrollToLastLearningPositon(boolean isPlay) {
        long lastLearningNodeId = getLastNodeId();
        if (lastLearningNodeId == 0) {
            return;
        }
        try {
            // Any exception from the lookup, cast or expansion is swallowed, and the list stays as
            // it is.
            TreeNode treeNode = TreeNodeUtils.findNodeById(mAdapter.getNodeTree(), lastLearningNodeId);
            List<? extends TreeNode> nodeList = new ArrayList<>();
            // collectPath fills the list along the node's ancestry, and the loop below reads it
            // from the end.
            TreeNodeUtils.collectPath((List<TreeNode>) nodeList, treeNode);
            if (nodeList == null)
                return;
            // walk the path from the root down, expanding collapsed parents
            for (int i = nodeList.size() - 1; i >= 0; i--) {
                // The row index is recomputed for each path step by scanning getNodeTree from the
                // top, because each expand inserts rows and shifts the positions below it.
                int index = 0;
                for (TreeNode node : mAdapter.getNodeTree()) {
                    if (node.getId() == nodeList.get(i).getId()) {
                        // A leaf is scrolled to, not expanded. With isPlay false, a leaf falls
                        // through to the expand check instead.
                        if (node.isLeaf() && isPlay) {
                            moveToPosition(index);
                            return;
                        }
                        if (!node.isExpanded()) {
                            mAdapter.expand(node, index);
                        }
                        break;
                    }
                    index++;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * A target above the first visible row, or below the last, is brought into view by
     * scrollToPosition. A visible target is scrolled to the top edge by its child's top offset.
     * For example, with rows 3 to 8 visible and target 5, the list scrolls by the top of child 2.
     */
    private void moveToPosition(int position) {
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecycleViewCourse.getLayoutManager();
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            mRecycleViewCourse.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = mRecycleViewCourse.getChildAt(position - firstItem).getTop();
            mRecycleViewCourse.scrollBy(0, top);
        } else {
            mRecycleViewCourse.scrollToPosition(position);
        }
    }

    /**
     * Resets the node's download state with a priority -1 info, then calls onBtnDownLoadClick to
     * start the download again. Only the first node with the video's node id is handled.
     */
    public void reDownLoad(Video video) {
        for (TNode node : nodeList) {
            if (getNodeId(node) == video.nodeId) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(getNodeId(node));
                info.setPriority(-1);
                setDownLoadState(node, info);
                onBtnDownLoadClick(node);
                break;
            }
        }
    }

    /**
     * Performs the same reset as reDownLoad, but only redraws the list instead of starting a
     * download.
     */
    public void refushPlayList(Video video) {
        for (TNode node : nodeList) {
            if (getNodeId(node) == video.nodeId) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(getNodeId(node));
                info.setPriority(-1);
                setDownLoadState(node, info);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onFeedBack(String feedBack, int type) {
        // When offline, the only effect is this toast.
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast("网络连接失败，请稍后重试");
            return;
        }
        if (iCourseNodeFragmentActivity != null) {

        }
    }


    /**
     * 订阅消息
     */
    private void subscriptionRxBus() {
        // Messages are handled on the main thread. doOnSubscribe stores the disposable in
        // mComDisposable so onDestroy can clear it.
        RxBus.getDefault().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Message>() {
            @Override
            public void accept(Message m) {
                // Dispatch is by message code. m.obj must hold a TNode for codes 10034 to 10036
                // and a Long for 10037, or the cast throws. Unknown codes are ignored.
                switch (m.what) {
                    case 1022:
                    case 1023:
                        refushCourseState();
                        break;
                    case 10034:
                        playWap((TNode) m.obj);
                        break;
                    case 10035: {
                        TNode id = (TNode) m.obj;
                        // An arg1 of 1 passes true; afterwards the node is posted back on the bus
                        // as code 11034.
                        onBtnDownLoadClick(id, m.arg1 == 1);
                        sendDownloadNode(id);
                        break;
                    }
                    case 10036: {
                        playLive((TNode) m.obj);
                        break;
                    }
                    case 10037:
                        lastNodeId = (Long) m.obj;
                        // Setting the selected id and refreshing highlights that node without
                        // changing nodeList.
                        mAdapter.setSelectedId(lastNodeId);
                        mAdapter.refresh();
                        break;
                }
            }
        });
    }

    /**
     * The container is created on first use, so the subscription made in onCreate always has one
     * to join.
     */
    protected void addSubscrebe(Disposable disposable) {
        if (mComDisposable == null) {
            mComDisposable = new CompositeDisposable();
        }
        mComDisposable.add(disposable);
    }

    protected void unSubscribe() {
        if (mComDisposable != null) {
            mComDisposable.clear();
        }
    }

    private void sendDownloadNode(TNode node) {
        // Message.obtain takes a pooled Message; code 11034 hands the node to other bus
        // subscribers.
        Message message = Message.obtain();
        message.what = 11034;
        message.obj = node;
        RxBus.getDefault().post(message);
    }

    /**
     * This and the lifecycle overrides below only forward to VdsAgent after calling the framework.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }
}
