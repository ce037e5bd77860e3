/*
 * A RelativeLayout filled from XML: onFinishInflate finds its child views and wires their clicks,
 * init supplies the activity, the ControllerView that delivers gestures and the orientation
 * controller, and bindPlayer supplies the video view and the ui.control PlayerController that
 * lists sites, speeds and the playlist. Calls must run inflate, init, bindPlayer in that order;
 * before bindPlayer the panel buttons do nothing. The bars are shown and hidden through
 * showControls and hideControls, with hideRunnable posted on the shared MainThreadHandler after 5
 * s. The locked flag keeps the bars hidden and blocks scroll gestures, and one RecyclerView serves
 * the site, speed and playlist panels in turn.
 */
package com.ixleria.android.player.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.ui.adapter.SiteAdapter;
import com.ixleria.android.player.ui.adapter.SpeedAdapter;
import com.ixleria.android.player.ui.common.MainThreadHandler;
import com.ixleria.android.player.ui.control.OnShareClickListener;
import com.ixleria.android.player.ui.control.PlayerController;
import com.ixleria.android.player.ui.controller.MediaController;
import com.ixleria.android.player.ui.controller.OrientationController;
import com.ixleria.android.player.ui.widget.GestureBrightness;
import com.ixleria.android.player.ui.widget.GestureSeek;
import com.ixleria.android.player.ui.widget.GestureVolumn;

import java.util.List;

import org.ixleria.mediaplayer.KoolVideoView;

/**
 * The control layer over the video (player_control_screen): title bar with site and speed, the
 * bottom MediaController, the lock, the site and speed panels, the next-node prompt and the gesture
 * overlays. Taps on the ControllerView toggle the bars, which hide again after a while.
 */
public class ScreenController extends RelativeLayout implements ControllerView.GestureListener {
    /**
     * Milliseconds, as postDelayed takes them: the bars and the flashed lock button hide 5 s after
     * they were last shown.
     */
    private static final int AUTO_HIDE_DELAY = 5000;

    /**
     * Set by init and cleared by releaseActivity; the back click and the scroll gestures check for
     * null, so they do nothing after release.
     */
    private Activity activity;
    private ControllerView controllerView;
    private OrientationController orientationController;
    private PlayerController playerController;
    private OnShareClickListener shareListener;

    private View topLayout;
    private View leftLayout;
    private TextView titleText;
    private TextView siteText;
    private TextView speedText;
    private View playListText;
    private View backView;
    private View shareView;
    private View lockView;
    private View adHintView;
    private RecyclerView panelList;
    private View nextLayout;
    private TextView nextText;
    private TextView nextPlayText;
    private MediaController mediaController;

    private GestureSeek gestureSeek;
    private GestureBrightness gestureBrightness;
    private GestureVolumn gestureVolumn;

    /**
     * The last site answer's list; while it is null the site panel takes the controller's list
     * instead.
     */
    private List<Site> siteList;
    /**
     * While true, showControls only flashes the lock button, scroll gestures are ignored and a
     * seek gesture is not ended.
     */
    private boolean locked;
    /**
     * Tracks whether the bars are up, for the tap toggle; flashLeftLayout does not change it.
     */
    private boolean controlsShown;
    /**
     * Full-size layout: only then is the left lock column part of the shown controls; it is also
     * handed to share clicks and the speed adapter.
     */
    private boolean maxMode = true;
    private boolean onlineMode = true;

