/*
 * Runs a full-screen video player screen. onCreate reads the video, an optional playlist and an
 * index from the starting Intent, measures the screen, builds the title bar, control popup and
 * loading view around the video view, and then loads the video; local m3u8 files are first served
 * through a local web server. The video view calls back here for prepare, buffering, completion,
 * errors, size and play-state changes, and a GestureListener drives the volume, brightness and
 * seek overlays through the public adjust and show methods. Timed UI work runs through
 * PlayerHandler message codes that several methods send, delay and cancel, so each code must keep
 * one meaning everywhere. Leaving the screen puts the play position into the result Intent.
 */
package net.ixleria.koolearnvideolib;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.ixleria.koolearnvideolib.util.LibDirUtil;
import net.ixleria.koolearnvideolib.stats.LoadingState;
import net.ixleria.koolearnvideolib.stats.PlaybackStats;
import net.ixleria.koolearnvideolib.common.PlayerChooserPopup;
import net.ixleria.koolearnvideolib.view.VerticalSeekBar;
import net.ixleria.koolearnvideolib.webserver.LocalVideoServer;

/**
 * Acts as the listener for its own video view, seek bar and buttons, and as the VideoLibScreen
 * that gesture code queries for screen size, audio and control visibility. screenWidth,
 * screenHeight and density are static, so every instance shares them, and only readScreenSize sets
 * them.
 */
public class MainVideoLibActivity extends Activity implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MessageQueue.IdleHandler, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, ControlChangeListener, OnVideoSizeChangeListener, VideoLibScreen {

	static String TAG = "MainVideoLibActivity";
	TextView kbpsTv;

	private ImageView nextBtn;

	@Override
	public void onVideoSizeChanged() {
		// Any size change recomputes the aspect-fitted default size, even if full-screen mode was
		// applied before.
		applyScreenMode(ScreenMode.SCREEN_DEFAULT);

	}

