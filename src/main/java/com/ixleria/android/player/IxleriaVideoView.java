/*
 * Plays a list of lesson videos inside this frame: it inflates the player layout into itself,
 * routes clicks, the seek bar and touch gestures to one instance, and drives a KooVideoView.
 * playVideo chooses the list and index, startPlayback starts the stream and shows the controls,
 * and playNext, togglePlayPause and the speed controls change playback afterwards. Shown controls
 * schedule their own hiding a few seconds later, and a periodic task on the scheduler is started
 * when they show and cancelled when they hide. Touch drags become seeking, volume or
 * window-brightness changes, with the kind chosen once per drag and cleared when the finger lifts.
 * The hosting activity must forward onResume, onPause and onDestroy so the position is kept and
 * the receiver, scheduler and window flags are released.
 */
package com.ixleria.android.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.R;
import com.ixleria.android.activity.MyPlayVideoActivity;
import com.ixleria.android.data.LearningRecordStore;
import com.ixleria.android.model.VideoBean;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.videoplayer.KooVideoView;
import com.ixleria.videoplayer.util.Screen;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 视频播放器
 */
public class IxleriaVideoView extends FrameLayout implements GestureDetector.OnGestureListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SettingsPopupListener {
	/**
	 * Folder handed to the video view in startPlayback, built from the external storage root plus
	 * ixleria/cache and computed once when the class loads.
	 */
	public static final String cacheDir = Environment.getExternalStorageDirectory().getPath() +
			File.separator+ "ixleria"+File.separator+"cache";
	private SettingsPopup settingsPopup;
	private AVLoadingIndicatorView loadingIndicator;
	TextView loadingBandwidthText;
	RelativeLayout systemSettingPanel;
	BatteryView batteryView;
	private TextView digitalClock;
	/**
	 * Set by casting the constructor's context, so this view can only be created inside a
	 * MyPlayVideoActivity; any other context throws ClassCastException.
	 */
	MyPlayVideoActivity activity;
	SeekBar seekBar;
	TextView currentTimeText;
	private TextView totalTimeText;
	private ImageView playPauseButton;
	LinearLayout exceptionLayout;
	private LinearLayout bottomControl;
	private LinearLayout topBar;
	private RelativeLayout headerWrapper;
	Spinner speedSpinner;
	private Button zoomButton;
	private TextView loadingText;
	private TextView exceptionDoText;
	private TextView fileNameText;
	private TextView speedText;
	private View speedLayout;
	KooVideoView videoView;
	private PlayerHandler uiHandler;
	private PlayProgressListener playProgressListener;
	private TextView operationInfo;
	private TextView systemSettingProgress;
	private AudioManager audioManager;
	private GestureDetectorCompat gestureDetector;
	final Context context;
	/**
	 * Playback position in milliseconds, saved by togglePlayPause, onPause and onDestroy; onResume
	 * seeks back only when it is non-zero, and playVideo and playNext reset it to 0.
	 */
	public int lastPosition;
	/**
	 * Index into videoBeans of the current item; playNext steps it forward and steps it back again
	 * when the list is exhausted.
	 */
	private int videoIndex;
	private List<VideoBean> videoBeans;
	long courseId=0;//课程id
	// 2：全屏横屏，1：小窗竖屏
	private int orientationMode=2;
	/**
	 * Last chosen rate, reapplied by playNext after a new URI is set on the video view.
	 */
	float currentSpeed =1;
	/**
	 * Both start at -1 and keep that value when getUserScreenBright cannot read the system
	 * setting.
	 */
	private int savedBrightnessMode=-1;
	private int savedBrightness=-1;


	public IxleriaVideoView(Context context) {
		this(context, null);
	}

	public IxleriaVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IxleriaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;

