/*
 * Shows the teacher's video full screen over a native SDL surface, with a watermark, a like
 * counter, scrolling barrage messages and buttons to switch line or audio/video mode. onCreate
 * builds the views, moves SDL rendering into this activity's own container, registers
 * VideoFullReceiver for "action.videofullscreen" broadcasts and locks the screen orientation. The
 * broadcasts then drive updates: exit, barrage text, like count, the loading view and new video
 * sizes. onBackPressed is the single way out: it returns RESULT_OK and hands the SDL container
 * back to KooData. It also sets isBackMainActivity so that onStop does not call
 * ClientInvokeClassQuite.
 */
package com.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.media.VideoPlayer;
import com.ixleria.android.R;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.BaseClass.BasePlayBackClassParams;
import com.renlania.BaseClass.LocalUser;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.utils.WatermarkAnimator;

import java.util.LinkedList;
import java.util.Queue;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;

public class KooVideoFullSActivity extends Activity implements View.OnClickListener {

    private VideoPlayer videoTeacher;
    private ImageView ImgVideo;
    private KooData app;
    private RelativeLayout videoTopTool_layout;
    private ImageView topTools_changeVideo;
    private TextView userNameTextView;
    private TextView zan_num;
    private VideoFullReceiver videofullReceiver = null;
    /**
     * Non-null until the first onBackPressed, which sets it to null so later calls do nothing.
     */
    private Intent intentReturn = new Intent();
    /**
     * Set only by onBackPressed. onStop reads it to tell a normal return from leaving the activity
     * in any other way.
     */
    private boolean isBackMainActivity = false;
    private LinearLayout barrage_layout;
    /**
     * FIFO of the barrage views still on screen. It is set to null in onDestroy, so delayed
     * removals check for null.
     */
    private Queue<TextView> textViewQueue = null;

    private WatermarkAnimator watermarkAnimator = new WatermarkAnimator();
    private RelativeLayout shuiyinbk_layout;
    private RelativeLayout koologo_id;
    private SDLSurface sdlSurface;
    private LinearLayout sdlVideoPlayerId;
    private ImageView switchLineBtn;

