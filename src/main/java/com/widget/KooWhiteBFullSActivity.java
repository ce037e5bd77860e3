/*
 * Shows a live class full screen, with a whiteboard page and a video surface placed in a large
 * pane and a small draggable pane, and returns a result to the activity that launched it. onCreate
 * reads the launch extras, takes shared state from the KooData singleton and the PlayerConfig
 * statics, and sizes everything through switchLayoutTo, changeVideoWH, updateVideoView and
 * updateWhiteBoard. Once the window gains focus, a broadcast receiver routes typed messages to the
 * matching update methods: pen moves, shapes, barrage text, class status and type, video size and
 * page changes. The page's height-to-width ratio (whiteBoardScale) decides the orientation locking
 * and whether the small video is a quarter or a third of the screen width. Every exit path writes
 * result extras, hands sdlVideoPlayerId back to the singleton and finishes; it runs only once
 * because intentReturn is then cleared.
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
import android.view.Display;
import android.view.LayoutInflater;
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

import com.soldarex.FlyAnimator;
import com.soldarex.MoveListener;
import com.lanmelia.ad.AdvertisView;
import com.lanmelia.draggroup.DragFrameLayout;
import com.lanmelia.draggroup.DragFrameListener;
import com.lanmelia.draggroup.TouchActionListener;
import com.lanmelia.draggroup.TouchView;
import com.lanmelia.style.StatusBarStyle;
import com.melmenix.WhiteBoard.PageScale;
import com.melmenix.WhiteBoard.WBImageView;
import com.core.ads.AdItem;
import com.core.ads.AdManager;
import com.ixleria.android.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.soltedor.Flags;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.utils.ImageLoaderHelper;
import com.utils.Logger;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.utils.WatermarkAnimator;

import java.util.LinkedList;
import java.util.Queue;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;

/**
 * Listens for clicks on its own buttons and for gestures on the touch layer, so taps toggle the
 * toolbars and horizontal flings turn whiteboard pages.
 */
public class KooWhiteBFullSActivity extends AppCompatActivity implements View.OnClickListener, TouchActionListener {
    /**
     * Last laser-pen position in view pixels. Each pen update animates from this point to the new
     * one, so the first move starts from (0,0).
     */
    private Point prePt = new Point();
    /**
     * Result returned to the caller. The exit paths null it after the first use, so a second back
     * press, rotation or ad click does nothing.
     */
    private Intent intentReturn = new Intent();
    private boolean isBackMainActivity = false;
    /**
     * Barrage TextViews in the order they were added. Each delayed removal polls the head, and
     * that head is the view whose 25 s animation just ended, because every item has the same
     * duration.
     */
    private Queue<TextView> textViewQueue = null;
    private KooData app;
    private WbFullReceiver wbfullReceiver;
    private WBImageView Img_WhiteBoard;
    private ImageView Img_LightPen;
    private Toolbar tools_Whiteboard;
    private Button switchLineBtn;
    private Button switchAV;
    private Button switchLayoutBtn;
    private FrameLayout whiteboardlayout;
    private WatermarkAnimator animatorUtils = new WatermarkAnimator();
    private SDLSurface sdlSurface;
    private LinearLayout sdlVideoPlayerId;
    private TextView bottombtn_switchav_name, classLive_type, online_num,
            new_full_title;
    private ImageButton WBFullScreenBtn;
    private View shuiyinLayout;
    private RelativeLayout fullbottom_toolbar;
    /**
     * Scale type the whiteboard view had at creation. Real pages restore it after the blank-board
     * case has forced FIT_XY.
     */
    private ImageView.ScaleType wb_saletype;
    /**
     * Page height divided by page width. A value of 1.0 or less (landscape or square page) allows
     * free rotation and a quarter-width video. A value above 1.0 (portrait page, e.g. 720x1280
     * gives 1.78) locks landscape and uses a third-width video.
     */
    private double whiteBoardScale;
    private TouchView touchView;
    private FrameLayout videolayout;
    private boolean isVertical = false;
    /**
     * Comes from the launch extras. When it is true, a later switch to portrait leaves the
     * activity through onBackPressedByRotate. When it is false, the first portrait change only
     * sets it to true.
     */
    private boolean isRotate = true;
    /**
     * Video height divided by video width. It stays at 0.75 (4:3) whenever the native size is too
     * small to be real.
     */
    private double videoScale = 0.75;
    private FrameLayout new_full_video_layout_fl, new_full_biglayout;
    private LinearLayout new_full_switchav_ll;
    private RelativeLayout shuiyinbk_layout;
    private LinearLayout barrage_layout;
    private ImageView ImgMusic, audio_wave_anim_iv, logovideoid;
    private View new_videomusic;
    private View new_videoaudo;
    private View new_videopause;
    private View new_videouser;
    private Button new_full_danmu;
    private ToolsUtils.ClassState curClassState;
    private View view_video_loading;
    private ImageView liveicon;
    private ImageView videonormalbk;
    private AnimationDrawable audioanim;
    /**
     * Size of the small video pane, set by updateWhiteBoard. It is zeroed in the branch where the
     * video fills the screen, which makes resetVideoPos do nothing.
     */
    private int videoH = 0, videoW = 0;
    private RotateAnimation rotateAnimation;
    OrientationEventListener mOrientationListener;
    /**
     * Latest sensor angle from the orientation listener, in degrees. The exit paths use it to tell
     * the caller whether the device was held upright.
     */
    private int curOrientation = 0;
    private AdItem advertInfo = null;
    /**
     * Ratio of the previous page. updateWBPage compares it with the new ratio to detect a crossing
     * of the 1.0 boundary, which needs a new layout.
     */
    private double oldScale = 0.75;

    /**
     * Main-thread handler, used only to post delayed layout and cleanup work so it runs after
     * rotations and animations.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    public Handler m_handler;
    private DragFrameLayout new_full_minlayout; //视频缩小帧布局
    private Button tominvideo; //缩小按钮
    private Button minimage;
    /**
     * Flies the small video pane between its position and the minimize button, in both directions.
     */
    private FlyAnimator videoAnimal;

    private AdvertisView mAdvertisView;