		uiHandler  = new PlayerHandler(this);
		// The cast binds this view to MyPlayVideoActivity, and inflateLayout has to come after it
		// because inflation and every later view lookup go through activity.
		this.activity=(MyPlayVideoActivity) context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IxleriaVideoView);
		a.recycle();
		inflateLayout();
	}


	private void initSpeedControl(ViewFinder finder) {
        // Must run after initSpeedSpinner, since the label is read from speedAdapter position 3,
        // the same default the spinner selects; mSpeedOption then holds the same array so speedUp
        // and speedDown can find the label's index.
        speedLayout=finder.findView(R.id.speed_layout);
        finder.bindClick(R.id.btn_speed_add, this);
        finder.bindClick(R.id.btn_speed_sub, this);
		speedText=(TextView) finder.findView(R.id.txt_speed);
		speedText.setText(speedAdapter.getItem(3));
		mSpeedOption=activity.getResources().getTextArray(R.array.planets_array);
		for (int i=0;i<mSpeedOption.length;i++){
			Log.d("ZTJ", "IxleriaVideoView.initPortSpeedControl() ===> "+mSpeedOption[i]+" <=== mSpeedOption  index = "+i);
		}
	}



	/**
	 * 控制栏隐藏时，或触点不在顶部栏和底部控制栏上时返回 true
	 * @param event
	 * @return
	 */
    private boolean isInGestureArea(MotionEvent event) {
        // With a 100 px top bar, a 200 px bottom bar and a 1080 px tall view, only touches with y
        // between 100 and 880 count while the controls are showing.
        return !isControlViewVisible() || (event.getY() > topBar.getHeight() && event.getY() < this.getHeight()
                - bottomControl.getHeight());
    }




    //下面的变量，用来控制播放手势
    private boolean gestureActive;
    // 手势模式：10001 调节进度，10002 调节音量，10003 调节亮度，0 无
    private int gestureMode;
    /**
     * Seek target built up while dragging in mode 10001, starting from the position read in
     * onDown; it is applied to the player only on ACTION_UP.
     */
    private int scrollPosition;
    /**
     * Window brightness at onDown; a negative value means the window follows the system level, and
     * onScroll then falls back to 0.5.
     */
    private float originalBrightness;
    /**
     * Volume at onDown, changed one step per qualifying scroll event and kept within 0..maxVolume.
     */
    private int originalVolume;
    /** 最大音量 */
    private int maxVolume;

    private void seekTo(int position){
        // Moving the bar as well makes onProgressChanged update the time label at once instead of
        // waiting for the periodic task.
        videoView.seekTo(position);
        seekBar.setProgress(position);
    }

    /**
	 * 视频控制界面（头部和底部）显示或者隐藏
	 * @param isShow 是否显示
	 */
	private void showControlView(boolean isShow) {
		// Showing starts the periodic task and restarts the auto-hide countdown; hiding cancels
		// both.
		int visibility = isShow ? View.VISIBLE : View.GONE;
		Log.d("ZTJ", "IxleriaVideoView.showControlView() ===> "+isShow+" <=== View.VISIBLE");
		topBar.setVisibility(visibility);
		bottomControl.setVisibility(visibility);
		// In landscape mode 2 the speed buttons stay invisible whatever isShow is; in portrait
		// they follow the bars, using INVISIBLE rather than GONE so their space in the layout is
		// kept.
		if (orientationMode==2){
			speedLayout.setVisibility(View.INVISIBLE);//横屏播放时，速度控件不可见
		}else{
			speedLayout.setVisibility(visibility==View.VISIBLE?View.VISIBLE:View.INVISIBLE);
		}

		updateProgress(isShow);
		if (isShow) {
			hideControlViewDelay();
		} else {
			getHandler().removeCallbacks(hideControlsTask);
		}
	}

	/**
	 * A single shared instance, so removeCallbacks in showControlView and hideControlViewDelay can
	 * cancel the one that was posted.
	 */
	private final Runnable hideControlsTask = new HideControlsTask(this);

	private String formatTime(int time) {
		// Takes milliseconds and drops the part below a second: 65000 gives 01:05, and 3723000
		// gives 01:02:03 because the hour field appears only when it is non-zero.
		int secondTotal = time/1000;
		int hours = secondTotal/3600;
		int minutes = (secondTotal%3600)/60;
		int seconds = secondTotal%60;
		//hh的情况,mm:ss的情况
		return hours != 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds) :
				String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
	}

	private void updateProgress(boolean isShow) {
		Log.d("ZTJ", "IxleriaVideoView.updateProgress() ===> "+isShow+" <=== 开始更新 seekbar");
		if (isShow) {
			// progressTask doubles as the running flag, so repeated shows never schedule a second
			// task; the first run is immediate, then every 500 ms on the scheduler's threads.
			if (progressTask == null){
				progressTask =scheduler.scheduleAtFixedRate(updateProgressTask, 0, 500, TimeUnit.MILLISECONDS);
			}
		} else if (progressTask != null){
			progressTask.cancel(true);
			progressTask = null;
		}
	}
	private final Runnable updateProgressTask = new ProgressUpdateTask(this);
	/**
	 * Two-thread pool owned by this view; releaseResources shuts it down and clears the field.
	 */
	ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(2);
	private ScheduledFuture<?> progressTask;

	/**
	 * 是否显示LoadingView
	 * @param isShow true显示 false隐藏
	 */
	final void showLoadingView(boolean isShow) {
        Log.d("ZTJ", "IxleriaVideoView.showLoadingView() ===> "+isShow+" <=== isShow 显示 LoadingView");
        int visibility = isShow ? View.VISIBLE : View.GONE;
        loadingIndicator.setVisibility(visibility);
        loadingBandwidthText.setVisibility(visibility);
	}

	private void getUserScreenBright(){
		try {
			// Reads the user's system brightness mode and level into the saved fields; called
			// during init and again for every playVideo.
			savedBrightnessMode=Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			savedBrightness=Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Log.d("ZTJ", "IxleriaVideoView.getUserScreenBright() ===> "+e.toString()+" <=== e.tostring");
		}
		Log.d("ZTJ", "IxleriaVideoView.initView() ===> "+savedBrightnessMode+" <=== screenMode"+System.getProperty("line.separator")+savedBrightness+" <=== screenBrightness");
	}

	private void inflateLayout() {
		// Inflating with a null root means the layout root's own layout_ attributes are ignored,
		// and addView then gives it default FrameLayout params.
		View playerView = activity.getLayoutInflater().inflate(R.layout.fragment_videoplayer, null);
		addView(playerView);
		initView();
	}

	private void initView() {
		ViewFinder finder = new ViewFinder(this);
		finder.bindClick(R.id.btn_back, this);
		finder.bindClick(R.id.btn_video_settings, this);
		finder.bindClick(R.id.btn_video_next, this);
		finder.bindClick(R.id.btn_video_pause_or_play, this);
		finder.bindClick(R.id.zoom_btn, this);
		topBar = (LinearLayout) finder.findView(R.id.ll_top_bar);
		fileNameText = (TextView) finder.findView(R.id.tv_file_name);
		bottomControl = (LinearLayout) finder.findView(R.id.rl_bottom_control);
		seekBar = (SeekBar) finder.findView(R.id.seekbar_video);
		seekBar.setOnSeekBarChangeListener(this);
		currentTimeText = (TextView) finder.findView(R.id.tv_current_time);
		totalTimeText = (TextView) finder.findView(R.id.tv_total_time);

		playPauseButton = (ImageView) finder.findView(R.id.btn_video_pause_or_play);
		videoView = (KooVideoView) finder.findView(R.id.video_view);
		headerWrapper = (RelativeLayout) finder.findView(R.id.header_wrapper);
		zoomButton = (Button) finder.findView(R.id.zoom_btn);

		exceptionLayout = (LinearLayout) finder.findView(R.id.ll_exception);
		loadingText = (TextView) finder.findView(R.id.video_loading_text);
		exceptionDoText= (TextView) finder.findView(R.id.exception_do);
		speedSpinner= (Spinner) finder.findView(R.id.btn_set_speed);
		// Has to come before initSpeedControl further down, which reads speedAdapter.
		initSpeedSpinner();
		systemSettingPanel = (RelativeLayout) finder.findView(R.id.system_setting);
		systemSettingProgress = (TextView) finder.findView(R.id.system_setting_progress);
		operationInfo = (TextView) finder.findView(R.id.operation_info);
		batteryView = (BatteryView) finder.findView(R.id.battery_view);
		digitalClock = (TextView) finder.findView(R.id.digital_clock);

		loadingIndicator = (AVLoadingIndicatorView) finder.findView(R.id.circle_progress);
		loadingBandwidthText= (TextView) finder.findView(R.id.video_loading_bandwidth);



		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Read once; the volume gesture, setVoice and setVolume all clamp against it.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The detector reports to this view's OnGestureListener methods, and onTouchEvent feeds it
		// every touch event.
		gestureDetector = new GestureDetectorCompat(activity, this);


		bindPlayerListeners();
		getUserScreenBright();//获取用户设定的屏幕亮度

		//播放器 控制器
        initSpeedControl(finder);
        // These visibilities match landscape mode, the initial orientationMode of 2.
        speedLayout.setVisibility(View.INVISIBLE);
        speedSpinner.setVisibility(View.VISIBLE);
        zoomButton.setVisibility(View.GONE);
        //播放器 监听电量变化
        registerBatteryReceiver();
        //播放器 更新时间
        uiHandler.sendEmptyMessage(0);

	}
	ArrayAdapter<CharSequence> speedAdapter;
	private void initSpeedSpinner(){
        speedAdapter = ArrayAdapter.createFromResource(activity,
                R.array.planets_array, R.layout.video_play_spinner_item);
        speedAdapter.setDropDownViewResource(R.layout.video_player_spinner_dropdown_item);
        speedSpinner.setAdapter(speedAdapter);
        // Position 3 is the default entry, the same one initSpeedControl shows in speedText and
        // onSpeedSelected selects for rate 1.
        speedSpinner.setSelection(3);
        speedSpinner.setOnItemSelectedListener(new SpeedSelectListener(this));
	}

	final void hideControlViewDelay() {
		Log.d("ZTJ", "IxleriaVideoView.hideControlViewDelay() ===>  <=== hide delay");
		long currentTime = SystemClock.uptimeMillis();
		// Rounds down to the current whole second and adds six: at uptime 12345 ms the task is
		// posted for 18000, so the controls hide between five and six seconds later; removing
		// first keeps only one pending hide.
		long targetTime = currentTime + 6000 - (currentTime % 1000);
		getHandler().removeCallbacks(hideControlsTask);
		getHandler().postAtTime(hideControlsTask, targetTime);
	}

	private void bindPlayerListeners() {
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnInfoListener(new InfoListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
	}

	/**
	 * 播放下一个视频
	 */
	final void playNext() {
		// The index moves first and is undone in the else branch, so after the last item it stays
		// on that item and only a toast is shown.
		videoIndex++;
		if(videoIndex< videoBeans.size()){

			// Clears the buffered part of the bar left over from the previous item.
			seekBar.setSecondaryProgress(0);
			VideoBean videoBean= videoBeans.get(videoIndex);
			Log.d("ZTJ", "IxleriaVideoView.playNext() ===> "+videoBean+" <=== videoBean  |  "+videoIndex+" <=== mVideoIndex");
			videoView.setVideoURI(Uri.parse(videoBean.getVideoPath()));
			// The speed is set again after the new URI so the chosen rate carries over to the next
			// item.
			videoView.setSpeed(currentSpeed);
			setFileName(videoBean.getFileName());
			setDuration(videoView.getDuration());
			lastPosition = 0;
		} else {
			Toast.makeText(activity, "当前已播放到最后一个视频", Toast.LENGTH_SHORT).show();
			videoIndex--;
		}
	}
	private void togglePlayPause() {
		if (videoView.isPlaying()) {
			videoView.pause();
			// The position is stored on pause so onResume can return to it.
			lastPosition = videoView.getCurrentPosition();
			setPauseButtonBackground(R.drawable.mediacontroller_play_selector);
		} else {
			videoView.start();
			setPauseButtonBackground(R.drawable.mediacontroller_pause_selector);
		}
		// Pressing the button always shows the controls as well and restarts their hide timer.
		showControlView(true);
	}

	private void releaseResources() {
		if (progressTask != null && progressTask.isCancelled()) {
			progressTask.cancel(true);
			progressTask = null;
		}
		if (scheduler != null) {
			// After shutdown the field is null, so this has to be the last use of the scheduler;
			// onDestroy is the caller.
			scheduler.shutdown();
			scheduler = null;
		}
		if (audioManager != null)
		{
			audioManager = null;
		}
	}

	final void goBack() {
		Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> goBack");
	}

	final boolean isControlViewVisible() {
		// Both bars must be visible; the tap toggle and onStopTrackingTouch use this to decide
		// what to do next.
		return topBar.getVisibility() == View.VISIBLE && bottomControl.getVisibility() == View.VISIBLE;
	}

	final void startPlayback() {
		//开始播放
		showLoadingView(false);
		exceptionLayout.setVisibility(View.GONE);
		videoView.setCacheDir(cacheDir);
		videoView.start();
		setPauseButtonBackground(R.drawable.mediacontroller_pause_selector);
		//不锁屏
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Duration is read again here, replacing the value taken right after setVideoURI in
		// playVideo or playNext.
		setDuration(videoView.getDuration());
		showControlView(true);
		// Only notified when a listener was given through setOnVideoPlayState; videoBeans must
		// already have been set by playVideo.
		if (playProgressListener!=null){
			VideoBean videoBean = videoBeans.get(videoIndex);
			playProgressListener.onPlayStart(courseId,videoBean.getVideoPath());
		}
	}



	/**
	 * Registered by registerBatteryReceiver from initView and setMaxSize, unregistered by
	 * setMinSize, and by onDestroy only while in landscape mode, since portrait mode has already
	 * released it.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	private void registerBatteryReceiver() {
		batteryView.setVisibility(VISIBLE);
		digitalClock.setVisibility(VISIBLE);
		activity.registerReceiver(batteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}




	private void setBrightness(float brightness) {
		// Maps 0..1 onto the 0..255 scale, for example 0.5 gives 127. The lower bound of 1
		// keeps the screen from going fully dark. The value applies to this window only.
		int bright = (int) (brightness * 255);
		if (bright < 1) {
			bright = 1;
		}
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = bright / 255f;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * The bar's maximum is the duration in milliseconds, so its progress values are positions that
	 * seekTo and onStopTrackingTouch use unchanged.
	 */
	private void setDuration(int duration) {
        Log.d("ZTJ", "IxleriaVideoView.setDuration() ===> "+duration+" <=== duration");
        totalTimeText.setText(formatTime(duration));
        seekBar.setMax(duration);
	}

	private void setFileName(String fileName) {
		fileNameText.setText(fileName);
	}



	private void setMaxSize(Activity activity) {
		// Landscape full screen shows the spinner instead of the speed buttons, listens for
		// battery again and sizes header and video to the screen; orientationMode 2 is what
		// showControlView, onClick and onDestroy check.
		speedLayout.setVisibility(View.INVISIBLE);
		speedSpinner.setVisibility(View.VISIBLE);
	    //播放器 监听电量变化
		registerBatteryReceiver();
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Sensor landscape lets the device turn either way on API 9 and above; older versions get
		// a fixed landscape.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Screen.getScreenWidth(activity.getWindowManager()), Screen.getScreenHeight(activity.getWindowManager()));
		headerWrapper.setLayoutParams(params);

		// params is the same object just given to headerWrapper, so the centering rule applies to
		// both views.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setLayoutParams(params);
		zoomButton.setBackgroundResource(R.drawable.screensize_zoomin_button);
		orientationMode= 2;
	}


	private void setMinSize(Activity activity) {
		// Portrait keeps the screen width but uses the player_height dimension, and the battery
		// receiver is released here, which is why onDestroy only unregisters in mode 2.
		speedSpinner.setVisibility(View.GONE);
		//播放器 取消监听电量变化
		unregisterBatteryReceiver();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//show  window default
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Screen.getScreenWidth(activity.getWindowManager()),
				getResources().getDimensionPixelSize(R.dimen.player_height));
		headerWrapper.setLayoutParams(params);
		videoView.setLayoutParams(params);
		zoomButton.setBackgroundResource(R.drawable.screensize_zoomout_button);
		orientationMode= 1;
	}
	 final void setPauseButtonBackground(int resId) {
		playPauseButton.setBackgroundResource(resId);
	}

	private void setScreenMode(int value){
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, value);// 设置亮度模式
	}

    final void setSpeed(float newSpeed) {
        currentSpeed = newSpeed;
        videoView.setSpeed(newSpeed);
		// The label is built from the float, so 1.5f shows as 1.5X.
		speedText.setText(newSpeed+"X");
    }

	private void unregisterBatteryReceiver() {
		digitalClock.setVisibility(GONE);
		batteryView.setVisibility(GONE);
		activity.unregisterReceiver(batteryReceiver);
	}

	final void updateClock() {
		// Twenty-four-hour hours and minutes for the clock next to the battery view.
		String time = ActivityUtil.formatCurrentTime("HH:mm");
		digitalClock.setText(time);
	}

	@Override
	public void onPlayerSwitched() {
		// Stores player type 2 and closes the activity, as the toast asks the user to reopen
		// playback for the switch to take effect.
		UserManager.getInstance(activity).setPlayerType(2);
		Toast.makeText(context, "播放器切换成功,请重新进入播放", Toast.LENGTH_SHORT).show();
		activity.finish();

	}

	@Override
	public void onBrightnessChanged(float value)
	{
		setBrightness(value);
	}

	@Override
	public void onVolumeChanged(int volume)
	{
		setVoice(volume);
	}

	public void saveLastLearningCourse(long productId,long accountId){
		// A list must have been given by playVideo and both ids must be positive; otherwise
		// nothing is stored.
		if (videoBeans == null)return;
		if (productId<=0|| accountId<=0)return;
		// The current item's knowledge id goes through Long.valueOf before being stored with the
		// two ids.
		long knowledgeId = Long.valueOf(videoBeans.get(videoIndex).getKnowledgeId());
		Log.d("ZTJ", "IxleriaVideoView.saveLastLearningCourse() ===> "+knowledgeId+" <=== knowledgeId ===> "+productId+" <=== productId ===> "+accountId+" <=== accountId");
		LearningRecordStore.getInstance().saveLastLearningCourse(knowledgeId,productId,accountId);
	}

	public void playVideo(List<VideoBean> beans,int index) {
		// A null or empty list only shows a toast and leaves the previous state as it was; index
		// is not range-checked, so it must lie within beans.
		if (beans == null || beans.size()==0) {
			Toast.makeText(activity, "当前没有要播放的视频", Toast.LENGTH_SHORT).show();
			return;
		}
		lastPosition=0;
		Log.d("ZTJ", "IxleriaVideoView.playVideo() ===> "+index+" <=== index");
		Log.d("ZTJ", "IxleriaVideoView.playVideo() ===> "+beans.size()+" <=== beans 个数");
		Log.d("ZTJ",getClass().getSimpleName() + " -> " + String.valueOf(beans.get(index)) + " <==== beans.get(index)");
		showLoadingView(true);
		videoIndex=index;
		videoBeans=beans;
		this.videoView.setVideoURI(Uri.parse(beans.get(index).getVideoPath()));
		setFileName(beans.get(index).getFileName());
		setDuration(this.videoView.getDuration());
		// Only landscape items switch to full-screen mode here; other items keep the current size.
		if (beans.get(index).isLandscape()){
			setMaxSize(activity);
		}

		getUserScreenBright();

	}

	@Override
	public void onAutoPlayChanged(boolean isEnable) {
		PlayerSettings.getInstance(context).setAutoPlay(isEnable);
	}

	@Override
	public void onPopupDismissed()
	{
	}

    @Override
    public void onSpeedSelected(float value) {
		setSpeed(value);
		// Only 0.5 and 1 have fixed spinner positions, 4 and 3; every other rate selects position
		// 0.
		if (value==0.5f){
			speedSpinner.setSelection(4);
		}else if (value==1){
			speedSpinner.setSelection(3);
		}else{
			speedSpinner.setSelection(0);
		}
    }

	public void speedUp(){
		CharSequence  upSpeedInfo = speedText.getText();
		// Finds the entry equal to the current label and moves one index lower, which holds a
		// faster rate since 1 sits at 3 and 0.5 at 4; at index 0 nothing changes.
		for (int i=0;i<mSpeedOption.length;i++){
			if (mSpeedOption[i].equals(upSpeedInfo)){
				Log.d("ZTJ", "IxleriaVideoView.upRatio() ===> "+i+" <=== i  upRatio");
				if(i!=0){
					speedText.setText(mSpeedOption[i - 1]);
					CharSequence textInfo = mSpeedOption[i - 1];
					// The last character, the X, is cut off before parsing, so an entry like 2.0X
					// gives 2.0; setSpeed then overwrites the label with its own float formatting.
					setSpeed(Float.valueOf((String) textInfo.subSequence(0, textInfo.length() - 1)));
					speedSpinner.setSelection(i-1);
				}
			}
		}
	}

	CharSequence[] mSpeedOption=null;
	public void speedDown(){
		CharSequence downSpeedInfo = speedText.getText();
		// Mirror of speedUp: moves one index higher toward slower rates and stops at the last
		// entry.
		for (int i=0;i<mSpeedOption.length;i++){
			if (mSpeedOption[i].equals(downSpeedInfo)){
				Log.d("ZTJ", "IxleriaVideoView.downRatio() ===> "+i+" <=== i");
				if(i!=mSpeedOption.length-1){
					speedText.setText(mSpeedOption[i + 1]);
					CharSequence textInfo = mSpeedOption[i + 1];
					setSpeed(Float.valueOf((String) textInfo.subSequence(0, textInfo.length() - 1)));
					speedSpinner.setSelection(i+1);
				}
			}
		}
	}

	/**
	 * 从上次暂停的位置继续播放
	 */
	public void onResume(){
		Log.d("ZTJ", "IxleriaVideoView.onResume() ===> "+formatTime(lastPosition)+" <=== mLastPos");
		Log.d("ZTJ", "IxleriaVideoView.onResume() ===> "+ currentSpeed +" <=== mCurrentSpeed");
		// A position of 0 is treated as nothing to restore, and the player is left untouched.
		if (lastPosition != 0) {
			seekTo(lastPosition);
			videoView.start();
			getHandler().postDelayed(new ResumeSeekTask(this), 200);
			showControlView(true);
			setPauseButtonBackground(R.drawable.mediacontroller_pause_selector);
			//防止锁屏
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void onPause(){
		// Only a playing video saves its position; when already paused, the position stored by
		// togglePlayPause stays.
		if (videoView.isPlaying()){
			lastPosition = videoView.getCurrentPosition();
			videoView.pause();
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void onDestroy(){
		if (settingsPopup != null) {
			settingsPopup.dismiss();
		}
		if (orientationMode == 2) {
			activity.unregisterReceiver(batteryReceiver);
		}
		releaseResources();

		// Playback is stopped and queued uiHandler messages are removed only when the video is
		// still playing at this point.
		if (videoView.isPlaying()){
			lastPosition = videoView.getCurrentPosition();
			videoView.stopPlayback();
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			uiHandler.removeCallbacksAndMessages(null);
		}


	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back://播放器退出
				activity.finish();
				break;
			case R.id.btn_video_settings:
				showControlView(false);
				// Controls are hidden first, and a new popup is built on each press and kept in
				// settingsPopup so onDestroy can dismiss it.
				settingsPopup = new SettingsPopup(activity, getRootView(), this);
				settingsPopup.show();
				break;
			case R.id.btn_video_pause_or_play:
				togglePlayPause();

				break;
			case R.id.btn_video_next:
				playNext();

				break;
			case R.id.zoom_btn://切换屏幕大小
				// The zoom button toggles between the two modes according to orientationMode.
				if (orientationMode==2) {
					setMinSize(activity);
				} else {
					setMaxSize(activity);
				}
				break;
			case R.id.btn_speed_add:
                speedUp();
				break;
			case R.id.btn_speed_sub:
                speedDown();
				break;
		}
	}

	  @Override
	  public boolean onDown(MotionEvent e) {
		Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onDown");
		  // Snapshots position, brightness and volume for the drag about to start and arms
		  // gestureActive so the first onScroll picks a mode.
		  this.scrollPosition= videoView.getCurrentPosition();
		  this.gestureActive = true;
		  this.originalBrightness = activity.getWindow().getAttributes().screenBrightness;
		  this.originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Returning true makes the detector's result true for ACTION_DOWN, which onTouchEvent
		// passes on, so this view keeps receiving the rest of the gesture.
		return true;
	  }

	  @Override
	  public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
		Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onFling");
		return true;
	  }

	  @Override
	  public void onLongPress(MotionEvent e) {
		Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onLongPress");
	  }


	  @Override
	  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      	// Runs for user drags and for programmatic setProgress alike, so the time label follows
      	// every change.
      	currentTimeText.setText(formatTime(progress));
	  }

	  @Override
	  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		  	// e1 is the down event and e2 the current one; the distances are measured since the
		  	// previous scroll event and are positive when the finger moves left or up.
		  	float actualX = e1.getX();
		  	float actualY = e1.getY();
		  	int middleY= (int) e2.getY();
			// The mode is chosen only on the first scroll event after onDown, because
			// gestureActive is cleared at the end of this method. A mostly horizontal start means
			// seeking. A vertical start right of three-fifths of headerWrapper's width means
			// volume, and left of two-fifths means brightness. Between the two, gestureMode stays
			// as it was.
			if (gestureActive){
				 if (Math.abs(distanceX) >=Math.abs(distanceY)){
					  operationInfo.setVisibility(View.VISIBLE);
					  systemSettingPanel.setVisibility(View.GONE);
					  gestureMode = 10001;
				  }
				 else if (actualX > headerWrapper.getWidth() * 3.0 / 5.0)
				 {
					 operationInfo.setVisibility(View.GONE);
					 systemSettingPanel.setVisibility(View.VISIBLE);
					 gestureMode = 10002;
				 }
				 else if (actualX < headerWrapper.getWidth() * 2.0 / 5.0)
				 {
					 operationInfo.setVisibility(View.GONE);
					 systemSettingPanel.setVisibility(View.VISIBLE);
					 gestureMode = 10003;
				 }
				Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onScroll");
			}
			// Each scroll event of at least 1 dp moves the target by 3000 ms, so the jump depends
			// on the number of events, not on distance; moving right from 58400 or later in a
			// 60000 ms video sets the target to 59000.
			if (gestureMode ==10001){
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					if (distanceX >= ActivityUtil.dpToPx(getContext(), 1.0f))
					{
						//往左边滑动
						if (scrollPosition > 3000) {
							scrollPosition = scrollPosition - 3000;
						} else {
							scrollPosition = 0;
						}
					} else if (distanceX <= -ActivityUtil.dpToPx(getContext(), 1.0f))
					{
						//往右边滑动
						if (scrollPosition < videoView.getDuration() - 1600) {
							scrollPosition = scrollPosition + 3000;
						} else {
							scrollPosition = videoView.getDuration() - 1000;
						}
					}
					// Covers videos shorter than a second, where duration minus 1000 is negative.
					if (scrollPosition<0){
						scrollPosition=0;
					}
					String message = formatTime(scrollPosition) + " / " + formatTime(videoView.getDuration());
					Log.d("ZTJ", "IxleriaVideoView.onScroll() ===> "+message+" <=== message");
					operationInfo.setText(message);
				}
			}
			else if (gestureMode == 10002)
			{
				// Upward movement of at least 2 dp raises the volume one step, and downward
				// movement lowers it while it is above 0.
				if (Math.abs(distanceY) > Math.abs(distanceX))
				{
					if (distanceY >= ActivityUtil.dpToPx(getContext(), 2.0f))
					{
						if (originalVolume < maxVolume)
						{
							originalVolume++;
						}
						setVolume(originalVolume);
					}
					else if (distanceY <= -ActivityUtil.dpToPx(getContext(), 2.0f) && originalVolume > 0)
					{
						originalVolume--;
						int seekVolume = originalVolume > 0 ? originalVolume : 0;
						setVolume(seekVolume);
					}
					// Shown as a whole-number percentage of maxVolume: 7 of 15 gives 46%.
					int progress = originalVolume * 100 / maxVolume;
					systemSettingProgress.setText(progress + "%");
					systemSettingPanel.setBackgroundResource(R.drawable.video_volumn_bg);
				}
			}
			else if (gestureMode == 10003)
			{
				// A negative window brightness means no override is set, so the value is read
				// again and 0.5 is used when it is still not positive.
				if (originalBrightness < 0)
				{
					originalBrightness =activity.getWindow().getAttributes().screenBrightness;
					if (originalBrightness <= 0.00f)
					{
						originalBrightness = 0.50f;
					}
					if (originalBrightness < 0.01f)
					{
						originalBrightness = 0.01f;
					}
				}
				// Unlike volume, this uses the total drag since the down point: from 0.5, dragging
				// 200 px up on an 800 px tall header gives 0.75, clamped to 0.01..1.0.
				float brightness = originalBrightness + ((float) (actualY - middleY) / headerWrapper.getHeight());
				if (brightness > 1.0f)
				{
					brightness = 1.0f;
				}
				else if (brightness < 0.01f)
				{
					brightness = 0.01f;
				}
				setBrightness(brightness);
				systemSettingPanel.setBackgroundResource(R.drawable.video_brightness_bg);
				systemSettingProgress.setText((int) (brightness * 100) + "%");
			}
			// Clearing the flag freezes the mode until the next onDown; returning false reports
			// the scroll as not consumed.
			gestureActive = false;
			boolean returnValid=false;
            return returnValid;
		}

	  @Override
	  public void onShowPress(MotionEvent e) {
		Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onShowPress");
	  }

	  @Override
	  public boolean onSingleTapUp(MotionEvent e) {
		Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onSingleTapUp");
		boolean returnValid=true;
		return returnValid;
	  }

	  @Override
	  public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the periodic task so it does not fight the user's thumb while dragging.
		updateProgress(false);
	  }

	  @Override
	  public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		seekTo(progress);
		// Updates resume only if the controls are still showing.
		updateProgress(isControlViewVisible());
	  }

	  @Override
	  public boolean onTouchEvent(MotionEvent motionEvent) {

		// Lift handling runs before the detector sees the event: a seek drag is applied here, and
		// mode 0 counts as a tap that toggles the controls inside the gesture area, which includes
		// a drag that started in the middle fifth.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP)
		{
			if (gestureMode==10001){
				seekTo(scrollPosition);
				operationInfo.setVisibility(View.GONE);
			}

			if (gestureMode != 10003 && gestureMode != 10001 && gestureMode != 10002 )
			{
				if (isInGestureArea(motionEvent))
				{
					showControlView(!isControlViewVisible());
				}
			}
			// Reset so the next touch starts with no mode; a panel still showing after a volume or
			// brightness drag gets a task posted 200 ms later.
			gestureMode = 0;
			if (systemSettingPanel.getVisibility() != View.GONE)
			{
				getHandler().postDelayed(new HideSystemPanelTask(this), 200);
			}
		}
		return gestureDetector.onTouchEvent(motionEvent);
	  }


	public void setOnVideoPlayState(PlayProgressListener listener) {
        this.playProgressListener = listener;
    }



	public void setVoice(int value) {
		// Clamps to 0..maxVolume, so 20 with a maximum of 15 sets 15, and passes no flags, so no
		// system volume UI is shown.
		if (value > maxVolume) {
			value = maxVolume;
		} else if (value < 0) {
			value = 0;
		}
        Log.d("ZTJ", "IxleriaVideoView.setVoice() ===> "+value+" <=== value");
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
	}

	public void setVolume(int value) {
		// Same clamping as setVoice; the volume gesture in onScroll uses this one.
		if (value > maxVolume) {
			value = maxVolume;
		} else if (value < 0) {
			value = 0;
		}
        Log.d("ZTJ", "IxleriaVideoView.setVolume() ===> "+value+" <=== value");
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
	}
}
