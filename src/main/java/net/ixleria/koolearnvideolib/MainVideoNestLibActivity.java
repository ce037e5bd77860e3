/*
 * Runs a video player screen. onCreate reads a VideoInfo and flags from the intent, stores the
 * screen size and control-bar height in static fields, builds the title bar, a popup control bar
 * and a floating overlay, and loads the video at once when autoPlay is set; otherwise
 * initPlaybackViews shows a center play button. Player events arrive through the MediaPlayer
 * listener callbacks, while timed work (progress ticks, auto-hiding the controls, removing the
 * loading view, saving the resume position, polling download speed) runs as integer messages on
 * MainHandler. Rotation switches between a portrait layout with an extra view under the video and
 * a landscape fullscreen layout, resizing the video and moving the popup. Touch goes to a
 * GestureDetector, and the VideoLibScreen methods at the end wrap the brightness, volume, seek and
 * control-bar helpers.
 */
package net.ixleria.koolearnvideolib;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.MessageQueue;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.ixleria.koolearnvideolib.stats.LoadingState;
import net.ixleria.koolearnvideolib.stats.PlaybackStats;
import net.ixleria.koolearnvideolib.view.VerticalSeekBar;
import net.ixleria.koolearnvideolib.webserver.LocalVideoServer;

public class MainVideoNestLibActivity extends FragmentActivity implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MessageQueue.IdleHandler,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, ControlChangeListener,
		OnVideoSizeChangeListener, VideoLibScreen{

	/**
	 * Tag for every Log.v call in this activity.
	 */
	static String TAG = "MainVideoNestLibActivity";
	
	public IxleriaVideoView videoView;

	/**
	 * Parcelable taken from the intent in onCreate; when it is null or its videoUrl is empty,
	 * loadVideo plays DEFAULT_VIDEO_URL instead.
	 */
	public VideoInfo videoInfo = null;
	
	// 标题栏容器
	protected FrameLayout titleLayout = null;
	
	/**
	 * True only between a landscape and a portrait onConfigurationChanged; showControls and
	 * hideControls move the popup only while it is set, and onPlayStateChanged adds the center
	 * button on pause only while it is set.
	 */
	boolean fullscreen = false;

	// 控制条容器
	public PopupWindow controllerPopup = null;
	
	// 控制条视图
	private View controllerView = null;

	// 音量视图
	View volumeView = null;

	// 控制视图中的组件
	SeekBar seekBar = null;
	/**
	 * Its image is switched between the play and pause styles by onPlayStateChanged,
	 * onPlayClicked, initPlaybackViews and onPrepared.
	 */
	ImageView playButton = null;
	private ImageView fullscreenButton = null;
	private ImageView volumeButton = null;
	TextView durationText = null;
	TextView hasPlayedText = null;

	// 额外视图
	protected View extraView = null;

	// 音量控制
	AudioManager audioManager;
	/**
	 * -1 means no baseline has been taken for the current gesture; prepareVolumeOverlay and
	 * showVolumeView read it from the music stream, the volume keys step it, VolumeBarListener
	 * overwrites it and endGesture resets it to -1.
	 */
	private int savedVolume = -1;
	int maxVolume;

	// 亮度控制
	private float savedBrightness = -1;

	
	
	/**
	 * A tag of 999, set by initPlaybackViews when autoPlay is off, marks that the video has not
	 * been loaded yet, so the first press in onPlayClicked loads it instead of toggling play.
	 */
	public ImageView centerPlayButton = null;
	View progressView = null;
	FrameLayout overlayLayout = null;
	TextView overlayText = null;

	public FrameLayout rootLayout = null;
	
	/**
	 * Reported through controlsVisible(); set by showControls and cleared by hideControls.
	 */
	protected boolean controlsVisible = true;

	private GestureDetector gestureDetector = null;

	// 手势拖动后的目标位置(秒)
	private int seekOffset = 0;

	/**
	 * Playback position in ms captured on every ACTION_DOWN; seekByGesture adds the swipe offset
	 * to it.
	 */
	private int startPosition = 0;

	int seekTarget = -1;

	/**
	 * Height of the video view's layout, taken in setExtraView; it is the extra view's top margin,
	 * the portrait video height and the base of the popup's y position.
	 */
	protected int videoTop = 0;

	/**
	 * -1 means no drag is pending; onProgressChanged stores user drags made while playing and
	 * onStopTrackingTouch seeks to the value and resets it.
	 */
	private int seekProgress = -1;

	/**
	 * Created on first need in loadVideo for a non-online m3u8 source and shut down in onDestroy.
	 */
	private LocalVideoServer localServer = null;

	// 统计
	public PlaybackStats videoStats = new PlaybackStats();

	
	LoadingState loadingState;
	TextView kbpsText;
	// 出错视图(含重试按钮)
	View errorView = null;
	
	// 课程标题
	private View titleBar = null;
	private ImageView backButton= null;
	public TextView titleText = null;
	/**
	 * Played by loadVideo when there is no VideoInfo or its videoUrl is empty.
	 */
	private static String DEFAULT_VIDEO_URL = "http://cdn.example/videoloading/videoloading.mp4";
	
	// 主handler
	Handler mainHandler = new MainHandler(this);
	
	/**
	 * Set in initScreenMetrics; until then dpToPx yields 0, so every size built from it depends on
	 * initScreenMetrics having run first.
	 */
	private static float density = 0;
	
	/**
	 * Static, so they are shared by every instance; controlBarHeight is 50dp in portrait and 76dp
	 * in landscape, and titleBarOffset shifts the popup down by the height of anything above the
	 * video.
	 */
	protected static int screenWidth=0, screenHeight=0,
			controlBarHeight = 0, titleBarOffset=0;
	/**
	 * Chooses the content layout in onCreate; titleLayout exists only when this is true.
	 */
	protected static boolean showTitle=false;
	
	/**
	 * Rounds to the nearest whole value: with density 2, 151 px gives 75.5 + 0.5 = 76.
	 */
	public static int pxToDp(float pxValue) {
		return (int) (pxValue / density + 0.5f);
	}

	/**
	 * Rounds to the nearest pixel: with density 3, 50dp gives 150.5, which truncates to 150.
	 */
	public static int dpToPx(float dpValue) {
		return (int) (dpValue * density + 0.5f);
	}
	
    /**
     * Hours are not wrapped: 3723456 ms gives 3723 s, second 3, m 62, minute 2, hour 1, so
     * "01:02:03".
     */
    public static String formatTime(int ms) {
        int remain = ms / 1000;
        int second = remain % 60;
        int m = remain / 60;
        int minute = m % 60;
        int hour = m / 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    // 更新视图和控制器.
  	private void setVideoScale(ScreenMode screenMode) {
  		Log.v(TAG, "setVideoScale");
  		// Full mode passes screenHeight as the width and screenWidth as the height, because the
  		// static metrics are read once in onCreate and are not refreshed on rotation.
  		switch (screenMode) {
  		case SCREEN_FULL:
  			videoView
  					.setVideoSize(
  							MainVideoNestLibActivity.screenHeight,
  							MainVideoNestLibActivity.screenWidth);
  			break;
  		case SCREEN_DEFAULT:
  			// The default mode takes the fitted width from getVideoSize but keeps the fixed
  			// portrait height videoTop; the fitted height is only logged.
  			int[] videoSize = getVideoSize();
  			videoView.setVideoSize(videoSize[0], videoTop);
  			Log.v(TAG, "screen_default:" + videoSize[1]);
  			break;
  		default:
  			break;
  		}
  	}
  	
  	
	/**
	 * 触点是否超出屏幕宽度的6/5
	 */
	private boolean isBeyondScreen(float x) {
		// With a width of 1080 this is true only for x above 1296.
		return x > MainVideoNestLibActivity.screenWidth * 6.0 / 5.0;
	}

	/**
	 * 亮度调节指令
	 */
	final boolean isBrightnessArea(float x) {
		// Integer division: with a width of 1080 the left band ends at 216 px.
		return x < MainVideoNestLibActivity.screenWidth / 5;
	}

	/**
	 * 声音调节指令
	 */
	final boolean isVolumeArea(float x) {
		// The right half of the screen, past screenWidth / 2.
		return x > MainVideoNestLibActivity.screenWidth / 2;
	}

	/**
	 * 移动进度
	 * 
	 * @param percent
	 */
	final void seekByGesture(float percent) {
		// 显示浮动小窗
		if (rootLayout.indexOfChild(overlayLayout) == -1) {
			overlayLayout.setBackgroundResource(DrawableRes.main_video_lib_brightness);
			rootLayout.addView(overlayLayout);
		}
		if (percent < 0) {
			overlayLayout.setBackgroundResource(DrawableRes.main_video_lib_toleft);
		} else {
			overlayLayout.setBackgroundResource(DrawableRes.main_video_lib_toright);
		}

		// A percent of 1.0 moves 100 s. Example: percent 0.3 and startPosition 65000 give 30000 +
		// 65000 = 95000 ms, then 95 s, shown as "00:01:35"; seekOffset ends in seconds and
		// endGesture turns it back into ms.
		seekOffset = (int) (percent * 100000);
		seekOffset += startPosition;
		seekOffset /= 1000;

		int remains = seekOffset;
		int m = remains / 60;
		int s = remains % 60;
		int h = m / 60;
		int minute = m % 60;
		// A target before zero is shown as 00:00:00: for seekOffset -30, m is 0 and s is -30,
		// which is clamped to 0.
		if (minute < 0) {
			minute = 0;
		}
		if (h < 0) {
			h = 0;
		}
		if (s < 0) {
			s = 0;
		}

		overlayText.setText(String.format("%02d:%02d:%02d", h, minute, s));

	}

	private void initAudio() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Maximum index of the music stream; every volume percent here divides by it.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 手势调整音量
	 * 
	 * @param percent
	 */
	final void changeVolumeByGesture(float percent) {
		prepareVolumeOverlay();

		// With maxVolume 15 and percent 0.2 the gesture adds 3 steps; from a baseline of 7 that
		// gives 10, clamped to 0..maxVolume, and the text shows 10 * 100 / 15 = 66%.
		int gestureVolume = (int) (maxVolume * percent);
		int volume = gestureVolume + savedVolume;

		if (volume > maxVolume) {
			volume = maxVolume;
		} else if (volume < 0) {
			volume = 0;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

		int x = volume * 100 / maxVolume;
		overlayText.setText(x + "%");
	}

	/**
	 * 手势调节亮度
	 * 
	 * @param percent
	 */

	final void changeBrightnessByGesture(float percent) {
		// 显示浮动小窗
		if (rootLayout.indexOfChild(overlayLayout) == -1) {
			overlayLayout.setBackgroundResource(DrawableRes.main_video_lib_brightness);
			rootLayout.addView(overlayLayout);
		}

		// The baseline is taken once per gesture; screenBrightness is negative while the window
		// follows the system setting, so 0.5 is used in that case.
		if (savedBrightness < 0) {
			savedBrightness = getWindow().getAttributes().screenBrightness;
			if (savedBrightness <= 0) {
				savedBrightness = 0.5f;
			}
			if (savedBrightness < 0.01f) {
				savedBrightness = 0.01f;
			}
		}

		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		// The swipe offset is added to the baseline and kept within 0.01..1.0: a baseline of 0.5
		// and percent 0.3 give 0.8, shown as "80%".
		lpa.screenBrightness = savedBrightness + percent;

		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}

		getWindow().setAttributes(lpa);

		int x = (int) (lpa.screenBrightness * 100);
		overlayText.setText(x + "%");

	}

	/**
	 * Must run after initScreenMetrics, since the overlay size, the title bar height and dpToPx
	 * all use the static metrics.
	 */
	private void initViews() {

		rootLayout = (FrameLayout) findViewById(IdRes.main_video_nest_root_framelayout);

		videoView = (IxleriaVideoView) findViewById(IdRes.lib_video_nest_customervideo);
		videoView.setMySizeChangeLinstener(this);
		videoView.setMyControlChangeLinstener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnBufferingUpdateListener(this);
		
		// titleLayout stays null unless the title layout was chosen in onCreate, so addExtraView
		// works only in that mode.
		if(showTitle){
			titleLayout = (FrameLayout) findViewById(IdRes.lib_video_nest_title);
		}

		// Built in code and added to rootLayout only when needed; its click goes to onClick and
		// then onPlayClicked.
		centerPlayButton = new ImageView(this);
		centerPlayButton.setScaleX(0.6f);
		centerPlayButton.setScaleY(0.6f);
		centerPlayButton.setImageResource(DrawableRes.control_centre_play_style);

		centerPlayButton.setId(IdRes.main_video_control_centre_play_btn);
		centerPlayButton.setOnClickListener(this);

		// A square of one third of the screen width, centered, with its text 50dp above its bottom
		// edge.
		overlayLayout = new FrameLayout(this);
		
		FrameLayout.LayoutParams lp= new FrameLayout.LayoutParams(
				screenWidth/3, screenWidth/3);
		lp.gravity = Gravity.CENTER;
		overlayLayout.setLayoutParams(lp);
		
		overlayText = new TextView(this);
		overlayText.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.BOTTOM | Gravity.CENTER;
		lp2.bottomMargin = dpToPx(50);
		overlayText.setLayoutParams(lp2);
		overlayLayout.addView(overlayText);

		
		// 标题
		titleBar = View.inflate(this, LayoutRes.main_video_titlebar_lib, null);
		FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, MainVideoNestLibActivity.controlBarHeight);
		lp3.gravity = Gravity.TOP;
		titleBar.setLayoutParams(lp3);
		backButton = (ImageView) titleBar.findViewById(IdRes.main_video_lib_back_btn);
		backButton.setVisibility(View.INVISIBLE);
		titleText = (TextView) titleBar
				.findViewById(IdRes.main_video_lib_title_tv);
		// Shows "--" when no VideoInfo was passed.
		titleText.setText((null == videoInfo ? "--" : videoInfo.title));

		controllerView = getLayoutInflater().inflate(
				LayoutRes.controler_video_lib, null);

		// Created without a size; onPrepared shows it and every later placement goes through
		// update calls.
		controllerPopup = new PopupWindow(controllerView);
		seekBar = (SeekBar) controllerView.findViewById(IdRes.seekbar);
		seekBar.setOnSeekBarChangeListener(this);
		durationText = (TextView) controllerView.findViewById(IdRes.duration);
		hasPlayedText = (TextView) controllerView.findViewById(IdRes.has_played);
		fullscreenButton = (ImageView) controllerView.findViewById(IdRes.control_fullscreen_btn);
		fullscreenButton.setOnClickListener(this);
		volumeButton = (ImageView) controllerView.findViewById(IdRes.control_volume_btn);
		volumeButton.setOnClickListener(this);
		playButton = (ImageView) controllerView.findViewById(IdRes.control_play_btn);
		playButton.setOnClickListener(this);
		
		// Each call scales the text by 0.75 or back by 1 / 0.75, so portrait and landscape calls
		// have to alternate to keep the sizes stable; this first call sets the portrait look.
		setFullscreenLayout(true);

	}
	

	private void showControls() {
		// 全屏后,titleBar和下面控制栏主动显示
		if (rootLayout.indexOfChild(titleBar) == -1) {
			rootLayout.addView(titleBar);
		}

		if (fullscreen) {
			// In landscape the popup spans screenHeight, the long side, along the bottom edge.
			controllerPopup.update(0, MainVideoNestLibActivity.screenHeight
							- MainVideoNestLibActivity.controlBarHeight,
					MainVideoNestLibActivity.screenHeight,
					MainVideoNestLibActivity.controlBarHeight);
		}

		controlsVisible = true;
	}

	private void hideControls() {
		// Nothing to hide unless onPrepared has shown the popup.
		if (!controllerPopup.isShowing())
			return;

		
		// 全屏后,隐藏titleBar和下面控制栏
		if (fullscreen) {
			// The popup is moved below the screen with zero height instead of being dismissed, so
			// showControls only needs update to bring it back.
			controllerPopup.update(0, MainVideoNestLibActivity.screenHeight
					+ MainVideoNestLibActivity.controlBarHeight,
					MainVideoNestLibActivity.screenHeight, 0);
		}
		
		rootLayout.removeView(titleBar);
		
		removeVolumeView();

		rootLayout.removeView(volumeView);
		volumeView = null;

		controlsVisible = false;
	}

	private void removeVolumeView() {
		// Clicking the volume button while the slider is shown ends up here and closes it.
		if (null != volumeView) {
			rootLayout.removeView(volumeView);
			volumeView = null;
		}
	}

	private void scheduleHideControls() {
		// Message 1 hides the controls after 8 s; cancelHideControls removes it while the seek bar
		// is being dragged.
		mainHandler.sendEmptyMessageDelayed(1, 8000);
	}

	private void initScreenMetrics() {

		Display display = getWindowManager().getDefaultDisplay();
		// Read once per onCreate into the static fields.
		MainVideoNestLibActivity.screenHeight = display.getHeight();
		MainVideoNestLibActivity.screenWidth = display.getWidth();

		MainVideoNestLibActivity.density = getResources().getDisplayMetrics().density;
		
		// The portrait bar height; onConfigurationChanged switches it between 50dp and 76dp.
		MainVideoNestLibActivity.controlBarHeight = MainVideoNestLibActivity.dpToPx(50);
	}

	private void cancelHideControls() {
		mainHandler.removeMessages(1);
	}
	
	private void initGestureDetector() {
		// 初始化gesture detector
		gestureDetector = new GestureDetector(new GestureListener(this));
	}

	private void prepareVolumeOverlay() {
		// Adds the overlay with the volume background if it is not already shown, then takes the
		// baseline once per gesture; a baseline above maxVolume is read again and clamped.
		if (rootLayout.indexOfChild(overlayLayout) == -1) {
			overlayLayout.setBackgroundResource(DrawableRes.main_video_lib_volumn);
			rootLayout.addView(overlayLayout);
		}

		if (savedVolume == -1) {
			savedVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0) {
				savedVolume = 0;
			}
		}

		if (savedVolume > maxVolume) {
			savedVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume > maxVolume) {
				savedVolume = maxVolume;
			}
		}

	}

	private void showVolumeView() {
		// 音量视图
		volumeView = View.inflate(this, LayoutRes.main_video_extview_lib,
				null);

		VerticalSeekBar seekBar = (VerticalSeekBar) volumeView
				.findViewById(IdRes.seek);

		// The slider is placed over the volume button's left edge and above the control bar.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, pxToDp(3 * MainVideoNestLibActivity.controlBarHeight));
		lp.leftMargin = volumeButton.getLeft();
		lp.topMargin = MainVideoNestLibActivity.screenWidth
				- MainVideoNestLibActivity.controlBarHeight
				- pxToDp(3 * MainVideoNestLibActivity.controlBarHeight + 20);

		volumeView.setLayoutParams(lp);
		rootLayout.addView(volumeView);

		seekBar.setMax(100);
		if (savedVolume == -1) {
			savedVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0) {
				savedVolume = 0;
			}
		}
		seekBar.setThumbOffset(0);
		// Slider range is 0..100: a volume of 7 of 15 gives 46.
		seekBar.setProgress((int) ((float) savedVolume / maxVolume * 100.0f));

		// Moving the slider writes its volume back into savedVolume through VolumeBarListener.
		seekBar.setOnSeekBarChangeListener(new VolumeBarListener(this));
	}

	private void endGesture() {
		// Both baselines go back to -1 so the next gesture reads fresh values; message 3 removes
		// the overlay after 1 s, and the seek is applied in ms only when the gesture set an
		// offset.
		savedVolume = -1;
		savedBrightness = -1;
		mainHandler.sendEmptyMessageDelayed(3, 1000);
		if (0 != seekOffset) {
			videoView.seekIfPlaying(seekOffset * 1000);
		}
		seekOffset = 0;
	}

	private void postDelayedTask() {
		// The Handler is bound to the calling thread's looper, and the release check runs 1 s
		// later.
		Handler handler = new Handler();
		handler.postDelayed(new DelayedFinishTask(this), 1000);
	}
	
	@Override
	public void onVideoSizeChanged() {
	}	
	
	protected void setExtraView(View v) {
		extraView = v;
		// videoTop comes from the video view's layout height, so that layout needs a fixed height;
		// initPlaybackViews runs from here, so the loading view or center button appears only
		// after an extra view is set.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.TOP;
		videoTop = videoView.getLayoutParams().height;
		lp.topMargin = videoTop;
		extraView.setLayoutParams(lp);
		rootLayout.addView(extraView);
		initPlaybackViews();
	}
	
	
	protected void addExtraView(View v, View titleView) {
		// Adds titleView into titleLayout after placing the extra view.
		setExtraView(v);
		titleLayout.addView(titleView);
	}
	
	
	@Override
	public void onPlayStateChanged(boolean playedLastTime) {
		// While playing, message 0 starts the progress ticks, the center button goes away, the
		// pause icon shows and the screen stays on; on pause the ticks stop, and the center button
		// returns only in fullscreen.
		if (playedLastTime) {

			mainHandler.sendEmptyMessage(0);
			if (-1 != rootLayout.indexOfChild(centerPlayButton)) {
				rootLayout.removeView(centerPlayButton);
			}

			playButton.setImageResource(DrawableRes.control_pause_style);

			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			mainHandler.removeMessages(0);
			if ((-1 == rootLayout.indexOfChild(centerPlayButton))
					&& fullscreen) {
				rootLayout.addView(centerPlayButton);
			}

			playButton.setImageResource(DrawableRes.control_play_style);

			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	
	/**
	 * 竖屏时为true: 缩小控制栏文字并显示额外视图; 横屏时为false.
	 * @param portrait
	 */
	public void setFullscreenLayout(boolean portrait){
		// Text sizes are read back in px and scaled: a 20 px label becomes 15 px here and 20 px
		// again in the landscape branch.
		if (portrait) {
			playButton.setScaleX(0.6f);
			volumeButton.setVisibility(View.GONE);
			hasPlayedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					durationText.getTextSize() * 0.75f);
			durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					durationText.getTextSize() * 0.75f);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					titleText.getTextSize() * 0.75f);

			// 显示额外视图
			if (null != extraView) {
				extraView.setVisibility(View.VISIBLE);
			}
		} else {
			playButton.setScaleX(1f);
			volumeButton.setVisibility(View.VISIBLE);
			hasPlayedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					durationText.getTextSize() / 0.75f);
			durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					durationText.getTextSize() / 0.75f);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					titleText.getTextSize() / 0.75f);

			// 隐藏额外视图
			if (null != extraView) {
				extraView.setVisibility(View.INVISIBLE);
			}

		}
	}
	
	protected void onSourceSet(){
		
	}

	public void initPlaybackViews() {
		
		// Built fresh each call; progressView holds the loading spinner and the speed label that
		// message 7 fills.
		loadingState = new LoadingState();
		progressView = View.inflate(this,
				LayoutRes.progressdialog_video_lib, null);
		kbpsText = (TextView) progressView.findViewById(IdRes.koolearnviedolib_progress_kbps_tv);
		
		// The speed label is hidden for sources that are not online, since no download speed is
		// polled for them.
		if(!videoInfo.isOnline()){
			kbpsText.setVisibility(View.GONE);
		}
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		progressView.setLayoutParams(lp);
		
		// With autoPlay, onCreate has already called loadVideo, so only the loading view and, for
		// online sources, the speed polling start here.
		if (videoInfo.autoPlay) {// 马上播放
			rootLayout.addView(progressView, -1);
			if(videoInfo.isOnline()){
				mainHandler.sendEmptyMessage(7);// 马上请求速度
			}
		} else {
			// Without autoPlay, the center button sits at the top left of the video area, half as
			// tall as videoTop and two bar heights above its bottom; tag 999 marks the video as
			// not yet loaded.
			if (-1 == rootLayout.indexOfChild(centerPlayButton)) {
				
				FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, videoTop/2);
				lp2.gravity = Gravity.TOP | Gravity.LEFT;
				lp2.topMargin = videoTop- MainVideoNestLibActivity.controlBarHeight*2;

				centerPlayButton.setLayoutParams(lp2);
				rootLayout.addView(centerPlayButton);
				centerPlayButton.setTag(999);
			}
			playButton.setImageResource(DrawableRes.control_play_style);

			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void onPlayClicked() {
		// Records stats on every press, then chooses between a first load and a toggle by the 999
		// tag.
		videoStats.record(videoInfo);
		
		if (centerPlayButton.getTag() != null
				&& 999 == (Integer) centerPlayButton.getTag()) {
			// The tag is cleared right after loading, so any later press toggles play and pause
			// instead of loading again.
			loadVideo();
			centerPlayButton.setTag(null);
			if (-1 != rootLayout
					.indexOfChild(centerPlayButton)) {
				rootLayout.removeView(centerPlayButton);
			}

			playButton.setImageResource(DrawableRes.control_pause_style);

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (rootLayout.indexOfChild(progressView) == -1) {
				rootLayout.addView(progressView);
			}
			
			if (videoInfo.isOnline()) {
				mainHandler.sendEmptyMessage(7);
			}

			// Resets the center button to a centered, 0.7-scale layout, which is how
			// onPlayStateChanged shows it again on a fullscreen pause.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			centerPlayButton.setScaleX(0.7f);
			centerPlayButton.setScaleY(0.7f);
			centerPlayButton.setLayoutParams(lp);
		} else {
			videoView.togglePlayPause();
		}
	}
	
	public void loadVideo() {
		
		// Three paths: the default URL, a non-online m3u8 source served through localServer, or
		// the play URL set directly.
		if (videoInfo == null || "".equals(videoInfo.videoUrl)) {
			videoView.setVideoPath(DEFAULT_VIDEO_URL);
		} else {

			// 非在线的m3u8视频经本地服务器播放
			if (!videoInfo.isOnline() && videoInfo.getPlayUrl().contains("m3u8")) {
				// If the server is not running yet it is started, and the handler's
				// LocalVideoServer.MSG_STARTED case sets the path later; if it is already running
				// the path is set at once.
				if (null == localServer) {
					localServer = new LocalVideoServer(this, mainHandler, videoInfo.getPlayUrl());
				}
				if(!localServer.isRunning()){
					localServer.start();
				}else{
					videoView.setVideoPath(videoInfo.getPlayUrl());
				}
			
			} else {
				videoView.setVideoPath(videoInfo.getPlayUrl());
			}
		}
		// Hook for subclasses, called after every source choice in this method.
		onSourceSet();
	}
	
	//屏幕缩放比例(视频和手机屏幕比例)
	public int[] getVideoSize() {
		// Fits the video into screenWidth by screenHeight - 25, keeping its aspect. Example: a
		// 1280x720 video on 1080x1920 gives 1280 * 1895 > 1080 * 720, so the height becomes 1080 *
		// 720 / 1280 = 607 and the result is [1080, 607]; a size of 0 keeps the full area.
		int vw = videoView.getVideoWidth();
		int vh = videoView.getVideoHeight();

		int dw = MainVideoNestLibActivity.screenWidth, dh = MainVideoNestLibActivity.screenHeight - 25;

		int[] size = new int[2];
		if (vw > 0 && vh > 0) {
			if (vw * dh > dw * vh) {
				dh = dw * vh / vw;
			} else if (vw * dh < dw * vh) {
				dw = dh * vw / vh;
			}
		}

		size[0] = dw;
		size[1] = dh;
		return size;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The buffered percent is scaled to the bar's maximum, which message 0 sets to the
		// duration in ms: with a maximum of 600000, 25% gives 150000.
		seekBar.setSecondaryProgress((seekBar.getMax() * percent) / 100);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.control_play_btn || id == IdRes.main_video_control_centre_play_btn) {
			onPlayClicked();
		} else if (id == IdRes.main_video_lib_back_btn) {
			finish();
		} else if (id == IdRes.control_fullscreen_btn) {
			// A null tag means portrait, so landscape is requested; the layout change itself
			// happens in onConfigurationChanged.
			if (fullscreenButton.getTag() == null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (id == IdRes.control_volume_btn) {
			// The volume button toggles the slider view.
			if (volumeView == null) {
				showVolumeView();
			} else {
				removeVolumeView();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Stops the player and closes the screen when the video ends.
		if(null!=player){
			player.stop();
		}
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// 处理横屏.
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rootLayout
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

			// 处理控制按钮.
			fullscreenButton
					.setBackgroundResource(DrawableRes.control_fullscreen_in_btn_style);
			// Tag 1 marks landscape; onClick and the back key read it to pick the next
			// orientation.
			fullscreenButton.setTag(1);
			fullscreen = true;

			// The landscape bar is 76dp; the title bar is resized to match.
			MainVideoNestLibActivity.controlBarHeight = MainVideoNestLibActivity
					.dpToPx(76);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, MainVideoNestLibActivity.controlBarHeight);
			lp.gravity = Gravity.TOP;
			titleBar.setLayoutParams(lp);

			// 处理上下视图.
			setVideoScale(ScreenMode.SCREEN_FULL);
			setFullscreenLayout(false);
			// 处理进度条 - 固定底部，左右填充
			controllerPopup
					.update(0, MainVideoNestLibActivity.screenHeight
							- MainVideoNestLibActivity.controlBarHeight,
							MainVideoNestLibActivity.screenHeight,
							MainVideoNestLibActivity.controlBarHeight);

			// 隐藏标题栏容器
			if(showTitle && null != titleLayout){
				titleLayout.setVisibility(View.GONE);
			}
			
			// 最后显示titlebar和控制栏,并延时隐藏
			showControls();
			// The controls show after rotating and hide after 8 s unless the timer is cancelled.
			scheduleHideControls();
		} else {

			// Portrait restores the system bars, the 50dp bar, the fitted video size and the
			// portrait text scale.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

			fullscreenButton
					.setBackgroundResource(DrawableRes.control_fullscreen_out_btn_style);
			fullscreenButton.setTag(null);
			fullscreen = false;
			MainVideoNestLibActivity.controlBarHeight = MainVideoNestLibActivity
					.dpToPx(50);
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, MainVideoNestLibActivity.controlBarHeight);
			lp.gravity = Gravity.TOP;
			titleBar.setLayoutParams(lp);

			setVideoScale(ScreenMode.SCREEN_DEFAULT);
			setFullscreenLayout(true);
			// The popup sits on the video's bottom edge: with videoTop 600, titleBarOffset 0 and a
			// bar of 150 px its top is at 450.
			controllerPopup.update(0, videoTop + titleBarOffset - MainVideoNestLibActivity.controlBarHeight, MainVideoNestLibActivity.screenWidth, MainVideoNestLibActivity.controlBarHeight);

			// 显示标题栏容器
			if(showTitle && null != titleLayout){
				titleLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onCreate(Bundle bundle) {
		// Order matters: the extras are read before setContentView because showTitle picks the
		// layout, and initScreenMetrics has to run before initViews.
		super.onCreate(bundle);
		
		/* Turn off the title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		videoInfo = (VideoInfo) getIntent().getParcelableExtra("VIDEOLIB_VideoInfo");
		// The intent extras give the VideoInfo, the extra offset above the video and whether a
		// title container is shown.
		titleBarOffset = getIntent().getIntExtra("VIDEOLIB_VideoTitleBar", 0);
		showTitle = getIntent().getBooleanExtra("VIDEOLIB_SHOWTITLE_FLAG", false);
		
		if (showTitle) {
			// The title container sits above the video, so its height is added to the offset the
			// popup is placed by.
			titleBarOffset = (int) (titleBarOffset + getResources().getDimension(DimenRes.lib_title_height));
			setContentView(LayoutRes.activity_main_video_nest_title_lib);
		}else{
			setContentView(LayoutRes.activity_main_video_nest_lib);
		}
		
		videoStats.record(videoInfo);

		initScreenMetrics();

		initViews();

		initAudio();

		// Loading starts here only with autoPlay; otherwise the first press of the center button
		// starts it.
		if (videoInfo != null && videoInfo.autoPlay) {
			// 立刻加载视频
			loadVideo();
		}

		initGestureDetector();

	}

	@Override
	protected void onDestroy() {

		Log.v(TAG, "onDestroy");

		// The popup is dismissed first because it lives in its own window.
		if (null != controllerPopup && controllerPopup.isShowing()) {
			controllerPopup.dismiss();
		}

		// Pending messages 0, 1, 4 and 7 are removed so that they do not run after destroy.
		mainHandler.removeMessages(0);
		mainHandler.removeMessages(1);
		mainHandler.removeMessages(4);
		mainHandler.removeMessages(7);

		// The player is released here only while playing; otherwise DelayedFinishTask, posted from
		// onPause and onStop, releases it once the activity is finishing.
		if (null != videoView && videoView.isPlaying()) {
			videoView.release();
		}

		if (null != localServer) {
			localServer.shutdown();
			localServer = null;
		}

		super.onDestroy();
	}
	
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Stops speed polling and the loading view, then shows an error view the size of the video
		// view; returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		mainHandler.removeMessages(7);

		if (-1 != rootLayout.indexOfChild(progressView)) {
			rootLayout.removeView(progressView);
		}

		// errorView starts null, which indexOfChild does not find, so the first error inflates it;
		// while it is shown, later errors add nothing.
		if (-1 == rootLayout.indexOfChild(errorView)) {

			errorView = View
					.inflate(this, LayoutRes.main_video_error_lib, null);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					videoView.getLayoutParams().width,
					videoView.getLayoutParams().height);

			errorView.setLayoutParams(lp);
			rootLayout.addView(errorView);
			Button button = (Button) errorView
					.findViewById(IdRes.main_video_lib_error_btn);
			TextView textView = (TextView) errorView
					.findViewById(IdRes.main_video_lib_error_tv);

			textView.setText("Sorry出错了!请重试( error code: " + what
					+ "," + extra + ")");
			button.setOnClickListener(new ErrorRetryClickListener(this));
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// A key press keeps the overlay from being removed by a pending message 3.
		mainHandler.removeMessages(3);

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (volumeView == null) {
				// The volume keys are handled here only while the slider view is closed; the text
				// shows the level before the step, so 7 of 15 shows 46% and then sets 6.
				prepareVolumeOverlay();
				Log.v(TAG, "current:" + savedVolume);
				overlayText.setText((int) ((float) savedVolume / maxVolume * 100.0f)
						+ "%");
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						--savedVolume, 0);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (volumeView == null) {
				prepareVolumeOverlay();
				overlayText.setText((int) ((float) savedVolume / maxVolume * 100.0f)
						+ "%");
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						++savedVolume, 0);
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			// In landscape, back returns to portrait instead of leaving the screen.
			if (null != fullscreenButton.getTag()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// The overlay is removed 3 s after a volume key is released, and the key is consumed.
			mainHandler.sendEmptyMessageDelayed(3, 3000);
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		Log.v(TAG, "onPause");

		// Posted on every pause; the task acts only if the activity is finishing by then.
		postDelayedTask();

		super.onPause();
	}
	
	
	@Override
	public void onPrepared(MediaPlayer arg0) {

		// Resumes from the saved position in ms, then allows sensor rotation only once the media
		// is ready.
		if (videoInfo != null && videoInfo.getHistoryTime() != 0) {
			videoView.seekTo(videoInfo.getHistoryTime());
		}
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		// The loading view is removed 5 s after prepare without autoPlay and 3 s after with it,
		// and message 4 starts saving the position every 30 s.
		if (!videoInfo.autoPlay) {
			mainHandler.sendEmptyMessageDelayed(2, 5000);
		} else {
			mainHandler.sendEmptyMessageDelayed(2, 3000);
		}

		mainHandler.sendEmptyMessageDelayed(4, 30000);
		playButton.setImageResource(DrawableRes.control_pause_style);

		// The popup is placed on the video's bottom edge, and the title bar is added once if
		// missing.
		if ((null != controllerPopup) && videoView.isShown()) {
			controllerPopup.showAtLocation(rootLayout, Gravity.TOP, 0,
					videoTop - MainVideoNestLibActivity.controlBarHeight);
			controllerPopup
					.update(0, videoTop + titleBarOffset - MainVideoNestLibActivity.controlBarHeight,
							MainVideoNestLibActivity.screenWidth, MainVideoNestLibActivity.controlBarHeight);
			
			if(rootLayout.indexOfChild(titleBar) == -1){
				rootLayout.addView(titleBar);
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar sb, int progress, boolean user) {
		// Only user drags while playing are kept; since the bar's maximum is the duration, the
		// progress is in ms.
		if (user && videoView.isPlaying()) {
			seekProgress = progress;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle icicle) {
		Log.v(TAG, "onRestoreInstanceState");
		// Restores the position that onSaveInstanceState stored under "timeHistory".
		if (null != videoInfo) {
			videoInfo.setHistoryTime(icicle.getInt("timeHistory"));
		}
		super.onRestoreInstanceState(icicle);
	}

	@Override
	protected void onResume() {

		Log.v(TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.v(TAG, "onSaveInstanceState");
		if (null != videoView) {
			// Stores the current position and pauses a playing video.
			outState.putInt("timeHistory", videoView.getCurrentPosition());
			if (videoView.isPlaying()) {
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
	public void onStartTrackingTouch(SeekBar sb) {
		// Dragging the seek bar keeps the controls from hiding.
		cancelHideControls();
	}

	@Override
	protected void onStop() {

		Log.v(TAG, "onStop");

		postDelayedTask();

		super.onStop();
	}
	
	
	@Override
	public void onStopTrackingTouch(SeekBar sb) {
		scheduleHideControls();
		// Restarts the hide timer and applies the drag only while playing; the seek is in ms.
		if (videoView.isPlaying() && seekProgress >= 0) {
			videoView.seekTo(seekProgress);
		}

		seekProgress = -1;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		// Returns false until onCreate has built the detector.
		if (gestureDetector == null) {
			return false;
		}
		// When the detector does not consume the event, ACTION_UP may end the gesture and
		// ACTION_DOWN records the start position before the superclass handles it; when it does
		// consume it, ACTION_DOWN still records the start position.
		flag = gestureDetector.onTouchEvent(event);
		if (!flag) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (isBrightnessArea(event.getAction())
						|| isBeyondScreen(event.getX())) {
					endGesture();
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startPosition = videoView.getCurrentPosition();
				Log.v("123", ":" + startPosition);
				if (isBeyondScreen(event.getX())) {
				}
			}
			flag = super.onTouchEvent(event);
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startPosition = videoView.getCurrentPosition();
			}
		}
		return flag;
	}

	@Override
	public boolean queueIdle() {
		// Returning false tells the MessageQueue to drop this IdleHandler after one run.
		return false;
	}

	/**
	 * 0: shows the played time and progress each second while playing; 1: hides the controls;
	 * 2: takes the loading view away once playback has run a moment; 3: takes the gesture overlay
	 * away; 4: keeps the resume position every 30 s; 7: shows the download speed each second while
	 * loading; LocalVideoServer.MSG_STARTED: plays the downloaded video through the local server.
	 */
	static final class MainHandler extends Handler {
		/**
		 * Holds the activity directly; every case reads and changes its views.
		 */
		private final MainVideoNestLibActivity activity;
		/**
		 * -1 until the first sample, so the first tick only records the byte count.
		 */
		private long lastRxBytes = -1;

		MainHandler(MainVideoNestLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			MainVideoNestLibActivity a = activity;
			switch (msg.what) {
			case 0:
				int position = a.videoView.getCurrentPosition();
				int duration = a.videoView.getDuration();
				// Max and progress are set only once the duration is known, and both are in ms.
				if (duration > 0) {
					a.seekBar.setMax(duration);
					a.seekBar.setProgress(position);
				}
				a.hasPlayedText.setText(formatTime(position));
				a.durationText.setText(formatTime(duration));
				// Reschedules itself every second; onPlayStateChanged on pause and onDestroy
				// remove it.
				sendEmptyMessageDelayed(0, 1000);
				break;
			case 1:
				a.hideControls();
				break;
			case 2:
				// Once the loading view is gone, speed polling stops too.
				removeMessages(7);
				a.rootLayout.removeView(a.progressView);
				break;
			case 3:
				a.rootLayout.removeView(a.overlayLayout);
				break;
			case 4:
				// Saves the position only while playing, then reschedules every 30 s.
				if (a.videoInfo != null && a.videoView.isPlaying()) {
					a.videoInfo.setHistoryTime(a.videoView.getCurrentPosition());
				}
				sendEmptyMessageDelayed(4, 30000);
				break;
			case 7:
				// Speed is the growth of this app's received bytes over about one second: 524288
				// more bytes show "512KB/s"; a count that goes down is skipped.
				long rx = android.net.TrafficStats.getUidRxBytes(android.os.Process.myUid());
				if (lastRxBytes >= 0 && rx >= lastRxBytes && a.kbpsText != null) {
					a.kbpsText.setText((rx - lastRxBytes) / 1024 + "KB/s");
				}
				lastRxBytes = rx;
				sendEmptyMessageDelayed(7, 1000);
				break;
			case LocalVideoServer.MSG_STARTED:
				// Sent by the local server once it runs; the path is set only then.
				a.videoView.setVideoPath(a.videoInfo.getPlayUrl());
				break;
			default:
				break;
			}
		}
	}

	/** Once the screen has been left for good, lets the player go. */
	static final class DelayedFinishTask implements Runnable {
		private final MainVideoNestLibActivity activity;

		DelayedFinishTask(MainVideoNestLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Releases the player only once the activity is finishing.
			if (activity.isFinishing() && activity.videoView != null) {
				activity.videoView.release();
			}
		}
	}

	/** The error view's retry: takes the error away and loads the video again. */
	static final class ErrorRetryClickListener implements View.OnClickListener {
		private final MainVideoNestLibActivity activity;

		ErrorRetryClickListener(MainVideoNestLibActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Replaces the error view with the loading view and loads the same source again.
			activity.rootLayout.removeView(activity.errorView);
			if (activity.progressView != null && activity.rootLayout.indexOfChild(activity.progressView) == -1) {
				activity.rootLayout.addView(activity.progressView);
			}
			activity.loadVideo();
		}
	}

	@Override
	public boolean controlsVisible() {
		// The VideoLibScreen methods below pass through to the activity's state and private
		// helpers.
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
		showControls();
	}

	@Override
	public void hideControlBar() {
		hideControls();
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
		// The left edge is the brightness band, the left fifth of screenWidth.
		return isBrightnessArea(x);
	}

	@Override
	public boolean isRightEdge(float x) {
		// The right edge is the volume band, the right half of screenWidth.
		return isVolumeArea(x);
	}

	@Override
	public void adjustBrightness(float delta) {
		changeBrightnessByGesture(delta);
	}

	@Override
	public void adjustVolume(float delta) {
		changeVolumeByGesture(delta);
	}

	@Override
	public void showSeekOverlay(float progress) {
		// Only updates the overlay and seekOffset; the seek itself runs in endGesture.
		seekByGesture(progress);
	}

	/** The volume slider; the volume gesture then starts from the volume set. */
	static final class VolumeBarListener extends VolumeSliderListener {
		private final MainVideoNestLibActivity activity;

		VolumeBarListener(MainVideoNestLibActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		void volumeSet(int volume) {
			// The next volume gesture starts from the volume set by the slider.
			activity.savedVolume = volume;
		}
	}
}