    /**
     * Adds nothing to the base handler. It is only used to post the delayed barrage removals.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };
    private View shuiyinLayout;

    private View view_video_loading;
    private ImageView swtichAVBtn;
    private AlertDialog switchAVDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout_);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 让屏幕保持点亮状态
        barrage_layout = (LinearLayout) findViewById(R.id.vBarrage_layout);
        app = KooData.getInstance();

        Bundle extras = this.getIntent().getExtras();
        sdlSurface = new SDLSurface(getApplicationContext());
        // The native side draws into the surface held in this static field, so it must point at
        // the new surface before rendering resumes.
        SDLAdapterJni.mSurface = sdlSurface;
        sdlSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);

        sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
        sdlVideoPlayerId.addView(sdlSurface);

        ImgVideo = (ImageView) findViewById(R.id.ImgView_Video);
        videoTeacher = (VideoPlayer) findViewById(R.id.VideoPlayerId);
        videoTopTool_layout = (RelativeLayout) findViewById(R.id.topTools_Video);
        videoTopTool_layout.setVisibility(View.INVISIBLE);
        topTools_changeVideo = (ImageView) findViewById(R.id.topTools_changeVideo);
        topTools_changeVideo.setImageResource(R.drawable.tosmall);
        userNameTextView = (TextView) findViewById(R.id.userName_teacher);
        zan_num = (TextView) findViewById(R.id.zan_num);
        zan_num.setText(PlayerConfig.zanCount + "");
        ImgVideo.setVisibility(View.INVISIBLE);
        videoTeacher.setVisibility(View.VISIBLE);

        // loading显示控制
        view_video_loading = (View) findViewById(R.id.id_include_video);
        view_video_loading.setVisibility(View.INVISIBLE);
        shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbkVideo_layout);
        shuiyinLayout = this.getLayoutInflater().inflate(R.layout.shuiyin_layout_, null);
        shuiyinLayout.setAlpha(0);
        shuiyinbk_layout.addView(shuiyinLayout);

        // Reads the "visable" extra, so an intent without extras would fail here.
        setLoadingVisable(extras.getBoolean("visable"));
        textViewQueue = new LinkedList<TextView>();
        videoTeacher.setOnClickListener(this);
        videoTopTool_layout.setOnClickListener(this);
        topTools_changeVideo.setOnClickListener(this);
        switchLineBtn = (ImageView) findViewById(R.id.switchLine_btn);
        switchLineBtn.setOnClickListener(this);
        swtichAVBtn = (ImageView) findViewById(R.id.switchAV_btn);
        swtichAVBtn.setOnClickListener(this);
        koologo_id = (RelativeLayout) findViewById(R.id.koologo_id);
        if (!"koo".equals(PlayerConfig.brand)) {
            koologo_id.setVisibility(View.INVISIBLE);
        }
        videofullReceiver = new VideoFullReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.videofullscreen");
        this.registerReceiver(videofullReceiver, filter);

        // Sends the native player's output to this activity's VideoPlayer view.
        app.getAvJni().switchPlayer(videoTeacher);

        videoTeacher.playing = false;
        // 判断是否是竖屏，如果是，则横屏
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Taller than wide means portrait, so the true argument asks UIUtils to lock the screen so
        // the video is shown landscape.
        if (dm.widthPixels < dm.heightPixels) {
            UIUtils.lockOrientation(this, true);
        } else {
            UIUtils.lockOrientation(this, false);
        }
        String userName = extras.getString("UserName");
        userNameTextView.setText(KooData.getString(this, R.string.mainteacher) + ":" + ToolsUtils.truncateWithEllipsis(userName, 0, 12));

        reflashLayout();

        // Pauses native rendering and empties the container KooData currently holds. That is the
        // container a previous onBackPressed returned. Rendering resumes after reconnectDelay,
        // drawing into the new surface.
        SDLAdapterJni.handlePause();
        app.getSdlVideoPlayerId().removeAllViews();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SDLAdapterJni.handleResume();
            }

        }, BasePlayBackClassParams.reconnectDelay);
        // Sizes the surface from the last video size the native layer reported. A size of 4 by 3
        // or less closes the activity at once.
        setVideWH(SDLAdapterJni.videoWidth, SDLAdapterJni.videoHeight);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        LocalUser me = app.getService().GetLocalUser();
        String name = null;
        String sn = null;
        if (me != null) {
            name = me.getName();
            sn = me.getWebId();
        }
        // The watermark is laid out from the screen size and the local user's name and web id.
        // Both are null when there is no local user.
        watermarkAnimator.show(shuiyinLayout, KooVideoFullSActivity.this, size, name, sn);
        if (PlayerConfig.animateOnStart) {
            watermarkAnimator.animateFromOrigin();
        }
    }

    /**
     * Scales the surface to fill the screen on one axis and keep the video's aspect ratio on the
     * other. A video of width at most 4 and height at most 3 is taken as no video and leaves full
     * screen.
     */
    private void setVideWH(int videoWidth, int videoHeight) {
        if (videoWidth <= 4 && videoHeight <= 3) {
            onBackPressed();
        } else {
            int nw = sdlSurface.getWidth();
            int nh = sdlSurface.getHeight();
            ViewGroup.LayoutParams para = sdlSurface.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // The screen's own pixel size replaces the surface's current size, so the result does
            // not depend on the old layout.
            int heightPx = dm.heightPixels;
            int widthPx = dm.widthPixels;
            nw = widthPx;
            nh = heightPx;
            double videoAlpha = videoHeight * 1.0d / (videoWidth * 1.0d);
            double dpAlpha = nh * 1.0d / (nw * 1.0d);

            // Fit the surface to the screen while keeping the video's aspect ratio
            if (dpAlpha > videoAlpha) {
                para.width = nw;
                para.height = (int) (nw * videoAlpha);
                sdlSurface.setLayoutParams(para);
            } else {
                para.height = nh;
                double avr = 1d / videoAlpha;
                para.width = (int) (nh * avr);
                sdlSurface.setLayoutParams(para);
            }
        }
    }

    private void reflashLayout() {
        topTools_changeVideo.setImageResource(R.drawable.tosmall);
    }

    /**
     * Leaves full screen once. It returns RESULT_OK, and it stores this activity's SDL container
     * in KooData so that code there can move rendering back. It also releases the watermark
     * animator before finishing.
     */
    @Override
    public void onBackPressed() {
        if (intentReturn != null) {
            isBackMainActivity = true;
            setResult(Activity.RESULT_OK, intentReturn);
            intentReturn = null;
            app.setSdlVideoPlayerId(sdlVideoPlayerId);
            if (watermarkAnimator != null) {
                watermarkAnimator.release();
            }
            finish();
        }
    }

    /**
     * Handles the "action.videofullscreen" broadcasts registered in onCreate, choosing the action
     * by the "sType" extra. Broadcasts without extras are ignored.
     */
    public class VideoFullReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extra = intent.getExtras();

