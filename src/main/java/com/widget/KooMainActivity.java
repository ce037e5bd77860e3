/*
 * Runs a live class room screen. onCreate copies RoomParams from the launching intent into the
 * static PlayerConfig and ExtraParams, InitUI builds the whiteboard, video, chat, gift, red-bag
 * and menu views, and startLocalServer logs into an AppRtmptHandlerServer stored in the shared
 * KooData. Server events come back as a method name plus an Object[] through ServerHandler or
 * MyReceiver, which call the public RtmptNotify method of that name by reflection. LiveHandler
 * handles page bitmaps, video sizes and timer messages on the main thread, while SDLAdapterJni
 * playback is started on worker threads. While a fullscreen activity is open, fullType picks the
 * broadcast action that relays each update to it, and exits such as the back key, the exit button,
 * a kick or a login block end in GotoLoginActivity, which tears down shared state and finishes.
 */
package com.widget;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmelia.ad.AdvertisView;
import com.lanmelia.bottommenu.BottomMenuAdapter;
import com.lanmelia.bottommenu.BottomMenuConfig;
import com.lanmelia.info.ServiceInfo;
import com.lanmelia.ipselect.IpSelector;
import com.lanmelia.draggroup.DragFrameLayout;
import com.lanmelia.draggroup.DragFrameListener;
import com.lanmelia.draggroup.TouchView;
import com.lanmelia.draggroup.TouchActionListener;
import com.lanmelia.receiver.ConnectivityReceiver;
import com.lanmelia.webview.TopMsgWebView;
import com.melmenix.ChatListView;
import com.melmenix.ChatMessage;
import com.melmenix.WhiteBoard.PageScale;
import com.melmenix.WhiteBoard.WBImageView;
import com.melmenix.media.AudioPlayer;
import com.core.ads.AdItem;
import com.core.ads.AdManager;
import com.core.userpro.UserLiveReport;
import com.core.web.AdWebView;
import com.ixleria.android.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.media.AdapterJni;
import com.soltedor.Flags;
import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.ExtraParams;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.BaseClass.ServerConfig;
import com.renlania.rtmptclient.AppRtmptHandlerServer;
import com.renlania.whiteboard.DocsList;
import com.utils.CountdownTicker;
import com.utils.ExpressionUtils;
import com.utils.ImageLoaderHelper;
import com.utils.Logger;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.utils.ViewAnimator;
import com.utils.WatermarkAnimator;
import com.widget.Adapter.ChatViewAdapter;
import com.widget.Adapter.GridViewAdapter;
import com.widget.Adapter.ViewPagerAdapter;
import com.widget.Interface.MainActivityInvoke;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;

/**
 * Acts as the click listener for every view registered in InitUI and initRedBagsView and for the
 * red-bag and audio/video dialogs, as the gesture listener of touchView, as the network listener
 * of ConnectivityReceiver, and as the MainActivityInvoke whose exit() leaves the room.
 */
public class KooMainActivity extends AppCompatActivity implements View.OnClickListener, TouchActionListener, ConnectivityReceiver.NetworkStateListener, MainActivityInvoke {
    /**
     * Records which fullscreen activity, if any, was started from here. onClick ignores all taps
     * unless it is nofull, onActivityResult resets it to nofull, and the relay methods use it to
     * choose between the action.videofullscreen and action.wbfull.pageturn broadcasts.
     */
    public enum FullType {
        nofull,
        videofull,
        whitefull,
    }

    /**
     * Request codes passed to startActivityForResult; onActivityResult acts on REQUEST_WBFSCREEN
     * and REQUEST_VIDEOFSCREEN and lets every other code fall to its default branch.
     */
    public final static int REQUEST_LOGIN = 0x01;
    public final static int REQUEST_WBFSCREEN = 0x02;//全屏白板
    public final static int REQUEST_VIDEOFSCREEN = 0x03;//全屏视频
    public final static int REQUEST_STARTVOTING = 0x04;
    public final static int REQUEST_SHARECOURSE = 0x05;
    private final static String TAG = "KooMainActivity";
    /**
     * Divisor for the small block: with a measured width of 1080 px the small block is 1080 / 3 =
     * 360 px wide and 360 * 0.75 = 270 px tall.
     */
    public final int videoScaleValue = 3;    //缩放大小
    /**
     * What LiveHandler treats as a loaded whiteboard page; toFinishFree removes it with the other
     * handled codes so no queued page update runs after the views are released.
     */
    private static final int MSG_WB_UPDATE = 0;
    Toolbar toolbar;
    private TextView topMiddletxt;
    private boolean isSupportEvaluate;
    private RelativeLayout koologo_id, vscroll_main;
    private FrameLayout videolayout;
    private FrameLayout whiteboardlayout;
    private LinearLayout LinearAnim;
    private TextView SendNameView;
    private ImageView ImgFlower;
    private WBImageView Img_WhiteBoard;
    private ImageView Img_LightPen;
    private ImageView ImgMusic;

    private String originalClassId;
    private ImageView open_redbagsbbtn;
    private ProgressBar open_regbagsanim;
    private TextView classLive_type, online_num;
    private LinearLayout exitload_ll, sdlVideoPlayerId;
    private View view_video_loading, view_wbvideo_loading, view_webview_loading;
    private GridViewAdapter picGridViewAdapter, gifGridViewAdapter;
    private TouchView touchView;
    private LinearLayout new_classstatus;
    private RelativeLayout zan_enable_bk;
    private ViewPager chatViewPager;
    private ChatViewAdapter chatAdapter;
    private ChatListView chatListView;
    private RelativeLayout sendMsg_layout, btnSendPraise, bottom_layout;
    private RelativeLayout bottomTools, shuiyinbk_layout;
    private RelativeLayout enterloadingid;
    private LinearLayout barrage_layout;
    private GridView bottomBtnsGridView, faceGridView, giftGridView;
    private BottomMenuAdapter bottomBtnGridviewAdapter;
    private View new_videomusic, new_videoaudo, shuiyinLayout;
    private Button new_switchLayoutBtn, new_exit, new_fullScreen,
            btnSendFace, btnSendGift, btnSend, new_closetopmsgbtn, btnPraiseEffect, closewebviewid;
    private EditText edtMesssage;
    private TextView txtWaitTime, txtWaitTip, txtOpenMicinfo, zan_num;
    private ImageView new_videopause, new_videouser, liveicon, logovideoid;
    private ImageView closeRedBags_preStart_iv, closeRedBags_result_fail_iv, closeRedBags_result_ok_iv;
    private TextView grabBagsNum_tv, redbagdesc_tv, redbagsValidity_tv;
    private FrameLayout grabredbagsfl, grabredbags_failiv, grabredbags_successfl, bigblock_fl, minblock_fl;
    private View webView_fl, plusOneView;
    private AdvertisView mWhiteBoardADView, mChatADView;
    private TopMsgWebView topMsgTV;
    private WebView webview;
    private ImageView listview_dividerbkId;
    /**
     * Size of vscroll_main, read once in onWindowFocusChanged while the width is still 0;
     * updateWhiteBoard, updateVideoLayout and the video-size message derive every block size from
     * these two values.
     */
    private int nScrollWidth, nScrollHeight, nScrollPos = 0;
    /**
     * Last on-screen laser pen position; each new pen event animates from here to the new point
     * and then stores the new point, so consecutive moves join up.
     */
    private Point prePt = new Point();
    private DragFrameLayout dragFrameLayout;
    private ImageView audio_wave_anim_iv, loadingbk, loading_logo, loading_duona_logo, videonormalbk, hindforDivision;
    private TextView versionid;
    private AudioPlayer musicPlayer = null;
    private IntentFilter filter = null;
    private MyReceiver receiver = null;
    private CountdownTicker handUpTimer;
    private String teacherName = "", teaHeadImg = "";
    private String classTitle;
    private AlertDialog exitAlertDialog, switchAVDialog, closeRedbagsDiaglog;
    public FullType fullType = FullType.nofull;
    private boolean isShareCourse = false;
    private ServiceInfo redBagEntity;
    private WatermarkAnimator animatorUtils = new WatermarkAnimator();
    /**
     * Last status code given to updateRebBagsView (0 idle, 1 started, 2 grabbing, 3 won, 4 lost, 5
     * stopped). While it is 0, codes 2, 3, 4 and 5 show nothing, so result popups cannot appear
     * for a bag the user never saw.
     */
    private int grabRedBagsStatus = 0;
    /**
     * Height divided by width of the current whiteboard page. Values up to 1.0 mean the page is no
     * taller than wide; updateWhiteBoard, changeToWBandVideo and the orientation listener branch
     * on that threshold. updateWBPage and LiveHandler overwrite it whenever a page arrives.
     */
    private double whiteBoardScale = 0.5711022272986864;//白板比例
    /**
     * Set by the first GotoLoginActivity call; later calls return at once and
     * RtmptNotifyRTMPConnError stops toasting, so teardown runs a single time even when several
     * exit events arrive together.
     */
    private boolean isGoBack = false;
    private ConnectivityReceiver mConnReceiver = null;
    private String userInfoStr;
    /**
     * Grid position of the audio/video switch item in the bottom menu; starts at 1, is overwritten
     * when that item is tapped, and is used to enable, disable and select that item.
     */
    private int switchAVPos = 1;
    private RoomParams roomParams;
    private AnimationDrawable audioanim;
    /**
     * Height divided by width of the playing video, used by updateVideoLayout; 0.75 until a
     * video-size message replaces it (1280 x 720 gives 0.5625).
     */
    private double videoScale = 0.75;
    private boolean isRotate = true;
    private SDLSurface sdlSurface;
    /**
     * Last angle in degrees from the orientation sensor, written by the listener built in
     * initOrientation.
     */
    private int curOrientation = 0;
    private boolean isVertical = true;
    private String localUserID;
    private String localWebId;
    private ToolsUtils.ClassState curClassState;
    private AnimationSet animGift;
    private int bottomHeight = 0;
    private Handler handler = null;
    private AppRtmptHandlerServer liveServer;
    private ServerHandler serverHandler;
    private KooData app;
    OrientationEventListener mOrientationListener;
    private RotateAnimation rotateAnimation;
    private Boolean isClickPingjia = false;
    private GKReceiver mGKReceiver;
    private ViewAnimator zanPlusOneAnimatorUtils;
    /**
     * Queue of pending gift animations; PlayGiftAnim does nothing while it is null, and
     * GotoLoginActivity clears and drops it.
     */
    private Queue<ChatMessage> giftAnimQueue = null;
    private boolean isGiftPlay = false;
    private ExecutorService threadpool_WB;
    private AdWebView mAdWebView;
    /**
     * Login callback for a bound service. It sends the same fields as startLocalServer: with
     * VERIFYTYPE_EXTR the user id is exStr field 3 and login gets exStr fields 1, 2 and 0 with an
     * empty user info string; otherwise the user id is p field 4 and login gets p fields 2, 3 and
     * 0 plus userInfoStr.
     */
    private ServiceConnection rtmptServerConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (PlayerConfig.verifyType == "VERIFYTYPE_EXTR") {
                PlayerConfig.webUserId = ToolsUtils.getExStrParam(roomParams.exStr, 3);
                app.getService().login(roomParams.classId, ToolsUtils.getExStrParam(roomParams.exStr, 1), ToolsUtils.getExStrParam(roomParams.exStr, 2), "0", ToolsUtils.getExStrParam(roomParams.exStr, 0), "", roomParams.sep, KooMainActivity.this);
            } else {
                PlayerConfig.webUserId = ToolsUtils.getExStrParam(roomParams.p, 4);
                app.getService().login(roomParams.classId, ToolsUtils.getExStrParam(roomParams.p, 2), ToolsUtils.getExStrParam(roomParams.p, 3), "0", ToolsUtils.getExStrParam(roomParams.p, 0), userInfoStr, roomParams.sep, KooMainActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the service makes the later app.getService() != null checks skip their
            // server calls instead of using a dead connection.
            app.setService(null);
            Logger.logInfo("onServiceDisconnected...");
        }
    };
    /**
     * Holds barrage text views; switchDanmu empties it when barrages are turned off and
     * GotoLoginActivity clears and drops it.
     */
    private Queue<TextView> textViewQueue = new LinkedList<>();
    /**
     * Vertical offset in dp of the next barrage row; getBarrageTop steps it by 15 and wraps it
     * back to 15 near the bottom of barrage_layout.
     */
    private int curBarrageTop = 20;
    /**
     * The one pending three-second PPT-loading timer; starting a new page load cancels the
     * previous one, and cancelPPTLoadingTime drops it once the page bitmap arrives.
     */
    private Timer delayLoadingTimer = null;
    /**
     * Time of the last Wi-Fi restart, used by onNetworkChangeToWifi to swallow a second Wi-Fi
     * event that follows within one second.
     */
    private Date downTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content, so this call
        // has to stay above the next one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.widget_main_);

        // Reset so a new room entry is not blocked by the exit guard of GotoLoginActivity.
        isGoBack = false;

        //保持屏幕常亮，禁止自动锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Default page shape until the first page bitmap arrives; LiveHandler sets the same value
        // again for the blank starting page.
        whiteBoardScale = 0.5711022272986864;

        // The shared KooData instance outlives this activity, which is why teardown resets it
        // explicitly in GotoLoginActivity and toFinishFree.
        app = KooData.getInstance();

        handler = new LiveHandler();
        app.setHanderMain(handler);

        // PlayerConfig is static and keeps the values of the previous room, so these fields are
        // reset before the intent values below overwrite them.
        PlayerConfig.makeUrl = null;
        PlayerConfig.isRotate = true;

        Bundle b = getIntent().getExtras();
        PlayerConfig.audioOnly = false;
        PlayerConfig.netWorkType = 0;
        // The image loader gets the same LiveHandler that KooData holds, before any page is
        // requested by the server.
        ImageLoaderHelper.getInstance().init(this);
        ImageLoaderHelper.getInstance().setHandler(handler);

