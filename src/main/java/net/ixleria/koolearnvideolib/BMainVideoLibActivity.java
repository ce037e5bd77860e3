/*
 * Full-screen video player that takes a current video, an optional playlist and an index from the
 * launching Intent, plays the list in order, and returns watched progress as its result. Player
 * callbacks are turned into numbered messages for MainHandler2, which performs most view updates,
 * runs the one-second progress tick and saves the resume position every 30 seconds. Playback
 * starts in onResume through startPlayback. For a local m3u8 file it first starts a
 * LocalVideoServer and waits for that server's MSG_STARTED message; otherwise it sets the path and
 * calls prepareAndPlay. prepareAndPlay waits on stateLock whenever the player is not idle, until
 * onError or playNext notifies it. Touch gestures, volume keys and the pop-up control bar share
 * startVolume, startBrightness and seekDelta, which commitSeek resets when a gesture ends.
 */
package net.ixleria.koolearnvideolib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue.IdleHandler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;
import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;
import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;
import com.baidu.cyberplayer.core.BVideoView.OnNetworkSpeedListener;
import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;

import java.util.ArrayList;

import net.ixleria.koolearnvideolib.stats.PlaybackStats;
import net.ixleria.koolearnvideolib.common.PlayerChooserPopup;
import net.ixleria.koolearnvideolib.common.UrlChecker;
import net.ixleria.koolearnvideolib.util.LibDirUtil;
import net.ixleria.koolearnvideolib.util.WifiUtil;
import net.ixleria.koolearnvideolib.view.VerticalSeekBar;
import net.ixleria.koolearnvideolib.webserver.LocalVideoServer;

