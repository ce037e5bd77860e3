/*
 * Provides the landscape overlay over a video: a status bar, a bottom media controller, a
 * right-side menu and a left layout holding the screen locker. Gesture callbacks route to
 * brightness, volume or seek widgets, or toggle the controls, and are ignored while locked.
 * showControls picks a layout mode, and switchLayout and hideAnimated start slide animators that
 * are tracked in runningAnimators and ended before each new batch. A main-looper handler runs the
 * delayed hide runnables. The view must be inflated, then attach and then bind must be called
 * before any controls are shown.
 */
package com.ixleria.android.player.ui;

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

import com.ixleria.android.R;
import com.ixleria.android.player.ui.controller.MediaController;
import com.ixleria.android.player.ui.controller.ScreenLockListener;
import com.ixleria.android.player.ui.menu.Menu;
import com.ixleria.android.player.ui.menu.MenuEntry;
import com.ixleria.android.player.ui.menu.MenuItemFactory;
import com.ixleria.android.player.ui.menu.item.MenuDataSource;
import com.ixleria.android.player.ui.menu.item.MenuItem;
import com.ixleria.android.player.ui.menu.item.MenuOption;
import com.ixleria.android.player.ui.menu.item.SpeedMenuItem;
import com.ixleria.android.player.ui.menu.item.SubtitleMenuItem;
import com.ixleria.android.player.ui.menu.item.ZoomMenuItem;
import com.ixleria.android.player.ui.widget.BrightnessWidget;
import com.ixleria.android.player.ui.widget.SeekWidget;
import com.ixleria.android.player.ui.widget.StatusBar;
import com.ixleria.android.player.ui.widget.VolumeWidget;
import com.ixleria.android.player.ui.anim.AnimationFactory;
import com.ixleria.android.player.ui.anim.PlayerEvent;
import com.ixleria.videoplayer.KooVideoView;
import com.ixleria.videoplayer.MediaPlayerControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏控制器
 */
public class FullScreenVideoController extends RelativeLayout implements KooVideoViewListener, GestureStateListener {

    /**
     * Modes passed to switchLayout; HIDE, LEFT, RIGHT, TOP and RELEASE_MEDIA_CONTROLLER each
     * select one case of its switch.
     */
    private static final int HIDE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int RELEASE_MEDIA_CONTROLLER = 3;
    private static final int TOP = 4;
    /**
     * Milliseconds of inactivity before hideControlsRunnable runs; every touch and most showings
     * restart this timer.
     */
    private static final int AUTO_HIDE_TIME_OUT = 8000;
    /**
     * Milliseconds between starting the slide-out animations in hideControls and running
     * hideOverlayRunnable.
     */
    private static final int AUTO_HIDE_DELAY = 450;
    /**
     * Milliseconds before the BriefShowRunnable posted by showControlsBriefly runs.
     */
    private static final int SHOW_FAKE_ANIMATION_DELAY = 3000;
    private ImageView leftMask;
    private BrightnessWidget brightnessWidget;
    private VolumeWidget volumeWidget;
    private SeekWidget seekWidget;
    private StatusBar statusBar;
    RelativeLayout contentLayout;
    Activity activity;
    private MediaPlayerControl player;
    PlayerErrorListener playerSession;
    SubtitleMenuItem subtitleMenuItem;
    SpeedMenuItem speedMenuItem;
    ZoomMenuItem zoomMenuItem;
	boolean seekDisabled = false;
    /**
     * Animators started by switchLayout, hideAnimated and animateControls; clearAnimations ends
     * and empties this list before each new batch so two animations never drive one view at once.
     */
    private List<Animator> runningAnimators = new ArrayList<Animator>();
    private Runnable hideControlsRunnable = new AutoHideRunnable(this);
    private Runnable hideOverlayRunnable = new HideOverlayRunnable(this);
    private MediaController mediaController;
    /**
     * Read by canSeek, the brightness and volume handlers, showControls and hideAnimated to
     * restrict the overlay to the locker layout.
     */
    boolean locked = false;
    
    private ScreenLockListener screenLockListener;

    private boolean controlsVisible = false;

    private boolean landscapeOnly = false;
    View leftLayout;
    ImageView screenLocker;

    private Menu menu;

    private final OnClickListener lockClickListener = new ScreenLockerClickListener(this);
    /**
     * Passed to the status bar on every bind.
     */
    protected MenuDataSource<MenuItem> menuDataSource = new FullScreenMenuDataSource(this);