    /**
     * Shared by the auto-hide and by flashLeftLayout, so removing it cancels whichever hide is
     * pending.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public ScreenController(Context context) {
        super(context);
    }

    public ScreenController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topLayout = findViewById(R.id.layout_top);
        leftLayout = findViewById(R.id.layout_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        siteText = (TextView) findViewById(R.id.tv_site);
        speedText = (TextView) findViewById(R.id.tv_speed);
        playListText = findViewById(R.id.tv_play_list);
        backView = findViewById(R.id.iv_back);
        shareView = findViewById(R.id.iv_share);
        lockView = findViewById(R.id.iv_lock);
        adHintView = findViewById(R.id.tv_ad_hint);
        panelList = (RecyclerView) findViewById(R.id.rv_panel);
        nextLayout = findViewById(R.id.layout_next);
        nextText = (TextView) findViewById(R.id.tv_next_name);
        nextPlayText = (TextView) findViewById(R.id.tv_next_play);
        mediaController = (MediaController) findViewById(R.id.view_media_controller);
        // One vertical layout manager for the panel list; each panel swaps only the adapter.
        panelList.setLayoutManager(new LinearLayoutManager(getContext()));

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // Goes through the activity's own back handling rather than finishing it
                    // directly.
                    activity.onBackPressed();
                }
            }
        });
        siteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSiteList();
            }
        });
        speedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedList();
            }
        });
        playListText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayList();
            }
        });
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareClick(maxMode);
                }
            }
        });
        lockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setScreenLocked(!locked);
            }
        });
        nextPlayText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes before the next video is requested, and it stays closed when
                // no controller is bound.
                nextLayout.setVisibility(GONE);
                if (playerController != null) {
                    playerController.playNextTypeVideo();
                }
            }
        });
    }

    public void init(Activity activity, ControllerView controllerView, OrientationController orientationController) {
        this.activity = activity;
        this.controllerView = controllerView;
        this.orientationController = orientationController;
        // Each gesture helper is tied to the ControllerView, and seek also to the media
        // controller; this must run before any scroll gesture arrives.
        gestureSeek = GestureSeek.attachTo(controllerView, mediaController);
        gestureBrightness = GestureBrightness.attachTo(controllerView);
        gestureVolumn = GestureVolumn.attachTo(controllerView);
    }

    public void bindPlayer(KoolVideoView videoView, PlayerController playerController, OnShareClickListener shareListener) {
        this.playerController = playerController;
        this.shareListener = shareListener;
        // The share button is shown only when a listener is given.
        shareView.setVisibility(shareListener != null ? VISIBLE : GONE);
        mediaController.setPlayer(videoView, playerController);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTotalTime(int totalTime) {
        mediaController.setTotalTime(totalTime);
    }

    /**
     * After preparation: times shown from the player, play icon in playing state.
     */
    public void refreshMediaController() {
        // Clears the controller's paused flag directly, restarts the time from 0 against the
        // player's duration, starts the timer and shows the bars with auto-hide.
        mediaController.paused = false;
        mediaController.updateTime(0, mediaController.getDuration());
        mediaController.startTimer();
        showControls(true);
    }

    /**
     * On completion the bar shows the end.
     */
    public void resetMediaController() {
        mediaController.showCompleted();
    }

    /**
     * Info 704 carries the buffered position in seconds.
     */
    public void setMediaPosition(int second) {
        mediaController.updateSecondaryProgress(second);
    }

    public int getCurrentTime() {
        return mediaController.getCurrentTime();
    }

    public int getTotalTime() {
        return mediaController.getTotalTime();
    }

    /**
     * PlayerUi calls this when the window resumes and when a new video starts: the progress timer
     * runs again.
     */
    public void pauseMediaTimer() {
        mediaController.startTimer();
    }

    /**
     * PlayerUi calls this when playback pauses and on release: the progress timer stops.
     */
    public void resumeMediaTimer() {
        mediaController.stopTimer();
    }

    /**
     * A new video starts from a cleared bar.
     */
    public void hideMediaTimer() {
        mediaController.resetProgress();
    }

    /**
     * Used by PlayerUi when playing is allowed again (after a call or a network prompt).
     */
    public void pauseMedia() {
        // Starts only when the controller's paused flag is set, so calling it while playing does
        // nothing.
        if (mediaController.paused) {
            mediaController.start();
        }
    }

    /**
     * Used by PlayerUi to pause playback (a call or a switch to mobile data).
     */
    public void resumeMedia() {
        mediaController.pause();
    }

    /**
     * Headset button: play or pause.
     */
    public void pausePlayback() {
        mediaController.handlePlayClick();
    }

    public void setOnlineMode(boolean online) {
        onlineMode = online;
        siteText.setVisibility(online ? VISIBLE : GONE);
    }

    public void setSpeedText(float speed) {
        // The speed is inserted as text into the string resource, for example 1.5 as "1.5".
        speedText.setText(getResources().getString(R.string.player_cur_speed, String.valueOf(speed)));
    }

    public void updateSiteText() {
        // Left unchanged when no controller is bound or it has no current site.
        if (playerController != null && playerController.getCurrentSite() != null) {
            siteText.setText(playerController.getCurrentSite().getName());
        }
    }

    public void setSiteList(List<Site> siteList) {
        this.siteList = siteList;
    }

    /**
     * The site panel lists the sites of the last site answer, or what the controller gives.
     */
    public void showSiteList() {
        if (playerController == null) {
            return;
        }
        // The adapter receives the current site so it can mark it in the list.
        SiteAdapter adapter = new SiteAdapter(getContext(), playerController.getCurrentSite());
        adapter.setSites(siteList != null ? siteList : playerController.getSiteList());
        adapter.setOnSiteSelectedListener(playerController.getSiteSelectListener());
        showPanel(adapter);
    }

    public void showSpeedList() {
        if (playerController == null) {
            return;
        }
        SpeedAdapter adapter = new SpeedAdapter(getContext(), maxMode, playerController.getSpeedList(), playerController.getCurrentSpeed());
        adapter.setOnSpeedSelectListener(playerController.getSpeedSelectListener());
        showPanel(adapter);
    }

    /**
     * The play list panel: the player fills it with its own adapter (an empty list gets none).
     */
    public void showPlayList() {
        if (playerController == null) {
            return;
        }
        // Clearing the adapter first keeps a stale site or speed adapter from being taken for the
        // playlist when fillDataToPlayList sets none.
        panelList.setAdapter(null);
        playerController.fillDataToPlayList(panelList);
        if (panelList.getAdapter() != null) {
            showPanel(panelList.getAdapter());
        }
    }

