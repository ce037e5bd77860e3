/*
 * Draws a video control overlay and turns taps, button clicks, seek bar drags and screen swipes
 * into calls on a bound PlayerControl, the music stream volume, and the host window's brightness
 * and fullscreen flag. bindPlayer must run before any input reaches the view, because the input
 * handlers use the player, activity, AudioManager and gesture detector that it sets. Touches go
 * through onTouchEvent, which handles the finger lift itself and then passes the event to a
 * GestureDetectorCompat that calls back onDown and onScroll. onDown takes a snapshot of position,
 * brightness and volume, and the first onScroll picks a mode that later scroll events and the lift
 * act on. Showing the control bars schedules message 2 on ControlHandler six seconds later.
 */
package com.ixleria.android.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.UserManager;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Listens to its own child views and seek bar, and also acts as the MediaControlCallback that the
 * settings popup receives from onClick.
 */
public class MediaController extends FrameLayout implements GestureDetector.OnGestureListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		MediaControlCallback {
	
	/**
	 * Delay in milliseconds before message 2 reaches controlHandler after the control bars are
	 * shown.
	 */
	private final static int CONTROL_BAR_SHOW_TIME = 6000;
	/**
	 * SCROLL_NON means no scroll has happened during the current touch, so the finger lift is
	 * treated as a tap.
	 */
	private static final int SCROLL_NON = 0;
	private static final int SCROLL_TIME = 10001;
	private static final int SCROLL_VOLUME = 10002;
	private static final int SCROLL_BRIGHTNESS = 10003;
	private Context hostContext;

	/**
	 * Handler bound to this view; the show and hide methods below schedule and cancel its message
	 * 2.
	 */
	private ControlHandler controlHandler = new ControlHandler(this);

    /**
     * 手势控制器, 实现 scroll 等拖拽事件检测
     */
	private GestureDetectorCompat gestureDetector;
	
	/**
	 * 当前滚动模式
	 */
	private int scrollMode;

	
	private AudioManager audioManager;
	private int maxVolume;
	/**
	 * Brightness snapshot taken in onDown; a negative value is replaced in onScroll before it is
	 * used as a base.
	 */
	private float savedBrightness = 0.01f;// 当前亮度
	private Activity activity;
	/**
	 * True from onDown until the end of the first onScroll, so only that first scroll event
	 * chooses the scroll mode.
	 */
	private boolean gestureActive;
	/**
	 * Playback position captured in onDown, then moved in 3 s steps by horizontal scrolls; it
	 * becomes the seek target when the finger lifts.
	 */
	private int seekStartPosition;
	/**
	 * Stream volume captured in onDown and changed by one step per vertical scroll event on the
	 * right side.
	 */
	private int savedVolume = 0;
	

	/**
	 * Set by bindPlayer and null before that call.
	 */
	PlayerControl playerControl;
	private TextView scrollTimeText;
	
	/**
	 * 底部控制条区域layout，标题栏layout
	 */
	private LinearLayout controlLayout, titleLayout;
	
	/**
	 * 速度条显示区域
	 */
	private LinearLayout speedLayout;
	
	/**
	 * 音量和亮度调整 主容器
	 */
	RelativeLayout systemSettingLayout;
	/**
	 * 播放进度条
	 */
	private SeekBar seekBar;
	/**
	 * 显示音量和亮度 百分比文本
	 */
	private TextView systemSettingProgressText;
	/**
	 * 视频名称
	 */
	private TextView videoNameText;
	/**
	 * 播放速度文本
	 */
	private TextView speedText;
	/**
	 * 当前时间及视频总播放时长文本
	 */
	private TextView currentTimeText;
	/**
	 * 播放或暂停按钮
	 */
	private ImageView playPauseButton;
	/**
	 * 播放下一个按钮
	 */
	private ImageView nextButton;
	/**
	 * 全屏或半屏切换按钮
	 */
	private ImageView zoomButton;
	

	public MediaController(Context context) {
		super(context);
		this.hostContext = context;
		initViews(context);

	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.hostContext = context;
		initViews(context);
	}

