/*
 * Drives lesson playback for an activity: it builds the PlayerUi, handles its prepare, info,
 * completion and error callbacks, and decides whether and how the current video in mCurVideo may
 * play. play() sends mCurVideo to a logo, a learned view, a preloading tip or the stream itself,
 * after canPlay has checked the network and the Wi-Fi-only preference. Subclasses supply
 * playVideo, playCurrentTypeVideo, autoPlay, saveProgress and site loading. Shared flags
 * (isAllow3G4G, currentAll3G4G, isLianTongFree, mIsDialogShowing, mSidInvalid) tie the network
 * receivers, prompt dialogs and error handling together. onCreate must run first because it builds
 * mMediaUi, registers the receivers, starts the ping probe and opens the socket; onDestroy tears
 * these down.
 */
package com.ixleria.android.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.UpDateTimeOutVideoService;
import com.ixleria.android.course.sharevideo.ShareVideoDialog;
import com.ixleria.android.listener.ShareListener;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.player.model.PingInfo;
import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.model.SiteList;
import com.ixleria.android.player.model.Speed;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.presenter.PlayerView;
import com.ixleria.android.player.ui.MediaPlayListener;
import com.ixleria.android.player.ui.PlayerUi;
import com.ixleria.android.player.ui.SiteChangePopup;
import com.ixleria.android.player.ui.adapter.SiteAdapter;
import com.ixleria.android.player.ui.adapter.SpeedAdapter;
import com.ixleria.android.player.ui.adapter.VideoAdapter;
import com.ixleria.android.player.ui.common.ErrorEvent;
import com.ixleria.android.player.ui.control.OnShareClickListener;
import com.ixleria.android.player.ui.control.PlayerController;
import com.ixleria.android.socket.SocketFacade;
import com.ixleria.android.socket.VideoStatisticType;
import com.ixleria.android.socket.model.PlayInfo;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ui.LoadingDialog;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.stats.StatsTracker;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.ixleria.mediaplayer.IMediaPlayer;

/**
 * 播放器抽象基类，处理大部分播放不同资源业务逻辑
 */
public abstract class AbsPlayerActivity extends AppCompatActivity implements ConnectivityReceiver.NetworkListener, PhoneStateReceiver.CallStateListener, PlayerView, OnShareClickListener, PlayerController, MediaPlayListener {
    /**
     * An hlsType equal to this selects the CDN site preferences; any other value, including 0 when
     * no video is set, selects the M3u8 site preferences.
     */
    public static final int HLS_TYPE_2 = 2;
    /**
     * Makes the picked speed current and persists it so getCurrentSpeed can rebuild it later,
     * records it in stats, and then pushes it to the UI.
     */
    private SpeedAdapter.OnSpeedSelectListener onSpeedSelectListener = new SpeedAdapter.OnSpeedSelectListener() {
        @Override
        public void onSpeedSelected(Speed pSpeed) {
            mCurSpeed = pSpeed;
            AppPrefs.setCurrentSpeed(mCurSpeed.getSpeed());
            StatsTracker.trackProperty("video_speed_value",mCurSpeed.getSpeed());
            setSpeed();
        }
    };

    /**
     * Null until a speed is selected or getCurrentSpeed first fills it from AppPrefs.
     */
    private Speed mCurSpeed;

    /**
     * Reads through getCurrentSpeed rather than mCurSpeed, so the persisted speed applies even
     * before any selection.
     */
    private void setSpeed(){
        mMediaUi.setSpeed(getCurrentSpeed().getSpeed());
    }
    /**
     * Built in onCreate; many methods dereference it without a null check, so they rely on
     * onCreate having run.
     */
    protected PlayerUi mMediaUi;
    /**
     * Resume position in the units of getCurrentPosition: it is set from saved history by
     * getHistoryPosition and from the live position by onPause and pauseVideo, and mPrepared seeks
     * to it.
     */
    public int mLastPos;
    private PhoneStateReceiver mPhoneStateReceiver;
    private ConnectivityReceiver mConnReceiver;
    /**
     * Free storage in bytes, read in mError and compared against 100 * 1024 * 1024.
     */
    protected long mAvailableSize;
    /**
     * The video selected for playback; play(), the error handlers, progress saving and the socket
     * report all read it.
     */
    protected Video mCurVideo;
    // The video whose stream the player holds: play() loads it; one it refuses leaves the last;
    // none while the product's trailer plays.
    protected Video mLoadedVideo;

