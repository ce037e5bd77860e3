/*
 * Runs the full-screen overlay of a video player. It maps gestures to a brightness overlay (type
 * 0), a volume overlay (type 1), and seeking or a tap that toggles the controls (type 2). It shows
 * and hides the status bar, media controller, menu and left panel, mostly with animators that are
 * ended before each new set is started. A main-looper Handler holds the 8 s auto-hide task and the
 * delayed show tasks, and every touch dispatched to the view restarts the auto-hide timer.
 * onFinishInflate must run first to find the child views, then attach to supply the activity and
 * container, and setPlayer before show, which reads the player and playerInfo. The screenLocked
 * flag blocks brightness, volume and seek input and changes which controls show() reveals.
 */
package com.ixleria.media.ui;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixleria.media.ui.controller.MediaController;
import com.ixleria.media.ui.controller.ScreenLockCallback;
import com.ixleria.media.ui.util.AnimatorHelper;
import com.ixleria.media.ui.util.PlaybackEvent;
import com.ixleria.media.ui.menu.Menu;
import com.ixleria.media.ui.menu.MenuItem2;
import com.ixleria.media.ui.menu.MenuItemFactory;
import com.ixleria.media.ui.menu.model.MenuItemBase;
import com.ixleria.media.ui.menu.model.MenuItemListener;
import com.ixleria.media.ui.menu.model.MenuValue;
import com.ixleria.media.ui.menu.model.PrimaryMenuItem;
import com.ixleria.media.ui.menu.model.SecondaryMenuItem;
import com.ixleria.media.ui.menu.model.TertiaryMenuItem;
import com.ixleria.media.ui.widget.BrightnessOverlay;
import com.ixleria.media.ui.widget.SeekOverlay;
import com.ixleria.media.ui.widget.StatusBar;
import com.ixleria.media.ui.widget.VolumeOverlay;
import com.ixleria.videoplayer.KooVideoView;
import com.ixleria.videoplayer.MediaPlayerControl;

import java.util.ArrayList;
import java.util.List;

public class FullScreenVideoController extends RelativeLayout implements GestureListener, VideoPlayerListener {
    private Activity activity;
    private MediaPlayerControl player;
    private VolumeOverlay volumeOverlay;
    private BrightnessOverlay brightnessBar;
    private SeekOverlay seekOverlay;

    private PlayerInfo playerInfo;
    //视频play,pause,seek进度条
    private MediaController mediaControl;

    View leftPanel;
    private ImageView leftMask;
    ImageView screenLockButton;

    private StatusBar statusBar;
    private Menu menu;

    PrimaryMenuItem primaryMenuItem;
    SecondaryMenuItem secondaryMenuItem;
    TertiaryMenuItem tertiaryMenuItem;

    boolean controlsAnimating = false;
    /**
     * Animators started by the last show or hide pass. cancelAnimators ends them before a new pass
     * so that two animations never drive the same view.
     */
    private List<Animator> animators = new ArrayList<Animator>();

    /**
     * Posted 8 s ahead by scheduleAutoHide and removed by cancelAutoHide and hide.
     */
    private Runnable hideControlsTask = new HideControlsTask(this);

    /**
     * Posted 450 ms after hide() and removed by cancelAutoHide, hide and showControls when locked.
     */
    private Runnable showControlsTask = new ShowControlsTask(this);

    boolean screenLocked = false;

    /**
     * Drives toggleControls. show acts only while it is false, and hide only while it is true.
     */
    private boolean controlsVisible = false;
    /**
     * When true, show uses state 2 and a hide pass leaves the media controller in place.
     */
    private boolean isPlaybackComplete = false;
    private ScreenLockCallback screenLockCallback;
    RelativeLayout container;
    private View.OnClickListener screenLockClickListener = new ScreenLockClickListener(this);

    protected MenuItemListener<MenuItemBase> menuSelectListener = new MenuSelectListener(this);

    /**
     * Bound to the main looper, so every posted task runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public FullScreenVideoController(Context context) {
        super(context);
    }

    public FullScreenVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Receives the vertical delta from onGestureProgress. The volume overlay is hidden first so
     * that only one overlay is visible, and the brightness overlay is created in the container on
     * first use, so attach must have run.
     */
    private void adjustBrightness(float dx) {
        if (screenLocked) return;

        if (volumeOverlay != null) volumeOverlay.hide();

        if (brightnessBar == null) {
            brightnessBar = BrightnessOverlay.create(container);
        }
        brightnessBar.update(this.activity, dx);
    }