    /**
     * Bound to the main looper, so the hide runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public FullScreenVideoController(Context context) {
        super(context);
    }

    public FullScreenVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoController(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Must follow inflation, because statusBar is looked up in onFinishInflate, and must precede
     * bind, which hands contentLayout to the status bar.
     */
    public void attach(Activity activity, RelativeLayout contentView, ScreenLockListener screenLockListener) {
        this.activity = activity;
        this.contentLayout = contentView;
        statusBar.setActivity(activity);
        this.screenLockListener = screenLockListener;
    }

    public void bind(MediaPlayerControl player, PlayerErrorListener session) {
        // Only the first bind stores the player and session and binds the media controller; later
        // calls keep that player but still rebind the status bar.
        if (this.player == null) {
            this.player = player;
            this.playerSession = session;
            mediaController.bind(player, session);
        }
        statusBar.bind(session, contentLayout, menuDataSource);
    }

    @Override
    public void onVideoPrepared(KooVideoView clm) {
    }

    public void setStatus(final String title, final String resolution) {
        if (statusBar != null) {
            statusBar.setStatus(title, resolution);
        }
    }

    public void setRate(float rate) {
        mediaController.setRate(rate);
        statusBar.setRate(rate);
    }

    public void resetMediaController() {
        if (mediaController != null) {
            mediaController.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch, whether or not controls are showing, pushing the hide timer back a
        // full timeout each time.
        scheduleAutoHide();//延迟8秒隐藏控制栏
        return super.dispatchTouchEvent(ev);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void lockScreen() {
        // Locking shows the small locker icon at the normal margin and the left mask, then slides
        // the other bars out while the left layout stays in place.
        screenLocker.setImageResource(R.drawable.vp_screen_locker_bg);
        screenLocker.setTranslationX(getResources().getDimensionPixelSize(R.dimen.vp_mc_screen_locker_margin_left));
        leftMask.setVisibility(VISIBLE);
        animateControls(true);
        if(screenLockListener != null){
            screenLockListener.onScreenLocked();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void unlockScreen() {
        // Unlocking restores the large icon at the wider margin and removes the mask, reusing the
        // same slide-out as locking.
        screenLocker.setTranslationX(getResources().getDimensionPixelSize(R.dimen.vp_mc_screen_locker_big_margin_left));
        screenLocker.setImageResource(R.drawable.screen_lock_icon_big);
        leftMask.setVisibility(GONE);
        animateControls(true);
        if(screenLockListener != null){
            screenLockListener.onScreenUnlocked();
        }
    }

    public void showControlsBriefly() {
        switchLayout(LEFT);
        // Each call posts a new instance, so none of the removeCallbacks calls in this class
        // cancels it.
        handler.postDelayed(new BriefShowRunnable(this), SHOW_FAKE_ANIMATION_DELAY);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mediaController = (MediaController) findViewById(R.id.media_controller);
        // The media controller and the whole overlay start hidden; showControls makes them
        // visible.
        mediaController.setVisibility(GONE);
        leftLayout = findViewById(R.id.left_layout);
        leftMask = (ImageView) findViewById(R.id.left_mask);
        screenLocker = (ImageView) findViewById(R.id.vp_screen_locker);
        screenLocker.setOnClickListener(lockClickListener);
        statusBar = (StatusBar) findViewById(R.id.status_bar);
        menu = (Menu) findViewById(R.id.vp_menu);
        setVisibility(GONE);
    }

    // gesture states: 0 brightness, 1 volume, 2 seek
    @Override
    public void onGestureStateChanged(int gestureState) {
        // Zero distance makes the widget handler hide the other widget and create its own on the
        // new gesture without moving the value; any state other than 0 or 1 toggles the controls
        // once a player is bound.
        if (gestureState == 0) {
            adjustBrightness(0);
        } else if (gestureState == 1) {
            adjustVolume(0);
        } else if (player != null) {
            toggleControls();
        }
    }

    @Override
    public void onGestureScroll(int gestureState, float distanceX, float distanceY) {
        if (gestureState == 0) {
            adjustBrightness(distanceY);
        } else if (gestureState == 1) {
            adjustVolume(distanceY);
        } else if (gestureState == 2 && canSeek()) {
            onSeekDrag(distanceX);
        }
    }

    @Override
    public void onGestureEnd(int gestureState) {
        if (gestureState == 2 && canSeek()) {
            seekForward();
        }
    }

    private boolean canSeek() {
        // Seeking needs a bound player that can seek forward, and is refused in landscapeOnly mode
        // or while locked.
        return !landscapeOnly && player != null && player.canSeekForward() && !locked;
    }

    
    @Override
	public void onVideoStart(KooVideoView view) {
		
	}

	@Override
	public void onVideoPause(KooVideoView view) {
		
	}

	@Override
	public void onVideoStop(KooVideoView view) {
		
	}

	@Override
	public void onVideoSizeChanged(KooVideoView view, int width, int height) {
		
	}

	@Override
	public void onVideoInfo(KooVideoView view, int info) {
		
	}


    private void adjustBrightness(float distance) {
        if (!locked) {
            if (volumeWidget != null) {
                volumeWidget.hide();
            }
            if (brightnessWidget == null) {
                // Created lazily on contentLayout, so attach must have run; the same widget is
                // reused for later gestures.
                brightnessWidget = BrightnessWidget.create(contentLayout);
            }
            brightnessWidget.adjust(activity,distance);
        }
    }

    private void adjustVolume(float distance) {
        if (!locked) {
            if (brightnessWidget != null) {
                brightnessWidget.hide();
            }
            if (volumeWidget == null) {
                volumeWidget = VolumeWidget.create(contentLayout);
            }
            volumeWidget.adjust(activity,distance);
        }
    }

    private void onSeekDrag(float distance) {
        // Holds the controller on every scroll step; seekForward releases it once when the gesture
        // ends.
        holdMediaController();
        if (!locked) {
            if (brightnessWidget != null) {
                brightnessWidget.hide();
            }
            if (volumeWidget != null) {
                volumeWidget.hide();
            }
            if (seekWidget == null) {
                seekWidget = SeekWidget.create(contentLayout, mediaController);
            }
            seekWidget.update(distance);
        }
    }

    private void seekForward() {
        releaseMediaController();
        if (seekWidget != null) {
            seekWidget.finish();
        }
    }

    public void holdMediaController() {
        mediaController.hold();
    }

    public void releaseMediaController() {
        mediaController.release();
    }

    public void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls(true);
        }
    }

    public void hideControls() {
        // The visibility check makes repeated calls no-ops; both pending runnables are removed so
        // that only the freshly posted overlay hide, 450 ms later, remains.
        if (controlsVisible) {
            controlsVisible = false;
            handler.removeCallbacks(hideControlsRunnable);
            handler.removeCallbacks(hideOverlayRunnable);
            handler.postDelayed(hideOverlayRunnable,AUTO_HIDE_DELAY);
            hideAnimated();
        }
    }


    public void applySystemUi(){
        int systemUI;
        // KitKat and later get sticky immersive mode; older versions get low-profile instead;
        // below Honeycomb no flags are applied because setSystemUiVisibility is unavailable there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUI = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            systemUI = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUI);
        }
    }

    public void showControls(boolean autoHide) {
        // Reapplied on every call, even when controls are already visible, because the system can
        // restore its bars after the user swipes them in.
        applySystemUi();
        if (!controlsVisible) {
            controlsVisible = true;
            setVisibility(VISIBLE);
            // Removes both pending hides, so a hide-then-show within 450 ms cannot blank the
            // overlay afterwards.
            cancelAutoHide();
            setupMenu();
            // Locked shows only the left layout and always auto-hides; landscapeOnly shows the
            // right-hand layout with no timer; otherwise all four bars slide in and auto-hide only
            // when requested.
            if (locked) {
                switchLayout(LEFT);
                scheduleAutoHide();
            }
            else if (landscapeOnly) {
                switchLayout(RIGHT);
            }
            else {
            	switchLayout(TOP);
                if (autoHide) {
                    scheduleAutoHide();
                }
            }
            invalidate();
            bringToFront();
            requestLayout();
            // Requires bind to have set playerSession. The title needs a numeric part before its
            // final character, or Float.valueOf throws; for example a four-character title of 1.5
            // plus one unit character parses to 1.5.
            MenuOption currentRate = playerSession.getCurrentRate();
            if(currentRate != null) {
            	// strip the trailing unit character before parsing
            	float rate = Float.valueOf(currentRate.getTitle().subSequence(0, currentRate.getTitle().length() - 1).toString());
            	setRate(rate);
            }
            
        }
    }

    private void setupMenu() {
        // Rebuilds the menu with a new listener and a fresh subtitle and speed list each time
        // controls appear.
        menu.setMenuActionListener(new FullScreenMenuActionListener(this));
        List<MenuEntry> items = new ArrayList<MenuEntry>();
        items.add(MenuItemFactory.createSubtitleMenu());
        items.add(MenuItemFactory.createSpeedMenu());
        menu.setItems(items);
        if (!player.isPlaying() && player.canSeekBackward() && player.canSeekForward()) {
        }
        mediaController.setSeekBarEnable(true);
    }

    private void scheduleAutoHide() {
        // Removing first keeps at most one pending auto-hide, always 8000 ms after the latest
        // call.
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, AUTO_HIDE_TIME_OUT);
    }