    /**
     * Setup order matters. The SDL surface must exist and be published to SDLAdapterJni, and every
     * view must be looked up, before switchLayoutTo and updateVideoView size and show them. The
     * launching intent must carry extras with visable, isRotate, whiteBoardScale, classTitle and
     * state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whitebroad_layout_);
        // Keeps the screen awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The image loader is initialized before any loadDrawableIntoView call below depends on
        // it.
        ImageLoaderHelper.getInstance().init(KooWhiteBFullSActivity.this);
        barrage_layout = (LinearLayout) findViewById(R.id.wBarrage_layout);
        this.textViewQueue = new LinkedList<TextView>();
        app = (KooData) KooData.getInstance();
        Intent Intent = getIntent();
        Bundle bundle = Intent.getExtras();

        // The surface is built on the application context and stored in the static
        // SDLAdapterJni.mSurface, so native playback draws into this activity's surface.
        sdlSurface = new SDLSurface(getApplicationContext());

        SDLAdapterJni.mSurface = this.sdlSurface;
        this.sdlSurface.enableSensor(Sensor.TYPE_ACCELEROMETER, true);

        sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
        sdlVideoPlayerId.addView(sdlSurface);

        Img_LightPen = (ImageView) findViewById(R.id.Img_LightPen);
        Img_WhiteBoard = (WBImageView) findViewById(R.id.Img_whiteboard);

        WBFullScreenBtn = (ImageButton) findViewById(R.id.new_full_exit);
        tools_Whiteboard = (Toolbar) findViewById(R.id.id_full_toolbar);

        classLive_type = (TextView) findViewById(R.id.new_fullbottom_classtype);
        online_num = (TextView) findViewById(R.id.new_fullbottom_usernum_tv);

        // The whiteboard view writes its page indicator into this TextView.
        Img_WhiteBoard.pageIndicator = (TextView) findViewById(R.id.wb_shuye);

        view_video_loading = (View) findViewById(R.id.id_wbinclude_video);
        // Hidden at first. setLoadingVisable applies the value from the extras further down.
        view_video_loading.setVisibility(View.INVISIBLE);

        shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbkWB_layout);

        LayoutInflater inflater = getLayoutInflater();
        // Branded builds inflate their own watermark layout. Both layouts are added at alpha 0, so
        // the watermark stays invisible until the animator shows it.
        if (ToolsUtils.isDonutBrand()) {
            shuiyinLayout = inflater.inflate(
                    R.layout.shuiyin_duona_layout_, null);
        } else {
            shuiyinLayout = inflater.inflate(
                    R.layout.shuiyin_layout_, null);
        }
        shuiyinLayout.setAlpha(0);
        shuiyinbk_layout.addView(shuiyinLayout);

        // 设置监听器
        switchLineBtn = (Button) findViewById(R.id.bottombtn_switchline_icon);
        switchAV = (Button) findViewById(R.id.bottombtn_switchav__icon);
        Img_WhiteBoard.setOnClickListener(this);
        WBFullScreenBtn.setOnClickListener(this);
        tools_Whiteboard.setOnClickListener(this);
        switchAV.setOnClickListener(this);
        switchLineBtn.setOnClickListener(this);

        Img_WhiteBoard.getPageScale().setRotated(true);
        wb_saletype = Img_WhiteBoard.getScaleType();

        touchView = (TouchView) findViewById(R.id.touchView);
        touchView.setGestureListener(this);
        // Builds the online count as the label, a space, PlayerConfig.onlineUserCount and the unit
        // string.
        online_num.setText(KooData
                .getString(this, R.string.GetPersonNum)
                + " "
                + PlayerConfig.onlineUserCount
                + KooData.getString(this, R.string.people));
        // The current screen size is passed to the watermark animator so it places the watermark
        // inside the visible area.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The watermark is shown only when the service has a local user. The nickname and user id
        // are the text it shows.
        if (app.getService() != null
                && app.getService().GetLocalUser() != null) {
            LocalUser localUser = app.getService().GetLocalUser();
            String nickName = null;
            String userId = null;
            if (localUser != null) {
                nickName = localUser.getNickName();
                userId = localUser.getUserId();
            }
            animatorUtils.show(shuiyinLayout,
                    KooWhiteBFullSActivity.this, point, nickName, userId);
        }

        if (PlayerConfig.watermarkAnimate) {
            animatorUtils.animateFromOrigin();
        }
        setLoadingVisable(bundle.getBoolean("visable"));

        isRotate = bundle.getBoolean("isRotate");
        whiteBoardScale = bundle.getDouble("whiteBoardScale");
        // The division is done in doubles, so a zero native width gives Infinity or NaN instead of
        // throwing. initData below resets the value to 0.75, and changeVideoWH then recomputes it
        // from the same native size.
        videoScale = (double) SDLAdapterJni.videoHeight
                * 1.0
                / ((double) SDLAdapterJni.videoWidth * 1.0);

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
        // 初始化弹幕是否显示
        new_full_danmu.setSelected(PlayerConfig.danmakuVisible);

        new_full_switchav_ll = (LinearLayout) findViewById(R.id.new_full_switchav_ll);
        new_full_minlayout = (DragFrameLayout) findViewById(R.id.new_full_minlayout);
        // On Oreo and later, when ToolsUtils.isAsModeOne() holds, the SDL surface is hidden while
        // the small pane is dragged. Afterwards it is shown again, detached and re-added to its
        // container, and SDL is paused and resumed 100 ms later so drawing picks up at the new
        // position.
        if (ToolsUtils.isOreoOrLater()) {
            new_full_minlayout
                    .setDragFrameListener(new DragFrameListener() {
                        @Override
                        public void dragMoving() {
                            if (ToolsUtils.isAsModeOne()) {
                                sdlSurface.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void dragMoveEnd() {
                            if (ToolsUtils.isAsModeOne()) {
                                sdlSurface.setVisibility(View.VISIBLE);
                                sdlVideoPlayerId.removeAllViews();
                                sdlVideoPlayerId.addView(sdlSurface);
                                ToolsUtils.pauseAndResumeSdlDelayed(100);
                            }
                        }
                    });
        }
        bottombtn_switchav_name = (TextView) findViewById(R.id.bottombtn_switchav_name);

        new_full_title = (TextView) findViewById(R.id.new_full_title);
        new_full_title.setText(bundle.getString("classTitle"));

        new_videomusic = findViewById(R.id.new_videomusic);
        new_videoaudo = findViewById(R.id.new_videoaudo);
        new_videopause = findViewById(R.id.new_videopause);
        new_videouser = findViewById(R.id.new_videouser);
        ImgMusic = (ImageView) findViewById(R.id.ImgView_Music);

        // The class state is cast from a Serializable extra. If it is null, updateVideoView
        // matches no state and leaves every state overlay hidden.
        curClassState = (ToolsUtils.ClassState) bundle.getSerializable("state");
        liveicon = (ImageView) findViewById(R.id.livefullicon);
        audio_wave_anim_iv = (ImageView) findViewById(R.id.audio_wave_anim_iv);

        logovideoid = (ImageView) findViewById(R.id.videologo);
        if (ToolsUtils.isDonutBrand()) {
            UIUtils.loadDrawableIntoView(R.drawable.duonalogovideo,
                    logovideoid);
        }

        // An alpha of 120 out of 255 makes the logo background about 47% opaque.
        if (logovideoid.getBackground() != null) {
            logovideoid.getBackground().setAlpha(120);
        }
        // 非定制品牌时不显示logo
        if (!ToolsUtils.isBaseBrand() && !ToolsUtils.isDonutBrand()) {
            logovideoid.setVisibility(View.INVISIBLE);
        }

        // Resets videoScale to the 4:3 default before the layout calls read it.
        initData();

        // Layout goes ahead only when the singleton holds a video container, and that container is
        // emptied first. If the singleton has none, onCreate returns with the views found but not
        // laid out, and no receiver or orientation listener is started.
        if (app != null && app.getSdlVideoPlayerId() != null) {
            app.getSdlVideoPlayerId().removeAllViews();

            // 初始化布局
            switchLayoutTo(PlayerConfig.layoutMode);
            updateClassType(PlayerConfig.classLiveType);
            // A native size of at most 4x3 counts as no video: the container is hidden and
            // videoScale stays 0.75.
            changeVideoWH(SDLAdapterJni.videoWidth, SDLAdapterJni.videoHeight);

            // 更新音视频切换按钮状态
            updateView();

            // 更新旋转的音乐
            updateMusicView();

            // 更新画面区域
            updateVideoView();

            updateClassStatus(PlayerConfig.classStatus);


            initTool();

            // Sets the baseline for the ratio-crossing check in updateWBPage.
            oldScale = whiteBoardScale;

            // 多屏模式三或四时隐藏音频标识
            if (ToolsUtils.isTypeThreeOrFour()) {
                new_videoaudo.setVisibility(View.INVISIBLE);
            }

            // For a landscape page, or in multi-screen modes three and four, orientation is
            // unlocked, sensor rotation is allowed when isRotate is set, and the layout is redone
            // after 100 ms once any rotation has settled. A portrait page instead locks landscape,
            // then after 100 ms forces layout 1 and moves the small pane to the bottom-right
            // corner.
            if (whiteBoardScale <= 1.0 || ToolsUtils.isTypeThreeOrFour()) {
                UIUtils.lockOrientation(KooWhiteBFullSActivity.this, false);

                setActivityScreenSENSOR(KooWhiteBFullSActivity.this);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchLayoutTo(PlayerConfig.layoutMode);
                        changeVideoWH(SDLAdapterJni.videoWidth, SDLAdapterJni.videoHeight);
                        new_full_minlayout.setHeightOffset(0);
                    }
                }, 100L);
            } else {
                UIUtils.lockOrientation(KooWhiteBFullSActivity.this, true);
                UIUtils.lockToUserLandscape(this);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable because updateWBPage may change
                        // whiteBoardScale during the 100 ms delay.
                        if(whiteBoardScale>1.0) {
                            switchLayoutTo(1);
                        }
                        changeVideoWH(SDLAdapterJni.videoWidth, SDLAdapterJni.videoHeight);
                        new_full_minlayout.setHeightOffset(0);
                        resetVideoPos();
                    }
                }, 100L);
            }
            initOrientation();
            // The toolbars appear on entry and hide themselves after 3 seconds. Taps bring them
            // back.
            setToolViewVisable(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setToolViewVisable(false);
                }
            }, 3000);
            initLoadImage();
            tominvideo = (Button) findViewById(R.id.tominvideo);
            tominvideo.setOnClickListener(this);
            minimage = (Button) findViewById(R.id.minimage);
            minimage.setOnClickListener(this);
            videoAnimal = new FlyAnimator(new_full_minlayout, minimage);

            //广告
            mAdvertisView = (AdvertisView) findViewById(R.id.advertis_View);
            // The ad stays hidden until updateWhiteBoardAD decides. It can only appear if the
            // first ad item set an image here.
            mAdvertisView.setVisibility(View.GONE);
            AdItem adItem = AdManager.getInstance().getFirstAd();
            if (adItem != null) {
                mAdvertisView.setAdInfo(adItem.getImg(), adItem.getUrl(), adItem.getTips());
            }
            updateWhiteBoardAD();
            // Same hide, re-attach and restart of the SDL surface as for dragging, here applied to
            // the fly animation of the small pane.
            if (ToolsUtils.isOreoOrLater()) {
                videoAnimal.setListener(new MoveListener() {
                    @Override
                    public void moving() {
                        if (ToolsUtils.isAsModeOne()) {
                            sdlSurface.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void moveEnd() {
                        if (ToolsUtils.isAsModeOne()) {
                            sdlSurface.setVisibility(View.VISIBLE);
                            sdlVideoPlayerId.removeAllViews();
                            sdlVideoPlayerId.addView(sdlSurface);
                            ToolsUtils.pauseAndResumeSdlDelayed(100);
                        }
                    }
                });
            }

            // Must run after mAdvertisView has been looked up, because the listener is attached to
            // it.
            initEvent();
        } else {
            return;
        }
    }

    /**
     * An ad click leaves the activity the same way onBackPressed does, and also puts isAdClick
     * into the result. setResult(-1) is RESULT_OK. Clearing intentReturn makes later exit paths do
     * nothing.
     */
    private void initEvent(){
        mAdvertisView.setListener(new AdvertisView.AdListener() {
            @Override
            public void onClose() {
                mAdvertisView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String url, String tips) {
                if (intentReturn != null) {
                    UIUtils.lockOrientation(KooWhiteBFullSActivity.this, true);
                    isBackMainActivity = true;
                    boolean isPortrait = UIUtils
                            .isPortraitAngle(curOrientation);
                    PlayerConfig.verticalOnReturn = isPortrait;

                    intentReturn.putExtra("isRotate", false);
                    intentReturn.putExtra("isVertical", isPortrait);
                    intentReturn.putExtra("isAdClick",true);

                    setResult(-1, intentReturn);
                    intentReturn = null;
                    app.setSdlVideoPlayerId(sdlVideoPlayerId);

                    if (animatorUtils != null) {
                        animatorUtils.release();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Re-finds new_videopause as an ImageView and loads the static backgrounds. The casts require
     * new_videopause and new_videouser to be ImageViews in the layout.
     */
    private void initLoadImage() {
        videonormalbk = (ImageView) findViewById(R.id.videonormalbk);
        new_videopause = (ImageView) findViewById(R.id.new_videopause);

        UIUtils.loadDrawableIntoView(R.drawable.videonormalbk,
                videonormalbk);
        UIUtils.loadDrawableIntoView(R.drawable.musicplay,
                ImgMusic);
        UIUtils.loadDrawableIntoView(R.drawable.videopausebk,
                (ImageView) new_videopause);
        UIUtils.loadDrawableIntoView(R.drawable.videouserbk,
                (ImageView) new_videouser);
    }

    /**
     * Stores the angle on every sensor update. When the device reads landscape while the page
     * ratio is below 1.0, it sets isRotate and unlocks full user rotation, so a later turn to
     * portrait leaves the activity. A square page (exactly 1.0) does not qualify. The listener is
     * switched off in onDestroy.
     */
    private void initOrientation() {
        curOrientation = 0;
        mOrientationListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                curOrientation = rotation;
                if (UIUtils.isLandscapeAngle(curOrientation)
                        && whiteBoardScale < 1.0) {
                    isRotate = true;
                    UIUtils.lockToFullUserOrientation(KooWhiteBFullSActivity.this);
                }

            }
        };
        UIUtils.toggleOrientationListener(mOrientationListener, true);
    }

    /**
     * 设置方向
     *
     * @param activity
     */
    private void setActivityScreenSENSOR(Activity activity) {
        // Does nothing unless isRotate is set, so sensor rotation is allowed only when a later
        // turn to portrait is meant to exit.
        if (isRotate) {
            UIUtils.lockToFullUserOrientation(activity);
        }
    }

    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when
     * the name is not found, and the method then returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                STATUS_BAR_HEIGHT_RES_NAME, "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 标题栏
     */
    Toolbar toolbar;

    /**
     * On API 19 and later, turns off fitsSystemWindows on the content root and makes the status
     * bar translucent. If the root child's height equals the status bar height, that child is
     * removed and the next child is used. A top margin at least that tall is reduced by the status
     * bar height: a 72 px bar turns a 72 px margin into 0 but leaves a 40 px margin alone.
     * setSystemUIVisible runs this again each time the bars are shown.
     */
    private void initTool() {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            ViewGroup decorViewGroup = (ViewGroup) window.findViewById(android.R.id.content);
            View rootView = decorViewGroup.getChildAt(0);
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, false);
            }
            int statusBarHeight = getStatusBarHeight(this);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (rootView != null && rootView.getLayoutParams() != null && rootView.getLayoutParams().height == statusBarHeight) {
                decorViewGroup.removeView(rootView);
                rootView = decorViewGroup.getChildAt(0);
            }
            if (rootView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                if (lp != null && lp.topMargin >= statusBarHeight) {
                    lp.topMargin -= statusBarHeight;
                    rootView.setLayoutParams(lp);
                }
            }
        }
        UIUtils.setTransparentStatusBar(this);
    }

    /**
     * Puts the 4:3 default back into videoScale. changeVideoWH replaces it once the native size is
     * known.
     */
    private void initData() {

        videoScale = 0.75;
    }

    /**
     * Installs id_toolbar as the action bar, colors the status bar and clears the title text.
     */
    private void setTopStyle() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);