    /**
     * Showing animates in only the parts that are already VISIBLE. Hiding always animates out the
     * status bar and menu, and animates the media controller only while playback is not complete.
     */
    private void animateControls(boolean show) {
        cancelAnimators();
        if(show) {
            if(statusBar.getVisibility() == View.VISIBLE) animators.add(AnimatorHelper.showFromTop(statusBar));
            if(mediaControl.getVisibility() == View.VISIBLE) animators.add(AnimatorHelper.showFromBottom(mediaControl));
            if(menu.getVisibility() == View.VISIBLE) animators.add(AnimatorHelper.showFromRight(menu));
        } else {
            animators.add(AnimatorHelper.hideToTop(statusBar));
            animators.add(AnimatorHelper.hideToRight(menu));
            if(!isPlaybackComplete){
                animators.add(AnimatorHelper.hideToBottom(mediaControl));
            }
        }
    }

    private void adjustVolume(float dy) {
        if (screenLocked) return;

        if(brightnessBar != null) brightnessBar.hide();
        if(volumeOverlay == null) {
            volumeOverlay = VolumeOverlay.create(container);
        }
        volumeOverlay.update(this.activity, dy);
    }

    /**
     * State 0 runs showControls. State 1 leaves only the left panel. State 2 shows the panel, menu
     * and media controller and slides the status bar away. State 3 hides the panel at once and
     * animates the other three out. State 4 animates all four out. Any other value only ends the
     * running animators.
     */
    private void setControlState(int state) {
        cancelAnimators();
        switch(state) {
            case 0:
                showControls();
                break;
            case 1:
                statusBar.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                mediaControl.setVisibility(View.GONE);
                leftPanel.setVisibility(VISIBLE);
                break;
            case 2:
                leftPanel.setVisibility(VISIBLE);
                menu.setVisibility(VISIBLE);
                mediaControl.setVisibility(VISIBLE);
                animators.add(AnimatorHelper.hideToTop(statusBar));
                break;
            case 3:
                leftPanel.setVisibility(View.GONE);
                animators.add(AnimatorHelper.hideToTop(statusBar));
                animators.add(AnimatorHelper.hideToBottom(mediaControl));
                animators.add(AnimatorHelper.hideToRight(menu));
                break;
            case 4:
                animators.add(AnimatorHelper.hideToTop(statusBar));
                animators.add(AnimatorHelper.hideToBottom(mediaControl));
                animators.add(AnimatorHelper.hideToLeft(leftPanel));
                animators.add(AnimatorHelper.hideToRight(menu));
                break;
        }
    }

    /**
     * The media controller is reset before the lock check, and the other two overlays are hidden
     * so that only the seek overlay shows. The seek overlay is bound to mediaControl when it is
     * created.
     */
    private void adjustSeek(float dx) {
        resetMediaControl();

        if(screenLocked) return;

        if (brightnessBar != null) brightnessBar.hide();
        if (volumeOverlay != null) volumeOverlay.hide();

        if(seekOverlay == null) {
            seekOverlay = SeekOverlay.create(container , mediaControl);
        }

        seekOverlay.update(dx);
    }

    /**
     * Swaps the lock icon, shifts it by the small margin dimension, shows the left mask, animates
     * the controls out and then notifies the callback. setTranslationX needs API 11, hence the
     * target annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void lockScreen() {
        screenLockButton.setImageResource(DrawableIds.vp_screen_locker_bg);
        screenLockButton.setTranslationX(getResources().getDimensionPixelSize(DimenIds.vp_mc_screen_locker_margin_left));
        leftMask.setVisibility(View.VISIBLE);
        animateControls(false);
        if(screenLockCallback != null) screenLockCallback.onScreenLocked();
    }

    /**
     * Mirror of lockScreen: it uses the big margin and icon, hides the mask, animates the visible
     * controls back in and then notifies the callback.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void unlockScreen() {
        screenLockButton.setTranslationX(getResources().getDimensionPixelSize(DimenIds.vp_mc_screen_locker_big_margin_left));
        screenLockButton.setImageResource(DrawableIds.screen_lock_icon_big);
        leftMask.setVisibility(View.GONE);
        animateControls(true);
        if(screenLockCallback != null) screenLockCallback.onScreenUnlocked();
    }

    /**
     * Seeking needs a player that can seek forward, unfinished playback and an unlocked screen.
     * For example, a paused player with canSeekForward() true on an unlocked screen passes.
     */
    private boolean canSeekNow() {
        return !isPlaybackComplete && player != null && player.canSeekForward() && !screenLocked;
    }


