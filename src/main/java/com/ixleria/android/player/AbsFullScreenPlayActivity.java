/*
 * Base full-screen player that walks an ordered list of course nodes, playing video nodes from a
 * local download or the network and handing other node types back to the list screen over RxBus.
 * Subclasses supply the nodes in getIntentValue, the presenter in initPresenter and the first
 * video in firstPlay; onCreate calls them in that order around the base setup. Subclasses also map
 * each node to its id, type, name, attachment and download state. Node taps and end-of-video
 * advance both save the outgoing video's progress first. Download-manager callbacks and RxBus
 * messages update node download state and refresh the adapter while the activity lives.
 */
package com.ixleria.android.player;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.CoursePresenter;
import com.ixleria.android.course.NodeUrlUtils;
import com.ixleria.android.course.sharevideo.ShareVideoDialog;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.player.ui.adapter.PlayNodeAdapter;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.RxBus;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.stats.StatsTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TNode is opaque here, and every read of a node goes through the abstract accessors below, so
 * subclasses decide how ids, types and download states are stored.
 */
public abstract class AbsFullScreenPlayActivity<TCourse, TNode> extends BasePlayerActivity implements PlayNodeAdapter.DownLoadClickListener<TNode>, TreeAdapter.OnLeafNodeClickListener, DownLoadListener2 {
    /**
     * Ordered playback sequence; the navigation methods find the current video by matching
     * mCurVideo.nodeId against each node's id and then step to the following index.
     */
    protected List<TNode> nodeList = new ArrayList<TNode>();
    protected Map<String, String> leafNodeUrlDefs;
    protected String productName = "";
    /**
     * Id of the node last started through playNext or doNodeClick; doNodeClick also copies it into
     * the adapter to highlight the playing row.
     */
    protected long currentNodeId;
    protected CoursePresenter<TCourse, TNode> prsenter;
    protected TCourse mCurrentCourse;
    protected PlayNodeAdapter<TNode> mAdapter;
    /**
     * Node after the current video when it is not a video, kept by playNext while the screen shows
     * that node's info instead of playing it.
     */
    protected TNode nextTypeNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent values are read before super.onCreate, so nodeList and the URL map exist when the
        // base setup and firstPlay run.
        getIntentValue();
        super.onCreate(savedInstanceState);
        initPresenter();
        firstPlay();
        // Only a toast; execution continues, so with an empty list the navigation methods have
        // nothing to match.
        if (nodeList == null || nodeList.size() == 0) {
            BaseApplication.toast("缺少参数nodelist");
        }
        if (leafNodeUrlDefs == null) {
        }
        subscriptionRxBus();