        // A missing extras bundle means no room to join: the code toasts and leaves through
        // GotoLoginActivity with LoginFailure without building any views.
        if (b != null) {
            roomParams = (RoomParams) b.getSerializable("RoomParams");
            // When RoomParams is absent the PlayerConfig defaults above stay in force, yet the UI
            // below is still built.
            if (roomParams != null) {
                isSupportEvaluate = roomParams.isSupportEvaluate;

                PlayerConfig.isDebug = roomParams.isDebug;
                PlayerConfig.isLocal = roomParams.isLocal;
                PlayerConfig.serverUrl = roomParams.url;
                PlayerConfig.isSupportDomainName = roomParams.isSuportDomainName;
                PlayerConfig.customer = roomParams.customer;
                PlayerConfig.isOnlyWifiPlay = roomParams.isOnlyWifiPlay;
                PlayerConfig.makeUrl = roomParams.makeUrl;
                PlayerConfig.isRotate = roomParams.isRotate;
                PlayerConfig.netWorkType = roomParams.netWorkType;
                PlayerConfig.proDataInterval = roomParams.proDataInterval;
                originalClassId = roomParams.classId;
                // The decoded class id is what login and the ad and report calls use;
                // originalClassId keeps the raw value for PlayerConfig.classId and the user info
                // string. A null result means the id could not be decoded.
                roomParams.classId = ToolsUtils.decodeDefaultNumericField(roomParams.classId);
                if (roomParams.classId == null) {
                    UIUtils.showToast(this, String.valueOf(KooData.getString(this, KooData.ResStrID.classerror)), Toast.LENGTH_LONG);
                    GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
                    // Returning here skips setTopStyle and InitUI, so no views, receivers or
                    // server login exist for GotoLoginActivity to release.
                    return;
                }
                userInfoStr = "";
                // A non-empty p string selects VERIFYTYPE_P and builds userInfoStr as p field 0,
                // the customer, p fields 1 and 2 and the raw class id joined with "|"; otherwise
                // VERIFYTYPE_EXTR makes the login read its fields from exStr.
                if ((roomParams.p != null) && (roomParams.p.equals("") == false)) {
                    PlayerConfig.verifyType = "VERIFYTYPE_P";
                    localWebId = ToolsUtils.getExStrParam(roomParams.p, 4);
                    userInfoStr = ToolsUtils.getExStrParam(roomParams.p, 0) + "|" + PlayerConfig.customer + "|" + ToolsUtils.getExStrParam(roomParams.p, 1) + "|" + ToolsUtils.getExStrParam(roomParams.p, 2) + "|" + originalClassId;
                } else {
                    PlayerConfig.verifyType = "VERIFYTYPE_EXTR";
                }
                ToolsUtils.logDebug("onCreate params exparam=" + roomParams.exparam);
                ToolsUtils.logDebug("onCreate params p=" + roomParams.p);
                ToolsUtils.logDebug("onCreate params classid=" + roomParams.classId);
                ToolsUtils.logDebug("onCreate params customer=" + roomParams.customer);
                ToolsUtils.logDebug("onCreate params originalClassId=" + originalClassId);
                ToolsUtils.logDebug("onCreate params type:live 2018071101");

                PlayerConfig.classId = originalClassId;

                // exparam is parsed into a key/value map for ExtraParams, and the raw text is kept
                // alongside; GotoLoginActivity clears the raw copy on exit.
                ExtraParams.getInstance().paramMap = ToolsUtils.parseKeyValueMap(roomParams.exparam);
                ExtraParams.rawParams = roomParams.exparam;

                if (roomParams.isLocal)
                    UIUtils.showToast(this, getStringById(R.string.islocal), Toast.LENGTH_LONG);
            }

            // setTopStyle must run before InitUI, which reads the toolbar through
            // bigVideoOrWhiteClick and the room status handlers.
            setTopStyle();
            InitUI();

            // Runs after InitUI has created sdlSurface and stored it in SDLAdapterJni.mSurface, so
            // the native side starts with a surface already set.
            SDLAdapterJni.initSDMMain();

            // Issued after the orientation locks made inside InitUI, so this is the last
            // orientation request onCreate makes.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            UIUtils.showToast(this, String.valueOf(KooData.getString(this, KooData.ResStrID.loginerr3)), Toast.LENGTH_LONG);
            GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
        }
    }

    /**
     * Installs the toolbar as the action bar but keeps it invisible with an empty title; only
     * topMiddletxt shows the class title, and RtmptNotifyIsClassStatus reveals the bar for three
     * seconds on entry.
     */
    private void setTopStyle() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.INVISIBLE); //先设置不可见
        setTitle("");
        UIUtils.setTransparentStatusBar(this);
    }

    /**
     * Binds views and listeners, creates the SDL surface, adapters, receivers and animations, then
     * runs initRedBagsView, initData and startLocalServer so the login starts only once every view
     * a server callback touches exists.
     */
    public void InitUI() {
        topMiddletxt = (TextView) findViewById(R.id.new_title);

        vscroll_main = (RelativeLayout) findViewById(R.id.vscroll_main);

        videolayout = (FrameLayout) findViewById(R.id.video_layout);
        // Kept out of the layout until updateClassType makes it visible for the room's media type.
        videolayout.setVisibility(View.GONE);//块的实际尺寸为0
        whiteboardlayout = (FrameLayout) findViewById(R.id.whiteboard_layout);
        LinearAnim = (LinearLayout) findViewById(R.id.Img_FlowerAnim);
        SendNameView = (TextView) findViewById(R.id.sendNameId);
        ImgFlower = (ImageView) findViewById(R.id.Img_Flower);
        Img_WhiteBoard = (WBImageView) findViewById(R.id.Img_whiteboard);
        Img_LightPen = (ImageView) findViewById(R.id.Img_LightPen);
        classLive_type = (TextView) findViewById(R.id.new_bottom_classtype);
        online_num = (TextView) findViewById(R.id.new_bottom_usernum_tv);
        Img_WhiteBoard.pageIndicator = (TextView) findViewById(R.id.wb_shuye);
        exitload_ll = (LinearLayout) findViewById(R.id.exitload_ll);
        exitload_ll.setVisibility(View.GONE);
        view_video_loading = (View) findViewById(R.id.id_include_video);
        view_video_loading.setVisibility(View.INVISIBLE);
        // Replacing the XML ids means these two loading views can no longer be found under their
        // resource ids; the fields held here are the only handles to them.
        view_video_loading.setId(1193028);
        view_wbvideo_loading = (View) findViewById(R.id.id_wbinclude_video);
        view_wbvideo_loading.setVisibility(View.INVISIBLE);
        view_wbvideo_loading.setId(1193029);
        view_wbvideo_loading.setVisibility(View.INVISIBLE);

        view_webview_loading = (View) findViewById(R.id.id_include_webview);
        view_webview_loading.setVisibility(View.INVISIBLE);

        chatViewPager = (ViewPager) findViewById(R.id.viewpager_chat);
        chatViewPager.setBackgroundDrawable(new BitmapDrawable(getResources(), UIUtils.getBitmapFromAssetsAlt(this, "pic/chatlist_bk.png")));

        ViewPagerAdapter chatVPAdapter = new ViewPagerAdapter(this);
        LayoutInflater inflater = getLayoutInflater();
        View chat_layer = inflater.inflate(R.layout.chat_layout_, null);
        // Only the chat page goes into the pager. The hand-up layout is inflated but not added,
        // yet its text views are still updated by updataHandStatus, updateClassStatus and the
        // pause handler.
        chatVPAdapter.addView(chat_layer, 0);

        View waitTip_layer = inflater.inflate(R.layout.handup_layout_, null);

        chatViewPager.setAdapter(chatVPAdapter);


        chatListView = (ChatListView) chat_layer.findViewById(R.id.listview_chat);
        chatAdapter = new ChatViewAdapter(this);
        // The 1 px header and footer shift list positions by one, so
        // setSelection(chatAdapter.getCount()) lands on the last message: with 5 messages at
        // positions 1 to 5, position 5 is selected.
        TextView padding = new TextView(this);
        padding.setHeight(1);
        chatListView.addHeaderView(padding);
        TextView padding2 = new TextView(this);
        padding2.setHeight(1);
        chatListView.addFooterView(padding2);
        chatListView.setAdapter(chatAdapter);

        txtWaitTip = (TextView) waitTip_layer.findViewById(R.id.txt_waiting);
        txtWaitTime = (TextView) waitTip_layer.findViewById(R.id.txt_handInfo);
        txtWaitTime.setText("");
        txtOpenMicinfo = (TextView) waitTip_layer.findViewById(R.id.txt_openMicinfo);
        txtOpenMicinfo.setText(R.string.openMicInfo);

        btnSendPraise = (RelativeLayout) findViewById(R.id.new_zan_bk);
        sendMsg_layout = (RelativeLayout) findViewById(R.id.lay_sendMessage);
        sendMsg_layout.setVisibility(View.INVISIBLE);

        btnSendFace = (Button) findViewById(R.id.btn_sendFace);
        btnSendGift = (Button) findViewById(R.id.btn_sendGift);
        btnSend = (Button) findViewById(R.id.btn_sendMsg);
        edtMesssage = (EditText) findViewById(R.id.edt_sendMsg);
        btnPraiseEffect = (Button) findViewById(R.id.btn_praiseEffect);
        barrage_layout = (LinearLayout) findViewById(R.id.Barrage_layout);

        // The surface is made in code with the application context and parked in an invisible
        // container; updateVideoView shows the container when video plays, and
        // SDLAdapterJni.mSurface gives the native player the same surface.
        sdlSurface = new SDLSurface(getApplicationContext());
        sdlSurface.setId(19088161);
        sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
        sdlVideoPlayerId.addView(sdlSurface);
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
        SDLAdapterJni.mSurface = sdlSurface;

        faceGridView = (GridView) findViewById(R.id.face_gridview);
        // Both grids read their item lists from asset text files; the boolean marks the gift list,
        // and tapping an item either inserts an expression into the message or sends a gift.
        picGridViewAdapter = new GridViewAdapter(this, "face/list.txt", false);
        faceGridView.setAdapter(picGridViewAdapter);

        giftGridView = (GridView) findViewById(R.id.gift_gridview);
        gifGridViewAdapter = new GridViewAdapter(this, "gif/list.txt", true);
        giftGridView.setAdapter(gifGridViewAdapter);

        zan_num = (TextView) findViewById(R.id.new_zannum);
        shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbk_layout);

        // Brand-specific watermark layout, added fully transparent; animatorUtils.show makes it
        // appear once the room status arrives.
        if (ToolsUtils.isDonutBrand()) {
            shuiyinLayout = inflater.inflate(R.layout.shuiyin_duona_layout_, null);
        } else {
            shuiyinLayout = inflater.inflate(R.layout.shuiyin_layout_, null);
        }

        shuiyinLayout.setAlpha(0.0f);
        shuiyinbk_layout.addView(shuiyinLayout);

        topMsgTV = (TopMsgWebView) findViewById(R.id.topMsgId);

        topMsgTV.setVisibility(View.GONE);
        // The notice view renders HTML text, so its encoding is set here and its background made
        // transparent to float over the chat list.
        topMsgTV.getSettings().setDefaultTextEncodingName("utf-8");

        topMsgTV.setBackgroundColor(0);
        topMsgTV.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webview = (WebView) findViewById(R.id.webViewId);
        // JavaScript is turned on for the base brand only, the same brand whose evaluation item
        // opens PlayerConfig.makeUrl in this web view.
        if (ToolsUtils.isBaseBrand()) {
            webview.getSettings().setJavaScriptEnabled(true);
        }
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        webview.getSettings().setLoadWithOverviewMode(true);

        listview_dividerbkId = (ImageView) chat_layer.findViewById(R.id.listview_dividerbkId);

        new_classstatus = (LinearLayout) findViewById(R.id.new_classstatus_ll);

        new_switchLayoutBtn = (Button) findViewById(R.id.new_switchLayout);

        bottomBtnGridviewAdapter = new BottomMenuAdapter(this, BottomMenuConfig.getInstance().getItems(), R.layout.new_buttombtn);
        bottomBtnsGridView = (GridView) findViewById(R.id.new_bottombtn_gridview);
        bottomBtnsGridView.setAdapter(bottomBtnGridviewAdapter);
        bottomBtnsGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for ACTION_MOVE consumes drags so the grid never scrolls,
                // while down and up events still reach the item click listener.
                return event.getAction() == MotionEvent.ACTION_MOVE;//禁止GridView滑动
            }
        });
        // Dispatches by the kind of menu item at the tapped position: video switch, line switch,
        // chat or evaluation.
        bottomBtnsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (bottomBtnGridviewAdapter.isVideoTypeAt(position)) {
                    // Free-play rooms cannot switch media; otherwise the tapped position is
                    // remembered as switchAVPos for the later enable and select calls.
                    if (ToolsUtils.isFreePlay()) {
                        UIUtils.showToastRes(KooMainActivity.this, R.string.freesonlyaudiotip, Toast.LENGTH_LONG);
                    } else {
                        switchAVPos = position;
                        // The switch runs only while the item is enabled (updateClassType disables
                        // it for media type 1) and at most once per 5000 ms under the
                        // switchav_ok_btn key; the result later arrives as LiveHandler message
                        // 0x09.
                        if (bottomBtnGridviewAdapter.isEnabledAt(position) && !UIUtils.isRapidClick("switchav_ok_btn", 5000)) {
                            UIUtils.switchMediaMode(KooMainActivity.this);
                            setLoadingVisable(true);
                        }
                    }
                } else if (bottomBtnGridviewAdapter.isLineTypeAt(position)) {

                    // Line switching is refused in free-play rooms; otherwise the line dialog is
                    // shown.
                    if (ToolsUtils.isFreePlay()) {
                        UIUtils.showToastRes(KooMainActivity.this, R.string.freeswitchavtip, Toast.LENGTH_LONG);
                    } else {

                        UIUtils.showSwitchLineDialog(KooMainActivity.this);
                    }
                } else if (bottomBtnGridviewAdapter.isChatTypeAt(position)) {
                    // A selected chat item means chat is disabled (RtmptNotifyIsEnableChat and
                    // RtmptNotifyDisableSendMsgRS select it then), so the input bar opens only
                    // when it is not selected.
                    if (!bottomBtnGridviewAdapter.isSelectedAt(position)) {
                        showSendMsgLayout();
                    }
                } else if (bottomBtnGridviewAdapter.isPingjiaTypeAt(position)) {
                    // Base brand opens the evaluation page in the in-app web view; other brands
                    // check room support and the disabled flag before asking the host app for an
                    // evaluation.
                    if (ToolsUtils.isBaseBrand()) {
                        popWebView(PlayerConfig.makeUrl);
                    } else if (!isSupportEvaluate) {
                        UIUtils.showToastRes(KooMainActivity.this, R.string.disabletip, Toast.LENGTH_LONG);
                    } else if (ToolsUtils.isEvaluateDisabled()) {
                        UIUtils.showToastRes(KooMainActivity.this, R.string.pingjiadisable, Toast.LENGTH_LONG);
                    } else {
                        // The evaluation request goes out as an ordered broadcast carrying
                        // roomParams.evaluteObj. Setting isClickPingjia keeps onStop from stopping
                        // playback while the evaluation screen covers this one, and makes onResume
                        // reattach the video surface.
                        Intent intent = new Intent();
                        intent.setAction("com.ixleria.android.receiver.livevaluate");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("obj", (Serializable) roomParams.evaluteObj);
                        intent.putExtras(bundle);
                        sendOrderedBroadcast(intent, null);
                        isClickPingjia = true;
                    }
                }
            }
        });
        bottomTools = (RelativeLayout) findViewById(R.id.new_bottom);
        bottomTools.setVisibility(View.VISIBLE);
        new_exit = (Button) findViewById(R.id.new_exit);
        new_fullScreen = (Button) findViewById(R.id.new_fullscreen);
        bigblock_fl = (FrameLayout) findViewById(R.id.bigblock_fl);
        minblock_fl = (FrameLayout) findViewById(R.id.minblock_fl);

        new_closetopmsgbtn = (Button) findViewById(R.id.new_closetopmsgbtn);
        new_closetopmsgbtn.setVisibility(View.INVISIBLE);
        webView_fl = (View) findViewById(R.id.webView_fl);
        webView_fl.setVisibility(View.INVISIBLE);
        new_videomusic = (View) findViewById(R.id.new_videomusic);
        new_videoaudo = (View) findViewById(R.id.new_videoaudo);
        new_videopause = (ImageView) findViewById(R.id.new_videopause);
        new_videouser = (ImageView) findViewById(R.id.new_videouser);
        ImgMusic = (ImageView) findViewById(R.id.ImgView_Music);

        dragFrameLayout = (DragFrameLayout) findViewById(R.id.DragFrameLayout);
        zan_enable_bk = (RelativeLayout) findViewById(R.id.zan_enable_bk);
        liveicon = (ImageView) findViewById(R.id.liveicon);
        audio_wave_anim_iv = (ImageView) findViewById(R.id.audio_wave_anim_iv);

        closewebviewid = (Button) findViewById(R.id.closewebviewid);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);

        plusOneView = findViewById(R.id.plusOneView);//屏幕+1效果

        enterloadingid = (RelativeLayout) findViewById(R.id.enterloadingid);

        touchView = (TouchView) findViewById(R.id.touchView);
        touchView.setGestureListener(this);

        logovideoid = (ImageView) findViewById(R.id.videologo);
        // Donut brand swaps in its own logo image; other brands except the base brand hide the
        // logo, and its size is fixed to 120 x 30 px until switchLayoutTo resizes it.
        if (ToolsUtils.isDonutBrand()) {
            UIUtils.loadDrawableIntoView(R.drawable.duonalogovideo, logovideoid);
        }
        if (logovideoid.getBackground() != null) {
            logovideoid.getBackground().setAlpha(120);
        }
        if (!ToolsUtils.isBaseBrand() && !ToolsUtils.isDonutBrand()) {
            logovideoid.setVisibility(View.INVISIBLE);
        }
        // switchLayoutTo resizes this logo to 300 x 80 when the video takes the big block and back
        // to 120 x 30 when the whiteboard does.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
        params.height = 30;
        params.width = 120;
        logovideoid.setLayoutParams(params);

        // Both ad views and the ad page stay hidden until initAd receives ad data after the room
        // status arrives.
        mWhiteBoardADView = (AdvertisView) findViewById(R.id.advertis_View);
        mWhiteBoardADView.setVisibility(View.GONE);
        mChatADView = (AdvertisView) findViewById(R.id.advertis_chat_View);
        mChatADView.setVisibility(View.GONE);
        mAdWebView = (AdWebView) findViewById(R.id.ad_webview);
        mAdWebView.setVisibility(View.GONE);

        btnSendPraise.setOnClickListener(this);
        btnSendFace.setOnClickListener(this);
        btnSendGift.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        edtMesssage.setOnClickListener(this);
        topMsgTV.setOnClickListener(this);
        videolayout.setOnClickListener(this);

        new_exit.setOnClickListener(this);
        new_fullScreen.setOnClickListener(this);
        new_switchLayoutBtn.setOnClickListener(this);
        new_closetopmsgbtn.setOnClickListener(this);

        whiteboardlayout.setOnClickListener(this);

        closewebviewid.setOnClickListener(this);

        // Touching or tapping the chat list closes the input bar, grids and keyboard through
        // hideBottomView.
        chatListView.setOnChatListViewListener(new ChatListView.ChatTouchListener() {
            @Override
            public void onTouch() {
                hideBottomView();
            }
        });
        chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                hideBottomView();
            }
        });

        faceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Appends the chosen expression as an image span, so the edit text holds it in the
                // form ExpressionUtils.expressionLength later counts.
                String expression = picGridViewAdapter.getImgSrc1(position);
                SpannableString spannableString = ExpressionUtils.getPicSpannable(KooMainActivity.this, expression);
                edtMesssage.append(spannableString);
            }
        });

        giftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // throttleByKey returns true when the same key was used within 2000 ms, so a
                // second gift inside that window only shows a toast and sends nothing.
                if (UIUtils.throttleByKey("onItemClickSendGift", 2000, false)) {
                    UIUtils.showToast(KooMainActivity.this, getStringById(R.string.sendgiftfrequent), Toast.LENGTH_LONG);
                    return;
                }
                // The gift's image name is wrapped by ExpressionUtils.wrapTextFlow and sent like a
                // chat message with type 1, then the gift grid closes.
                String gifImageName = gifGridViewAdapter.getImgSrc1(position);
                gifImageName = ExpressionUtils.wrapTextFlow(gifImageName);
                app.getService().ClientInvokeSendMsg(gifImageName, 1);
                giftGridView.setVisibility(View.GONE);
            }
        });

        // For this brand a drag of the frame hides the SDL surface in AsModeOne, and on drag end
        // the surface is removed and re-added to its container, which recreates it, followed by a
        // native pause and resume after 100 ms.
        if (ToolsUtils.isBrandTwo()) {
            dragFrameLayout.setDragFrameListener(new DragFrameListener() {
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

        // The JNI adapter lives in the shared KooData; GotoLoginActivity releases it.
        app.setAvJni(new AdapterJni());

        musicPlayer = new AudioPlayer();

        // MyReceiver carries server callbacks as a method name plus parameters. On API 33 and
        // later it is registered as not exported; earlier versions require the sender to hold the
        // package's dynamic-receiver permission. toFinishFree unregisters it.
        receiver = new MyReceiver();
        filter = new IntentFilter();
        filter.addAction("com.dramevel.appservercallback");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        // The gift fly-up animation is built once from the screen height and reused by
        // PlayGiftAnim.
        setSendFlowerAnim();

        reflashLayout();
        UpdateClassState(ToolsUtils.ClassState.NOLIVING);

        // First orientation lock follows the current display shape: portrait when the screen is
        // narrower than tall, landscape otherwise.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels < dm.heightPixels) {
            UIUtils.lockOrientation(KooMainActivity.this, true);//Vertical
        } else {
            UIUtils.lockOrientation(KooMainActivity.this, false);//Landscape
        }

        // Links tapped in the notice banner are not followed inside the banner; they open in the
        // main web view overlay, which is made visible.
        topMsgTV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The declared type is WebView, so the instanceof test holds whenever the field is
                // non-null and the load goes through VdsAgent.loadUrl.
                WebView webview2 = webview;
                if (!(webview2 instanceof WebView)) {
                    webview2.loadUrl(url);
                } else {
                    VdsAgent.loadUrl((WebView) webview2, url);
                }
                webview.setVisibility(View.VISIBLE);
                webView_fl.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // Keeps navigation inside the overlay web view and hides its loading view when a page
        // finishes.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView webview2 = webview;
                if (!(webview2 instanceof WebView)) {
                    webview2.loadUrl(url);
                } else {
                    VdsAgent.loadUrl((WebView) webview2, url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view_webview_loading.setVisibility(View.INVISIBLE);
            }
        });

        // Red bags are set to their idle state, initData resets playback state and registers the
        // network and GK receivers, and only then startLocalServer sends the login, so every view
        // a server callback touches already exists.
        initRedBagsView();
        initData();
        startLocalServer();
        Logger.logInfo("testBug initUI over");
        initEnterLoadingView();
        initLoadImage();
        // mOrientationListener is still null at this point; initOrientation creates it later when
        // the room status arrives.
        UIUtils.toggleOrientationListener(mOrientationListener, false);

        UIUtils.lockToUserLandscape(KooMainActivity.this);

        UIUtils.lockOrientation(KooMainActivity.this, true);//Vertical

        // Wi-Fi state is recorded before checkNet decides whether this network may play.
        PlayerConfig.wifiAvailable = ToolsUtils.isWifiConnected(this);
        checkNet();
        Flags.resetFlags();
    }

    /**
     * Loads the large background images through UIUtils at runtime rather than from the layout;
     * toFinishFree clears these same views again.
     */
    private void initLoadImage() {

        videonormalbk = (ImageView) findViewById(R.id.videonormalbk);
        hindforDivision = (ImageView) findViewById(R.id.hindforDivision);

        UIUtils.loadDrawableIntoView(R.drawable.videonormalbk, videonormalbk);
        UIUtils.loadDrawableIntoView(R.drawable.musicplay, ImgMusic);
        UIUtils.loadDrawableIntoView(R.drawable.videopausebk, new_videopause);
        UIUtils.loadDrawableIntoView(R.drawable.videouserbk, new_videouser);
        UIUtils.loadDrawableIntoView(R.drawable.new_line, hindforDivision);
    }

    /**
     * Shows the entry overlay with a brand-specific logo; it stays up until
     * RtmptNotifyIsClassStatus, RtmptNotifyLoginBlock or GotoLoginActivity closes it.
     */
    private void initEnterLoadingView() {

        enterloadingid = (RelativeLayout) findViewById(R.id.enterloadingid);
        loadingbk = (ImageView) findViewById(R.id.loadingbk);
        UIUtils.loadDrawableIntoView(R.drawable.log_pic, loadingbk);

        loading_logo = (ImageView) findViewById(R.id.loading_logo);
        loading_duona_logo = (ImageView) findViewById(R.id.loading_duonalogo);
        versionid = (TextView) findViewById(R.id.versionid);

        if (ToolsUtils.isBaseBrand()) {
            loading_logo.setVisibility(View.VISIBLE);
            loading_duona_logo.setVisibility(View.INVISIBLE);
        } else if (ToolsUtils.isDonutBrand()) {
            loading_logo.setVisibility(View.INVISIBLE);
            loading_duona_logo.setVisibility(View.VISIBLE);
        } else {
            loading_logo.setVisibility(View.INVISIBLE);
            loading_duona_logo.setVisibility(View.INVISIBLE);
        }

        versionid.setText("V4.0.5");

        enterloadingid.setVisibility(View.VISIBLE);
    }

    private void closeEnterLoadingView() {

        if (enterloadingid != null) {
            enterloadingid.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Created from RtmptNotifyIsClassStatus. Whenever the device angle counts as portrait and the
     * page is wider than tall (scale under 1.0), it re-arms autoFullScreen and unlocks full
     * orientation; turning to landscape afterwards makes onConfigurationChanged open the
     * whiteboard fullscreen.
     */
    private void initOrientation() {

        curOrientation = 0;

        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {

                curOrientation = orientation;

                if (UIUtils.isPortraitAngle(curOrientation) && whiteBoardScale < 1.0) {
                    isRotate = true;
                    PlayerConfig.autoFullScreen = true;
                    UIUtils.lockToFullUserOrientation(KooMainActivity.this);
                }
            }
        };

        UIUtils.toggleOrientationListener(mOrientationListener, true);
    }

    /**
     * Every red-bag view gets this activity as click listener, so its taps reach onClick, which
     * passes the id to revokRedBagsEvent; updateRebBagsView(0) then puts the popups into their
     * idle state.
     */
    private void initRedBagsView() {

        grabredbagsfl = (FrameLayout) findViewById(R.id.grabredbags_fl);

        open_redbagsbbtn = (ImageView) findViewById(R.id.open_redbags_iv);
        open_regbagsanim = (ProgressBar) findViewById(R.id.openredbags_anim);

        grabredbags_failiv = (FrameLayout) findViewById(R.id.grabredbags_fail_iv);

        grabredbags_successfl = (FrameLayout) findViewById(R.id.grabredbags_successfl);

        grabBagsNum_tv = (TextView) findViewById(R.id.youhuijuannum_tv);
        redbagdesc_tv = (TextView) findViewById(R.id.redbagdesc_tv);
        redbagsValidity_tv = (TextView) findViewById(R.id.redbagsValidity_tv);

        closeRedBags_preStart_iv = (ImageView) findViewById(R.id.closeRedBags_preStart_iv);
        closeRedBags_result_fail_iv = (ImageView) findViewById(R.id.closeRedBags_result_fail_iv);
        closeRedBags_result_ok_iv = (ImageView) findViewById(R.id.closeRedBags_result_ok_iv);

        grabredbagsfl.setOnClickListener(this);

        open_redbagsbbtn.setOnClickListener(this);
        open_regbagsanim.setOnClickListener(this);

        grabredbags_failiv.setOnClickListener(this);

        grabredbags_successfl.setOnClickListener(this);

        grabBagsNum_tv.setOnClickListener(this);
        redbagdesc_tv.setOnClickListener(this);
        redbagsValidity_tv.setOnClickListener(this);

        closeRedBags_preStart_iv.setOnClickListener(this);
        closeRedBags_result_fail_iv.setOnClickListener(this);
        closeRedBags_result_ok_iv.setOnClickListener(this);

        updateRebBagsView(0);

        Map params = new HashMap();
        params.put("status", "1");

        Object[] object = {params};
        Log.d("KooMainActivity", "initRedBagsView: RtmptNotifyeLuckyMoneyBC");
    }

    /**
     * Resets static playback flags and native state, then registers the connectivity receiver, the
     * report setup and the GK receiver. The starting page id begins with 0001, which LiveHandler
     * treats as the blank board.
     */
    private void initData() {

        Flags.resetFlags();
        SDLAdapterJni.clean();

        PlayerConfig.dataLoaded = false;
        PlayerConfig.playStatus = 4;
        PlayerConfig.lineSwitching = 0;

        PlayerConfig.retryCount = 0;
        app.setWBPageID("00010001");

        Logger.logInfo("version:2018071101");
        PlayerConfig.playMode = 2;

        initNetWorkReceiver();

        bottomBtnGridviewAdapter.notifyDataSetChanged();

        PlayerConfig.layoutMode = 1;
        PlayerConfig.barrageOpen = false;//初始弹幕关闭
        PlayerConfig.autoFullScreen = true;

        // 90 / 120 gives the same 0.75 (4:3) video shape used until the real video size is known.
        videoScale = 90.0 / 120.0;

        initReportStatus();

        initReceiver();
    }

    /**
     * Called once the room status arrives. The listener is set before loadAds so no result is
     * missed, and results are moved to the UI thread; the first ad goes to the whiteboard, whose
     * visibility is decided by updateWhiteBoardAD, and the second to the chat area.
     */
    private void initAd() {
        AdManager.getInstance().setListener(new AdManager.AdListener() {
            @Override
            public void onSuccess(final AdItem ad1, final AdItem ad2) {//白板 聊天
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ad1 != null) {
                            mWhiteBoardADView.setAdInfo(ad1.getImg(), ad1.getUrl(), ad1.getTips());
                            updateWhiteBoardAD();
                        }
                        if (ad2 != null) {
                            mChatADView.setAdInfo(ad2.getImg(), ad2.getUrl(), ad2.getTips());
                            mChatADView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
        // Ads are requested for the decoded class id, not the raw one.
        AdManager.getInstance().loadAds(roomParams.classId);

        // Tapping either ad opens its URL in mAdWebView through setADWebViewUrl; closing an ad
        // hides only that ad view.
        mWhiteBoardADView.setListener(new AdvertisView.AdListener() {
            @Override
            public void onClose() {
                mWhiteBoardADView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String url, String type) {
                if (mAdWebView != null) {
                    setADWebViewUrl(url);
                }
            }
        });
        mChatADView.setListener(new AdvertisView.AdListener() {
            @Override
            public void onClose() {//关闭聊天界面广告
                mChatADView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String url, String type) {
                if (mAdWebView != null) {
                    setADWebViewUrl(url);
                }
            }
        });
        mAdWebView.setOnAdWebViewListener(new AdWebView.ExitListener() {
            @Override
            public void exit() {    //退出广告
                mAdWebView.setVisibility(View.GONE);
            }
        });
    }

    private void initNetWorkReceiver() {
        mConnReceiver = new ConnectivityReceiver(this);
        mConnReceiver.setNetworkListener(this);
        mConnReceiver.register(this);
    }

    public void reflashLayout() {
    }

    /**
     * Builds a 3000 ms set that moves up by screen height minus 300 px (1920 px high gives 1620
     * px), fades from 1 to 0.1 and shrinks from 2x to 1x around its center, then hides LinearAnim;
     * PlayGiftAnim waits 4000 ms between gifts, leaving a one-second gap.
     */
    public void setSendFlowerAnim() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int y = size.y;

        animGift = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0 - (y - 300));
        translateAnimation.setDuration(3000);
        animGift.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setDuration(3000);
        animGift.addAnimation(alphaAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, 0.5f, 0.5f);
        scaleAnimation.setDuration(3000);
        scaleAnimation.setFillAfter(false);
        animGift.addAnimation(scaleAnimation);

        animGift.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LinearAnim.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Swaps the bottom menu for the input bar, scrolls chat to its end, focuses the edit text and
     * opens the keyboard; hideBottomView undoes it.
     */
    private void showSendMsgLayout() {
        bottomTools.setVisibility(View.INVISIBLE);
        sendMsg_layout.setVisibility(View.VISIBLE);

//        聊天记录刷新到底部
        chatListView.setSelection(chatAdapter.getCount());

        edtMesssage.requestFocus();
        UIUtils.toggleSoftInput(this, edtMesssage, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have no size before the first layout, so sizing waits for window focus; the width
        // check makes the block run only until a non-zero width has been read.
        if (hasFocus && nScrollWidth == 0) {
            getWindowManager();
            nScrollWidth = vscroll_main.getWidth();
            nScrollHeight = vscroll_main.getHeight();
            updateWhiteBoard();
            updateVideoLayout();
            if (dragFrameLayout != null && bottomTools != null) {
                // Lets the drag frame move no lower than one and a half bottom-bar heights minus
                // 60 px: a 100 px bar gives an offset of 90.
                dragFrameLayout.setHeightOffset((int) (bottomTools.getHeight() * 1.5) - 60);
            }

            bottomHeight = bottom_layout.getHeight();
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);
            // The +1 praise animation needs the screen size and bottom bar height, so it can only
            // be created here, and RtmptNotifySendPraiseRs checks it for null.
            zanPlusOneAnimatorUtils = new ViewAnimator(plusOneView, this, size, bottomHeight);
        }
    }

    /**
     * Sizes both blocks from nScrollWidth. In the AsModeTwo branch the video is full width at 4:3
     * and the whiteboard is the small block; otherwise the whiteboard is the large block and the
     * video is a third of the width. The music icon is always a third of the video block's height.
     */
    private void updateWhiteBoard() {
        if (ToolsUtils.isAsModeTwo()) {
//          视频主界面
            whiteboardlayout.setClickable(false);
            videolayout.setClickable(true);

            // Full width with 4:3 height: 1080 px wide gives 810 px, so the music icon becomes 270
            // x 270.
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollWidth * 0.75)));

            int videoAreaHeight = (int) (nScrollWidth * 0.75);

            RelativeLayout.LayoutParams ql = (RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
            ql.width = videoAreaHeight / 3;
            ql.height = videoAreaHeight / 3;

            ImgMusic.setLayoutParams(ql);

            // A page no taller than wide gets a 4:3 small block (1080 / 3 = 360 wide, 270 tall) on
            // black; a taller page gets a square 360 x 360 block on white.
            if (whiteBoardScale <= 1.0) {
//                竖版白板
                whiteboardlayout.setBackgroundColor(Color.BLACK);

                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth / videoScaleValue,
                        (int) (nScrollWidth / videoScaleValue * 0.75)));

            } else {
//                横版白板
                whiteboardlayout.setBackgroundColor(Color.WHITE);

                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth / videoScaleValue, nScrollWidth / videoScaleValue));

                whiteboardlayout.invalidate();
            }
        } else {
//          白板主界面

            whiteboardlayout.setClickable(true);
            videolayout.setClickable(false);

            // Pages up to 1.0, or TypeThreeOrFour rooms, get a 4:3 whiteboard and free rotation;
            // taller pages lock to the user's landscape, lock portrait, and take 75% of the
            // measured height on white.
            if (whiteBoardScale <= 1.0 || ToolsUtils.isTypeThreeOrFour()) {
                UIUtils.lockToFullUserOrientation(this);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollWidth * 0.75)));
                whiteboardlayout.setBackgroundColor(Color.BLACK);
            } else {
                UIUtils.lockToUserLandscape(KooMainActivity.this);
                UIUtils.lockOrientation(KooMainActivity.this, true);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollHeight * 0.75)));
                whiteboardlayout.setBackgroundColor(Color.WHITE);
            }

            // The small video block is a third of the width at 4:3 (1080 gives 360 x 270), so the
            // music icon is 90 px square.
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth / videoScaleValue, (int) (nScrollWidth / videoScaleValue * 0.75)));
            int videoAreaHeight = (int) (nScrollWidth / videoScaleValue * 0.75);

            if (ImgMusic != null) {
                RelativeLayout.LayoutParams ql = (RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
                ql.width = videoAreaHeight / 3;
                ql.height = videoAreaHeight / 3;
                ImgMusic.setLayoutParams(ql);
            }
        }
    }

    /**
     * Closes, in this order, the input bar (restoring the bottom menu), the face grid, the gift
     * grid and the keyboard; each step acts only on what is open.
     */
    public void hideBottomView() {
        if (sendMsg_layout.getVisibility() == View.VISIBLE) {
            sendMsg_layout.setVisibility(View.GONE);
            bottomTools.setVisibility(View.VISIBLE);
        }

        if (faceGridView.getVisibility() == View.VISIBLE) {
            faceGridView.setVisibility(View.GONE);
            showFaceDolag(false);
        }

        if (giftGridView.getVisibility() == View.VISIBLE) {
            giftGridView.setVisibility(View.GONE);
        }

        UIUtils.toggleSoftInput(this, edtMesssage, false);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // toFinishFree sets app to null, so a result that arrives after teardown is dropped.
        if (app == null) {
            return;
        }

        // Any returning screen leaves fullscreen, so relays stop before the branches below redraw
        // the main view.
        fullType = FullType.nofull;
        PlayerConfig.fullScreenState = false;

        switch (requestCode) {
            case REQUEST_WBFSCREEN:
                if (RESULT_OK == resultCode) {
                    // The fullscreen whiteboard reports its rotation state back, and the
                    // orientation listener that was paused before launch is started again.
                    isRotate = data.getBooleanExtra("isRotate", true);
                    isVertical = data.getBooleanExtra("isVertical", true);

                    boolean isAdClick = data.getBooleanExtra("isAdClick", false);

                    UIUtils.toggleOrientationListener(mOrientationListener, true);

                    // The fullscreen screen used the surface; pointing the native side back to
                    // this screen's surface and emptying the container held in KooData returns
                    // video output here.
                    SDLAdapterJni.mSurface = sdlSurface;

                    if (app.getSdlVideoPlayerId() != null) {
                        app.getSdlVideoPlayerId().removeAllViews();
                    }
                    UIUtils.lockOrientation(KooMainActivity.this, true);
                    // Redraws the page from the bitmap, page id and blank flag LiveHandler cached
                    // in KooData while fullscreen was open.
                    updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());

                    // No native SDL thread means playback cannot continue, so the screen closes;
                    // otherwise refreashSDLVideo re-adds the surface.
                    if (null == SDLAdapterJni.mSDLThread) {
                        finish();
                    } else if (handler != null) {
                        refreashSDLVideo();
                    }
                    // An ad tapped in fullscreen is opened here with the first ad's URL once the
                    // main screen is back.
                    if (isAdClick) {
                        AdItem item = AdManager.getInstance().getFirstAd();
                        if (item != null) {
                            setADWebViewUrl(item.getUrl());
                        }
                    }
                }
                break;
            case REQUEST_VIDEOFSCREEN:
                if (RESULT_OK == resultCode) {

                    // Same surface handover as the whiteboard case, without the orientation and
                    // page refresh steps.
                    SDLAdapterJni.mSurface = sdlSurface;
                    reflashLayout();

                    if (app.getSdlVideoPlayerId() != null) {
                        app.getSdlVideoPlayerId().removeAllViews();
                    }

                    refreashSDLVideo();

                    if (null == SDLAdapterJni.mSDLThread) {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
        }
    }

    /**
     * A native pause and resume followed by removing and re-adding the surface to its container
     * recreates it, which is how video output returns after another screen used it.
     */
    private void refreashSDLVideo() {

        if (handler != null) {
            if (sdlVideoPlayerId != null) {
                ToolsUtils.pauseAndResumeSdl();
                sdlVideoPlayerId.removeAllViews();
                sdlVideoPlayerId.addView(sdlSurface);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Logger.logDebug("webView_fl.getVisibility()=" + webView_fl.getVisibility());
        // Back first closes the web page overlay, then the ad page, loading an empty page to blank
        // the old content; only with neither open does it count toward leaving the room.
        if (webView_fl.getVisibility() == View.VISIBLE) {
            webView_fl.setVisibility(View.INVISIBLE);
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } else if (mAdWebView.getVisibility() == View.VISIBLE) {
            mAdWebView.setVisibility(View.GONE);
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } else if (UIUtils.throttleByKey("MainOnBackPressed", 2000, false)) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                    }
                }, 100);
            }
        } else {
            UIUtils.showToast(KooMainActivity.this, KooData.getString(this, R.string.exitroomtip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // While a fullscreen screen is in front, stray taps on this screen are dropped entirely,
        // including red-bag taps.
        if (fullType != FullType.nofull) return; // 全屏时直接屏蔽主界面所有操作

        int id = v.getId();
        // Exit first closes an open web overlay; otherwise it cancels any exit dialog and leaves
        // after 100 ms.
        if (id == R.id.new_exit) {//退出离开操作

            if (webView_fl.getVisibility() == View.VISIBLE) {
                webView_fl.setVisibility(View.INVISIBLE);
                webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            } else {
                if (exitAlertDialog != null) {
                    exitAlertDialog.cancel();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                    }
                }, 100);
            }
            return;
        } else if (id == R.id.video_layout || id == R.id.whiteboard_layout) {
            bigVideoOrWhiteClick();

        } else if (id == R.id.wb_FullScreenBtn) {
            // The visable extra tells fullscreen whether a loading view is up; for media type 1 it
            // reads the whiteboard loading view, otherwise the video one.
            if (!PlayerConfig.fullScreenDisabled) {
                ToolsUtils.setBusyForHalfSecond();
                fullType = FullType.whitefull;
                PlayerConfig.fullScreenState = false;

                Intent fullScreen = new Intent(this, KooWhiteBFullSActivity.class);
                fullScreen.putExtra("UserName", teacherName);
                if (PlayerConfig.classMediaType == 1) {
                    fullScreen.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
                } else {
                    fullScreen.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);
                }
                startActivityForResult(fullScreen, REQUEST_WBFSCREEN);
            }

        } else if (id == R.id.new_zan_bk) {

            // Trial listeners are stopped by checkTryListen. zan_enable_bk is shown while chat is
            // disabled, so praise is also blocked then; the praise count returns through
            // RtmptNotifySendPraiseRs and RtmptNotifySendPraiseBc.
            if (UIUtils.checkTryListen(this, ExtraParams.tryListenChat)) {
                return;
            }

            if (zan_enable_bk.getVisibility() == View.VISIBLE) {
                return;
            }

            if (app.getService() != null) {
                app.getService().ClientInvokeSendPraiseFun();
            }
        } else if (id == R.id.btn_sendFace) {

            // Tapping the face button with the face grid open closes it and brings the keyboard
            // back. Otherwise the gift grid is closed, the keyboard hidden, and the face grid
            // shown 100 ms later.
            if (!UIUtils.checkTryListen(this, ExtraParams.tryListenChat)) {
                if (faceGridView.getVisibility() == View.VISIBLE) {
                    faceGridView.setVisibility(View.GONE);
                    UIUtils.toggleSoftInput(this, edtMesssage, true);
                    showFaceDolag(false);
                    return;
                }
                if (giftGridView.getVisibility() == View.VISIBLE) {
                    giftGridView.setVisibility(View.GONE);
                    showFaceDolag(false);
                }

                UIUtils.toggleSoftInput(KooMainActivity.this, edtMesssage, false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        faceGridView.setVisibility(View.VISIBLE);
                        showFaceDolag(true);

                    }
                }, 100);
            }
            return;
        } else if (id == R.id.btn_sendGift) {

            // Same toggle as the face button for the gift grid; the face grid is closed first so
            // both never show together.
            if (!UIUtils.checkTryListen(this, ExtraParams.tryListenChat)) {
                if (giftGridView.getVisibility() == View.VISIBLE) {
                    giftGridView.setVisibility(View.GONE);
                    UIUtils.toggleSoftInput(this, edtMesssage, true);
                    return;
                }

                if (faceGridView.getVisibility() == View.VISIBLE) {
                    faceGridView.setVisibility(View.GONE);
                    showFaceDolag(false);
                }

                UIUtils.toggleSoftInput(KooMainActivity.this, edtMesssage, false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        giftGridView.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
            return;

        } else if (id == R.id.edt_sendMsg) {

            // Tapping the text field closes both grids and shows the keyboard.
            if (!UIUtils.checkTryListen(this, ExtraParams.tryListenChat)) {
                if (faceGridView.getVisibility() == View.VISIBLE) {
                    faceGridView.setVisibility(View.GONE);
                    showFaceDolag(false);
                }

                if (giftGridView.getVisibility() == View.VISIBLE) {
                    giftGridView.setVisibility(View.GONE);
                }

                UIUtils.toggleSoftInput(KooMainActivity.this, edtMesssage, true);
            }
            return;
        } else if (id == R.id.btn_sendMsg) {

            // One message per 2000 ms. The length is counted by ExpressionUtils.expressionLength,
            // so 0 is refused as empty and anything over 200 as too long before the field is
            // touched.
            if (UIUtils.throttleByKey("btn_sendMsg", 2000, false)) {
                UIUtils.showToast(KooMainActivity.this, getStringById(R.string.sendmsgfrequent), Toast.LENGTH_LONG);
                return;
            }
            String msgString = VdsAgent.trackEditTextSilent(edtMesssage).toString();
            int count = ExpressionUtils.expressionLength(msgString);
            if (count == 0) {
                UIUtils.showToast(KooMainActivity.this, getStringById(R.string.sendnullmsg), Toast.LENGTH_LONG);
                return;
            } else if (count > 200) {
                UIUtils.showToast(KooMainActivity.this, getStringById(R.string.sendmoremsg), Toast.LENGTH_LONG);
                return;
            }

            // The field is cleared before sending; the wrapped text is then refused at 1000
            // characters or more, a limit on the wrapped form rather than on what the user typed.
            edtMesssage.setText("");

            if ((false == msgString.isEmpty())) {

                msgString = ExpressionUtils.wrapTextFlow(msgString);

                if (msgString.length() >= 1000) {
                    UIUtils.showToast(KooMainActivity.this, getStringById(R.string.sendmorexmlmsg), Toast.LENGTH_LONG);
                    return;
                }

                // Sent as type 1, the chat type; the chat page is shown again afterwards.
                app.getService().ClientInvokeSend(msgString, 1);//聊天
            }
            chatViewPager.setCurrentItem(0);

        } else if (id == R.id.switchav_ok_btn) {
            // Confirm on the audio/video dialog closes it, shows loading and switches; LiveHandler
            // message 0x09 later hides loading and updates the menu item.
            if (switchAVDialog != null) {
                switchAVDialog.cancel();
            }
            setLoadingVisable(true);
            UIUtils.switchMediaMode(KooMainActivity.this);

        } else if (id == R.id.switchav_cancel_btn) {
            if (switchAVDialog != null) {
                switchAVDialog.cancel();
            }
        } else if (id == R.id.new_fullscreen) {
            // Stores this screen's video container in KooData so onActivityResult can empty it
            // after the fullscreen screen returns, and pauses the orientation listener until then.
            if (!PlayerConfig.fullScreenDisabled) {
                ToolsUtils.setBusyForHalfSecond();
                fullType = FullType.whitefull;
                PlayerConfig.fullScreenState = false;
                app.setSdlVideoPlayerId(sdlVideoPlayerId);
                Intent abc = new Intent(this, KooWhiteBFullSActivity.class);
                abc.putExtra("UserName", teacherName);
                abc.putExtra("classTitle", topMiddletxt.getText());
                abc.putExtra("state", curClassState);
                abc.putExtra("isRotate", false);
                abc.putExtra("whiteBoardScale", whiteBoardScale);

                UIUtils.toggleOrientationListener(mOrientationListener, false);

                if (PlayerConfig.classMediaType == 1) {
                    abc.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
                } else {
                    abc.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);
                }

                startActivityForResult(abc, REQUEST_WBFSCREEN);
            }

        } else if (id == R.id.new_switchLayout) {

            // Guarded by PlayerConfig.switchLayoutInterval. Mode 2 switches to 1 and any other
            // mode to 2, with a native pause and resume around the move, then the page and music
            // icon are redrawn.
            if (UIUtils.isRapidClick("new_switchLayout", PlayerConfig.switchLayoutInterval)) {
                return;
            }

            ToolsUtils.pauseAndResumeSdl();
            if (PlayerConfig.layoutMode == 2) {
                switchLayoutTo(1);
            } else {
                switchLayoutTo(2);
            }
            updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
            updateMusicView();
        } else if (id == R.id.new_closetopmsgbtn) {
            // Closing the notice hides only the banner; its content stays until a type "0" notice
            // clears it.
            topMsgTV.setVisibility(View.GONE);
            new_closetopmsgbtn.setVisibility(View.INVISIBLE);
        } else if (id == R.id.closewebviewid) {
            // The close button blanks and hides the web overlay and returns, skipping the red-bag
            // and panel handling below.
            if (webView_fl.getVisibility() == View.VISIBLE) {
                webView_fl.setVisibility(View.INVISIBLE);
                webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                return;
            }
        }

        // Red-bag ids and dialog buttons fall through to here, since no branch above matches them;
        // every tap that reaches this point also closes the input panels.
        revokRedBagsEvent(id);
        hideBottomView();
    }

    /**
     * Reached from taps on either block and from onSingleTapUp. UIUtils.removeThrottle returns
     * true for a second tap on the bigblock_fl key within 300 ms, which opens the whiteboard
     * fullscreen; a single tap toggles the toolbar and status bar color, and the class status bar
     * follows the toolbar.
     */
    private void bigVideoOrWhiteClick() {
//        双击进入白板全屏，单击切换标题栏
        if (UIUtils.removeThrottle("bigblock_fl", 300, true)) {
            if (PlayerConfig.fullScreenDisabled) return;
            ToolsUtils.setBusyForHalfSecond();
            fullType = FullType.whitefull;
            PlayerConfig.fullScreenState = false;
            app.setSdlVideoPlayerId(sdlVideoPlayerId);
            Intent abc = new Intent(this, KooWhiteBFullSActivity.class);
            abc.putExtra("UserName", teacherName);
            abc.putExtra("classTitle", topMiddletxt.getText());
            abc.putExtra("state", curClassState);
            abc.putExtra("isRotate", false);
            abc.putExtra("whiteBoardScale", whiteBoardScale);
            UIUtils.toggleOrientationListener(mOrientationListener, false);
            if (PlayerConfig.classMediaType == 1) {
                abc.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
            } else {
                abc.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);
            }

            startActivityForResult(abc, REQUEST_WBFSCREEN);

        } else {
            if (toolbar.getVisibility() == View.VISIBLE) {
                toolbar.setVisibility(View.INVISIBLE);
                UIUtils.setStatusBarColor(this, R.color.primary_dark);
            } else {
                toolbar.setVisibility(View.VISIBLE);
                UIUtils.setTransparentStatusBar(this);
            }
            new_classstatus.setVisibility(toolbar.getVisibility());
        }

    }

    private void showFaceDolag(boolean state) {
    }

    /**
     * Redraws the main whiteboard from a bitmap, page id and blank flag. A blank page shows the
     * whiteboard drawable, a bitmap sets the page and its height/width scale, and neither shows
     * the load-failed image with scale 0.75. The first two ask the server for the page's shapes.
     */
    private void updateWBPage(Bitmap bitmap, String pageID, boolean isClean) {
        if (isClean) {
            Img_WhiteBoard.setPageBitmap(null, pageID);
            UIUtils.loadDrawableIntoView(R.drawable.whiteboard, Img_WhiteBoard);
            if (app != null && app.getService() != null) {
                app.getService().ClientInvokeGetShapesRQFun(pageID);
            }
        } else if (bitmap != null) {
            Img_WhiteBoard.setPageBitmap(bitmap, pageID);
            PlayerConfig.pageOrientation = ToolsUtils.compareGreater(bitmap.getHeight(), bitmap.getWidth());
            // A 1600 x 900 bitmap gives 900 / 1600 = 0.5625, a page wider than tall.
            double tmpScale = (bitmap.getHeight()) * 1.0;
            tmpScale /= (bitmap.getWidth() * 1.0);
            whiteBoardScale = tmpScale;

            if (app != null && app.getService() != null) {
                app.getService().ClientInvokeGetShapesRQFun(pageID);
            }
        } else {
            UIUtils.loadDrawableIntoView(R.drawable.loadfailed, Img_WhiteBoard);
            PlayerConfig.pageOrientation = 0;
            whiteBoardScale = 0.75;//3.0 / 4.0;
        }

    }

    /**
     * Moves the blocks only when the current mode allows it: type 2 under AsModeOne puts video big
     * and whiteboard small, type 1 under AsModeTwo the reverse. Both frames are emptied first
     * because a view can have only one parent. Any other request just re-runs the sizing.
     */
    private void switchLayoutTo(int type) {

        if (ToolsUtils.isAsModeOne() && type == 2) {

            PlayerConfig.layoutMode = 2;
            bigblock_fl.removeAllViews();
            minblock_fl.removeAllViews();
            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(120, 90));
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            bigblock_fl.addView(videolayout);
            minblock_fl.addView(whiteboardlayout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
            params.height = 80;
            params.width = 300;
            logovideoid.setLayoutParams(params);
        } else if (ToolsUtils.isAsModeTwo() && type == 1) {

            PlayerConfig.layoutMode = 1;
            bigblock_fl.removeAllViews();
            minblock_fl.removeAllViews();
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(120, 120));
            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            bigblock_fl.addView(whiteboardlayout);
            minblock_fl.addView(videolayout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
            params.height = 30;
            params.width = 120;
            logovideoid.setLayoutParams(params);
        }
        // The fixed 120 px small-block sizes set above are recomputed from nScrollWidth by these
        // two calls.
        updateWhiteBoard();

        updateVideoLayout();
    }

    /**
     * Sizes the surface from the measured width and videoScale: with width 1080 and scale 0.5625,
     * AsModeTwo gives 1080 x 607 and AsModeOne gives 360 x 202, since 607 is divided by 3 after
     * truncation.
     */
    private void updateVideoLayout() {
        if (sdlSurface != null) {
            LinearLayout.LayoutParams sdlVideoLayoutParam = (LinearLayout.LayoutParams) sdlSurface.getLayoutParams();
            if (ToolsUtils.isAsModeTwo()) {
                sdlVideoLayoutParam.width = nScrollWidth;
                sdlVideoLayoutParam.height = (int) (nScrollWidth * videoScale);
            } else if (ToolsUtils.isAsModeOne()) {
                sdlVideoLayoutParam.width = nScrollWidth / videoScaleValue;
                sdlVideoLayoutParam.height = ((int) (nScrollWidth * videoScale)) / videoScaleValue;
            }
            sdlSurface.setLayoutParams(sdlVideoLayoutParam);
        }
    }

    /**
     * Handles red-bag taps passed on by onClick. Opening a bag sends the grab request for the
     * current code and shows the spinner state; closing the start popup asks for confirmation
     * unless the user is a trial listener, and the dialog buttons come back here through onClick.
     */
    private void revokRedBagsEvent(int viewID) {
        if (viewID == R.id.open_redbags_iv) {
            if (UIUtils.checkTryListenWithTip(this, ExtraParams.tryListenRedBag, getStringById(R.string.cannotgrapredbagstip))) {
                return;
            }

            if (null != redBagEntity) {
                app.getService().ClientInvokeGrabLuckyMoneyRQ(redBagEntity.getCode());
                updateRebBagsView(2);
            }
        } else if (viewID == R.id.closeRedBags_preStart_iv) {
            if (UIUtils.isTryListening(this, ExtraParams.tryListenRedBag)) {
                updateRebBagsView(0);
            } else {
                // The dialog is shown before its window content is set; the buttons get this
                // activity as listener, so their ids reach this method.
                closeRedbagsDiaglog = new AlertDialog.Builder(this, R.style.logindialog).create();
                AlertDialog dialog = closeRedbagsDiaglog;
                if (!(dialog instanceof AlertDialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((AlertDialog) dialog);
                }
                Window window = closeRedbagsDiaglog.getWindow();
                window.setContentView(R.layout.alert_closeredbags_layout_);
                TextView okBtn = (TextView) window.findViewById(R.id.closeredbags_ok_btn);
                TextView cancelBtn = (TextView) window.findViewById(R.id.closeredbags_cancel_btn);
                okBtn.setOnClickListener(this);
                cancelBtn.setOnClickListener(this);
            }
        } else if (viewID == R.id.closeRedBags_result_fail_iv) {
            updateRebBagsView(0);
        } else if (viewID == R.id.closeRedBags_result_ok_iv) {
            updateRebBagsView(0);
        } else if (viewID == R.id.closeredbags_ok_btn) {
            if (null != closeRedbagsDiaglog) {
                closeRedbagsDiaglog.cancel();
            }
            updateRebBagsView(0);
        } else if (viewID == R.id.closeredbags_cancel_btn) {
            if (null != closeRedbagsDiaglog) {
                closeRedbagsDiaglog.cancel();
            }
        }
    }

    /**
     * While a switch is already running it switches again directly; otherwise it asks first, with
     * text chosen by PlayerConfig.audioOnly, and the buttons are handled in onClick.
     */
    private void switchAVFunc() {
        if (PlayerConfig.switchingAV) {
            UIUtils.switchMediaMode(KooMainActivity.this);
        } else {
            switchAVDialog = new AlertDialog.Builder(this, R.style.logindialog).create();
            AlertDialog dialog = switchAVDialog;
            if (!(dialog instanceof AlertDialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((AlertDialog) dialog);
            }
            Window window = switchAVDialog.getWindow();
            window.setContentView(R.layout.alert_switchav_layout_);
            TextView ensureBtn = (TextView) window.findViewById(R.id.switchav_ok_btn);
            TextView cancelBtn = (TextView) window.findViewById(R.id.switchav_cancel_btn);
            TextView dialogTip = (TextView) window.findViewById(R.id.switchav_tv);
            cancelBtn.setOnClickListener(this);
            ensureBtn.setOnClickListener(this);
            if (PlayerConfig.audioOnly) {
                dialogTip.setText(KooData.getString(this, R.string.switchvideodialog));
            } else {
                dialogTip.setText(KooData.getString(this, R.string.switchaudiodialog));
            }
        }
    }

    /**
     * Teacher publication flags override the given state, video after audio, so a teacher
     * publishing both ends as AVIDEO; updateVideoView then shows the matching placeholders.
     */
    public void UpdateClassState(ToolsUtils.ClassState state) {

        curClassState = state;

        if (isTeacherPublicAudio()) {
            curClassState = ToolsUtils.ClassState.AUDIO;
        }

        if (isTeacherPublicVideo()) {
            curClassState = ToolsUtils.ClassState.AVIDEO;
        }

        updateVideoView();
    }

    /**
     * A null URL is ignored. Starts the delayed PPT-loading indicator, loads the image
     * asynchronously and records the page id, which LiveHandler reads when the bitmap arrives.
     */
    public void UpdateWhiteBroad(String imgUrl, String pageid) {
        if (imgUrl == null) {
            return;
        }

        startPPTLoadingDelyTime();
        ImageLoaderHelper.getInstance().displayImage(imgUrl, Img_WhiteBoard);

        Logger.logInfo("UpdateWhiteBroad:" + imgUrl);

        app.setWBPageID(pageid);
    }

    /**
     * Media types 3 and 4 show only the big video; 0, 1, 2 and anything else show whiteboard and
     * video. The switch item is re-enabled first so only type 1 leaves it disabled.
     */
    public void updateClassType(int classType) {
        PlayerConfig.classMediaType = classType;
        videolayout.setVisibility(View.VISIBLE);
        whiteboardlayout.setVisibility(View.VISIBLE);
        bottomBtnGridviewAdapter.setEnabledAt(switchAVPos, true);

        switch (classType) {
            case 0:
                changeToWBandVideo();
                break;
            case 1:
                changeToWBandVideo();
                bottomBtnGridviewAdapter.setEnabledAt(switchAVPos, false);
                break;
            case 2:
                changeToWBandVideo();
                break;
            case 3:
                changeToBigVideo();
                break;
            case 4:
                changeToBigVideo();
                break;
            default:
                changeToWBandVideo();
                break;
        }
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "classLive_type");
            intent.putExtra("classLive_type", PlayerConfig.classMediaType);
            sendBroadcast(intent);
        }
    }

    /**
     * Rotation follows page shape: free for pages up to 1.0, user landscape otherwise; then
     * whiteboard big, switch button and drag frame visible, and the cached page redrawn.
     */
    private void changeToWBandVideo() {
        if (whiteBoardScale <= 1.0) {
            UIUtils.lockToFullUserOrientation(KooMainActivity.this);
        } else {
            UIUtils.lockToUserLandscape(KooMainActivity.this);
        }
        videolayout.setVisibility(View.VISIBLE);
        whiteboardlayout.setVisibility(View.VISIBLE);
        switchLayoutTo(1);
        new_switchLayoutBtn.setVisibility(View.VISIBLE);
        dragFrameLayout.setVisibility(View.VISIBLE);
        updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
    }

    /**
     * Puts the video in the big block and hides the whiteboard, layout button, drag frame and
     * audio placeholder.
     */
    private void changeToBigVideo() {
        UIUtils.lockToFullUserOrientation(KooMainActivity.this);

        videolayout.setVisibility(View.VISIBLE);
        switchLayoutTo(2);
        whiteboardlayout.setVisibility(View.INVISIBLE);
        new_switchLayoutBtn.setVisibility(View.INVISIBLE);
        dragFrameLayout.setVisibility(View.INVISIBLE);
        new_videoaudo.setVisibility(View.INVISIBLE);
    }

    /**
     * Modes: 0 not started, 1 live, 2 over, 3 paused. The live icon and the open-mic hint show
     * only in mode 1, and the other known modes hide the loading view.
     */
    public void updateClassStatus(int classModel) {
        PlayerConfig.classMode = classModel;
        liveicon.setVisibility(View.INVISIBLE);
        switch (classModel) {
            case 0:
                classLive_type.setText(R.string.classstatusnostart);
                txtOpenMicinfo.setText(R.string.speakingDisable);
                setLoadingVisable(false);
                break;
            case 1:
                classLive_type.setText(R.string.classstatusliving);
                liveicon.setVisibility(View.VISIBLE);
                txtOpenMicinfo.setText(R.string.openMicInfo);
                break;
            case 2:
                classLive_type.setText(R.string.classstatusover);
                txtOpenMicinfo.setText(R.string.speakingDisable);
                setLoadingVisable(false);
                break;
            case 3:
                classLive_type.setText(R.string.classstatuspasue);
                txtOpenMicinfo.setText(R.string.speakingDisable);
                setLoadingVisable(false);
                break;
            default:
                break;
        }
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "classLive_mode");
            intent.putExtra("classLive_mode", "" + classModel);
            sendBroadcast(intent);
        }
    }

    /**
     * Status "1" (hand raised) shows the countdown and hides the mic hint; "0" hides the
     * countdown, resets its text and shows the hint again.
     */
    private void updataHandStatus() {
        if (PlayerConfig.handUpStatus == "1") {
            txtWaitTime.setVisibility(View.VISIBLE);
            txtWaitTip.setVisibility(View.VISIBLE);
            txtOpenMicinfo.setVisibility(View.INVISIBLE);
        } else if (PlayerConfig.handUpStatus == "0") {
            txtWaitTime.setVisibility(View.INVISIBLE);
            txtWaitTip.setVisibility(View.INVISIBLE);
            txtWaitTime.setText("44S");
            txtOpenMicinfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every message goes into the list and scrolls it to the end; only live messages (isRefash),
     * marked as barrage, while barrages are on, are also passed to addBarrageMsg.
     */
    public synchronized void AddChatMessage(ChatMessage chatMessage, boolean isRefash) {

        chatAdapter.addMessage(chatMessage, false);
        chatListView.setSelection(chatAdapter.getCount());

        if (isRefash && chatMessage.isBarrage() && PlayerConfig.barrageOpen) {
            addBarrageMsg(chatMessage.getContent(), chatMessage.getType());
        }
    }

    /**
     * Plays the next queued gift, then after 4000 ms plays the following one or clears isGiftPlay;
     * the 3000 ms animation plus this delay keeps gifts from overlapping.
     */
    private synchronized void PlayGiftAnim() {

        if (giftAnimQueue != null) {
            ChatMessage m = giftAnimQueue.poll();
            if (m != null) {
                isGiftPlay = true;
                LinearAnim.clearAnimation();
                SendNameView.setText(m.getUserName() + "送:");
                LinearAnim.setVisibility(View.VISIBLE);
                LinearAnim.startAnimation(animGift);
                LinearAnim.requestLayout();
                LinearAnim.bringToFront();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (giftAnimQueue.size() > 0) {
                            isGiftPlay = true;
                            PlayGiftAnim();
                        } else {
                            isGiftPlay = false;
                        }
                    }
                }, 4000);

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Flags.verbose = false;
        Logger.logInfo("testBug onStop...");

        hideBottomView();

        // Evaluation, fullscreen and question screens are this activity's own overlays, so
        // playback keeps running under them; any other stop halts native media, sets Flags.enabled
        // and pauses the music.
        if (!isClickPingjia && !isWBFullScreen() && !isVideoFullScreen() && !isShareCourse) {

            SDLAdapterJni.StopVodMediaForOnStop("");
            Flags.enabled = true;

            if (musicPlayer != null) {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger.logInfo("onStart...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Flags.verbose = true;
        // Restarts only when checkNet allows play. Flags.enabled is cleared, and while
        // Flags.active holds playback is restarted after 100 ms on a new thread so the native
        // start call does not run on the main thread.
        if (checkNet()) {

            if (isClickPingjia) {
                refreashSDLVideo();
            }

            isClickPingjia = false;

            Flags.enabled = false;

            if (Flags.active) {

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
                }, 100);
            }

            if (musicPlayer != null) {
                if (musicPlayer.isPaused()) {
                    musicPlayer.resume();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        Logger.logInfo("testBug onDestroy...");

        // mGKReceiver is registered from initData; the main receiver is released by toFinishFree
        // instead.
        if (mGKReceiver != null) {
            unregisterReceiver(mGKReceiver);
        }
        super.onDestroy();
    }

    /**
     * Releases what this screen owns, reached from GotoLoginActivity. The handler's queued
     * messages are removed before app is nulled, so LiveHandler cannot act on released views, and
     * reports, native state and the image loader are closed last.
     */
    public void toFinishFree() {
        hideBottomView();

        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.stop();
        }
        musicPlayer = null;

        // The surface is put back into its container before both references are dropped, so
        // whatever screen used it last no longer holds it.
        if (sdlVideoPlayerId != null) {
            sdlVideoPlayerId.removeAllViews();
            sdlVideoPlayerId.addView(sdlSurface);
            sdlVideoPlayerId = null;
            sdlSurface = null;
        }

        unregisterReceiver(receiver);
        if (exitAlertDialog != null) {
            exitAlertDialog.cancel();
        }
        exitAlertDialog = null;

        if (animatorUtils != null) {
            animatorUtils.release();
            animatorUtils.destroy();
            animatorUtils = null;
        }

        SDLAdapterJni.destoryLiveSDLMain();

        try {

            mConnReceiver.unregister(this);

            mConnReceiver = null;
        } catch (Exception e2) {
        }

        // audioanim was read in isShowAudioWare, which UpdateClassState reaches during InitUI, so
        // it is non-null here; it is nulled only when it was running.
        if (audioanim.isRunning()) {
            audioanim.stop();
            audioanim = null;
        }

        if (picGridViewAdapter != null) {
            picGridViewAdapter.clean();
            picGridViewAdapter = null;
        }
        videonormalbk.setImageDrawable(null);
        videonormalbk.setBackgroundDrawable(null);
        videonormalbk = null;

        hindforDivision.setImageDrawable(null);
        hindforDivision.setBackgroundDrawable(null);
        hindforDivision = null;

        ImgMusic.setImageResource(0);
        ImgMusic.setImageDrawable(null);
        ImgMusic.setBackgroundDrawable(null);
        ImgMusic = null;

        new_videopause.setImageResource(0);
        new_videopause.setImageDrawable(null);
        new_videopause.setBackgroundDrawable(null);
        new_videopause = null;

        new_videouser.setImageResource(0);
        new_videouser.setImageDrawable(null);
        new_videouser.setBackgroundDrawable(null);
        new_videouser = null;

        audio_wave_anim_iv.setImageResource(0);
        audio_wave_anim_iv.setImageDrawable(null);
        audio_wave_anim_iv.setBackgroundDrawable(null);
        audio_wave_anim_iv = null;

        loadingbk.setImageResource(0);
        loadingbk.setImageDrawable(null);
        loadingbk.setBackgroundDrawable(null);
        loadingbk = null;

        loading_logo.setImageResource(0);
        loading_logo.setImageDrawable(null);
        loading_logo.setBackgroundDrawable(null);
        loading_logo = null;

        BottomMenuConfig.getInstance().reset();

        // Removes every code LiveHandler handles, including the PPT timer and video-size messages,
        // before dropping the handler.
        if (null != handler) {
            handler.removeMessages(MSG_WB_UPDATE);
            handler.removeMessages(0x02);
            handler.removeMessages(0x03);
            handler.removeMessages(1118210);
            handler.removeMessages(0x20);
            handler.removeMessages(0x08);
            handler.removeMessages(0x07);
            handler.removeMessages(0x09);
            handler.removeMessages(1118467);
            handler = null;
        }

        UIUtils.clearToast();
        UIUtils.toggleOrientationListener(mOrientationListener, false);

        app.free();
        app = null;
        handler = null;
        rotateAnimation = null;

        ImageLoaderHelper.getInstance().release();

        leaveForReport();

        SDLAdapterJni.clean();

        System.gc();
    }

    /**
     * Barrage text is shown only by the fullscreen screens; the main screen just forwards it with
     * its type through the action for whichever fullscreen is open.
     */
    private void addBarrageMsg(String content, int type) {
        if (fullType == FullType.videofull) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "Barrage");
            intent.putExtra("msg", content);
            intent.putExtra("btype", type);
            sendBroadcast(intent);
        } else if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");

            intent.putExtra("sType", "Barrage");
            intent.putExtra("msg", content);
            intent.putExtra("btype", type);

            sendBroadcast(intent);
        }
    }

    /**
     * Steps the row by 15 dp and wraps when within 30 dp of the layout height: with 120 dp, 20
     * becomes 35, 50, 65, 80, 95 and then 15. The result is returned in pixels.
     */
    private int getBarrageTop() {
        int realTop = UIUtils.pxToDp(this, barrage_layout.getHeight());
        if (curBarrageTop >= realTop - 30) {
            curBarrageTop = 15;
        } else {
            curBarrageTop += 15;
        }
        return UIUtils.dpToPx(this, (float) curBarrageTop);
    }

    /**
     * The RtmptNotify methods are found by name through getMethod, which sees public methods only,
     * so each must stay public, keep its exact name and take a single Object[]; a mismatch is only
     * logged by the dispatcher.
     */
    public void RtmptNotifyRTMPGetSysConfig(Object[] param) {
        UIUtils.setBaseUrl(ServerConfig.getInstance().getBaseUrl());
    }

    public void openLocalSpeak() {
    }

    public void closeLocalSpeak() {
    }

    /**
     * param[0] is the page image URL and param[1] the page id; the laser pen is hidden because its
     * position belongs to the previous page.
     */
    public void RtmptNotifyShowPage(Object[] param) {

        Img_LightPen.clearAnimation();
        Img_LightPen.setVisibility(View.INVISIBLE);
        String url = String.valueOf(param[0]);
        String id = String.valueOf(param[1]);
        UpdateWhiteBroad(url, id);
    }

    public void RtmptNotifyGetChatMsg(Object[] param) {
        String msg = String.valueOf(param[0]);
        String userName = String.valueOf(param[1]);
        String sendTime = String.valueOf(param[2]);
        String useridType = String.valueOf(param[3]);
        String roomType = String.valueOf(param[4]);
    }

    /**
     * Messages whose userId equals the local web id or user id get type -1 so the list shows them
     * as the user's own; others take their numeric user type. A non-numeric vip throws, which the
     * dispatcher catches and logs.
     */
    public void RtmptNotifyGetChat(Object[] param) {

        Map paramsMap = (Map) param[0];
        String msg = String.valueOf(paramsMap.get("chatMsg"));
        String userName = String.valueOf(paramsMap.get("userName"));
        String sendTime = String.valueOf(paramsMap.get("sendTime"));

        Map userProfeesMap = (Map) paramsMap.get("userAccount");
        int vip = Integer.parseInt(String.valueOf(userProfeesMap.get("vip")));
        String dev = String.valueOf(userProfeesMap.get("dev"));

        String useridType = String.valueOf(paramsMap.get("userType"));

        String usertypeString = String.valueOf(paramsMap.get("userId"));

        if (usertypeString.equals(localWebId) || usertypeString.equals(localUserID)) {
            ChatMessage chatMessage = new ChatMessage(userName, ToolsUtils.parseRichText(msg), -1, vip, sendTime);
            AddChatMessage(chatMessage, true);
        } else {
            ChatMessage chatMessage = new ChatMessage(userName, ToolsUtils.parseRichText(msg), ToolsUtils.strToInt(useridType), vip, sendTime);
            AddChatMessage(chatMessage, true);
        }
    }

    public void RtmptNotifyGetChatForChat(Object[] param) {
        Map paramsMap = (Map) param[0];
        String msg = String.valueOf(paramsMap.get("chatMsg"));
        String userName = String.valueOf(paramsMap.get("userName"));
        String sendTime = String.valueOf(paramsMap.get("sendTime"));

//        时间戳转换为时分秒
        if (sendTime != null && !sendTime.contains(":")) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Long timestamp = new Long(Long.parseLong(sendTime)) * 1000;
            String d = formatter.format(timestamp);
            try {
                formatter.parse(d);
            } catch (Exception e) {
            }
            sendTime = d;
        }

        int useridType = Integer.parseInt(String.valueOf(String.valueOf(paramsMap.get("userIdType"))));

        String useridTypeString = String.valueOf(paramsMap.get("userType"));

        String usertypeString = String.valueOf(paramsMap.get("userId"));

        if (usertypeString.equals(localWebId) || usertypeString.equals(localUserID)) {
            ChatMessage chatMessage = new ChatMessage(userName, ToolsUtils.parseRichText(msg), -1, useridType, sendTime);
            AddChatMessage(chatMessage, true);
        } else {
            ChatMessage chatMessage = new ChatMessage(userName, ToolsUtils.parseRichText(msg), ToolsUtils.strToInt(useridTypeString), useridType, sendTime);
            AddChatMessage(chatMessage, true);
        }
    }

    /**
     * A kick shows the kicking user's nick and leaves with KickedClass.
     */
    public void RtmptNotifyKickUserRs(Object[] param) {
        Map paramsMap = (Map) param[0];
        String nick = String.valueOf(paramsMap.get("srcnick"));
        String desc = String.valueOf(paramsMap.get("desc"));
        UIUtils.showToast(KooMainActivity.this, nick + getStringById(R.string.kickout), Toast.LENGTH_LONG);
        GotoLoginActivity(RoomUtils.ClassStatus.KickedClass);
    }

    /**
     * Codes 1 to 5 pick a specific reason; any other code shows an empty toast. The entry overlay
     * is closed before leaving with LoginFailure.
     */
    public void RtmptNotifyLoginBlock(Object[] param) {
        String loginErrorCode = String.valueOf(param[0]);
        String showInfo = "";
        if ("1".equals(loginErrorCode)) {
            showInfo = getStringById(R.string.loginerrkickout);
        } else if ("2".equals(loginErrorCode)) {
            showInfo = getStringById(R.string.loginerrnopower);
        } else if ("3".equals(loginErrorCode)) {
            showInfo = getStringById(R.string.loginerrmaxnum);
        } else if ("4".equals(loginErrorCode)) {
            showInfo = getStringById(R.string.loginerrtourist);
        } else if ("5".equals(loginErrorCode)) {
            showInfo = getStringById(R.string.loginerrtypeerr);
        }
        UIUtils.showToast(KooMainActivity.this, showInfo, Toast.LENGTH_LONG);
        closeEnterLoadingView();
        GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
    }

    public void RtmptNotifyRTMPConnError(Object[] param) {
        // Once teardown has begun, later connection errors are neither shown nor acted on.
        if (isGoBack) return;
        UIUtils.showToast(KooMainActivity.this, String.valueOf(param[0]), Toast.LENGTH_LONG);
        GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
    }

    /**
     * First full room status. It sets mode and media type, starts or stops reporting, closes the
     * entry overlay, starts the watermark with the local user's name and image, sets the class
     * state (modes 0 and 2 not live, 1 live without teacher, 3 forces the whiteboard layout), then
     * updates status and type, shows the toolbar for 3000 ms, and starts the orientation listener
     * and ads.
     */
    public void RtmptNotifyIsClassStatus(Object[] param) {
        Map paramsMap = (Map) param[0];
        String classLive_status = String.valueOf(paramsMap.get("ClassMode"));
        PlayerConfig.classMode = Integer.parseInt(classLive_status);
        // The media type must arrive as a String; any other type throws on the cast and the whole
        // handler stops there.
        PlayerConfig.classMediaType = Integer.parseInt((String) paramsMap.get("classMediaType"));

        updateReportStatus();

        closeEnterLoadingView();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        String userName = null;
        String userHeaderImgUrl = null;

        LocalUser localuser = app.getService().GetLocalUser();
        if (localuser != null) {
            userName = localuser.getUserName();
            userHeaderImgUrl = localuser.getHeadImg();
        }
        animatorUtils.show(shuiyinLayout, KooMainActivity.this, size, userName, userHeaderImgUrl);
        animatorUtils.setTopMargin(40);
        animatorUtils.setBottomMargin(46);
        if ("0".equals(classLive_status)) {
            UpdateClassState(ToolsUtils.ClassState.NOLIVING);
        } else if ("1".equals(classLive_status)) {
            UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
        } else if ("2".equals(classLive_status)) {
            UpdateClassState(ToolsUtils.ClassState.NOLIVING);
        }
        if ("3".equals(classLive_status)) {
            switchLayoutTo(1);
        }

        updateClassStatus(PlayerConfig.classMode);

        updateClassType(PlayerConfig.classMediaType);

//        第一次进房间显示头部操作栏，3s后隐藏
        toolbar.setVisibility(View.VISIBLE);
        new_classstatus.setVisibility(toolbar.getVisibility());
        UIUtils.setTransparentStatusBar(KooMainActivity.this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar.setVisibility(View.INVISIBLE);
                new_classstatus.setVisibility(toolbar.getVisibility());
                UIUtils.setStatusBarColor(KooMainActivity.this, R.color.primary_dark);
            }
        }, 3000);

        initOrientation();
        initAd();
    }

    public void RtmptNotifyClassMediaTypeBC(Object[] param) {
        updateClassType(Integer.parseInt(String.valueOf(param[0])));
    }

    /**
     * Only the first character counts when the status has a dot: "2.0" gives 2 and "12.5" gives 1.
     * When class ends (2) on non-base brands, fullscreen is told to exit and the evaluation
     * broadcast is sent, as for the menu item.
     */
    public void RtmptNotifyClassStatusBC(Object[] param) {
        String status = String.valueOf(param[0]);
        int state = Integer.parseInt(status.indexOf(".") >= 0 ? status.substring(0, 1) : status);
        if (2 == state && !ToolsUtils.isBaseBrand()) {
            //课程结束，退出白板全屏
            if (isWBFullScreen()) {
                Intent intent = new Intent("action.wbfull.pageturn");
                intent.putExtra("sType", "exit");
                sendBroadcast(intent);
            }
            Intent intent = new Intent();
            intent.setAction("com.ixleria.android.receiver.livevaluate");
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", (Serializable) roomParams.evaluteObj);
            intent.putExtras(bundle);
            sendOrderedBroadcast(intent, null);
            isClickPingjia = true;
        }
        updateClassStatus(state);
        updateReportStatus();
        updateWhiteBoardAD();
    }

    /**
     * Status 0 resumes (mode 1) and 1 pauses (mode 3); other values leave the mode as it was
     * before refreshing status, reports and ads.
     */
    public void RtmptNotifyClassStatusPauseBC(Object[] param) {
        String status = String.valueOf(param[0]);
        int state = Integer.parseInt(status.indexOf(".") >= 0 ? status.substring(0, 1) : status);
        switch (state) {
            case 0:
                PlayerConfig.classMode = 1;
                txtOpenMicinfo.setText(R.string.openMicInfo);
                break;
            case 1:
                UIUtils.showToast(KooMainActivity.this, KooData.getString(this, R.string.classstatuspasue), Toast.LENGTH_LONG);
                PlayerConfig.classMode = 3;
                txtOpenMicinfo.setText(R.string.speakingDisable);
                break;
            default:
                break;
        }
        updateClassStatus(PlayerConfig.classMode);
        updateReportStatus();
        updateWhiteBoardAD();
    }

    public void RtmptNotifyReportUserNum(Object[] param) {
        int stuNum = (Integer) param[0];
        online_num.setText(getStringById(R.string.onlinenum) + " " + stuNum + getStringById(R.string.people));
        PlayerConfig.onlineNum = stuNum;

        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "online_num");
            intent.putExtra("online_num", stuNum + "");
            sendBroadcast(intent);
        }
    }

    /**
     * The count shown is both lists added: listNum 1 and webNum 30 show 31; the total is also
     * relayed to the whiteboard fullscreen.
     */
    public void RtmptNotifyReportUserNumBC(Object[] param) {
        Map paramsMap = (Map) param[0];
        int teaNum = Integer.parseInt(String.valueOf(paramsMap.get("listNum")));
        int stuNum = Integer.parseInt(String.valueOf(paramsMap.get("webNum")));
        int total = stuNum + teaNum;
        online_num.setText(getStringById(R.string.onlinenum) + " " + total + getStringById(R.string.people));
        PlayerConfig.onlineNum = total;

        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "online_num");
            intent.putExtra("online_num", total + "");
            sendBroadcast(intent);
        }
    }

    /**
     * The first user sets the teacher name and image. If that image is null the loop continues to
     * the first later user with a non-empty image: for A(null), B(""), C("x") the result is C;
     * with no such user it stays A.
     */
    public void RtmptNotifyGetRoomInfoRs(Object[] param) {
        Map paramsMap = (Map) param[0];
        String title = String.valueOf(paramsMap.get("title"));
        ArrayList userArray = (ArrayList) paramsMap.get("userInfoArray");

        teaHeadImg = null;
        int index = 0;
        for (Object obj : userArray) {
            Map userMap = (Map) obj;
            String headImg = (String) userMap.get("headImg");
            if (teaHeadImg != null) {
                break;
            }
            if (index == 0) {
                teacherName = (String) userMap.get("name");
                teaHeadImg = (String) userMap.get("headImg");
            } else {
                if (headImg != null && !headImg.equals("")) {
                    teacherName = (String) userMap.get("name");
                    teaHeadImg = (String) userMap.get("headImg");
                    break;
                }
            }
            index++;
        }

        CUserList.getInstance();

        classTitle = title;
        topMiddletxt.setText(title);
    }

    /**
     * 0 disables chat. Chat opens only when it is enabled and sending is not separately disabled;
     * menu position 3 is selected while closed, and zan_enable_bk is shown then, which also blocks
     * praise.
     */
    public void RtmptNotifyIsEnableChat(Object[] param) {
        int isEnable = (Integer) param[0];
        PlayerConfig.chatEnabled = isEnable;

        if (isEnable == 0)
            addSystemChat(getStringById(R.string.closecaht));
        else
            addSystemChat(getStringById(R.string.opancaht));

        if (isEnable != 0 && PlayerConfig.sendMsgDisabled != 1) {
            bottomBtnGridviewAdapter.setSelectedAt(3, false);
            zan_enable_bk.setVisibility(View.INVISIBLE);
        } else {
            bottomBtnGridviewAdapter.setSelectedAt(3, true);
            hideBottomView();
            zan_enable_bk.setVisibility(View.VISIBLE);
        }
    }

    /**
     * param[1] carries the send-disabled flag; chat counts as open only when neither this flag is
     * 1 nor chat is disabled.
     */
    public void RtmptNotifyDisableSendMsgRS(Object param[]) {
        if (param != null) {
            PlayerConfig.sendMsgDisabled = Integer.parseInt(String.valueOf(param[1]));
            if (!(PlayerConfig.sendMsgDisabled == 1 || PlayerConfig.chatEnabled == 0)) {
                addSystemChat(getStringById(R.string.chatopen));

                bottomBtnGridviewAdapter.setSelectedAt(3, false);
                zan_enable_bk.setVisibility(View.INVISIBLE);
            } else {
                hideBottomView();
                addSystemChat(getStringById(R.string.chatclose));

                bottomBtnGridviewAdapter.setSelectedAt(3, true);
                zan_enable_bk.setVisibility(View.VISIBLE);
            }
        }
    }

    public void RtmptNotifyUserIn(Object[] param) {
        int type = ToolsUtils.strToInt(String.valueOf(param[5]));
        if (type == 1) {
        }
    }

    /**
     * Stores the id used to mark the user's own chat and red-bag messages.
     */
    public void RtmptNotifyGetUserInfo(Object[] param) {
        localUserID = String.valueOf(param[0]);
    }

    /**
     * Only a teacher (type 1) leaving matters: the view shows no teacher, loading is hidden and
     * play status is set to 4.
     */
    public void RtmptNotifyUserOut(Object[] param) {
        String userID = String.valueOf(param[0]);

        int type = Integer.parseInt(String.valueOf(param[1]));
        if (type == 1) {//老师
            curClassState = ToolsUtils.ClassState.NOTEACHER;
            updateVideoView();
            setLoadingVisable(false);
            ToolsUtils.setPlayStatus(4);
        }

    }

    /**
     * Updates the praise count and forwards it to the video fullscreen. Others' praise becomes a
     * system line; the user's own is skipped here because RtmptNotifySendPraiseRs already
     * announces it.
     */
    public void RtmptNotifySendPraiseBc(Object[] param) {

        String userID = String.valueOf(param[0]);
        String zanNum = String.valueOf(param[1]);
        zan_num.setText(zanNum);
        PlayerConfig.praiseNum = Integer.parseInt(zanNum);

        if (isVideoFullScreen()) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "zan_num");
            intent.putExtra("zan_num", zanNum);
            sendBroadcast(intent);
        }
        String nick = String.valueOf(param[2]);//昵称信息
        LocalUser user = app.getService().GetUserByUid("", userID);
        if (!nick.isEmpty() && user != null) {
            String str = nick + getStringById(R.string.to) + getStringById(R.string.teacher) + getStringById(R.string.zanlayixia);
            String localName = getLocalName();
            if (localName == null || !localName.equals(nick)) {
                addSystemChat(str);
            }
        }
    }

    /**
     * Result "0" means praising too often; any other result plays the +1 animation (if already
     * built) and adds the user's own praise line when teacher and local user are known.
     */
    public void RtmptNotifySendPraiseRs(Object[] param) {
        String resultString = (String) ((Map) param[0]).get("result");

        if ("0".equals(resultString)) {
            UIUtils.showToast(KooMainActivity.this, getStringById(R.string.sendzanfrequent), Toast.LENGTH_LONG);
        } else {
            LocalUser teacher = CUserList.getInstance().getTeacher();
            LocalUser localUser = CUserList.getInstance().getLocalUser();
            if (teacher != null && localUser != null) {
                if (zanPlusOneAnimatorUtils != null) {
                    zanPlusOneAnimatorUtils.playFadeSlide();
                }
                String str = getLocalName() + getStringById(R.string.to) + getStringById(R.string.teacher) + getStringById(R.string.zanlayixia);
                addSystemChat(str);
            }
        }
    }

    public void RtmptNotifySendGiftRs(Object[] param) {
        Map paramsMap = (Map) param[0];
        if (!(paramsMap == null) && "0".equals((String) paramsMap.get("result"))) {
            UIUtils.showToast(KooMainActivity.this, (CharSequence) paramsMap.get("desc"), Toast.LENGTH_LONG);
        }
    }

    public void RtmptNotifySendGiftResultFun(Object[] param) {
        UIUtils.showToast(KooMainActivity.this, String.valueOf(param[0]), Toast.LENGTH_LONG);
    }

    /**
     * History goes in without barrages (isRefash false), with vip set to 0.
     */
    public void RtmptNotifyGetHistoryChatMsg(Object[] param) {

        ArrayList chatArray = (ArrayList) param[0];
        for (Object obj : chatArray) {
            Map chatMap = (Map) obj;
            String msg = String.valueOf(chatMap.get("message"));
            String userName = String.valueOf(chatMap.get("userName"));
            String sendTime = String.valueOf(chatMap.get("sendTime"));
            String useridType = String.valueOf(chatMap.get("userType"));
            ChatMessage chatMessage = new ChatMessage(userName, ToolsUtils.parseRichText(msg), ToolsUtils.strToInt(useridType), 0, sendTime);
            AddChatMessage(chatMessage, false);
        }
    }

    public void RtmptNotifyPlayMusic(Object[] param) {
        String url = String.valueOf(param[0]);
        String isPlayString = String.valueOf(param[1]);
        String webid = String.valueOf(param[2]);
        // "1" plays the URL and "0" stops; any other value only refreshes the placeholders and
        // spinning icon.
        if ("1".equals(isPlayString)) {
            PlayerConfig.musicPlaying = true;
            musicPlayer.play(url);
        } else if ("0".equals(isPlayString)) {
            PlayerConfig.musicPlaying = false;
            musicPlayer.stop();
        }
        updateVideoView();
        updateMusicView();
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "playMusic");
            sendBroadcast(intent);
        }
    }

    public void RtmptNotifyAddFileAttach(Object[] param) {
    }

    public void RtmptNotifydelFileAttach(Object[] param) {
    }

    public void RtmptNotifyHandUpBC(Object[] param) {
        String status = String.valueOf(param[0]);
        String userID = String.valueOf(param[1]);
        if (status.equals("1")) {
        }
    }

    /**
     * A start opens the question screen and sets isShareCourse, which keeps onStop from halting
     * playback; a stop is broadcast to that screen.
     */
    public void RtmptNotifyStartVoting(Object[] param) {
        if ((Boolean) param[0]) {
            isShareCourse = true;
            Intent intent = new Intent(this, KooQuestionSelectActivity.class);
            intent.putExtra("type", String.valueOf(param[1]));
            startActivityForResult(intent, REQUEST_STARTVOTING);
        } else {
            Intent intent = new Intent("action.answerQuestion");
            intent.putExtra("action", "stop");
            sendBroadcast(intent);
        }
    }

    public void RtmptNotifyVoteDecide(Object[] param) {
        String type = String.valueOf(param[0]);
        String select = String.valueOf(param[1]);
        String userName = String.valueOf(param[2]);
        Intent intent = new Intent("action.answerQuestion");
        intent.putExtra("action", "vote");
        intent.putExtra("type", type);
        intent.putExtra("select", select);
        intent.putExtra("username", userName);
        sendBroadcast(intent);
    }

    public void RtmptNotifyEnableDocPagedBC(Object[] param) {
        PlayerConfig.docPagedEnabled = Integer.parseInt(String.valueOf(param[0]));
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "EnableDocPaged");
            sendBroadcast(intent);
        }
    }

    public void RtmptNotifyOSMPermitBC(Object[] param) {
        String.valueOf(param[0]);
        String.valueOf(param[1]);
        String requestId = String.valueOf(param[2]);
        String permit = String.valueOf(param[3]);
        // Permission "1" is acknowledged to the server, and a raised hand is lowered and its
        // countdown cancelled; "0" only announces that the mic closed.
        if (permit.equals("1")) {
            UIUtils.showToast(KooMainActivity.this, getStringById(R.string.openmic), Toast.LENGTH_LONG);
            app.getService().ClientInvokeStudentForOpenMediaPermitRs(requestId, "1");
            if (PlayerConfig.handUpStatus == "1") {
                app.getService().ClientInvokeHandUpOrDownRequest("0");
                PlayerConfig.handUpStatus = "0";
                handUpTimer.cancel();
                updataHandStatus();
            }
            openLocalSpeak();
        } else if (permit.equals("0")) {
            UIUtils.showToast(KooMainActivity.this, getStringById(R.string.closemic), Toast.LENGTH_LONG);
            closeLocalSpeak();
        }
    }

    public void RtmptNotifyAddFileAttachList(Object[] param) {
    }

    public void RtmptNotifyClassQuite(Object[] param) {
        GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
    }

    public void RtmptNotifyWBShapeUpdate(Object[] param) {
        String shapeID = String.valueOf(param[0]);
        String shapeType = String.valueOf(param[1]);
        Img_WhiteBoard.onShapeEvent(shapeID, shapeType);
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "updateShape");
            intent.putExtra("sShapeID", shapeID);
            intent.putExtra("sShapeType", shapeType);
            sendBroadcast(intent);
        }
    }

    /**
     * Status "1" stores the new bag id and shows the start popup; any other status moves the
     * popups to the stopped state.
     */
    public void RtmptNotifyeLuckyMoneyBC(Object[] param) {

        Map paramsMap = (Map) param[0];
        String status = String.valueOf(paramsMap.get("status"));
        if ("1".equals(status)) {
            redBagEntity = new ServiceInfo();
            redBagEntity.setCode(String.valueOf(paramsMap.get("luckyMoneyId")));
            updateRebBagsView(1);
            UIUtils.showToast(KooMainActivity.this, getStringById(R.string.redbagcome), Toast.LENGTH_LONG);
        } else {
            updateRebBagsView(5);
        }
    }

    /**
     * Type 1 hides the pen; otherwise relative x and y are mapped with the page scale: offset 20,
     * width 800, x 0.5 and fit scale 1.2 give 20 + 480 = 500 px. Fullscreen receives the relative
     * values and maps them with its own scale.
     */
    public void RtmptNotifyOnLaserPenInfo(Object[] param) {

        boolean bShow = ((Integer) ((Map) param[1]).get("type")) != 1;
        double relativeX = 0;
        double relativeY = 0;
        if (bShow) {
            Img_LightPen.setVisibility(View.VISIBLE);
            relativeX = ((Double) ((Map) param[1]).get("x"));
            relativeY = ((Double) ((Map) param[1]).get("y"));

            PageScale pageScale = Img_WhiteBoard.getPageScale();
            int x = (int) (pageScale.getOffsetX() + pageScale.getOrgWidth() * relativeX * pageScale.getFitScale());
            int y = (int) (pageScale.getOffsetY() + pageScale.getOrgHeight() * relativeY * pageScale.getFillScale());

            // Starts at the previous point and keeps the end position (fill after), so the pen
            // stays where the last event put it.
            TranslateAnimation tra = new TranslateAnimation(prePt.x, x, prePt.y, y);
            prePt.set(x, y);
            tra.setFillAfter(true);
            tra.setDuration(500);
            Img_LightPen.clearAnimation();
            Img_LightPen.startAnimation(tra);
        } else {
            Img_LightPen.clearAnimation();
            Img_LightPen.setVisibility(View.INVISIBLE);
        }

        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "updatePen");
            intent.putExtra("bShow", bShow);
            intent.putExtra("x", relativeX);
            intent.putExtra("y", relativeY);
            sendBroadcast(intent);
        }
    }

    public void RtmptNotifyClearShapesBC(Object[] param) {
        String pageid = ((String) ((Map) param[0]).get("PageID")).toString();
        // Clears all shapes on the current board regardless of the page id in the message.
        Img_WhiteBoard.removeAllShapes();
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "ClearShapesBC");
            sendBroadcast(intent);
        }
    }

    public void RtmptNotifyGetShapesRS(Object[] param) {
        String sPageID = param[0].toString();
        Img_WhiteBoard.addCurPageShape(sPageID);
        Log.d(TAG, "RtmptNotifyGetShapesRS: " + sPageID);
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "addCurPageShape");
            intent.putExtra("pageId", sPageID);
            sendBroadcast(intent);
        }
    }

    /**
     * For the teacher, camera on with mic not on means video and starts playback; otherwise the
     * view shows no teacher, and playback stops only when both mic and camera are off.
     */
    public void RtmptNotifyVideoStatus(Object[] param) {

        String userName = String.valueOf(param[0]);
        String streamName = String.valueOf(param[1]);

        String userIDString = String.valueOf(param[2]);
        int micStatus = ToolsUtils.strToInt(String.valueOf(param[3]));
        int cameraStatus = ToolsUtils.strToInt(String.valueOf(param[4]));
        int userType = ToolsUtils.strToInt(String.valueOf(param[5]));
        int positionInt = ToolsUtils.strToInt(String.valueOf(param[6]));
        int isFloat = ToolsUtils.strToInt(String.valueOf(param[7]));

        if (userType == 1) {
            if (micStatus != 1 && cameraStatus == 1) {
                UpdateClassState(ToolsUtils.ClassState.AVIDEO);
                playMedia(param);
            } else {
                UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
                if (micStatus == 0 && cameraStatus == 0) {
                    SDLAdapterJni.StopVodMedia("");
                    setLoadingVisable(false);
                }
            }
        }
    }

    public void RtmptNotifyAudiotatus(Object[] param) {
        String userName = String.valueOf(param[0]);
        String streamName = String.valueOf(param[1]);

        String userID = String.valueOf(param[2]);

        int micStatus = ToolsUtils.strToInt(String.valueOf(param[3]));
        int cameraStatus = ToolsUtils.strToInt(String.valueOf(param[4]));

        int userType = ToolsUtils.strToInt(String.valueOf(param[5]));

        int positionInt = ToolsUtils.strToInt(String.valueOf(param[6]));
        int isFloat = ToolsUtils.strToInt(String.valueOf(param[7]));

        // For the teacher, mic on with camera not on means audio and starts playback; student (0)
        // or admin (2) mics only raise a tip, as their audio is not played here.
        if (userType == 1) {
            if (micStatus == 1 && cameraStatus != 1) {
                if (cameraStatus == 1) {
                    UpdateClassState(ToolsUtils.ClassState.AVIDEO);
                } else {
                    UpdateClassState(ToolsUtils.ClassState.AUDIO);
                }
                playMedia(param);
            } else {
                UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
                if (micStatus == 0 && cameraStatus == 0) {
                    SDLAdapterJni.StopVodMedia("");
                    setLoadingVisable(false);
                }
            }
        } else {
            if (userType == 0 && micStatus == 1) {
                UIUtils.showToast(this, getStringById(R.string.nolistenerStudentTip), Toast.LENGTH_LONG);
            } else if (userType == 2 && micStatus == 1) {
                UIUtils.showToast(this, getStringById(R.string.nolistenerAdminTip), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Reads parameter positions 0, 1 and 2 as uid, name and index. isPlaying is set before the
     * thread starts so reStartLive sees playback at once; the loading view stays up until
     * LiveHandler gets a video-size or 0x20 message.
     */
    private void playMedia(final Object[] param) {
        final String uid = String.valueOf(param[0]);
        final String name = String.valueOf(param[1]);
        final String index = String.valueOf(param[2]);
        final int micStatus = ToolsUtils.strToInt(String.valueOf(param[3]));
        final int cameraStatus = ToolsUtils.strToInt(String.valueOf(param[4]));
        final int userType = ToolsUtils.strToInt(String.valueOf(param[5]));
        final int positionInt = ToolsUtils.strToInt(String.valueOf(param[6]));
        final int isFloat = ToolsUtils.strToInt(String.valueOf(param[7]));
        SDLAdapterJni.isPlaying = true;
        ToolsUtils.logDebug("playMedia " + index);

        new Thread() {
            @Override
            public void run() {
                ToolsUtils.logDebug("statuc:" + "playMedia " + index);
                // The stream name is "liveV" followed by the uid. When Flags.enabled is clear the
                // native side is resized to the current surface size after starting.
                SDLAdapterJni.AddLiveMediaPlayer(uid, name, userType, micStatus, cameraStatus, index, null, "liveV" + uid, true, PlayerConfig.videoRotate, 0, handler);
                ToolsUtils.setPlayStatus(1);
                SDLAdapterJni.StartPlayMedia(uid);

                if (!Flags.enabled) {
                    SDLAdapterJni.onNativeResize((int) SDLSurface.mWidth, (int) SDLSurface.mHeight, 353701890);
                    SDLAdapterJni.onNativeSurfaceChanged();
                }
            }
        }.start();//播放视频

        setLoadingVisable(true);
    }

    /**
     * Desktop sharing applies only to media type 3 with a known teacher. The worker thread plays
     * the desktop stream, releases SDLAdapterJni.sempPlayVod, and posts message 1118210 with the
     * video width and height so LiveHandler can size the view.
     */
    public void RtmptNotifyOpenDesktopShareBC(Object[] param) {
        if (PlayerConfig.classMediaType == 3) {
            Map paramsMap = (Map) param[0];
            PlayerConfig.desktopStreamName = (String) paramsMap.get("streamname");

            final LocalUser user = CUserList.getInstance().getTeacher();
            if (user != null) {
                sdlVideoPlayerId.setVisibility(View.VISIBLE);
                setLogoVisable(sdlVideoPlayerId.getVisibility());
                PlayerConfig.desktopShareStatus = 1;

                new Thread() {
                    @Override
                    public void run() {
                        SDLAdapterJni.AddLiveMediaPlayer(user.getUserId(), user.getUserName(), user.getUserType(), 0, 0, "", null, PlayerConfig.desktopStreamName, true, PlayerConfig.desktopRotate, 0, handler);
                        ToolsUtils.setPlayStatus(1);
                        SDLAdapterJni.StartPlayMedia(user.getUserId());
                        if (null != handler) {

                            SDLAdapterJni.sempPlayVod.release();

                            Message message = new Message();
                            message.what = 1118210;//视频尺寸
                            Bundle data = new Bundle();
                            data.putInt("w", SDLAdapterJni.videoWidth);
                            data.putInt("h", SDLAdapterJni.videoHeight);
                            message.setData(data);
                            handler.sendMessage(message);

                            if (!Flags.enabled) {
                                SDLAdapterJni.onNativeResize((int) SDLSurface.mWidth, (int) SDLSurface.mHeight, 353701890);
                                SDLAdapterJni.onNativeSurfaceChanged();
                            }
                        }
                    }
                }.start();
                setLoadingVisable(true);
            }
        }
    }

    /**
     * Stops native playback and returns to the no-teacher view only when a teacher is known.
     */
    public void RtmptNotifyCloseDesktopShareBC(Object[] param) {
        PlayerConfig.desktopShareStatus = 0;
        LocalUser user = CUserList.getInstance().getTeacher();
        if (user != null) {
            SDLAdapterJni.StopVodMedia("");
            UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
            setLogoVisable(sdlVideoPlayerId.getVisibility());
            setLoadingVisable(false);
        }
    }

    /**
     * Server-requested reset: documents, page flags, users, shapes and chat are cleared, and a
     * raised hand is lowered as if its countdown had ended.
     */
    public void RtmptNotifyCleanData(Object[] param) {
        DocsList.getInstance().clearDocs();
        DocsList.getInstance().clearPageFlags();
        CUserList.getInstance().clear();
        if (Img_WhiteBoard != null && Img_WhiteBoard != null) {
            Img_WhiteBoard.removeAllShapes();
        }
        if (chatAdapter != null && chatAdapter != null) {
            chatAdapter.clearAllMessage();
        }
        if (PlayerConfig.handUpStatus == "1") {
            app.getService().ClientInvokeHandUpOrDownRequest("0");
            PlayerConfig.handUpStatus = "0";
            handUpTimer.cancel();
            updataHandStatus();
        }
        closeLocalSpeak();
    }

    /**
     * isOpen "0" turns barrages off and any other non-null value turns them on; a missing key
     * changes nothing.
     */
    public void RtmptNotifyBarrageControlBC(Object[] param) {
        if (param != null) {
            Map paramsMap = (Map) param[0];
            String barrage_control = (String) paramsMap.get("isOpen");
            if (barrage_control != null) {
                if (barrage_control.equals("0")) {
                    switchDanmu(false);
                } else {
                    switchDanmu(true);
                }
            }
        }
    }

    public void RtmptNotifyUIInfo(Object[] param) {
        UIUtils.showToast(KooMainActivity.this, String.valueOf(param[0]), Toast.LENGTH_LONG);
    }

    /**
     * Type "1" shows a notice; its height in dp is estimated for the screen width minus 50 dp and
     * capped at 50. A 360 dp screen leaves 310 dp; an estimate of 72 becomes 50 and the banner
     * scrolls its own content. Type "0" blanks and hides it.
     */
    public void RtmptPublishNoticeBC(Object[] param) {

        Map map = (Map) param[0];
        String noticeId = String.valueOf(map.get("message"));
        String userName = String.valueOf(map.get("username"));
        String content = String.valueOf(map.get("txt"));
        String msgType = String.valueOf(map.get("type"));
        if ("1".equals(msgType)) {
            int width = UIUtils.pxToDp(this, getWindowManager().getDefaultDisplay()
                    .getWidth());

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topMsgTV.getLayoutParams();
            final int padding = 50;
            final int miniFontSize = 7;
            final int normalFontSize = 14;
            final int initHeight = 18;

            int px = ToolsUtils.estimateTextHeight(content,
                    width - padding,
                    miniFontSize,
                    normalFontSize,
                    initHeight);
            topMsgTV.disallowParentScroll = false;
            if (px > padding) {
                topMsgTV.disallowParentScroll = true;
                px = padding;
            }
            lp.height = UIUtils.dpToPx(this, (float) px);
            topMsgTV.setLayoutParams(lp);
            topMsgTV.setVisibility(View.VISIBLE);

            new_closetopmsgbtn.setVisibility(View.VISIBLE);

            String html_css = UIUtils.formatNoticeHtml(userName, noticeId);
            topMsgTV.loadDataWithBaseURL("", html_css, "text/html", "UTF-8", "");
            listview_dividerbkId.setVisibility(View.GONE);
        } else if ("0".equals(msgType)) {
            topMsgTV.loadData("", "text/html", "UTF-8");
            topMsgTV.setVisibility(View.GONE);
            listview_dividerbkId.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Result "0" for the current bag id stores the amount, name, description and validity and
     * shows the won popup; a reply for any other id is ignored, and any non-"0" result shows the
     * lost popup.
     */
    public void RtmptNotifyGrabLuckyMoneyRS(Object[] param) {
        Map paramsMap = (Map) param[0];
        String result = String.valueOf(paramsMap.get("result"));
        if ("0".equals(result)) {
            String luckyMoneyId = String.valueOf(paramsMap.get("luckyMoneyId"));
            if (!luckyMoneyId.equals(redBagEntity.getCode())) {
                return;
            }
            redBagEntity.setLabel(String.valueOf(paramsMap.get("userId")));
            redBagEntity.setSummary(String.valueOf(paramsMap.get("num")));
            redBagEntity.setDetail(String.valueOf(paramsMap.get("luckyMoneyName")));
            redBagEntity.setCaption(String.valueOf(paramsMap.get("luckyMoneyDesc")));
            redBagEntity.setNote(String.valueOf(paramsMap.get("validity")));

            updateRebBagsView(3);
        } else {
            updateRebBagsView(4);
        }
    }

    /**
     * Announces another user's winnings in chat; the local user's line gets type -1.
     */
    public void RtmptNotifyGrabLuckyMoneyBC(Object[] param) {
        Map paramsMap = (Map) param[0];

        String userNickNameString = String.valueOf(paramsMap.get("userNick"));
        String num = String.valueOf(paramsMap.get("num"));
        String luckyMoneyName = getStringById(R.string.systip) + getStringById(R.string.iget) + num + getStringById(R.string.igetredbags);

        String userId = String.valueOf(paramsMap.get("userId"));
        ChatMessage chatMessage;
        if (userId.equals(localUserID)) {
            chatMessage = new ChatMessage(userNickNameString, luckyMoneyName, -1, 0, "");
        } else {
            chatMessage = new ChatMessage(userNickNameString, luckyMoneyName, 0, 0, "");
        }
        AddChatMessage(chatMessage, false);
    }

    /**
     * All three popups are hidden first, then the code picks what to show. Stop (5) repeats the
     * lost popup if the bag was never opened (1) or was lost (4), and the won popup after 3.
     * Status is stored at the end, so 1, 2, 3, 5 shows the won popup twice.
     */
    private void updateRebBagsView(int statusCode) {

//        0默认  1开始  2抢中  3抢到  4未抢到  5停止

        grabredbagsfl.setVisibility(View.INVISIBLE);
        grabredbags_failiv.setVisibility(View.INVISIBLE);
        grabredbags_successfl.setVisibility(View.INVISIBLE);

        if (statusCode == 5) {// 停止抢红包
            if (grabRedBagsStatus != 0) {
                if (grabRedBagsStatus == 1 || grabRedBagsStatus == 4) {
                    grabredbags_failiv.setVisibility(View.VISIBLE);
                    exitFullScreen();
                } else if (grabRedBagsStatus == 3) {
                    grabredbags_successfl.setVisibility(View.VISIBLE);
                    exitFullScreen();
                }
            }
        } else if (statusCode == 1) { // 开始抢红包触发状态
            grabredbagsfl.setVisibility(View.VISIBLE);
            open_redbagsbbtn.setVisibility(View.VISIBLE);
            open_regbagsanim.setVisibility(View.INVISIBLE);
            exitFullScreen();
        } else if (statusCode == 2) {// 点击抢红包  动画
            if (grabRedBagsStatus != 0) {
                grabredbagsfl.setVisibility(View.VISIBLE);
                open_redbagsbbtn.setVisibility(View.INVISIBLE);
                open_regbagsanim.setVisibility(View.VISIBLE);
            }
        } else if (statusCode == 3) { // 抢到了红包
            if (grabRedBagsStatus != 0) {
                grabredbags_successfl.setVisibility(View.VISIBLE);
                if (redBagEntity != null) {
                    grabBagsNum_tv.setText(redBagEntity.getSummary());
                    redbagdesc_tv.setText(redBagEntity.getCaption());
                    redbagsValidity_tv.setText(getStringById(R.string.redbagvalidity) + " " + redBagEntity.getNote());
                }
                exitFullScreen();
            }
        } else if (statusCode == 4) { // 未抢到红包
            if (grabRedBagsStatus != 0) {
                grabredbags_failiv.setVisibility(View.VISIBLE);
                exitFullScreen();
            }
        } else if (statusCode == 0) {  // 默认状态
            open_redbagsbbtn.setVisibility(View.VISIBLE);
            open_regbagsanim.setVisibility(View.INVISIBLE);
        }
        grabRedBagsStatus = statusCode;

        Log.d(TAG, "updateRebBagsView: " + grabRedBagsStatus);
    }

    /**
     * A red-bag popup appears only on this screen, so an open fullscreen is asked to close first.
     */
    private void exitFullScreen() {
        if (isVideoFullScreen()) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "exit");
            sendBroadcast(intent);
        } else if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "exit");
            sendBroadcast(intent);
        }
    }

    /**
     * Turning barrages off also drops queued and shown barrage views.
     */
    private void switchDanmu(boolean isOpenDanmu) {
        if (!isOpenDanmu) {
            PlayerConfig.barrageOpen = false;
            textViewQueue.clear();
            if (barrage_layout != null && barrage_layout != null) {
                barrage_layout.removeAllViews();
            }
        } else {
            PlayerConfig.barrageOpen = true;
        }
        PlayerConfig.barrageOpen = isOpenDanmu;
    }

    /**
     * Leaves the room once: logs out, releases native and shared state, frees this screen's views
     * and receivers, closes any fullscreen screen and finishes. The enum ordinal becomes the
     * result code, so the caller reads the status from resultCode.
     */
    private void GotoLoginActivity(RoomUtils.ClassStatus status) {
        if (isGoBack) {
            return;
        }

        isGoBack = true;
        closeEnterLoadingView();
        Logger.logInfo("testBug GotoLoginActivity...");
        ExtraParams.rawParams = null;
        SDLAdapterJni.isPlaying = false;

        if (app != null && app.getService() != null) {
            app.getService().ClientInvokeLogOut();
            app.setService(null);
        }

        if (app != null && app.getAvJni() != null) {
            app.getAvJni().release();
        }

        if (app != null) {
            app.resetData();
        }

        if (bottomBtnGridviewAdapter != null) {
            bottomBtnGridviewAdapter.clearData();
        }
        bottomBtnGridviewAdapter = null;

        if (chatAdapter != null) {
            chatAdapter.clearAllMessage();
        }
        chatAdapter = null;

        if (giftAnimQueue != null) {
            giftAnimQueue.clear();
        }
        giftAnimQueue = null;

        if (barrage_layout != null) {
            barrage_layout.removeAllViews();
        }
        barrage_layout = null;

        if (textViewQueue != null) {
            textViewQueue.clear();
        }
        textViewQueue = null;

        PlayerConfig.reset();

        DocsList.getInstance().clearDocs();
        DocsList.getInstance().clearPageFlags();

        if (Img_WhiteBoard != null) {
            Img_WhiteBoard.removeAllShapes();
            UIUtils.loadDrawableIntoView(R.drawable.whiteboard, Img_WhiteBoard);
        }

        Intent data = new Intent();
        setResult(status.ordinal(), data);
        SDLAdapterJni.destoryLiveSDLMain();
        // Without room params or a decodable class id, onCreate never ran InitUI: nothing to free.
        if (receiver != null) {
            toFinishFree();
        }

        if (null != topMsgTV) {
            topMsgTV.destroy();
        }
        if (null != webview) {
            ((FrameLayout) webview.getRootView()).removeAllViews();
            webview.destroy();
        }
        if (fullType == FullType.videofull) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "exit");
            sendBroadcast(intent);
        } else if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "exit");
            sendBroadcast(intent);
        }
        finish();
        Logger.logInfo("testBug GotoLoginActivity... -> finish");
        // Set after finish so code reading PlayerConfig during teardown still sees the user in
        // class.
        PlayerConfig.isInClass = false;
    }

    private boolean isWBFullScreen() {
        return fullType == FullType.whitefull;
    } // 是否是白板全屏

    private boolean isVideoFullScreen() {
        return fullType == FullType.videofull;
    }

    /**
     * 判断当前老师是否是公开视频
     *
     * @return
     */
    private boolean isTeacherPublicVideo() {
        LocalUser teacher = CUserList.getInstance().getTeacher();
        return (teacher != null) && (teacher.getVideoPublic() == 1);
    }

    /**
     * 判断当前老师是否是公开音频
     *
     * @return
     */
    private boolean isTeacherPublicAudio() {
        LocalUser teacher = CUserList.getInstance().getTeacher();
        return (teacher != null) && (teacher.getAudioPublic() == 1);
    }

    private String getStringById(int resId) {
        return KooData.getString(this, resId);
    }

    /**
     * Relays to any fullscreen screen, then hides both loading views. The video one reappears only
     * in a live class (mode 1) for media types other than 1; for type 1 both stay hidden.
     */
    private void setLoadingVisable(boolean isVisable) {
        if (isVideoFullScreen()) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "loadingVisableChange");
            intent.putExtra("visable", isVisable);
            sendBroadcast(intent);
        }

        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "loadingVisableChange");
            intent.putExtra("visable", isVisable);
            sendBroadcast(intent);
        }

        view_video_loading.setVisibility(View.INVISIBLE);
        view_wbvideo_loading.setVisibility(View.INVISIBLE);

        if (isVisable) {
            if (PlayerConfig.classMode == 1) {
                if (PlayerConfig.classMediaType == 1)
                    view_wbvideo_loading.setVisibility(View.INVISIBLE);
                else
                    view_video_loading.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The name is the same field login sends as its third argument: p field 3 or exStr field 2.
     */
    private String getLocalName() {
        if (PlayerConfig.verifyType == "VERIFYTYPE_P")
            return ToolsUtils.getExStrParam(roomParams.p, 3);
        else
            return ToolsUtils.getExStrParam(roomParams.exStr, 2);
    }

    /**
     * System lines use type -2 and never raise barrages.
     */
    private void addSystemChat(String msg) {
        ChatMessage chatMessage = new ChatMessage(getStringById(R.string.systemchat), msg, -2, 0, "");
        AddChatMessage(chatMessage, false);
    }

    private void setLogoVisable(int visibility) {
    }

    /**
     * Only for the "koo" customer: after 3000 ms a Timer thread posts message 1118467, which
     * LiveHandler turns into a PPT-loading relay for fullscreen. The arriving page bitmap cancels
     * it through cancelPPTLoadingTime.
     */
    private void startPPTLoadingDelyTime() {
        if (handler != null) {
            if ("koo".equals(PlayerConfig.customer)) {
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            Message message = new Message();
                            message.what = 1118467;
                            message.arg1 = 1;
                            handler.sendMessage(message);

                            if (delayLoadingTimer != null) {
                                delayLoadingTimer.cancel();
                                delayLoadingTimer = null;
                            }
                        }
                    }
                };

                if (delayLoadingTimer != null) {
                    delayLoadingTimer.cancel();
                }
                delayLoadingTimer = new Timer();
                delayLoadingTimer.schedule(task, 3 * 1000);
            }
        }

    }

    private void cancelPPTLoadingTime() {
        if ("koo".equals(PlayerConfig.customer)) {
            if (delayLoadingTimer != null) {
                delayLoadingTimer.cancel();
            }
            delayLoadingTimer = null;
            setPPTLoadingVisibility(false);
        }
    }

    /**
     * Only the whiteboard fullscreen shows this indicator; the main screen has no view for it.
     */
    private void setPPTLoadingVisibility(boolean isLoading) {
        if (!"koo".equals(PlayerConfig.customer)) return;
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "pptloading");
            intent.putExtra("bool", isLoading);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onNetworkChangeToMobile() {
        if (!ToolsUtils.isBaseBrand()) {
            PlayerConfig.wifiAvailable = false;
        }
    }

    @Override
    public void onNetworkUnavailable() {
    }

    @Override
    public void onNetworkChangeToWifi() {
        PlayerConfig.wifiAvailable = true;

        // Debounces restarts: the first event records a time and restarts; an event within 1000 ms
        // clears the time without restarting; a later one restarts but keeps the old time. Events
        // at 0, 0.5 s and 5 s restart at 0 and 5 s.
        if (PlayerConfig.netWorkType == 1) {
            if (downTime != null) {
                Date nowTime = new Date(System.currentTimeMillis());
                long diff = nowTime.getTime() - downTime.getTime();
                if (diff < 1000) {
                    downTime = null;
                    return;
                }
            } else {
                downTime = new Date(System.currentTimeMillis());
            }
            reStartLive();
        }
    }

    /**
     * Exit requested through MainActivityInvoke leaves after 100 ms like the exit button.
     */
    @Override
    public void exit() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
            }
        }, 100);

    }

    /**
     * Only called when the manifest declares the activity handles these configuration changes;
     * otherwise the activity is recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!PlayerConfig.isRotate) return;

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//Vertical
        }

        // Turning to landscape opens the whiteboard fullscreen when autoFullScreen is set; if not,
        // the first landscape turn re-arms it and locks back to portrait instead.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//Landscape
//            横屏时进入白板全屏

            if (!PlayerConfig.autoFullScreen) {
                PlayerConfig.autoFullScreen = true;
                UIUtils.lockOrientation(KooMainActivity.this, true);//Vertical
                return;
            } else {
                ToolsUtils.setBusyForHalfSecond();
                fullType = FullType.whitefull;
                PlayerConfig.fullScreenState = false;

                if (app != null) {
                    app.setSdlVideoPlayerId(sdlVideoPlayerId);
                }
                Intent abc = new Intent(KooMainActivity.this, KooWhiteBFullSActivity.class);
                abc.putExtra("UserName", teacherName);
                abc.putExtra("classTitle", topMiddletxt.getText());
                abc.putExtra("state", curClassState);
                abc.putExtra("isRotate", true);
                abc.putExtra("whiteBoardScale", whiteBoardScale);
                if (PlayerConfig.classMediaType == 1) {
                    abc.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
                } else {
                    abc.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);
                }
                UIUtils.toggleOrientationListener(mOrientationListener, false);
                startActivityForResult(abc, REQUEST_WBFSCREEN);
            }
        }
    }

    /**
     * One animation is reused: 3000 ms per full turn around the center, repeating forever while
     * music plays.
     */
    private void updateMusicView() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setStartOffset(0);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }

        if (PlayerConfig.musicPlaying) {
            ImgMusic.clearAnimation();
            ImgMusic.startAnimation(rotateAnimation);
        } else {
            ImgMusic.clearAnimation();
        }
    }

    /**
     * Hides all placeholders and the video, then shows what the state needs: the user image when
     * not live or no teacher, the audio wave when audio (except TypeThreeOrFour), the video unless
     * audio-only. Music playing overrides everything with the music view.
     */
    public void updateVideoView() {
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "updateVideoView");
            intent.putExtra("state", curClassState);
            sendBroadcast(intent);
        }

        new_videomusic.setVisibility(View.INVISIBLE);
        new_videoaudo.setVisibility(View.INVISIBLE);
        new_videopause.setVisibility(View.INVISIBLE);
        new_videouser.setVisibility(View.INVISIBLE);
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
        new_switchLayoutBtn.setVisibility(View.VISIBLE);
        isShowAudioWare(false);
        videolayout.setBackgroundColor(getResources().getColor(R.color.videobg));

        if (curClassState == ToolsUtils.ClassState.NOLIVING) {
            new_videouser.setVisibility(View.VISIBLE);
        } else if (curClassState == ToolsUtils.ClassState.NOTEACHER) {
            new_videouser.setVisibility(View.VISIBLE);
        } else if (curClassState == ToolsUtils.ClassState.AUDIO) {
            if (ToolsUtils.isTypeThreeOrFour()) {
                new_videouser.setVisibility(View.VISIBLE);
            } else {
                new_videoaudo.setVisibility(View.VISIBLE);
                isShowAudioWare(true);
                videolayout.setBackgroundColor(getResources().getColor(R.color.audiobg));
                new_switchLayoutBtn.setVisibility(View.INVISIBLE);
            }
        } else if (curClassState == ToolsUtils.ClassState.AVIDEO) {
            if (!PlayerConfig.audioOnly) {
                sdlVideoPlayerId.setVisibility(View.VISIBLE);
            } else {
                new_videouser.setVisibility(View.VISIBLE);
            }
        }

        if (PlayerConfig.musicPlaying) {
            new_videomusic.setVisibility(View.INVISIBLE);
            new_videoaudo.setVisibility(View.INVISIBLE);
            new_videopause.setVisibility(View.INVISIBLE);
            new_videouser.setVisibility(View.INVISIBLE);
            new_videomusic.setVisibility(View.VISIBLE);
        } else {
            new_videomusic.setVisibility(View.INVISIBLE);
        }
        setLogoVisable(sdlVideoPlayerId.getVisibility());
    }

    /**
     * The wave frames come from the image view's background; the animation starts only if not
     * running and stops only if running.
     */
    private void isShowAudioWare(boolean isShow) {
        if (audioanim == null) {
            audioanim = (AnimationDrawable) audio_wave_anim_iv.getBackground();
        }
        if (isShow && !audioanim.isRunning()) {
            audioanim.setOneShot(false);
            audioanim.start();
        } else if (audioanim.isRunning()) {
            audioanim.stop();
        }
    }

    /**
     * Empty or null URLs are ignored; otherwise the page opens in the overlay, which back or the
     * close button hides.
     */
    private void popWebView(String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        WebView webview2 = webview;
        if (!(webview2 instanceof WebView)) {
            webview2.loadUrl(url);
        } else {
            VdsAgent.loadUrl((WebView) webview2, url);
        }

        webview.setVisibility(View.VISIBLE);
        webView_fl.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        bigVideoOrWhiteClick();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Flings turn whiteboard pages unless layoutMode is 2, where the board is the small block.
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
     * Registers ServerHandler with the new server so login results and later events reach the
     * RtmptNotify methods; the login fields match those of rtmptServerConn.
     */
    private void startLocalServer() {
        if (roomParams != null) {
            liveServer = new AppRtmptHandlerServer();
            serverHandler = new ServerHandler();
            liveServer.setHandler(serverHandler);
            app.setService(liveServer);
            if (PlayerConfig.verifyType == "VERIFYTYPE_EXTR") {
                PlayerConfig.webUserId = ToolsUtils.getExStrParam(roomParams.exStr, 3);
                app.getService().login(roomParams.classId, ToolsUtils.getExStrParam(roomParams.exStr, 1), ToolsUtils.getExStrParam(roomParams.exStr, 2), "0", ToolsUtils.getExStrParam(roomParams.exStr, 0), "", roomParams.sep, this);
            } else {
                PlayerConfig.webUserId = ToolsUtils.getExStrParam(roomParams.p, 4);
                app.getService().login(roomParams.classId, ToolsUtils.getExStrParam(roomParams.p, 2), ToolsUtils.getExStrParam(roomParams.p, 3), "0", ToolsUtils.getExStrParam(roomParams.p, 0), userInfoStr, roomParams.sep, this);
            }
        }
    }

    /**
     * Reporting exists only for the shark brand; updateReportStatus starts its timer in ModeOne
     * and otherwise sends a final report and stops.
     */
    private void initReportStatus() {
        if (ToolsUtils.isSharkBrand()) {
            UserLiveReport.getInstance().setup(this, roomParams.proObj, roomParams.classId, localWebId, roomParams.sep, PlayerConfig.proDataInterval);
        }
    }

    private void updateReportStatus() {
        if (ToolsUtils.isSharkBrand()) {
            if (ToolsUtils.isModeOne()) {
                UserLiveReport.getInstance().startTimer();
            } else {
                UserLiveReport.getInstance().sendFinalReport();
                UserLiveReport.getInstance().stopTimer();
            }
        }
    }

    /**
     * Runs for every brand on teardown, unlike the setup and status calls above.
     */
    private void leaveForReport() {
        UserLiveReport.getInstance().sendFinalReport();
        UserLiveReport.getInstance().stopTimer();
    }

    /**
     * The whiteboard ad shows only outside ModeOne and only once an image has been set.
     */
    private void updateWhiteBoardAD() {
        if (ToolsUtils.isModeOne() || !mWhiteBoardADView.hasAdImage()) {
            mWhiteBoardADView.setVisibility(View.GONE);
        } else {
            mWhiteBoardADView.setVisibility(View.VISIBLE);
        }
    }

    private void setADWebViewUrl(String url) {
        if (url != null) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            mAdWebView.loadUrl(url);
            mAdWebView.setTitle(classTitle);
            mAdWebView.setVisibility(View.VISIBLE);

            toolbar.setVisibility(View.INVISIBLE);
            UIUtils.setStatusBarColor(this, R.color.primary_dark);
            new_classstatus.setVisibility(toolbar.getVisibility());
        }
    }

    /**
     * Before API 33 this receiver is registered without an export flag or permission.
     */
    private void initReceiver() {
        mGKReceiver = new GKReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixleria.android.receiver.gk");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mGKReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGKReceiver, filter);
        }
    }

    /**
     * Acts only on what 65552 and looks up the method named in the bundle on this class. The
     * parameter is held as Serializable, not Object[], so invoke wraps it as the single argument
     * instead of spreading it. Any failure is only logged.
     */
    class ServerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 处理接收到的消息，按方法名反射调用
            super.handleMessage(msg);
            if (msg.what == 65552) {

                Bundle data = msg.getData();
                String sMethod = data.getString("method");

                Method method = null;

                try {
                    method = KooMainActivity.this.getClass().getMethod(sMethod, Object[].class);

                    Serializable objArray = data.getSerializable("param");

                    method.invoke(KooMainActivity.this, objArray);

                } catch (Exception e) {
                    Logger.logInfo("MyReceiver[onReceive] : " + sMethod + " : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Same dispatch as ServerHandler for broadcasts; the value is held as Object so it is passed
     * as one argument.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            String sMethod = bundle.getString("method");

            Method method = null;
            try {

                method = KooMainActivity.this.getClass().getMethod(sMethod, Object[].class);

                Object objArray = bundle.get("param");

                method.invoke(KooMainActivity.this, objArray);

            } catch (Exception e) {
                Logger.logInfo("MyReceiver[onReceive] : " + sMethod + " : " + e.getMessage());
            }
        }
    }

    /**
     * Applies play policy from the host app. Network type 1 restarts playback when checkNet allows
     * it, with a free-play tip first.
     */
    public class GKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            int netWorkType = bundle.getInt("netWorkType");
            PlayerConfig.isOnlyWifiPlay = bundle.getBoolean("isOnlyWifiPlay");
            PlayerConfig.wifiAvailable = ToolsUtils.isWifiConnected(KooMainActivity.this);
            PlayerConfig.netWorkType = netWorkType;
            if (netWorkType == 1) {
                if (checkNet()) {
                    if (ToolsUtils.isFreePlay()) {
                        UIUtils.showToastRes(KooMainActivity.this, R.string.tipfreeplay, Toast.LENGTH_SHORT);
                    }
                    reStartLive();
                }
            } else {
                if (!checkNet()) {

                }
            }
        }
    }

    /**
     * Main-thread handler for image, timer and native messages. It stops once app is null after
     * teardown, and each message code is removed again in toFinishFree.
     */
    private class LiveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (app == null) {
                return;
            }
            switch (msg.what) {
                case MSG_WB_UPDATE: {
                    String sUrlPic = msg.getData().getString("sUrlPic");
                    if (sUrlPic != null && sUrlPic.contains("drawable://")) {
                        return;
                    }
                    String wbPageID = app.getWbPageID();
                    Bitmap bitmap = (Bitmap) msg.obj;
                    cancelPPTLoadingTime();
                    // An empty URL on a page id starting with 0001 is the blank starting board;
                    // otherwise a bitmap sets the page and its scale, and a missing bitmap shows
                    // the load-failed image with scale 0.75.
                    if (sUrlPic.isEmpty() && wbPageID.startsWith("0001")) {
                        Img_WhiteBoard.setPageBitmap(null, wbPageID);
                        UIUtils.loadDrawableIntoView(R.drawable.whiteboard, Img_WhiteBoard);
                        PlayerConfig.pageOrientation = 0;
                        whiteBoardScale = 0.5711022272986864;
                    } else if (bitmap != null) {
                        Img_WhiteBoard.setPageBitmap(bitmap, wbPageID);
                        PlayerConfig.pageOrientation = ToolsUtils.compareGreater(bitmap.getHeight(), bitmap.getWidth());
                        whiteBoardScale = bitmap.getHeight() * 1.0 / (bitmap.getWidth() * 1.0);
                    } else {
                        UIUtils.loadDrawableIntoView(R.drawable.loadfailed, Img_WhiteBoard);
                        PlayerConfig.pageOrientation = 0;
                        whiteBoardScale = 0.75;
                    }
                    updateWhiteBoard();
                    // The page is cached in KooData for onActivityResult and fullscreen. With the
                    // whiteboard fullscreen open, fullscreen is told to reload and the shape
                    // request here is skipped.
                    app.setWbData(bitmap, wbPageID, sUrlPic.isEmpty());
                    if (isWBFullScreen()) {
                        Intent intent = new Intent("action.wbfull.pageturn");
                        intent.putExtra("sType", "updatePage");
                        sendBroadcast(intent);
                        break;
                    }
                    if (app != null && app.getService() != null) {
                        app.getService().ClientInvokeGetShapesRQFun(wbPageID);
                    }
                    break;
                }
                case 0x02: {
                    String sPageID = msg.getData().getString("sPageID");
                    String url = DocsList.getInstance().getPageUrl(sPageID);
                    UpdateWhiteBroad(url, sPageID);
                    break;
                }
                case 0x03: {
                    // Hand-up countdown tick: at 1 second or less with the hand still raised, the
                    // timer stops and the hand is lowered on the server.
                    Long finishTime = msg.getData().getLong("finishTime");
                    txtWaitTime.setText(finishTime + "S");
                    if (finishTime <= 1L && PlayerConfig.handUpStatus == "1") {
                        handUpTimer.cancel();
                        PlayerConfig.handUpStatus = "0";
                        if (app != null && app.getService() != null) {
                            app.getService().ClientInvokeHandUpOrDownRequest("0");
                        }
                        updataHandStatus();
                    }
                    break;
                }
                case 0x07: {
                    int stringId = msg.getData().getInt("StringId");
                    UIUtils.showToast(KooMainActivity.this, KooData.getString(KooMainActivity.this, stringId), Toast.LENGTH_LONG);
                    break;
                }
                case 0x08: {
                    int stringId = msg.getData().getInt("StringId");
                    UIUtils.showToast(KooMainActivity.this,
                            IpSelector.getInstance().currentName() + KooData.getString(KooMainActivity.this, stringId), Toast.LENGTH_LONG);
                    break;
                }
                case 0x09:
                    if (PlayerConfig.audioOnly) {
                        UIUtils.showToast(KooMainActivity.this,
                                KooData.getString(KooMainActivity.this, R.string.switchaudiook), Toast.LENGTH_LONG);
                    } else {
                        UIUtils.showToast(KooMainActivity.this,
                                KooData.getString(KooMainActivity.this, R.string.switchvideook), Toast.LENGTH_LONG);
                    }
                    // The switch item is selected while audio-only; the switch flag clears so
                    // switchAVFunc asks again next time.
                    bottomBtnGridviewAdapter.setSelectedAt(switchAVPos, PlayerConfig.audioOnly);
                    setLoadingVisable(false);
                    PlayerConfig.switchingAV = false;
                    if (isWBFullScreen()) {
                        Intent intent = new Intent("action.wbfull.pageturn");
                        intent.putExtra("sType", "switchavok");
                        sendBroadcast(intent);
                    }
                    break;
                case 0x20:
                    setLoadingVisable(false);
                    break;
                case 1118210: {
                    // 根据视频宽高判断是否只有音频
                    int videoWidth;
                    // Missing sizes default to 4 x 3. A video no larger than 4 x 3 counts as audio
                    // only: 0 x 0 gives audio with videoScale 0.75, while 1280 x 720 shows video
                    // with videoScale 0.5625.
                    if (msg.getData().getInt("w") == 0) {
                        videoWidth = 4;
                    } else {
                        videoWidth = msg.getData().getInt("w");
                    }
                    int videoHeight;
                    if (msg.getData().getInt("h") == 0) {
                        videoHeight = 3;
                    } else {
                        videoHeight = msg.getData().getInt("h");
                    }
                    if (videoWidth <= 4 && videoHeight <= 3) {
                        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
                        setLogoVisable(sdlVideoPlayerId.getVisibility());
                        UpdateClassState(ToolsUtils.ClassState.AUDIO);
                    } else {
                        sdlVideoPlayerId.setVisibility(View.VISIBLE);
                        setLogoVisable(sdlVideoPlayerId.getVisibility());
                        UpdateClassState(ToolsUtils.ClassState.AVIDEO);
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sdlSurface.getLayoutParams();
                    double screenScale = nScrollHeight * 1.0 / (nScrollWidth * 1.0);
                    videoScale = videoHeight * 1.0 / (videoWidth * 1.0);
                    updateVideoLayout();
                    if (isWBFullScreen()) {
                        Intent intent = new Intent("action.wbfull.pageturn");
                        intent.putExtra("sType", "changeVideoWH");
                        intent.putExtra("w", videoWidth);
                        intent.putExtra("h", videoHeight);
                        sendBroadcast(intent);
                    }
                    setLoadingVisable(false);
                    // Announces a finished line switch with the line name unless play status is 3.
                    if (PlayerConfig.lineSwitching == 1 && PlayerConfig.playStatus != 3) {
                        UIUtils.showToast(KooMainActivity.this,
                                IpSelector.getInstance().currentName()
                                        + KooData.getString(KooMainActivity.this, R.string.switchlineok), Toast.LENGTH_LONG);
                    }
                    break;
                }
                case 1118467:
                    setPPTLoadingVisibility(true);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /* The rest of the class: the same network handling as KooLiveVerMainActivity's. */
    private void reStartLive() {
        // Restarts only while native playback is active and not stopped by onStop. Stop, then
        // start again after 500 ms with the loading view shown.
        if ((SDLAdapterJni.isPlaying) && (!Flags.enabled)) {
            if (ToolsUtils.isAwModeOneOnly()) {
                bottomBtnGridviewAdapter.setSelectedAt(1, false);
                PlayerConfig.isAudioOnly = false;
            }
            SDLAdapterJni.StopVodMedia("");
            ToolsUtils.setPlayStatus(1);
            setLoadingVisable(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SDLAdapterJni.StartPlayMedia("");
                }
            }, 500);
        }
    }

    /**
     * Returns false only when ToolsUtils.isAllowedToPlay refuses this network, and then asks the
     * server to stop playback; the other branches allow play and only show a tip.
     */
    private boolean checkNet() {
        boolean isSwitchWIFI = true;
        if (ToolsUtils.isAwModeOneOnly()) {
            isSwitchWIFI = true;
            UIUtils.showToastRes(this, R.string.tipfreeplay, Toast.LENGTH_SHORT);
        } else if (!ToolsUtils.isAllowedToPlay()) {
            isSwitchWIFI = false;
            if (app.getService() != null) {
                app.getService().exitPlayByOnlyWifiPlay();
            }
        } else if (!PlayerConfig.isWifi) {
            isSwitchWIFI = true;
            UIUtils.showToastRes(this, R.string.useupflow, Toast.LENGTH_SHORT);
        }
        return isSwitchWIFI;
    }
}