	/**
	 * 播放状态改变：播放时隐藏中央播放按钮并保持屏幕常亮，暂停时显示中央播放按钮
	 * 
	 * @param playing
	 */
	@Override
	public void onPlayStateChanged(boolean playing) {
		if (playing) {
			// Starts the message 0 loop, which refreshes the seek bar and the time labels each
			// second; removing message 0 on pause stops it.
			handler.sendEmptyMessage(0);
			// indexOfChild returns -1 when the view is absent, so the centre button is added or
			// removed only once, even when the same state is reported again.
			if (-1 != rootLayout.indexOfChild(centrePlayBtn)) {
				rootLayout.removeView(centrePlayBtn);
			}
			playBtn.setImageResource(DrawableRes.control_pause_style);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			handler.removeMessages(0);
			if (-1 == rootLayout.indexOfChild(centrePlayBtn)) {
				rootLayout.addView(centrePlayBtn);
			}
			playBtn.setImageResource(DrawableRes.control_play_style);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * The playlist from the Intent; playIndex points at the item playing, and onVideoEnded
	 * advances it when the next video is requested.
	 */
	private ArrayList<VideoInfo> videoInfoList;
	private int playIndex;
	/**
	 * dpToPx and pxToDp scale by this value, so they need readScreenSize to have run first.
	 */
	private static float density = 0.0f;
	static int screenWidth = 0;
	static int screenHeight = 0;
	/**
	 * readScreenSize sets this to 76 dp in pixels; it is the height of both the title bar and the
	 * visible control popup.
	 */
	private static int titleBarHeight = 0;
	// 标题栏左上角提示文字
	TextView titleTv;
	// 控制条View
	private View controllerView = null;
	// 显示和隐藏控制条的PopupWindow
	private PopupWindow pop = null;
	// 标题栏
	private View titleBarView = null;
	// 加入收藏(已收藏)按钮
	Button keepBtn;
	// 返回按钮
	private ImageView backBtn;
	// 控制面板中的seekbar
	SeekBar seekBar = null;
	// 加载进度
	View progressView = null;
	// 已播放时长
	TextView hasPlayedTv = null;
	// 视频长度
	TextView durationTv = null;
	// 播放按钮
	ImageView playBtn = null;
	// 音量按钮
	private ImageView volumeBtn = null;
	// 播放视频
	IxleriaVideoView videoView;
	LoadingState loadingState;
	// 显示在中央的开始播放按钮
	ImageView centrePlayBtn = null;
	// 画面上显示文字的Layout，指示当前音量和亮度
	FrameLayout gestureOverlay = null;
	/**
	 * Shows a volume or brightness percentage, or a target time, inside gestureOverlay.
	 */
	TextView gestureText = null;
	// 播放控件的跟布局
	FrameLayout rootLayout = null;
	boolean isControlsShown = false;

	// 底部控制面板是否显示.点击视频后显示，8秒无操作后消失
	boolean controlsVisible = true;

	VideoInfo videoInfo = null;

	// 系统声音管理
	AudioManager audioManager;

	// 最大音量
	int maxVolume;

	// 实现手势监听
	private GestureDetector gestureDetector = null;

	// 从滑动中获取的更改播放进度（快进或后退），最终需要将这个值+当前进度值后赋给
	// 播放器
	private int seekDelta = 0;

	// 触摸开始时的视频当前进度
	private int seekBase = 0;

	// 播放是否完成，退出时返回总时长作为进度
	private boolean playCompleted = false;

	int alpha = -1;

	// 本地Web服务器，用于播放本地m3u8文件
	private LocalVideoServer webServer = null;

	/**
	 * Receives the starting video once, in onCreate.
	 */
	public PlaybackStats playRecorder = new PlaybackStats();

	// 播放错误显示的view
	View playErrorView = null;

	// 播放下一个
	private boolean isPlayingNext = false;

	// 处理界面更新消息
	Handler handler = new PlayerHandler(this);

	/**
	 * Registered in initViews only when the video allows keeping, which is why onDestroy
	 * unregisters it only when it is non-null.
	 */
	private KeepReceiver keepReceiver;

	private TextView changePlayerTv;

	/**
	 * 屏幕尺寸转换:全屏、默认
	 * 
	 * @param mode
	 */
	private void applyScreenMode(ScreenMode mode) {
		// Full mode stretches the video to the whole screen; default mode fits the video inside it
		// and keeps the aspect ratio.
		switch (mode) {
		case SCREEN_FULL:
			// 全屏模式
			videoView.setVideoSize(screenWidth, screenHeight);
			break;
		case SCREEN_DEFAULT:
			// 默认模式
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			int width = screenWidth;
			// Takes 25 pixels off the usable height before fitting.
			int height = screenHeight - 25;
			// Without a known video size the whole area is used. Otherwise the side that would
			// overflow is shrunk. Example: a 1280x720 screen gives 1280x695; for a 640x480 video,
			// 640*695=444800 is less than 1280*480=614400, so width becomes 695*640/480=926 and
			// the size is 926x695.
			if (videoWidth > 0 && videoHeight > 0) {
				if (videoWidth * height > width * videoHeight) {
					height = width * videoHeight / videoWidth;
				} else if (videoWidth * height < width * videoHeight) {
					width = height * videoWidth / videoHeight;
				}
			}
			videoView.setVideoSize(width, height);
			break;
		}
	}

	/**
	 * Divides by the display density and rounds half up; for example, 228 px at density 3.0 gives
	 * 76.
	 */
	public static int pxToDp(float px) {
		return (int) (px / density + 0.5f);
	}

	/**
	 * Truncates to whole seconds, then splits into hours, minutes and seconds; for example,
	 * 3725999 ms gives 3725 s, which shows as 01:02:05. Hours are not wrapped, so they can take
	 * more than two digits.
	 */
	static public String formatTime(int ms) {
		int s = ms / 1000;
		int m = s / 60;
		int h = m / 60;
		s = s % 60;
		m = m % 60;
		return String.format("%02d:%02d:%02d", h, m, s);
	}

	/**
	 * Multiplies by the density and rounds half up; for example, 76 dp at density 2.0 gives 152
	 * px.
	 */
	public static int dpToPx(float dp) {
		return (int) (density * dp + 0.5f);
	}

	/**
	 * 弹出播放器选择菜单
	 * 
	 * @param view
	 */
	private void showSpeedMenu(View view) {
		// Item 0 is the default player and item 1 the speed player; PlayerSelectListener acts only
		// on index 1.
		final PlayerChooserPopup popup = new PlayerChooserPopup(this, view,
				new String[] { "默认播放器(兼容性高)", "倍速播放器(支持倍速播放)" });
		popup.setOnSelectListener(new PlayerSelectListener(this));
		popup.show();
	}

	/**
	 * 是否是右方20%区域
	 * 
	 * @param x
	 * @return
	 */
	public final boolean isRightEdge(float x) {
		// Uses floating-point division, so the boundary is exact; a width of 1280 puts it at 1024.
		return x > screenWidth * 4.0 / 5;
	}

	/**
	 * 是否是左方20%区域
	 * 
	 * @param x
	 * @return
	 */
	public final boolean isLeftEdge(float x) {
		// Uses integer division; a width of 1280 puts the boundary at 256, and so does a width of
		// 1281.
		return x < screenWidth / 5;
	}

	/**
	 * 是否是屏幕下方的50%区域
	 * 
	 * @param y
	 * @return
	 */
	final boolean isBottomHalf(float y) {
		// Uses integer division of the height; for example, 720 gives 360.
		return y > screenHeight / 2;
	}

	// 音量滑竿
	View volumeView = null;

	/**
	 * 获取声音管理，设置最大声音
	 */
	private void initAudio() {
		// Volume keys, drags and the slider all scale STREAM_MUSIC steps against maxVolume, so
		// this must run before any of them can fire.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// 最大音量
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * viewById 初始化各个控件 并监听按钮、Activity状态
	 */
	private void initViews() {
		// Needs readScreenSize and the Intent read done first, because overlay and title bar sizes
		// use the screen fields, and the title, keep button and speed label depend on videoInfo.
		rootLayout = (FrameLayout) findViewById(IdRes.main_video_root_framelayout);
		videoView = (IxleriaVideoView) findViewById(IdRes.lib_video_customervideo);
		// 设置播放器尺寸
		videoView.setMySizeChangeLinstener(this);
		// 默认屏,全屏监听
		videoView.setMyControlChangeLinstener(this);
		// 播放完成、准备、出错、缓冲监听
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnBufferingUpdateListener(this);
		loadingState = new LoadingState();

		// 加载等待圈
		progressView = android.view.View.inflate(this, LayoutRes.progressdialog_video_lib, null);
		kbpsTv = (TextView) progressView.findViewById(IdRes.koolearnviedolib_progress_kbps_tv);
		
		// The download-speed label and its message 7 loop are only used for online videos.
		if(videoInfo == null || !videoInfo.isOnline()){
			kbpsTv.setVisibility(View.GONE);
		}
		LayoutParams l = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		l.gravity = Gravity.CENTER;
		progressView.setLayoutParams(l);
		rootLayout.addView(progressView);
		if(videoInfo != null && videoInfo.isOnline()){
			// Starts the one-second speed loop. It stops when message 2 removes the loading view,
			// or when onError or onDestroy removes message 7.
			handler.sendEmptyMessage(7);
		}
		

		// 中央的播放按钮，点一下就可以播放
		centrePlayBtn = new ImageView(this);
		l = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		l.gravity = Gravity.CENTER;

		// 缩放ImageView到原来的7/10
		if (Build.VERSION.SDK_INT >= 11) {
			centrePlayBtn.setScaleX((float) 0.7);
			centrePlayBtn.setScaleY((float) 0.7);
		}
		centrePlayBtn.setLayoutParams(l);
		centrePlayBtn.setBackgroundResource(DrawableRes.control_centre_play_style);
		centrePlayBtn.setId(IdRes.main_video_control_centre_play_btn);
		// The centre button is only created here; onPlayStateChanged attaches it while paused and
		// detaches it while playing.
		centrePlayBtn.setOnClickListener(this);
		// 手势控制亮度、音量、左右快进、后退时使用
		gestureOverlay = new FrameLayout(this);
		// The overlay is square with a side of one third of the screen height; for example,
		// 240x240 on a 720-pixel-high screen.
		l = new FrameLayout.LayoutParams(screenHeight / 3, screenHeight / 3);
		l.gravity = Gravity.CENTER;
		gestureOverlay.setLayoutParams(l);

		gestureText = new TextView(this);
		gestureText.setTextColor(Color.WHITE);
		l = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		l.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		l.bottomMargin = dpToPx(50);
		gestureText.setLayoutParams(l);
		gestureOverlay.addView(gestureText);

		// 视频上方显示视频标题的栏
		titleBarView = android.view.View.inflate(this, LayoutRes.main_video_titlebar_lib, null);
		// The title bar is not attached here; queueIdle and showTitleBar add it to rootLayout.
		l = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,titleBarHeight);
		l.gravity = Gravity.TOP;
		titleBarView.setLayoutParams(l);

		backBtn = (ImageView) titleBarView.findViewById(IdRes.main_video_lib_back_btn);
		backBtn.setOnClickListener(this);

		titleTv = (TextView) titleBarView.findViewById(IdRes.main_video_lib_title_tv);
		titleTv.setText(videoInfo == null ? "--" : videoInfo.title);
		keepBtn = (Button) titleBarView.findViewById(IdRes.main_video_lib_keep);
		// The keep UI appears only when the video allows it. Any status other than "0" counts as
		// already kept.
		if (videoInfo != null && videoInfo.keepEnabled) {
			keepBtn.setVisibility(View.VISIBLE);
			keepBtn.setOnClickListener(this);
			if (!"0".equals(videoInfo.getKeepStatus())) {
				keepBtn.setBackgroundResource(DrawableRes.main_video_lib_keep_keeped);
			}

			// Keep requests sent from onClick are answered by broadcasts with these two result
			// actions.
			keepReceiver = new KeepReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("net.ixleria.mobilelibrary.add.collection.result");
			filter.addAction("net.ixleria.mobilelibrary.cancel.collection.result");
			registerReceiver(keepReceiver, filter);
		}

		// 控制条
		controllerView = getLayoutInflater().inflate(LayoutRes.controler_video_lib, null);
		// 创建PopupWindow实例
		pop = new PopupWindow(controllerView);

		// The popup holding these controls is first shown from queueIdle. Its height is then
		// switched between titleBarHeight and 0 to show and hide it.
		seekBar = (SeekBar) controllerView.findViewById(IdRes.seekbar);
		seekBar.setOnSeekBarChangeListener(this);

		durationTv = (TextView) controllerView.findViewById(IdRes.duration);
		hasPlayedTv = (TextView) controllerView.findViewById(IdRes.has_played);
		volumeBtn = (ImageView) controllerView.findViewById(IdRes.control_volume_btn);
		volumeBtn.setOnClickListener(this);
		playBtn = (ImageView) controllerView.findViewById(IdRes.control_play_btn);
		playBtn.setOnClickListener(this);
		nextBtn = (ImageView) controllerView.findViewById(IdRes.control_next_btn);
		nextBtn.setOnClickListener(this);

		changePlayerTv = (TextView) titleBarView
				.findViewById(IdRes.txt_change_player);
		changePlayerTv.setOnClickListener(new ChangePlayerListener(this));

		// INVISIBLE keeps the space of the player switch and the next button while hiding them.
		if (!LibDirUtil.isSupported(this)) {
			changePlayerTv.setVisibility(View.INVISIBLE);
			nextBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示音量叠加层并读取当前音量
	 */
	private void prepareVolumeOverlay() {
		// Only the first call of a gesture sets the volume background; later calls find the
		// overlay attached and leave it as it is.
		if (rootLayout.indexOfChild(gestureOverlay) == -1) {
			gestureOverlay.setBackgroundResource(DrawableRes.main_video_lib_volumn);
			rootLayout.addView(gestureOverlay);
		}
		// currentVolume is -1 between gestures because finishGesture resets it. The device volume
		// is therefore read once per gesture, and each delta is applied to that starting value.
		if (currentVolume == -1) {
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (currentVolume < 0) {
				currentVolume = 0;
			}
		}
		// 各个设备最大音量有可能打不一样
		if (currentVolume > maxVolume) {
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (currentVolume > maxVolume) {
				currentVolume = maxVolume;
			}
		}

	}

	/**
	 * 音量滑竿
	 */
	private void showVolumeSlider() {
		// Inflates a new slider on each call; onClick calls this only when volumeView is null, so
		// at most one slider is attached.
		volumeView = android.view.View
				.inflate(this, LayoutRes.main_video_extview_lib, null);
		VerticalSeekBar seek = (VerticalSeekBar) volumeView
				.findViewById(IdRes.seek);
		// The height is pxToDp of three title-bar heights, and the top margin is counted up from
		// the screen bottom so the slider sits above the control bar.
		LayoutParams l = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				pxToDp(titleBarHeight * 3));
		l.leftMargin = volumeBtn.getLeft();
		l.topMargin = screenHeight - titleBarHeight
				- pxToDp(titleBarHeight * 3 + 20);

		volumeView.setLayoutParams(l);
		rootLayout.addView(volumeView);

		// The slider works in percent; for example, volume 7 of a maximum of 15 gives progress 46,
		// because 46.67 is truncated.
		seek.setMax(100);

		if (currentVolume == -1) {
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (currentVolume < 0) {
				currentVolume = 0;
			}
		}

		seek.setThumbOffset(0);
		// 设置进度，currentVolume / maxVolume（0,1）
		seek.setProgress((int) (100 * ((float) currentVolume / maxVolume)));
		seek.setOnSeekBarChangeListener(new VolumeSliderListener(this));

	}

	/**
	 * Nulling the field is what lets the volume button open the slider again.
	 */
	private void removeVolumeView() {
		if (volumeView != null) {
			rootLayout.removeView(volumeView);
			volumeView = null;
		}
	}

	/**
	 * -1 means the value has not been read yet for the current gesture; a negative
	 * currentBrightness means the same.
	 */
	private int currentVolume = -1;
	private float currentBrightness = -1.0f;

	/**
	 * 拖动时改变音量
	 * 
	 * @param delta
	 */
	public final void adjustVolume(float delta) {
		// 音量调节
		prepareVolumeOverlay();
		// delta is a fraction of the full range added to the volume read at gesture start, so
		// repeated calls during one drag do not add up. Example: with a maximum of 15, a start of
		// 5 and delta 0.4, the result is 6+5=11, clamped to 0..maxVolume.
		int dest = (int) (maxVolume * delta) + currentVolume;

		if (dest > maxVolume) {
			dest = maxVolume;
		} else if (dest < 0) {
			dest = 0;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, dest, 0);
		// The percentage uses integer division; for example, 11*100/15 shows 73%.
		gestureText.setText((int) (dest * 100 / maxVolume) + "%");
	}

	/**
	 * 加载视频
	 */
	final void loadVideo() {
		// 本地m3u8文件通过本地HTTP server播放
		if (videoInfo == null || "".equals(videoInfo.videoUrl)) {
			// With no video or an empty URL, the fixed fallback video is played.
			videoView.setVideoPath(DEFAULT_VIDEO_URL);
		} else {
			if (!videoInfo.isOnline()) {
				// A local m3u8 path needs the local web server. When started, the server posts
				// LocalVideoServer.MSG_STARTED to handler, which then sets the path. So the path
				// is set here directly only when the server is already running.
				if (videoInfo.getPlayUrl().contains("m3u8")) {
					if (webServer == null) {
						// One server per activity: it is created on the first such load, reused by
						// a retry, and shut down in onDestroy.
						webServer = new LocalVideoServer(this, handler, videoInfo.getPlayUrl());
					}
					if (!webServer.isRunning()) {
						webServer.start();
					}else{
						videoView.setVideoPath(videoInfo.getPlayUrl());
					}
				} else {
					videoView.setVideoPath(videoInfo.getPlayUrl());
				}
			} else {
				videoView.setVideoPath(videoInfo.getPlayUrl());
			}
		}
	}

	/**
	 * 拖动时改变亮度
	 * 
	 * @param delta
	 */
	public final void adjustBrightness(float delta) {
		// Attaches the overlay with the brightness background if it is not already shown.
		if (rootLayout.indexOfChild(gestureOverlay) == -1) {
			gestureOverlay.setBackgroundResource(DrawableRes.main_video_lib_brightness);
			rootLayout.addView(gestureOverlay);
		}

		// The window brightness is read once per gesture. A negative value (the window follows the
		// system setting) or zero is replaced by 0.5.
		if (currentBrightness < 0) {
			currentBrightness = getWindow().getAttributes().screenBrightness;
			if (currentBrightness <= 0.00f) {
				currentBrightness = 0.50f;
			}
			if (currentBrightness < 0.01f) {
				currentBrightness = 0.01f;
			}
		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		// delta is added to the start value and the result is clamped to 0.01..1.0, so the screen
		// never goes fully dark. For example, start 0.5 with delta 0.7 gives 1.0 and shows 100%.
		lpa.screenBrightness = currentBrightness + delta;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);
		gestureText.setText((int) (lpa.screenBrightness * 100) + "%");
	}

	/**
	 * 来消息后显示标题栏
	 */
	final void showTitleBar() {
		// Expects titleBarView to be detached, because addView throws when the view already has a
		// parent.
		rootLayout.addView(titleBarView);
		// Restores the popup to title-bar height, undoing the zero height set by hideControls.
		pop.update(0, 0, screenWidth, titleBarHeight);
		controlsVisible = true;
	}

	/**
	 * 当左右手势进度改变时显示叠加在屏幕上的快进、后退标志
	 * 
	 * @param progress
	 */
	public final void showSeekOverlay(float progress) {
		// The background set when attaching is at once replaced by the direction arrow chosen
		// below.
		if (rootLayout.indexOfChild(gestureOverlay) == -1) {
			gestureOverlay.setBackgroundResource(DrawableRes.main_video_lib_brightness);
			rootLayout.addView(gestureOverlay);
		}
		if (progress < 0) {
			gestureOverlay.setBackgroundResource(DrawableRes.main_video_lib_toleft);
		} else {
			gestureOverlay.setBackgroundResource(DrawableRes.main_video_lib_toright);
		}
		// progress is scaled by 100000 ms, so a full 1.0 swipe means 100 seconds. The result is
		// added to seekBase and kept as whole seconds. Example: base 65000 ms and progress -0.3
		// give -30000+65000=35000, which is 35 s and shows 00:00:35.
		seekDelta = (int) (progress * 100000);
		// 当向左滑动时，delta小于0
		seekDelta += seekBase;
		// 毫秒换算为秒
		seekDelta /= 1000;

		int m = seekDelta / 60;
		int h = m / 60;
		int s = seekDelta % 60;
		m = m % 60;
		// Each field is clamped at zero, because a target before the start makes the remainders
		// negative.
		m = m < 0 ? 0 : m;
		h = h < 0 ? 0 : h;
		s = s < 0 ? 0 : s;
		gestureText.setText(String.format("%02d:%02d:%02d", h, m, s));

	}

	/**
	 * 隐藏控制面板
	*/
	final void hideControls() {
		// Hides the controls by shrinking the popup to zero height instead of dismissing it, so
		// the popup stays showing and showTitleBar only has to update its size.
		if (pop.isShowing()) {
			pop.update(0, 0, screenWidth, 0);
			rootLayout.removeView(titleBarView);
			removeVolumeView();
			rootLayout.removeView(volumeView);
			volumeView = null;
			controlsVisible = false;
		}
	}

	/**
	 * 开始了倒计时消失控制条功能
	 */
	public final void scheduleHide() {
		// Message 1 hides the controls after 8 s; cancelHide removes it while the seek bar is
		// being dragged.
		handler.sendEmptyMessageDelayed(1, 8000);
	}

	/**
	 * 读取屏幕参数
	 */
	private void readScreenSize() {
		// Fills the static screen fields and density. titleBarHeight is computed last because
		// dpToPx needs density.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		screenHeight = mDisplay.getHeight();
		screenWidth = mDisplay.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		titleBarHeight = dpToPx(76);
	}

	public final void cancelHide() {
		handler.removeMessages(1);
	}

	private void initGesture() {
		// GestureListener receives this activity and calls the adjust and show methods through it.
		gestureDetector = new GestureDetector(new GestureListener(this));
	}

	/**
	 * 手势结束，重置音量和亮度状态，并跳转到拖动后的进度
	 */
	private void finishGesture() {
		// Resetting to -1 makes the next gesture read fresh volume and brightness values.
		currentVolume = -1;
		currentBrightness = -1;
		// Message 3 removes the overlay one second later.
		handler.sendEmptyMessageDelayed(3, 1000);

		// seekDelta holds seconds from showSeekOverlay, so it is turned back into ms here. Zero
		// means no seek target was shown, and no seek is made.
		if (seekDelta != 0) {
			videoView.seekIfPlaying(seekDelta * 1000);
		}
		seekDelta = 0;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// Volume keys are consumed, and the overlay is removed 3 s after release; all other keys
		// get default handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			handler.sendEmptyMessageDelayed(3, 3000);
			result = true;
		}
		if (!result) {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Cancels any pending overlay removal, so holding a volume key keeps the overlay visible.
		handler.removeMessages(3);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			// Keys change the volume only while the slider is closed; with the slider open they
			// are still consumed but do nothing.
			if (volumeView == null) {
				prepareVolumeOverlay();
				Log.v(TAG, "current:" + currentVolume);
				// The percentage shown is the volume before the step; for example, 8 of 15 shows
				// 53% and then sets 7.
				gestureText.setText((int) (((float) currentVolume / maxVolume * 100)) + "%");

				currentVolume--;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
			}

			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			if (volumeView == null) {
				prepareVolumeOverlay();
				Log.v(TAG, "current:" + currentVolume);
				gestureText.setText((int) (((float) currentVolume / maxVolume * 100)) + "%");

				currentVolume++;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

			}
			result = true;
		}
		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// gestureDetector is null until initGesture runs, and touches are not handled before then.
		if (gestureDetector == null) {
			result = false;
		} else {
			result = gestureDetector.onTouchEvent(event);
			// Only events the detector did not consume reach this branch.
			if (!result) {
				// 处理手势结束
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A lift in the left or right fifth of the screen ends the gesture through
					// finishGesture; lifts elsewhere do not.
					if (isLeftEdge(event.getX()) || isRightEdge(event.getX())) {
						finishGesture();
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// 保存视频播放进度
					int position = videoView.getCurrentPosition();
					// Saves the position at touch down as the base that showSeekOverlay adds the
					// swipe offset to.
					seekBase = position;
					if (isRightEdge(event.getX())) {
					}

				}
				result = super.onTouchEvent(event);
			}

		}
		return result;
	}// end onTouchEvent

	/**
	 * The fallback that loadVideo plays when there is no video or its URL is empty.
	 */
	private static String DEFAULT_VIDEO_URL = "http://video.example/videoloading/videoloading.mp4";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "oncreate");
		// requestWindowFeature must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// 设置系统UI低调模式
		WindowManager.LayoutParams lp = getWindow().getAttributes(); 
		// systemUiVisibility exists only from API 11.
		if (android.os.Build.VERSION.SDK_INT >= 11) { 
			lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE; 
		}
		getWindow().setAttributes(lp); 

		// 屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(LayoutRes.activity_main_video_lib);
		// The extras are read before readScreenSize and initViews, which use videoInfo. The order
		// that follows matters: views are sized from the screen fields, and loadVideo needs
		// videoView.
		videoInfo = getIntent().getParcelableExtra("VIDEOLIB_VideoInfo");
		videoInfoList = getIntent().getParcelableArrayListExtra("videoInfoList");
		playIndex = getIntent().getIntExtra("index", 0);
		playRecorder.record(videoInfo);
		readScreenSize();

		initViews();

		initAudio();

		loadVideo();

		initGesture();
		// queueIdle returns false, so this idle handler runs once, when the main queue first goes
		// idle, to show the control popup.
		Looper.myQueue().addIdleHandler(this);

	}// end onCreate()