        setSupportActionBar(toolbar);
        StatusBarStyle.setStatusBarColor(this,
                getResources().getColor(R.color.status_bar_color));

        setTitle("");

    }

    /**
     * The receiver is registered on the first focus gain only, guarded by the null check, so
     * broadcasts are handled only once the window is visible. On Android 13 and later it is
     * registered as not exported, so other apps cannot send to it. Every focus gain reloads the
     * singleton's current page.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (wbfullReceiver == null) {
                wbfullReceiver = new WbFullReceiver();

                IntentFilter filter = new IntentFilter();
                filter.addAction("action.wbfull.pageturn");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(wbfullReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(wbfullReceiver, filter);
                }
            }
            updateWBPage(app.getWbBmp(), app.getWbPageID(),
                    app.getbWhiteBoard());
        }
    }

    /**
     * super is not called; the activity finishes itself. The portrait flag comes from the last
     * sensor angle and is written both to PlayerConfig.verticalOnReturn and to the result. The
     * orientation is locked before finishing, and the video container goes back to the singleton
     * for the caller to reuse.
     */
    @Override
    public void onBackPressed() {

        if (intentReturn != null) {
            UIUtils.lockOrientation(KooWhiteBFullSActivity.this, true);
            isBackMainActivity = true;
            boolean isPortrait = UIUtils.isPortraitAngle(curOrientation);
            PlayerConfig.verticalOnReturn = isPortrait;
            intentReturn.putExtra("isRotate", false);
            intentReturn.putExtra("isVertical", isPortrait);

            setResult(-1, intentReturn);
            intentReturn = null;
            app.setSdlVideoPlayerId(sdlVideoPlayerId);

            if (animatorUtils != null) {
                animatorUtils.release();
            }

            finish();

        }
    }

    /**
     * Used when a turn to portrait ends the full-screen view. Without reading the sensor, it
     * reports isRotate true and sets verticalOnReturn to true, and it leaves the orientation lock
     * as it is.
     */
    public void onBackPressedByRotate() {

        if (intentReturn != null) {
            isBackMainActivity = true;
            intentReturn.putExtra("isRotate", true);

            setResult(-1, intentReturn);
            PlayerConfig.verticalOnReturn = true;
            intentReturn = null;
            app.setSdlVideoPlayerId(sdlVideoPlayerId);

            if (animatorUtils != null) {
                animatorUtils.release();
            }

            finish();

        }
    }

    /**
     * Recomputes the page ratio from the bitmap; a null page keeps the old ratio. For example,
     * 1280x720 gives 0.5625 and 720x1280 gives 1.78. A blank board shows the built-in drawable
     * with FIT_XY and unlocks orientation. A real page restores the saved scale type and locks
     * orientation when it is taller than wide, except in multi-screen modes three and four. Shapes
     * for pageid are then requested from the service.
     */
    private void updateWBPage(Bitmap page, String pageid, boolean bWhiteBoard) {
        if (page != null) {
            whiteBoardScale = (double) page.getHeight() * 1.0
                    / ((double) page.getWidth() * 1.0);
        }
        // The laser pen is hidden on every page change. The next pen message shows it again.
        Img_LightPen.clearAnimation();
        Img_LightPen.setVisibility(View.INVISIBLE);

        if (bWhiteBoard) {
            UIUtils.lockOrientation(KooWhiteBFullSActivity.this, false);
            isVertical = false;
            Img_WhiteBoard.setPageBitmap(null, pageid);
            UIUtils.loadDrawableIntoView(R.drawable.whiteboard,
                    Img_WhiteBoard);
            Img_WhiteBoard.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            Img_WhiteBoard.setScaleType(wb_saletype);
            if (page != null) {
                if (page.getHeight() > page.getWidth()
                        && !ToolsUtils.isTypeThreeOrFour()) {
                    UIUtils.lockOrientation(KooWhiteBFullSActivity.this, true);
                    isVertical = true;
                } else {
                    UIUtils.lockOrientation(KooWhiteBFullSActivity.this, false);
                    isVertical = false;
                }
                // Clears the small pane's height offset after 500 ms, once the orientation lock
                // has taken effect.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        new_full_minlayout.setHeightOffset(0);
                    }
                }, 500L);

                Img_WhiteBoard.setPageBitmap(page, pageid);
            } else {

                UIUtils.loadDrawableIntoView(R.drawable.loadfailed,
                        Img_WhiteBoard);

            }
        }
        if (app != null) {
            if (app.getService() != null) {
                app.getService().ClientInvokeGetShapesRQFun(pageid);
            }
        }
        // 重置屏幕大小
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Refreshes the watermark bounds, since the orientation lock above may have rotated the
        // screen.
        animatorUtils.setScreenSize(point);
        // Runs only when the ratio crosses 1.0: old 0.56 and new 1.78 trigger it, old 0.56 and new
        // 0.75 do not. The delayed work restarts SDL, offsets the small pane by the bottom toolbar
        // height, switches to layout 1 and moves the video to the bottom-right corner.
        if (oldScale <= 1.0 && whiteBoardScale > 1.0
                || oldScale > 1.0 && whiteBoardScale <= 1.0) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ToolsUtils.pauseAndResumeSdl();
                    new_full_minlayout.setHeightOffset(fullbottom_toolbar.getHeight());
                    switchLayoutTo(1);
                    resetVideoPos();
                }
            }, 100L);
        }
        oldScale = whiteBoardScale;

    }

    /**
     * munX and munY are fractions of the page. They are mapped to view pixels with the page's
     * offset, original size and scale. For example, offsetX 40, width 1000, x 0.5 and fit scale
     * 0.8 give 440. The animation runs 500 ms from the previous point and keeps its end position,
     * offset from where the pen view is laid out.
     */
    public void updateOnLaserPen(boolean isshow, double munX, double munY) {
        if (isshow) {
            Img_LightPen.setVisibility(View.VISIBLE);
            PageScale pageScale = Img_WhiteBoard.getPageScale();
            int fx = (int) (pageScale.getOffsetX() + pageScale.getOrgWidth()
                    * munX * pageScale.getFitScale());
            int fy = (int) (pageScale.getOffsetY() + pageScale.getOrgHeight()
                    * munY * pageScale.getFillScale());
            Animation animation = new TranslateAnimation(prePt.x, fx, prePt.y,
                    fy);
            prePt.set(fx, fy);
            animation.setFillAfter(true);
            animation.setDuration(500L);
            Img_LightPen.clearAnimation();
            Img_LightPen.startAnimation(animation);

        } else {
            Img_LightPen.clearAnimation();
            Img_LightPen.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Row of the next barrage line in dp. It steps by 15 and wraps back near the bottom.
     */
    private int curBarrageTop = 20;

    /**
     * The text slides from one layout width to the right to one width to the left over 25 s, at
     * the row picked by getBarrageTop. A removal posted for the same 25 s takes the oldest queued
     * view. Once onDestroy has nulled the queue, pending removals skip.
     */
    public void addBarrageMsg(final String msg, int btype) {

        if (barrage_layout == null) {
            return;
        }

        TextView textView = new TextView(this);
        textView.setShadowLayer(2, 2, 5, Color.BLACK);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        barrage_layout.addView(textView);
        if (textViewQueue != null) {
            textViewQueue.offer(textView);
        }
        AnimationSet animationSet = new AnimationSet(true);
        int top = getBarrageTop();

        TranslateAnimation translateAnimation = new TranslateAnimation(
                barrage_layout.getWidth(), -barrage_layout.getWidth(), top, top);
        translateAnimation.setDuration(25000);
        animationSet.addAnimation(translateAnimation);
        textView.startAnimation(animationSet);

        // 弹幕动画结束后移除最早的一条
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (textViewQueue != null) {
                    TextView tempTextView = textViewQueue.poll();
                    if (tempTextView != null) {
                        barrage_layout.removeView(tempTextView);
                        tempTextView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }, 25000L);
    }

    /**
     * Converts the layout height to dp, moves down 15 dp, and wraps to 5 once the row is within 30
     * dp of the bottom. With a 200 dp layout the rows go 35, 50 … 170, then 5, 20, 35. With a
     * height of 0 every call returns 5.
     */
    private int getBarrageTop() {
        int height = UIUtils.pxToDp(this, barrage_layout.getHeight());
        if (curBarrageTop >= height - 30) {
            curBarrageTop = 5;
        } else {
            curBarrageTop = curBarrageTop + 15;
        }
        return UIUtils.dpToPx(this, (float) curBarrageTop);
    }

    /**
     * When Flags.verbose is false, native playback stops and Flags.enabled is set to true.
     * onResume sets it back to false.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!Flags.verbose) {
            SDLAdapterJni.StopVodMediaForOnStop("");
            Flags.enabled = true;
        }

    }

    /**
     * When Flags.active is set, the play status becomes 1 and the loading view shows. After 100 ms
     * the native start runs on a new thread, so the call does not block the main thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Flags.enabled = false;
        if (Flags.active) {
            // 设置状态成功为播放
            ToolsUtils.setPlayStatus(1);
            setLoadingVisable(true);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    new Thread() {
                        @Override
                        public void run() {
                            SDLAdapterJni.StartPlayMedia("");
                        }
                    }.start();
                }
            }, 100L);
        }
    }


    /**
     * The receiver exists only if the window ever gained focus, so it is unregistered only in that
     * case. Nulling the queue makes barrage removals still pending in the handler do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (wbfullReceiver != null) {
            unregisterReceiver(wbfullReceiver);
        }
        textViewQueue = null;
        UIUtils.toggleOrientationListener(mOrientationListener, false);

    }

    /**
     * Class types 0, 1 and 2 show the small video pane; any other value hides it. Type 1 shows the
     * video label and disables the audio/video switch. Other types enable it, with label and
     * selection following PlayerConfig.audioOnly.
     */
    public void updateClassType(int type) {
        if (type == 1 || type == 2 || type == 0) {
            new_full_minlayout.setVisibility(View.VISIBLE);
        } else {
            new_full_minlayout.setVisibility(View.INVISIBLE);
        }
        if (type == 1) {
            bottombtn_switchav_name
                    .setText(R.string.videobtn);
            switchAV.setEnabled(false);
        } else {
            switchAV.setEnabled(true);
            if (PlayerConfig.audioOnly) {
                bottombtn_switchav_name
                        .setText(R.string.audiobtn);
                switchAV.setSelected(true);
            } else {
                bottombtn_switchav_name
                        .setText(R.string.videobtn);
                switchAV.setSelected(false);
            }
        }
    }

    /**
     * Stores the status globally and hides the live icon. Only status 1 shows it again. Values
     * outside 0 to 3 leave the status text as it was.
     */
    public void updateClassStatus(int classstatus) {
        PlayerConfig.classStatus = classstatus;
        liveicon.setVisibility(View.INVISIBLE);

        switch (classstatus) {
            case 0:

                classLive_type
                        .setText(R.string.classstatusnostart);
                break;
            case 1:
                classLive_type
                        .setText(R.string.classstatusliving);
                liveicon.setVisibility(View.VISIBLE);
                break;
            case 2:
                classLive_type
                        .setText(R.string.classstatusover);
                break;
            case 3:
                classLive_type
                        .setText(R.string.classstatuspasue);
                break;
        }
    }


    /**
     * The view's background is cached on the first call and must be an AnimationDrawable. A true
     * argument starts the wave looping if it is stopped. Any other call stops it if it is running,
     * including a repeated true while it runs. updateVideoView calls false before true, so the
     * wave always restarts there.
     */
    private void isShowAudioWare(boolean isshow) {
        if (audioanim == null)
            audioanim = (AnimationDrawable) audio_wave_anim_iv.getBackground();
        if (isshow && !audioanim.isRunning()) {
            audioanim.setOneShot(false);
            audioanim.start();
        } else if (audioanim.isRunning()) {
            audioanim.stop();
        }
    }

    /**
     * Layout 2 puts the video in the big pane and the board in the small one; layout 1 does the
     * reverse. Other values change nothing but still resize. Both containers are emptied before
     * adding, because a View with a parent cannot be added again. The 120x90 and 120x120 px sizes
     * are temporary; updateWhiteBoard and updateVideoLayout replace them straight away.
     */
    private void switchLayoutTo(int layout) {
        if (layout == 2) {
            PlayerConfig.layoutMode = 2;
            new_full_video_layout_fl.removeAllViews();
            new_full_biglayout.removeAllViews();
            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(120,
                    90));
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            new_full_biglayout.addView(videolayout);
            new_full_video_layout_fl.addView(whiteboardlayout);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logovideoid
                    .getLayoutParams();
            layoutParams.height = 80;
            layoutParams.width = 300;
            logovideoid.setLayoutParams(layoutParams);
        } else if (layout == 1) {
            PlayerConfig.layoutMode = 1;
            new_full_biglayout.removeAllViews();
            new_full_video_layout_fl.removeAllViews();
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(120, 120));
            whiteboardlayout
                    .setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            new_full_biglayout.addView(whiteboardlayout);
            new_full_video_layout_fl.addView(videolayout);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logovideoid
                    .getLayoutParams();
            layoutParams.height = 30;
            layoutParams.width = 120;
            logovideoid.setLayoutParams(layoutParams);
        }
        updateWhiteBoard();
        updateVideoLayout();

    }

    /**
     * When ToolsUtils.isAsModeTwo() holds, the video is fitted inside the screen. For a 2340x1080
     * screen and ratio 0.5625, the screen ratio 0.46 is below 0.5625, so the video becomes 1920
     * wide by 1080 high. When isAsModeOne() holds, the width is a quarter of the screen, or a
     * third for portrait pages, and the height follows the ratio: 585x329 for the same screen.
     */
    private void updateVideoLayout() {
        ViewGroup.LayoutParams lLParams = sdlSurface.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics(); // 定义一个DisplayMetrics 对象
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = dm.widthPixels;
        int h = dm.heightPixels;

        if (ToolsUtils.isAsModeTwo()) {
            if (((double) h * 1.0 / ((double) w * 1.0)) > videoScale) {
                lLParams.width = w;
                lLParams.height = (int) (w * videoScale);
                sdlSurface.setLayoutParams(lLParams);
            } else {
                lLParams.height = h;
                lLParams.width = (int) (h * (1.0 / videoScale));
                sdlSurface.setLayoutParams(lLParams);
            }
        } else if (ToolsUtils.isAsModeOne()) {
            if (whiteBoardScale <= 1.0) {
                lLParams.width = w / 4;
            } else {
                lLParams.width = w / 3;
            }
            lLParams.height = (int) (lLParams.width * videoScale);
        }

        sdlSurface.setLayoutParams(lLParams);
    }

    /**
     * The layout switch is offered only for pages with a ratio of 1.0 or less. When
     * ToolsUtils.isAsModeTwo() holds, the video fills the screen and takes the clicks, and the
     * board shrinks to a quarter of the width. Otherwise the board takes the clicks and fills the
     * screen, and the video shrinks to width/div. The music icon is always a third of the video
     * pane height.
     */
    private void updateWhiteBoard() {
        if (whiteBoardScale <= 1.0) {
            switchLayoutBtn.setVisibility(View.VISIBLE);
        } else {
            switchLayoutBtn.setVisibility(View.INVISIBLE);
        }
        DisplayMetrics dm = new DisplayMetrics(); // 定义一个DisplayMetrics 对象
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = dm.widthPixels;
        int h = dm.heightPixels;

        if (ToolsUtils.isAsModeTwo()) {
            Img_WhiteBoard.setClickable(false);
            videolayout.setClickable(true);
            videoW = 0;
            videoH = 0;
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(w, h));
            // Sets the music icon height to three quarters of the screen height, divided by 3
            // below: 1080 gives 810, so the icon is 270 px.
            int textH = (int) (h * 0.75);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ImgMusic
                    .getLayoutParams();
            layoutParams.width = textH / 3;
            layoutParams.height = textH / 3;
            ImgMusic.setLayoutParams(layoutParams);

            // 如果为多屏三和四
            if (ToolsUtils.isTypeThreeOrFour()) {
                setActivityScreenSENSOR(KooWhiteBFullSActivity.this);
                UIUtils.lockOrientation(KooWhiteBFullSActivity.this, false);
            }
            if (whiteBoardScale <= 1.0) {
                whiteboardlayout.setBackgroundColor(Color.BLACK);
                whiteboardlayout
                        .setLayoutParams(new FrameLayout.LayoutParams(w / 4,
                                (int) (w / 4 * 0.75)));
            } else {
                whiteboardlayout.setBackgroundColor(Color.WHITE);
                whiteboardlayout
                        .setLayoutParams(new FrameLayout.LayoutParams(w / 4,
                                (int) (h / 4 * 0.6)));
            }
        } else {
            Img_WhiteBoard.setClickable(true);
            videolayout.setClickable(false);
            // div is 4 for landscape pages or multi-screen modes three and four, and 3 for
            // portrait pages. With width 2340, div 3 and ratio 0.5625, the video is 780x438 and
            // the music icon is 146 px.
            int div = 4;
            if (whiteBoardScale <= 1.0 || ToolsUtils.isTypeThreeOrFour()) {
                whiteboardlayout.setBackgroundColor(Color.BLACK);
                setActivityScreenSENSOR(KooWhiteBFullSActivity.this);
                UIUtils.lockOrientation(KooWhiteBFullSActivity.this, false);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                div = 3;
                whiteboardlayout.setBackgroundColor(Color.WHITE);
                // Landscape is chosen first and then locked, so a portrait page always stays in
                // landscape.
                UIUtils.lockToUserLandscape(KooWhiteBFullSActivity.this);
                UIUtils.lockOrientation(KooWhiteBFullSActivity.this, true);

                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(
                        w, h));
            }
            videoW = w / div;
            videoH = (int) (w / div * videoScale);// 基本上高是小于宽的
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(videoW,
                    videoH));
            int textH = (int) (w / div * videoScale);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ImgMusic
                    .getLayoutParams();
            layoutParams.width = textH / 3;
            layoutParams.height = textH / 3;

            ImgMusic.setLayoutParams(layoutParams);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent, then dispatches on the view id. Any id not
        // listed, such as the whiteboard image, the toolbar or the video pane, toggles the
        // toolbars or exits through bigVideoOrWhiteClick.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.wb_FullScreenBtn) {

            onBackPressed();

        } else if (id == R.id.bottombtn_switchline_icon) {
            UIUtils.showSwitchLineDialog(KooWhiteBFullSActivity.this);
        } else if (id == R.id.bottombtn_switchav__icon) {
            UIUtils.switchMediaMode(KooWhiteBFullSActivity.this);
        } else if (id == R.id.new_full_switchLayout) {
            // Restarts SDL, toggles between layouts 1 and 2, then reloads the page so its
            // orientation and offset rules run again for the new layout.
            ToolsUtils.pauseAndResumeSdl();

            // 切换布局
            if (PlayerConfig.layoutMode == 2) {
                switchLayoutTo(1);
            } else {
                switchLayoutTo(2);
            }
            updateWBPage(app.getWbBmp(), app.getWbPageID(),
                    app.getbWhiteBoard());
            // 音乐
            updateMusicView();
        } else if (id == R.id.new_full_danmu) {
            // Only flips the global flag and the button state.
            PlayerConfig.danmakuVisible = !PlayerConfig.danmakuVisible;
            new_full_danmu.setSelected(PlayerConfig.danmakuVisible);
        } else if (id == R.id.new_full_exit) {

            onBackPressed();
        } else if (id == R.id.tominvideo) {
            // Flies the small pane from its current corner to 80 px above the minimize button.
            // Pressing minimage flies it back with an empty end point and the flag set to false.
            Point startPoint=new Point();
            startPoint.x=new_full_minlayout.getLeft();
            startPoint.y=new_full_minlayout.getTop();
            Point endPoint=new Point(startPoint);
            endPoint.x=minimage.getLeft();
            endPoint.y=minimage.getTop()-80;
            videoAnimal.animate(this,startPoint,endPoint,true);
        } else if (id == R.id.minimage) {
            Point startPoint=new Point();
            startPoint.x=minimage.getLeft();
            startPoint.y=minimage.getTop();
            Point endPoint=new Point();
            videoAnimal.animate(this,startPoint,endPoint,false);
        } else {
            bigVideoOrWhiteClick();
        }
    }

    /**
     * Exits when UIUtils.removeThrottle returns true for the key new_full_biglayout with 300.
     * Otherwise it shows or hides the toolbars, using the top toolbar's visibility as the current
     * state.
     */
    private void bigVideoOrWhiteClick() {
        if (UIUtils.removeThrottle("new_full_biglayout", 300, true)) {
            onBackPressed();
        } else {
            if (tools_Whiteboard.getVisibility() == View.VISIBLE) {
                setToolViewVisable(false);
            } else {
                setToolViewVisable(true);
            }
        }
    }

    /**
     * The top toolbar, the line-switch button and the bottom bar always change together, along
     * with the system bars.
     */
    private void setToolViewVisable(boolean visiable) {
        if (visiable) {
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
     * Showing the bars keeps a stable layout with sticky immersive mode and runs initTool again
     * for the status bar. Hiding them also lays content out under the bars and hides the status
     * and navigation bars; with sticky mode a swipe shows them only for a moment.
     */
    private void setSystemUIVisible(boolean visiable) {
        if (visiable) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            initTool();
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch views
     * directly. It dispatches on the sType string extra. A missing intent, missing extras or
     * missing sType is ignored, and unknown types are logged.
     */
    public class WbFullReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (null != intent) {
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    String string = bundle.getString("sType");
                    if (string == null) {
                        return;
                    }
                    if (string.equals("updatePen")) {
                        // x and y are page fractions, which updateOnLaserPen maps to pixels.
                        updateOnLaserPen(bundle.getBoolean("bShow"), bundle
                                .getDouble("x"), bundle.getDouble("y"));

                    } else if (string.equals("updateShape")) {

                        Img_WhiteBoard.onShapeEvent(bundle
                                .getString("sShapeID"), bundle
                                .getString("sShapeType"));

                    } else if (string.equals("Barrage")) {

                        String msg = bundle.getString("msg");
                        int btype = bundle.getInt("btype");
                        addBarrageMsg(msg, btype);

                    } else if (string.equals("exit")) {

                        onBackPressed();

                    } else if (string.equals("addCurPageShape")) {
                        String pageId = bundle.getString("pageId");
                        Img_WhiteBoard.addCurPageShape(pageId);
                    } else if (string.equals("classLive_mode")) {
                        int mode;
                        try {
                            // The mode arrives as a string. Text that does not parse is logged and
                            // dropped, without changing the status or the ad.
                            mode = Integer.parseInt(bundle
                                    .getString("classLive_mode"));
                        } catch (NumberFormatException e) {
                            Logger.logInfo("WbFullReceiver classLive_mode error:" + string);
                            return;
                        }
                        updateClassStatus(mode);
                        updateWhiteBoardAD();
                    } else if (string.equals("classLive_type")) {
                        // After applying the type and restarting SDL, audio-only or type 1 forces
                        // layout 1. Otherwise orientation follows the page shape, and the layout
                        // and page are redone after 100 ms so they use the rotated screen size.
                        int type = bundle.getInt("classLive_type");
                        updateClassType(type);
                        ToolsUtils.pauseAndResumeSdl();

                        if (PlayerConfig.audioOnly || type == 1) {
                            PlayerConfig.layoutMode = 1;
                            switchLayoutTo(1);
                        } else {
                            if (ToolsUtils.isTypeThreeOrFour() ||
                                    whiteBoardScale <= 1.0) {
                                UIUtils.lockOrientation(KooWhiteBFullSActivity.this, false);
                                setActivityScreenSENSOR(KooWhiteBFullSActivity.this);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ToolsUtils.isTypeThreeOrFour()) {
                                            switchLayoutTo(2);
                                        } else {
                                            switchLayoutTo(1);
                                        }
                                        updateWBPage(app.getWbBmp(), app.getWbPageID(),
                                                app.getbWhiteBoard());
                                    }
                                }, 100L);
                            } else if (!ToolsUtils.isTypeThreeOrFour() && whiteBoardScale > 1.0) {
                                UIUtils.lockOrientation(KooWhiteBFullSActivity.this, true);
                                UIUtils.lockToUserLandscape(KooWhiteBFullSActivity.this);

                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        switchLayoutTo(1);
                                        updateWBPage(app.getWbBmp(), app.getWbPageID(),
                                                app.getbWhiteBoard());
                                    }
                                }, 100L);
                            }

                        }
                    } else if (string.equals("online_num")) {
                        // Builds the same label, count and unit text as onCreate, using the count
                        // string from the broadcast.
                        online_num
                                .setText(KooData
                                        .getString(
                                                KooWhiteBFullSActivity.this,
                                                R.string.GetPersonNum)
                                        + " "
                                        + bundle.getString("online_num")
                                        + KooData
                                        .getString(
                                                KooWhiteBFullSActivity.this,
                                                R.string.people));
                    } else if ("updatePage".equals(string)) {
                        updateWBPage(app.getWbBmp(), app.getWbPageID(),
                                app.getbWhiteBoard());
                    } else if (string.equals("ClearShapesBC")) {

                        Img_WhiteBoard.removeAllShapes();
                    } else if ("loadingVisableChange".equals(string)) {
                        boolean isVisable = bundle.getBoolean("visable");
                        setLoadingVisable(isVisable);
                    } else if ("changeVideoWH".equals(string)) {

                        // updateWhiteBoard runs after the ratio change because the small pane
                        // height is derived from videoScale.
                        int w = bundle.getInt("w");
                        int h = bundle.getInt("h");
                        changeVideoWH(w, h);
                        updateWhiteBoard();
                    } else if ("pptloading".equals(string)) {

                    } else if ("switchavok".equals(string)) {

                        // Only the audio/video switch button is refreshed here; the layout is not
                        // changed.
                        updateView();
                    } else if ("updateVideoView".equals(string)) {

                        // Audio-only mode forces layout 1 before the overlays are redrawn for the
                        // new state.
                        curClassState = (ToolsUtils.ClassState) bundle
                                .getSerializable("state");
                        if (PlayerConfig.audioOnly) {
                            PlayerConfig.layoutMode = 1;
                            switchLayoutTo(1);
                        }
                        updateVideoView();

                    } else if ("playMusic".equals(string)) {
                        updateMusicView();
                    } else {
                        Logger.logInfo("WbFullReceiver type error:" + string);
                    }
                }
            }
        }

    }

    private void setLoadingVisable(boolean isVisable) {
        if (isVisable) {
            view_video_loading.setVisibility(View.VISIBLE);
        } else {
            view_video_loading.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * A size of at most 4 wide and 3 high counts as no video, for example 0x0 or 4x3. The
     * container is then hidden and the ratio falls back to 0.75. Any other size sets the ratio,
     * e.g. 1920x1080 gives 0.5625, and SDL is restarted before the layout is resized.
     */
    private void changeVideoWH(int w, int h) {
        if (w <= 4 && h <= 3) {
            sdlVideoPlayerId.setVisibility(View.INVISIBLE);
            videoScale = 0.75;

            updateVideoLayout();

        } else {
            sdlVideoPlayerId.setVisibility(View.VISIBLE);
            videoScale = (double) h * 1.0 / ((double) w * 1.0);

            ToolsUtils.pauseAndResumeSdl();
            updateVideoLayout();
        }
        this.updateVideoView();
    }

    /**
     * The label and selected state follow PlayerConfig.audioOnly.
     */
    private void updateView() {
        if (PlayerConfig.audioOnly) {
            bottombtn_switchav_name
                    .setText(R.string.audiobtn);
            switchAV.setSelected(true);
        } else {
            bottombtn_switchav_name
                    .setText(R.string.videobtn);
            switchAV.setSelected(false);
        }
    }

    /**
     * First hides every overlay and the video container and stops the audio wave, then shows what
     * the class state calls for. With no live class or no teacher, the user image shows. Audio
     * shows the wave on the audio background, except in multi-screen modes three and four. Video
     * shows the surface unless audio-only is on. Music playing hides every other overlay, but
     * leaves the video container as set above.
     */
    private void updateVideoView() {
        this.new_videomusic.setVisibility(View.INVISIBLE);
        this.new_videoaudo.setVisibility(View.INVISIBLE);
        this.new_videopause.setVisibility(View.INVISIBLE);
        this.new_videouser.setVisibility(View.INVISIBLE);
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
        isShowAudioWare(false);
        videolayout.setBackgroundColor(getResources().getColor(
                R.color.videobg));
        if (whiteBoardScale <= 1.0) {
            switchLayoutBtn.setVisibility(View.VISIBLE);
        } else {
            switchLayoutBtn.setVisibility(View.INVISIBLE);
        }

        if (curClassState == ToolsUtils.ClassState.NOLIVING) {// 没有直播

            this.new_videouser.setVisibility(View.VISIBLE);

        } else if (curClassState == ToolsUtils.ClassState.NOTEACHER) {// 没有老师

            this.new_videouser.setVisibility(View.VISIBLE);

        } else if (curClassState == ToolsUtils.ClassState.AUDIO) {// 课程模式为音频
            if (ToolsUtils.isTypeThreeOrFour()) {// 如果为多屏三或者多屏四
                this.new_videouser.setVisibility(View.VISIBLE);
            } else {
                this.new_videoaudo.setVisibility(View.VISIBLE);
                isShowAudioWare(true);
                switchLayoutBtn.setVisibility(View.INVISIBLE);
                videolayout.setBackgroundColor(getResources().getColor(
                        R.color.audiobg));
            }
        } else if (curClassState == ToolsUtils.ClassState.AVIDEO) {// 课程模式为视频

            if (PlayerConfig.audioOnly) {
                this.new_videouser.setVisibility(View.VISIBLE);
            } else {
                sdlVideoPlayerId.setVisibility(View.VISIBLE);
            }
        }
        if (PlayerConfig.musicPlaying) {
            this.new_videomusic.setVisibility(View.INVISIBLE);
            this.new_videoaudo.setVisibility(View.INVISIBLE);
            this.new_videopause.setVisibility(View.INVISIBLE);
            this.new_videouser.setVisibility(View.INVISIBLE);
            this.new_videomusic.setVisibility(View.VISIBLE);
        } else {
            this.new_videomusic.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only when PlayerConfig.rotateEnabled is set, and only on a turn to portrait. Portrait
     * pages outside modes three and four ignore it. If isRotate is false, the first portrait
     * change only sets it and unlocks orientation. If it is true, the activity exits through
     * onBackPressedByRotate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (PlayerConfig.rotateEnabled) {

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (whiteBoardScale > 1.0 && !ToolsUtils.isTypeThreeOrFour()) {
                    return;
                }

                if (!isRotate) {
                    isRotate = true;
                    UIUtils.lockOrientation(KooWhiteBFullSActivity.this,
                            false);
                    return;
                } else {
                    onBackPressedByRotate();
                }

            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏时不做处理
            }
        }
    }

    /**
     * Moves the small pane to the bottom-right corner. On a 2340x1080 screen with a 780x438 pane,
     * the margins are 1560 left and 642 top. It does nothing while either pane size is zero.
     */
    private void resetVideoPos() {
        if (videoH != 0 && videoW != 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();

            int w = dm.widthPixels;
            int h = dm.heightPixels;

            int l = w - videoW;
            int t = h - videoH;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) new_full_minlayout
                    .getLayoutParams();
            layoutParams.leftMargin = l;
            layoutParams.topMargin = t;
            new_full_minlayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * The rotation is built once and reused: a full turn about the view center every 3 s, linear,
     * repeating without end (-1). It is cleared before each start so it restarts from zero.
     */
    private void updateMusicView() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
            rotateAnimation.setStartOffset(0);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(-1);
        }

        if (PlayerConfig.musicPlaying) {
            ImgMusic.clearAnimation();
            ImgMusic.startAnimation(rotateAnimation);
        } else {
            ImgMusic.clearAnimation();
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Returns false, so the tap is not marked as consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        bigVideoOrWhiteClick();
        return false;
    }

    /**
     * Layout 2 shows the board only in the small pane, so flings do not turn pages there.
     */
    @Override
    public void onFlingToLeft() {
        if (PlayerConfig.layoutMode != 2) {
            Img_WhiteBoard.changePage(true);
        }
    }

    @Override
    public void onFlingToRight() {
        if (PlayerConfig.layoutMode != 2) {
            Img_WhiteBoard.changePage(false);
        }
    }

    /**
     * The ad shows only when ToolsUtils.isModeOne() is false and the ad view has an image. The
     * check runs again on each class status change.
     */
    private void updateWhiteBoardAD() {
        if (!ToolsUtils.isModeOne() && mAdvertisView.hasAdImage()) {
            mAdvertisView.setVisibility(View.VISIBLE);
        } else {
            mAdvertisView.setVisibility(View.GONE);
        }
    }
}
