/*
 * Shared base for the player screens. In onCreate it builds the presenter from the subclass's
 * getPlayerPresenter, attaches itself as the view and asks for the site, then listens on the RxBus
 * for Boolean results. Progress goes to the presenter through guards, so only the loaded current
 * video with a URL is written. Player errors lead to different outcomes: stats and an error log, a
 * feedback report filtered by code and network state, or, for a missing local file, a dialog that
 * offers replay or a new download. The presenter is detached and cleared in onDestroy.
 */
package com.ixleria.android.player;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.feedback.FeedBackCourseType;
import com.ixleria.android.feedback.FeedBackErrorType;
import com.ixleria.android.feedback.FeedBackType;
import com.ixleria.android.feedback.FeedbackSender;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.player.ui.control.PlayerController.StateQuery;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.utils.RxBus;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.stats.StatsTracker;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.ixleria.mediaplayer.IMediaPlayer;

/**
 * Subclasses supply the presenter through getPlayerPresenter, which is called once from onCreate
 * after super.onCreate; the players in this package read their intent extras before calling
 * super.onCreate.
 */
public abstract class BasePlayerActivity extends AbsPlayerActivity {
    /**
     * Set in onCreate and set to null in onDestroy; of the methods here, only onDestroy checks it
     * for null.
     */
    protected BasePlayerPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the RxBus listener, whose success handler calls
        // playVideo; in subclasses playVideo may depend on mPresenter.
        initPresenter();
        // Each Boolean on the bus hides the loading dialog that the replay choice in
        // playErrorForNotFindLacalFile shows, so this listener has to exist before that dialog can
        // be used.
        initRxBusUpdateVideoResult();
    }

    /**
     * The site is requested once here; the public getSite below makes the same presenter call for
     * any later request.
     */
    private void initPresenter() {
        mPresenter = getPlayerPresenter();
        mPresenter.attachView(this);
        mPresenter.getSite();
    }


    @Override
    public void getSite() {
        mPresenter.getSite();
    }

    /**
     * Saves nothing in these cases: no UI, the screen locked while playState is 1, no current
     * video or URL, a current video whose stream the player doesn't hold (play() refused it, e.g.
     * 否 on the mobile-data prompt, or the product's trailer played after it), or a stored position
     * that already equals the total. The last case stops a finished video from being written
     * again.
     */
    @Override
    public void saveProgress(boolean isFinish) {
        if (mMediaUi == null) {
            return;
        }
        if (mMediaUi.isLocked() && (mMediaUi.getPlayState() == 1)) {
            return;
        }
        if (mCurVideo == null || mCurVideo != mLoadedVideo) {
            return;
        }
        if (TextUtils.isEmpty(mCurVideo.url) || mCurVideo.currentPosition == getTotalPosition()) {
            return;
        }
        // With isFinish true the stored position becomes the total: a total of 600000 gives
        // currentPosition 600000 and isFinished 1, so a later call with the same total stops at
        // the check above.
        mCurVideo.currentPosition = isFinish ? getTotalPosition() : getCurrentPosition();
        mCurVideo.isFinished = isFinish ? 1 : 0;
        mCurVideo.totalPosition = getTotalPosition();
        mPresenter.saveProcess(mCurVideo);
        // The total, not the position reached, is what gets tracked as video_end_pos.
        StatsTracker.trackProperty("video_end_pos", getTotalPosition());
    }

    /**
     * Saves the given position and duration, always marked as unfinished, even when the position
     * equals the duration; nothing for a current video whose stream the player doesn't hold.
     */
    @Override
    public void saveProgress(int position, int duration) {
        if (mCurVideo != null && mCurVideo == mLoadedVideo && !TextUtils.isEmpty(mCurVideo.url)) {
            // This is the same lock rule as the other overload: the save is skipped only when the
            // UI is locked and playState is 1.
            if (!mMediaUi.isLocked() || mMediaUi.getPlayState() != 1) {
                if (!TextUtils.isEmpty(mCurVideo.url)) {
                    mCurVideo.currentPosition = position;
                    mCurVideo.isFinished = 0;
                    mCurVideo.totalPosition = duration;
                    mPresenter.saveProcess(mCurVideo);
                    // The duration that was passed in, not the position, is tracked as
                    // video_end_pos.
                    StatsTracker.trackProperty("video_end_pos", duration);
                }
            }
        }
    }

    @Override
    public void playErrorForNotFindLacalFile(final int what, final int extra) {
        // The dialog is built on the Android main thread through an RxJava worker, because UI work
        // needs that thread whatever thread the caller is on. The message shows what and extra
        // summed into one number: what 1 and extra -2 show -1.
        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                // Each StateQuery callback returns true when its choice was acted on. isAvailable
                // shows a loading dialog and asks the presenter to remove the broken local video.
                // isEnabled starts a new download only if isCanDownload passes, and otherwise
                // returns false.
                if (enableHalfScreen()) {
                    showHintDialog(getString(R.string.video_error_file, (what + extra)), getString(R.string.video_error_replay), getString(R.string.video_re_download),
                            new StateQuery() {
                                @Override
                                public boolean isAvailable() {
                                    showLoadingDialog("");
                                    mPresenter.removeLocalErrorVideo(mCurVideo);
                                    return true;
                                }

                                @Override
                                public boolean isEnabled() {
                                    if (isCanDownload()) {
                                        showPlayLogo();
                                        reDownLoad(mCurVideo);
                                        return true;
                                    }
                                    return false;
                                }
                            }, false, "", true, false);
                } else {
                    // With half-screen off, the first label is empty and isAvailable only returns
                    // true. The re-download path rewrites the stored download record, sets result
                    // code 100001 and closes this screen.
                    showHintDialog(getString(R.string.video_error_file_local, (what + extra)), "", getString(R.string.video_re_download),
                            new StateQuery() {
                                @Override
                                public boolean isAvailable() {
                                    return true;
                                }

                                @Override
                                public boolean isEnabled() {
                                    if (isCanDownload()) {
                                        // The stored record is deleted and inserted again with the
                                        // current download root and zero downloaded. Nothing is written
                                        // when no record matches user, product, course and node.
                                        IxleriaDownLoadInfo kinfo =
                                                DownLoadDao.queryInfo(AppPrefs.getUserId(), mCurVideo.productId,
                                                        mCurVideo.courseId, mCurVideo.nodeId);
                                        if (kinfo != null) {
                                            DownLoadDao.delete(kinfo);
                                            kinfo.setCategory(AppPrefs.getDownloadRootPath());
                                            kinfo.setDownloadedAmount(0);
                                            List<IxleriaDownLoadInfo> list = new ArrayList<>();
                                            list.add(kinfo);
                                            DownLoadDao.insertAll(list, kinfo.getProductType());
                                            DownLoadDao.save(kinfo);
                                        }
                                        // The result code is set even when no matching record was
                                        // found, so the caller gets it whenever the download
                                        // checks pass.
                                        setResult(100001);
                                        finish();
                                        return true;
                                    }
                                    return false;
                                }
                            }, false, "", true, false);
                }
            }
        });

    }

    /**
     * The checks run in this order: network, the Wi-Fi-only preference, free space, and a writable
     * download root. The first one that fails tells the user, by toast or (for the Wi-Fi rule) by
     * dialog, and the method returns false.
     */
    private boolean isCanDownload() {
        if (!AppUtils.isNetworkConnected()) {
            toast(getString(R.string.net_error));
        } else if (AppPrefs.getJustDownloadWithWifi() && (!AppUtils.isWifiReady())) {
            DialogManger.showPromptDialog(this, getString(R.string.only_wifi_can_download), getString(R.string.dialog_know));
        } else if (!StorageUtils.hasFreeSpace()) {
            toast(getString(R.string.no_cache_space));
        } else if (!StorageUtils.isPathWritable(AppPrefs.getDownloadRootPath())) {
            toast(getString(R.string.sdcard_invalid));
        } else {
            return true;
        }
        return false;
    }

    /**
     * This does nothing here; DoubleTeacherVideoFullScreenActivity overrides it.
     */
    @Override
    public void playNextTypeVideo() {

    }

    @Override
    public void collectFeedBack(IMediaPlayer iMediaPlayer, int what, String message) {
        // No report is sent for code -11139 with 9761 or 9708 in the message, for code -9112,
        // without a network, while mSidInvalid is set, or without a current video.
        if (what == -11139 && (message.contains(String.valueOf(9761)) || message.contains(String.valueOf(9708)))) {
            return;
        }
        if (what == -9112) {
            return;
        }
        if (!AppUtils.isNetworkConnected()) {
            return;
        }
        if (mSidInvalid) {
            return;
        }
        if (mCurVideo == null) {
            return;
        }

        // Without a marker in the message, the URL stays the current video's URL and the
        // description is the whole message.
        String errorUrl = "";
        String errorDes = message;

        try {
            if (!TextUtils.isEmpty(mCurVideo.url)) {
                errorUrl = mCurVideo.url;
            }

            // Text before #URL# becomes the description and text after it becomes the URL:
            // "timeout#URL#a/b" gives "timeout" and "a/b".
            int indexOfUrl = message.indexOf("#URL#");
            if (indexOfUrl == -1) {
                errorDes = message;
            } else {
                errorDes = message.substring(0, indexOfUrl);
                errorUrl = message.substring(indexOfUrl + 5);
            }

            // A #PATH# split is applied after the #URL# one, so it wins when both markers appear.
            int indexOfPath = message.indexOf("#PATH#");
            if (indexOfPath != -1) {
                errorUrl = message.substring(indexOfPath + 6);
                errorDes = message.substring(0, indexOfPath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        new FeedbackSender.FeedbackSenderBuilder()
                .setCourseType(mCurVideo.isIxleria ? FeedBackCourseType.IXLERIA : FeedBackCourseType.SHARK)
                .setErrorType(mCurVideo.isNativeVideo ? FeedBackErrorType.OFFLINE_PLAY : FeedBackErrorType.ONLINE_PLAY)
                .setErrorCode(what)
                .setErrorDesc(errorDes)
                .setErrorUrl(errorUrl)
                .setNodeId(mCurVideo.nodeId)
                .setProductId(mCurVideo.productId)
                .setType(FeedBackType.PASSIVE)
                .setHlsType(mCurVideo.hlsType)
                .setResolPower(iMediaPlayer != null ? iMediaPlayer.getVideoHeight() + "*" + iMediaPlayer.getVideoWidth() : "")
                .setNetType(CommonUtils.getNetType(BaseApplication.getBaseApplication()))
                .setTimeSpeed("" + getCurrentSpeed().getSpeed())
                .setDiskSpace(String.valueOf(mAvailableSize))
                .build().send();
    }

    @Override
    public void playErrorStats(int what, int extra, String msg) {
        // Nothing is recorded without a current video. what and extra are summed into one error
        // code, as in the missing-file dialog.
        if (mCurVideo != null) {
            StatsTracker.trackProperty("video_error_code", what + extra);
            StatsTracker.trackProperty("video_offline", !isPlayOnline());
            StatsTracker.trackProperty("video_url", mCurVideo.url);
            StatsTracker.trackProperty("video_id", mCurVideo.videoId);
            // With what 1, extra 2 and msg "x", the log text is "what=1    extra=2\nx\n".
            String errorMsg = "what=%s    extra=%s\n%s\n";
            AppUtils.writeVideoErrorLog(String.format(errorMsg, what, extra, msg.toString()), mCurVideo.name, mCurVideo.url);
        }
    }


    private void initRxBusUpdateVideoResult() {
        // Any exception while subscribing is swallowed, and the screen then runs without this
        // listener.
        try {
            RxBus.getInstance().toObservable(Boolean.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addSubscribe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean success) throws Exception {
                            // On success the current video is started again through playVideo; on
                            // failure the user is only told.
                            if (success) {
                                hideLoadingDialog();
                                toast(getString(R.string.video_invalid_success));
                                playVideo(mCurVideo);
                            } else {
                                hideLoadingDialog();
                                toast(getString(R.string.video_invalid_fail));
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached after super.onDestroy, and the field is cleared so the
        // activity drops its reference.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * Called once from onCreate; both players in this package return a new VideoProgressSaver.
     */
    protected abstract BasePlayerPresenter getPlayerPresenter();

}