	@Override
	protected void onDestroy() {
		System.out.println("time---start"+System.currentTimeMillis());
		// Releases the player through the view's mediaPlayer field and clears the field.
		if(videoView.mediaPlayer!=null){
			videoView.mediaPlayer.reset();
			videoView.mediaPlayer.release();
			videoView.mediaPlayer = null;
		}
		Log.v(TAG, "onDestroy");
		if (keepReceiver != null) {
			unregisterReceiver(keepReceiver);
		}
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		// Stops the loops driven by messages 0, 4 and 7 and the hide timer, so those messages do
		// not touch views after destruction.
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(4);
		handler.removeMessages(7);
		if (videoView != null && videoView.isPlaying()) {
			videoView.release();
		}
		// Shuts down the local m3u8 server if loadVideo started it.
		if (webServer != null) {
			webServer.shutdown();
			webServer = null;
		}
		System.out.println("time---end"+System.currentTimeMillis());
		super.onDestroy();
		System.out.println("time---end1"+System.currentTimeMillis());
	}

	/**
	 * 视频播放出错时处理逻辑，隐藏加载中，并显示error view。
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Stops the speed loop and removes the loading view. Returning true marks the error as
		// handled, so MediaPlayer does not call onCompletion, which would close the screen through
		// onVideoEnded.
		handler.removeMessages(7);
		if (-1 != rootLayout.indexOfChild(progressView)) {
			rootLayout.removeView(progressView);
		}
		// The error view is built only when none is attached, so repeated errors keep a single
		// view sized like the video view.
		if (-1 == rootLayout.indexOfChild(playErrorView)) {
			playErrorView = android.view.View.inflate(this, LayoutRes.main_video_error_lib, null);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					videoView.getLayoutParams().width,
					videoView.getLayoutParams().height);
			playErrorView.setLayoutParams(rl);
			rootLayout.addView(playErrorView);
			Button retryBtn = (Button) playErrorView.findViewById(IdRes.main_video_lib_error_btn);
			TextView errorCodeTv = (TextView) playErrorView
					.findViewById(IdRes.main_video_lib_error_tv);
			errorCodeTv.setText("Sorry出错了!请重试( error code: " + what + "," + extra + ")");
			retryBtn.setOnClickListener(new ErrorRetryListener(this));
		}
		return true;
	}

	/**
	 * 视频加载成功回调函数
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// 有历史进度时跳转到该位置
		if (videoInfo != null
				&& videoInfo.getHistoryTime() != 0) {
			// Resumes from the history position, which onRestoreInstanceState, message 4 or the
			// player switch may have set.
			videoView.seekTo(videoInfo.getHistoryTime());
		}
		// Message 2 removes the loading view 3 s later; message 4 starts the loop that saves the
		// history position every 30 s.
		handler.sendEmptyMessageDelayed(2, 3000);

		handler.sendEmptyMessageDelayed(4, 30000);
		playBtn.setImageResource(DrawableRes.control_pause_style);
	}

	/**
	 * 视频缓存更新监听回调，更新影响视频缓存的seekbar.secondProgresss进度
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Secondary progress is scaled to the bar's max, which is the duration once message 0 has
		// run; for example, a max of 600000 at 25% gives 150000.
		seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
	}

	/**
	 * 控制面板上的各个按钮的监听,包括播放与暂停、返回、音量、收藏、下一个
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == IdRes.control_play_btn
				|| id == IdRes.main_video_control_centre_play_btn) {
			videoView.togglePlayPause();
		} else if (id == IdRes.main_video_lib_back_btn) {
			// The result is saved before finish, so the caller receives the position.
			saveResult();
			finish();
		} else if (id == IdRes.control_volume_btn) {
			if (volumeView == null) {
				showVolumeSlider();
			} else {
				removeVolumeView();
			}
		} else if (id == IdRes.main_video_lib_keep) {
			// The button stays disabled until KeepReceiver gets the result broadcast. The request
			// action depends on the current status, and any status other than "0" means kept.
			keepBtn.setEnabled(false);
			if (!"0".equals(videoInfo.getKeepStatus())) {
				Intent intent = new Intent();
				intent.setAction("net.ixleria.mobilelibrary.cancel.collection");
				intent.putExtra("VIDEOLIB_VideoInfo", videoInfo);
				this.sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("net.ixleria.mobilelibrary.add.collection");
				intent.putExtra("VIDEOLIB_VideoInfo", videoInfo);
				this.sendBroadcast(intent);
			}

		}else if(id == IdRes.control_next_btn){
			Log.i("next------------",id+"");
			// The flag makes onVideoEnded advance the playlist instead of closing the screen; null
			// means there is no player to stop.
			isPlayingNext = true;
			onVideoEnded(null);
			
		}
	}

	/**
	 * 播放完成
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		onVideoEnded(mp);
	}

	/**
	 * 播放结束时退出，或播放列表中的下一个视频
	 * 
	 * @param mp
	 */
	public void onVideoEnded(MediaPlayer mp) {
		// Without the next flag (natural completion, or the end of the list), the full duration is
		// reported as progress and the screen closes.
		if (!isPlayingNext) {
			playCompleted = true;
			saveResult();
			if (mp != null) {
				mp.stop();

			}
			this.finish();
			return;
		} else {
			playIndex++;
			// Past the last item, or without a list, the flag is cleared and the method calls
			// itself once to take the closing path.
			if (videoInfoList == null || playIndex >= videoInfoList.size()) {
				isPlayingNext = false;
				onVideoEnded(mp);
			} else {
				isPlayingNext = false;
				videoInfo = videoInfoList.get(playIndex);
				Log.i("play_next----", playIndex + "  " + videoInfoList.get(playIndex).title + "   " + videoInfoList.get(playIndex).getPlayUrl());
				// Message 15 shows the new title. The next item is played straight from its URL
				// with setVideoPath.
				handler.sendEmptyMessage(15);
				videoView.setVideoPath(videoInfo.getPlayUrl());
				videoView.start();
			}
		}
	}

