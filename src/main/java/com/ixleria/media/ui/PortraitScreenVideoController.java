/*
 * Runs the portrait overlay of a video player: a media controller and an optional full-screen
 * button. A tap shows or hides them, and a horizontal drag moves a seek overlay, but only while
 * the controls are hidden. Showing posts an 8 s auto-hide on a main-looper Handler. Attaching to a
 * window and visibility changes reapply the current shown or hidden state through toggleControls.
 * onFinishInflate must run before the other methods, since they use the child views it looks up.
 */
package com.ixleria.media.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixleria.media.ui.util.PlaybackEvent;
import com.ixleria.media.ui.controller.MediaController;
import com.ixleria.media.ui.controller.ScreenLockCallback;
import com.ixleria.media.ui.widget.SeekOverlay;
import com.ixleria.videoplayer.KooVideoView;
import com.ixleria.videoplayer.MediaPlayerControl;

public class PortraitScreenVideoController extends RelativeLayout implements GestureListener, VideoPlayerListener {
    private MediaController mediaControl;
    ImageView fullscreenButton;
    private MediaPlayerControl player;
    private PlayerInfo playerInfo;

    String logTag = "PortraitScreenVideoController";

    private SeekOverlay seekOverlay;
    private RelativeLayout container;
    private Activity activity;
    ScreenLockCallback screenLockCallback;

    /**
     * The task posted 8 s ahead by scheduleAutoHide and removed by cancelAutoHide.
     */
    private Runnable hideRunnable = new PortraitHideTask(this);

    private boolean controlsShown = false;
    private boolean screenLocked = false;

    private View.OnClickListener fullscreenClickListener = new PortraitClickListener(this);

    /**
     * Decides whether show and hideControls touch the full-screen button. onFinishInflate reads it
     * for the button's first state.
     */
    boolean fullscreenButtonVisible = true;

    private Handler handler = new Handler(Looper.getMainLooper());

    public PortraitScreenVideoController(Context context) {
        super(context);
    }

    public PortraitScreenVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitScreenVideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The seek overlay is created lazily in the container from attach and bound to the media
     * controller.
     */
    private void updateSeek(float dx) {
        if (seekOverlay == null) {
            seekOverlay = SeekOverlay.create(container , mediaControl);
        }
        seekOverlay.update(dx);
    }

    /**
     * Seeking needs an unlocked screen, a player that can seek forward and the controls hidden. A
     * drag while the controls are shown is ignored.
     */
    private boolean canSeekNow() {
        return !screenLocked && player != null && player.canSeekForward() && !controlsShown;
    }

    private void dismissSeekOverlay() {
        if (seekOverlay != null) seekOverlay.hide();
    }

    private void stopAutoHide() {

    }

    private void scheduleAutoHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 8 * 1000);
    }

    private void cancelAutoHide() {
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Keeps the current state rather than flipping it. When shown, it calls show(true), which
     * restarts the 8 s timer, and when hidden it calls hideControls.
     */
    public void toggleControls() {
        if (player != null) {
            if (controlsShown) {
                show(true);
            } else {
                hideControls();
            }
        }
    }

    /**
     * Only a tap (type 2) acts, and only with a pausable player on an unlocked screen. It flips
     * the controls, and show schedules auto-hide whatever argument it receives.
     */
    @Override
    public void onGestureStart(int gestureType) {
        if ((gestureType == 2) && player != null && player.canPause() && !screenLocked) {
            if (controlsShown) {
                hideControls();
            } else {
                show(false);
            }
        }
    }

    /**
     * Vertical gestures (types 0 and 1) are ignored in portrait mode.
     */
    @Override
    public void onGestureProgress(int gestureType, float dx, float dy) {
        if(gestureType == 2 && canSeekNow()) {
            updateSeek(dx);
        }
    }

    public void attach(Activity activity, RelativeLayout container , ScreenLockCallback callback) {
        this.container = container;
        this.activity = activity;
        this.screenLockCallback = callback;
    }

    @Override
    public void onPlayerStart(KooVideoView videoView) {
    }

    @Override
    public void onPlayerStateChanged(KooVideoView videoView, int playingState) {
    }

    @Override
    public void onPlayerProgress(KooVideoView videoView, int duration, int position) {

    }

    @Override
    public void onPlayerInfo(KooVideoView videoView, int playbackState, int errorCode, PlaybackEvent event) {
    }

    /**
     * Each call replaces the player and rebinds the media controller.
     */
    public void setPlayer(MediaPlayerControl player, PlayerInfo playerInfo) {
        this.player = player;
        this.playerInfo = playerInfo;

        mediaControl.setPlayer(this.player , this.playerInfo);
    }

    /**
     * Does nothing until a player is set. Otherwise it reveals the controls and restarts the 8 s
     * hide timer.
     */
    public void show(boolean canHide) {
        //每次都先暂停autoHide之前的状态
        stopAutoHide();

        if (player != null) {
            if (fullscreenButtonVisible) fullscreenButton.setVisibility(VISIBLE);
            mediaControl.setVisibility(VISIBLE);
            scheduleAutoHide();

            controlsShown = true;
        }
    }

    /**
     * Removes the pending hide task before hiding. The button is set GONE here, not INVISIBLE, so
     * its space collapses.
     */
    public void hideControls() {
        cancelAutoHide();
        stopAutoHide();
        mediaControl.setVisibility(GONE);

        if (fullscreenButtonVisible) fullscreenButton.setVisibility(GONE);
        controlsShown = false;
    }

    @Override
    public void onGestureEnd(int gestureType) {
        if(gestureType == 2) {
            if(canSeekNow()) dismissSeekOverlay();
        }
    }

    @Override
    public void onPlayerPause(KooVideoView videoView) {
    }

    /**
     * Playback completion always hides the controls and cancels the pending hide.
     */
    @Override
    public void onPlayerComplete(KooVideoView videoView) {
        hideControls();
    }

    @Override
    public void onPlayerRelease(KooVideoView videoView) {
    }

    /**
     * Runs after super, so attaching reapplies the state. With controlsShown still false, the
     * first attach hides the controls.
     */
    @Override
    protected void onAttachedToWindow() {
        stopAutoHide();

        super.onAttachedToWindow();
        toggleControls();
    }

    /**
     * Hiding after detachment removes the pending hide task from the main-looper handler.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopAutoHide();
        super.onDetachedFromWindow();
        hideControls();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mediaControl = (MediaController) findViewById(ViewIds.media_controller);
        mediaControl.setVisibility(GONE);

        fullscreenButton = (ImageView) findViewById(ViewIds.video_portrait_fullscreen);
        fullscreenButton.setOnClickListener(fullscreenClickListener);
        if (fullscreenButtonVisible) {
            fullscreenButton.setVisibility(VISIBLE);
        }
        else {
            // INVISIBLE keeps the button's layout space while it is not shown.
            fullscreenButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Every visibility change of this view or an ancestor reapplies the current state through
     * toggleControls.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        //每次都先暂停autoHide之前的状态
        stopAutoHide();
        toggleControls();
    }

    /**
     * The flag takes effect at once, and the button update is posted to the UI thread. The context
     * must be an Activity, or the cast throws.
     */
    public void setEableFullscreenIcon(boolean enable) {
        fullscreenButtonVisible = enable;
        //running on UI Thread
        ((Activity)getContext()).runOnUiThread(new PortraitUiRunnable(this));
    }
}
