/*
 * Provides the portrait overlay: a media controller and a fullscreen button that a tap toggles,
 * that auto-hide after 8 seconds, and that close when playback pauses. A horizontal drag seeks
 * through a lazily created seek widget, only while the controls are hidden. The visibility and
 * window-attach callbacks call toggleIfNeeded, which reapplies the current shown or hidden state.
 * The view must be inflated before bind, which needs mediaController, and attach must supply
 * contentLayout before the first seek.
 */
package com.ixleria.android.player.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixleria.android.R;
import com.ixleria.android.player.ui.controller.MediaController;
import com.ixleria.android.player.ui.controller.ScreenLockListener;
import com.ixleria.android.player.ui.widget.SeekWidget;
import com.ixleria.android.player.ui.anim.PlayerEvent;
import com.ixleria.videoplayer.KooVideoView;
import com.ixleria.videoplayer.MediaPlayerControl;

/**
 * 竖屏控制器
 */
public class PortraitScreenVideoController extends RelativeLayout implements KooVideoViewListener, GestureStateListener {
	String logTag = "PortraitScreenVideoController";
	private Activity activity;
	private RelativeLayout contentLayout;
	private MediaPlayerControl player;
	private SeekWidget seekWidget;
	private PlayerErrorListener playerSession;
	private MediaController mediaController;
	ScreenLockListener screenLockListener;
    /**
     * Posted by scheduleHide and removed by cancelHide, so at most one auto-hide is pending.
     */
    private Runnable hideRunnable = new PortraitAutoHideRunnable(this);
    private boolean controlsVisible = false;
	private boolean touchLocked = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	ImageView fullscreenButton;

	private OnClickListener fullscreenClickListener = new FullscreenButtonClickListener(this);
	/**
	 * Read at inflation and on each show or hide; when false the button stays INVISIBLE from
	 * onFinishInflate.
	 */
	boolean fullscreenEnabled = true;

	public PortraitScreenVideoController(Context context) {
		super(context);
	}

	public PortraitScreenVideoController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PortraitScreenVideoController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void bind(MediaPlayerControl control, PlayerErrorListener session) {
		this.player = control;
		this.playerSession = session;
		mediaController.bind(player, session);
	}

	public void attach(Activity activity, RelativeLayout contentLayout, ScreenLockListener screenLockListener){
		this.contentLayout = contentLayout;
		this.activity = activity;
		this.screenLockListener = screenLockListener;
	}

	public void setEableFullscreenIcon(boolean isEnable) {
		fullscreenEnabled = isEnable;
		((Activity)getContext()).runOnUiThread(new FullscreenIconRunnable(this));
	}

	
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mediaController = (MediaController) findViewById(R.id.media_controller);
        mediaController.setVisibility(GONE);
		fullscreenButton = (ImageView) findViewById(R.id.video_portrait_fullscreen);
		fullscreenButton.setOnClickListener(fullscreenClickListener);
		if (fullscreenEnabled) {
			fullscreenButton.setVisibility(VISIBLE);
		} else {
			fullscreenButton.setVisibility(INVISIBLE);
		}
    }

	// gesture state 2 is seek
	@Override
	public void onGestureScroll(int gestureState, float distanceX, float distanceY) {
		if(gestureState == 2){
			if(canSeek()){
				seekDrag(distanceX);
			}
		}
	}

	@Override
	public void onGestureEnd(int gestureState) {
		if(gestureState == 2){
			if(canSeek()){
				endSeek();
			}
		}
	}

	@Override
	public void onGestureStateChanged(int state) {
		if(state == 2) {
			// Taps are ignored until a player that can pause is bound, and while touchLocked is
			// set.
			if (player == null || !player.canPause() || touchLocked) {
				return;
			}
			if (controlsVisible) {
				hideControls();
			} else {
				showControls(false);
			}
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		updateVisibility();
		// Reapplies the current state: a shown overlay restarts its 8-second timer, and a hidden
		// one stays hidden.
		toggleIfNeeded();
	}

	public void toggleIfNeeded() {
		if (player != null) {
			if (controlsVisible) {
				showControls(true);
			} else {
				hideControls();
			}
		}
	}

    public void showControls(boolean delay) {
		updateVisibility();
        // Without a bound player nothing is shown and controlsVisible stays false.
        if (player != null) {
			if (fullscreenEnabled) {
				fullscreenButton.setVisibility(VISIBLE);
			}
			mediaController.setVisibility(VISIBLE);
            scheduleHide();
            controlsVisible = true;
        }
    }

    public void hideControls() {
		// Cancelling first means a pending auto-hide cannot run after an explicit hide.
		cancelHide();
		updateVisibility();
		mediaController.setVisibility(GONE);
		if (fullscreenEnabled) {
			fullscreenButton.setVisibility(GONE);
		}
        controlsVisible = false;
    }

	@Override
	protected void onAttachedToWindow() {
		updateVisibility();
		super.onAttachedToWindow();
		toggleIfNeeded();
	}

	@Override
	protected void onDetachedFromWindow() {
		updateVisibility();
		super.onDetachedFromWindow();
		// Hiding here also removes the pending auto-hide runnable, so it does not run after
		// detach.
		hideControls();
	}


	@Override
	public void onVideoStart(KooVideoView view) {

	}

	@Override
	public void onVideoPause(KooVideoView view) {
		hideControls();
	}

	@Override
	public void onVideoStop(KooVideoView view) {

	}

	@Override
	public void onVideoSizeChanged(KooVideoView view, int width, int height) {

	}

	@Override
	public void onVideoPrepared(KooVideoView view) {

	}

	@Override
	public void onVideoInfo(KooVideoView view, int info) {

	}

	@Override
	public void onPlayerEvent(KooVideoView view, int what, int extra, PlayerEvent event) {

	}

	private boolean canSeek() {
		// Drag seeking is refused while the controls are visible, so it only works with the
		// overlay hidden.
		return !touchLocked && player != null && player.canSeekForward() && !controlsVisible;
	}

	private void seekDrag(float distance) {
		if (seekWidget == null) {
			// Created lazily on contentLayout, so attach must have run; the same widget is reused
			// for later drags.
			seekWidget = SeekWidget.create(contentLayout, mediaController);
		}
		seekWidget.update(distance);
	}

	private void endSeek() {
		if (seekWidget != null) {
			seekWidget.finish();
		}
	}


    private void updateVisibility() {
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        // Same 8000 ms timeout as the full-screen controller, with the remove-then-post pattern
        // keeping a single pending hide.
        handler.postDelayed(hideRunnable, 8000);
    }

    private void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }


}
