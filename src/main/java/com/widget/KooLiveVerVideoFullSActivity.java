/*
 * Runs a full-screen live-class screen where a video surface and a whiteboard page take turns
 * filling the screen, with the other shown in a draggable small window. onCreate reads the
 * launching extras and the shared PlayerConfig and KooData state, builds the views, then posts
 * short delayed relayouts so that sizes and orientation are applied after the first layout. After
 * that, WbFullReceiver, registered on the first window focus, drives every later update: page
 * changes, laser pen, barrage, class status and type, video size and music. switchLayoutTo moves
 * the two containers between the big and small frames, then updateWhiteBoard and updateVideoLayout
 * size them from screen metrics, videoScale and whiteBoardScale. Leaving by back or by a portrait
 * rotation sets a result, hands the player container back to KooData and finishes; any other stop
 * tells the live server the class was quit.
 */
package com.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.lanmelia.draggroup.DragFrameLayout;
import com.lanmelia.draggroup.TouchActionListener;
import com.lanmelia.draggroup.TouchView;
import com.lanmelia.style.StatusBarStyle;
import com.melmenix.WhiteBoard.PageScale;
import com.melmenix.WhiteBoard.WBImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.utils.Logger;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.utils.WatermarkAnimator;

import java.util.LinkedList;
import java.util.Queue;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;

/**
 * Receives taps from its buttons through onClick and gestures from the TouchView through the
 * TouchActionListener callbacks, and both paths end in the same toolbar toggle or exit.
 */
public class KooLiveVerVideoFullSActivity extends AppCompatActivity implements View.OnClickListener, TouchActionListener {

    public Handler m_handler;

    private WBImageView Img_WhiteBoard;// 白板
    private ImageView Img_LightPen;// 激光笔

    private ImageButton WBFullScreenBtn;// 白板全屏按钮
    private Toolbar tools_Whiteboard;
    private TextView classLive_type;// 直播状态
    private TextView online_num;//在线人数
    private SDLSurface sdlSurface;// 视频surface

    private LinearLayout sdlVideoPlayerId;// 视频player容器

    /**
     * Scale type the whiteboard view had before any page was shown. updateWBPage forces FIT_XY for
     * a blank page and restores this value for a content page.
     */
    private ImageView.ScaleType wb_saletype;// 白板图片缩放比例类型

    /**
     * Start point of the next laser-pen move, as an offset from the pen view's layout position. It
     * begins at 0,0, so the first move starts from that position.
     */
    private Point prePt = new Point();// 上次激光笔坐标

    private KooData app;
    /**
     * Result handed back on exit. Both exit methods set it to null after use, and they only act
     * while it is non-null, so a second back press or rotation does not finish the screen twice.
     */
    private Intent intentReturn = new Intent();// 回传Intent
    /**
     * Set only by the two exit methods. onStop reads it to tell a deliberate exit from any other
     * stop.
     */
    private boolean isBackMainActivity = false;// 是否返回主界面
    private WbFullReceiver wbfullReceiver;
    /**
     * FIFO of barrage TextViews currently on screen. Each message is offered here and a removal is
     * scheduled 25 s later. Because every message lives for the same time, polling the oldest
     * removes the right view. The field is nulled in onDestroy so that pending removals do
     * nothing.
     */
    private Queue<TextView> textViewQueue = null;
    // 添加水印
    private View shuiyinLayout;
    private RelativeLayout shuiyinbk_layout;
    private WatermarkAnimator animatorUtils = new WatermarkAnimator();

    private Button switchAV;// 切换音视频模式
    private Button switchLineBtn;// 切换线路
    /**
     * Set by updateWBPage: true when a content page is taller than wide and video priority is off,
     * false for blank pages and wide pages.
     */
    private boolean isVertical = false;

    /**
     * Video height divided by width; 3/4 by default. For example, a 1280x720 stream gives 720/1280
     * = 0.5625. Every surface and small-window height is derived from it.
     */
    private double videoScale = 3.0 / 4.0;

    private View view_video_loading;

    private RelativeLayout fullbottom_toolbar;
    private TextView bottombtn_switchav_name;
    private TextView new_full_title;

    /**
     * Whiteboard page height divided by width, first from the extras and then from each page
     * bitmap. Values at or below 1 (wide pages) allow sensor rotation and show the layout switch
     * button. Values above 1 (tall pages) lock to landscape and force the whiteboard-full layout.
     */
    private double whiteBoardScale;
    private Button switchLayoutBtn;// 切换视频和白板布局
    private Button new_full_danmu;// 弹幕_new
    private FrameLayout new_full_video_layout_fl;// 视频容器_new
    private FrameLayout new_full_biglayout;// 大画面容器_new
    private FrameLayout videolayout;// 视频布局
    private FrameLayout whiteboardlayout;// 白板布局
    private LinearLayout barrage_layout;
    private DragFrameLayout new_full_minlayout;// 手动小画面容器_new
    private LinearLayout new_full_switchav_ll;//切换音视频_new

    private View new_videouser;// 视频_new
    private View new_videomusic;// 音乐图片_new
    private View new_videoaudo;// 音频直播和直播结束_new
    private View new_videopause;// 暂停_new

    private AnimationDrawable audioanim;//音波动画

    private RotateAnimation rotateAnimation;
    private ImageView ImgMusic;
    private ImageView videonormalbk;// 视频待机背景
    private ImageView liveicon;//“直播”图标动画
    private ImageView logovideoid;
    /**
     * Class state from the extras, replaced by each "updateVideoView" broadcast. updateVideoView
     * uses it to choose which placeholder covers the video area.
     */
    private ToolsUtils.ClassState curClassState;
    private TouchView touchView;
    private ImageView audio_wave_anim_iv;

    OrientationEventListener mOrientationListener;
    Toolbar toolbar;

    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    // Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;

    /**
     * From the extras. While false, setActivityScreenSENSOR does nothing, and the first portrait
     * configuration change only sets it back to true instead of leaving the screen.
     */
    private boolean isRotate = true;
    /**
     * whiteBoardScale as of the previous page. updateWBPage compares the two to detect a page
     * crossing the wide/tall boundary of 1.
     */
    private double oldScale = 3.0 / 4.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call has to stay
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whitebroad_layout_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        barrage_layout = (LinearLayout) findViewById(R.id.wBarrage_layout);

        textViewQueue = new LinkedList<>();