        // Registered here and removed in onDestroy, so download callbacks reach update only while
        // this activity is alive.
        DownLoadManager.getInstance(this).addListener(this);
    }

    protected abstract void getIntentValue();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownLoadManager.getInstance(this).removeListener(this);
        // Clears the shared static playlist so it does not outlive the player.
        BaseApplication.playLists = null;
        ShareVideoDialog.dismissCurrent();
    }

    protected abstract void initPresenter();


    protected abstract void firstPlay();

    protected abstract void playNetNode(TNode node);

    protected abstract void playLocalNode(TNode node);


    public List getCourseList() {
        return nodeList;
    }

    @Override
    public void playVideo(Video video) {
        if (mPresenter != null) {
            // Progress is saved only when a different Video object replaces the current one;
            // passing the same instance keeps its position unsaved.
            if (mCurVideo != null && mCurVideo != video) {
                saveProgress(false);
            }
            mCurVideo = video;
            if (mCurVideo !=null&&!TextUtils.isEmpty(mCurVideo.url)){
                StatsTracker.trackEvent("video_end");

            }
            play(true);
        }
    }


    @Override
    public void reDownLoad(Video video) {

    }

    @Override
    public void autoPlay(boolean isPre, boolean needSave) {
    }

    @Override
    public void refushPlayList() {

    }

    @Override
    public boolean playNext() {

        // Returns true only when the next node is a video and its playback was started; a
        // non-video next node, the last node or no current video all return false. Example: with
        // nodes [video 5, live 6] and current nodeId 5, the match is at i = 0, node 6 is live, so
        // it goes into nextTypeNode and is shown as an info screen rather than played.
        if (mCurVideo != null) {
            for (int i = 0; i < nodeList.size(); i++) {

                if (mCurVideo.nodeId == getNodeId(nodeList.get(i))) {
                    if (i + 1 < nodeList.size()) {
                        TNode node = nodeList.get(i + 1);
                        //播放下一个视频
                        if (getType(node) == CourseNodeTypeEnum.VIDEO.value) {
                            // A completed download plays from local storage; any other state,
                            // including one still in progress, streams from the network.
                            if (getDownloadState(node) == DownLoadTaskState.COMPLETE.code) {
                                playLocalNode(node);
                            } else {
                                playNetNode(node);
                            }
                            currentNodeId = getNodeId(node);
                            return true;
                            //切换到下一个节点
                        } else {
                            nextTypeNode = node;
                            if (mCurVideo != null) {
                                saveProgress(false);
                            }
                            //直播是否可观看
                            boolean isLiveCanWatch = true;
                            if (getType(node) == CourseNodeTypeEnum.LIVE.value) {
                                int liveStatus = LiveStatusUtils.getLiveStatus(getAttachment(node));
                                if (liveStatus == LiveStatusUtils.LIVE || liveStatus == LiveStatusUtils.REPLAY) {
                                    isLiveCanWatch = true;
                                } else {
                                    isLiveCanWatch = false;
                                }
                            } else if (getType(node) == CourseNodeTypeEnum.TPO.value || getType(node) == CourseNodeTypeEnum.SPOKEN_CORRECT.value || getType(node) == CourseNodeTypeEnum.COMPOSITION_CORRECT_TOPIC.value) {
                                isLiveCanWatch = false;
                            }
                            mMediaUi.setScreenInfo(getType(node), getName(node), isLiveCanWatch);
                        }
                    } else {
                        // End of the list: the player shows a toast and closes itself.
                        toast(getString(R.string.player_play_end));
                        finish();
                    }
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void playNextTypeVideo() {
        // Same search as playNext, but the next node of any type goes through doNodeClick, so
        // non-video nodes follow its routing rules instead of the info screen.
        for (int i = 0; i < nodeList.size(); i++) {
            if (mCurVideo.nodeId == getNodeId(nodeList.get(i))) {
                if (i + 1 < nodeList.size()) {
                    if (mCurVideo != null) {
                        saveProgress(false);
                    }
                    doNodeClick(nodeList.get(i + 1));
                } else {
                    toast(getString(R.string.player_play_end));
                }
            }
        }
    }

    @Override
    public void playCurrentTypeVideo() {
        // Re-runs doNodeClick on the node now playing, which picks its source again; the RxBus
        // handler uses this after the free-data flag changes.
        if (mCurVideo != null && nodeList != null) {
            for (int i = 0; i < nodeList.size(); i++) {
                if (mCurVideo.nodeId == getNodeId(nodeList.get(i))) {
                    doNodeClick(nodeList.get(i));
                }
            }
        }

    }

    @Override
    public boolean enableHalfScreen() {
        return false;
    }

    @Override
    public void feedBack() {
    }

    @Override
    public void fillDataToPlayList(RecyclerView playListView) {
    }

    private void getServerTime() {
        addSubscribe(Observable.create(new ObservableOnSubscribe<Video>() {
            @Override
            public void subscribe(ObservableEmitter<Video> e) {
                ResponseTimeStamp timeStamp = new ResponseTimeStamp();
                timeStamp.syncGetTimeStamp();
                if (!mCurVideo.isNativeVideo) {
                    String url = PlayUrlBuilder.buildPlayUrl(timeStamp.getObj(), 0L, 0L, Long.parseLong(mCurVideo.videoId), mCurVideo.hlsType, 0, false, Boolean.valueOf(true));
                    mCurVideo.url = url;
                }
                if (e != null) {
                    e.onNext(mCurVideo);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
                onVideoLoaded((Video) value);
            }

            public void onVideoLoaded(Video video) {
                play(true);
            }
        }));
    }


    @Override
    protected BasePlayerPresenter getPlayerPresenter() {
        return new VideoProgressSaver();
    }


    protected abstract TNode getCurrentPlayNode();

    @Override
    public void onShareClick(boolean isFullScreen) {
        super.onShareClick(isFullScreen);
        // Sharing needs a resolved URL, so it is refused with a toast until the current video has
        // one.
        if (mCurVideo != null && !TextUtils.isEmpty(mCurVideo.url)) {
            pauseVideo(false);
            ShareVideoDialog.show(this, mCurVideo, isFullScreen);
        } else {
            toast("未获取到视频信息");
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode node, int position) {
        if (mCurVideo != null) {
            // Marks the outgoing video for saving before its progress is written, then routes the
            // tapped node like any other navigation.
            mCurVideo.isSave = true;
            saveProgress(false);
        }

        TNode mNode = (TNode) node.getData();

        doNodeClick(mNode);
    }

    private void doNodeClick(TNode mNode) {
        // An exam node goes to the web view only if its attachment is supported and a URL template
        // exists for its type; any other type goes there whenever a template exists. Otherwise the
        // native branches below apply.
        if (getType(mNode) == CourseNodeTypeEnum.EXAM.value && getAttachment(mNode).isSupport() && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, getType(mNode)) || (getType(mNode) != CourseNodeTypeEnum.EXAM.value && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, getType(mNode)))) {
            // Web and live nodes leave this screen, so the current video is not recorded as the
            // last learning position.
            if (mCurVideo != null) mCurVideo.isSaveLastLearning = false;
            pauseVideo(false);
            playWap(mNode);
        } else {
            if (getType(mNode) == CourseNodeTypeEnum.VIDEO.value) {

                if (getDownloadState(mNode) == DownLoadTaskState.COMPLETE.code) {
                    playLocalNode(mNode);
                } else {
                    // Offline, a tap on an undownloaded video ends here with a toast and the
                    // highlight does not move.
                    if (!AppUtils.isNetworkConnected()) {
                        toast(getString(R.string.net_error));
                        return;
                    }
                    // The presenter is handed the node to fetch a play URL; this method does not
                    // start playback itself.
                    prsenter.getPlayUrl(mNode);
                }
            } else if (getType(mNode) == CourseNodeTypeEnum.LIVE.value) {

                int liveStatus = LiveStatusUtils.getLiveStatus(getAttachment(mNode));
                // Not-started and ended lives only toast, yet the highlight below still moves to
                // them.
                if (liveStatus == LiveStatusUtils.NOT_STARTED) {
                    toast(getString(R.string.live_toast_not_start));
                } else if (liveStatus == LiveStatusUtils.LIVE || liveStatus == LiveStatusUtils.REPLAY) {
                    if (mCurVideo != null) mCurVideo.isSaveLastLearning = false;
                    playLive(mNode);
                } else if (liveStatus == LiveStatusUtils.ENDED) {
                    toast(getString(R.string.live_toast_end));
                }
            } else {
                // Unsupported types return early, so the highlight stays on the previous node.
                toast("移动端暂不支持,请到网页端学习");
                return;
            }

            // The highlight moves right away, without waiting for the presenter's result.
            if (mAdapter != null) {
                currentNodeId = getNodeId(mNode);
                mAdapter.currentPlayNodeId = currentNodeId;
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {

    }

    protected void playWap(final TNode mNode) {
        // Playback is paused, the node is posted on RxBus for a subscriber to open, and this
        // activity finishes; playLive follows the same pattern with its own message code.
        mMediaUi.pausePlayback();
        final Message msg = Message.obtain();
        // 通知列表页以网页方式打开该节点
        msg.what = 10034;
        msg.obj = mNode;
        RxBus.getInstance().post(msg);
        finish();
    }


    protected void playLive(TNode mNode) {
        Message message = Message.obtain();
        // 通知列表页进入直播
        message.what = 10036;
        message.obj = mNode;
        RxBus.getInstance().post(message);
        finish();
    }

    protected abstract Attachment getAttachment(TNode node);

    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaUi != null) {
            int playMedia = mMediaUi.getPlayState();
            // Only the two play-state codes checked here trigger a replay on return; other states
            // are left alone.
            if (playMedia == 1 || playMedia == 9) {
                mMediaUi.replay();
            }
        }
    }

    @Override
    public void onDownLoadClick(TNode node) {
        // Checks run in order: no network stops with a toast; with the Wi-Fi-only setting on
        // mobile data, the download is posted only under the free-data flag, otherwise a prompt
        // dialog shows; in all other cases the node is posted for download.
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
            return;
        }
        if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
            if (isLianTongFree) {
                Message message = Message.obtain();
                message.what = 10035;
                message.obj = node;
                RxBus.getInstance().post(message);
            } else {
                DialogManger.showPromptDialog(AbsFullScreenPlayActivity.this, BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download), BaseApplication.getBaseApplication().getString(R.string.dialog_know));

            }
            return;
        }


        Message message = Message.obtain();
        message.what = 10035;
        message.obj = node;
        RxBus.getInstance().post(message);
    }


    ////////////////////////////下载控制///////////////////////////////////

    private void subscriptionRxBus() {
        // The subscription's Disposable is handed to addSubscribe as soon as it is created, so it
        // is tracked with the activity's other subscriptions; messages are handled on the main
        // thread.
        RxBus.getInstance().toObservable(Message.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
                bindDisposable((io.reactivex.disposables.Disposable) value);
            }

            public void bindDisposable(io.reactivex.disposables.Disposable disposable) {
                addSubscribe(disposable);
            }
        }).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
                dispatchMessage((Message) value);
            }

            public void dispatchMessage(Message message) {
                switch (message.what) {
                    case 1027:
                        // Acts only when the stored free-data flag actually changed; the current
                        // node is then replayed if a network prompt was showing or playback is
                        // online, so its source is chosen again under the new setting.
                        if (isLianTongFree != AppPrefs.getIsLiantongFree()) {
                            isLianTongFree = AppPrefs.getIsLiantongFree();
                            if (netPromptDialog != null && netPromptDialog.isShowing()) {
                                netPromptDialog.dismiss();
                                mIsDialogShowing = false;
                                playCurrentTypeVideo();
                            } else if (isPlayOnline()) {
                                playCurrentTypeVideo();
                            }
                        }
                        break;
                    case 11034:

                        Object obj = message.obj;
                        if (mAdapter != null) {
                            // The message carries a node whose download state changed elsewhere,
                            // and the adapter refreshes that node.
                            mAdapter.refreshDownloadNodeState((TNode) obj);
                        }

                        break;
                }
            }
        });
    }

    @Override
    public void onWaiting(final IxleriaDownLoadInfo do_info) {
        update(do_info);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo do_info) {
        update(do_info);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo do_info) {


    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo do_info, String speed) {
        // ZILIAO-type tasks are ignored by these callbacks; only other product types touch node
        // state.
        if (do_info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            do_info.setTitle(speed);
        }
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo do_info) {
        if (do_info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            update(do_info);
        }
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo do_info) {
        if (do_info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            // The state code is stored in the info's priority field before update passes the info
            // to setDownLoadState.
            do_info.setPriority(DownLoadTaskState.COMPLETE.code);
            update(do_info);
        }
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo do_info, IxleriaDownloadException error) {
        if (do_info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            do_info.setPriority(DownLoadTaskState.ERROR.code);
            update(do_info);
        }
    }

    private void update(IxleriaDownLoadInfo do_info) {
        if (do_info != null && nodeList != null) {
            for (TNode node : nodeList) {
                // A node matches when its id equals the task id and its product id equals the
                // info's total size; only the first match is updated, then the whole adapter is
                // refreshed.
                if (do_info.getTaskId() == getNodeId(node) && getProductId(node) == do_info.getTotalSize()) {

                    setDownLoadState(node, do_info);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Compared against DownLoadTaskState codes; COMPLETE makes the node play from local storage.
     */
    protected abstract int getDownloadState(TNode node);

    protected abstract void setDownLoadState(TNode node, IxleriaDownLoadInfo do_info);

    protected abstract String getName(TNode node);

    protected abstract int getType(TNode node);

    protected abstract long getNodeId(TNode node);


    protected abstract long getProductId(TNode node);

    /**
     * 是否允许网络播放
     */
    protected boolean isAllowNetPlay() {
        // Returns false with a toast when offline, or on mobile data under the Wi-Fi-only setting
        // unless the free-data flag is set; every other case allows streaming.
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
            return false;
        }

        if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
            if (!AppPrefs.getIsLiantongFree()) {
                BaseApplication.toast(R.string.only_wifi_can_play);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

}
