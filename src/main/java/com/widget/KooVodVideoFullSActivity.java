/*
 * Runs a full-screen playback screen that takes over the SDL video surface, clearing the container
 * last stored in app, and restores the seek bar, time labels, buffer level and loading state from
 * the launch extras. It registers a receiver for "action.videofullscreen" broadcasts, through
 * which other components push seek updates, video size changes, loading state and exit requests,
 * keyed by an "sType" extra. Button presses, taps and seek-bar drags become calls on
 * app.getVodService() and writes to the static PlayerConfig.isPlaying flag, which other code
 * shares and which is read back here to choose icons. Leaving goes through onBackPressed, which
 * returns RESULT_OK, hands this screen's video container to app for the next owner and finishes.
 * The tempVodPlayStatus flag links back-exit, onStop, onResume and the refresh broadcasts so that
 * playback is paused and restarted at the right moments.
 */
package com.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.media.VideoPlayer;
import com.renlania.BaseClass.BasePlayBackClassParams;
import com.renlania.BaseClass.PlayerConfig;
import com.utils.Logger;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.utils.WatermarkAnimator;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;
import org.libsdl.app.SurfaceMediaPlayFactory;

public class KooVodVideoFullSActivity extends Activity
        implements
            View.OnClickListener {

    /**
     * Control bar that holds the step and play buttons, both time labels, the seek bar and
     * id_forbid_bg; it is registered for clicks, but its own clicks fall into an empty branch.
     */
    private RelativeLayout layVideoCtrl;
    private Button leftBtn, rightBtn, playBtn;
    private TextView labStartTime, labEndTime;
    private SeekBar SeekBarId;
    /**
     * Upper end of the seek bar, taken from the "seekMax" extra; the near-end checks (5 or 60
     * units) compare against this value and not against SeekBarId.getMax().
     */
    private int seekMax;
    /**
     * Created anew in each onCreate and published through the static SDLAdapterJni.mSurface before
     * it is attached to sdlVideoPlayerId.
     */
    private SDLSurface sdlSurface;
    private LinearLayout sdlVideoPlayerId;
    private VideoPlayer videoTeacher;
    private ImageView ImgVideo;
    private ImageView topTools_changeVideo;

    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts reach this screen only
     * between those two calls.
     */
    private VodVideoFullReceiver videofullReceiver;

    /**
     * Result returned to the caller; onBackPressed sets it to null, so any later back press,
     * "exit" broadcast or exit tap does nothing.
     */
    private Intent intentReturn = new Intent();

    /**
     * Set to true on back-exit so onStop skips its pause, set in onStop to whether playback was
     * running so onResume can restart it, and cleared only by refreashSDLVideo.
     */
    private boolean tempVodPlayStatus = false;

    private WatermarkAnimator animatorUtils = new WatermarkAnimator();

    private RelativeLayout id_forbid_bg;
    private ImageView switchAVButton, switchLineIV;
    /**
     * Used only for the delayed nativeResume in refreashSDLVideo; the other delays post through
     * fresh Handler objects created on the UI thread.
     */
    private Handler handler=new Handler();
    private View shuiyinLayout;
    private RelativeLayout shuiyinbk_layout;

    private RelativeLayout koologo_id;

    private View view_video_loading;
    /**
     * True while the loading view shows and for about one second after it hides; while true, taps
     * that would leave full screen are ignored.
     */
    private boolean isLoadingVideo = false;

    private KooData app;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vodvideo_layout_);

        // Keeps the display awake for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

         app = KooData.getInstance();

        sdlSurface = new SDLSurface(getApplicationContext());
        SDLAdapterJni.mSurface=sdlSurface;
        // The new surface receives accelerometer input as well as frames.
        sdlSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);

        ImgVideo = (ImageView) findViewById(R.id.ImgView_Video);
        ImgVideo.setImageResource(R.drawable.audioonly);

        videoTeacher = (VideoPlayer) findViewById(R.id.VideoPlayerId);

        topTools_changeVideo = (ImageView) findViewById(R.id.topTools_full_changeVideo);

        // Starts in video mode; the audio-only image appears only when setVideWH later receives a
        // zero width or height.
        ImgVideo.setVisibility(View.INVISIBLE);
        videoTeacher.setVisibility(View.VISIBLE);
        topTools_changeVideo.setVisibility(View.VISIBLE);

        layVideoCtrl = (RelativeLayout)findViewById(R.id.layVideoVodCtrl);
        layVideoCtrl.setBackgroundColor(0x997F7F7F);
        leftBtn = (Button) layVideoCtrl.findViewById(R.id.left_btn);
        playBtn = (Button) layVideoCtrl.findViewById(R.id.play_btn);
        rightBtn = (Button) layVideoCtrl.findViewById(R.id.right_btn);
        labStartTime =  (TextView)layVideoCtrl.findViewById(R.id.labStartTime);
        labEndTime =  (TextView)layVideoCtrl.findViewById(R.id.labEndTime);
        SeekBarId = (SeekBar)layVideoCtrl.findViewById(R.id.barSeekCtrl);
        SeekBarId.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());

        sdlVideoPlayerId=(LinearLayout)findViewById(R.id.SDLVideoPlayerId);

        // The native player is paused before its surface moves; for playerType 2 it is resumed
        // below after resumeDelay.
        if(PlayerConfig.isPlaying){
            SDLAdapterJni.handlePause();
        }
        // Empties whichever container the last onBackPressed stored, before the new surface is
        // added here.
        if(app.getSdlVideoPlayerId()!=null){
            app.getSdlVideoPlayerId().removeAllViews();
        }
        sdlVideoPlayerId.addView(sdlSurface);

        id_forbid_bg=(RelativeLayout)layVideoCtrl.findViewById(R.id.id_forbid_bg);
        id_forbid_bg.setVisibility(View.GONE);

        view_video_loading = (View) findViewById(R.id.id_include_video);
        view_video_loading.setVisibility(View.INVISIBLE);


        //水印
        shuiyinbk_layout = (RelativeLayout)findViewById(R.id.shuiyinbkVideo_layout);
        // The overlay is inflated with no parent and starts fully transparent before it is added
        // to its frame and passed to animatorUtils.show.
        shuiyinLayout = getLayoutInflater().inflate(R.layout.shuiyin_layout_,null);

        shuiyinLayout.setAlpha(0f);

        shuiyinbk_layout.addView(shuiyinLayout);

        layVideoCtrl.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        videoTeacher.setOnClickListener(this);
        topTools_changeVideo.setOnClickListener(this);
        ImgVideo.setOnClickListener(this);

        switchLineIV = (ImageView) findViewById(R.id.switchLinefullVideoVod_btn);
        switchLineIV.setOnClickListener(this);

        // Both switch buttons are hidden in class mode two or AK mode one; onClick repeats the
        // same check when it shows the controls again.
        if(ToolsUtils.isClassModeTwo() || ToolsUtils.isAkModeOne()){
            switchLineIV.setVisibility(View.INVISIBLE);
        }else{
            switchLineIV.setVisibility(View.VISIBLE);
        }

        switchAVButton = (ImageView) findViewById(R.id.switchAVfullVideoVod_btn);
        switchAVButton.setOnClickListener(this);

        if (ToolsUtils.isClassModeTwo() || ToolsUtils.isAkModeOne()){
            switchAVButton.setVisibility(View.INVISIBLE);
        }else{
            switchAVButton.setVisibility(View.VISIBLE);
        }

        // The icon reflects the audio or video mode that is current when the screen opens.
        if (BasePlayBackClassParams.isAudioMode) {
            switchAVButton.setImageResource(R.drawable.audioicon);
        } else {
            switchAVButton.setImageResource(R.drawable.videoicon);
        }


        koologo_id = (RelativeLayout)findViewById(R.id.koologo_id);
        setLogoVisable(View.INVISIBLE);


        videofullReceiver = new VodVideoFullReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.videofullscreen");
        // The receiver dispatches on the "sType" extra of each matching broadcast.
        registerReceiver(videofullReceiver, filter);

        // Routes the AV output to this screen's VideoPlayer; the "setVideo" broadcast repeats this
        // same rebinding.
        if(app.getAvJni()!=null){
            app.getAvJni().switchPlayer(videoTeacher);
        }
        videoTeacher.playing = false;

        // Locks to whichever orientation the screen has now: 1080x1920 passes true (width <
        // height), 1920x1080 passes false.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        if (width < height) {
            UIUtils.lockOrientation(KooVodVideoFullSActivity.this, true);
        } else {
            UIUtils.lockOrientation(KooVodVideoFullSActivity.this, false);
        }

        topTools_changeVideo.setImageResource(R.drawable.tosmall);

        // Expected extras: startTime, endTime, seekMax, visable, curSeek and cacheprogress; an
        // absent int reads as 0 and an absent boolean as false.
        Bundle curBud = getIntent().getExtras();
        String startTime = curBud.getString("startTime");
        String endTime = curBud.getString("endTime");
        seekMax = curBud.getInt("seekMax");
        labStartTime.setText(startTime);
        labEndTime.setText(endTime);
        // The max is set before setProgress, because SeekBar clamps progress to its max, which
        // defaults to 100.
        SeekBarId.setMax(seekMax);

        setLoadingVisable(curBud.getBoolean("visable"));

        int curSeek = curBud.getInt("curSeek");
        SeekBarId.setProgress(curSeek);

        int bufprogress = curBud.getInt("cacheprogress");
        SeekBarId.setSecondaryProgress(bufprogress);

        // The play button shows the pause drawable while playback is running and the play drawable
        // otherwise.
        if (PlayerConfig.isPlaying) {
            playBtn.setBackgroundResource(R.drawable.pause_btn);
        } else {
            playBtn.setBackgroundResource(R.drawable.play_btn);
        }

        // Only playerType 2 uses the native surface: the isPlaying check runs when the delayed
        // task fires, not now, and the surface is sized from the native video's reported width and
        // height.
        if(PlayerConfig.playerType==2){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PlayerConfig.isPlaying) {
                        SDLAdapterJni.handleResume();
                    }
                }
            }, BasePlayBackClassParams.resumeDelay);
            setVideWH(SDLAdapterJni.videoWidth,SDLAdapterJni.videoHeight);
        }
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        // The watermark is shown only when both the service and its local user exist; it gets the
        // display size and that user's name and id.
        if(app.getVodService()!=null && app.getVodService().GetLocalUser()!=null){
            animatorUtils.show(shuiyinLayout,this, outSize,app.getVodService().GetLocalUser().getUserName(),app.getVodService().GetLocalUser().getUserId());
        }
        if(PlayerConfig.watermarkAnimate){
            animatorUtils.animateFromOrigin();
        }

    }

    /**
     * Resizes sdlSurface to fill the screen on one axis while keeping the h/w ratio, then shows
     * either the video views or the audio-only image. Example: a 1920x1080 screen (ratio 0.5625)
     * with 640x480 video (ratio 0.75) takes the else branch, giving height 1080 and width
     * (int)(1080/0.75) = 1440; 1280x720 video on a 1080x1920 screen takes the first branch, giving
     * width 1080 and height (int)(1080*0.5625) = 607.
     */
    private void setVideWH(int w,int h) {

        Logger.logInfo(""+sdlSurface.getWidth());
        int v_W         = sdlSurface.getWidth();
        int v_H         = sdlSurface.getHeight();

        ViewGroup.LayoutParams lp=sdlSurface.getLayoutParams();

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels ; // 屏幕宽度（像素）
        int screenHight = metric.heightPixels ; // 屏幕高度（像素）

        // With h = 0 the ratio is 0 and the height becomes 0; with w = 0 it is Infinity or NaN,
        // and either one leads to width 0. Both cases are then hidden by the zero-size check
        // below.
        double sourceRatio = h*1.0/(w*1.0);
        double screenRatio = screenHight*1.0/(screenWidth*1.0);

        // fit the surface to the screen while keeping the video's aspect ratio
        if(screenRatio>sourceRatio){
            lp.width                = screenWidth;
            lp.height               = (int) (screenWidth*sourceRatio);
            sdlSurface.setLayoutParams(lp);

        }else{
            lp.height                = screenHight;
            lp.width               = (int) (screenHight*(1/sourceRatio));
            sdlSurface.setLayoutParams(lp);
        }

        // A zero dimension is treated as audio-only playback; the logo follows the container's
        // resulting visibility in both branches.
        if(w==0 || h==0){
            videoTeacher.setVisibility(View.INVISIBLE);
            sdlVideoPlayerId.setVisibility(View.INVISIBLE);
            setLogoVisable(sdlVideoPlayerId.getVisibility());
            ImgVideo.setVisibility(View.VISIBLE);
        }else{
            videoTeacher.setVisibility(View.VISIBLE);
            sdlVideoPlayerId.setVisibility(View.VISIBLE);
            setLogoVisable(sdlVideoPlayerId.getVisibility());
            ImgVideo.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The only exit path, guarded by intentReturn so that its body runs at most once; it is used
     * by the exit button, the video tap and the "exit" broadcast.
     */
    @Override
    public void onBackPressed() {
        if (intentReturn != null) {
            // Set before finish so that the onStop which follows skips its pause block.
            tempVodPlayStatus = true;
            setResult(Activity.RESULT_OK, intentReturn);
            intentReturn = null;
            // Stored so that the next screen's onCreate can remove this screen's surface from the
            // container.
            app.setSdlVideoPlayerId(sdlVideoPlayerId);
            if (animatorUtils != null) {
                animatorUtils.release();
            }
            finish();
        }
    }

    /**
     * Inner receiver, so it reads and writes the activity's views and flags directly; each branch
     * handles one "sType" value, and unknown values are ignored.
     */
    public class VodVideoFullReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle sBundle = intent.getExtras();
            if (sBundle != null) {
                String sType = sBundle.getString("sType");
                // Goes through onBackPressed, so a repeated "exit" has no effect.
                if (sType.equals("exit")) {
                    onBackPressed();
                } else if (sType.equals("updateSeek")) {
                    String end = sBundle.getString("end");
                    labEndTime.setText(end);
                    String time = sBundle.getString("time");
                    labStartTime.setText(time);
                    int progress = sBundle.getInt("progress");
                    // Setting progress fires onProgressChanged, which can switch to paused when
                    // the value lands within 5 of seekMax.
                    SeekBarId.setProgress(progress);
                } else if ("setVideo".equals(sType)){
                    if(app.getAvJni()!=null){
                        app.getAvJni().switchPlayer(videoTeacher);
                    }
                    videoTeacher.playing = false;
                } else if ("PlayBackOver".equals(sType)){
                    // Playback end shows the audio image and brings the controls and the exit
                    // toggle back.
                    sdlVideoPlayerId.setVisibility(View.INVISIBLE);
                    ImgVideo.setVisibility(View.VISIBLE);
                    layVideoCtrl.setVisibility(View.VISIBLE);
                    topTools_changeVideo.setVisibility(View.VISIBLE);

                } else if("changeVideoWH".equals(sType)){

                    int w = sBundle.getInt("w");
                    int h = sBundle.getInt("h");
                    setVideWH(w,h);

                } else if("loadingVisableChange".equals(sType)){
                    boolean visable = sBundle.getBoolean("visable");
                    setLoadingVisable(visable);

                } else if("refreashSDLVideo".equals(sType)){
                    // "refreashSDLVideo" forces a surface refresh, while "ResumePlayMedia"
                    // refreshes only if the surface has left this container or tempVodPlayStatus
                    // is set.
                    refreashSDLVideo(true);

                } else if("ResumePlayMedia".equals(sType)){
                    refreashSDLVideo(false);
                }else if("RtmptNotifyStartSwitchLine".equals(sType)){
                   // Shows the click-blocking layer; the next setLoadingVisable(false) hides it
                   // again.
                   id_forbid_bg.setVisibility(View.VISIBLE);
                }else if("cacheprogress".equals(sType)){
                    int progress = sBundle.getInt("progress");
                    // The secondary progress shows the buffered position.
                    SeekBarId.setSecondaryProgress(progress);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(videofullReceiver);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.topTools_full_changeVideo) {
            // Exit is refused while loading, including the one-second grace period after loading
            // ends.
            if(!isLoading()){
                onBackPressed();
            }
        } else if (id == R.id.left_btn) {
            // Steps back 60 units, floored at 0: 200 gives 140, and 60 or 45 gives 0. It then
            // seeks and marks playback running whatever the prior state.
            int progress = 0;
            if (SeekBarId.getProgress() > 60) {
                progress = SeekBarId.getProgress() - 60;
            }
            SeekBarId.setProgress(progress);
            if(app.getVodService()!=null){
                app.getVodService().SeekPlay(progress);
            }
            PlayerConfig.isPlaying = true;
            playBtn.setBackgroundResource(R.drawable.pause_btn);
        } else if (id == R.id.play_btn) {
            // A pause takes effect at once; a resume happens only when at least 5 units remain, so
            // with seekMax 1000 a press at 996 does nothing.
            if (PlayerConfig.isPlaying) {
                PlayerConfig.isPlaying = !PlayerConfig.isPlaying;
                playBtn.setBackgroundResource(R.drawable.play_btn);
                if (app.getVodService() != null) {
                    app.getVodService().pauseBackPlay();
                }
            } else {
                if (seekMax - SeekBarId.getProgress() >= 5) {
                    PlayerConfig.isPlaying = !PlayerConfig.isPlaying;
                    playBtn.setBackgroundResource(R.drawable.pause_btn);
                    if (app.getVodService() != null) {
                        app.getVodService().SeekPlay(SeekBarId.getProgress());
                        // Only class mode two shows the loading overlay while the seek resumes.
                        if (ToolsUtils.isClassModeTwo()) {
                            setLoadingVisable(true);
                        }
                    }

                }
            }

        } else if (id == R.id.right_btn) {
            // Steps forward 60 units, capped at the bar's max: with max 1000, 900 gives 960 and
            // 950 gives 1000.
            int progress = 0;
            if (SeekBarId.getProgress() + 60 < SeekBarId.getMax()) {
                progress = SeekBarId.getProgress() + 60;
            } else {
                progress = SeekBarId.getMax();
            }
            SeekBarId.setProgress(progress);
            if(app.getVodService()!=null){
                app.getVodService().SeekPlay(progress);
            }
            PlayerConfig.isPlaying = true;
            playBtn.setBackgroundResource(R.drawable.pause_btn);
        } else if (id == R.id.switchLinefullVideoVod_btn) {
            UIUtils.showLoginLineDialog(this);
        }else if(id == R.id.layVideoVodCtrl){
            // clicks on the control bar itself are ignored
        } else if (id == R.id.switchAVfullVideoVod_btn) {
            // The loading overlay goes up before the mode toggles; the icon and toast below read
            // isAudioMode after toggleStreamMode has run.
            setLoadingVisable(true);
            UIUtils.toggleStreamMode(this);

            // Within 5 units of the end, auto-play is cleared before the position is re-sought.
            if (seekMax - SeekBarId.getProgress() <= 5) {
                BasePlayBackClassParams.autoPlay = false;
            }
            if (app.getVodService() != null) {
                app.getVodService().SeekPlay(SeekBarId.getProgress());

                playBtn.setBackgroundResource(R.drawable.pause_btn);
                PlayerConfig.isPlaying = true;
                if (BasePlayBackClassParams.isAudioMode) {
                    switchAVButton.setImageResource(R.drawable.audioicon);
                    String tip=KooData.getString(this,R.string.switchaudiook);
                    UIUtils.showToast(this,tip,Toast.LENGTH_LONG);
                } else {
                    switchAVButton.setImageResource(R.drawable.videoicon);
                    String tip=KooData.getString(this,R.string.switchvideook);
                    UIUtils.showToast(this,tip,Toast.LENGTH_LONG);
                }

            }
        } else {
            // when the throttle check passes, leave full screen; otherwise toggle the controls
            if(UIUtils.removeThrottle("KooVodVideoFullSActivityVideo",300,true)){
                // Besides loading, PlayerConfig.backLocked also blocks the exit;
                // setBusyForHalfSecond runs just before leaving.
                if (!isLoading() && !PlayerConfig.backLocked) {
                    ToolsUtils.setBusyForHalfSecond();
                    onBackPressed();
                }
            } else if (layVideoCtrl.getVisibility() == View.VISIBLE) {

                // Hiding the controls removes both switch buttons too; showing them brings the bar
                // and toggle to the front so they draw above the video.
                layVideoCtrl.setVisibility(View.GONE);
                topTools_changeVideo.setVisibility(View.GONE);
                switchLineIV.setVisibility(View.GONE);
                switchAVButton.setVisibility(View.GONE);

            } else {
                layVideoCtrl.setVisibility(View.VISIBLE);
                topTools_changeVideo.setVisibility(View.VISIBLE);
                if(!ToolsUtils.isClassModeTwo() && !ToolsUtils.isAkModeOne()){
                    switchLineIV.setVisibility(View.VISIBLE);
                }
                if(!ToolsUtils.isClassModeTwo() && !ToolsUtils.isAkModeOne()){
                    switchAVButton.setVisibility(View.VISIBLE);
                }else{
                    switchAVButton.setVisibility(View.INVISIBLE);
                }
                layVideoCtrl.bringToFront();
                topTools_changeVideo.bringToFront();
            }
        }

    }

    /**
     * The loading view and the click-blocking layer change together. isLoadingVideo turns true at
     * once on show but false only 1000 ms after a hide: a hide at 0 ms followed by a show at 500
     * ms leaves it true.
     */
    private void setLoadingVisable(boolean visable) {

        if (visable) {
            view_video_loading.setVisibility(View.VISIBLE);
            id_forbid_bg.setVisibility(View.VISIBLE);

            isLoadingVideo = true;
        } else {
            view_video_loading.setVisibility(View.INVISIBLE);
            id_forbid_bg.setVisibility(View.GONE);

            // keep blocking clicks for a short while after loading ends
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Visibility is checked when the task runs, so a show during the delay keeps
                    // the flag set.
                    if (view_video_loading.getVisibility() != View.VISIBLE) {
                        isLoadingVideo = false;
                    }
                }
            },1000);

        }
    }

    /**
     * For any appFlavor other than "koo" the logo stays invisible; for "koo" it takes the given
     * value, which callers pass from sdlVideoPlayerId.
     */
    private void setLogoVisable(int visable) {

        if(!"koo".equals(PlayerConfig.appFlavor)){
            koologo_id.setVisibility(View.INVISIBLE);
        }else{
            koologo_id.setVisibility(visable);
        }

    }

    private boolean isLoading() {
        return isLoadingVideo;
    }


    /**
     * Unless a back-exit already set the flag, records whether playback was running and, if it
     * was, pauses the service and shows the play icon. PlayerConfig.isPlaying itself stays true,
     * and since onResume does not clear the flag, later stops skip this block until
     * refreashSDLVideo runs.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!tempVodPlayStatus) {
            tempVodPlayStatus = PlayerConfig.isPlaying;
            if (PlayerConfig.isPlaying) {
                playBtn.setBackgroundResource(R.drawable.play_btn);
                if (app.getVodService() != null) {
                    app.getVodService().pauseBackPlay();
                }

            }
        }

    }

    /**
     * Also runs right after onCreate, when the flag is false and nothing happens; after a paused
     * stop it re-seeks to the current position and marks playback running only if at least 1 unit
     * remains.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tempVodPlayStatus) {
            if (app.getVodService() != null) {
                app.getVodService().SeekPlay(SeekBarId.getProgress());
            }
            if (seekMax - SeekBarId.getProgress() >= 1) {
                playBtn.setBackgroundResource(R.drawable.pause_btn);
                PlayerConfig.isPlaying = true;
            }
        }

    }

    /**
     * A pending tempVodPlayStatus forces the refresh and is consumed. A refresh happens when the
     * surface is no longer parented by this container or when it is forced, but only playerType 2
     * pauses the native player and calls nativeResume after resumeDelay; other player types just
     * clear the flag.
     */
    private void refreashSDLVideo(Boolean same) {
        if (tempVodPlayStatus) {
            same = true;
            tempVodPlayStatus = false;
        }

        if(sdlSurface.getParent() != sdlVideoPlayerId  || same){
            tempVodPlayStatus = false;
            if(PlayerConfig.playerType==2 ){
                SDLAdapterJni.handlePause();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SDLAdapterJni.nativeResume();
                    }
                },BasePlayBackClassParams.resumeDelay);

            }
        }
    }

    /**
     * 实现类，响应SeekBar事件
     */
    private class OnSeekBarChangeListenerImp
            implements
                SeekBar.OnSeekBarChangeListener {

        /**
         * Fires on every change, including setProgress calls from buttons and broadcasts. With
         * seekMax 1000, progress 30 disables the left button, 960 disables the right (40 < 60),
         * and 997 forces the paused state.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            if (progress < 60) {
                leftBtn.setEnabled(false);
                leftBtn.setBackgroundResource(R.drawable.left_btn2);
            } else {
                leftBtn.setEnabled(true);
                leftBtn.setBackgroundResource(R.drawable.left_btn);
            }

            if (seekMax - progress < 60) {
                rightBtn.setEnabled(false);
                rightBtn.setBackgroundResource(R.drawable.right_btn2);
            } else {
                rightBtn.setEnabled(true);
                rightBtn.setBackgroundResource(R.drawable.right_btn);

            }

            if (seekMax - progress < 5) {
                playBtn.setBackgroundResource(R.drawable.play_btn);
                PlayerConfig.isPlaying = false;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 按住进度条时，停止计时器

            if (app.getVodService() != null) {
                app.getVodService().stopSeekTime();
            }

        }

        /**
         * A release with at least 5 units left seeks there and plays. Anything closer counts as
         * the end: with seekMax 1000, a release at 997 stops the seek timer and the player, snaps
         * the bar to 1000 and copies the end label into the start label.
         */
        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
            // 放开进度条时，更改视频播放的进度

            if (seekMax - seekBar.getProgress() >= 5) {
                if (app.getVodService() != null) {
                    app.getVodService().SeekPlay(seekBar.getProgress());
                }

                playBtn.setBackgroundResource(R.drawable.pause_btn);
                PlayerConfig.isPlaying = true;
            } else {
                if (app.getVodService() != null) {
                    app.getVodService().stopSeekTime();
                }
                // playerType 2 stops the native media; any other type pauses through
                // SurfaceMediaPlayFactory.
                if(PlayerConfig.playerType==2){
                    SDLAdapterJni.StopVodMedia("");
                }else {
                    SurfaceMediaPlayFactory.getInstance().pausePlay();
                }
                seekBar.setProgress(seekMax);
                labStartTime.setText(labEndTime.getText());

            }

        }
    }

}