    private void dismissSeekOverlay() {
        hideMediaControl();
        if(seekOverlay != null) seekOverlay.hide();
    }

    private void hideMediaControl() {
        mediaControl.hide();
    }

    /**
     * Runs on every show from the hidden state. It replaces the menu's items with two fresh
     * factory items and reads the player, so setPlayer must have been called before.
     */
    private void setupMenu() {

        menu.setMenuActionListener(new MenuActionListener(this));

        List<MenuItem2> menuItems = new ArrayList<MenuItem2>();
        menuItems.add(MenuItemFactory.createFirstItem());
        menuItems.add(MenuItemFactory.createSecondItem());
        menu.setItems(menuItems);

        if(!player.isPlaying() && player.canSeekBackward() && player.canSeekForward()) {
        }

        mediaControl.setSeekBarEnable(true);
    }

    /**
     * Any pending hide is removed first, so at most one is queued and the 8 s count restarts.
     */
    private void scheduleAutoHide() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 8 * 1000);
    }

    private void cancelAutoHide() {
        handler.removeCallbacks(showControlsTask);
        handler.removeCallbacks(hideControlsTask);
    }

    /**
     * Animator.end() jumps each animation to its final values instead of stopping it midway, so
     * views end up in their target positions.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void cancelAnimators() {
        for (Animator animator : animators) {
            animator.end();
        }
        animators.clear();
    }

    /**
     * Also called from hide(). When locked, it removes the left panel and the pending delayed show
     * but keeps this overlay visible. Otherwise it animates in each part that is currently
     * VISIBLE.
     */
    private void showControls() {
        cancelAnimators();
        if(screenLocked) {
            //锁定时不应该出现左边部分.
            leftPanel.setVisibility(GONE);
            handler.removeCallbacks(showControlsTask);
            setVisibility(VISIBLE);
        } else {
            if(statusBar.getVisibility() == View.VISIBLE) animators.add(AnimatorHelper.showFromTop(statusBar));
            if(mediaControl.getVisibility() == View.VISIBLE) animators.add(AnimatorHelper.showFromBottom(mediaControl));
            if(menu.getVisibility() == View.VISIBLE) animators.add(AnimatorHelper.showFromRight(menu));
            if(leftPanel.getVisibility() == View.VISIBLE) animators.add(AnimatorHelper.showFromLeft(leftPanel));
        }
    }

    public void refreshMediaControl() {
        if(mediaControl != null) mediaControl.refresh();
    }

    /**
     * The same speed value goes to both the media controller and the status bar, so they stay in
     * step.
     */
    public void setProgress(float speed) {
        mediaControl.setProgress(speed);
        statusBar.setSpeed(speed);
    }

    /**
     * ControllerView reports a tap as onGestureStart(2), which toggles the controls once a player
     * is set. Types 0 and 1 show their overlay without changing the level.
     */
    @Override
    public void onGestureStart(int gestureType) {
        if (gestureType == 0) {
            adjustBrightness(0);
        } else if (gestureType == 1) {
            adjustVolume(0);
        } else if (player != null) {
            toggleControls();
        }
    }

    /**
     * Brightness and volume take dy, which ControllerView reports as increments. Seeking takes dx,
     * which stays cumulative from touch-down.
     */
    @Override
    public void onGestureProgress(int gestureType, float dx, float dy) {
        if (gestureType == 0) {
            adjustBrightness(dy);
        } else if (gestureType == 1) {
            adjustVolume(dy);
        } else if (gestureType == 2) {
            if(canSeekNow()) adjustSeek(dx);
        }
    }

    /**
     * Uses statusBar, so it must follow inflation. The activity stored here is needed later by
     * setSystemUiFlags and by the overlay updates.
     */
    public void attach(Activity activity, RelativeLayout container , ScreenLockCallback callback) {
        this.activity = activity;
        this.container = container;
        this.statusBar.setActivity(activity);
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
     * Only the first player and playerInfo are kept and passed to the media controller. Every
     * call, however, rebinds the status bar with the playerInfo argument, even when the fields
     * keep the earlier one.
     */
    public void setPlayer(MediaPlayerControl player, PlayerInfo playerInfo) {

        if(this.player == null) {
            this.player = player;
            this.playerInfo = playerInfo;
            mediaControl.setPlayer(this.player , this.playerInfo);
        }

        statusBar.bind(playerInfo , container, menuSelectListener);


    }

    public void setTitle(String chapterName, String courseName) {
        if (statusBar != null) statusBar.setTitle(chapterName,courseName);
    }

    /**
     * The system UI flags are reapplied on every call, but the rest runs only while hidden. A
     * locked screen gets state 1 with auto-hide always. Complete playback gets state 2 with no
     * auto-hide. Otherwise state 4 is used, with auto-hide only when requested.
     */
    public void show(boolean shouldAutoHide) {
        setSystemUiFlags();

        if (!controlsVisible) {

            controlsVisible = true;
            setVisibility(View.VISIBLE);

            cancelAutoHide();
            setupMenu();
            if(screenLocked) {
                setControlState(1);
                scheduleAutoHide();
            } else if(isPlaybackComplete) {
                setControlState(2);
            } else {
                setControlState(4);
                if(shouldAutoHide) scheduleAutoHide();
            }
            invalidate();
            bringToFront();
            requestLayout();
            MenuValue playSpeed = playerInfo.getSpeedValue();//speed初始化
            if(playSpeed!=null){
                // The speed text loses its last character before parsing, so a text like "1.5x"
                // becomes 1.5. A remainder that is not a number makes Float.valueOf throw.
                float progress = Float.valueOf((String) playSpeed.getText().subSequence(0, playSpeed.getText().length()-1));
                setProgress(progress);
            }
        }
    }

    /**
     * Shows only the left panel now and posts a delayed task for 3 s later. cancelAutoHide does
     * not remove that task.
     */
    public void showBriefly() {
        setControlState(1);
        handler.postDelayed(new ShowControlsDelayTask(this), 3000);
    }

    /**
     * Only the end of a horizontal drag dismisses the seek overlay. Brightness and volume overlays
     * stay until another gesture hides them.
     */
    @Override
    public void onGestureEnd(int gestureType) {
        if (gestureType == 2) {
            if(canSeekNow()) dismissSeekOverlay();
        }
    }

    @Override
    public void onPlayerPause(KooVideoView videoView) {
    }

    public void resetMediaControl() {
        mediaControl.reset();
    }

    @Override
    public void onPlayerComplete(KooVideoView videoView) {
    }

    public void toggleControls() {
        if (controlsVisible) {
            hide();
        } else {
            show(true);
        }
    }

    @Override
    public void onPlayerRelease(KooVideoView videoView) {
    }

    /**
     * Every touch, including those delivered to child views, restarts the 8 s auto-hide timer
     * before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //重置scheduleAutoHide
        scheduleAutoHide();
        return super.dispatchTouchEvent(event);
    }


    /**
     * Clears the flag so that the next toggle shows again. It replaces any pending tasks with
     * showControlsTask 450 ms later and then runs showControls, which first ends any running
     * animators.
     */
    public void hide() {
        if (controlsVisible) {
            controlsVisible = false;
            handler.removeCallbacks(hideControlsTask);
            handler.removeCallbacks(showControlsTask);
            handler.postDelayed(showControlsTask, 450);

            showControls();
        }
    }

    /**
     * API levels above 18 use IMMERSIVE_STICKY so the bars stay hidden after a swipe, and older
     * levels use LOW_PROFILE. The activity from attach is required here.
     */
    public void setSystemUiFlags() {
        int uiOptions = Build.VERSION.SDK_INT > 18
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public boolean isScreenLocked() {
        return screenLocked;
    }

    /**
     * Child views are looked up once here and used by nearly every method. Both the media
     * controller and the whole overlay start GONE until show is called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mediaControl = (MediaController) findViewById(ViewIds.media_controller);
        mediaControl.setVisibility(View.GONE);
        leftPanel = findViewById(ViewIds.left_layout);
        leftMask = (ImageView) findViewById(ViewIds.left_mask);
        screenLockButton = (ImageView) findViewById(ViewIds.vp_screen_locker);
        screenLockButton.setOnClickListener(screenLockClickListener);
        statusBar = (StatusBar) findViewById(ViewIds.status_bar);
        menu  = (Menu) findViewById(ViewIds.vp_menu);
        setVisibility(View.GONE);
    }
}
