/*
 * Base activity for full-screen video playback that takes a list of videos and a start index from
 * its Intent and drives a PlayerController through the player callbacks. onPrepared, onInfo,
 * onCompletion and onError seek, advance, save progress and build error messages. Subclasses
 * supply the video source, progress saving and play-end recording through the abstract methods.
 * Most reporting methods queue VideoStatisticsMessage objects in pendingMessages, and
 * flushStatistics hands each batch to VideoStatisticsService when the video changes and on exit. A
 * ConnectivityReceiver and an RxBus subscription pause network playback when the connection drops
 * or turns mobile under the wifi-only setting.
 */
package com.ixleria.android.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixleria.android.AppLaunchState;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.UpDateTimeOutVideoService;
import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.model.SiteList;
import com.ixleria.android.player.ui.PlayerController;
import com.ixleria.android.player.ui.PlayerErrorListener;
import com.ixleria.android.player.ui.PlayerStateListener;
import com.ixleria.android.player.ui.event.PlayerEvent;
import com.ixleria.android.player.ui.menu.item.MenuItem3;
import com.ixleria.android.player.ui.menu.item.MenuItemListener;
import com.ixleria.android.upload.VideoStatisticsUploadTask;
import com.ixleria.android.upload.VideoStatisticsUploader;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.BackgroundTask;
import com.ixleria.android.util.ConnectivityListener;
import com.ixleria.android.util.ConnectivityReceiver;
import com.ixleria.android.player.ui.util.DateUtil;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.DownloadErrorHandler;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.util.materialdialog.PromptDialog;
import com.ixleria.android.videostatistics.VideoStatisticType;
import com.ixleria.android.videostatistics.VideoStatistics;
import com.ixleria.android.videostatistics.VideoStatisticsContext;
import com.ixleria.android.videostatistics.VideoStatisticsService;
import com.ixleria.android.videostatistics.data.DelayInfo;
import com.ixleria.android.videostatistics.data.UserActionInfo;
import com.ixleria.android.videostatistics.data.VideoBufferInfo;
import com.ixleria.android.videostatistics.data.VideoConnectInfo;
import com.ixleria.android.videostatistics.data.VideoInfo;
import com.ixleria.android.videostatistics.data.VideoPlayingErrorInfo;
import com.ixleria.android.videostatistics.data.VideoStatisticsMessage;
import com.ixleria.android.videostatistics.data.ViewStayInfo;
import com.ixleria.android.videostatistics.util.PrefsStore;
import com.ixleria.videoplayer.IMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.BackpressureStrategy;
import rx.subscriptions.CompositeSubscription;

/**
 * T is the element type of the video list read from the Intent extra "videobeans"; subclasses
 * decide how an element becomes a playable source.
 */