    /**
     * Created lazily on the first getHistoryPosition call.
     */
    private VideoProcessRepository mProcessDataSource;
    private LoadingDialog mLoadingDialog;
    /**
     * Created only when both the long-connection IP and port prefs are non-empty; while it is
     * null, requestSocket sends nothing.
     */
    private SocketFacade proxySocket;
    /**
     * Volatile because initPingInfo writes it on an io thread while getPingInfo reads it
     * elsewhere; it stays null until the ping finishes.
     */
    private volatile PingInfo mDelayInfo;
    /**
     * After info code -4 this holds a start timestamp, and after -5 the elapsed milliseconds;
     * requestSocket reports whatever value it holds at that moment.
     */
    private long bufferTime=0;
    protected NormalDialog netPromptDialog;
    private SiteChangePopup changeSitePopWindow;
    /**
     * Guards both Wi-Fi prompts so only one shows at a time; it is set when a prompt is shown and
     * cleared by either of its buttons.
     */
    protected boolean mIsDialogShowing = false;
    /**
     * Receives share clicks forwarded by onShareClick; when it is null the click is only logged.
     */
    protected ShareListener mOnLayerCourseListener;

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Empty: these PlayerView loading hooks have no effect here, and the loading dialog is driven
     * by showLoadingDialog instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Forwards the flag unchanged to the share listener.
     */
    @Override
    public void onShareClick(boolean isStutex) {

        if(mOnLayerCourseListener!=null)
            mOnLayerCourseListener.onShareClick(isStutex);
        else
            Log.e("LearnApp","mOnLayerCourseListener is null");


    }
    protected String productName;
    /**
     * Read in onCreate: while it is true the activity registers itself as the UI's extra listener,
     * and when false that listener is null.
     */
    protected boolean showSharePacket = true;
    /**
     * One-shot consent to play on mobile data, granted by the prompt's yes button; mPrepared moves
     * it into currentAll3G4G and clears it.
     */
    protected boolean isAllow3G4G = false;
    /**
     * Initialised from prefs when the activity is constructed and cleared by
     * onNetworkChangeToWifi. While it is true, canPlay skips the Wi-Fi check, mPrepared shows the
     * free-traffic toast and site switching is refused.
     */
    protected boolean isLianTongFree=AppPrefs.getIsLiantongFree();
    /**
     * Lets user-initiated canPlay(true) calls pass on mobile data once the user has agreed; the
     * prompt's no button clears it.
     */
    protected boolean currentAll3G4G = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The UI needs this activity as its media and user listener and is given the user id as
        // its token; half-screen support comes from the subclass.
        mMediaUi = new PlayerUi.Builder()
                .withActivity(this)
                .withMediaListener(this)
                .withUserListener(this)
                .withExtraListener(showSharePacket ? this : null)
                .withSmallScreen(enableHalfScreen())
                .withToken(AppPrefs.getUserId())
                .build();

        // The UI must exist before setContentView and setSpeed; the receivers are registered after
        // it because their callbacks use mMediaUi.
        setContentView(mMediaUi.getRootView());
        initSpeedList();
        // Applies the saved speed to the new UI before any video loads.
        setSpeed();
        mConnReceiver = new ConnectivityReceiver(this);
        mConnReceiver.setListener(this);
        mConnReceiver.register(this);
        mPhoneStateReceiver = new PhoneStateReceiver();
        mPhoneStateReceiver.setListener(this);
        mPhoneStateReceiver.register(this);