    private void switchLayout(int mode) {
        // Ending current animators snaps views to their final positions before the new mode sets
        // visibility or starts its own animations.
        clearAnimations();
        switch (mode) {
        case LEFT:
            // Leaves only the left layout, with the screen locker, on screen.
            statusBar.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);
            mediaController.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            break;
        case RIGHT://横屏
            leftLayout.setVisibility(VISIBLE);
            menu.setVisibility(VISIBLE);
            mediaController.setVisibility(VISIBLE);
            runningAnimators.add(AnimationFactory.slideInFromTop(statusBar));//上边
            break;
        case TOP:
            runningAnimators.add(AnimationFactory.slideInFromTop(statusBar));//上边
            runningAnimators.add(AnimationFactory.slideInFromBottom(mediaController));//下
            runningAnimators.add(AnimationFactory.slideInFromLeft(leftLayout));//左
            runningAnimators.add(AnimationFactory.slideInFromRight(menu));//右
            break;
        case HIDE:
            hideAnimated();
            break;
        case RELEASE_MEDIA_CONTROLLER:
            // Like TOP, but without the left layout.
            leftLayout.setVisibility(View.GONE);
            runningAnimators.add(AnimationFactory.slideInFromTop(statusBar));
            runningAnimators.add(AnimationFactory.slideInFromBottom(mediaController));
            runningAnimators.add(AnimationFactory.slideInFromRight(menu));
            break;
        default:
            break;
        }
    }

    private void cancelAutoHide() {
        handler.removeCallbacks(hideOverlayRunnable);
        handler.removeCallbacks(hideControlsRunnable);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void clearAnimations() {
        for (Animator animator : runningAnimators) {
            animator.end();
        }
        runningAnimators.clear();
    }

    private void hideAnimated() {
        clearAnimations();
        // While locked, only the left layout disappears, without animation, and the overlay itself
        // is kept visible by cancelling the overlay hide that hideControls just posted.
        if (locked) {
            leftLayout.setVisibility(View.GONE);
            handler.removeCallbacks(hideOverlayRunnable);
            setVisibility(View.VISIBLE);
        }
        else {
            // Only parts currently VISIBLE are slid out, so parts already GONE are not animated
            // back into view.
            if (statusBar.getVisibility() == View.VISIBLE) {
                runningAnimators.add(AnimationFactory.slideOutToTop(statusBar));
            }
            if (mediaController.getVisibility() == View.VISIBLE) {
                runningAnimators.add(AnimationFactory.slideOutToBottom(mediaController));
            }
            if (menu.getVisibility() == View.VISIBLE) {
                runningAnimators.add(AnimationFactory.slideOutToRight(menu));
            }
            if(leftLayout.getVisibility() == VISIBLE){
                runningAnimators.add(AnimationFactory.slideOutToLeft(leftLayout));
            }
        }
    }

    private void animateControls(boolean toLeft) {
        clearAnimations();
        // The true branch, the only one used in this class, slides out everything except the left
        // layout; the false branch slides bars in, leaving out the media controller in
        // landscapeOnly mode.
        if (toLeft) {
        	if (statusBar.getVisibility() == View.VISIBLE) {
                runningAnimators.add(AnimationFactory.slideOutToTop(statusBar));
            }
        	if (mediaController.getVisibility() == View.VISIBLE) {
                runningAnimators.add(AnimationFactory.slideOutToBottom(mediaController));
            }
        	if (menu.getVisibility() == View.VISIBLE) {
                runningAnimators.add(AnimationFactory.slideOutToRight(menu));
            }
        } else {
        	runningAnimators.add(AnimationFactory.slideInFromTop(statusBar));
            runningAnimators.add(AnimationFactory.slideInFromRight(menu));
            if (!landscapeOnly) {
                runningAnimators.add(AnimationFactory.slideInFromBottom(mediaController));
            }
        }
    }


	public boolean isLocked() {
		return locked;
	}

	@Override
	public void onPlayerEvent(KooVideoView view, int width, int height,
			PlayerEvent event) {
		
	}
}
