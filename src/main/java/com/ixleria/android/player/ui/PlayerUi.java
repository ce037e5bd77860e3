/*
 * Builds a video player screen around a video view and a screen controller. It routes the video
 * view's prepared, info, error and completion callbacks to the MediaPlayListener, the loading
 * overlay, the screen controller and stats events. It lays the player out either as a 16:9 strip
 * at screen width or full screen, depending on small-screen support and orientation. Builder
 * checks its weak references, and the constructor then holds them strongly, locks orientation and
 * inflates the root, which creates the video view, its listeners and the controllers in that
 * order. Logo, learn, dialog and change-site overlays are stacked on the controller view, and the
 * logo and learn overlays stop onPrepared from starting playback UI.
 */
package com.ixleria.android.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.player.CachePathUtils;
import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.ui.common.ErrorEvent;
import com.ixleria.android.player.ui.control.OnShareClickListener;
import com.ixleria.android.player.ui.control.PlayerController;
import com.ixleria.android.player.ui.controller.LifecycleDispatcher;
import com.ixleria.android.player.ui.controller.OrientationController;
import com.ixleria.android.player.ui.util.ScreenMetrics;
import com.ixleria.android.player.ui.widget.LoadingOverlay;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.stats.StatsTracker;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

import org.ixleria.mediaplayer.IMediaPlayer;
import org.ixleria.mediaplayer.KoolVideoView;

/**
 * The constructor is private, so instances come only from Builder.build(). dismissControls,
 * setScreenInfo, setSpeed, pausePlayback and onKeyEvent use the screen controller or the video
 * view without a null check, so they need a constructed instance that has not been released.
 */
public class PlayerUi {
    private PlayerController userEventListener;
    private OnShareClickListener extraEventListener;
    private MediaPlayListener mediaPlayListener;
    private OrientationController orientationController;
    /**
     * Forwards lifecycle calls to its listeners, and only the orientation controller is added
     * here. onWindowStop calls its onResume, onResume calls its onStart, and onDestroyWindow calls
     * its onPause.
     */
    private LifecycleDispatcher playbackHelper = new LifecycleDispatcher();
    /**
     * Created lazily by createScreenController, inflated from a layout and added as a child of
     * controllerView.
     */
    private ScreenController screenController;

    private View rootView;
    private View learnView;
    private View logoView;
    private View dialogView;
    private View changeSiteView;

    private ControllerView controllerView;
    private KoolVideoView videoView;
    private FrameLayout bottomLayout;
    private Activity activity;
    private LoadingOverlay bufferingWidget;
    /**
     * Ad-phase marker. onPrepared sets it to the player's extra, onCompletion toggles it, and
     * resetPlaybackState zeroes it. When adPlaying is true, a value of 1 makes onPrepared start ad
     * playback and makes onInfo skip everything.
     */
    public int playbackState = 0;
    /**
     * Extra of the last completion; onPrepared and resetPlaybackState set it back to 0.
     */
    public int lastExtra = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set by onPause and cleared by onResume; while it is true, onPrepared returns before
     * notifying anyone.
     */
    private boolean paused;
    /**
     * Keeps the slow-network toast to one showing per instance; nothing resets it.
     */
    private boolean netToastShown;
    private String token;
    /**
     * When false the player always counts as full screen and back finishes the activity; when
     * true, portrait shows the small layout and back returns to portrait.
     */
    private boolean smallScreenEnabled;
    /**
     * Set by playVideo: true only when useAd is set and adUrl is non-empty.
     */
    public boolean adPlaying;