        // Starts asynchronously; its result only fills mDelayInfo later.
        initPingInfo();
        connectSocket();
    }

    /**
     * Filled once in onCreate by initSpeedList.
     */
    private List<Speed> mSpeedList = new ArrayList<>();

    @Override
    public Speed getCurrentSpeed() {
        if(mCurSpeed==null){
            mCurSpeed = new Speed(AppPrefs.getCurrentSpeed());
        }
        return mCurSpeed;
    }

    @Override
    public List<Speed> getSpeedList() {
        return mSpeedList;
    }

    @Override
    public SpeedAdapter.OnSpeedSelectListener getSpeedSelectListener() {
        return onSpeedSelectListener;
    }

    /**
     * Five fixed choices from 0.8x to 2.0x; a second call would add duplicates, so it runs only
     * from onCreate.
     */
    private void initSpeedList(){
        mSpeedList.add(new Speed(0.8f));
        mSpeedList.add(new Speed(1.0f));
        mSpeedList.add(new Speed(1.2f));
        mSpeedList.add(new Speed(1.5f));
        mSpeedList.add(new Speed(2.0f));
    }

    /**
     * 播放不同类型的视频
     */
    public abstract void playCurrentTypeVideo();
    /**
     * Writes the chosen site to the CDN or M3u8 prefs according to the current hlsType, saves
     * progress as not watched to the end, and then replays through the subclass so that the new
     * domain is used.
     */
    private SiteAdapter.OnSiteSelectedListener onSiteSelectListener = new SiteAdapter.OnSiteSelectedListener() {
        @Override
        public void onSiteSelected(Site pSite) {
            if(getHlsType()==HLS_TYPE_2){
                AppPrefs.setCurrentCdnSiteName(pSite.getName());
                AppPrefs.setCurrentCdnSiteDomain(pSite.getSite());
            }else {
                AppPrefs.setCurrentM3u8SiteName(pSite.getName());
                AppPrefs.setCurrentM3u8SiteDomain(pSite.getSite());
            }

            mMediaUi.showControls();
            saveProgress(false);
            playCurrentTypeVideo();
            StatsTracker.trackEvent("video_site_change");
        }
    };
    /**
     * Any list pick goes straight to the subclass's playVideo.
     */
    private VideoAdapter.OnVideoSelectListener onVideoListSelectListener = new VideoAdapter.OnVideoSelectListener() {
        @Override
        public void onVideoSelected(Video pVideo) {
            playVideo(pVideo);
        }
    };
    @Override
    public Site getCurrentSite() {
        return new Site(getHlsType()== HLS_TYPE_2 ?AppPrefs.getCurrentCdnSiteName():AppPrefs.getCurrentM3u8SiteName(),getHlsType()== HLS_TYPE_2?AppPrefs.getCurrentCdnSiteDomain():AppPrefs.getCurrentM3u8SiteDomain());
    }



    /**
     * 返回当前视频类型的默认站点，本地播放时为null
     */
    public String getDefaultSite(){
        // Returns null for local playback; online, it returns the default domain matching the
        // hlsType.
        return isPlayOnline()?(getHlsType()== HLS_TYPE_2 ?AppPrefs.getDefaultCdnSiteDomain():AppPrefs.getDefaultM3u8SiteDomain()):null;
    }
    /**
     * Stored by getSiteSuccess and read by getSiteList.
     */
    private SiteList mSiteList;
    public abstract void getSite();
    @Override
    public List<Site> getSiteList() {
        getSite();
        List<Site> siteLists;
        if(mSiteList==null){
            siteLists = new ArrayList<>();
            siteLists.add(new Site("默认",""));
       }else{
            if(getHlsType()==HLS_TYPE_2){
                siteLists = mSiteList.getObj().getCdnList();
            }else {
                siteLists = mSiteList.getObj().getFmsList();
            }

        }
        return siteLists;
    }

    @Override
    public SiteAdapter.OnSiteSelectedListener getSiteSelectListener() {
        return onSiteSelectListener;
    }

    @Override
    public void uploadVideoProcessSuccess() {

    }

    @Override
    public void getSiteSuccess(SiteList pSiteList) {
        mSiteList = pSiteList;
        mMediaUi.setSiteList(getHlsType() == HLS_TYPE_2 ?mSiteList.getObj().getCdnList():mSiteList.getObj().getFmsList());

        AppPrefs.setDefaultCdnSiteDomain(pSiteList.getObj().getCdnDefault());
        AppPrefs.setDefaultM3u8SiteDomain(pSiteList.getObj().getFmsDefault());

        AppPrefs.setOfflineCdnSiteDomain(pSiteList.getObj().getCdnOffline());
        AppPrefs.setOfflineM3u8SiteDomain(pSiteList.getObj().getFmsOffline());
    }

    @Override
    public void getSiteError() {

    }

    private void setOnlineMode(){
        mMediaUi.setOnlineMode(isPlayOnline());
    }

    /**
     * Picks one outcome, checked in this order. The logo shows when there is no video or
     * canPlay(false) refuses; since that is a non-user check, an earlier mobile-data approval in
     * currentAll3G4G does not count. Next comes the learned view on first open, then the
     * preloading tip while isPrepare is set, then the learned view again when the url is empty.
     * Only otherwise does the stream itself load.
     */
    protected void play(boolean useCache) {
        if (mCurVideo == null || !canPlay(false)) {
            showPlayLogo();
        } else if (mCurVideo.isFirstOpen) {
            // On a first open, the learned view's callback hands the video to playVideo.
            showLearnView(mCurVideo.name, mCurVideo.isNotSupport, new PlayerController.PlaybackCallback() {
                @Override
                public void onTriggered() {
                    playVideo(mCurVideo);
                }

            });
        } else if (mCurVideo.isPrepare) {
                showVideoPreLoading(mCurVideo.name);
        } else if (TextUtils.isEmpty(mCurVideo.url)) {
            // With an empty url there is nothing to stream, so the learned view's callback asks
            // autoPlay to obtain one.
            showLearnView(mCurVideo.name,mCurVideo.isNotSupport, new PlayerController.PlaybackCallback() {
                @Override
                public void onTriggered() {
                    autoPlay(true,false);
                }

            });
        } else {
            StatsTracker.trackEvent("video_open");
            StatsTracker.trackProperty("video_courseid",mCurVideo.courseId);
            StatsTracker.trackProperty("video_knowledgeid",mCurVideo.cwCode);
            StatsTracker.trackProperty("video_id",mCurVideo.videoId);

            StatsTracker.trackProperty("video_url",mCurVideo.kurl);
            StatsTracker.trackProperty("video_host_name",getDefaultSite());
            StatsTracker.trackProperty("video_offline",!isPlayOnline());
            StatsTracker.trackEvent("video_connect_start");

            // Pauses any stream still running before the new one is loaded into the same view.
            if (isPlaying()) {
                mMediaUi.getVideoView().pause();
            }

            // Each video gets its own cache directory named by its videoId under the cache root.
            mMediaUi.setCacheDir(CachePathUtils.getCachePath() + "/" + mCurVideo.videoId);
            // Passes the product's trailer url, the online flag, the time parameter parsed out of
            // the url and the title, so the UI decides how the stream starts.
            mMediaUi.playVideo(Uri.parse(mCurVideo.url), AppPrefs.getVideoTrailerUrl(mCurVideo.productId), isPlayOnline(), PlayUrlBuilder.parseTimeParam(mCurVideo.url), mCurVideo.name, useCache);
            mLoadedVideo = mCurVideo;
            mMediaUi.getVideoView().setSpeed(getCurrentSpeed().getSpeed());
            setOnlineMode();
            // Loads the saved position into mLastPos, which mPrepared uses for its seek.
            getHistoryPosition();

        }
    }
    @Override
    public void switchPlayState(boolean pPreActivityPauseState){
        this.preActivityPauseState = pPreActivityPauseState;
    }
    /**
     * While this is false, the next onResume resumes the UI and flips it to true.
     */
    protected boolean preActivityPauseState=false;
    @Override
    public boolean canPlay() {
        return canPlay(true);
    }

    /**
     * Local files always pass. Online without a network, it toasts and refuses. Otherwise it shows
     * the prompt and refuses only when all of these hold: not on Wi-Fi, the free flag is off, it
     * is not a user call with prior consent, the Wi-Fi-only pref is on, and there is no one-shot
     * allowance. For example, on mobile data with Wi-Fi-only on, a user call after consent passes,
     * while play() prompts again unless isAllow3G4G is still set.
     */
    private boolean canPlay(boolean user) {
        if (isPlayOnline()) {
            if (!AppUtils.isNetworkConnected()) {
                toast(getString(R.string.net_error));
                return false;
            }

            if (!AppUtils.isWifiReady()
                    && !isLianTongFree
                    && !(user && currentAll3G4G)
                    && AppPrefs.getJustPlayUnderWifi()
                    && !isAllow3G4G
                    ) {
                showAllPlayDialog();
                return false;
            }

        }

        return true;
    }

    /**
     * Returns 0 when no video is set, which selects the M3u8 side.
     */
    private int getHlsType() {
        return mCurVideo == null? 0 : mCurVideo.hlsType;
    }

    /**
     * 是否是网络播放
     */
    protected boolean isPlayOnline() {
        // Online means the url starts with http, which also covers https; a null url or a local
        // path counts as offline.
        return mCurVideo != null && mCurVideo.url != null && mCurVideo.url.startsWith("http");
    }

    public boolean isPlaying() {
        return mMediaUi.getVideoView().isPlaying();
    }

    /**
     * Falls back to 0 when the UI or its video view is absent, as does getTotalPosition.
     */
    public int getCurrentPosition() {
        return mMediaUi!=null && mMediaUi.getVideoView()!=null ? mMediaUi.getVideoView().getCurrentPosition() : 0;
    }

    public int getTotalPosition() {
        return  mMediaUi!=null && mMediaUi.getVideoView()!=null ?mMediaUi.getVideoView().getDuration() : 0;
    }

    /**
     * Does nothing before the UI exists; the same holds for the tip, learned-view and hint helpers
     * below.
     */
    public void showPlayLogo() {
        if (mMediaUi != null) {
            mMediaUi.showLogoOverlay();
        }
    }

    public void showVideoPreLoading(String title) {
        if (mMediaUi != null) {
            mMediaUi.showTip(title);
        }
    }

    public abstract void playVideo(Video pCurrentVideo);

    /**
     * 展现已学view
     */
    public void showLearnView(String title, boolean pIsNotSupport, PlayerController.PlaybackCallback pPlaybackCallback) {
        if (mMediaUi != null) {
            mMediaUi.showLearnView(title, pIsNotSupport, pPlaybackCallback);
        }
    }

    public void showHintDialog(String title, String negativeText, String positiveText, PlayerController.StateQuery pStateQuery, boolean btn1, String content, boolean btn2, boolean stepTip) {
        if (mMediaUi != null) {
            mMediaUi.showDialog(title, negativeText, positiveText, pStateQuery, btn1, content, btn2, stepTip);
        }
    }

    @Override
    public void mPrepared(IMediaPlayer player) {
        // While adPlaying is set with playbackState 1, preparation is left to the UI and none of
        // the steps below run. The trailer is then the stream, not the lesson's, so no save
        // writes the trailer's position under the lesson.
        if (mMediaUi.adPlaying && mMediaUi.playbackState == 1) {
            mLoadedVideo = null;
            return;
        }

        //设置倍速
        setSpeed();

        // Seeks only when the saved position lies strictly inside the stream. With a duration of
        // 600000, an mLastPos of 120000 seeks and toasts, while 0 or 600000 leaves playback at the
        // start and resets the video's currentPosition to 0.
        if (mLastPos > 0&&mLastPos< getTotalPosition()) {
            player.seekTo(mLastPos);
            StatsTracker.trackProperty("video_start_pos",mLastPos);
                toast(getString(R.string.player_jump_toast));
        }else{
            mCurVideo.currentPosition=0;
        }
        if(isLianTongFree&&isPlayOnline())
            toast("当前免流量，请放心观看");
        // Consumes the one-shot allowance: isAllow3G4G true becomes currentAll3G4G true and
        // isAllow3G4G false. The next canPlay(false) then prompts again, while user checks still
        // pass.
        if (isAllow3G4G){
            currentAll3G4G = isAllow3G4G;
            isAllow3G4G = !isAllow3G4G;
        }

        // Playback starts before skip mode is applied and before the play report goes out.
        player.start();

        if (AppPrefs.getSettingPlayerSkipbMode()) {
            mMediaUi.setSkipBMode(true);
        }

        // The report carries the bufferTime value held at this moment.
        requestSocket();
    }

    /**
     * Requires mCurVideo to be non-null. It looks the position up by user, product, course and
     * node id, and stores it both on the video and in mLastPos.
     */
    private void getHistoryPosition(){
        if(mProcessDataSource==null)
            mProcessDataSource = new VideoProcessRepository();
        int position = mProcessDataSource.getPlayPosition(mCurVideo.userId,mCurVideo.productId,mCurVideo.courseId,mCurVideo.nodeId);
        mCurVideo.currentPosition = position;
        mLastPos = position;
    }
    @Override
    public void mInfo(IMediaPlayer player, int what, int extra) {

        //此范围内的extra按错误信息采集
        if(extra>=-1185&&extra<=-1150){
            collectFeedBack(player,extra,"");
        }

        switch (what) {
            case -4: // 开始缓冲
                bufferTime = System.currentTimeMillis();
                break;
            case -5: // 结束缓冲
                bufferTime = System.currentTimeMillis()-bufferTime;
                break;
            case 701: //开始缓冲
                collectFeedBack(player,what,"buffer_start");
                break;
            case 702: //结束缓冲
                collectFeedBack(player,what,"buffer_end");
                break;
            default:
                break;
        }
    }
    public void mBufferingUpdate(IMediaPlayer player, int arg1) {
    }
    @Override
    public void mCompletion(IMediaPlayer player) {
        if (mMediaUi.adPlaying && mMediaUi.playbackState == 1) {
            playNextVideo();
        } else {
            if(getTotalPosition()-getCurrentPosition()<=6000){
                saveProgress(true);
                if (!mMediaUi.adPlaying || mMediaUi.playbackState != 0) {
                    playNextVideo();
                }
            }
        }
    }

    /**
     * With auto-next on, it asks playNext; if that returns false, or if auto-next is off, it
     * clears the url so a later play() takes the empty-url branch. With auto-next off it also
     * triggers the UI's back handling.
     */
    private void playNextVideo() {
        if (AppPrefs.getKeyAutoNext()) {
            if(!playNext()){
                mCurVideo.url = "";
            }
        } else {
            mCurVideo.url = "";
            mMediaUi.onBackPressed();
        }
    }

    public abstract void refushPlayList();

    @Override
    public void removeErrorVideoSucces() {
        hideLoadingDialog();
        refushPlayList();
        mCurVideo.isNativeVideo =false;
        playVideo(mCurVideo);
    }


    /**
     * 采集错误信息
     */
    public abstract void collectFeedBack(IMediaPlayer player, int what, String extra);
    public abstract void autoPlay(boolean canRedownload, boolean redownload);
    public abstract boolean enableHalfScreen();
    public abstract void playErrorStats(int what, int extra, String href);
    public abstract void playErrorForNotFindLacalFile(int what, int extra);
    @Override
    public ErrorEvent mError(IMediaPlayer player, int what, int extra, Object extra2) {
        LogUtils.log(what + ":" + extra + ":" + extra2);
        // A trailer failure while the network is up skips straight to the next video and shows
        // nothing.
        if (mMediaUi.adPlaying && mMediaUi.playbackState == 1 && AppUtils.isNetworkConnected()) {
            playNextVideo();
            return null;
        }
        // Normalised so that the toString calls below never see null.
        extra2 = extra2 == null ? "" : extra2;
        // 可用空间不足100MB时不返回错误
        mAvailableSize = StorageUtils.getAvailableSize();
        // A combined what + extra of -11140 is dropped without a message while free storage is
        // under 100 MB.
        if (what + extra == -11140 && mAvailableSize < 100 * 1024 * 1024) {
            return null;
        }
        playErrorStats(what, extra, extra2.toString());
        //采集信息
        collectFeedBack(player,what+extra, extra2.toString());
        StringBuffer buffer = new StringBuffer();
        // An extra of -1112 during offline playback goes to the subclass and produces no message.
        if (extra == -1112  && !isPlayOnline()) {
            playErrorForNotFindLacalFile(what, extra);
            return null;
        } else {
            // Progress is saved unless an earlier account error has set mSidInvalid.
            if (!mSidInvalid) {
                saveProgress(mMediaUi.getCurrentTime(), mMediaUi.getTotalTime());
            }
            // For these extras the player is stopped and the user is offered a refresh or a site
            // change.
            if (extra == -137 || extra == -138 || extra == -1138 || extra == -5 || extra == -3 || extra == -101 || extra == -110) {
                if (player != null) {
                    player.stop();
                }
                return new ErrorEvent(getString(R.string.video_net_friend_error, (what + extra)), getString(R.string.video_error_refresh), getString(R.string.video_error_site_choose), refreshClickListener, showChangeSiteListener);
            }
            // Since extra2 was normalised above, this test only decides whether the payload is a
            // String that can be searched.
            if (extra == -1139&&extra2 != null&&extra2 instanceof String) {
                //时间校验异常
                if (((String)extra2).contains(String.valueOf(9761))) {
                    // Retries silently once: the first hit with canPlay passing replays and clears
                    // isCanRetry. The next hit re-arms it and shows the time-setting message, and
                    // onPause also re-arms it.
                    if (canPlay(false)&&isCanRetry) {
                        playCurrentTypeVideo();
                        isCanRetry = false;
                        return null;
                    }else{
                        isCanRetry = true;
                    }
                    buffer.append(getString(R.string.video_error_time)).append("<br><font color=#2EC4B6><u>" + getString(R.string.video_error_setting_time) + "</u></font>");
                    return new ErrorEvent(buffer.toString(), setTimeClickListener);

                } else if (((String)extra2).contains(String.valueOf(9708))) { //账号校验异常
                    buffer.append(getString(R.string.other_login)).append("<br><font  color=#2EC4B6><u>" + getString(R.string.video_to_login) + "</u></font>");
                    // Once set, this stops the progress saves in mError and onPause.
                    mSidInvalid = true;
                    return new ErrorEvent(buffer.toString(), reLoginClickListener);
                } else if (((String)extra2).contains(String.valueOf(-1))) {
                    return new ErrorEvent(getString(R.string.video_net_friend_error, (what + extra)), getString(R.string.video_error_refresh), getString(R.string.video_error_site_choose), refreshClickListener, showChangeSiteListener);
                }
            }
        }
        // During offline playback, an extra in the range -1149 to -1141 opens the invalid-file
        // dialog instead of a message.
        if (!isPlayOnline()) {
            if (extra >= -1149 && extra <= -1141) {
                showInvalidDialog(what + extra);
                return null;
            }
        }
        // The fallback for every other code is a generic message with a refresh action.
        buffer.append(getString(R.string.video_play_error, (what + extra))).append("<br><font color=#2EC4B6><u>" + getString(R.string.video_error_refresh) + "</u></font>");
        return new ErrorEvent(buffer.toString(), refreshClickListener);
    }

    /**
     * 保存进度信息
     */
    public abstract void saveProgress(boolean watchEnd);

    public abstract void saveProgress(int pCurrentTime, int pTotalTime);

    /**
     * 重新下载
     */
    public abstract void reDownLoad(Video curVideo);
    private boolean isCanRetry=true;
    protected boolean mSidInvalid;
    /**
     * Opens the system settings screen; any exception from starting it is swallowed and playback
     * state is left as it is.
     */
    private View.OnClickListener setTimeClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            try {
                VdsAgent.startActivity(AbsPlayerActivity.this, new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e) {
            }
        }
    };
    /**
     * Replays the current video only if the non-user canPlay check passes.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (canPlay(false)) {
                playVideo(mCurVideo);
            }
        }
    };

    /**
     * Logs the user out, posts 10001 on the bus, opens the login screen with login_type 20002, and
     * then finishes this activity.
     */
    private View.OnClickListener reLoginClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            UserManager.logout();
            RxBus.getInstance().post(10001);
            Intent i = new Intent(AbsPlayerActivity.this, LoginActivity.class);
            Bundle b = new Bundle();
            b.putInt("login_type", 20002);
            i.putExtras(b);
            VdsAgent.startActivity(AbsPlayerActivity.this, i);
            finish();
        }
    };

    /**
     * Site switching is refused while the free flag is set.
     */
    private View.OnClickListener showChangeSiteListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (isLianTongFree) {
                toast("当前为联通免流不允许切换站点");
            } else {
                showChangeSitePopWindow();
            }
        }
    };

    /**
     * In full screen it only locks the controls and returns, so the popup appears only outside
     * full screen. The popup is created once, reused, and anchored to the controller view when
     * that view exists.
     */
    private void showChangeSitePopWindow() {

        if(mMediaUi.isFullScreenMode()) {
            mMediaUi.lockScreenControls();
            return;
        }
        if (changeSitePopWindow == null) {
            changeSitePopWindow = new SiteChangePopup(this, this);
        }

        if (mMediaUi != null && mMediaUi.getControllerView() != null) {
            changeSitePopWindow.show(mMediaUi.getControllerView());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
           return mMediaUi.onKeyEvent(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mMediaUi.onConfigurationChanged(newConfig);

        Message msg = Message.obtain();
        msg.what = 10033;
        RxBus.getInstance().post(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMediaUi.onWindowStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);

        if (ShareVideoDialog.isShowingDialog()) {
            ShareVideoDialog.dismissCurrent();
        }
        if (!preActivityPauseState) {
            preActivityPauseState = !preActivityPauseState;
            mMediaUi.onResume();
            if(mMediaUi!=null&&mMediaUi.adPlaying){
                if(mMediaUi.playbackState == 1){
                   playNextVideo();
                }

                mMediaUi.resetPlaybackState();

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaUi.onPause();
        if (mCurVideo != null) {
            isCanRetry=true;
            MobclickAgent.onPageEnd(this.getClass().getName());
            MobclickAgent.onPause(this);
            if(mCurVideo.isSaveLastLearning){
                refushLastStudy();
            }
            if (!mSidInvalid) {
                saveProgress(false);
            }

            final int position = getCurrentPosition();
            if(position!=0)
               mLastPos = position;
        }
    }

    /**
     * Posts message 10037 carrying the current nodeId.
     */
    private void refushLastStudy(){
        if(mCurVideo!=null){
            Message message  = Message.obtain();
            message.what = 10037;
            message.obj = mCurVideo.nodeId;
            RxBus.getInstance().post(message);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        mMediaUi.onDestroyWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoadingDialog();
        mMediaUi.release();
        if(proxySocket!=null){
            proxySocket.disconnect();
            proxySocket = null;
        }
        unSubscribe();
        mToast = null;
        try {
            mConnReceiver.unregister(this);
            mPhoneStateReceiver.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A video whose url was cleared, for example by playNextVideo, is not counted as ended.
        if (mCurVideo != null && !TextUtils.isEmpty(mCurVideo.url)) {
            StatsTracker.trackEvent("video_end");
        }
    }

    @Override
    public void onNetworkChangeToMobile() {
        if (!isPlayOnline() || !AppPrefs.getJustPlayUnderWifi() ||isAllow3G4G){
            return;
        }

        pauseVideo(true);

        if (!mIsDialogShowing
                && (!AppPrefs.getIsLiantongFree() || !TextUtils.isEmpty(AppPrefs.getLiantongDomain()))){

            String msg = getString(R.string.no_wifi_play_hint);

            // With the free flag set, the prompt uses the variant message that mentions free
            // traffic.
            if(isLianTongFree){
                msg = getString(R.string.no_wifi_play_hint_and_liantong_free);
            }

            netPromptDialog = new NormalDialog.Builder()
                    .setMessage(msg)
                    .setPositiveText(getString(R.string.dialog_yes))
                    .setNegativeText(getString(R.string.dialog_no))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mIsDialogShowing = false;
                            // Yes replays through the subclass under the free flag; otherwise it
                            // unlocks the controls and lets caching continue.
                            if(isLianTongFree){
                                playCurrentTypeVideo();
                            }else{
                                startVideo(true);
                            }

                        }
                    })
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mIsDialogShowing = false;
                        }
                    })
                    .build(this);

            VdsAgent.showDialog(netPromptDialog);
            mIsDialogShowing = true;
        }
    }

    @Override
    public void onNetworkUnavailable() {
        if (isPlayOnline()) {
            toast(getString(R.string.net_error));
        }
    }

    @Override
    public void onNetworkChangeToWifi() {
        isLianTongFree = false;
        mMediaUi.getVideoView().setCacheStopFlag(false);
    }

    @Override
    public void onCall() {
        pauseVideo(false);
    }

    @Override
    public void onHangUp() {
        startVideo(false);
    }

    /**
     * Acts only while playing: it hides the controls, optionally halts caching, records the
     * position in mLastPos and saves progress.
     */
    protected void pauseVideo(boolean pausecache){
        if (this.isPlaying() && mMediaUi != null) {
            mMediaUi.hideScreenControls();
            if(pausecache)
                mMediaUi.getVideoView().setCacheStopFlag(true);
            mLastPos = getCurrentPosition();
            saveProgress(false);
        }
    }

    /**
     * Unlocks the controls and, when asked, lets caching continue.
     */
    private void startVideo(boolean cache){
        if(mMediaUi!=null){
            mMediaUi.unlockScreenControls();
            if(cache)
                mMediaUi.getVideoView().setCacheStopFlag(false);
        }
    }
    /**
     * A single toast reused for all messages, so a new text replaces the one shown.
     */
    private Toast mToast;

    @Override
    public void toast(String ms) {
        if(!TextUtils.isEmpty(ms)){
            if (mToast == null) {
                mToast = Toast.makeText(BaseApplication.getBaseApplication(), ms, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(ms);
            }
            VdsAgent.showToast(mToast);
        }

    }
    @Override
    public void handleMessage(EventMessage pEventMessage) {

    }

    /**
     * Created lazily by addSubscribe and cleared in onDestroy through unSubscribe.
     */
    protected io.reactivex.disposables.CompositeDisposable mComDisposable;
    protected void addSubscribe(io.reactivex.disposables.Disposable disposable) {
        if (mComDisposable == null) {
            mComDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
        mComDisposable.add(disposable);
    }

    /**
     * clear disposes the held subscriptions but keeps the container usable for later additions.
     */
    protected void unSubscribe() {
        if (mComDisposable != null) {
            mComDisposable.clear();
        }
    }
    /**
     * Uses a local dialog rather than the netPromptDialog field. Yes grants both the one-shot and
     * the user allowance and replays; no clears only the user allowance.
     */
    private void showAllPlayDialog() {
        if (!mIsDialogShowing) {
            NormalDialog netPromptDialog = new NormalDialog.Builder()
                    .setMessage(getString(R.string.no_wifi_play_hint))
                    .setPositiveText(getString(R.string.dialog_yes))
                    .setNegativeText(getString(R.string.dialog_no))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mIsDialogShowing = false;
                            isAllow3G4G = true;
                            currentAll3G4G = true;
                            playVideo(mCurVideo);
                        }
                    })
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mIsDialogShowing = false;
                            currentAll3G4G = false;
                        }
                    })
                    .build(this);

            VdsAgent.showDialog(netPromptDialog);
            mIsDialogShowing = true;
        }
    }

    /**
     * Pings on an io thread and stores the result straight into mDelayInfo. Nothing is emitted and
     * both subscribers are empty; the subscription joins mComDisposable so that onDestroy disposes
     * it.
     */
    private void initPingInfo(){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<String> e) throws Exception {
                String pingStr = CommonUtils.ping("video.ping.example", false);
                // When the output mentions the host, the text between the first parentheses is
                // taken as its IP; otherwise the IP is empty.
                String pingIp = pingStr.contains("video.ping.example") ? pingStr.substring(pingStr.indexOf("(") + 1, pingStr.indexOf(")")) : "";
                PingInfo info = new PingInfo();
                info.setPing_host_ip(pingIp);
                info.setPing_time(CommonUtils.parsePingTime(pingStr));
                info.setU_ip(CommonUtils.getIpAddress());
                mDelayInfo = info;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable b) throws Exception {
                        addSubscribe(b);
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                           @Override
                           public void accept(Object pCharSequence) throws Exception {
                               //ping succ
                           }
                       },
                        new io.reactivex.functions.Consumer<Object>() {
                            @Override
                            public void accept(Object pThrowable) throws Exception {
                                //ping error
                            }
                        });
    }
    /**
     * Null until the background ping has finished.
     */
    public PingInfo getPingInfo(){
        return mDelayInfo;
    }

    /**
     * The port preference is parsed with Integer.valueOf, which throws NumberFormatException on a
     * non-numeric value.
     */
    private void connectSocket(){
        if(!TextUtils.isEmpty(AppPrefs.getLongConnectionIp())&&!TextUtils.isEmpty(AppPrefs.getLongConnectionPort())){
            proxySocket = new SocketFacade();
            proxySocket.connect(BaseApplication.getBaseApplication(), AppPrefs.getLongConnectionIp(), Integer.valueOf(AppPrefs.getLongConnectionPort()));
        }

    }
    private void requestSocket(){

       if(proxySocket!=null){
           PlayInfo playInfo=new PlayInfo();
           playInfo.setPlayTime(DateFormats.getNowDateTimeWithSeconds());
           // An empty kurl is reported as SHARK, anything else as IXLERIA.
           playInfo.setVideoStatisticType(TextUtils.isEmpty(mCurVideo.kurl)? VideoStatisticType.SHARK: VideoStatisticType.IXLERIA);
           playInfo.setVideoUrl(mCurVideo.url);
           playInfo.setBufferTime(bufferTime);
           playInfo.setVideoId(mCurVideo.videoId);
           playInfo.setVideoType("1");
           try {
               playInfo.setProductInfo(mCurVideo.productId+"@"+ mCurVideo.courseId+"@"+ mCurVideo.nodeId+"@@@"+ URLEncoder.encode(mCurVideo.name,"utf-8"));
           } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
               return;
           }
           playInfo.setHlsType(mCurVideo.hlsType+1);
           proxySocket.reportPlayInfo(playInfo);
       }
    }

    /**
     * The isAvailable callback simply backs out. The isEnabled callback checks the network, shows
     * the loading dialog and starts the service with the current video; removeErrorVideoSucces
     * later hides that dialog.
     */
    private void showInvalidDialog(int code) {
        showHintDialog(getString(R.string.video_invalid_hint, code), getString(R.string.video_invalid_cancel), getString(R.string.video_invalid_confirm), new PlayerController.StateQuery() {
            @Override
            public boolean isAvailable() {
                mMediaUi.onBackPressed();
                return true;
            }

            @Override
            public boolean isEnabled() {
                if (!AppUtils.isNetworkConnected()) {
                    toast(getString(R.string.video_invalid_net_error));
                    return false;
                }
                showLoadingDialog(getString(R.string.video_invalid_loading));
                startService(new Intent(AbsPlayerActivity.this,UpDateTimeOutVideoService.class).putExtra("isPlay",true).putExtra("currentVideo",mCurVideo));

                return true;
            }
        }, true, getString(R.string.video_invalid_hint_title), false, false);
    }
    /**
     * The dialog is built once with the first message and then reused, so later calls do not
     * change its text; it is only shown when not already showing.
     */
    public void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, msg);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing())
            VdsAgent.showDialog(mLoadingDialog);
    }
    public void hideLoadingDialog() {
        // A no-op if the dialog was never created or is not showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

}