public abstract class BaseSharkPlayVideoActivity<T> extends Activity implements PlaybackControlListener, PlayerErrorListener,
        PlayerStateListener, ConnectivityListener {
    private String logTag = getClass().getSimpleName();
    /**
     * Built once when the class loads from the external storage path plus "videoapp/cache";
     * onPrepared passes it to every media player as its cache directory.
     */
    public static final String PLAY_CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "videoapp" + File.separator
            + "cache";

    /**
     * 控制界面
     */
    protected PlayerController playerController;

    /**
     * Cast unchecked from a Serializable Intent extra; currentIndex indexes into it, and
     * onCompletion and playNext compare that index against its size.
     */
    protected List<T> videoList;
    int currentIndex;

    /**
     * Player position carried across pause, resume and video changes; 0 means "start from the
     * beginning", so onResume and onPrepared skip the seek for it.
     */
    int resumePosition;

    long productId;
    long accountId;

    protected ArrayList<MenuItem3> speedItems;
    protected PlaybackPresenter playbackMonitor;
    protected boolean pausedAtEnd;
    PromptDialog.Builder errorDialog;
    private Dialog loadingDialog;
    MenuItem3 currentSpeedItem;
    private String[] speedNames;
    private VideoStatisticsUploader statisticsUploader;
    /**
     * Holds a buffering start timestamp after info 701 and the elapsed buffering time after 702;
     * reportBufferEnd uploads whichever value was written last.
     */
    private long eventStartTime = 0;
    private long bufferEndTime;

    private long bufferStartTime;

    private long connectStartTime;

    private long playStartTime;
    /**
     * Set by onError when the error text contains "9708"; onDestroy then skips recordPlayEnd.
     */
    private boolean accountInvalid;
    private ConnectivityReceiver connectivityReceiver;
    private VideoStatisticType statisticType;
    private CompositeSubscription subscriptions;

    /**
     * Speed samples from info 703, capped at four per buffering period and cleared by
     * reportBufferEndInfo after averaging.
     */
    private List<Integer> bufferSpeeds = new ArrayList<>();

    // Used by the helper classes of this package.
    static String runPingReport(BaseSharkPlayVideoActivity activity) {
        // Static bridges let the helper classes of this package reach the private reporting
        // methods through an activity reference.
        return activity.reportPing();
    }

    static void sendUserAction(BaseSharkPlayVideoActivity activity, String eventId) {
        activity.reportUserAction(eventId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because initStatistics and subscribeNetworkEvents both add subscriptions
        // to it, and onDestroy unsubscribes them all at once.
        subscriptions = new CompositeSubscription();

        statisticType = (VideoStatisticType) getIntent().getSerializableExtra("videoStatisticType");
        videoList = (List<T>) getIntent().getSerializableExtra("videobeans");
        currentIndex = getIntent().getIntExtra("position", 0);
        productId = getIntent().getIntExtra("product_id", 0);
        accountId = getIntent().getLongExtra("account_id", 0);
        // The controller must exist before setContentView, since its root view is the content, and
        // before onResume or onPause touch its media player.
        playerController = new PlayerController(this, this, this, false);
        setContentView(playerController.getRootView());
        speedNames = this.getResources().getStringArray(R.array.planets_array);
        // Marks the start of connecting for the first video; reportConnect later pairs it with
        // playStartTime, and playNext resets it for each following video.
        connectStartTime = System.currentTimeMillis();
        initStatisticsUploader();
        initStatistics();
        // The monitor is attached to this activity so that its site loading ends in
        // onSiteEntityLoaded, which fills siteList.
        playbackMonitor = new PlaybackMonitor();
        playbackMonitor.attachView(this);
        connectivityReceiver = new ConnectivityReceiver(this);
        connectivityReceiver.setListener(this);
        connectivityReceiver.register(this);
        subscribeNetworkEvents();
        // When no activity name has been recorded and this is not the welcome screen, the app's
        // launch Intent is started with CLEAR_TOP and this activity finishes, so playback never
        // starts from a cold state.
        if (AppLaunchState.currentActivityName == null && !getClass().getName().contains("WelcomeActivity")) {
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void initStatistics() {
        // viewStayInfo is set by its field initializer before onCreate and is never reassigned in
        // this class, so this branch runs on every create.
        if (viewStayInfo != null) {
            // Copies the user id into the statistics preferences only while the stored id is still
            // empty, so an existing id is kept.
            if (PrefsStore.getInstance(this).getUserId().equals("")) {
                PrefsStore.getInstance(this).setUserId(UserManager.getInstance(this).getUserId());
            }
            startService(new Intent(this, VideoStatisticsService.class));
            viewStayInfo.setView_enter_time(System.currentTimeMillis());
            viewStayInfo.setView_id("play_video_activity");
            // Runs the view-stay report in the background; the subscription is kept so onDestroy
            // can cancel it if the activity goes away first.
            Subscription subscribe = BackgroundTask.execute(new ViewStayReportTask(this));
            if (subscriptions != null) {
                subscriptions.add(subscribe);
            }

        }
    }

    private String reportPing() {
        // The streaming host: the ixleria.fmsHost setting.
        String fmsHost = System.getProperty("ixleria.fmsHost", "fms.streaming.example");
        String pingtime = NetworkUtil.ping(fmsHost, false);
        String fmsIpAddr = "";

        if (pingtime.contains(fmsHost)) {
            int s = pingtime.indexOf("(");
            int e = pingtime.indexOf(")");
            fmsIpAddr = pingtime.substring(s + 1, e);
        }

        DelayInfo pingObj = new DelayInfo();
        pingObj.setPing_host_ip(fmsIpAddr);
        pingObj.setPing_response(CommonUtils.parsePingTime(pingtime));
        pingObj.setU_ip(NetworkUtil.getLocalIp());

        VideoStatisticsMessage message = new VideoStatisticsMessage();
        message.setMsgid(10);
        message.setTime(System.currentTimeMillis());
        message.setBodydata(pingObj);
        // Queued only; the ping result leaves with the next flushStatistics batch, and the
        // returned string is always empty.
        pendingMessages.add(message);

        return "";
    }


    /**
     * Filled with the enter time in initStatistics and the exit time in reportExit, then sent as
     * the body of the exit message.
     */
    private ViewStayInfo viewStayInfo = new ViewStayInfo();

    private void initStatisticsUploader() {
        // The uploader starts only when both host and port are configured; the port string goes
        // through Integer.valueOf, so a non-numeric port throws NumberFormatException here.
        if (UserManager.getInstance().getStatisticsHost() != null && UserManager.getInstance().getStatisticsPort() != null) {
            statisticsUploader = new VideoStatisticsUploader();
            statisticsUploader.start(IxleriaApp.getInstance(), UserManager.getInstance().getStatisticsHost(),
                    Integer.valueOf(UserManager.getInstance().getStatisticsPort()).intValue());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerController.onResume();
        // A position saved by onPause is restored: seek to it and start again.
        if (resumePosition != 0) {
            playerController.getMediaPlayer().seekTo(resumePosition);
            playerController.getMediaPlayer().start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerController.onPause();

        // A position of 0 is not saved, so pausing before playback has advanced keeps the earlier
        // resumePosition.
        if (playerController.getMediaPlayer().getCurrentPosition() != 0) {
            resumePosition = playerController.getMediaPlayer().getCurrentPosition();
            saveProgress();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerController.onStop();
    }

    public abstract int getSourceType();

    protected abstract void onSourceTypeChanged(int sourceType);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit message is queued and the whole pending batch is flushed before the receiver,
        // uploader, dialog and subscriptions are torn down.
        reportExit();
        stopService(new Intent(this, UpDateTimeOutVideoService.class));
        // Exceptions from unregistering are swallowed, so a receiver that is not registered does
        // not abort the rest of the teardown.
        try {
            connectivityReceiver.unregister(this);
        } catch (Exception e) {
        }
        setTimestamps(productId, accountId);
        if (!accountInvalid) {
            recordPlayEnd();
        }
        if (statisticsUploader != null) {
            statisticsUploader.stop();
            statisticsUploader = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        playerController.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Stamps the exit time into viewStayInfo, queues it, then flushes the batch, so it sends
     * everything still pending along with the exit message.
     */
    private void reportExit() {
        viewStayInfo.setView_exit_time(System.currentTimeMillis());
        VideoStatisticsMessage message = new VideoStatisticsMessage();
        message.setMsgid(3);
        message.setTime(System.currentTimeMillis());
        message.setBodydata(viewStayInfo);
        pendingMessages.add(message);
        flushStatistics();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        playerController.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Taken before playNext can change currentIndex; for a three-item list it is true only
        // when currentIndex is 2.
        boolean wasLastVideo = currentIndex == videoList.size() - 1;
        // With auto-play next, the next item plays if one exists; at the end of the list the
        // player rewinds to 0, pauses and sets pausedAtEnd.
        if (PlayerSettings.getInstance(this).isAutoPlayNext()) {
            if (currentIndex + 1 < videoList.size()) {
                playNext();
            } else {
                Toast.makeText(this, "当前已播放到最后一个视频", Toast.LENGTH_SHORT).show();
                resumePosition = 0;
                mp.seekTo(resumePosition);
                mp.pause();
                pausedAtEnd = true;
            }
        } else {
            // Without auto-play, the video stops here: progress is saved as 0, a start message
            // carries the full duration, and the play end is recorded.
            mp.pause();
            pausedAtEnd = true;
            resumePosition = 0;
            saveProgress();
            reportPlayStart(playerController.getMediaPlayer().getDuration());
            recordPlayEnd();
        }
        // This check runs after the branches above, using the index from before playNext could
        // advance it.
        if (resumePosition == 0 && wasLastVideo) {
            sendBroadcast(new Intent("CHU_GUO_IS_LAST_VIDEO_FINISH"));
        }
    }

    @Override
    public PlayerEvent onError(IMediaPlayer mp, int what, int extra, Object obj) {
        // A network error with no sites loaded yet starts a site load, so the site menu has
        // entries for a retry.
        if (isNetworkPlayback() && siteList.size() == 0) {
            playbackMonitor.loadSites();
        }
        // The error is reported to statistics before the message is built, whichever branch
        // follows.
        reportPlayError(extra);
        LogUtil.debug("palyError--", extra + "____" + String.valueOf(obj));
        setTitle("what=" + what + "    extra=" + extra + "\n" + String.valueOf(obj) + "\n");

        // The message is HTML-like text joined with <br>; the returned PlayerEvent pairs that text
        // with a click handler, either refresh, login or none.
        StringBuffer buffer = new StringBuffer();
        if (isNetworkPlayback()) {
            buffer.append("<br>" + getResources().getString(R.string.video_exception));

        }
        buffer.append("<br>错误信息:what=" + what + "  extra=" + extra);
        PlayerEvent event = null;
        // Codes 0 and -112 get a "file damaged, delete and download again" line and no click
        // handler.
        if (extra == 0 || extra == -112) {
            buffer.append("<br>" + "视频文件损坏，请删除后重新下载");
            event = new PlayerEvent(buffer.toString(), null);
        } else if (extra == -5) {
            buffer.append("<br>" + "<font  color=#3ea2ff>" + "  " + "<u>" + getResources().getString(R.string.go_refresh) + "</u>" + "</font>");
            event = new PlayerEvent(buffer.toString(), refreshClickListener);
        } else if (extra == -138) {
            buffer.append("<br>" + "<font  color=#3ea2ff>" + "  " + "<u>" + getResources().getString(R.string.go_refresh) + "</u>" + "</font>");
            event = new PlayerEvent(buffer.toString(), refreshClickListener);
        } else if (extra == -139 && obj != null && obj instanceof String) {
            if (((String) obj).contains("9761")) {
                buffer.append("<br>" + "<font  color=#3ea2ff>" + "  " + "<u>" + getResources().getString(R.string.go_setting_time) + "</u>" + "</font>");

            } else if (((String) obj).contains("9708")) {
                buffer = new StringBuffer();
                buffer.append("<br>" + getResources().getString(R.string.invalid_account) + "<font  color=#3ea2ff>" + "  " + "<u>"
                        + getResources().getString(R.string.go_login) + "</u>" + "</font>");
            } else {
                buffer.append("<br>" + obj);
            }
            if (obj != null && ((String) obj).contains("9708")) {
                accountInvalid = true;
                event = new PlayerEvent(buffer.toString(), loginClickListener);

            } else {
                event = new PlayerEvent(buffer.toString(), null);
            }

        } else if (extra >= -149 && extra <= -141) {
            if (extra == -141) {
                if (isNetworkPlayback()) {
                    buffer.append("<br>" + "<font  color=#3ea2ff>" + "  " + "<u>" + getResources().getString(R.string.go_refresh) + "</u>" + "</font>");
                    event = new PlayerEvent(buffer.toString(), refreshClickListener);
                } else {
                    handleErrorCode(extra);
                    event = new PlayerEvent(buffer.toString(), null);
                }

            } else {
                handleErrorCode(extra);
                event = new PlayerEvent(buffer.toString(), null);
            }
        } else {
            // Any other code appends the raw detail plus a refresh link.
            buffer.append("<br>" + obj + "<font  color=#3ea2ff>" + "  " + "<u>" + getResources().getString(R.string.go_refresh) + "</u>" + "</font>");
            event = new PlayerEvent(buffer.toString(), refreshClickListener);
        }
        return event;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // A new video becoming ready closes an error dialog left open from an earlier failure.
        if (errorDialog != null && errorDialog.getDialog() != null && errorDialog.getDialog().isShowing()) {
            errorDialog.getDialog().dismiss();
        }
        mp.setCacheDir(PLAY_CACHE_DIR);
        // Seeks before start so playback begins at the saved position instead of jumping after it
        // has begun.
        if (resumePosition > 0) {
            mp.seekTo(resumePosition);
        }
        mp.start();
        // Speed is applied after start so that the speed saved from the menu carries over to each
        // new video.
        applyPlaybackSpeed();
        reportBufferEnd();

        playbackMonitor.loadSites();

        // playStartTime is set before reportConnect, which reads it; connect time is playStartTime
        // minus connectStartTime.
        playStartTime = System.currentTimeMillis();
        reportConnect();
        reportPlayStart(playerController.getMediaPlayer().getDuration());
    }

    /**
     * Sends an upload task only when initStatisticsUploader created an uploader; the buffer
     * duration is the current value of eventStartTime.
     */
    private void reportBufferEnd() {
        if (statisticsUploader != null) {
            VideoStatisticsUploadTask uploadTask = new VideoStatisticsUploadTask();
            uploadTask.setDeviceId(CommonUtils.getDeviceId());
            uploadTask.setStatisticType(statisticType);
            uploadTask.setVideoId(getVideoId());
            uploadTask.setBufferDuration(eventStartTime);
            statisticsUploader.upload(uploadTask);
        }
    }

    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            // buffering started
            case 701:
                eventStartTime = System.currentTimeMillis();
                bufferStartTime = eventStartTime;
                break;
            // buffering ended
            case 702:
                // Turns the start timestamp into an elapsed time; a start at 1000 and an end at
                // 3500 gives 2500.
                eventStartTime = System.currentTimeMillis() - eventStartTime;
                bufferEndTime = System.currentTimeMillis();
                reportBufferEndInfo();
                break;
            // buffering speed sample
            case 703:
                // Only the first four samples of a buffering period are kept; later ones are
                // dropped until reportBufferEndInfo clears the list.
                if (bufferSpeeds != null && bufferSpeeds.size() < 4) {
                    bufferSpeeds.add(extra);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下一个视频
     */
    @Override
    public void playNext() {
        // Reaching the full duration counts as finished: the saved position resets to 0 and a
        // start message carries the duration; otherwise the current position is saved as progress.
        resumePosition = playerController.getMediaPlayer().getCurrentPosition();
        if (resumePosition != playerController.getMediaPlayer().getDuration()) {
            saveProgress();
            recordPlayEnd();
        } else {
            resumePosition = 0;
            saveProgress();
            reportPlayStart(playerController.getMediaPlayer().getDuration());
            recordPlayEnd();
        }
        // Flushes the finished video's batch before the index moves, so its messages are not mixed
        // with the next video's.
        flushStatistics();
        currentIndex++;
        // Past the end, the index is pulled back to the last item (when the list is non-empty) and
        // nothing new loads.
        if (currentIndex >= videoList.size()) {
            Toast.makeText(this, "当前已播放到最后一个视频", Toast.LENGTH_SHORT).show();
            if (videoList.size() > 0) {
                currentIndex = videoList.size() - 1;
            }
        } else {
            // loadNextVideo runs only when the subclass reports a next video, and a fresh site
            // load follows it for the new source.
            if (hasNextVideo()) {
                loadNextVideo();
                playbackMonitor.loadSites();
            }
            connectStartTime = System.currentTimeMillis();
        }
    }

    private MenuItemListener speedListener = new SpeedMenuListener(this);

    private MenuItemListener siteListener = new SiteMenuListener(this);


    @Override
    public MenuItemListener getSpeedListener() {
        return speedListener;
    }

    @Override
    public ArrayList<MenuItem3> getSpeedItems() {
        ArrayList<MenuItem3> result = new ArrayList<MenuItem3>();
        int length = speedNames.length;
        for (int i = 0; i < length; i++) {
            // Each menu item's id is the hash code of its display name, the same scheme
            // getCurrentSpeed and getSiteItems use.
            result.add(new MenuItem3(speedNames[i], speedNames[i].hashCode()));
        }
        return result;
    }

    @Override
    public MenuItemListener getSiteListener() {
        return siteListener;
    }

    @Override
    public MenuItem3 getCurrentSpeed() {
        // Built lazily: the speed saved by UserManager wins; otherwise the fourth configured name
        // is used when more than four exist (index 3 of five), and "1X" when fewer do.
        if (currentSpeedItem == null) {
            String value = UserManager.getInstance().getPlaySpeed();
            if (!DateUtil.isEmpty(value)) {
                currentSpeedItem = new MenuItem3(value, value.hashCode());
            } else {
                if (speedNames.length > 4) {
                    currentSpeedItem = new MenuItem3(speedNames[3], speedNames[3].hashCode());
                } else {
                    currentSpeedItem = new MenuItem3("1X", "1X".hashCode());
                }
            }

        }
        return currentSpeedItem;
    }

    @Override
    public boolean isNetworkMode() {
        return isNetworkPlayback();
    }

    @Override
    public ArrayList<MenuItem3> getSiteItems() {
        ArrayList<MenuItem3> result = new ArrayList<MenuItem3>();
        // Empty until onSiteEntityLoaded replaces siteList, so the site menu has no entries before
        // sites load.
        for (Site site : siteList) {
            result.add(new MenuItem3(site.getName(), site.getName().hashCode()));
        }
        return result;
    }

    @Override
    public MenuItem3 getCurrentSite() {
        String currentSite = UserManager.getInstance().getCdnSite();
        // Source type 2 uses the stored CDN site; any other type uses the stored FMS site.
        if (getSourceType() != 2) {
            currentSite = UserManager.getInstance().getFmsSite();
        }
        // Falls back to an item built from the stored name when siteList has no site with that
        // name.
        MenuItem3 event = new MenuItem3(currentSite, currentSite.hashCode());
        for (Site site : siteList) {
            if (site.getName().equals(currentSite)) {
                event = new MenuItem3(site.getName(), site.getName().hashCode());
                break;
            }
        }
        return event;
    }

    /**
     * Acts only while playing: pauses, keeps the position, saves progress and queues a "pause"
     * user action.
     */
    private void pauseForNetwork() {
        if (playerController.getMediaPlayer().isPlaying()) {
            playerController.getMediaPlayer().pause();
            resumePosition = playerController.getMediaPlayer().getCurrentPosition();
            saveProgress();
            reportUserAction("pause");
        }
    }

    public void setTimestamps(long product_id, long account_id) {
        this.productId = product_id;
        this.accountId = account_id;
    }

    /**
     * 播放下一个时调用
     */
    abstract void loadNextVideo();

    /**
     * 播放下一个时调用
     */
    abstract boolean hasNextVideo();

    abstract String getVideoId();

    protected abstract void saveProgress();

    protected abstract void resetPlayer();

    protected abstract void recordPlayEnd();

    /**
     * 设置是不是列表模式
     */
    abstract void setPlaylistMode(boolean playlist);

    public abstract boolean isNetworkPlayback();

    protected void applyPlaybackSpeed() {
        if (currentSpeedItem == null) {
            getCurrentSpeed();
        }
        if (currentSpeedItem != null) {
            // The last character of the name is stripped and the rest parsed as a float, so "1.5X"
            // gives 1.5 and "1X" gives 1.0; a name whose remainder is not a number throws
            // NumberFormatException.
            Float speed = Float.valueOf((String) currentSpeedItem.getName().subSequence(0,
                    currentSpeedItem.getName().length() - 1));
            playerController.setPlaybackSpeed(speed);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes entirely to the controller, whose return value decides whether the
            // event is consumed.
            return playerController.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener loginClickListener = new LoginClickListener(this);

    private View.OnClickListener refreshClickListener = new RefreshClickListener(this);

    /**
     * Joins the parts with no separator between cdn and version; cdn "<base>", version "v2" and
     * ids 5, 6, 7 give "<base>v2/5/6/7/7.m3u8", with the item id repeated as the file name.
     */
    protected String buildLocalUrl(String cdn, String version, long courseId, long package_id, long package_item_id) {
        StringBuffer sb = new StringBuffer();
        sb.append(cdn).append(version).append("/").append(courseId).append("/").append(package_id).append("/").append(
                package_item_id)
                .append("/").append(package_item_id).append(".m3u8");
        Log.d("SharkPlayUrl", "本地播放器url:" + sb.toString());
        return sb.toString();
    }

    public void addStatisticsMessage(VideoStatisticsMessage message) {
        pendingMessages.add(message);
    }

    /**
     * Messages queued by the report methods and by helper classes through addStatisticsMessage;
     * flushStatistics sends them and then clears the list.
     */
    private List<VideoStatisticsMessage> pendingMessages = new ArrayList<>();

    private int averageBufferSpeed() {
        int avg = 0;
        if (bufferSpeeds != null && bufferSpeeds.size() != 0) {
            int sum = 0;
            for (Integer speed : bufferSpeeds) {
                sum += speed;
            }
            // Integer division truncates: samples 100, 150 and 201 sum to 451 and average 150;
            // with no samples the result is 0.
            avg = sum / bufferSpeeds.size();
        }
        return avg;
    }

    private void reportBufferEndInfo() {
        VideoBufferInfo bufferInfo = new VideoBufferInfo();
        bufferInfo.setVideo_buffen_end_time(bufferEndTime);
        bufferInfo.setVideo_buffer_start_time(bufferStartTime);
        bufferInfo.setVideo_buffer_avgSpeed(averageBufferSpeed());
        // Cleared right after averaging so each buffering period averages only its own samples.
        bufferSpeeds.clear();
        VideoStatisticsMessage message = new VideoStatisticsMessage();
        message.setMsgid(4);
        message.setTime(System.currentTimeMillis());
        message.setBodydata(bufferInfo);
        addStatisticsMessage(message);

        // The same buffer info also goes to DownloadErrorHandler, together with the subclass's
        // VideoInfo.
        DownloadErrorHandler.reportBuffer(this, bufferInfo, getVideoInfo());

    }

    public abstract VideoInfo getVideoInfo();

    private void reportPlayStart(long videoInfo_timelength) {
        VideoInfo videoInfo = getVideoInfo();
        // The subclass's VideoInfo is stamped with the duration passed in, then queued along with
        // a "start" user action.
        videoInfo.setVideo_time_length(videoInfo_timelength);
        VideoStatisticsMessage message = new VideoStatisticsMessage();
        message.setMsgid(2);
        message.setTime(System.currentTimeMillis());
        message.setBodydata(videoInfo);
        addStatisticsMessage(message);
        reportUserAction("start");
        // Network playback reports an online play with the video info; local playback reports only
        // a local play.
        if (isNetworkPlayback()) {
            DownloadErrorHandler.reportOnlinePlay(this, videoInfo);
        } else {
            DownloadErrorHandler.reportLocalPlay(this);
        }

    }

    private void reportUserAction(String event_id) {
        UserActionInfo userActionInfo = new UserActionInfo();
        userActionInfo.setEvent_raised_time(System.currentTimeMillis());
        userActionInfo.setEvent_id(event_id);
        VideoStatisticsMessage message = new VideoStatisticsMessage();
        message.setMsgid(6);
        message.setTime(System.currentTimeMillis());
        message.setBodydata(userActionInfo);
        addStatisticsMessage(message);

    }

    private void reportConnect() {
        VideoConnectInfo connectInfo = new VideoConnectInfo();
        connectInfo.setVideo_play_time(playStartTime);
        connectInfo.setVideo_start_connect_time(connectStartTime);
        VideoStatisticsMessage message = new VideoStatisticsMessage();
        message.setMsgid(7);
        message.setTime(System.currentTimeMillis());
        message.setBodydata(connectInfo);
        addStatisticsMessage(message);
    }

    private void reportPlayError(int errorCode) {
        VideoPlayingErrorInfo errorInfo = new VideoPlayingErrorInfo();
        errorInfo.setError_code(errorCode);
        VideoStatisticsMessage message = new VideoStatisticsMessage();
        message.setMsgid(8);
        message.setTime(System.currentTimeMillis());
        message.setBodydata(errorInfo);
        addStatisticsMessage(message);
        DownloadErrorHandler.reportError(this, errorCode);
    }

    public void flushStatistics() {
        // Does nothing until statisticType has come from the Intent; otherwise it appends a
        // "play_end" action so every batch ends with one.
        if (pendingMessages != null && statisticType != null) {
            reportUserAction("play_end");
            VideoStatistics statistics = new VideoStatistics();
            statistics.setMessages(pendingMessages);
            VideoStatisticsContext context = new VideoStatisticsContext(statistics);
            context.setType(statisticType);
            // The batch travels to VideoStatisticsService as an Intent extra tagged with the
            // statistic type, then the pending list is cleared.
            startService(new Intent(this, VideoStatisticsService.class).putExtra("videoStatistics", context));
            pendingMessages.clear();
        }
    }

    @Override
    public boolean checkWifiAllowed() {
        // Local playback is always allowed; for network playback wifi is allowed, mobile is
        // refused only under the wifi-only setting, and no connection is refused with a toast.
        if (isNetworkPlayback()) {
            if (NetworkUtil.isConnected(this)) {
                if (!NetworkUtil.isWifi(this)) {
                    if (PlayerSettings.getInstance(this).isWifiOnly()) {
                        Toast.makeText(this, "当前网络为手机网络,请在设置中关闭 仅在wifi下允许播放", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    return true;
                }
            } else {

                Toast.makeText(this, "当前网络为手机网络,请在设置中关闭 仅在wifi下允许播放", Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        return true;
    }

    /**
     * Replaced as a whole by onSiteEntityLoaded and read by onError, getSiteItems and
     * getCurrentSite.
     */
    List<Site> siteList = new ArrayList<Site>();

    @Override
    public void onMobileConnected() {
        if (isNetworkPlayback()) {
            // A switch to mobile data pauses network playback only when the wifi-only setting is
            // on.
            if (PlayerSettings.getInstance(this).isWifiOnly()) {
                Toast.makeText(this, "当前网络为手机网络,请在设置中关闭 仅在wifi下允许播放", Toast.LENGTH_SHORT).show();
                pauseForNetwork();
            }
        }
    }

    @Override
    public void onDisconnected() {
        // Losing the connection always pauses network playback; local playback keeps going.
        if (isNetworkPlayback()) {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
            pauseForNetwork();
        }
    }

    @Override
    public void onWifiConnected() {

    }

    private void handleErrorCode(int extra) {
        showExpiredDialog(extra);
    }

    private void showExpiredDialog(int extra) {
        // Stored in errorDialog so that onPrepared can dismiss it once a video plays again; its
        // buttons are handled by ExpiredDialogListener.
        errorDialog = DialogUtil.createDialog(this,
                "视频文件失效",
                "1、请联网后点击\"立即更新\"\n2、请检查您的手机系统时间是否正确" + "\nerrorCode:" + extra,
                "立即更新", "我知道了",
                new ExpiredDialogListener(this),
                false);
        errorDialog.show();
    }

    private void subscribeNetworkEvents() {
        // Boolean events from the RxBus are bridged to an RxJava 1 observable with buffered
        // backpressure and delivered on the main thread to NetworkEventHandler.
        Subscription
                subscription = RxJavaInterop.toV1Observable(RxBus.getInstance().toObservable(Boolean.class), BackpressureStrategy.BUFFER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkEventHandler(this));
        this.subscriptions.add(subscription);
    }

    public abstract void setTitle(String title);

    @Override
    public void onSiteEntityLoaded(SiteList entity) {
        // A "默认" site with an empty address is put first in both lists, so the site menu always
        // offers it once sites are loaded.
        Site site = new Site("默认", "");
        entity.getObj().getCdnList().add(0, site);
        entity.getObj().getFmsList().add(0, site);
        // Source type 2 shows the CDN list, any other type the FMS list, matching getCurrentSite.
        if (getSourceType() == 2) {
            siteList = entity.getObj().getCdnList();
        } else {
            siteList = entity.getObj().getFmsList();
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
    public void onShowMessage(String message) {

    }

    private MenuItemListener lineListener = new LineMenuListener(this);

    @Override
    public MenuItemListener getLineListener() {
        return lineListener;
    }

    @Override
    public void showLoading() {
        // Creates a dialog only when none is showing and the activity is not finishing, so
        // repeated calls do not stack dialogs.
        if (loadingDialog == null && this != null && !this.isFinishing()) {
            loadingDialog = DialogUtil.createLoadingDialog(this, "缓存系统文件更新中");
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Nulling the field after dismissing lets the next showLoading create a new dialog.
        if (this != null && !this.isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