	/**
	 * 保存当前可以进行续播操作的视频信息
	 */
	private void saveResult() {
		// Puts the progress in ms under VIDEOLIB_PROGRESS: the duration after completion,
		// otherwise the current position. When keeping is allowed, videoInfo with its keep status
		// goes back too. setResult must run before finish to reach the caller.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (videoView != null) {
			if (playCompleted) {
				bundle.putInt("VIDEOLIB_PROGRESS",
						videoView.getDuration());
			} else {
				bundle.putInt("VIDEOLIB_PROGRESS",
						videoView.getCurrentPosition());
			}
			if (videoInfo != null && videoInfo.keepEnabled) {
				bundle.putParcelable("VIDEOLIB_KEEP_FLAG", videoInfo);
			}
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
		}
	}

	/**
	 * 返回回退键响应
	 */
	@Override
	public void onBackPressed() {
		// 返回处理
		saveResult();
		// saveResult runs first because the default back handling finishes the activity.
		super.onBackPressed();
	}

	/**
	 * 视频onPause时处理逻辑
	 */
	@Override
	protected void onPause() {
		Log.v(TAG, "onPause");
		// onPause and onStop both schedule the check; the player is released only if the activity
		// is finishing by then.
		scheduleFinish();
		super.onPause();

	}

	/**
	 * 主线程空闲时显示控制条和标题栏
	 */
	@Override 
	public boolean queueIdle() {
		// Requires a shown video view as the popup anchor. Returning false removes this idle
		// handler, so the popup and title bar are attached here at most once.
		if (pop != null && videoView.isShown()) {
			pop.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
			pop.update(0, 0, screenWidth, titleBarHeight);
			rootLayout.addView(titleBarView);

		}
		return false;

	}

	@Override
	protected void onResume() {
		Log.v(TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v(TAG, "onRestoreInstanceState");
		// onCreate has already read videoInfo from the Intent; the saved position becomes its
		// history time.
		if(videoInfo!=null){
		videoInfo.setHistoryTime(savedInstanceState.getInt("timeHistory"));
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.v(TAG, "onSaveInstanceState");
		if (videoView != null) {
			// Saves the position under timeHistory and pauses playback when it is running.
			outState.putInt("timeHistory", videoView.getCurrentPosition());

			if (videoView.isPlaying()) {
				// 暂停播放
				videoView.togglePlayPause();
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
	protected void onStop() {
		Log.v(TAG, "onStop");
		System.out.println("onStop--start"+System.currentTimeMillis());
		scheduleFinish();
		super.onStop();
		System.out.println("onStop--end"+System.currentTimeMillis());
	}

	/**
	 * 延时1秒执行FinishRunnable
	 */
	private void scheduleFinish() {
		// Runnables posted here are separate from handler's numbered messages, so onDestroy does
		// not cancel them. After 1 s FinishRunnable releases the view, but only if the activity is
		// finishing.
		new Handler().postDelayed(new FinishRunnable(this), 1000);

	}

	/**
	 * -1 means there is no drag target. It is set only while playing, and used and reset when the
	 * drag ends.
	 */
	private int seekProgress = -1;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// 用户拖动时记录进度
		if (fromUser) {
			if (videoView.isPlaying()) {
				seekProgress = progress;
			}

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		cancelHide();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		scheduleHide();
		// Message 0 sets the seek bar's max to the duration, so progress is a position in ms and
		// goes straight to seekTo.
		if (videoView.isPlaying() && seekProgress >= 0) {
			videoView.seekTo(seekProgress);
		}
		seekProgress = -1;
	}

	/**
	 * 0: played time each second while playing; 1: hides the controls; 2: takes the loading view
	 * away once playback has run a moment; 3: takes the gesture overlay away; 4: keeps the resume
	 * position every 30 s; 7: the download speed each second while loading; 15: the next video's
	 * title; LocalVideoServer.MSG_STARTED: plays the downloaded video through the local server.
	 */
	static final class PlayerHandler extends Handler {
		private final MainVideoLibActivity activity;
		/**
		 * Bytes this app had received at the previous tick; it is -1 until the first sample, so
		 * the first tick only records a value.
		 */
		private long lastRxBytes = -1;

		PlayerHandler(MainVideoLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			MainVideoLibActivity a = activity;
			switch (msg.what) {
			case 0:
				// Max is set only while the duration is positive, so the bar stays unchanged until
				// the duration is known.
				int position = a.videoView.getCurrentPosition();
				int duration = a.videoView.getDuration();
				if (duration > 0) {
					a.seekBar.setMax(duration);
					a.seekBar.setProgress(position);
				}
				a.hasPlayedTv.setText(MainVideoNestLibActivity.formatTime(position));
				a.durationTv.setText(MainVideoNestLibActivity.formatTime(duration));
				// Reposts itself every second until onPlayStateChanged(false) or onDestroy removes
				// message 0.
				sendEmptyMessageDelayed(0, 1000);
				break;
			case 1:
				a.hideControls();
				break;
			case 2:
				// Loading is over, so the speed loop stops as well.
				removeMessages(7);
				a.rootLayout.removeView(a.progressView);
				break;
			case 3:
				a.rootLayout.removeView(a.gestureOverlay);
				break;
			case 4:
				if (a.videoInfo != null && a.videoView.isPlaying()) {
					a.videoInfo.setHistoryTime(a.videoView.getCurrentPosition());
				}
				sendEmptyMessageDelayed(4, 30000);
				break;
			case 7:
				long rx = android.net.TrafficStats.getUidRxBytes(android.os.Process.myUid());
				// The difference over the one-second interval gives KB/s; for example, 512000 more
				// bytes shows 500KB/s. If the counter is lower than before, the label is not
				// updated.
				if (lastRxBytes >= 0 && rx >= lastRxBytes) {
					a.kbpsTv.setText((rx - lastRxBytes) / 1024 + "KB/s");
				}
				lastRxBytes = rx;
				sendEmptyMessageDelayed(7, 1000);
				break;
			case 15:
				a.titleTv.setText(a.videoInfo.title);
				break;
			case LocalVideoServer.MSG_STARTED:
				a.videoView.setVideoPath(a.videoInfo.getPlayUrl());
				break;
			default:
				break;
			}
		}
	}

	/** The answer to a keep (collect) request: the keep button shows the new state and can be tapped again. */
	static final class KeepReceiver extends android.content.BroadcastReceiver {
		private final MainVideoLibActivity activity;

		KeepReceiver(MainVideoLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			// Any action other than the add result is taken as a cancel result, since only these
			// two actions are registered.
			boolean kept = "net.ixleria.mobilelibrary.add.collection.result".equals(intent.getAction());
			activity.videoInfo.setKeepStatus(kept ? "1" : "0");
			// A background resource of 0 removes the kept drawable.
			activity.keepBtn.setBackgroundResource(kept ? DrawableRes.main_video_lib_keep_keeped : 0);
			activity.keepBtn.setEnabled(true);
		}
	}

	/** The "change player" label opens the players' menu. */
	static final class ChangePlayerListener implements View.OnClickListener {
		private final MainVideoLibActivity activity;

		ChangePlayerListener(MainVideoLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showSpeedMenu(v);
		}
	}

	/** The second player (index 1) plays the same video from where this one is. */
	static final class PlayerSelectListener implements PlayerChooserPopup.OnSelectListener {
		private final MainVideoLibActivity activity;

		PlayerSelectListener(MainVideoLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSelect(int index) {
			if (index == 1) {
				// Stores the position first, so the other activity can start from it through
				// videoInfo's history time.
				activity.videoInfo.setHistoryTime(activity.videoView.getCurrentPosition());
				Intent intent = new Intent(activity, BMainVideoLibActivity.class);
				intent.putExtra("VIDEOLIB_VideoInfo", activity.videoInfo);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}

	/** The error view's retry: takes the error away and loads the video again. */
	static final class ErrorRetryListener implements View.OnClickListener {
		private final MainVideoLibActivity activity;

		ErrorRetryListener(MainVideoLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Retry goes through loadVideo again, so a local m3u8 reuses the existing server.
			activity.rootLayout.removeView(activity.playErrorView);
			activity.loadVideo();
		}
	}

	/** Once the screen has been left for good, lets the player go. */
	static final class FinishRunnable implements Runnable {
		private final MainVideoLibActivity activity;

		FinishRunnable(MainVideoLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Releases the view only once the activity is finishing; a screen that was merely
			// paused keeps its player.
			if (activity.isFinishing() && activity.videoView != null) {
				activity.videoView.release();
			}
		}
	}

	/**
	 * These VideoLibScreen accessors give gesture code outside the activity the shared screen
	 * fields, the audio state and the controls flag.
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

	/**
	 * Showing the controls bar means re-adding the title bar and restoring the popup height
	 * through showTitleBar.
	 */
	@Override
	public void showControlBar() {
		showTitleBar();
	}

	@Override
	public void hideControlBar() {
		hideControls();
	}
}
