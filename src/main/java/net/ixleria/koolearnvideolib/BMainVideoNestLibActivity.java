/*
 * Plays one video in a screen that is portrait by default and switches to a full-screen landscape
 * layout when rotated. onCreate reads the video and title settings from the intent and builds the
 * views, and onResume calls startPlayback. startPlayback picks a route: a default address, a local
 * server for offline m3u8 playlists, or a delayed direct start. Each route ends in playVideo,
 * which starts the view and marks the player PREPARING. Player callbacks and the server post
 * numbered messages to UiHandler, which updates the controls. playVideo and the
 * onCompletion/onError callbacks share playerState and playerLock, and playVideo blocks until one
 * of those callbacks has reset a busy player.
 */
package net.ixleria.koolearnvideolib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;
import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;
import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;
import com.baidu.cyberplayer.core.BVideoView.OnNetworkSpeedListener;
import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;

import net.ixleria.koolearnvideolib.stats.PlaybackStats;
import net.ixleria.koolearnvideolib.util.LibDirUtil;
import net.ixleria.koolearnvideolib.view.VerticalSeekBar;
import net.ixleria.koolearnvideolib.webserver.LocalVideoServer;

/**
 * Player screen built on BIxleriaVideoView. It handles orientation changes itself, shows a
 * gesture overlay for seek, volume and brightness, and stores a play state through LibDirUtil: 0
 * on create, 1 while playing, 2 while paused.
 */