    /**
     * The references are read out of the builder's weak refs once and then held strongly.
     * build() checks only that extraListenerRef was set, not that its listener is still there.
     */
    private PlayerUi(Builder builder) {
        this.activity = builder.activityRef.get();
        this.token = builder.token;
        this.mediaPlayListener = builder.mediaListenerRef.get();
        this.userEventListener = builder.userListenerRef.get();
        this.extraEventListener = builder.extraListenerRef.get();
        this.smallScreenEnabled = builder.smallScreenEnabled;
        // The orientation controller must exist before inflation, because createScreenController
        // hands it to screenController.init; registering it with playbackHelper lets the lifecycle
        // methods reach it.
        orientationController = new OrientationController(this.activity);
        orientationController.lock();
        playbackHelper.addListener(orientationController);
        orientationController.setFullSensor(smallScreenEnabled);
        // Must run last, because createVideoView reads activity, token, smallScreenEnabled and
        // orientationController, all assigned above.
        rootView = createRootView(LayoutInflater.from(activity));
    }

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp, int extra) {
            LogUtils.log("onPrepared extra:" + extra);
            // The player's extra becomes the ad phase. For example, with adPlaying true, an extra
            // of 1 goes to startAdPlayback below, while an extra of 0 records stats for the main
            // video.
            playbackState = extra;
            lastExtra = 0;
            if (BaseApplication.getBaseInstance().getBuildConfigEnv() != 3) {
                mp.setLogLevel(56);
            }
            // The phase is still recorded, but with a logo or learn overlay up, or after onPause,
            // the listener, the controller and the loading overlay are not touched.
            if (isOverlayShowing() || paused) {
                return;
            }
            // Duration is read from the video view once and reused for the controller and, in the
            // non-ad branch, for the video_duration stats property.
            int totalTime = getVideoView().getDuration();
            if (screenController != null) {
                screenController.setTotalTime(totalTime);
            }
            mediaPlayListener.mPrepared(mp);
            if (screenController != null) {
                screenController.refreshMediaController();
            }
            if (bufferingWidget != null) {
                bufferingWidget.hideLoading();
            }
            // startAdPlayback only changes the controller UI; the three stats events fire only
            // outside the ad phase.
            if (adPlaying && playbackState == 1) {
                startAdPlayback();
            } else {
                StatsTracker.trackProperty("video_duration", totalTime);
                StatsTracker.trackEvent("video_connect_end");
                StatsTracker.trackEvent("video_start");
            }
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp, int extra) {
            LogUtils.log("onCompletion extra:" + extra);
            // The listener is called before the phase changes, so it sees the playbackState that
            // was in effect during playback.
            mediaPlayListener.mCompletion(mp);
            // Trace: with ads, the phase goes 0 to 1 on the first completion and 1 to 0 on the
            // next. Without ads it is always set to 0.
            if (adPlaying && playbackState == 0) {
                playbackState = 1;
            } else {
                playbackState = 0;
            }
            lastExtra = extra;
            if (screenController != null) {
                screenController.resetMediaController();
            }
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra, Object obj) {
            // The listener decides the presentation. Type TWO opens the change-site view, with the
            // event title as HTML, the primary listener on the refresh button and the secondary
            // listener on the switch-line button. Any other type goes to the loading overlay's
            // error display, and a null event shows nothing.
            ErrorEvent event = mediaPlayListener.mError(mp, what, extra, obj);
            if (event != null) {
                if (event.getType() == ErrorEvent.EVENT_TYPE.TWO.code) {
                    showChangeSite(event.getTitle(), event.getListener(), event.getSecondaryListener());
                } else {
                    if (bufferingWidget != null) {
                        bufferingWidget.showError(event);
                    }
                }
            }
            // True is returned whether or not the listener produced an event.
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Log level 56 is set again on each info event, not just on prepare, whenever the
            // build environment value is not 3.
            if (BaseApplication.getBaseInstance().getBuildConfigEnv() != 3) {
                mp.setLogLevel(56);
            }
            // During the ad phase (adPlaying with phase 1) the info event returns here, before the
            // listener, the loading overlay or stats see it.
            if (adPlaying && playbackState == 1) {
                return false;
            }
            mediaPlayListener.mInfo(mp, what, extra);
            // Every handled code still reaches the listener first. Code 704 passes its extra to
            // the controller as the media position, and codes 706 and 707 share the one-time
            // slow-network toast.
            switch (what) {
                case 701: // buffering started
                    if (bufferingWidget != null) {
                        bufferingWidget.showSpeedLoading();
                    }
                    StatsTracker.trackEvent("video_buffer_start");
                    break;
                case 702: // buffering ended
                    if (bufferingWidget != null) {
                        bufferingWidget.hideLoading();
                    }
                    StatsTracker.trackEvent("video_buffer_end");
                    break;
                case 703: // download speed
                    if (bufferingWidget != null) {
                        bufferingWidget.updateSpeed(what, extra);
                    }
                    StatsTracker.trackProperty("video_buffer_speed", extra);
                    break;
                case 704:
                    if (screenController != null) {
                        screenController.setMediaPosition(extra);
                    }
                    break;
                case 706:
                case 707:
                    showNetworkSlowToast();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Inflated without a parent, so the caller attaches the view returned by getRootView. On this
     * first call removeVideoListeners does nothing because videoView is still null.
     */
    private View createRootView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.player_main, null, false);
        controllerView = (ControllerView) root.findViewById(R.id.view_controller);
        bottomLayout = (FrameLayout) root.findViewById(R.id.fl_bottom);
        removeVideoListeners();
        createVideoView();
        return root;
    }

    /**
     * Detaching all five callbacks before release() nulls the listener fields keeps late player
     * events from reaching mediaPlayListener after it is gone. It requires both views and does
     * nothing if either is missing.
     */
    private void removeVideoListeners() {
        if (videoView != null && controllerView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnInfoListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnBufferingUpdateListener(null);
            controllerView.removeView(videoView);
        }
    }

    /**
     * Builds the video view only when none exists. The order matters: listeners first; then
     * controllers, since bindPlayer needs videoView; then layout, since it sizes screenController;
     * then insertion at index 0, so the video sits beneath the controller and overlays.
     */
    private void createVideoView() {
        if (videoView == null) {
            // The view gets the application context, not the activity.
            videoView = new KoolVideoView(activity.getApplicationContext());
            videoView.setToken(token);
            videoView.setCacheEnable(true);
            videoView.setCacheDir(CachePathUtils.getCachePath());
            videoView.setOnBufferingUpdateListener(bufferingListener);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnInfoListener(infoListener);
            initControllers();
            if (isFullScreenMode()) {
                applyFullScreenLayout();
            } else {
                applySmallScreenLayout();
            }
            controllerView.addView(videoView, 0);
            // With small-screen support, the logo view starts with its image hidden.
            // isOverlayShowing is then true, so onPrepared returns early until playVideo removes
            // the view.
            if (smallScreenEnabled) {
                showLogoPlaceholder();
            }
        }
    }

    /**
     * A null activity counts as the small screen only when small-screen support is on; otherwise
     * the answer is always full screen.
     */
    public boolean isFullScreenMode() {
        if (smallScreenEnabled) {
            if (activity == null) {
                return false;
            }
            switch (getScreenOrientation()) {
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * Maps the configuration orientation and the display rotation. Portrait gives PORTRAIT. Any
     * other orientation gives LANDSCAPE at ROTATION_90 and REVERSE_LANDSCAPE at every other
     * rotation, including ROTATION_0. REVERSE_PORTRAIT is never returned.
     */
    public int getScreenOrientation() {
        Configuration config = activity.getResources().getConfiguration();
        int rotation = activity != null ? activity.getWindowManager().getDefaultDisplay().getRotation() : Surface.ROTATION_0;
        return config.orientation != Configuration.ORIENTATION_PORTRAIT ?
                rotation != Surface.ROTATION_90 ?
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void dismissControls() {
        screenController.removeTopPanel();
    }

    /**
     * Clears fullscreen flags and immersive UI, then gives the controller view, the video view and
     * the screen controller one shared width-by-16:9 size. The video_small_screen event fires on
     * every call, including the first layout from createVideoView.
     */
    private void applySmallScreenLayout() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        clearImmersiveUi();
        updateScreenSize();
        // Integer math truncates: a width of 1080 gives 9720 / 16 = 607.
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        controllerView.setLayoutParams(baseParams);
        videoView.setLayoutParams(baseParams);
        screenController.setLayoutParams(baseParams);
        screenController.setControllerMin(smallScreenEnabled);
        StatsTracker.trackEvent("video_small_screen");
    }

    /**
     * The controller view fills the real screen, and the video surface is letterboxed to 16:9 and
     * centred.
     */
    private void applyFullScreenLayout() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setImmersiveUi();
        updateScreenSize();
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        RelativeLayout.LayoutParams surfaceParams;
        // Screens no wider than 16:9 fit the width; wider screens fit the height. For example,
        // 1920x1200 (1.6) gives 1920x1080, and 2340x1080 (about 2.17) gives 1080 * 16 / 9 = 1920,
        // so 1920x1080.
        if (((float) screenWidth / screenHeight) <= (16f / 9f)) {
            surfaceParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        } else {
            surfaceParams = new RelativeLayout.LayoutParams(screenHeight * 16 / 9, screenHeight);
        }
        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The screen controller is sized from ScreenMetrics, not from the screenWidth and
        // screenHeight fields read by updateScreenSize.
        RelativeLayout.LayoutParams maxParams = new RelativeLayout.LayoutParams(ScreenMetrics.getScreenWidth(activity.getWindowManager()), ScreenMetrics.getScreenHeight(activity.getWindowManager()));
        controllerView.setLayoutParams(baseParams);
        videoView.setLayoutParams(surfaceParams);
        screenController.setLayoutParams(maxParams);
        screenController.setControllerMax(smallScreenEnabled);
    }

    @SuppressLint("InlinedApi")
    private void setImmersiveUi() {
        // Sticky immersive mode hides the status and navigation bars while keeping layout stable;
        // clearImmersiveUi below resets the decor to visible.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @SuppressLint("InlinedApi")
    private void clearImmersiveUi() {
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private void initControllers() {
        createScreenController();
        if (controllerView != null) {
            // The controller view hands its gestures to the screen controller.
            controllerView.setGestureListener(screenController);
        }
    }

    /**
     * Each of the two widgets is created at most once, so repeat calls from playVideo do nothing.
     * bindPlayer receives videoView, so this must run after the video view is assigned.
     */
    private void createScreenController() {
        if (screenController == null) {
            LayoutInflater inflater = LayoutInflater.from(controllerView.getContext());
            // Inflated against controllerView for its layout parameters, but attached explicitly
            // on the next line.
            screenController = (ScreenController) inflater.inflate(R.layout.player_control_screen, controllerView, false);
            controllerView.addView(screenController);
            screenController.init(activity, controllerView, orientationController);
            screenController.bindPlayer(videoView, userEventListener, extraEventListener);
        }
        if (bufferingWidget == null) {
            bufferingWidget = new LoadingOverlay(controllerView);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public View getControllerView() {
        return controllerView;
    }

    public KoolVideoView getVideoView() {
        return videoView;
    }

    /**
     * Removes all four overlays first, which also keeps isOverlayShowing from short-circuiting the
     * coming onPrepared. It then shows plain loading, resets the ad phase, picks the ad URL and
     * only then sets the video URI.
     */
    public void playVideo(Uri uri, String adUrl, boolean useAd, long timestamp, String title, boolean needShowSiteName) {
        removeLogoView();
        removeLearnView();
        removeDialogView();
        removeChangeSiteView();
        // Recreates whichever controller widget is missing.
        if (screenController == null || bufferingWidget == null) {
            initControllers();
        }
        if (needShowSiteName) {
            screenController.showControls(true);
        }
        if (screenController != null) {
            screenController.setTitle(title);
            screenController.removeTopPanel();
        }
        if (bufferingWidget != null) {
            bufferingWidget.showPlainLoading();
        }
        // The timestamp and the phase reset must precede setVideoURI, so that the prepare for this
        // URI sees both.
        videoView.setTimestamp(timestamp);
        resetPlaybackState();
        LogUtils.log("AdUrl:" + adUrl);
        // With useAd false or an empty adUrl, ads are off and an empty ad URL is passed. For
        // example, useAd true with adUrl null still turns ads off.
        if (!useAd || TextUtils.isEmpty(adUrl)) {
            adPlaying = false;
            videoView.setAdsVideoURL("");
        } else {
            adPlaying = true;
            videoView.setAdsVideoURL(adUrl);
        }
        videoView.setVideoURI(uri);
        // Turns manual orientation lock off while a video loads; the overlays turn it back on.
        setControllerEnabled(false);
        if (screenController != null) {
            screenController.pauseMediaTimer();
            screenController.hideMediaTimer();
        }
    }

    /**
     * Clears the ad flag on the controller view, zeroes both phase fields and hides the ad hint,
     * so the next prepare starts outside the ad phase.
     */
    public void resetPlaybackState() {
        if (controllerView != null) {
            controllerView.setAdPlay(false);
        }
        playbackState = 0;
        lastExtra = 0;
        if (screenController != null) {
            screenController.hideAdHint();
        }
    }

    /**
     * Everything, including the controller view's ad flag, happens only when a screen controller
     * exists.
     */
    public void startAdPlayback() {
        if (screenController != null) {
            screenController.removeTopPanel();
            screenController.hideControls();
            screenController.showAdHint();
            screenController.showMinBack();
            if (controllerView != null) {
                controllerView.setAdPlay(true);
            }
        }
    }

    public boolean isLocked() {
        return screenController != null && screenController.isScreenLocked();
    }

    /**
     * The video view's state: 1 while preparing.
     */
    public int getPlayState() {
        // Returns 0 when there is no video view, for example after release().
        return videoView != null ? videoView.getCurrentState() : 0;
    }

    public void replay() {
        if (videoView != null) {
            // Calls start on the existing video view again; it does not reload the URI.
            videoView.start();
        }
    }

    public void setCacheDir(String dir) {
        if (videoView != null) {
            videoView.setCacheDir(dir);
        }
    }

    public void setOnlineMode(boolean onlineFlag) {
        if (screenController != null) {
            screenController.setOnlineMode(onlineFlag);
        }
    }

    /**
     * The speed label and panel change only when the controller exists, but the video view is used
     * unchecked.
     */
    public void setSpeed(float speed) {
        if (screenController != null) {
            screenController.setSpeedText(speed);
            screenController.removeTopPanel();
        }
        videoView.setSpeed(speed);
    }

    /**
     * Refreshes the site text and removes the top panel; it does not call showControls on the
     * screen controller.
     */
    public void showControls() {
        if (screenController != null) {
            screenController.updateSiteText();
            screenController.removeTopPanel();
        }
    }

    /**
     * Delegates to the screen controller's showSiteList; does nothing without a controller.
     */
    public void lockScreenControls() {
        if (screenController != null) {
            screenController.showSiteList();
        }
    }

    /**
     * Delegates to the screen controller's pauseMedia; does nothing without a controller.
     */
    public void unlockScreenControls() {
        if (screenController != null) {
            screenController.pauseMedia();
        }
    }

    /**
     * Delegates to the screen controller's resumeMedia; does nothing without a controller.
     */
    public void hideScreenControls() {
        if (screenController != null) {
            screenController.resumeMedia();
        }
    }

    public void setSkipBMode(boolean skipOnSeek) {
        if (videoView != null) {
            videoView.setSkipBMode(skipOnSeek);
        }
    }

    public void setSiteList(List<Site> siteList) {
        if (screenController != null) {
            screenController.setSiteList(siteList);
        }
    }

    /**
     * Returns 0 when no screen controller exists; the next method does the same.
     */
    public int getCurrentTime() {
        return screenController != null ? screenController.getCurrentTime() : 0;
    }

    public int getTotalTime() {
        return screenController != null ? screenController.getTotalTime() : 0;
    }

    /**
     * With small-screen support, covers the player with the logo overlay (which also pauses),
     * unlocks the screen and forces portrait. Otherwise it finishes the activity.
     */
    public void onBackPressed() {
        if (smallScreenEnabled) {
            showLogoOverlay();
            if (screenController != null) {
                screenController.setScreenLocked(false);
            }
            orientationController.lockPortrait();
        } else {
            activity.finish();
        }
    }

    public void onWindowResume() {
        if (orientationController != null) {
            orientationController.lockLandscape();
        }
    }

    /**
     * Turns manual lock on and removes the learn and change-site views. It reuses an existing logo
     * view, re-showing an image that showLogoPlaceholder had hidden, and always pauses playback at
     * the end.
     */
    public void showLogoOverlay() {
        setControllerEnabled(true);
        removeLearnView();
        removeChangeSiteView();

        if (logoView == null) {
            LayoutInflater inflater = LayoutInflater.from(controllerView.getContext());
            logoView = inflater.inflate(R.layout.player_logo, controllerView, false);
            // The back area finishes the activity.
            logoView.findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    activity.finish();
                }
            });
            // swallow clicks so they don't reach the player underneath
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            controllerView.addView(logoView);
        } else {
            // Here the logo view was built earlier, possibly by showLogoPlaceholder with its image
            // set to GONE.
            ImageView logoImage = (ImageView) logoView.findViewById(R.id.iv_logo);
            if (logoImage != null) {
                logoImage.setVisibility(View.VISIBLE);
            }
        }

        pausePlayback();
    }

    /**
     * Differs from showLogoOverlay: the image is hidden, the orientation lock is left alone,
     * playback is not paused, and an existing logo view is left as it is.
     */
    public void showLogoPlaceholder() {
        removeLearnView();
        removeChangeSiteView();
        if (logoView == null) {
            LayoutInflater inflater = LayoutInflater.from(controllerView.getContext());
            logoView = inflater.inflate(R.layout.player_logo, controllerView, false);
            logoView.findViewById(R.id.iv_logo).setVisibility(View.GONE);
            logoView.findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    activity.finish();
                }
            });
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            controllerView.addView(logoView);
        }
    }

    /**
     * Does nothing at all without the loading overlay. Otherwise it removes all four overlays,
     * shows plain loading and puts the tip where the title goes.
     */
    public void showTip(String tip) {
        if (bufferingWidget != null) {
            removeLogoView();
            removeChangeSiteView();
            removeLearnView();
            removeDialogView();
            bufferingWidget.showPlainLoading();
            if (screenController != null) {
                screenController.setTitle(tip);
            }
        }
    }

    /**
     * Because any existing learn view is removed first, learnView is always null at the check
     * below, so the view is rebuilt with the current title, flag and callback. Playback is always
     * paused at the end.
     */
    public void showLearnView(String courseTitle, boolean notSupported, final PlayerController.PlaybackCallback callback) {
        removeLogoView();
        removeChangeSiteView();
        removeLearnView();
        setControllerEnabled(true);
        if (learnView == null) {
            LayoutInflater inflater = LayoutInflater.from(controllerView.getContext());
            learnView = inflater.inflate(R.layout.player_learn, controllerView, false);
            TextView tvCourse = (TextView) learnView.findViewById(R.id.tv_course_name);
            TextView tvLearn = (TextView) learnView.findViewById(R.id.tv_learn);
            TextView tvNotSupport = (TextView) learnView.findViewById(R.id.tv_not_support);
            tvCourse.setText(courseTitle);
            learnView.findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    activity.finish();
                }
            });
            // When the course is not supported, the learn button is disabled, the notice is shown
            // and no click handler is attached.
            if (notSupported) {
                tvLearn.setEnabled(false);
                tvNotSupport.setVisibility(View.VISIBLE);
            } else {
                tvLearn.setEnabled(true);
                tvNotSupport.setVisibility(View.GONE);
                learnView.findViewById(R.id.tv_learn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (callback != null) {
                            callback.onTriggered();
                        }
                    }
                });
            }
            learnView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            controllerView.addView(learnView);
        }
        pausePlayback();
    }

    /**
     * Opens at most one dialog, and only when no logo, learn or dialog view exists. Otherwise it
     * only calls query.isEnabled() and ignores the result, and it does not enable the orientation
     * lock beyond the call above.
     */
    public void showDialog(String message, String leftBtn, String rightBtn, final PlayerController.StateQuery query,
                           boolean needTitle, String title, boolean needCenter, boolean needPause) {
        setControllerEnabled(true);
        if (logoView == null && learnView == null && dialogView == null) {
            LayoutInflater inflater = LayoutInflater.from(controllerView.getContext());
            dialogView = inflater.inflate(R.layout.player_dialog, controllerView, false);
            if (needTitle) {
                TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
            TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_hint);
            TextView tvLeft = (TextView) dialogView.findViewById(R.id.tv_left);
            TextView tvRight = (TextView) dialogView.findViewById(R.id.tv_right);
            if (needCenter) {
                tvMessage.setGravity(Gravity.CENTER);
            }
            tvMessage.setText(message);
            // An empty left label hides the left button; the right button is always shown.
            if (TextUtils.isEmpty(leftBtn)) {
                tvLeft.setVisibility(View.GONE);
            } else {
                tvLeft.setText(leftBtn);
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The left button closes the dialog only when query.isAvailable() is true,
                        // and the right button only when query.isEnabled() is true; with a null
                        // query neither closes it.
                        if (query != null && query.isAvailable()) {
                            removeDialogView();
                        }
                    }
                });
            }
            tvRight.setText(rightBtn);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (query != null && query.isEnabled()) {
                        removeDialogView();
                    }
                }
            });
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            controllerView.addView(dialogView);
            // Pausing is optional; the logo and learn overlays always pause.
            if (needPause) {
                pausePlayback();
            }
        } else {
            if (query != null) {
                query.isEnabled();
            }
        }
    }

    /**
     * All four overlays are removed first, so the change-site view is always rebuilt and then
     * added. The message is parsed as HTML, rListener goes on the refresh text and lListener on
     * the switch-line text, and the background swallows clicks.
     */
    public void showChangeSite(String errorMessage, View.OnClickListener rListener, View.OnClickListener lListener) {
        removeLogoView();
        removeLearnView();
        removeDialogView();
        removeChangeSiteView();
        if (changeSiteView == null) {
            LayoutInflater inflater = LayoutInflater.from(controllerView.getContext());
            changeSiteView = inflater.inflate(R.layout.player_changesite, controllerView, false);
            TextView tvError = (TextView) changeSiteView.findViewById(R.id.tv_error_title_text);
            TextView rTextView = (TextView) changeSiteView.findViewById(R.id.tv_refresh_text);//刷新按钮
            TextView lTextView = (TextView) changeSiteView.findViewById(R.id.tv_site_text);  //切换线路按钮
            tvError.setText(Html.fromHtml(errorMessage));
            rTextView.setOnClickListener(rListener);
            lTextView.setOnClickListener(lListener);
            changeSiteView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
        }
        controllerView.addView(changeSiteView);
    }

    /**
     * Each remove method detaches its overlay and nulls the field, so the next show rebuilds it
     * from its layout.
     */
    private void removeLogoView() {
        if (logoView != null) {
            controllerView.removeView(logoView);
            logoView = null;
        }
    }

    private void removeChangeSiteView() {
        if (null != changeSiteView) {
            controllerView.removeView(changeSiteView);
            changeSiteView = null;
        }
    }

    private void removeLearnView() {
        if (learnView != null) {
            controllerView.removeView(learnView);
            learnView = null;
        }
    }

    private void removeDialogView() {
        if (dialogView != null) {
            controllerView.removeView(dialogView);
            dialogView = null;
        }
    }

    /**
     * Only the logo and learn views count; the dialog and change-site views do not block
     * onPrepared or onResume.
     */
    public boolean isOverlayShowing() {
        return logoView != null || learnView != null;
    }

    public void setScreenInfo(int action, String info, boolean initFlag) {
        // Uses the screen controller without a null check.
        screenController.showNextPrompt(action, info, initFlag);
    }

    /**
     * The enabled flag maps directly to the orientation controller's manual lock.
     */
    private void setControllerEnabled(boolean enabled) {
        if (orientationController != null) {
            orientationController.setManualLock(enabled);
        }
    }

    public void onWindowStop() {
        // Forwards to the dispatcher's onResume.
        playbackHelper.onResume();
    }

    /**
     * Clears paused. When no logo or learn overlay is up, it calls the controller's
     * pauseMediaTimer and the dispatcher's onStart.
     */
    public void onResume() {
        paused = false;
        if (!isOverlayShowing()) {
            if (screenController != null) {
                screenController.pauseMediaTimer();
            }
            playbackHelper.onStart();
        }
    }

    public void onPause() {
        // Sets paused before pausing, so an onPrepared that arrives while the activity is paused
        // returns early.
        paused = true;
        pausePlayback();
    }

    public void onDestroyWindow() {
        // Forwards to the dispatcher's onPause.
        playbackHelper.onPause();
    }

    /**
     * Needs a video view, so it cannot be called after release(). It pauses the video, then calls
     * the controller's resumeMediaTimer.
     */
    public void pausePlayback() {
        videoView.pause();
        if (screenController != null) {
            screenController.resumeMediaTimer();
        }
    }

    /**
     * Order matters. Listeners are detached while videoView still exists, because
     * removeVideoListeners needs it, and only then is playback stopped and the view nulled.
     * Afterwards pausePlayback, setSpeed and the overlay methods that finish the activity cannot
     * be used.
     */
    public void release() {
        if (orientationController != null) {
            orientationController.unregisterRotationObserver();
        }
        if (screenController != null) {
            screenController.removeHideCallbacks();
        }
        removeVideoListeners();
        activity = null;
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        userEventListener = null;
        extraEventListener = null;
        mediaPlayListener = null;
        if (screenController != null) {
            screenController.resumeMediaTimer();
            screenController.releaseActivity();
        }
    }

    /**
     * Hides the panels, lets the orientation controller see the new configuration, and then picks
     * the layout from getScreenOrientation rather than isFullScreenMode. So a player without
     * small-screen support that ends up in portrait still gets the small layout.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (screenController != null) {
            screenController.removeTopPanel();
            screenController.hideControls();
        }
        if (orientationController != null) {
            orientationController.onConfigurationChanged(newConfig);
        }
        switch (getScreenOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                applySmallScreenLayout();
                break;
            default:
                applyFullScreenLayout();
                break;
        }
    }

    /**
     * Returns true for every key code, including ones it ignores. Back first tries to close a top
     * panel (removeTopPanel returning true ends there). In full screen, back then flashes the left
     * layout if the screen is locked, goes to portrait if small-screen is on, or otherwise
     * finishes. A headset hook pauses through the controller.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!screenController.removeTopPanel()) {
                if (isFullScreenMode()) {
                    if (screenController != null && screenController.isScreenLocked()) {
                        screenController.flashLeftLayout();
                    } else if (smallScreenEnabled) {
                        orientationController.lockPortrait();
                        StatsTracker.trackEvent("video_small_screen");
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            if (screenController != null) {
                screenController.pausePlayback();
            }
        }
        return true;
    }

    private void showNetworkSlowToast() {
        // Shows the slow-network toast only the first time; netToastShown then blocks it for the
        // life of this instance.
        if (!netToastShown) {
            Toast toast = Toast.makeText(activity, activity.getString(R.string.player_net_not_good), Toast.LENGTH_LONG);
            if (toast instanceof Toast) {
                VdsAgent.showToast(toast);
            } else {
                toast.show();
            }
            netToastShown = true;
        }
    }

    /**
     * From API 17 the real display metrics are used, including the system bar area. On API 14 to
     * 16 the raw size is read by reflection, and if that fails, or on older versions, it falls
     * back to getWidth and getHeight. Both layout methods call it before sizing.
     */
    public void updateScreenSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 17) {
            //new pleasant way to get real metrics
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            screenWidth = realMetrics.widthPixels;
            screenHeight = realMetrics.heightPixels;

        } else if (Build.VERSION.SDK_INT >= 14) {
            //reflection for this weird in-between time
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);

            } catch (Exception e) {
                //this may not be 100% accurate, but it's all we've got
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
                Log.e("Display Info", "Couldn't use reflection to get the real display metrics.");
            }

        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }

    /**
     * Holds the activity and listeners weakly until build(), so an unbuilt builder keeps none of
     * them alive. The token may stay null.
     */
    public static class Builder {
        private WeakReference<Activity> activityRef;
        private WeakReference<MediaPlayListener> mediaListenerRef;
        private WeakReference<PlayerController> userListenerRef;
        private WeakReference<OnShareClickListener> extraListenerRef;
        /**
         * Boxed, defaulting to false; the constructor unboxes it into the primitive field.
         */
        private Boolean smallScreenEnabled = false;
        private String token;

        public Builder() {
        }

        public Builder withActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            return this;
        }

        public Builder withMediaListener(MediaPlayListener mediaListener) {
            this.mediaListenerRef = new WeakReference<>(mediaListener);
            return this;
        }

        public Builder withUserListener(PlayerController userListener) {
            this.userListenerRef = new WeakReference<>(userListener);
            return this;
        }

        public Builder withExtraListener(OnShareClickListener extraListener) {
            this.extraListenerRef = new WeakReference<>(extraListener);
            return this;
        }

        public Builder withSmallScreen(Boolean flag) {
            this.smallScreenEnabled = flag;
            return this;
        }

        public Builder withToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Returns null and logs when the activity, media listener or user listener is missing or
         * already collected, or when the extra listener was never set.
         */
        public PlayerUi build() {
            PlayerUi mui = null;
            // The do/while(false) lets each failed check break to the single return, leaving mui
            // null.
            do {
                if (activityRef == null || activityRef.get() == null) {
                    Log.e("IxleriaMediaUi", "build error , Activity is not initialized");
                    break;
                }
                if (mediaListenerRef == null || mediaListenerRef.get() == null) {
                    Log.e("IxleriaMediaUi", "build error , MediaPlayListener is not initialized");
                    break;
                }
                if (userListenerRef == null || userListenerRef.get() == null) {
                    Log.e("IxleriaMediaUi", "build error , UserEventListener is not initialized");
                    break;
                }
                // Only the presence of this reference is checked; a listener already collected
                // still passes and reaches the constructor as null.
                if (extraListenerRef == null) {
                    Log.e("IxleriaMediaUi", "build error , OnShareClickListener is not initialized");
                    break;
                }
                mui = new PlayerUi(this);
            } while (false);
            return mui;
        }

    }
}