    private void showPanel(RecyclerView.Adapter adapter) {
        // Opening a panel hides the bars and cancels their pending hide.
        hideControls();
        panelList.setAdapter(adapter);
        panelList.setVisibility(VISIBLE);
    }

    /**
     * Closes an open panel; returns whether there was one.
     */
    public boolean removeTopPanel() {
        // An open panel is recognised by its visibility; closing it also drops the adapter.
        if (panelList.getVisibility() == VISIBLE) {
            panelList.setVisibility(GONE);
            panelList.setAdapter(null);
            return true;
        }
        return false;
    }

    /**
     * Prompt at the end of a video whose next node is no video: its name, and a button to go on
     * when the node can be opened.
     */
    public void showNextPrompt(int nodeType, String name, boolean canOpen) {
        nextText.setText(name);
        // Without the button the prompt only shows the name, and the user cannot go on from it.
        nextPlayText.setVisibility(canOpen ? VISIBLE : GONE);
        nextLayout.setVisibility(VISIBLE);
    }

    public void showControls(boolean autoHide) {
        // When locked the bars stay hidden and only the lock button shows for a while.
        if (locked) {
            flashLeftLayout();
            return;
        }
        topLayout.setVisibility(VISIBLE);
        mediaController.setVisibility(VISIBLE);
        // The lock column shows only in max mode.
        leftLayout.setVisibility(maxMode ? VISIBLE : GONE);
        controlsShown = true;
        // Cancels any earlier hide so the 5 s count starts fresh; with autoHide false the bars
        // stay until a tap or a hide.
        removeHideCallbacks();
        if (autoHide) {
            MainThreadHandler.getHandler().postDelayed(hideRunnable, AUTO_HIDE_DELAY);
        }
    }

    public void hideControls() {
        topLayout.setVisibility(GONE);
        mediaController.setVisibility(GONE);
        leftLayout.setVisibility(GONE);
        controlsShown = false;
        // Hiding also cancels a pending hide, including one started by flashLeftLayout.
        removeHideCallbacks();
    }

    public void removeHideCallbacks() {
        MainThreadHandler.getHandler().removeCallbacks(hideRunnable);
    }

    public boolean isScreenLocked() {
        return locked;
    }

    public void setScreenLocked(boolean locked) {
        this.locked = locked;
        lockView.setSelected(locked);
        if (orientationController != null) {
            // The orientation controller holds the current orientation while the screen is locked.
            orientationController.setManualLock(locked);
        }
        if (locked) {
            hideControls();
            flashLeftLayout();
        } else {
            showControls(true);
        }
    }

    /**
     * Shows only the lock button for a while.
     */
    public void flashLeftLayout() {
        // Shows the lock column without marking the bars as shown; hideRunnable then hides
        // everything after 5 s.
        leftLayout.setVisibility(VISIBLE);
        removeHideCallbacks();
        MainThreadHandler.getHandler().postDelayed(hideRunnable, AUTO_HIDE_DELAY);
    }

    public void setControllerMin(boolean smallScreenEnabled) {
        // Min mode hides the lock column at once, and later showControls calls keep it hidden.
        maxMode = false;
        leftLayout.setVisibility(GONE);
    }

    public void setControllerMax(boolean smallScreenEnabled) {
        maxMode = true;
    }

    public void showAdHint() {
        adHintView.setVisibility(VISIBLE);
    }

    public void hideAdHint() {
        adHintView.setVisibility(GONE);
    }

    public void showMinBack() {
        backView.setVisibility(VISIBLE);
    }

    public void releaseActivity() {
        removeHideCallbacks();
        // Cancels a pending hide and drops the activity reference so this view no longer holds the
        // finished activity.
        activity = null;
    }

    @Override
    public void onGestureTap(int gestureIndex) {
        // A tap first closes an open panel and does nothing else; the next tap toggles the bars.
        if (removeTopPanel()) {
            return;
        }
        if (controlsShown) {
            hideControls();
        } else {
            showControls(true);
        }
    }

    @Override
    public void onGestureScroll(int gestureIndex, float deltaX, float deltaY) {
        if (locked || activity == null) {
            return;
        }
        // Index 0 adjusts brightness and 1 volume, both from the vertical delta; any other index
        // seeks by the horizontal delta.
        if (gestureIndex == 0) {
            gestureBrightness.adjustBrightness(activity, deltaY);
        } else if (gestureIndex == 1) {
            gestureVolumn.adjustVolume(activity, deltaY);
        } else {
            gestureSeek.onScroll(deltaX);
        }
    }

    @Override
    public void onGestureEnd(int gestureIndex) {
        // Only gesture index 2 gets an end step, which applies the seek; when locked the seek is
        // not ended.
        if (gestureIndex == 2 && !locked) {
            gestureSeek.endSeek();
        }
    }
}