	public MediaController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.hostContext = context;
		initViews(context);
	}

	/**
	 * Inflates the layout into this frame and wires the listeners; each id must exist in
	 * player_controler, or findViewById returns null and the calls that follow throw.
	 */
	private void initViews(Context context) {
		View.inflate(context, R.layout.player_controler, this);
		// System volume and brightness adjustment
		systemSettingLayout = (RelativeLayout) findViewById(R.id.system_setting);
		systemSettingProgressText = (TextView) findViewById(R.id.system_setting_progress);
        // Drag the progress bar
        scrollTimeText = (TextView) findViewById(R.id.txt_scroll_time);
        // 设置字体为粗体
        scrollTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        scrollTimeText.getPaint().setFakeBoldText(true);

        // 播放音频和进度调节Layout
        controlLayout = (LinearLayout) findViewById(R.id.control_layout);
        titleLayout = (LinearLayout) findViewById(R.id.layout_title);
        // 视频名称
        videoNameText = (TextView) findViewById(R.id.txt_video_name);
		speedLayout = (LinearLayout) findViewById(R.id.speed_layout);
		// An alpha of 100 out of 255 makes the speed bar background partly see-through; this line
		// needs the layout to give it a background.
		speedLayout.getBackground().setAlpha(100);
		// 播放进度显示文本框
		currentTimeText = (TextView) findViewById(R.id.mediacontroller_time_current);
		// 速度
		speedText = (TextView) findViewById(R.id.txt_speed);
		// 视频全屏显示
		zoomButton = (ImageView) findViewById(R.id.zoom_btn);
		// 播放进度条
		seekBar = (SeekBar) findViewById(R.id.video_seekbar);
		// 播放
		playPauseButton = (ImageView) findViewById(R.id.mediacontroller_play_pause);
		// 速度 +
		findViewById(R.id.btn_speed_add).setOnClickListener(this);
		// 速度 -
		findViewById(R.id.btn_speed_sub).setOnClickListener(this);
		nextButton = (ImageView) findViewById(R.id.mediacontroller_next);
		nextButton.setOnClickListener(this);
		nextButton.setVisibility(VISIBLE);
        // 视频播放进度
        seekBar.setOnSeekBarChangeListener(this);
        zoomButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        findViewById(R.id.img_set).setOnClickListener(this);
        
        findViewById(R.id.img_back).setOnClickListener(this);
    }

	/**
	 * 格式化毫秒数为时间文本
	 * @param milliseconds 毫秒
	 * @return String     
	 */
	private String formatTime(int milliseconds) {
		// Example: 3725000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, so
		// "01:02:05"; 65000 ms has zero hours and gives "01:05". Integer division drops any part
		// of a second.
		int seconds = milliseconds / 1000;
		int hours = seconds / (60 * 60);// 小时
		int minutes = (seconds % (60 * 60)) / 60;// 分钟
		seconds = seconds % 60;// 秒
		if (hours != 0) {
			return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
		}
	}

	/**
	 * 格式化毫秒数为视频时长文本
	 * @param milliseconds 毫秒
	 * @return String     
	 */
	private String formatDuration(int milliseconds) {
		// Same arithmetic as formatTime; used for the label shown while swiping to seek.
		int seconds = milliseconds / 1000;
		int hours = seconds / (60 * 60);// 小时
		int minutes = (seconds % (60 * 60)) / 60;// 分钟
		seconds = seconds % 60;// 秒
		if (hours != 0) {
			return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
		}
	}



    private void updateSpeedText() {
		String are = "##0.0";
		
		// The pattern keeps at least one integer digit and exactly one decimal, so a speed of 1.5
		// shows "1.5X" and 2 shows "2.0X".
		String speedTextValue = new DecimalFormat(are).format(playerControl.getSpeed());
		speedText.setText(speedTextValue + "X");
	}

	private void toggleMaxControls() {
		// In full-screen mode, a GONE title bar is taken to mean the controls are hidden.
		if (titleLayout.getVisibility() == GONE) {
			setMaxMediaControlVisibility(0);
			// setMaxMediaControlVisibility has just removed any pending message 2, so only this
			// one is pending.
			controlHandler.sendEmptyMessageDelayed(2, CONTROL_BAR_SHOW_TIME);
		} else {
			setMaxMediaControlVisibility(8);
		}
	}

	private void toggleMinControls() {
		Log.i("tou------", getClass().getSimpleName() + " " + speedLayout.getVisibility());
		// Compact mode uses the speed bar's INVISIBLE state as its hidden flag, not the title
		// bar's GONE state.
		if (speedLayout.getVisibility() == INVISIBLE) {
			setMinMediaControlVisibility(0);
			// Removing before sending keeps a single pending message 2 on repeated taps and
			// restarts the six-second count.
			controlHandler.removeMessages(2);
			controlHandler.sendEmptyMessageDelayed(2, CONTROL_BAR_SHOW_TIME);
		} else {
			// Hiding by hand also cancels the pending message 2.
			controlHandler.removeMessages(2);
			setMinMediaControlVisibility(4);
		}
	}
	
	/**
	 * 添加全屏标志
	 */
	private void addFullScreenFlag() {
		// Window attributes are read, changed and written back; the flag change takes effect only
		// through setAttributes.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getWindow().setAttributes(lp);
	}
	
	/**
	 * 清除全屏标志
	 */
	private void clearFullScreenFlag() {
		WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(attrs);
	}


	/**
	 * Clamps the value to the range 0.01 to 1.0 after assigning it, so 1.3 becomes 1.0 and 0
	 * becomes 0.01. Only this activity's window is affected.
	 */
	private void setBrightness(float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;

        // 边界判断
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(lp);
    }
	
	
	@Override
	public void onPlayerSwitched() {
		
		// Stores player type 2 and then exits playback, so the choice applies the next time
		// playback is entered, as the toast tells the user.
		UserManager.getInstance(activity).setPlayerType(2);
		
		Toast.makeText(hostContext, "播放器切换成功,请重新进入播放", Toast.LENGTH_SHORT).show();
		
		playerControl.exit();
	}

	@Override
	public void setScreenBrightness(float brightness) {
		// Maps 0..1 to 0..255 with a floor of 1, so 0.5 gives 127. The value applies to this
		// window only.
		int tempBrightness = (int) (brightness * 255);
		// Example: 0.002 gives 0, which is raised to 1, so the result is 1/255 ≈ 0.0039;
		// setBrightness then raises that to 0.01.
		if (tempBrightness < 1) {
			tempBrightness = 1;
		}
		setBrightness(tempBrightness / 255f);
	}

	@Override
	public void setSystemVolume(int volume) {
		// Clamps the volume to the range 0 to maxVolume, using the maxVolume cached by bindPlayer,
		// and sets the music stream with no flags.
		if (volume > maxVolume)
			volume = maxVolume;
		else if (volume < 0) {
			volume = 0;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	@Override
	public void onPlaybackReset() {

	}

	@Override
	public void onBrightnessReset(float brightness) {
	}

	/**
	 * Leaves fullscreen and hides the title, the control bar and the speed bar. Because the speed
	 * bar ends up INVISIBLE, the next tap in compact mode shows the controls again.
	 */
	public void restoreDefaultLayout() {
		playerControl.exitFullScreen();
		zoomButton.setBackgroundResource(R.drawable.screensize_zoomout_button);
		titleLayout.setVisibility(GONE);
		controlLayout.setVisibility(GONE);
		speedLayout.setVisibility(INVISIBLE);

	}

	public int getSeekBarMax() {
		return seekBar.getMax();
	}
	
	@Override
	public void setLocked(boolean nextLocked) {
		// The lock state is kept through PlayerSettings for the bound activity, not in this view.
		PlayerSettings.getInstance(activity).setLocked(nextLocked);
	}
	
	public void getUpdateTextViewWithTimeFormat() {
		// Seek bar values are treated as milliseconds here. The text shows current and total time
		// in two font colors through Html.fromHtml.
		String cur = formatTime(seekBar.getProgress());
		String total = formatTime(seekBar.getMax());
		currentTimeText.setText(Html.fromHtml("<font color=#ffffff>" + cur + "</font>/<font color=#ff999999>" + total + "</font>  "));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zoom_btn:
			// Both branches end at the two lines after the if, which hide the title and the
			// control bar.
			if (playerControl.isFullScreen()) {
				restoreDefaultLayout();
			} else {
				Log.i("tou--------", getClass().getSimpleName());
				playerControl.enterFullScreen();
				zoomButton.setBackgroundResource(R.drawable.screensize_zoomout_button);

				nextButton.setVisibility(VISIBLE);
				speedLayout.setVisibility(INVISIBLE);

				videoNameText.setText(playerControl.getVideoName());
			}
			titleLayout.setVisibility(GONE);
			controlLayout.setVisibility(INVISIBLE);
			break;
		case R.id.btn_speed_add:// 加速
			playerControl.speedUp();
			updateSpeedText();
			break;
		case R.id.btn_speed_sub:// 减速
			playerControl.speedDown();
			updateSpeedText();
			break;
		case R.id.img_back:
			// When the zoom button is visible, back leaves the full layout; otherwise it exits the
			// player.
			if (zoomButton.getVisibility() == View.VISIBLE) {
				restoreDefaultLayout();
			} else {
				playerControl.exit();
			}
			break;
		case R.id.img_set:
			// Hides the full controls before opening the popup, which gets this view as its
			// callback.
			setMaxMediaControlVisibility(View.GONE);
			SettingsPopup popup = new SettingsPopup(activity,getRootView(), this);
			popup.show();
			break;
		case R.id.mediacontroller_play_pause:
			// The button shows the next available action: the play icon after pausing and the
			// pause icon after starting.
			if (playerControl.isPlaying()) {
				playerControl.pause();
				playPauseButton.setBackgroundResource(R.drawable.mediacontroller_play_selector);
			} else {
				playerControl.start();
				playPauseButton.setBackgroundResource(R.drawable.mediacontroller_pause_selector);
			}
			break;
		case R.id.mediacontroller_next:
			playerControl.playNext();
			// Refreshes the title after playNext so it shows the name the player now reports.
			videoNameText.setText(playerControl.getVideoName());
			setMaxMediaControlVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

    /**
     * @param e
     * @return true if the event is consumed, else false //
     *         android.view.GestureDetector.OnGestureListener
     */
	@Override
	public boolean onDown(MotionEvent e) {
		Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onDown");
		// Takes a snapshot at finger down, and later scrolls change these copies instead of
		// rereading the player or system. Returning true makes the detector report DOWN as
		// consumed, so this view keeps getting MOVE and UP events.
		seekStartPosition = playerControl.getCurrentPosition();
		gestureActive = true;
		savedBrightness = activity.getWindow().getAttributes().screenBrightness;
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.i("cur===", savedBrightness + "");
		return true;
	}

	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onFling");
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onLongPress");
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for both user drags and setSeekBarSetCurrentPosition, so the time text stays
		// current; the seek itself waits for onStopTrackingTouch.
		getUpdateTextViewWithTimeFormat();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, float distanceY) {

		// 当前触摸到的屏幕水平坐标
		float touchPositionX = e1.getX();
		// 当前触摸到的屏幕垂直坐标
		final float touchPositionY = e1.getY();

		// 当前移动到y坐标位置
		int y2 = (int) e2.getY();

		// Ties go to seeking. Otherwise the right 2/5 of the view controls volume: with a width of
		// 1000, a start x above 600 picks volume.
		if (gestureActive) {
			// 横向滑动更改播放进度
			if (Math.abs(distanceX) >= Math.abs(distanceY)) {
				scrollTimeText.setVisibility(VISIBLE);
				systemSettingLayout.setVisibility(INVISIBLE);
				scrollMode = SCROLL_TIME;
			// 触摸位置为屏幕右侧时，根据y轴滑动方向来控制音量的大小
            } else if (touchPositionX > getWidth() * 3.0 / 5) {
                scrollTimeText.setVisibility(GONE);
                systemSettingLayout.setVisibility(VISIBLE);
                scrollMode = SCROLL_VOLUME;
			// 触摸位置为屏幕左侧时, 根据y轴滑动方向来控制屏幕亮度
            } else {
                scrollTimeText.setVisibility(GONE);
                systemSettingLayout.setVisibility(VISIBLE);
                //音量亮度调节
                scrollMode = SCROLL_BRIGHTNESS;
            }
            Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onScroll");
        }

        // 横向滑动播放时间
        if (scrollMode == SCROLL_TIME) {
            // distanceX is the previous x minus the current x, so a positive value means the
            // finger moved left, which rewinds 3 s. A negative value forwards 3 s. Moves under 1
            // dp change nothing.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (distanceX >= ActivityUtil.dpToPx(getContext(), 1.0f)) {
                    // Example: a position of 2000 ms would go negative, so it is set to 0.
                    if (seekStartPosition > 3 * 1000) {
                        seekStartPosition -= 3 * 1000;
                    } else {
                        seekStartPosition = 0;
                    }
                } else if (distanceX <= -ActivityUtil.dpToPx(getContext(), 1.0f)) {
                    // Forwarding stops one second before the end. With a duration of 100000,
                    // position 98000 is under 98400, so it becomes min(101000, 99000) = 99000;
                    // position 98500 jumps straight to 99000.
                    if (seekStartPosition < playerControl.getDuration() - 1600) {
                        seekStartPosition = Math.min(seekStartPosition + 3 * 1000, playerControl.getDuration() - 1 * 1000);
                    } else {
                        seekStartPosition = playerControl.getDuration() - 1 * 1000;
                    }
                }
                // Covers durations under one second, where duration minus 1000 is negative.
                if (seekStartPosition < 0) {
                    seekStartPosition = 0;
                }
                String msg = formatDuration(seekStartPosition) + " / " + formatDuration(playerControl.getDuration());
                Log.d("ZTJ", "IxleriaVideoView.onScroll() ===> " + msg + " <=== message");
                scrollTimeText.setText(msg);
            }

            // 纵向滑动设置音量
        } else if (scrollMode == SCROLL_VOLUME) {
            // A positive distanceY means the finger moved up, which raises the volume one step per
            // event of at least 2 dp. Moving down lowers it only while it is above zero.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY >= ActivityUtil.dpToPx(getContext(), 2.0f)) {
                    if (savedVolume < maxVolume) {
                        savedVolume += 1;
                    }
                    setVolume(savedVolume);
                } else if (distanceY <= -ActivityUtil.dpToPx(getContext(), 2.0f) && savedVolume > 0) {
                    savedVolume -= 1;
                    setVolume(savedVolume <= 0 ? 0 : savedVolume);
                }
                // Integer percentage: 7 out of 15 gives 700/15 = 46, shown as "46%".
                String msg = savedVolume * 100 / maxVolume + "%";
                systemSettingProgressText.setText(msg);
                systemSettingLayout.setBackgroundResource(R.drawable.video_volumn_bg);
            }

            // 纵向滑动设置亮度
        } else if (scrollMode == SCROLL_BRIGHTNESS) {
            // A negative snapshot is replaced by the window attribute, or by 0.5 if that is not
            // positive. After this update, later events in the same gesture skip the block.
            if (savedBrightness < 0) {
                savedBrightness = activity.getWindow().getAttributes().screenBrightness;
                if (savedBrightness <= 0.00f) {
                    savedBrightness = 0.50f;
                }
                if (savedBrightness < 0.01f) {
                    savedBrightness = 0.01f;
                }
            }

            // The offset is measured from the down point, not per event. Example: a base of 0.4
            // with the finger 300 px above its start in a 1000 px tall view gives 0.7, shown as
            // "70%".
            float addBrightness = savedBrightness + ((float) (touchPositionY - y2) / getHeight());
            Log.i("he-------", addBrightness + "");
            if (addBrightness > 1.0f) {
                addBrightness = 1.0f;
            } else if (addBrightness < 0.01f) {
                addBrightness = 0.01f;
            }
            setBrightness(addBrightness);
            systemSettingLayout.setBackgroundResource(R.drawable.video_brightness_bg);
            String msg = (int) (addBrightness * 100) + "%";
            Log.i("bir---------", msg);
            systemSettingProgressText.setText(msg);
        }
        // Cleared so the later events of this gesture keep the mode chosen above.
        gestureActive = false;

        return false;

    }

	@Override
	public void onShowPress(MotionEvent e) {
		Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onShowPress");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.i("ZTJ", getClass().getSimpleName() + " 执行的方法 -> onSingleTapUp");
		return true;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks only when the finger is released, not on every progress change while dragging.
		int progress = seekBar.getProgress();
		playerControl.seekTo(progress);
	
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// UP is handled here before the detector sees it, so seeking and toggling happen before
		// onSingleTapUp is called.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 更改播放进度
			if (scrollMode == SCROLL_TIME) {
				// Applies the position built up in onScroll, so the player seeks once per swipe.
				playerControl.seekTo(seekStartPosition);
				scrollTimeText.setVisibility(GONE);
			}

			// No scroll mode means the touch was a tap: it toggles the full controls in fullscreen
			// and the compact set otherwise.
			if ((scrollMode != SCROLL_BRIGHTNESS) && (scrollMode != SCROLL_TIME) && (scrollMode != SCROLL_VOLUME)) {
				if (playerControl.isFullScreen()) {
					Log.i("tou--------=", getClass().getSimpleName());
					toggleMaxControls();
				} else {
					toggleMinControls();
				}
			}

			// Reset so the next gesture counts as a tap until onScroll picks a mode.
			scrollMode = SCROLL_NON;

			if (systemSettingLayout.getVisibility() != View.INVISIBLE) {
				// 延迟隐藏音量和亮度图标
				getHandler().postDelayed(new HideControlsTask2(this), 200);
			}

		}
		// Every event, UP included, reaches the detector, and its result becomes this view's
		// result.
		return gestureDetector.onTouchEvent(event);
	}

	public void setBtnNextVisibly(int visibility) {
		nextButton.setVisibility(visibility);
	}

	/**
	 * Takes View visibility constants; callers in this class pass 0 (VISIBLE) and 8 (GONE).
	 */
	public void setMaxMediaControlVisibility(int visibility) {
		titleLayout.setVisibility(visibility);
		controlLayout.setVisibility(visibility);
		
        // Cancels any pending message 2 on every call, so toggleMaxControls sends a new one after
        // calling this.
        controlHandler.removeMessages(2);

		// 全屏时显示控制栏则显示状态栏, 否则隐藏状态栏
		if (playerControl.isFullScreen()) {
			if (visibility == VISIBLE) {
				clearFullScreenFlag();
			} else {
				addFullScreenFlag();
			}
		}
	}

	/**
	 * Compact mode changes the speed bar and the control bar but leaves the title as it is.
	 */
	public void setMinMediaControlVisibility(int visibility) {
		speedLayout.setVisibility(visibility);
        controlLayout.setVisibility(visibility);
	}

	public void setSeekBarSecondaryProgress(int p) {
		seekBar.setSecondaryProgress(p);
		Log.i("sek-----se", p + "");
	}

	public void setSeekBarSetCurrentPosition(int p) {
		seekBar.setProgress(p);
		Log.i("sek-----", p + "");
	}

	public void setSeekBarSetMax(int max) {
		seekBar.setMax(max);
	}

	public void setTitleLayoutVisibly(int visibility) {
		titleLayout.setVisibility(visibility);
	}

	public void setVideoName(String name) {
		videoNameText.setText(name);
	}
	
	
	/**
	 * Same clamp to the range 0 to maxVolume as setSystemVolume; onScroll calls it for each volume
	 * step.
	 */
	public void setVolume(int value) {
        if (value > maxVolume)
			value = maxVolume;
		else if (value < 0) {
			value = 0;
		}
		Log.d("ZTJ", "IxleriaVideoView.setVolume() ===> " + value + " <=== value");
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
	}

	public void setmSpeedLayoutVisibly(int visibility) {
		speedLayout.setVisibility(visibility);
	}

	public void setmZoomButtonVisibly(int visibility) {
		zoomButton.setVisibility(visibility);
	}

	/**
	 * Must be called before the view gets touches or clicks, since those paths use every field set
	 * here.
	 */
	public void bindPlayer(PlayerControl playerControl, Activity activity) {
		
		this.playerControl = playerControl;
		
		// The AudioManager comes from the player's activity, while brightness and the fullscreen
		// flag use the activity passed in here.
		audioManager = (AudioManager) this.playerControl.getActivity().getApplication().getSystemService(Context.AUDIO_SERVICE);

        //获取系统最大音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.activity = activity;
        // The detector uses this view as its listener, and onTouchEvent forwards every event to
        // it.
        gestureDetector = new GestureDetectorCompat(activity, this);
    }

}