public class BMainVideoLibActivity extends Activity implements
		OnClickListener, OnSeekBarChangeListener, OnCompletionListener,
		OnErrorListener, OnInfoListener, OnNetworkSpeedListener,
		OnPlayingBufferCacheListener, OnPreparedListener, IdleHandler, VideoLibScreen {

	private static String TAG = "MainVideoLibActivity";

	// 当前播放的视频
	VideoInfo currentVideo = null;
	/**
	 * Optional playlist from the Intent; when it is null, playNext finds no next item and takes
	 * its stop path.
	 */
	private ArrayList<VideoInfo> videoList;
	/**
	 * Position of currentVideo in videoList; playNext increments it before reading the list.
	 */
	private int currentIndex;
	/**
	 * Static, filled in initDisplay; the edge tests, the overlay size and the control popup width
	 * read them.
	 */
	static int screenHeight = 0;
	static int screenWidth = 0;
	// 屏幕密度
	private static float density = 0.0f;
	// 默认视频URL
	private static String defaultVideoUrl =
			"http://media.example/loading/loading.mp4";

	/**
	 * 38 dp in pixels; it is both the title bar's height and the height the control popup is shown
	 * at.
	 */
	private static int titleBarHeight = 0;
	
	ImageView centrePlayButton = null;
	/**
	 * Added to rootLayout lazily by the seek, brightness and volume methods, and removed again by
	 * handler message 3.
	 */
	FrameLayout gestureOverlay = null;
	View placeholderView = null;
	// 播放器控制面板
	private PopupWindow controlPopup = null;
	// 控制面板「播放暂停按钮」
	ImageView playButton = null;
	// 「音量按钮」展开一个垂直调节的seekBar控件
	private ImageView volumeButton = null;
	AudioManager audioManager;
	/**
	 * Music volume captured at the start of a gesture; -1 means not read yet. commitSeek resets it
	 * so the next gesture starts from the live level.
	 */
	private int startVolume = -1;
	/**
	 * Maximum of the music stream; gesture, key and slider volumes are scaled against it.
	 */
	int maxVolume;
	// 当前视频的播放窗口（重要）
	BIxleriaVideoView videoView = null;
	// 全屏幕窗体的亮度
	private float startBrightness = -1.0f;
	// 顶部的标题控件
	private View titleBarView = null;
	private ImageView nextButton;
	/**
	 * Disabled while a keep or unkeep broadcast is pending; CollectionReceiver enables it again.
	 */
	Button keepButton = null;

	private TextView changePlayerText;
	private ImageView backButton = null;
	TextView titleText = null;
	
	/**
	 * prepareAndPlay sets PREPARING, onPrepared sets PREPARED, and onError, onPause and playNext
	 * set it back to IDLE. prepareAndPlay waits whenever it is not IDLE.
	 */
	private PlayerState playerState = PlayerState.PLAYER_IDLE;
	/**
	 * Monitor used only for the wait in prepareAndPlay and the notify calls in onError and
	 * playNext.
	 */
	private final Object stateLock = new Object();
	/**
	 * Set true by prepareAndPlay and false by onPause. It decides whether saveResult reports the
	 * full duration or the current position, and whether playNext's stop path finishes the screen.
	 */
	private boolean playFromStart = true;
	// 播放进度时间
	private int resumePosition = 0;
	// 根布局
	FrameLayout rootLayout = null;
	// 通过GestureDetector 和 GestureListener 实现滑动回调
	private GestureDetector gestureDetector = null;

	// 快进，快退的时间位移
	private int seekDelta = 0;
	/**
	 * Player position captured on each touch-down the gesture detector does not consume;
	 * showSeekPreview adds the swipe offset to it.
	 */
	private int seekBase = 0;
	// 手动调整播放时间位移
	private int seekTarget = -1;
	// 播放时控制条是否显示 true：显示 false：隐藏
	boolean controlsVisible = true;

	// 视频的时长
	TextView durationText = null;
	// 当前已经播放时间
	TextView playedText = null;
	/**
	 * Both sit inside progressDialogView and are updated by handler messages 7 (speed) and 12
	 * (buffer percent).
	 */
	TextView kbpsText;
	TextView cacheText;
	// 播放进度条
	SeekBar progressSeekBar = null;
	// 快进快退、音量、亮度显示面板
	TextView overlayText = null;

	/**
	 * Created only for offline m3u8 playback in startPlayback, and shut down in onDestroy.
	 */
	private LocalVideoServer webServer = null;

	public PlaybackStats statsTracker = new PlaybackStats();

	// WIFI与3G网络广播
	private BMainVideoLibActivity$NetworkBroadCast networkReceiver;

	/**
	 * When false, playNext stops instead of advancing. The network receiver clears it, and
	 * playNext clears it itself at the end of the list or when Wi-Fi is required and missing.
	 */
	boolean advancing = true;

	/**
	 * Constructed during the activity's construction, so it uses that thread's looper for every
	 * message below.
	 */
	Handler handler = new MainHandler2(BMainVideoLibActivity.this);

	// 收藏，取消收藏监听
	private CollectionReceiver favoriteReceiver;

	/**
	 * Set by the next button and cleared after onCompletion's playNext, so onCompletion can
	 * correct the index once.
	 */
	private boolean nextPressed = false;
	
	// 调节音量控件
	View volumeView = null; 
	/**
	 * Loading view with the speed and buffer labels; message 8 adds it, and messages 2, 9 and 13
	 * remove it.
	 */
	View progressDialogView = null;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags are recorded, and only while playing. onStopTrackingTouch seeks to the
		// value and resets it to -1.
		if (false == fromUser) {
			return;
		}

		// A drag while paused leaves seekTarget at -1, so releasing the thumb does not seek.
		if (videoView.isPlaying()) {
			seekTarget = progress;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Keeps the controls on screen while the thumb is held; onStopTrackingTouch schedules the
		// hide again.
		cancelHide();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		scheduleHide();

		// The bar's max is the player duration (set by message 0), so the progress value can be
		// passed straight to seekTo.
		if (videoView.isPlaying() && seekTarget >= 0) {
			videoView.seekTo(seekTarget);
		}

		seekTarget = -1;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// The popup play button and the centre overlay button share this path; message 10 carries
		// the new playing flag to setPlaying, which swaps icons and the screen-on flag.
		if (id == IdRes.control_play_btn
				|| id == IdRes.main_video_control_centre_play_btn) {
			Message message = Message.obtain();
			message.what = 10;
			if (playerState != PlayerState.PLAYER_IDLE) {
				if (videoView.isPlaying()) {
					videoView.pause();
					message.obj = false;
				} else {
					videoView.resume();
					message.obj = true;
				}
			} else if (2 == LibDirUtil.getPlayState(getApplicationContext())) {
				handler.sendEmptyMessage(8);
				prepareAndPlay();
				message.obj = true;
			}

			handler.sendMessage(message);
		} else if (id == IdRes.main_video_lib_back_btn) {
			// The result must be set before finish so the caller receives the progress.
			saveResult();
			finish();
		} else if (id == IdRes.control_volume_btn) {
			if (volumeView == null) {
				showVolumeBar();
			} else {
				hideVolumeBar();
			}
		} else if (id == IdRes.main_video_lib_keep) {
			// The button stays disabled until the matching result broadcast reaches
			// CollectionReceiver.
			keepButton.setEnabled(false);
			// "0" means not kept; any other status sends the cancel action.
			if (!"0".equals(currentVideo.getKeepStatus())) {
				Intent intent = new Intent();
				intent.setAction("net.ixleria.mobilelibrary.cancel.collection");
				intent.putExtra("VIDEOLIB_VideoInfo", currentVideo);
				sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("net.ixleria.mobilelibrary.add.collection");
				intent.putExtra("VIDEOLIB_VideoInfo", currentVideo);
				sendBroadcast(intent);
			}
		} else if (id == IdRes.control_next_btn) {
			Log.i("next------------btn", id + "");
			// Forces advancing on even if a network change had cleared it, and marks the press for
			// onCompletion's index step-back.
			advancing = true;
			nextPressed = true;
			playNext();
		}
	}

	@Override
	public void onPrepared() {
		// Seeks to any saved history time, then queues these messages: loading view removed after
		// 3 s (2), first resume-position save after 30 s (4), seek bar enabled and play state
		// shown (11), and loading view hidden now (9).
		playerState = PlayerState.PLAYER_PREPARED;
		if (currentVideo != null && currentVideo.getHistoryTime() != 0) {
			videoView.seekTo(currentVideo.getHistoryTime());
		}
		handler.sendEmptyMessageDelayed(2, 3 * 1000);
		handler.sendEmptyMessageDelayed(4, 30 * 1000);
		handler.sendEmptyMessage(11);
		handler.sendEmptyMessage(9);
	}

	/*
	 * 播放完成
	 */
	@Override
	public void onCompletion() {
		// After a next-button press the index steps back once before playNext adds one. For
		// example, a press from index 2 moved to 3; here 3 becomes 2, and playNext brings it to 3
		// again.
		if (nextPressed) {
			currentIndex--;
		}
		Log.v(TAG, "onCompletion");
		playNext();
		nextPressed = false;
	}

	/*
	 * 播放出错
	 */
	@Override
	public boolean onError(int arg0, int arg1) {

		// 998错误不处理
		if (998 == arg0) {
			return false;
		}

		// Wakes a prepareAndPlay that is waiting for the player to become idle.
		synchronized (stateLock) {
			stateLock.notify();
		}

		playerState = PlayerState.PLAYER_IDLE;

		// arg1 and arg2 carry the two codes into the error view's text.
		Message message = Message.obtain();
		message.what = 13;
		message.arg1 = arg0;
		message.arg2 = arg1;
		handler.sendMessage(message);
		return false;
	}

	/*
	 * 播放信息
	 */
	@Override
	public boolean onInfo(int what, int extra) {
		switch (what) {
		case 701:
			// 显示缓冲圆框

			handler.sendEmptyMessage(8);
			break;
		case 702:
			// 隐藏缓冲圆框
			handler.sendEmptyMessage(9);
			break;
		default:
			break;
		}

		return false;
	}

	/*
	 * 播点缓冲
	 */
	@Override
	public void onPlayingBufferCache(int percent) {
		// The percent reaches cacheText through message 12, so the view is touched on the
		// handler's thread.
		Message message = Message.obtain();
		message.what = 12;
		message.arg1 = percent;
		handler.sendMessage(message);
	}

	@Override
	public void onNetworkSpeedUpdate(int speed) {
		// Speed is shown only for online videos; initViews also hides kbpsText for offline ones.
		if (null == currentVideo || false == currentVideo.isOnline()) {
			return;
		}

		Message message = Message.obtain();
		message.what = 7;
		message.arg1 = speed;
		handler.sendMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "oncreate");
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// SYSTEM_UI_FLAG_LOW_PROFILE exists from API 11; older devices keep the default system UI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		getWindow().setAttributes(params);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(LayoutRes.b_activity_main_video_lib);

		// WIFI与3G网络广播接收者
		networkReceiver = new BMainVideoLibActivity$NetworkBroadCast(BMainVideoLibActivity.this);
		// The receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter);

		// 界面传递来的数据
		currentVideo = getIntent().getParcelableExtra("VIDEOLIB_VideoInfo");
		// The list and index may be absent: the list is then null and the index defaults to 0.
		// initViews calls currentVideo.isOnline(), so the Intent must carry a VideoInfo.
		videoList = getIntent().getParcelableArrayListExtra("videoInfoList");
		currentIndex = getIntent().getIntExtra("index", 0);

		// 0 is neither playing (1) nor paused (2), so the first startPlayback prepares and plays.
		LibDirUtil.setPlayState(getApplicationContext(), 0);
		statsTracker.record(currentVideo);

		// initDisplay must run before initViews, because the overlay size, title bar height and
		// popup width come from the screen size and density.
		initDisplay();
		initViews();
		initAudio();
		initGestures();

		// 当UI主线程处于等待状态时，
		// 一旦完成UI事件处理，将会通过MessageQueue.IdleHandler调用代码来执行其他队列任务
		Looper.myQueue().addIdleHandler(this);
	}

	// 获取手机屏幕宽高度与密度
	private void initDisplay() {
		Display display = getWindowManager().getDefaultDisplay();

		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		density = getResources().getDisplayMetrics().density;

		// Height shared by the title bar and the shown control popup.
		titleBarHeight = dpToPx(38);
	}

	private void initAudio() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	private void initGestures() {
		gestureDetector = new GestureDetector(new GestureListener2(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.v(TAG, "onDestroy");
		if (favoriteReceiver != null) {
			unregisterReceiver(favoriteReceiver);
		}

		if (null != controlPopup && true == controlPopup.isShowing()) {
			controlPopup.dismiss();
		}

		// Stops the progress tick, pending hides and the 30-second save loop; other queued message
		// codes are not removed here.
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(4);

		if (null != videoView && true == videoView.isPlaying()) {
			videoView.stopPlayback();
		}

		// 释放WebServer
		if (webServer != null) {
			webServer.shutdown();
			// Cleared so that any later startPlayback would build a new server.
			webServer = null;
		}

		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}

	}

	private void initViews() {
		// 视频播放相关初始化
		rootLayout = (FrameLayout) findViewById(IdRes.b_main_video_root_framelayout);
		videoView = (BIxleriaVideoView) findViewById(IdRes.b_lib_video_bvideoview);
		videoView.setDecodeMode(1);
		videoView.showCacheInfo(false);

		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnPlayingBufferCacheListener(this);
		videoView.setOnNetworkSpeedListener(this);

		progressDialogView = View.inflate(this, LayoutRes.b_progressdialog_video_lib, null);
		
		kbpsText = (TextView) progressDialogView
				.findViewById(IdRes.koolearnviedolib_progress_kbps_tv);
		cacheText = (TextView) progressDialogView
				.findViewById(IdRes.koolearnviedolib_progress_cache_tv);
		// Offline videos have no download speed, so the speed label is hidden.
		if (!currentVideo.isOnline()) {
			kbpsText.setVisibility(View.GONE);
		}

		final FrameLayout.LayoutParams progressDialogParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressDialogParams.gravity = Gravity.CENTER;
		progressDialogView.setLayoutParams(progressDialogParams);

		centrePlayButton = new ImageView(BMainVideoLibActivity.this);
		final FrameLayout.LayoutParams centreplayButtonLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		centreplayButtonLayoutParams.gravity = Gravity.CENTER;
		// setScaleX and setScaleY exist from API 11; there the button shrinks to 0.7 of its size,
		// and older devices show it at full size.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			centrePlayButton.setScaleX(1.4f * 0.5f);
			centrePlayButton.setScaleY(1.4f * 0.5f);

		}
		centrePlayButton.setLayoutParams(centreplayButtonLayoutParams);
		centrePlayButton
				.setBackgroundResource(DrawableRes.control_centre_play_style);
		centrePlayButton.setId(IdRes.main_video_control_centre_play_btn);
		centrePlayButton.setOnClickListener(this);

		// 快进快退、音量、亮度的覆盖视图
		gestureOverlay = new FrameLayout(BMainVideoLibActivity.this);
		// A square one third of the screen height on each side, e.g. 240 x 240 px on a screen 720
		// px tall.
		FrameLayout.LayoutParams gestureOverlayParams = new FrameLayout.LayoutParams(
				screenHeight / 3, screenHeight / 3);
		gestureOverlayParams.gravity = Gravity.CENTER;
		gestureOverlay.setLayoutParams(gestureOverlayParams);

		overlayText = new TextView(BMainVideoLibActivity.this);
		overlayText.setTextColor(Color.WHITE);
		final FrameLayout.LayoutParams overlayTipParamers = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		overlayTipParamers.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM;
		overlayTipParamers.bottomMargin = dpToPx(50);
		overlayText.setLayoutParams(overlayTipParamers);
		gestureOverlay.addView(overlayText);
		

		// 播放控制条上方标题条初始化（处于Activity窗口最上方）
		titleBarView = View.inflate(this, LayoutRes.main_video_titlebar_lib,
				null);
		FrameLayout.LayoutParams titleBarLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight);
		titleBarLayoutParams.gravity = Gravity.TOP;
		titleBarView.setLayoutParams(titleBarLayoutParams);
		backButton = (ImageView) this.titleBarView
				.findViewById(IdRes.main_video_lib_back_btn);
		backButton.setOnClickListener(this);
		titleText = (TextView) this.titleBarView
				.findViewById(IdRes.main_video_lib_title_tv);
		titleText.setText(currentVideo == null ? "--" : currentVideo.title);
		keepButton = (Button) this.titleBarView
				.findViewById(IdRes.main_video_lib_keep);

		changePlayerText = (TextView) this.titleBarView
				.findViewById(IdRes.txt_change_player);
		changePlayerText.setOnClickListener(new ChangePlayerListener(this));

		// The favourite receiver exists only when keeping is enabled, which is why onDestroy
		// checks it for null.
		if (currentVideo != null && currentVideo.keepEnabled) {
			keepButton.setVisibility(View.VISIBLE);
			keepButton.setOnClickListener(this);
			if (!"0".equals(currentVideo.getKeepStatus())) {
				keepButton
						.setBackgroundResource(DrawableRes.main_video_lib_keep_keeped);
			}
			favoriteReceiver = new CollectionReceiver(this);
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("net.ixleria.mobilelibrary.add.collection.result");
			filter1.addAction("net.ixleria.mobilelibrary.cancel.collection.result");
			registerReceiver(favoriteReceiver, filter1);
		}

		final View controllerView = getLayoutInflater().inflate(
				LayoutRes.controler_video_lib, null);
		// Built with no size; queueIdle shows it, and showTitleBar and hideControls resize it to
		// the title bar height or to zero.
		controlPopup = new PopupWindow(controllerView);
		controlView = controllerView;

		progressSeekBar = (SeekBar) controllerView
				.findViewById(IdRes.seekbar);
		progressSeekBar.setOnSeekBarChangeListener(this);
		// Stays disabled until message 11 arrives after onPrepared.
		progressSeekBar.setEnabled(false);
		durationText = (TextView) controllerView
				.findViewById(IdRes.duration);
		playedText = (TextView) controllerView
				.findViewById(IdRes.has_played);

		volumeButton = (ImageView) controllerView
				.findViewById(IdRes.control_volume_btn);
		volumeButton.setOnClickListener(this);

		playButton = (ImageView) controllerView
				.findViewById(IdRes.control_play_btn);
		playButton.setOnClickListener(this);

		nextButton = (ImageView) controllerView
				.findViewById(IdRes.control_next_btn);
		nextButton.setOnClickListener(this);

		// When unsupported, the change-player label and the next button are hidden but keep their
		// listeners.
		if (!LibDirUtil.isSupported(this)) {
			changePlayerText.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}

	}

	private View controlView = null;

	public final boolean isRightEdge(float x) {
		// Computed in double, so the bound is exact: a 1080 px screen gives 864.0.
		return x > (double) screenWidth * 4 / 5;
	}

	public final boolean isLeftEdge(float x) {
		// Integer division: a 1080 px screen gives 216.
		return x < screenWidth / 5;
	}

	final boolean isLowerHalf(float y) {
		return y > screenHeight / 2;
	}

	/**
	 * Message 1 hides the controls after 8 s. Each call adds another pending hide, and cancelHide
	 * removes all of them.
	 */
	public final void scheduleHide() {
		// 8秒
		handler.sendEmptyMessageDelayed(1, 8 * 1000);
	}

	public final void cancelHide() {
		handler.removeMessages(1);
	}

	// 全屏幕时快进或快退
	final void showSeekPreview(float lrPercent) {
		// The overlay is added once; later calls only change its background and text.
		if (rootLayout.indexOfChild(gestureOverlay) == -1) {
			gestureOverlay
					.setBackgroundResource(DrawableRes.main_video_lib_brightness);
			rootLayout.addView(gestureOverlay);
		}

		// 设置快进、快退显示图片
		if (lrPercent < 0) {
			gestureOverlay
					.setBackgroundResource(DrawableRes.main_video_lib_toleft);
		} else {
			gestureOverlay
					.setBackgroundResource(DrawableRes.main_video_lib_toright);
		}

		// seekDelta becomes an absolute target: seekBase plus 100 per full swipe. For example,
		// base 125 and lrPercent 0.3 give 155, shown as 00:02:35.
		seekDelta = (int) (lrPercent * 100);
		seekDelta += seekBase;
		int hour, minute, second;
		minute = seekDelta / 60;
		hour = minute / 60;
		second = seekDelta % 60;
		minute %= 60;
		// A negative total, from swiping back past 0, clamps each field to 0 instead of printing
		// minus signs; -20 shows 00:00:00.
		minute = minute < 0 ? 0 : minute;
		hour = hour < 0 ? 0 : hour;
		second = second < 0 ? 0 : second;
		String timeString = String.format("%02d:%02d:%02d", hour, minute,
				second);
		overlayText.setText(timeString);
	}

	public final void adjustBrightness(float changePercent) {
		if (rootLayout.indexOfChild(gestureOverlay) == -1) {
			gestureOverlay
					.setBackgroundResource(DrawableRes.main_video_lib_brightness);
			rootLayout.addView(gestureOverlay);
		}

		// Captured once per gesture. A window brightness of -1 (system default) or 0 is treated as
		// 0.5.
		if (startBrightness < 0) {
			startBrightness = getWindow().getAttributes().screenBrightness;
			if (startBrightness <= 0.0f) {
				startBrightness = 0.5f;
			}
			if (startBrightness < 0.01f) {
				startBrightness = 0.01f;
			}
		}

		WindowManager.LayoutParams windowLayoutParams = getWindow()
				.getAttributes();
		// The new value is the start plus the change, clamped to 0.01–1. For example, start 0.5
		// and change 0.3 give 0.8, shown as "80%".
		windowLayoutParams.screenBrightness = startBrightness + changePercent;
		if (windowLayoutParams.screenBrightness > 1.0f) {
			windowLayoutParams.screenBrightness = 1.0f;
		} else if (windowLayoutParams.screenBrightness < 0.01f) {
			windowLayoutParams.screenBrightness = 0.01f;
		}

		getWindow().setAttributes(windowLayoutParams);
		overlayText.setText((int) (windowLayoutParams.screenBrightness * 100)
				+ "%");
	}

    private void prepareVolumeOverlay()
    {
        if (rootLayout.indexOfChild(gestureOverlay) == -1) {
            gestureOverlay.setBackgroundResource(DrawableRes.main_video_lib_volumn);
            rootLayout.addView(gestureOverlay);
		}

		// Reads the music volume only once per gesture; commitSeek resets it to -1.
		if (startVolume == -1) {
			startVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0) {
				startVolume = 0;
			}
		}

		// Key presses can push the cached value above max, so it is re-read and clamped to max.
		if (startVolume > maxVolume) {
			startVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume > maxVolume) {
				startVolume = maxVolume;
			}
		}
    }

    // 音量调节
	public final void adjustVolume(float deltaPercent) {
        prepareVolumeOverlay();

		// Absolute from the gesture start. For example, max 15, start 7 and delta 0.4 give 6 + 7 =
		// 13, shown as 13*100/15 = 86%.
		int volume = (int) (deltaPercent * maxVolume) + startVolume;
		if (volume > maxVolume) {
			volume = maxVolume;
		} else if (volume < 0) {
			volume = 0;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

		String s = (volume * 100 / maxVolume) + "%";
		overlayText.setText(s);
	}

	final void showTitleBar() {
		// Counterpart of hideControls: it puts the title bar back and restores the popup to the
		// title bar height.
		rootLayout.addView(titleBarView);
		controlPopup.update(0, 0, screenWidth, titleBarHeight);
		controlsVisible = true;
	}

	final void hideControls() {
		// Hiding shrinks the popup to zero height instead of dismissing it, so isShowing stays
		// true and showTitleBar can restore it with update.
		if (controlPopup.isShowing()) {
			controlPopup.update(0, 0, screenWidth, 0);
			rootLayout.removeView(titleBarView);
			hideVolumeBar();
			rootLayout.removeView(volumeView);
			volumeView = null;
			controlsVisible = false;
		}
	}
	
	static public int pxToDp(float px) {
		// Rounds to the nearest value: 75 px at density 2.0 gives 38 dp.
		return (int)(px / density + 0.5f);
	}
	
	static public int dpToPx(float dp) {
		// 38 dp at density 2.0 gives 76.5, truncated to 76 px.
		return (int)(density * dp + 0.5f);
	}
	
	private void showPlayerChooser(View owner) {
		// Index 0 is the default player; PlayerChoiceListener acts only on that index.
		PlayerChooserPopup popup = new PlayerChooserPopup(this, owner, 
				new String[]{"默认播放器(兼容性高)", "倍速播放器(支持倍速播放)"});
		popup.setOnSelectListener(new PlayerChoiceListener(this));
		popup.show();
	}
	

	final void startPlayback() {

		// When there is no video or its URL is empty, the default loading URL is played.
		if (currentVideo == null || "".equals(currentVideo.videoUrl)) {
			videoView.setVideoPath(defaultVideoUrl);
			prepareAndPlay();
		} else {
			// Offline m3u8 playlists go through LocalVideoServer; the handler's MSG_STARTED case
			// sets the path and plays once the server is up.
			if (!currentVideo.isOnline()
					&& currentVideo.getPlayUrl().contains("m3u8")) {
				if (webServer == null) {
					webServer = new LocalVideoServer(this, handler, currentVideo.getPlayUrl());
				}

				// Thread.start is legal only in state NEW, so the first call starts the server.
				// Later calls, such as a second onResume, prepare directly unless the stored state
				// is paused (2).
				if (!webServer.isRunning()
						&& Thread.State.NEW == webServer.getState()) {
					webServer.start();
				} else if (2 != LibDirUtil.getPlayState(BMainVideoLibActivity.this)) {
					handler.sendEmptyMessage(8);
					prepareAndPlay();
				}
			} else {
				videoView.setVideoPath(currentVideo.getPlayUrl());

				// The stored value 2 means the user paused; the path is set, but play waits for
				// the play button.
				if (2 != LibDirUtil.getPlayState(BMainVideoLibActivity.this)) {
					prepareAndPlay();
				}
			}
		}

	}

	final void prepareAndPlay() {
		// Shows the loading view before any wait.
		handler.sendEmptyMessage(8);
		// 等待播放器回到空闲状态
		if (playerState != PlayerState.PLAYER_IDLE) {
			synchronized (stateLock) {
				try {
					stateLock.wait();
					Log.v(TAG, "wait player status to idle");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// Applies the position saved by onPause, then clears it so it is used only once.
		if (resumePosition > 0) {
			videoView.seekTo(resumePosition);
			resumePosition = 0;
		}
		videoView.start();
		playerState = PlayerState.PLAYER_PREPARING;

		// 1 marks playing for the paused checks in startPlayback, onClick and MSG_STARTED.
		LibDirUtil.setPlayState(getApplicationContext(), 1);
		playFromStart = true;

		// Empty hook that subclasses can override; it is called at the end of every
		// prepareAndPlay.
		onPlaybackReady();
	}

	protected void onPlaybackReady() {
	}

	
	private void showVolumeBar() {
		volumeView = View.inflate(this, LayoutRes.main_video_extview_lib, null);
		VerticalSeekBar seekBar = (VerticalSeekBar) volumeView.findViewById(IdRes.seek);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];
		volumeButton.getLocationOnScreen(location);
		// Placed at the volume button's x on screen, and raised above the control bar by 10 dp.
		params.leftMargin = location[0];
		params.gravity = Gravity.BOTTOM;
		params.bottomMargin = titleBarHeight + dpToPx(10);
		volumeView.setLayoutParams(params);
		rootLayout.addView(volumeView);
		seekBar.setMax(100);
		if (startVolume == -1) {
			startVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0) {
				startVolume = 0;
			}
		}
		seekBar.setThumbOffset(0);
		// The slider is 0–100 percent; start 7 of max 15 shows 46.
		seekBar.setProgress((int)(((float)startVolume / (float)maxVolume) * 100));
		seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
	}

	private void hideVolumeBar() {
		if(volumeView != null) {
			rootLayout.removeView(volumeView);
			volumeView = null;
		}
	}

	static public String formatTime(int runningSeconds) {
		// Takes whole seconds, e.g. 3725 gives 01:02:05.
		int seconds = runningSeconds % 60;
		int minutes = (runningSeconds / 60) % 60;
		int hours = (runningSeconds / 60) / 60;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	private void commitSeek() {
		// Ends a gesture: the cached start levels are cleared so the next gesture reads fresh
		// values, and message 3 removes the overlay after 1 s.
		startVolume = -1;
		startBrightness = -1;
		handler.sendEmptyMessageDelayed(3, 1 * 1000);
		// seekDelta already holds the absolute target from showSeekPreview, so a brightness or
		// volume gesture that never set it does not move playback.
		if (seekDelta != 0 && videoView != null) {
			videoView.seekTo(seekDelta);
		}

		seekDelta = 0;
	}

	// 播放时禁止屏幕暗掉
	private void setPlaying(boolean isPlaying) {
		if (isPlaying) {
			// Starts the one-second progress tick; message 0 reschedules itself until it is
			// removed in the other branch.
			handler.sendEmptyMessage(0);
			if (-1 != rootLayout.indexOfChild(centrePlayButton)) {
				rootLayout.removeView(centrePlayButton);
			}
			this.playButton
					.setImageResource(DrawableRes.control_pause_style);
			LibDirUtil.setPlayState(getApplicationContext(), 1);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			handler.removeMessages(0);
			if (-1 == rootLayout.indexOfChild(centrePlayButton)) {
				rootLayout.addView(centrePlayButton);
			}
			this.playButton
					.setImageResource(DrawableRes.control_play_style);
			// 2 is the value that startPlayback, onClick and MSG_STARTED test in order to stay
			// paused.
			LibDirUtil.setPlayState(getApplicationContext(), 2);
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	// 控制条显示和隐藏
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector == null) {
			return false;
		}

		// When the detector does not consume the event, ACTION_UP at a side edge commits the
		// gesture and ACTION_DOWN records the position seeks start from.
		boolean isConsume = gestureDetector.onTouchEvent(event);
		if (!isConsume) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (isLeftEdge(event.getX()) || isRightEdge(event.getX())) {
					commitSeek();
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				seekBase = videoView.getCurrentPosition();
				if (isRightEdge(event.getX())) {
				}
			}

			return super.onTouchEvent(event);
		}
		return isConsume;
	}

	// 暂停时记录播放位置并停止播放
	@Override
	protected void onPause() {
		super.onPause();
		Log.v(TAG, "onPause");
		// Marks the progress as partial for saveResult.
		playFromStart = false;

		// 当前播放进入暂停状态
		if (playerState == PlayerState.PLAYER_PREPARED ) {
			resumePosition = videoView.getCurrentPosition();
			videoView.stopPlayback();
			playerState = PlayerState.PLAYER_IDLE;
		}

		if (null != handler) {
			handler.removeMessages(0);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Cancels a pending overlay removal while a volume key is held.
		handler.removeMessages(3);
		boolean isConsume = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			// A press while the slider is open is consumed without changing the volume.
			if (volumeView == null) {
				prepareVolumeOverlay();
				// The shown percent is the level before this press: start 7 of max 15 shows 46%,
				// then the volume is set to 6.
				float volumePercent = (float) startVolume / (float) maxVolume;
				int n = (int) (volumePercent * 100);
				overlayText.setText(n + "%");

				startVolume -= 1;
				audioManager
						.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume, 0);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			if (volumeView == null) {
				prepareVolumeOverlay();
				float volumePercent = (float) startVolume / (float) maxVolume;
				int n = (int) (volumePercent * 100);
				overlayText.setText(n + "%");

				startVolume += 1;
				audioManager
						.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume, 0);
			}
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}

		return isConsume;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isConsume = false;

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			isConsume = true;
			// The overlay is removed 3 s after a volume key is released.
			handler.sendEmptyMessageDelayed(3, 3 * 1000);
		}

		return isConsume ? true : super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean queueIdle() {

		// Runs at the first idle of the UI queue after onCreate. Returning false unregisters it,
		// so the controls appear this way only if the video view is shown by then.
		if (null != controlPopup && this.videoView.isShown()) {
			controlPopup.showAtLocation(this.videoView, Gravity.BOTTOM, 0, 0);
			rootLayout.addView(titleBarView);
			controlPopup.update(0, 0, screenWidth, titleBarHeight);
		}

		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.v(TAG, "onSaveInstanceState");
		// The position saved under "timeHistory" becomes currentVideo's history time in
		// onRestoreInstanceState, and onPrepared seeks to it.
		if (null != videoView) {
			outState.putInt("timeHistory", videoView.getCurrentPosition());
		}
		// 当前播放进入暂停状态
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v(TAG, "onRestoreInstanceState");
		if (currentVideo != null) {
			currentVideo.setHistoryTime(savedInstanceState.getInt("timeHistory"));
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		Log.v(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.v(TAG, "onResume");
		super.onResume();
		// Each resume restarts playback, because onPause stopped a prepared player.
		startPlayback();
	}

	@Override
	protected void onStop() {
		Log.v(TAG, "onStop");
		super.onStop();
	}

	private void saveResult() {
		Bundle resultBundle = new Bundle();
		if (videoView != null) {
			// True means no onPause since the last prepare, so the full duration is reported as
			// progress.
			if (playFromStart) {
				resultBundle.putInt("VIDEOLIB_PROGRESS",
						videoView.getDuration());
			} else {
				resultBundle.putInt("VIDEOLIB_PROGRESS",
						videoView.getCurrentPosition());
			}

			if (currentVideo != null && currentVideo.keepEnabled) {
				resultBundle.putParcelable("VIDEOLIB_KEEP_FLAG",
						currentVideo);
			}
			Intent data = new Intent();
			data.putExtras(resultBundle);
			// The result is set only when videoView exists.
			setResult(RESULT_OK, data);
		}
	}

	@Override
	public void onBackPressed() {
		saveResult();
		super.onBackPressed();
	}

	public void playNext() {
		Log.i("next-----------", currentIndex + "  " + advancing);
		// Stop path: wakes any waiting prepareAndPlay and stops the player. It closes the screen
		// only if no onPause has happened since the last prepare.
		if (advancing == false) {
			synchronized (stateLock) {
				stateLock.notify();
			}
			playerState = PlayerState.PLAYER_IDLE;
			if (videoView != null) {
				videoView.stopPlayback();
			}
			if (playFromStart) {
				saveResult();
				finish();
			}
		} else {

			currentIndex++;
			// Past the end of the list, or with no list, the flag is cleared and playNext recurses
			// once into the stop path.
			if (videoList == null || currentIndex >= videoList.size()) {
				advancing = false;
				this.playNext();
				return;
			}
			advancing = true;
			currentVideo = videoList.get(currentIndex);

			// For a network video with the Wi-Fi-only setting on and no Wi-Fi, message 16 shows a
			// toast, and onCompletion with advancing false reaches the stop path.
			if (UrlChecker.isNetworkUrl(currentVideo.getPlayUrl())
					&& WifiUtil.isWifiOnly(this)
					&& PlaybackStats.isWifiConnected(this) == false) {

				Log.i("notnet==-===========", this.getClass().getName());
				handler.sendEmptyMessage(16);
				advancing = false;
				this.onCompletion();
			} else {
				Log.i("play_next----",
						currentIndex + "  "
								+ videoList.get(currentIndex).title + "   "
								+ videoList.get(currentIndex).getPlayUrl());
				// Message 15 updates the title. The player is then restarted directly, not through
				// prepareAndPlay, so playerState is not changed here.
				handler.sendEmptyMessage(15);
				videoView.stopPlayback();
				videoView.setVideoPath(currentVideo.getPlayUrl());
				videoView.start();
			}
		}
	}

	/**
	 * The player's callbacks come on its own thread; this brings them to the screen. 0: played time
	 * each second; 1: hides the controls; 2: takes the loading view away once playback has run a
	 * moment; 3: takes the gesture overlay away; 4: keeps the resume position every 30 s; 7: the
	 * download speed; 8/9: shows/hides the loading view; 10: the play state (obj); 11: the seek bar
	 * once prepared; 12: the buffer; 13: the error view; 15: the next video's title; 16: not played
	 * without Wi-Fi; LocalVideoServer.MSG_STARTED: plays the downloaded video through the local
	 * server.
	 */
	static final class MainHandler2 extends Handler {
		private final BMainVideoLibActivity activity;

		MainHandler2(BMainVideoLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			final BMainVideoLibActivity a = activity;
			switch (msg.what) {
			case 0:
				// Position and duration feed both the bar and the labels; the bar is left alone
				// until the duration is positive.
				int position = a.videoView.getCurrentPosition();
				int duration = a.videoView.getDuration();
				if (duration > 0) {
					a.progressSeekBar.setMax(duration);
					a.progressSeekBar.setProgress(position);
				}
				a.playedText.setText(MainVideoNestLibActivity.formatTime(position));
				a.durationText.setText(MainVideoNestLibActivity.formatTime(duration));
				// Repeats each second until setPlaying(false), onPause or onDestroy removes
				// message 0.
				sendEmptyMessageDelayed(0, 1000);
				break;
			case 1:
				a.hideControls();
				break;
			case 2:
			case 9:
				a.rootLayout.removeView(a.progressDialogView);
				break;
			case 3:
				a.rootLayout.removeView(a.gestureOverlay);
				break;
			case 4:
				// Saves the position only while playing, but reschedules every 30 s regardless,
				// until onDestroy removes message 4.
				if (a.currentVideo != null && a.videoView.isPlaying()) {
					a.currentVideo.setHistoryTime(a.videoView.getCurrentPosition());
				}
				sendEmptyMessageDelayed(4, 30000);
				break;
			case 7:
				a.kbpsText.setText(msg.arg1 + "KB/s");
				break;
			case 8:
				// Guarded so that repeated 8 messages never add the view twice.
				if (a.rootLayout.indexOfChild(a.progressDialogView) == -1) {
					a.rootLayout.addView(a.progressDialogView);
				}
				break;
			case 10:
				// obj is null when onClick found the player idle and not paused.
				if (msg.obj != null) {
					a.setPlaying((Boolean) msg.obj);
				}
				break;
			case 11:
				a.progressSeekBar.setEnabled(true);
				a.setPlaying(true);
				break;
			case 12:
				a.cacheText.setText(msg.arg1 + "%");
				break;
			case 13:
				a.rootLayout.removeView(a.progressDialogView);
				a.setPlaying(false);
				final View errorView = View.inflate(a, LayoutRes.main_video_error_lib, null);
				((TextView) errorView.findViewById(IdRes.main_video_lib_error_tv))
						.setText("Sorry出错了!请重试( error code: " + msg.arg1 + "," + msg.arg2 + ")");
				// The retry button removes the error view and calls startPlayback again.
				errorView.findViewById(IdRes.main_video_lib_error_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						a.rootLayout.removeView(errorView);
						a.startPlayback();
					}
				});
				a.rootLayout.addView(errorView);
				break;
			case 15:
				a.titleText.setText(a.currentVideo.title);
				break;
			case 16:
				android.widget.Toast.makeText(a, "当前设置仅在WiFi下播放", android.widget.Toast.LENGTH_SHORT).show();
				break;
			case LocalVideoServer.MSG_STARTED:
				// The path is set only now that the local server reports it has started.
				a.videoView.setVideoPath(a.currentVideo.getPlayUrl());
				if (2 != LibDirUtil.getPlayState(a)) {
					a.prepareAndPlay();
				}
				break;
			default:
				break;
			}
		}
	}

	/** The answer to a keep (collect) request: the keep button shows the new state and can be tapped again. */
	static final class CollectionReceiver extends android.content.BroadcastReceiver {
		private final BMainVideoLibActivity activity;

		CollectionReceiver(BMainVideoLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			// The action alone decides the new state: "1" for kept, otherwise "0", and a
			// background of 0 removes the kept image.
			boolean kept = "net.ixleria.mobilelibrary.add.collection.result".equals(intent.getAction());
			activity.currentVideo.setKeepStatus(kept ? "1" : "0");
			activity.keepButton.setBackgroundResource(kept ? DrawableRes.main_video_lib_keep_keeped : 0);
			activity.keepButton.setEnabled(true);
		}
	}

	/** The "change player" label opens the players' menu. */
	static final class ChangePlayerListener implements View.OnClickListener {
		private final BMainVideoLibActivity activity;

		ChangePlayerListener(BMainVideoLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showPlayerChooser(v);
		}
	}

	/** The default player (index 0) plays the same video from where this one is. */
	static final class PlayerChoiceListener implements PlayerChooserPopup.OnSelectListener {
		private final BMainVideoLibActivity activity;

		PlayerChoiceListener(BMainVideoLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSelect(int index) {
			if (index == 0) {
				// The current position is stored in the VideoInfo before it goes to the other
				// player; other indexes do nothing here.
				activity.currentVideo.setHistoryTime(activity.videoView.getCurrentPosition());
				Intent intent = new Intent(activity, MainVideoLibActivity.class);
				intent.putExtra("VIDEOLIB_VideoInfo", activity.currentVideo);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}

	/**
	 * VideoLibScreen members hand this activity's fields and methods to the shared gesture and
	 * slider listeners.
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
		hideControls();
	}

	@Override
	public void showSeekOverlay(float progress) {
		showSeekPreview(progress);
	}

	/**
	 * Binds the base listener to this activity and adds no behaviour of its own.
	 */
	static final class GestureListener2 extends GestureListener {
		GestureListener2(BMainVideoLibActivity activity) {
			super(activity);
		}
	}

	/**
	 * Binds the base slider listener to this activity and adds no behaviour of its own.
	 */
	static final class VolumeSeekListener extends VolumeSliderListener {
		VolumeSeekListener(BMainVideoLibActivity activity) {
			super(activity);
		}
	}
}