            if (extra != null) {
                String sType = extra.getString("sType");
                if (sType.equals("exit")) {
                    onBackPressed();
                } else if (sType.equals("Barrage")) {
                    String msg = extra.getString("msg");
                    int btype = extra.getInt("btype");
                    addBarrageMsg(msg, btype);
                } else if (sType.equals("SendGift")) {
                    // Gift messages are ignored in full screen
                } else if (sType.equals("zan_num")) {
                    zan_num.setText(extra.getString("zan_num"));
                } else if ("loadingVisableChange".equals(sType)) {
                    boolean visable = extra.getBoolean("visable");
                    setLoadingVisable(visable);
                } else if ("changeVideoWH".equals(sType)) {
                    int sw = extra.getInt("w");
                    int sh = extra.getInt("h");
                    setVideWH(sw, sh);
                } else if ("switchavok".equals(sType)) {
                	// videoMode chooses the icon shown after a successful audio/video switch.
                	if (PlayerConfig.videoMode) {
						swtichAVBtn.setImageResource(R.drawable.audioicon);
					} else {
						swtichAVBtn.setImageResource(R.drawable.videoicon);
					}
                }
            }

        }
    }

    /**
     * Adds one coloured line to the barrage layout and scrolls it from the right edge to the left
     * over 8 seconds. Type 0 is green and any other type is blue. Nothing happens when barrage is
     * turned off.
     */
    public void addBarrageMsg(String txt, int barragetype) {
        if (barrage_layout != null && PlayerConfig.barrageEnabled) {
            final TextView tvMsg = new TextView(this);
            tvMsg.setText(txt);
            if (barragetype == 0)
                tvMsg.setTextColor(0xff00ff00);
            else
                tvMsg.setTextColor(0xff0000ff);
            barrage_layout.addView(tvMsg);
            textViewQueue.offer(tvMsg);

            AnimationSet animationSet = new AnimationSet(true);
            int barrageTop = getBarrageTop();
            TranslateAnimation translateAnimation = new TranslateAnimation(barrage_layout.getWidth(), -barrage_layout.getWidth(), barrageTop, barrageTop);
            translateAnimation.setDuration(8 * 1000);
            animationSet.addAnimation(translateAnimation);
            tvMsg.startAnimation(animationSet);
            // Each message removes the oldest queued view after 8 seconds. All messages run for
            // the same time, so the oldest view is always the one that has finished scrolling.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    TextView view = textViewQueue != null ? textViewQueue.poll() : null;
                    if (view != null) {
                        barrage_layout.removeView(view);
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }, 8 * 1000);
        }
    }

    /**
     * Vertical offset of the next barrage line in dp. It starts at 20, and getBarrageTop moves it
     * before each use.
     */
    private int curBarrageTop = 20;

    private int getBarrageTop() {
        int topMax = UIUtils.pxToDp(this, barrage_layout.getHeight());
        if (curBarrageTop >= topMax - 30) {
            curBarrageTop = 5;
        } else {
            curBarrageTop += 15;
        }
        return UIUtils.dpToPx(this, curBarrageTop);
    }

    /**
     * Leaving this activity other than through onBackPressed, for example by pressing home, tells
     * the service to quit the class.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isBackMainActivity) {
            app.getService().ClientInvokeClassQuite();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. The queue is cleared so that pending barrage
        // removals skip their work.
        unregisterReceiver(videofullReceiver);
        textViewQueue = null;
    }

    private void setLoadingVisable(boolean isVisable) {
        if (isVisable) {
            view_video_loading.setVisibility(View.VISIBLE);
        } else {
            view_video_loading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.topTools_changeVideo) {
            onBackPressed();
        } else if (id == R.id.switchLine_btn) {
            UIUtils.showSwitchLineDialog(this);
        } else if (id == R.id.switchAV_btn) {
            switchAVFunc();
        } else if (id == R.id.switchav_ok_btn) {
            switchAVDialog.dismiss();
            UIUtils.switchMediaMode(this);
        } else if (id == R.id.switchav_cancel_btn) {
            switchAVDialog.dismiss();
        } else {
            // A repeated tap within 300 ms leaves full screen, a single tap toggles the tool bar
            if (UIUtils.throttleByKey("KooVideoFullSActivityVideo", 300, true)) {
                if (!PlayerConfig.stayOpen) {
                    ToolsUtils.setBusyForHalfSecond();
                    onBackPressed();
                }
            } else {
                if (videoTopTool_layout.getVisibility() == View.VISIBLE) {
                    videoTopTool_layout.setVisibility(View.INVISIBLE);
                    switchLineBtn.setVisibility(View.INVISIBLE);
                } else {
                    videoTopTool_layout.setVisibility(View.VISIBLE);
                    switchLineBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    
    /**
     * Switches the media mode at once when switchAVDirect is set. Otherwise it asks first in a
     * dialog whose ok and cancel buttons are handled by onClick. The dialog text depends on the
     * current videoMode.
     */
    private void switchAVFunc() {
    	if (PlayerConfig.switchAVDirect) {
			UIUtils.switchMediaMode(this);
		} else {
			switchAVDialog = new AlertDialog.Builder(this,
					R.style.logindialog).create();
			VdsAgent.showDialog(switchAVDialog);
			Window window = switchAVDialog.getWindow();
			window.setContentView(R.layout.alert_switchav_layout_);

			TextView setOk = (TextView) window
					.findViewById(R.id.switchav_ok_btn);
			TextView setCancel = (TextView) window
					.findViewById(R.id.switchav_cancel_btn);
			TextView tvSerachNotice = (TextView) window.findViewById(R.id.switchav_tv);
			setCancel.setOnClickListener(this);
			setOk.setOnClickListener(this);
			
			if (PlayerConfig.videoMode) {
				tvSerachNotice.setText(KooData.getString(this, R.string.switchvideodialog));
			} else {
				tvSerachNotice.setText(KooData.getString(this, R.string.switchaudiodialog));
			}
		}
	}

}