        app = KooData.getInstance();
        Bundle bundle = getIntent().getExtras();

        // A new surface is built on the application context and published through
        // SDLAdapterJni.mSurface, so the native player renders into it. It is then placed in this
        // screen's player container.
        sdlSurface = new SDLSurface(getApplicationContext());
        SDLAdapterJni.mSurface = sdlSurface;
        sdlSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);
        sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);

        sdlVideoPlayerId.addView(sdlSurface);
        Img_LightPen = (ImageView) findViewById(R.id.Img_LightPen);
        Img_WhiteBoard = (WBImageView) findViewById(R.id.Img_whiteboard);
        WBFullScreenBtn = (ImageButton) findViewById(R.id.new_full_exit);
        tools_Whiteboard = (Toolbar) findViewById(R.id.id_full_toolbar);
        classLive_type = (TextView) findViewById(R.id.new_fullbottom_classtype);

        online_num= (TextView) findViewById(R.id.new_fullbottom_usernum_tv);
        Img_WhiteBoard.pageIndicator = (TextView) findViewById(R.id.wb_shuye);

        view_video_loading = findViewById(R.id.id_wbinclude_video);

        view_video_loading.setVisibility(View.INVISIBLE);
        // 添加水印
        shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbkWB_layout);

        shuiyinLayout =
                (View) getLayoutInflater().inflate(R.layout.shuiyin_layout_, null); // 获取整个布局
        // The watermark starts fully transparent; WatermarkAnimator controls when it becomes
        // visible.
        shuiyinLayout.setAlpha(0f);// 初始透明度为0

        shuiyinbk_layout.addView(shuiyinLayout);
        switchLineBtn = (Button) findViewById(R.id.bottombtn_switchline_icon);
        switchAV = (Button) findViewById(R.id.bottombtn_switchav__icon);

        Img_WhiteBoard.setOnClickListener(this);
        WBFullScreenBtn.setOnClickListener(this);
        tools_Whiteboard.setOnClickListener(this);

        switchAV.setOnClickListener(this);
        switchLineBtn.setOnClickListener(this);

        // Marks the whiteboard's page scale as rotated before any page bitmap is set on it.
        Img_WhiteBoard.getPageScale().setRotated(true);

        wb_saletype = Img_WhiteBoard.getScaleType();

        // The online count comes from PlayerConfig until an "online_num" broadcast replaces the
        // text.
        online_num.setText(KooData.getString(this, R.string.GetPersonNum) + " " + PlayerConfig.onlineNum + KooData.getString(this, R.string.people));

        // Current display size in pixels, used to place the watermark inside the visible area.
        Point previewsize = new Point();
        getWindowManager().getDefaultDisplay().getSize(previewsize);

        // The watermark is shown only when the live server is present. ID and name are null
        // when the live server returns no user.
        if (app.getLiveVerServer() != null) {
            String USERID = null;
            String USERNAME = null;

            LocalUser userinfo = app.getLiveVerServer().GetLocalUser();
            if (userinfo != null) {
                USERID = userinfo.getUserId();
                USERNAME = userinfo.getUserName();
            }

            animatorUtils.show(shuiyinLayout, this, previewsize, USERID, USERNAME);
        }

        // Starting the animation depends only on the config flag, not on whether show ran above.
        if (PlayerConfig.watermarkAnimEnabled) {
            animatorUtils.animateFromOrigin();
        }

        // Reads the extras "visable", "isRotate", "whiteBoardScale", "classTitle" and "state". The
        // launching Intent must carry extras: with none, bundle is null and these calls throw.
        setLoadingVisable(bundle.getBoolean("visable"));
        isRotate = bundle.getBoolean("isRotate");
        whiteBoardScale = bundle.getDouble("whiteBoardScale");

        // This native-size ratio is replaced by initData below and then recomputed by
        // changeVideoWH, which also handles the case of no video.
        videoScale = ((double) SDLAdapterJni.videoHeight) * 1.0 / ((double) SDLAdapterJni.videoWidth) * 1.0;

        fullbottom_toolbar = (RelativeLayout) findViewById(R.id.fullbottom_toolbar);
        switchLayoutBtn = (Button) findViewById(R.id.new_full_switchLayout);
        new_full_video_layout_fl = (FrameLayout) findViewById(R.id.new_full_video_layout_fl);
        new_full_biglayout = (FrameLayout) findViewById(R.id.new_full_biglayout);
        videolayout = (FrameLayout) findViewById(R.id.video_layout);
        whiteboardlayout = (FrameLayout) findViewById(R.id.new_full_whiteboard_layout);

        switchLayoutBtn.setOnClickListener(this);
        videolayout.setOnClickListener(this);

        new_full_danmu = (Button) findViewById(R.id.new_full_danmu);
        new_full_danmu.setOnClickListener(this);
        new_full_danmu.setSelected(PlayerConfig.barrageEnabled);

        new_full_switchav_ll = (LinearLayout) findViewById(R.id.new_full_switchav_ll);

        new_full_minlayout = (DragFrameLayout) findViewById(R.id.new_full_minlayout);

        bottombtn_switchav_name = (TextView) findViewById(R.id.bottombtn_switchav_name);
        new_full_title = (TextView) findViewById(R.id.new_full_title);

        new_full_title.setText(bundle.getString("classTitle"));
        new_videomusic = findViewById(R.id.new_videomusic);
        new_videoaudo = findViewById(R.id.new_videoaudo);
        new_videopause = findViewById(R.id.new_videopause);

        new_videouser = findViewById(R.id.new_videouser);
        ImgMusic = (ImageView) findViewById(R.id.ImgView_Music);

        curClassState = (ToolsUtils.ClassState) bundle.getSerializable("state");
        liveicon = (ImageView) findViewById(R.id.livefullicon);
        audio_wave_anim_iv = (ImageView) findViewById(R.id.audio_wave_anim_iv);

        logovideoid = (ImageView) findViewById(R.id.videologo);

        // Alpha 120 of 255 leaves the logo background a little under half opaque.
        if (logovideoid.getBackground() != null)
            logovideoid.getBackground().setAlpha(120);
        if (!ToolsUtils.isShowLogo()) {
            logovideoid.setVisibility(View.INVISIBLE);
        }

        touchView = (TouchView) findViewById(R.id.touchView);
        touchView.setGestureListener(this);

        // Resets videoScale to the 3/4 default before the first layout pass.
        initData();

        // Empties the player container that KooData currently holds, so that its views are
        // detached while this screen shows its own surface. onBackPressed later stores this
        // screen's container in its place.
        app.getSdlVideoPlayerId().removeAllViews();
        // The order matters: containers are placed first, then class type, video size and the
        // placeholder views are applied on top of that layout.
        switchLayoutTo(PlayerConfig.layoutMode);
        updateClassType(PlayerConfig.classType);

        changeVideoWH(SDLAdapterJni.videoWidth, SDLAdapterJni.videoHeight);

        updateView();
        updateMusicView();
        updateVideoView();
        updateClassStatus(PlayerConfig.classStatus);

        initTool();
        oldScale = whiteBoardScale;

        // With video priority, the audio placeholder starts hidden whatever updateVideoView chose
        // above.
        if (ToolsUtils.isVideoPriority()) {
            new_videoaudo.setVisibility(View.INVISIBLE);
        }

        // Wide pages, or video priority, allow free rotation and replay the saved layout. Tall
        // pages lock to landscape and force the whiteboard-full layout. Both branches run 100 ms
        // later so that the relayout sees the sizes produced by the orientation request.
        if (whiteBoardScale <= 1 || ToolsUtils.isVideoPriority()) {
            UIUtils.lockOrientation(KooLiveVerVideoFullSActivity.this, false);//允许屏幕自动切换
            setActivityScreenSENSOR(this);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchLayoutTo(PlayerConfig.layoutMode);//1是白板全屏，2是视频全屏

                    changeVideoWH(SDLAdapterJni.videoWidth, SDLAdapterJni.videoHeight);
                    new_full_minlayout.setHeightOffset(0);
                }
            }, 100);
        } else{
            UIUtils.lockOrientation(KooLiveVerVideoFullSActivity.this, true);//固定横屏
            UIUtils.lockToUserLandscape(KooLiveVerVideoFullSActivity.this);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (whiteBoardScale > 1) {
                        switchLayoutTo(1);
                    }

                    changeVideoWH(SDLAdapterJni.videoWidth, SDLAdapterJni.videoHeight);
                    new_full_minlayout.setHeightOffset(0);
                    // Only moves the small window when updateWhiteBoard has set videoW and videoH,
                    // which happens in the whiteboard-full layout.
                    resetVideoPos();
                }
            }, 100);
        }

        initOrientation();

        // Toolbars and system bars show on entry and hide again after 3 s unless the user toggles
        // them.
        setToolViewVisable(true);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setToolViewVisable(false);
            }
        }, 3000);

        initLoadImage();
    }

    /**
     * Finds new_videopause again as an ImageView and loads the standby, music and pause images
     * into their views.
     */
    private void initLoadImage() {
        videonormalbk = (ImageView) findViewById(R.id.videonormalbk);//视频背景图片
        new_videopause = (ImageView) findViewById(R.id.new_videopause);//视频暂停背景图片
        UIUtils.loadDrawableIntoView(R.drawable.videonormalbk, videonormalbk);
        UIUtils.loadDrawableIntoView(R.drawable.musicplay, ImgMusic);
        UIUtils.loadDrawableIntoView(R.drawable.videopausebk, (ImageView) new_videopause);
    }

    /**
     * Last device angle in degrees reported by the orientation sensor; 0 until the first event.
     * onBackPressed uses it to report whether the device was held upright.
     */
    private int curOrientation = 0;

    private void initOrientation() {
        curOrientation = 0;
        // Whenever the sensor reports a landscape angle while the page is wide (scale below 1),
        // the screen is released to follow the user's orientation. This lets a portrait rotation
        // later reach onConfigurationChanged.
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                curOrientation = orientation;
                if (UIUtils.isLandscapeAngle(curOrientation) && whiteBoardScale < 1) {
                    UIUtils.lockToFullUserOrientation(KooLiveVerVideoFullSActivity.this);
                }
            }
        };
        // The listener stays enabled until onDestroy turns it off.
        UIUtils.toggleOrientationListener(mOrientationListener, true);
    }

    /**
     * 设置Activity屏幕朝向
     *
     * @param act
     */
    private void setActivityScreenSENSOR(Activity act) {
        // Releases the screen to full user orientation, unless the launching extras said no
        // rotation.
        if (!isRotate) {//不需要转动
            return;
        }
        UIUtils.lockToFullUserOrientation(act);
    }

    /**
     * Main-thread handler used only for postDelayed; it ignores messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 得到状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform status-bar dimension by name. getIdentifier returns 0 when the
        // resource is absent, so the result stays 0.
        int result = 0;
        int resourceId =
                context.getResources().getIdentifier(STATUS_BAR_HEIGHT_RES_NAME, "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * From API 19 on, lets the content draw under a translucent status bar. It turns off
     * fitsSystemWindows on the content root and removes any status-bar-height placeholder or top
     * margin. It runs again on every setSystemUIVisible(true).
     */
    private void initTool() {
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            //根据上面设置是否对状态栏单独设置
            ViewGroup decorViewGroup = (ViewGroup) findViewById(android.R.id.content);
            View rootView = decorViewGroup.getChildAt(0);
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, false);
            }
            int statusHeight = getStatusBarHeight(this);
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (rootView != null) {
                // A first child exactly one status bar tall is treated as a placeholder and
                // removed, and the next child becomes the root.
                if (rootView.getLayoutParams() != null &&
                        rootView.getLayoutParams().height == statusHeight) {
                    //上面生效了
                    //这步作用：再次执行，恢复到生效前
                    decorViewGroup.removeView(rootView);
                    rootView = decorViewGroup.getChildAt(0);
                }
            }
            if (rootView != null) {
                FrameLayout.LayoutParams lp =
                        (FrameLayout.LayoutParams) rootView.getLayoutParams();
                //lp有值
                if (lp != null && lp.topMargin >= statusHeight) {
                    lp.topMargin -= statusHeight;
                    rootView.setLayoutParams(lp);
                }
            }
        }
        UIUtils.setTransparentStatusBar(this);
    }

    private void initData() {
        videoScale = 3.0 / 4.0;
    }

    /**
     * Installs id_toolbar as the action bar with an empty title and colours the status bar from
     * resources.
     */
    private void setTopStyle() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        StatusBarStyle.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        setTitle("");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The receiver is registered on the first focus gain only; the null check prevents a
        // second registration. Every focus gain redraws the current page from KooData.
        if (hasFocus) {
            if (wbfullReceiver == null) {
                wbfullReceiver = new WbFullReceiver();
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction("action.wbfull.pageturn");
                // From API 33 on, the receiver is registered with the not-exported flag.
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(wbfullReceiver, iFilter, RECEIVER_NOT_EXPORTED_FLAG);
                } else {
                    registerReceiver(wbfullReceiver, iFilter);
                }
            }

            updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
        }
    }

    @Override
    public void onBackPressed() {
        // Reports whether the device was upright from the last sensor angle, with RESULT_OK (-1).
        // It then returns the player container to KooData, releases the watermark animator and
        // finishes.
        if (intentReturn != null) {
            isBackMainActivity = true;

            boolean isPortrait = UIUtils.isPortraitAngle(curOrientation);
            PlayerConfig.isPortrait = isPortrait;

            intentReturn.putExtra("isRotate", false);
            intentReturn.putExtra("isVertical", isPortrait);
            this.setResult(-1, intentReturn);
            intentReturn = null;
            app.setSdlVideoPlayerId(sdlVideoPlayerId);
            if (animatorUtils != null) {
                animatorUtils.release();
            }
            finish();
        }
    }

    // 屏幕旋转返回
    public void onBackPressedByRotate() {
        if (intentReturn != null) {
            isBackMainActivity = true;
            intentReturn.putExtra("isRotate", true);
            this.setResult(-1, intentReturn);
            PlayerConfig.isPortrait = true;
            intentReturn = null;
            app.setSdlVideoPlayerId(sdlVideoPlayerId);
            if (animatorUtils != null) {
                animatorUtils.release();
            }
            finish();
        }
    }

    /**
     * Recomputes whiteBoardScale from the bitmap; a null bitmap keeps the previous value. For
     * example, a 1080 wide by 1920 high page gives 1.78, a tall page. The laser pen is hidden on
     * every page change because its coordinates belong to the old page.
     */
    private void updateWBPage(Bitmap curWBBit, String sPageID, boolean isWhitePage) {
        if (curWBBit != null) {
            whiteBoardScale = curWBBit.getHeight() * 1.0 / (curWBBit.getWidth() * 1.0);
        }
        Img_LightPen.clearAnimation();
        Img_LightPen.setVisibility(View.INVISIBLE);// 隐藏激光笔小图标
        // A blank page shows a stretched placeholder and unlocks orientation. A content page
        // restores the saved scale type. A tall page locks orientation unless video priority is
        // on.
        if (isWhitePage) {
            UIUtils.lockOrientation(KooLiveVerVideoFullSActivity.this, false);
            isVertical = false;
            Img_WhiteBoard.setPageBitmap(null, sPageID);
            Img_WhiteBoard.setImageResource(R.drawable.whiteboard);// 空白页
            Img_WhiteBoard.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            Img_WhiteBoard.setScaleType(wb_saletype);
            if (curWBBit != null) {
                if (curWBBit.getHeight() > curWBBit.getWidth() && !ToolsUtils.isVideoPriority()) {
                    UIUtils.lockOrientation(KooLiveVerVideoFullSActivity.this, true);
                    isVertical = true;
                } else {
                    UIUtils.lockOrientation(KooLiveVerVideoFullSActivity.this, false);
                    isVertical = false;
                }

                // Resets the small window's height offset half a second later, once the new page
                // has been laid out.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new_full_minlayout.setHeightOffset(0);
                    }
                }, 500);
                Img_WhiteBoard.setPageBitmap(curWBBit, sPageID);
            } else {
                Img_WhiteBoard.setImageResource(R.drawable.loadfailed);// 加载失败黑图
            }
        }

        // Asks the live server for the new page's shapes, which redraws its annotations.
        if (app != null && app.getLiveVerServer() != null)
            app.getLiveVerServer().ClientInvokeGetShapesRQFun(sPageID);// 页码获取标注辅助参数_同时切黑图片

        // 更换水印位置
        Point previewsize = new Point();
        getWindowManager().getDefaultDisplay().getSize(previewsize);
        animatorUtils.setScreenSize(previewsize);

        // Runs only when the page crosses the boundary of 1. For example, going from 0.75 to 1.4
        // relayouts, but going from 0.75 to 0.56 does not. The relayout waits 100 ms, offsets the
        // small window by the bottom toolbar height, forces the whiteboard-full layout and moves
        // the video to the corner.
        if ((oldScale <= 1 && whiteBoardScale > 1) || (oldScale > 1 && whiteBoardScale <= 1)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToolsUtils.refreshLayoutState();
                    new_full_minlayout.setHeightOffset(fullbottom_toolbar.getHeight());

                    switchLayoutTo(1);
                    resetVideoPos();
                }
            }, 100);
        }

        // Stored last, so that the next call compares against this page.
        oldScale = whiteBoardScale;
    }

    /*
     * 激光笔点
     */
    public void updateOnLaserPen(boolean bshow, double x, double y) {
        if (bshow) {
            Img_LightPen.setVisibility(View.VISIBLE);
            PageScale pscale = Img_WhiteBoard.getPageScale();

            int ix = (int) (pscale.getOffsetX() + pscale.getOrgWidth() * x * pscale.getFitScale());
            int iy = (int) (pscale.getOffsetY() + pscale.getOrgHeight() * y * pscale.getFillScale());
            // Moves from the previous point over 500 ms. fillAfter keeps the pen drawn at the end
            // point while the view itself stays at its layout position.
            Animation animation = new TranslateAnimation(prePt.x, ix, prePt.y, iy);
            // 上次坐标
            prePt.set(ix, iy);
            animation.setFillAfter(true);
            animation.setDuration(500);
            Img_LightPen.clearAnimation();
            Img_LightPen.startAnimation(animation);
        } else {
            Img_LightPen.clearAnimation();
            Img_LightPen.setVisibility(View.INVISIBLE);
        }
    }

    //当前弹幕的top
    private int curBarrageTop = 20;

    /**
     * Adds a white, shadowed TextView that scrolls from the right edge to the left edge of the
     * barrage area over 25 s, on the row chosen by getBarrageTop. The view is removed after the
     * same 25 s.
     */
    public void addBarrageMsg(String msg, int btype) {
        if (barrage_layout != null) {
            final TextView msgTV = new TextView(KooLiveVerVideoFullSActivity.this);
            msgTV.setShadowLayer(2, 2, 5, Color.BLACK);
            msgTV.setText(msg);
            msgTV.setTextColor(Color.WHITE);
            msgTV.setTextSize(15);

            barrage_layout.addView(msgTV);
            if (textViewQueue != null) {
                textViewQueue.offer(msgTV); // 生产TV
            }

            AnimationSet animSet = new AnimationSet(true);
            int fromY = getBarrageTop();
            int toY = fromY;

            TranslateAnimation translateAnimation =
                    new TranslateAnimation(barrage_layout.getWidth(), -barrage_layout.getWidth(),
                            fromY, toY);
            translateAnimation.setDuration(25 * 1000);
            animSet.addAnimation(translateAnimation);
            msgTV.startAnimation(animSet);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 消费TV
                    if (textViewQueue != null) {
                        // Removes the oldest queued view, which is the one whose 25 s have just
                        // run out.
                        TextView tv = textViewQueue.poll();
                        if (tv != null) {
                            barrage_layout.removeView(tv);
                            tv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }, 25 * 1000);
        }
    }

    /**
     * Steps rows down by 15 dp and wraps to 5 dp once the row is within 30 dp of the area's
     * bottom. For a 200 dp area the rows run 35, 50 … 155, 170, then 5, 20 and so on. The result
     * is returned in pixels.
     */
    private int getBarrageTop() {
        int barrageWndTop = 5;
        int barrageWndBottom = UIUtils.pxToDp(this, barrage_layout.getHeight());
        if (curBarrageTop < barrageWndBottom - 30) {
            curBarrageTop += 15;
        } else {
            curBarrageTop = barrageWndTop;
        }

        return UIUtils.dpToPx(this, curBarrageTop);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop that is not one of the two exits, such as leaving to the home screen, makes the
        // client quit the class on the live server.
        if (!isBackMainActivity && app.getLiveVerServer() != null) {
            app.getLiveVerServer().ClientInvokeClassQuite();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if a focus gain registered the receiver.
        if (wbfullReceiver != null) {
            unregisterReceiver(wbfullReceiver);
        }
        textViewQueue = null;
        UIUtils.toggleOrientationListener(mOrientationListener, false);
    }

    /**
     * Dispatches on the "sType" extra. Each type reads its own extras and calls the matching
     * update method on this screen. Unknown or missing types are only logged.
     */
    public class WbFullReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String type = bundle.getString("sType");
                    if (type == null) {
                        Logger.logInfo("WbFullReceiver type error:" + type);
                    } else if (type.equals("updatePen")) {
                        boolean show = bundle.getBoolean("bShow");
                        double x = bundle.getDouble("x");
                        double y = bundle.getDouble("y");
                        updateOnLaserPen(show, x, y);
                    } else if (type.equals("updateShape")) {
                        String id = bundle.getString("sShapeID");
                        String xml = bundle.getString("sShapeType");
                        Img_WhiteBoard.onShapeEvent(id, xml);
                    } else if (type.equals("Barrage")) {
                        String msg = bundle.getString("msg");
                        int btype = bundle.getInt("btype");
                        addBarrageMsg(msg, btype);
                    } else if (type.equals("exit")) {
                        onBackPressed();
                    } else if (type.equals("addCurPageShape")) {
                        String pageID = bundle.getString("pageId");
                        Img_WhiteBoard.addCurPageShape(pageID);
                    } else if (type.equals("classLive_mode")) {
                        String str_mode = bundle.getString("classLive_mode");
                        // The mode arrives as a string. Integer.parseInt throws
                        // NumberFormatException for null or non-numeric text, and that case is
                        // logged.
                        try {
                            int iMode = Integer.parseInt(str_mode);
                            updateClassStatus(iMode);
                        } catch (NumberFormatException e) {
                            Logger.logInfo("WbFullReceiver classLive_mode error:" + str_mode);
                        }
                    } else if (type.equals("classLive_type")) {
                        int iType = bundle.getInt("classLive_type");
                        updateClassType(iType);

                        ToolsUtils.refreshLayoutState();

                        // Audio mode or class type 1 forces the whiteboard-full layout at once.
                        // Otherwise, wide pages or video priority unlock rotation, and tall pages
                        // lock landscape. Both of those relayout after 100 ms and redraw the page.
                        if (PlayerConfig.isAudioMode || iType == 1) {
                            PlayerConfig.layoutMode = 1;

                            switchLayoutTo(PlayerConfig.layoutMode);
                        } else if (ToolsUtils.isVideoPriority() || whiteBoardScale <= 1) {
                            UIUtils.lockOrientation(KooLiveVerVideoFullSActivity.this, false);//允许屏幕自动切换
                            setActivityScreenSENSOR(KooLiveVerVideoFullSActivity.this);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!ToolsUtils.isVideoPriority()) {//白板全屏
                                        switchLayoutTo(1);
                                    } else {//视频全屏
                                        switchLayoutTo(2);
                                    }

                                    updateWBPage(app.getWbBmp(), app.getWbPageID(),
                                            app.getbWhiteBoard());
                                }
                            }, 100);
                        } else if (whiteBoardScale > 1) {
                            UIUtils.lockOrientation(KooLiveVerVideoFullSActivity.this, true);//固定横屏
                            UIUtils.lockToUserLandscape(KooLiveVerVideoFullSActivity.this);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    switchLayoutTo(1);

                                    updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
                                }
                            }, 100);
                        }
                    } else if (type.equals("online_num")) {//设置课程人数
                        String str_online_num = bundle.getString("online_num");
                        online_num.setText(KooData.getString(KooLiveVerVideoFullSActivity.this, R.string.GetPersonNum) + " " + str_online_num + KooData.getString(KooLiveVerVideoFullSActivity.this, R.string.people));
                    } else if ("updatePage".equals(type)) {
                        updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
                    } else if (type.equals("ClearShapesBC")) {//清除画笔
                        Img_WhiteBoard.removeAllShapes();
                    } else if ("loadingVisableChange".equals(type)) {
                        boolean bVisable = bundle.getBoolean("visable");
                        setLoadingVisable(bVisable);
                    } else if ("changeVideoWH".equals(type)) {
                        // Missing keys read as 0, which changeVideoWH treats as no video.
                        // updateWhiteBoard then resizes both containers for the new ratio.
                        int w = bundle.getInt("w");
                        int h = bundle.getInt("h");
                        changeVideoWH(w, h);
                        updateWhiteBoard();
                    } else if ("pptloading".equals(type)) {
                        // 不处理
                    } else if ("switchavok".equals(type)) {
                        updateView();
                    } else if ("updateVideoView".equals(type)) {
                        curClassState =
                                (ToolsUtils.ClassState) bundle.getSerializable("state");

                        // Audio mode without video priority forces the whiteboard-full layout
                        // before the placeholders are redrawn.
                        if (PlayerConfig.isAudioMode && !ToolsUtils.isVideoPriority()) {
                            PlayerConfig.layoutMode = 1;

                            switchLayoutTo(PlayerConfig.layoutMode);
                        }

                        updateVideoView();
                    } else if ("playMusic".equals(type)) {

                        updateMusicView();
                    } else {
                        Logger.logInfo("WbFullReceiver type error:" + type);
                    }
                }
            }
        }
    }

    // 更新课程类型
    public void updateClassType(int classtype) {
        if (classtype == 1 || classtype == 2 || classtype == 0) {
            new_full_minlayout.setVisibility(View.VISIBLE);
        } else {
            new_full_minlayout.setVisibility(View.INVISIBLE);
        }
        if (classtype == 1) {
            bottombtn_switchav_name.setText(R.string.videobtn);
            switchAV.setEnabled(false);
        } else {
            switchAV.setEnabled(true);

            if (PlayerConfig.isAudioMode) {
                bottombtn_switchav_name.setText(R.string.audiobtn);
                switchAV.setSelected(true);
            } else {
                bottombtn_switchav_name.setText(R.string.videobtn);
                switchAV.setSelected(false);
            }
        }

    }

    /**
     * Stores the status in PlayerConfig and sets the label. The live icon shows only for status 1.
     * Values outside 0 to 3 hide the icon and leave the label unchanged.
     */
    public void updateClassStatus(int iClassType) {
        PlayerConfig.classStatus = iClassType;
        liveicon.setVisibility(View.INVISIBLE);
        switch (iClassType) {
            case 0:
                classLive_type.setText(R.string.classstatusnostart);
                break;
            case 1:
                classLive_type.setText(R.string.classstatusliving);
                liveicon.setVisibility(View.VISIBLE);
                break;
            case 2:
                classLive_type.setText(R.string.classstatusover);
                break;
            case 3:
                classLive_type.setText(R.string.classstatuspasue);
                break;
        }
    }

    /**
     * Takes the wave animation from the view's background once and caches it. The background must
     * be an AnimationDrawable or the cast throws. It loops the animation when asked to show and it
     * is not running, and stops it when asked to hide.
     */
    private void isShowAudioWare(boolean isShow) {
        if (audioanim == null) {
            audioanim = (AnimationDrawable) audio_wave_anim_iv.getBackground();
        }
        if (isShow && !audioanim.isRunning()) {
            audioanim.setOneShot(false);
            audioanim.start();
        } else {
            if (audioanim.isRunning())
                audioanim.stop();
        }
    }

    /**
     * Type 2 puts the video in the big frame and the whiteboard in the small one; type 1 does the
     * reverse. Both frames are emptied before re-adding because a view can have only one parent.
     * Any other type keeps the current placement and only resizes.
     */
    private void switchLayoutTo(int type) {
        int value = 120;// 默认值
        if (type == 2) {// 全屏视频

            PlayerConfig.layoutMode = 2;

            new_full_video_layout_fl.removeAllViews();
            new_full_biglayout.removeAllViews();

            // The 120 px sizes are provisional; updateWhiteBoard below replaces them with sizes
            // derived from the screen.
            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(value, 90));
            videolayout.setLayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));

            new_full_biglayout.addView(videolayout);
            new_full_video_layout_fl.addView(whiteboardlayout);

        } else if (type == 1) {// 全屏白板

            PlayerConfig.layoutMode = 1;

            new_full_biglayout.removeAllViews();
            new_full_video_layout_fl.removeAllViews();

            videolayout.setLayoutParams(new FrameLayout.LayoutParams(value, value));
            whiteboardlayout.setLayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));

            new_full_biglayout.addView(whiteboardlayout);
            new_full_video_layout_fl.addView(videolayout);
        }
        // Re-sizes the containers and the surface for the new placement.
        updateWhiteBoard();
        updateVideoLayout();
    }

    /**
     * Video-full layout: the surface fits the screen by aspect ratio. On a 1920x1080 screen the
     * ratio is 0.5625; with 4:3 video (0.75) that is not larger, so the height is 1080 and the
     * width 1440. On a 1080x1920 screen (ratio 1.78) the width is 1080 and the height 810.
     * Whiteboard-full layout: the width is a quarter of the screen for wide pages and a third for
     * tall pages, and the height follows videoScale.
     */
    private void updateVideoLayout() {
        ViewGroup.LayoutParams sdlSurfaceLp = sdlSurface.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        if (ToolsUtils.isVideoFullScreen()) {
            double screenScale = (double) screenHeight * 1.0 / ((double) screenWidth * 1.0);
            if (screenScale > videoScale) {
                sdlSurfaceLp.width = screenWidth;
                sdlSurfaceLp.height = (int) (screenWidth * videoScale);

                sdlSurface.setLayoutParams(sdlSurfaceLp);
            } else {
                sdlSurfaceLp.height = screenHeight;
                sdlSurfaceLp.width = (int) (screenHeight * (1 / videoScale));

                sdlSurface.setLayoutParams(sdlSurfaceLp);
            }
        } else if (ToolsUtils.isWhiteBoardFullScreen()) {
            if (whiteBoardScale <= 1) {
                sdlSurfaceLp.width = screenWidth / 4;
            } else {
                sdlSurfaceLp.width = screenWidth / 3;
            }
            sdlSurfaceLp.height = (int) (sdlSurfaceLp.width * videoScale);
        }
        sdlSurface.setLayoutParams(sdlSurfaceLp);
    }

    /**
     * Size of the small video window in the whiteboard-full layout. Both are zeroed in the
     * video-full layout, so resetVideoPos then does nothing.
     */
    private int videoH = 0;
    private int videoW = 0;

    /**
     * Shows the layout switch button only for wide pages. It sets click targets, orientation locks
     * and sizes for the containers and the music icon according to which layout is full screen.
     */
    private void updateWhiteBoard() {
        if (whiteBoardScale <= 1) {
            switchLayoutBtn.setVisibility(View.VISIBLE);
        } else {
            switchLayoutBtn.setVisibility(View.INVISIBLE);
        }

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        if (ToolsUtils.isVideoFullScreen()) {
            Img_WhiteBoard.setClickable(false);
            videolayout.setClickable(true);

            videoW = 0;
            videoH = 0;
            videolayout.setLayoutParams(
                    new FrameLayout.LayoutParams(screenWidth, screenHeight));

            // A local that only sizes the music icon, a third of 75% of the screen height. For
            // example, 1080 gives 810 and then 270 px.
            int videoH = (int) (screenHeight * 0.75);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
            layoutParams.width = videoH / 3;
            layoutParams.height = videoH / 3;
            ImgMusic.setLayoutParams(layoutParams);

            if (ToolsUtils.isVideoPriority()) {
                setActivityScreenSENSOR(KooLiveVerVideoFullSActivity.this);
                UIUtils.lockOrientation(KooLiveVerVideoFullSActivity.this, false);
            }
            // Small whiteboard: a quarter of the screen wide. A wide page is 0.75 of that width
            // tall. A tall page is 0.6 of a quarter of the screen height tall; for example,
            // 1920x1080 gives 480 by 162.
            if (whiteBoardScale <= 1) {
                whiteboardlayout.setBackgroundColor(Color.BLACK);
                whiteboardlayout.setLayoutParams(
                        new FrameLayout.LayoutParams(screenWidth / 4, (int) (screenWidth / 4 * 0.75)));

            } else {
                whiteboardlayout.setBackgroundColor(Color.WHITE);
                whiteboardlayout.setLayoutParams(
                        new FrameLayout.LayoutParams(screenWidth / 4, (int) (screenHeight / 4 * 0.6)));
            }

        } else {
            Img_WhiteBoard.setClickable(true);
            videolayout.setClickable(false);

            // Divisor for the small video width: 4 for wide pages or video priority, 3 for tall
            // pages.
            int screenType = 4;
            if (whiteBoardScale <= 1 || ToolsUtils.isVideoPriority()) {
                whiteboardlayout.setBackgroundColor(Color.BLACK);

                setActivityScreenSENSOR(KooLiveVerVideoFullSActivity.this);
                UIUtils.lockOrientation(KooLiveVerVideoFullSActivity.this, false);
                whiteboardlayout.setLayoutParams(
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                screenType = 3;
                whiteboardlayout.setBackgroundColor(Color.WHITE);

                UIUtils.lockToUserLandscape(KooLiveVerVideoFullSActivity.this);
                UIUtils.lockOrientation(KooLiveVerVideoFullSActivity.this, true);
                whiteboardlayout.setLayoutParams(
                        new FrameLayout.LayoutParams(screenWidth, screenHeight));
            }

            // For example, width 1920, divisor 4 and videoScale 0.5625 give a 480x270 window and a
            // 90 px music icon.
            videoW = screenWidth / screenType;
            videoH = (int) (screenWidth / screenType * videoScale);
            videolayout.setLayoutParams(
                    new FrameLayout.LayoutParams(videoW, videoH));

            int videoH = (int) (screenWidth / screenType * videoScale);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
            layoutParams.width = videoH / 3;
            layoutParams.height = videoH / 3;
            ImgMusic.setLayoutParams(layoutParams);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        int id = v.getId();
        // Exit buttons leave the screen; the line and media buttons open the dialog or switch
        // mode. The layout button swaps the big and small views and redraws the page and music.
        // The barrage button flips the shared flag. Any other click leaves when removeThrottle
        // returns true for the key with 300 ms, and otherwise toggles the toolbars.
        if (id == R.id.wb_FullScreenBtn) {// 关闭全屏白板
            onBackPressed();
        } else if (id == R.id.bottombtn_switchline_icon) {// 切换线路
            UIUtils.showSwitchLineDialog(KooLiveVerVideoFullSActivity.this);
        } else if (id == R.id.bottombtn_switchav__icon) {//切换音视频模式
            UIUtils.switchMediaMode(KooLiveVerVideoFullSActivity.this);
        } else if (id == R.id.new_full_switchLayout) { // 切换画面区域

            ToolsUtils.refreshLayoutState();
            if (PlayerConfig.layoutMode == 2) {// 切换画面区域_已经是全屏视频_切换至全屏白板
                switchLayoutTo(1);
            } else {// 切换画面区域_不是全屏视频_切换至全屏视频
                switchLayoutTo(2);
            }

            updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
            updateMusicView();
        } else if (id == R.id.new_full_danmu) { // 弹幕开关_new
            PlayerConfig.barrageEnabled = !PlayerConfig.barrageEnabled;
            new_full_danmu.setSelected(PlayerConfig.barrageEnabled);
        } else if (id == R.id.new_full_exit) {// 关闭全屏白板_new
            onBackPressed();
        } else if (UIUtils.removeThrottle("new_full_biglayout", 300, true)) {
            onBackPressed();
        } else if (tools_Whiteboard.getVisibility() == View.VISIBLE) {
            setToolViewVisable(false);
        } else {
            setToolViewVisable(true);
        }
    }

    /**
     * Shows or hides the top toolbar, the line button and the bottom toolbar together with the
     * system bars.
     */
    private void setToolViewVisable(boolean bVisible) {
        if (bVisible) {
            tools_Whiteboard.setVisibility(View.VISIBLE);
            switchLineBtn.setVisibility(View.VISIBLE);
            fullbottom_toolbar.setVisibility(View.VISIBLE);

            setSystemUIVisible(true);
        } else {
            tools_Whiteboard.setVisibility(View.INVISIBLE);
            switchLineBtn.setVisibility(View.INVISIBLE);
            fullbottom_toolbar.setVisibility(View.INVISIBLE);

            setSystemUIVisible(false);
        }
    }

    /**
     * Showing keeps a stable, sticky immersive layout and reapplies initTool's status-bar
     * adjustments. Hiding removes the status and navigation bars and lays content out under both,
     * so a swipe only brings them back for a moment.
     */
    private void setSystemUIVisible(boolean bShow) {
        if (bShow) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            initTool();
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void setLoadingVisable(boolean bVisible) {
        if (bVisible) {
            view_video_loading.setVisibility(View.VISIBLE);
        } else {
            view_video_loading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sizes up to 4x3, including 0x0, are treated as no video: the container is hidden and the 3/4
     * default is used. Otherwise the ratio is h/w; for example, 640x480 gives 0.75.
     * updateVideoView at the end decides the final visibility and can hide the container again.
     */
    private void changeVideoWH(int w, int h) {
        if (w <= 4 && h <= 3) {
            sdlVideoPlayerId.setVisibility(View.INVISIBLE);
            videoScale = 3.0 / 4.0;
            updateVideoLayout();
        } else {
            sdlVideoPlayerId.setVisibility(View.VISIBLE);
            videoScale = ((double) h) * 1.0 / ((double) w) * 1.0;

            ToolsUtils.refreshLayoutState();
            updateVideoLayout();
        }
        updateVideoView();
    }

    private void updateView() {
        if (PlayerConfig.isAudioMode) {
            bottombtn_switchav_name.setText(R.string.audiobtn);
            switchAV.setSelected(true);
        } else {
            bottombtn_switchav_name.setText(R.string.videobtn);
            switchAV.setSelected(false);
        }
    }

    /**
     * Hides every placeholder and the surface, then shows one according to curClassState. A live
     * stream shows the surface only outside audio mode. Audio state without video priority shows
     * the wave animation and hides the layout switch.
     */
    private void updateVideoView() {
        new_videomusic.setVisibility(View.INVISIBLE);
        new_videoaudo.setVisibility(View.INVISIBLE);
        new_videopause.setVisibility(View.INVISIBLE);
        new_videouser.setVisibility(View.INVISIBLE);
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
        isShowAudioWare(false);
        videolayout.setBackgroundColor(getResources().getColor(R.color.videobg));

        if (whiteBoardScale <= 1) {
            switchLayoutBtn.setVisibility(View.VISIBLE);
        } else {
            switchLayoutBtn.setVisibility(View.INVISIBLE);
        }

        if (curClassState == ToolsUtils.ClassState.NOLIVING) {// 直播未开始
            new_videouser.setVisibility(View.VISIBLE);
        } else if (curClassState == ToolsUtils.ClassState.NOTEACHER) {// 直播间暂无老师
            new_videouser.setVisibility(View.VISIBLE);
        } else if (curClassState == ToolsUtils.ClassState.AUDIO) {// 音视频模式为音频模式
            if (ToolsUtils.isVideoPriority()) {
                new_videouser.setVisibility(View.VISIBLE);
            } else {
                new_videoaudo.setVisibility(View.VISIBLE);
                isShowAudioWare(true);
                switchLayoutBtn.setVisibility(View.INVISIBLE);
                videolayout.setBackgroundColor(getResources().getColor(R.color.audiobg));
            }
        } else if (curClassState == ToolsUtils.ClassState.AVIDEO) {// 正在直播
            if (PlayerConfig.isAudioMode) {
                new_videouser.setVisibility(View.VISIBLE);
            } else {
                sdlVideoPlayerId.setVisibility(View.VISIBLE);
            }
        }

        // While music plays, the music view replaces whatever the class state chose.
        if (PlayerConfig.isMusicPlaying) {
            new_videomusic.setVisibility(View.INVISIBLE);
            new_videoaudo.setVisibility(View.INVISIBLE);
            new_videopause.setVisibility(View.INVISIBLE);
            new_videouser.setVisibility(View.INVISIBLE);
            new_videomusic.setVisibility(View.VISIBLE);

        } else {
            new_videomusic.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Works only when auto-rotate is on, and ignores landscape. Portrait with a tall page and
        // no video priority keeps the screen. If isRotate is false, the first portrait change is
        // consumed. Any other portrait change leaves through onBackPressedByRotate.
        if (PlayerConfig.autoRotate) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏不处理
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                if (whiteBoardScale > 1 && !ToolsUtils.isVideoPriority()) {
                    return;
                }

                if (!isRotate) {
                    isRotate = true;
                    return;
                }

                // 转为竖屏时返回
                onBackPressedByRotate();
            }
        }
    }

    /**
     * Puts the small window in the bottom-right corner. For example, a 1920x1080 screen with a
     * 480x270 window gives margins of 1440 and 810. The window's parent must use RelativeLayout
     * parameters.
     */
    private void resetVideoPos() {
        if (videoH == 0 || videoW == 0) return;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int leftMargin = screenWidth - videoW;
        int topMargin = screenHeight - videoH;

        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) new_full_minlayout.getLayoutParams();
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        new_full_minlayout.setLayoutParams(lp);
    }

    /**
     * The spin is built once: a full turn about the icon's centre every 3 s, linear, repeating
     * without end. It is restarted whenever music plays and cleared otherwise.
     */
    private void updateMusicView() {
        if (rotateAnimation == null) {
            /* RotateAnimation来实现旋转动画效果，参数意义如下
             * RotateAnimation(float fromDegrees, float toDegrees,int pivotXType, float pivotXValue, int pivotYType, float pivotYValue)
             * 参数说明：
             * fromDegrees：旋转的开始角度。
             * toDegrees：旋转的结束角度。
             * pivotXType：X坐标的伸缩模式，可选模式有：ABSOLUTE,RELATIVE_TO_SELF和RELATIVE_TO_PARENT。
             * pivotXValue：X坐标的伸缩值。
             * pivotYType：Y坐标的伸缩模式。
             * pivotYValue：Y坐标的伸缩值。
             */
            rotateAnimation = new RotateAnimation(
                    0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            rotateAnimation.setInterpolator(new LinearInterpolator());
            //设置动画执行的时间
            rotateAnimation.setStartOffset(0);
            rotateAnimation.setDuration(3000);
            //设置动画在结束时，保留动画最后一帧的状态
            rotateAnimation.setFillAfter(true);
            //设置循环次数
            rotateAnimation.setRepeatCount(-1);
        }

        if (PlayerConfig.isMusicPlaying) {//播放音乐
            ImgMusic.clearAnimation();
            ImgMusic.startAnimation(rotateAnimation);
        } else {//停止
            ImgMusic.clearAnimation();
        }
    }

    /**
     * Same tail as onClick, used for single taps reported by the TouchView.
     */
    private void bigVideoOrWhiteClick() {
        if (UIUtils.removeThrottle("new_full_biglayout", 300, true)) {
            onBackPressed();
        } else if (tools_Whiteboard.getVisibility() == View.VISIBLE) {
            setToolViewVisable(false);
        } else {
            setToolViewVisable(true);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        bigVideoOrWhiteClick();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public void onFlingToLeft() {

    }

    @Override
    public void onFlingToRight() {

    }

}