@SuppressLint("NewApi")
public class BMainVideoNestLibActivity extends FragmentActivity implements MessageQueue.IdleHandler, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, OnCompletionListener, OnErrorListener, OnInfoListener, OnNetworkSpeedListener,
		OnPlayingBufferCacheListener, OnPreparedListener, VideoLibScreen {

	/**
	 * log tag
	 */
	static String TAG = "MainVideoNestLibActivity";
	/**
	 * 屏幕信息
	 */
	private static float density = 0;
	// 默认加载视频地址
	private static String defaultVideoUrl = "http://media.example/videoloading/videoloading.mp4";
	/**
	 * Static, so shared by every instance of this screen. initDisplayMetrics fills them on create,
	 * and onConfigurationChanged refreshes width and height on every rotation.
	 */
	protected static int screenWidth = 0;
	protected static int screenHeight = 0;
	/**
	 * Height of the title bar and of the control popup: 50 dp in portrait and 38 dp in landscape.
	 */
	protected static int titleBarHeight = 0;
	/**
	 * Taken from the intent, plus the title dimension when the title is enabled. It is added to
	 * videoTop when the popup is placed in portrait.
	 */
	protected static int titleBarOffset = 0;
	/**
	 * Chooses the layout with a title container in onCreate and lets the container be found and
	 * hidden in landscape.
	 */
	protected static boolean titleEnabled = false;
	/**
	 * 全局控件
	 */
	public ImageView backgroundImage;
	public BIxleriaVideoView videoView;
	AudioManager audioManager;
	int maxVolume;
	TextView kbpsText;
	TextView cacheText;
	/**
	 * May be null when the intent carries no video; startPlayback then plays defaultVideoUrl.
	 */
	public VideoInfo videoInfo = null;
	protected FrameLayout titleContainer = null;
	/**
	 * True only while onConfigurationChanged has last seen landscape.
	 */
	boolean fullscreen = false;
	/**
	 * Holds controllerView. It is first shown by message 11, and showTitleBar and hideTitleBar
	 * move and resize it with update.
	 */
	public PopupWindow controlPopup = null;
	private View controllerView = null;
	/**
	 * Non-null only while the vertical volume slider is attached. While it is, the volume keys are
	 * consumed and do nothing.
	 */
	View volumeOverlay = null;
	SeekBar seekBar = null;
	ImageView playButton = null;
	private ImageView fullscreenButton = null;
	private ImageView volumeButton = null;
	TextView durationText = null;
	TextView playedText = null;
	protected View extraView = null;
	/**
	 * -1 means no base captured for the current gesture. Volume gestures and keys add to this
	 * base, and resetGesture sets it back to -1.
	 */
	private int startVolume = -1;
	/**
	 * Same scheme for brightness: below zero means the window brightness is read again on the next
	 * brightness gesture.
	 */
	private float startBrightness = -1f;
	public ImageView centrePlayButton = null;
	View loadingView = null;
	FrameLayout gestureOverlay = null;
	TextView overlayText = null;
	public FrameLayout rootLayout = null;
	private View titleBarView = null;
	private ImageView backButton = null;
	public TextView titleText = null;
	/**
	 * Set by showTitleBar and cleared by hideTitleBar; controlsVisible() reports it.
	 */
	protected boolean controlsVisible = true;
	private GestureDetector gestureDetector = null;
	/**
	 * Seek target built by showSeekOverlay. It is in the units of getCurrentPosition, which
	 * formatTime and the overlay read as seconds.
	 */
	private int seekOffset = 0;
	private int seekBase = 0;
	@SuppressWarnings("unused")
	private int seekIndex = -1;
	/**
	 * Height of the video view, read in addExtraView. It stays 0 until then and sets the portrait
	 * video height, the popup position and the error view height.
	 */
	protected int videoTop = 0;
	/**
	 * -1 means no drag is waiting to be applied.
	 */
	private int pendingSeek = -1;
	/**
	 * Created on the first offline m3u8 start and shut down in onDestroy.
	 */
	private LocalVideoServer webServer = null;
	public PlaybackStats playbackTracker = new PlaybackStats();
	View spareView = null;
	/**
	 * 播放器状态
	 */
	private PlayerState playerState = PlayerState.PLAYER_IDLE;
	/**
	 * Position saved by onPause from a prepared player. The next playVideo seeks there once and
	 * clears it.
	 */
	private int resumePosition = 0;
	/**
	 * playVideo waits here while the player is not idle, and onCompletion and onError notify it.
	 */
	private final Object playerLock = new Object();
	/**
	 * Set by playVideo and cleared by onPause. While it is false, onCompletion does not post
	 * message 14.
	 */
	private boolean resumeOnPrepare = true;
	/**
	 * 消息处理
	 */
	Handler uiHandler = new UiHandler(this);

	/**
	 * Rounds half up: at density 1.5, 50 dp gives 75.5 and becomes 75. density stays 0 until
	 * initDisplayMetrics, so calls made earlier return 0.
	 */
	public static int dpToPx(float dp) {
		return (int) (density * dp + 0.5f);
	}

	/**
	 * 格式化时间
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime(int time) {
		// Splits whole seconds into hours, minutes and seconds. For example, 3725 gives 5 s, 62
		// min → 2 min and 1 h, shown as 01:02:05.
		int second = time % 60;
		int timeTem = time / 60;
		int minute = timeTem % 60;
		int hour = timeTem / 60;
		@SuppressWarnings("deprecation")
		String format = String.format("%02d:%02d:%02d", hour, minute, second);
		return format;
	}

	/**
	 * Inverse of dpToPx with the same half-up rounding.
	 */
	public static int pxToDp(float px) {
		return (int) (px / density + 0.5f);
	}

	/**
	 * true starts the once-a-second progress messages (what 0), removes the centre button, shows
	 * the pause icon, keeps the screen on and stores state 1. false reverses each step and stores
	 * 2. It is called from messages 10, 11, 13 and 14.
	 */
	private void applyPlayState(boolean wasPlaying) {
		if (wasPlaying) {
			uiHandler.sendEmptyMessage(0);
			if (-1 != rootLayout.indexOfChild(centrePlayButton)) {
				rootLayout.removeView(centrePlayButton);
			}
			playButton.setImageResource(DrawableRes.control_pause_style);
			// 设置屏幕长亮
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 常亮
			LibDirUtil.setPlayState(getApplicationContext(), 1);
		} else {
			uiHandler.removeMessages(0);
			// addView throws when the view already has a parent, so the index check prevents a
			// second add. In portrait the centre button stays off.
			if (-1 == rootLayout.indexOfChild(centrePlayButton) && fullscreen) {
				rootLayout.addView(centrePlayButton);
			}
			playButton.setImageResource(DrawableRes.control_play_style);
			// 取消屏幕长亮
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			LibDirUtil.setPlayState(getApplicationContext(), 2);
		}
	}

	/**
	 * Right fifth of the width. Example: with a width of 1080, x above 864.
	 */
	private boolean isInRightEdge(float x) {
		return x > screenWidth * 4. / 5;
	}

	/**
	 * Integer division: with a width of 1080, x below 216.
	 */
	final boolean isInLeftEdge(float x) {
		return x < screenWidth / 5;
	}

	final boolean isInRightHalf(float x) {
		return x > screenWidth / 2;
	}

	/**
	 * Shows the target time of a horizontal drag. percent × 100 is added to seekBase, the position
	 * taken at touch down. Example: seekBase 120 and percent -0.3 give 90, shown as 00:01:30 with
	 * the left-arrow background.
	 */
	public final void showSeekOverlay(float percent) {
		// Adds the overlay only once. The background chosen below then replaces the one set here.
		if (rootLayout.indexOfChild(gestureOverlay) == -1) {
			gestureOverlay.setBackgroundResource(DrawableRes.main_video_lib_brightness);
			rootLayout.addView(gestureOverlay);
		}
		if (percent < 0) {
			gestureOverlay.setBackgroundResource(DrawableRes.main_video_lib_toleft);
		} else {
			gestureOverlay.setBackgroundResource(DrawableRes.main_video_lib_toright);
		}

		// Recomputed from scratch on each call rather than added up. resetGesture applies the
		// result when the finger lifts.
		seekOffset = (int) (percent * 100);

		seekOffset += seekBase;
		int second = seekOffset % 60;
		int timeTem = seekOffset / 60;
		int minute = timeTem % 60;
		int hour = timeTem / 60;

		// These clamps change only the text. A negative total such as -40 shows 00:00:00, while
		// seekOffset keeps -40.
		if (minute < 0) {
			minute = 0;
		}

		if (hour < 0) {
			hour = 0;
		}

		if (second < 0) {
			second = 0;
		}

		@SuppressWarnings("deprecation")
		String timeString = String.format("%02d:%02d:%02d", hour, minute, second);

		overlayText.setText(timeString);
	}

	/**
	 * maxVolume is the scale for the gesture, key and slider volume maths, so this must run before
	 * any of them.
	 */
	private void initAudio() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Adds a share of the full range to the base captured at the start of the gesture, clamped to
	 * 0..maxVolume. Example: max 15, base 7, percent 0.2 gives 3 + 7 = 10, shown as 66% by integer
	 * division.
	 */
	public final void adjustVolume(float percent) {
		ensureVolumeState();
		int index = (int) (maxVolume * percent) + startVolume;
		if (index > maxVolume)
			index = maxVolume;
		else if (index < 0)
			index = 0;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		overlayText.setText(index * 100 / maxVolume + "%");
	}

	/**
	 * Adds percent to the window brightness captured at the start of the gesture, clamped to
	 * 0.01..1.0. Example: base 0.5 and percent 0.3 give 0.8, shown as 80%; percent -0.6 clamps to
	 * 0.01, shown as 1%.
	 */
	public final void adjustBrightness(float percent) {
		if (rootLayout.indexOfChild(gestureOverlay) == -1) {
			gestureOverlay.setBackgroundResource(DrawableRes.main_video_lib_brightness);
			rootLayout.addView(gestureOverlay);
		}
		// A window brightness of zero or less includes the platform's "no override" value of -1.
		// In that case the gesture starts from 0.5.
		if (startBrightness < 0) {
			startBrightness = getWindow().getAttributes().screenBrightness;
			if (startBrightness <= 0)
				startBrightness = 0.5f;
			if (startBrightness < 0.01f)
				startBrightness = 0.01f;
		}

		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.screenBrightness = startBrightness + percent;
		if (attributes.screenBrightness > 1.0f)
			attributes.screenBrightness = 1.0f;
		else if (attributes.screenBrightness < 0.01f)
			attributes.screenBrightness = 0.01f;

		getWindow().setAttributes(attributes);

		overlayText.setText((int) (attributes.screenBrightness * 100) + "%");
	}

	/**
	 * Needs screenWidth, density and titleBarHeight from initDisplayMetrics. The centre button,
	 * gesture overlay and title bar are built here but attached only when needed.
	 */
	private void initViews() {
		// 唯一根布局
		rootLayout = (FrameLayout) findViewById(IdRes.b_main_video_nest_root_framelayout);
		// 播放器背景
		backgroundImage = (ImageView) findViewById(IdRes.b_lib_video_nest_bg_iv);

		// 播放器组件
		videoView = (BIxleriaVideoView) findViewById(IdRes.b_lib_video_nest_bvideoview);
		videoView.setDecodeMode(1);
		videoView.showCacheInfo(false);
		// This screen takes every player callback. Most of them only post a numbered message to
		// uiHandler.
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnPlayingBufferCacheListener(this);
		videoView.setOnNetworkSpeedListener(this);

		// 标题
		if (titleEnabled) {
			// Found only in the title layout; otherwise it stays null, and addExtraViewWithContent
			// needs it.
			titleContainer = (FrameLayout) findViewById(IdRes.lib_video_nest_title);
		}

		// 播放器开始暂停按钮
		centrePlayButton = new ImageView(this);
		centrePlayButton.setImageResource(DrawableRes.control_centre_play_style);
		// The id lets onClick send taps on this code-built button to togglePlayback.
		centrePlayButton.setId(IdRes.main_video_control_centre_play_btn);
		centrePlayButton.setOnClickListener(this);

		// 手势滑动显示窗口
		gestureOverlay = new FrameLayout(this);
		// Square of a third of the width at creation time, for example 360 px on a 1080 px screen.
		// It is not resized on rotation.
		FrameLayout.LayoutParams gestureLp = new FrameLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
		gestureLp.gravity = Gravity.CENTER;
		gestureOverlay.setLayoutParams(gestureLp);
		// 手势滑动显示文字
		overlayText = new TextView(this);
		overlayText.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams overlayText_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		overlayText_lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
		overlayText_lp.bottomMargin = dpToPx(50);
		overlayText.setLayoutParams(overlayText_lp);
		gestureOverlay.addView(overlayText);

		// 标题条
		titleBarView = View.inflate(this, LayoutRes.main_video_titlebar_lib, null);
		// onConfigurationChanged replaces these params with the height for the new orientation.
		FrameLayout.LayoutParams tview_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, titleBarHeight);
		tview_lp.gravity = Gravity.TOP;
		titleBarView.setLayoutParams(tview_lp);
		backButton = (ImageView) titleBarView.findViewById(IdRes.main_video_lib_back_btn);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.INVISIBLE);
		titleText = (TextView) titleBarView.findViewById(IdRes.main_video_lib_title_tv);
		// Shows "--" when no video info came with the intent.
		titleText.setText(videoInfo == null ? "--" : videoInfo.title);

		// 控制条
		controllerView = getLayoutInflater().inflate(LayoutRes.controler_video_lib, null);
		// Created without a size. Message 11 shows it, and showTitleBar sets its place and size.
		controlPopup = new PopupWindow(controllerView);
		seekBar = (SeekBar) controllerView.findViewById(IdRes.seekbar);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setEnabled(false);
		durationText = (TextView) controllerView.findViewById(IdRes.duration);
		playedText = (TextView) controllerView.findViewById(IdRes.has_played);
		// 全屏按钮
		fullscreenButton = (ImageView) controllerView.findViewById(IdRes.control_fullscreen_btn);
		// The controller layout may lack this button, so its listener is set only when the button
		// is found.
		if (fullscreenButton != null) {
			fullscreenButton.setOnClickListener(this);
		}
		// 声音按钮
		volumeButton = (ImageView) controllerView.findViewById(IdRes.control_volume_btn);
		volumeButton.setOnClickListener(this);
		// 播放按钮
		playButton = (ImageView) controllerView.findViewById(IdRes.control_play_btn);
		playButton.setOnClickListener(this);

		// Applies the portrait text sizes. setCompactLayout scales relative to the current sizes,
		// so later calls must alternate between true and false.
		setCompactLayout(true);
	}

	/**
	 * Attaches the title bar once and moves the popup. In fullscreen it goes to the bottom edge;
	 * in portrait it sits just above the video's bottom. Example portrait: videoTop 600, offset 0,
	 * height 150 gives y = 450.
	 */
	private void showTitleBar() {
		if (rootLayout.indexOfChild(titleBarView) == -1) {
			rootLayout.addView(titleBarView);
		}

		if (fullscreen) {
			controlPopup.update(0, screenHeight - titleBarHeight, screenWidth, titleBarHeight);
		} else
			controlPopup.update(0, videoTop + titleBarOffset - titleBarHeight, screenWidth, titleBarHeight);
		controlsVisible = true;
	}

	/**
	 * Does nothing unless the popup is showing. Only in fullscreen is the popup pushed below the
	 * screen with zero height; in portrait it stays where it is.
	 */
	private void hideTitleBar() {
		if (controlPopup.isShowing()) {
			if (fullscreen) {
				controlPopup.update(0, screenHeight + titleBarHeight, screenHeight, 0);
			}
			rootLayout.removeView(titleBarView);
			hideVolumeOverlay();
			rootLayout.removeView(volumeOverlay);
			volumeOverlay = null;
			controlsVisible = false;
		}
	}

	private void hideVolumeOverlay() {
		if (volumeOverlay != null) {
			rootLayout.removeView(volumeOverlay);
			volumeOverlay = null;
		}
	}

	/**
	 * Each call queues another message 1 without removing earlier ones. cancelHideControls drops
	 * them all.
	 */
	private void scheduleHideControls() {
		uiHandler.sendEmptyMessageDelayed(1, 8000);
	}

	/**
	 * density must be read before titleBarHeight, because dpToPx returns 0 while density is 0. The
	 * height here includes 25 extra pixels, which onConfigurationChanged does not add.
	 */
	private void initDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels + 25;
		screenWidth = metrics.widthPixels;
		density = this.getResources().getDisplayMetrics().density;
		titleBarHeight = dpToPx(50);
	}

	private void cancelHideControls() {
		uiHandler.removeMessages(1);
	}

	/**
	 * Touch events passed on by onTouchEvent reach VideoGestureListener, which is built with this
	 * screen.
	 */
	private void initGestureDetector() {
		gestureDetector = new GestureDetector(new VideoGestureListener(this));
	}

	/**
	 * Attaches the overlay with the volume background once and captures the base volume once per
	 * gesture. If key presses have pushed the base past maxVolume, it is read again from
	 * AudioManager and clamped. Example: max 15 and base 16 become the stream's volume, capped at
	 * 15.
	 */
	private void ensureVolumeState() {
		if (rootLayout.indexOfChild(gestureOverlay) == -1) {
			gestureOverlay.setBackgroundResource(DrawableRes.main_video_lib_volumn);
			rootLayout.addView(gestureOverlay);
		}

		if (startVolume == -1) {
			startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0)
				startVolume = 0;
		}
		if (startVolume > maxVolume) {
			startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume > maxVolume) {
				startVolume = maxVolume;
			}
		}
	}

	/**
	 * Places the slider at the volume button's left edge, above the control bar. It shows the base
	 * volume as a percentage: 7 of 15 gives 46.
	 */
	private void showVolumeOverlay() {

		volumeOverlay = View.inflate(this, LayoutRes.main_video_extview_lib, null);
		VerticalSeekBar seekBar = (VerticalSeekBar) volumeOverlay.findViewById(IdRes.seek);

		FrameLayout.LayoutParams volume_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		volume_lp.leftMargin = volumeButton.getLeft();
		volume_lp.gravity = Gravity.BOTTOM;
		// The title bar height plus 10 dp keeps the slider above the control bar.
		volume_lp.bottomMargin = titleBarHeight + dpToPx(10);
		volumeOverlay.setLayoutParams(volume_lp);

		rootLayout.addView(volumeOverlay);

		seekBar.setMax(100);
		if (startVolume == -1) {
			startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0)
				startVolume = 0;
		}
		seekBar.setThumbOffset(0);
		seekBar.setProgress((int) (((float) startVolume / maxVolume) * 100));
		seekBar.setOnSeekBarChangeListener(new VolumeSliderListener(this));
	}

	/**
	 * Called when a finger lifts at a side edge. It clears both bases so the next gesture reads
	 * them again, removes the overlay after 1 s through message 3, and applies a seek only when
	 * one was built.
	 */
	private void resetGesture() {
		startVolume = -1;
		startBrightness = -1f;
		uiHandler.sendEmptyMessageDelayed(3, 1000);

		if (seekOffset != 0)
			videoView.seekTo(seekOffset);

		seekOffset = 0;
	}

	/**
	 * Called by subclasses. It places the view below the video and sets videoTop from the video's
	 * layout height, then shows the loading view, which reads videoInfo and so needs it non-null.
	 */
	protected void addExtraView(View view) {
		this.extraView = view;

		FrameLayout.LayoutParams extra_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		extra_lp.gravity = Gravity.TOP;
		videoTop = videoView.getLayoutParams().height;
		extra_lp.topMargin = videoTop;
		extraView.setLayoutParams(extra_lp);
		rootLayout.addView(extraView);

		showLoadingView();
	}

	/**
	 * Only works with the title layout, where titleContainer was found.
	 */
	protected void addExtraViewWithContent(View view, View content) {
		addExtraView(view);

		titleContainer.addView(content);
	}

	/**
	 * Compact is the portrait form. Text shrinks to 0.75 of its size and is restored by dividing
	 * by 0.75. Example: 20 px becomes 15 px and then 20 px again. playedText takes durationText's
	 * size, so both end up equal.
	 */
	public void setCompactLayout(boolean compact) {
		if (compact) {
			backButton.setVisibility(View.INVISIBLE);
			volumeButton.setVisibility(View.GONE);

			playedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, durationText.getTextSize() * 0.75f);
			durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, durationText.getTextSize() * 0.75f);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleText.getTextSize() * 0.75f);

			if (extraView != null)
				extraView.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			volumeButton.setVisibility(View.VISIBLE);

			playedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, durationText.getTextSize() / 0.75f);
			durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, durationText.getTextSize() / 0.75f);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleText.getTextSize() / 0.75f);

			if (extraView != null)
				extraView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Called at the end of every playVideo; empty here so subclasses can react.
	 */
	protected void onPlaybackStarted() {
	}

	/**
	 * Inflates a new loading view on each call and replaces the old one in the field. Without
	 * autoplay, it shows the centre button at top-left, with a top margin of videoTop - 2 ×
	 * titleBarHeight: 600 - 300 = 300.
	 */
	public void showLoadingView() {
		loadingView = View.inflate(this, LayoutRes.b_progressdialog_video_lib, null);
		kbpsText = (TextView) loadingView.findViewById(IdRes.koolearnviedolib_progress_kbps_tv);
		cacheText = (TextView) loadingView.findViewById(IdRes.koolearnviedolib_progress_cache_tv);
		if (!videoInfo.isOnline()) {
			kbpsText.setVisibility(View.GONE);
		}
		FrameLayout.LayoutParams main_video_consult_progress_layout_lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		main_video_consult_progress_layout_lp.gravity = Gravity.CENTER;
		loadingView.setLayoutParams(main_video_consult_progress_layout_lp);

		// 自动播放则显示视频加载进度，否则显示播放按钮
		if (videoInfo.autoPlay) {
			// addView reads this int as a child index, and MATCH_PARENT is -1, so the view is
			// appended at the end.
			rootLayout.addView(loadingView, FrameLayout.LayoutParams.MATCH_PARENT);
		} else {
			if (-1 == rootLayout.indexOfChild(centrePlayButton)) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.TOP | Gravity.LEFT;
				lp.topMargin = videoTop - titleBarHeight * 2;
				centrePlayButton.setLayoutParams(lp);

				rootLayout.addView(centrePlayButton);

				// Tag 999 marks that the first start has not happened yet; togglePlayback checks
				// it.
				centrePlayButton.setTag(999);
			}
			playButton.setImageResource(DrawableRes.control_play_style);
			// 取消屏幕长亮
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * The first press, with tag 999, runs startPlayback and starts the player only if it is still
	 * idle. It then clears the tag and centres the button for later use. Later presses pause or
	 * resume, or restart an idle player whose stored state is 2. The result goes to message 10 as
	 * obj; obj stays null when nothing changed.
	 */
	public void togglePlayback() {
		playbackTracker.record(videoInfo);

		if (centrePlayButton.getTag() != null && 999 == (Integer) centrePlayButton.getTag()) {
			uiHandler.sendEmptyMessage(8);
			startPlayback();
			// startPlayback may already have called playVideo, which leaves the state PREPARING.
			// Only an idle player is started here.
			if (playerState == PlayerState.PLAYER_IDLE) {
				playVideo();
			}

			centrePlayButton.setTag(null);
			if (-1 != rootLayout.indexOfChild(centrePlayButton)) {
				rootLayout.removeView(centrePlayButton);
			}

			playButton.setImageResource(DrawableRes.control_pause_style);
			// 设置屏幕长亮
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 常亮
			FrameLayout.LayoutParams main_video_center_control_start_lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			main_video_center_control_start_lp.gravity = Gravity.CENTER;
			centrePlayButton.setLayoutParams(main_video_center_control_start_lp);
		} else {
			Message msg = Message.obtain();
			msg.what = 10;
			if (playerState != PlayerState.PLAYER_IDLE) {
				if (videoView.isPlaying()) {
					videoView.pause();
					msg.obj = false;
				} else {
					videoView.resume();
					msg.obj = true;
				}
			} else {
				if (2 == LibDirUtil.getPlayState(getApplicationContext())) {// 当前并未播放视频
					uiHandler.sendEmptyMessage(8);
					playVideo();
					msg.obj = true;
				}
			}
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Called from onResume and the error view's retry. An offline m3u8 is served locally. On the
	 * first call the server starts, and playback follows its MSG_STARTED message. Later calls play
	 * at once unless the stored state is 2. Other sources play only with autoplay or stored state
	 * 1, after the old playback stops and a 1 s delay.
	 */
	public void startPlayback() {
		// 若未得到视频，取默认视频播放
		if (null == videoInfo || "".equals(videoInfo.videoUrl)) {
			videoView.setVideoPath(defaultVideoUrl);
			uiHandler.sendEmptyMessage(8);
			playVideo();
		} else {
			// 只有m3u8文件的方式走缓存
			if (!videoInfo.isOnline() && videoInfo.getPlayUrl().contains("m3u8")) {
				if (webServer == null)
					webServer = new LocalVideoServer(this, uiHandler, videoInfo.getPlayUrl());
				if (!webServer.isRunning()) {
					webServer.start();
				} else {
					// 当前不是暂停状态
					if (2 != LibDirUtil.getPlayState(this)) {
						uiHandler.sendEmptyMessage(8);
						playVideo();
					}
				}
			} else {
				videoView.setVideoPath(videoInfo.getPlayUrl());
				if ((null != videoInfo && videoInfo.autoPlay) || 1 == LibDirUtil.getPlayState(this)) {
					// 如果自动播放或已有视频在播放，则要将之前的视频stop
					if (null != videoView) {
						videoView.stopPlayback();
					}
					// 延时开始播放
					new Handler().postDelayed(new DelayedStartRunnable(this), 1000);
				}
			}
		}
	}

	/**
	 * If the player is not idle, this blocks the calling thread on playerLock until onCompletion
	 * or onError notifies. It continues after the first notify, and an interrupt is only logged.
	 * It then sets the path, seeks to any position saved by onPause, starts the view and stores
	 * state 1.
	 */
	public void playVideo() {
		Log.v(TAG, "playvideo");
		if (playerState != PlayerState.PLAYER_IDLE) {
			synchronized (playerLock) {
				try {
					playerLock.wait();
					Log.v(TAG, "wait player status to idle");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (null != videoInfo && !"".equals(videoInfo.videoUrl)) {
			videoView.setVideoPath(videoInfo.getPlayUrl());
		}
		if (resumePosition > 0) {
			videoView.seekTo(resumePosition);
			resumePosition = 0;
		}
		videoView.start();
		playerState = PlayerState.PLAYER_PREPARING;
		LibDirUtil.setPlayState(getApplicationContext(), 1);
		resumeOnPrepare = true;
		onPlaybackStarted();
	}

	/**
	 * Returns a new array on each call: width, then height.
	 */
	public int[] getScreenSize() {
		return new int[] { screenWidth, screenHeight };
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == IdRes.control_play_btn) {
			togglePlayback();
		} else if (id == IdRes.main_video_control_centre_play_btn) {
			togglePlayback();
		} else if (id == IdRes.main_video_lib_back_btn) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (id == IdRes.control_fullscreen_btn) {
			if (fullscreenButton.getTag() == null)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (id == IdRes.control_volume_btn) {
			if (volumeOverlay == null)
				showVolumeOverlay();
			else
				hideVolumeOverlay();
		}

	}

	@Override
	public void onCompletion() {
		Log.v(TAG, "onCompletion");
		synchronized (playerLock) {
			playerLock.notify();
		}
		playerState = PlayerState.PLAYER_IDLE;
		if (videoView != null) {
			videoView.stopPlayback();
		}
		if (resumeOnPrepare) {
			Message msg = Message.obtain();
			msg.what = 14;
			msg.obj = false;
			uiHandler.sendMessage(msg);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullscreen = true;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rootLayout.setSystemUiVisibility(1);

			fullscreenButton.setImageResource(DrawableRes.control_fullscreen_in_btn_style);
			// This tag is what onClick and onKeyDown test to tell landscape from portrait.
			fullscreenButton.setTag(1);

			titleBarHeight = dpToPx(38);
			FrameLayout.LayoutParams tview_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, titleBarHeight);
			tview_lp.gravity = Gravity.TOP;
			titleBarView.setLayoutParams(tview_lp);

			videoView.setVideoSize(screenWidth, screenHeight);
			setCompactLayout(false);
			showTitleBar();
			if (titleEnabled && titleContainer != null) {
				titleContainer.setVisibility(View.GONE);
			}

			// 横屏中间按钮显示播放暂停按钮
			if (2 == LibDirUtil.getPlayState(getApplicationContext())) {
				if (-1 == rootLayout.indexOfChild(centrePlayButton)) {
					rootLayout.addView(centrePlayButton);

				}
			}
			scheduleHideControls();
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rootLayout.setSystemUiVisibility(0);

			fullscreenButton.setImageResource(DrawableRes.control_fullscreen_out_btn_style);
			fullscreenButton.setTag(null);
			fullscreen = false;

			titleBarHeight = dpToPx(50);
			FrameLayout.LayoutParams tview_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, titleBarHeight);
			tview_lp.gravity = Gravity.TOP;
			titleBarView.setLayoutParams(tview_lp);

			int[] videoSize = getScreenSize();
			videoView.setVideoSize(videoSize[0], videoTop);
			setCompactLayout(true);
			controlPopup.update(0, videoTop + titleBarOffset - titleBarHeight, screenWidth, titleBarHeight);
			if (titleEnabled && titleContainer != null) {
				titleContainer.setVisibility(View.VISIBLE);
			}

			if (-1 != rootLayout.indexOfChild(centrePlayButton)) {
				rootLayout.removeView(centrePlayButton);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 应用运行时，保持竖屏状态

		videoInfo = getIntent().getParcelableExtra("VIDEOLIB_VideoInfo");
		titleBarOffset = getIntent().getIntExtra("VIDEOLIB_VideoTitleBar", 0);
		titleEnabled = getIntent().getBooleanExtra("VIDEOLIB_SHOWTITLE_FLAG", false);
		LibDirUtil.setPlayState(getApplicationContext(), 0);

		if (titleEnabled) {
			// 标题偏移加上标题高度
			titleBarOffset = (int) (titleBarOffset + getResources().getDimension(DimenRes.lib_title_height));
			setContentView(LayoutRes.b_activity_main_video_nest_title_lib);
		} else {
			setContentView(LayoutRes.b_activity_main_video_nest_lib);
		}

		playbackTracker.record(videoInfo);

		initDisplayMetrics();
		initViews();
		initAudio();
		initGestureDetector();
	}

	@Override
	protected void onDestroy() {
		Log.v(TAG, "onDestroy");
		if (controlPopup != null && controlPopup.isShowing())
			controlPopup.dismiss();
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(1);
		uiHandler.removeMessages(4);

		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
		}

		if (webServer != null) {
			webServer.shutdown();
			webServer = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onError(int errCode, int arg2) {
		if (998 != errCode) {// 998 视为正常情况，可忽略
			synchronized (playerLock) {
				playerLock.notify();
			}
			playerState = PlayerState.PLAYER_IDLE;
			Message msg = Message.obtain();
			msg.what = 13;
			msg.arg1 = errCode;
			msg.arg2 = arg2;
			uiHandler.sendMessage(msg);
		}
		return false;
	}

	@Override
	public boolean onInfo(int extra, int arg2) {
		switch (extra) {
		case 701:
			uiHandler.sendEmptyMessage(8);
			break;
		case 702:
			uiHandler.sendEmptyMessage(9);
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		uiHandler.removeMessages(3);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (volumeOverlay == null) {
				ensureVolumeState();
				Log.v(TAG, "current:" + startVolume);
				overlayText.setText((int) ((float) startVolume / maxVolume * 100) + "%");
				--startVolume;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume, 0);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (volumeOverlay == null) {
				ensureVolumeState();
				overlayText.setText((int) ((float) startVolume / maxVolume * 100) + "%");
				++startVolume;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume, 0);
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fullscreenButton.getTag() != null)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				ret = super.onKeyDown(keyCode, event);
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			uiHandler.sendEmptyMessageDelayed(3, 3000);
		else
			ret = super.onKeyUp(keyCode, event);
		return ret;
	}

	@Override
	public void onNetworkSpeedUpdate(int kps) {
		if (null != videoInfo && videoInfo.isOnline()) {
			Message msg = Message.obtain();
			msg.what = 7;
			msg.arg1 = kps;
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumeOnPrepare = false;
		Log.v(TAG, "onPause");
		if (playerState == PlayerState.PLAYER_PREPARED) {
			resumePosition = videoView.getCurrentPosition();
			videoView.stopPlayback();
			playerState = PlayerState.PLAYER_IDLE;
		}
		if (uiHandler != null)
			uiHandler.removeMessages(0);
	}

	@Override
	public void onPlayingBufferCache(int percent) {
		Message msg = Message.obtain();
		msg.what = 12;
		msg.arg1 = percent;
		uiHandler.sendMessage(msg);
	}

	@Override
	public void onPrepared() {
		Log.v(TAG, "onPrepared");
		playerState = PlayerState.PLAYER_PREPARED;
		if (videoInfo != null && videoInfo.getHistoryTime() != 0) {
			videoView.seekTo(videoInfo.getHistoryTime());
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		uiHandler.sendEmptyMessageDelayed(2, 3000);
		uiHandler.sendEmptyMessageDelayed(4, 30000);
		uiHandler.sendEmptyMessage(11);
		uiHandler.sendEmptyMessage(9);
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		if (fromUser && videoView.isPlaying()) {
			// Only user drags made while playing are recorded. onStopTrackingTouch applies the
			// value if playback is still running, then resets it to -1.
			pendingSeek = progress;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v(TAG, "onRestoreInstanceState");
		if (videoInfo != null)
			videoInfo.setHistoryTime(savedInstanceState.getInt("timeHistory"));
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		Log.v(TAG, "onResume");
		super.onResume();
		startPlayback();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.v(TAG, "onSaveInstanceState");
		if (videoView != null) {
			outState.putInt("timeHistory", videoView.getCurrentPosition());
			if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		Log.v(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		cancelHideControls();
	}

	@Override
	protected void onStop() {
		Log.v(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		scheduleHideControls();
		if (videoView.isPlaying() && pendingSeek >= 0) {
			videoView.seekTo(pendingSeek);
		}
		pendingSeek = -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		if (gestureDetector == null)
			ret = false;
		else {
			ret = gestureDetector.onTouchEvent(event);
			if (!ret) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (this.isInLeftEdge(event.getX()) || this.isInRightEdge(event.getX())) {
						resetGesture();
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					seekBase = videoView.getCurrentPosition();
					Log.v("123", ":" + seekBase);
					if (isInRightEdge(event.getX())) {
					}
				}
				ret = super.onTouchEvent(event);
			} else {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					seekBase = videoView.getCurrentPosition();
				}
			}
		}
		return ret;
	}

	@Override
	public boolean queueIdle() {
		return false;
	}

	/**
	 * The player's callbacks come on its own thread; this brings them to the screen. 0: played time
	 * each second; 1: hides the controls; 2: takes the cover image away once playback has run a
	 * moment; 3: takes the gesture overlay away; 4: keeps the resume position every 30 s; 7: the
	 * download speed; 8/9: shows/hides the loading view; 10: the play state (obj); 11: shows the
	 * controls once prepared; 12: the buffer; 13: the error view; 14: playback ended;
	 * LocalVideoServer.MSG_STARTED: plays the downloaded video through the local server.
	 */
	static final class UiHandler extends Handler {
		private final BMainVideoNestLibActivity activity;

		UiHandler(BMainVideoNestLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			BMainVideoNestLibActivity a = activity;
			switch (msg.what) {
			case 0:
				// Reschedules itself each second until applyPlayState(false), onPause or onDestroy
				// removes message 0. The seek bar range is set only once the duration is known.
				int position = a.videoView.getCurrentPosition();
				int duration = a.videoView.getDuration();
				if (duration > 0) {
					a.seekBar.setMax(duration);
					a.seekBar.setProgress(position);
				}
				a.playedText.setText(MainVideoNestLibActivity.formatTime(position));
				a.durationText.setText(MainVideoNestLibActivity.formatTime(duration));
				sendEmptyMessageDelayed(0, 1000);
				break;
			case 1:
				a.hideTitleBar();
				break;
			case 2:
				if (a.backgroundImage != null) {
					a.backgroundImage.setVisibility(View.GONE);
				}
				break;
			case 3:
				a.rootLayout.removeView(a.gestureOverlay);
				break;
			case 4:
				// Saves the position only while playing, but always reschedules.
				if (a.videoInfo != null && a.videoView.isPlaying()) {
					a.videoInfo.setHistoryTime(a.videoView.getCurrentPosition());
				}
				sendEmptyMessageDelayed(4, 30000);
				break;
			case 7:
				if (a.kbpsText != null) {
					a.kbpsText.setText(msg.arg1 + "KB/s");
				}
				break;
			case 8:
				// Adds the loading view once, and only after showLoadingView has created it.
				if (a.loadingView != null && a.rootLayout.indexOfChild(a.loadingView) == -1) {
					a.rootLayout.addView(a.loadingView);
				}
				break;
			case 9:
				a.rootLayout.removeView(a.loadingView);
				break;
			case 10:
				// obj is null when togglePlayback changed nothing, and then nothing is updated.
				if (msg.obj != null) {
					a.applyPlayState((Boolean) msg.obj);
				}
				break;
			case 11:
				// Shows the popup once, and only while the video view is on screen. showTitleBar
				// then moves it into place, and the controls hide 8 s later.
				if (a.controlPopup != null && !a.controlPopup.isShowing() && a.videoView.isShown()) {
					a.controlPopup.showAtLocation(a.rootLayout, Gravity.TOP, 0, a.videoTop - titleBarHeight);
				}
				a.showTitleBar();
				a.applyPlayState(true);
				a.scheduleHideControls();
				break;
			case 12:
				if (a.cacheText != null) {
					a.cacheText.setText(msg.arg1 + "%");
				}
				break;
			case 13:
				a.rootLayout.removeView(a.loadingView);
				a.applyPlayState(false);
				View errorView = View.inflate(a, LayoutRes.main_video_error_lib, null);
				((TextView) errorView.findViewById(IdRes.main_video_lib_error_tv))
						.setText("Sorry出错了!请重试( error code: " + msg.arg1 + "," + msg.arg2 + ")");
				errorView.findViewById(IdRes.main_video_lib_error_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						a.rootLayout.removeView(errorView);
						a.startPlayback();
					}
				});
				// Each error adds a new view covering the video's height. Retry removes it and
				// runs startPlayback again.
				a.rootLayout.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, a.videoTop));
				break;
			case 14:
				a.applyPlayState(false);
				break;
			// Sent by the LocalVideoServer created in startPlayback once it runs.
			case LocalVideoServer.MSG_STARTED:
				sendEmptyMessage(8);
				a.playVideo();
				break;
			default:
				break;
			}
		}
	}

	/** Starts the video a moment after the previous one was stopped. */
	static final class DelayedStartRunnable implements Runnable {
		private final BMainVideoNestLibActivity activity;

		DelayedStartRunnable(BMainVideoNestLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Shows the loading view first, because playVideo may block while the player is not
			// idle.
			activity.uiHandler.sendEmptyMessage(8);
			activity.playVideo();
		}
	}

	/**
	 * These VideoLibScreen methods expose the screen size, audio and control-bar timers to code
	 * that holds this screen through that interface.
	 */
	@Override
	public boolean controlsVisible() {
		return controlsVisible;
	}

	@Override
	public int screenWidth() {
		return screenWidth;
	}

	@Override
	public int screenHeight() {
		return screenHeight;
	}

	@Override
	public AudioManager audioManager() {
		return audioManager;
	}

	@Override
	public int maxVolume() {
		return maxVolume;
	}

	@Override
	public void showControlBar() {
		showTitleBar();
	}

	@Override
	public void hideControlBar() {
		hideTitleBar();
	}

	@Override
	public void scheduleHide() {
		scheduleHideControls();
	}

	@Override
	public void cancelHide() {
		cancelHideControls();
	}

	@Override
	public boolean isLeftEdge(float x) {
		return isInLeftEdge(x);
	}

	/**
	 * Reports the right half, not the right fifth: on a 1080 px screen, any x above 540 counts.
	 */
	@Override
	public boolean isRightEdge(float x) {
		return isInRightHalf(x);
	}

	/**
	 * Adds nothing to GestureListener; it only passes this screen to it.
	 */
	static final class VideoGestureListener extends GestureListener {
		VideoGestureListener(BMainVideoNestLibActivity activity) {
			super(activity);
		}
	}

	/** The volume slider; the volume gesture then starts from the volume set. */
	static final class VolumeSliderListener extends net.ixleria.koolearnvideolib.VolumeSliderListener {
		private final BMainVideoNestLibActivity activity;

		VolumeSliderListener(BMainVideoNestLibActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		void volumeSet(int volume) {
			activity.startVolume = volume;
		}
	}
}
