/*
 * Runs the main live-class screen. onCreate copies the RoomParams extra into the static
 * PlayerConfig and ExtraParams settings. InitUI then builds the chat, emoji, gift, whiteboard,
 * video and red-packet views, and startLocalServer logs in through a LiveVerRtmptHandlerServer.
 * Server events reach ServerHandler, and broadcasts reach MyReceiver, as a method name plus an
 * Object[] payload; reflection then calls the matching public RtmptNotify method on this activity.
 * Whiteboard bitmaps, hand-up countdowns, toasts and video sizes arrive as messages on
 * LiveHandler, which is shared through KooData. While a full-screen activity is open, fullType
 * picks the broadcast action that mirrors each state change to it, and GotoLoginActivity tears
 * everything down once, guarded by isGoBack.
 */
package com.widget;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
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

import com.lanmelia.bottommenu.BottomMenuAdapter;
import com.lanmelia.bottommenu.BottomMenuConfig;
import com.lanmelia.info.ServiceInfo;
import com.lanmelia.draggroup.DragFrameLayout;
import com.lanmelia.ipselect.IpSelector;
import com.lanmelia.receiver.ConnectivityReceiver;
import com.lanmelia.webview.TopMsgWebView;
import com.melmenix.ChatListView;
import com.melmenix.ChatMessage;
import com.melmenix.WhiteBoard.PageScale;
import com.melmenix.WhiteBoard.WBImageView;
import com.melmenix.media.AudioPlayer;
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
import com.renlania.rtmptclient.LiveVerRtmptHandlerServer;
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

public class KooLiveVerMainActivity extends AppCompatActivity implements View.OnClickListener,
        ConnectivityReceiver.NetworkStateListener,
        MainActivityInvoke {
    private static final String TAG = "KooLiveVerMainActivity";

    /**
     * Request codes passed to startActivityForResult. onActivityResult acts only on
     * REQUEST_WBFSCREEN and REQUEST_VIDEOFSCREEN; every other code falls to its default branch
     * after fullType has been reset.
     */
    public static final int REQUEST_LOGIN = 1;
    public static final int REQUEST_WBFSCREEN = 2;
    public static final int REQUEST_VIDEOFSCREEN = 3;
    public static final int REQUEST_STARTVOTING = 4;
    public static final int REQUEST_SHARECOURSE = 5;

    private ViewPager chatViewPager;
    private ChatListView chatListView;
    private ChatViewAdapter chatAdapter;
    private TextView txtWaitTime;
    private TextView txtWaitTip;
    private TextView txtOpenMicinfo;
    private RelativeLayout enterloadingid;
    private AlertDialog switchAVDialog;
    private RelativeLayout btnSendPraise;
    private RelativeLayout sendMsg_layout;
    private EditText edtMesssage;
    private Button btnSendFace;
    private Button btnSendGift;
    private Button btnSend;
    private Button btnPraiseEffect;
    private LinearLayout barrage_layout;
    private RelativeLayout bottom_layout;
    private LinearLayout sdlVideoPlayerId;
    private SDLSurface sdlSurface;

    private GridView faceGridView;
    private GridViewAdapter picGridViewAdapter;
    private GridView giftGridView;
    private GridViewAdapter gifGridViewAdapter;

    private TextView zan_num;

    private RelativeLayout zan_enable_bk;


    private LinearLayout LinearAnim;
    private TextView SendNameView;
    private AnimationSet animGift;

    /**
     * The whiteboard view holds the current page bitmap and its shapes. Its PageScale converts
     * normalized laser-pen coordinates into view pixels in RtmptNotifyOnLaserPenInfo.
     */
    private WBImageView Img_WhiteBoard;
    private ImageView Img_LightPen;
    private RelativeLayout shuiyinbk_layout;
    private View shuiyinLayout;
    private int nScrollPos = 0;
    /**
     * Width and height of vscroll_main in pixels, captured once in onWindowFocusChanged. While
     * nScrollWidth is still 0, updateWhiteBoard and updateVideoLayout compute zero sizes.
     */
    private int nScrollWidth;
    private int nScrollHeight;
    /**
     * Last laser-pen target in view pixels. Each new pen event animates from here to the new point
     * and then stores that point, so consecutive moves chain into one another.
     */
    private Point prePt = new Point();
    private AudioPlayer musicPlayer = null;
    private IntentFilter filter = null;
    private MyReceiver receiver = null;
    Toolbar toolbar;
    private String teacherName = "";
    private String teaHeadImg = "";
    /**
     * Which full-screen activity, if any, is in front. onClick ignores taps unless this is nofull,
     * and most notify handlers broadcast to the full-screen screen when it is whitefull or
     * videofull. onActivityResult sets it back to nofull.
     */
    public FullType fullType = FullType.nofull;
    /**
     * Set before the voting screen is launched so that onStop keeps media running. onResume
     * reattaches the video surface when it is set and then clears it.
     */
    private boolean isShareCourse = false;
    /**
     * Moves the watermark layout shuiyinLayout. It is started in RtmptNotifyIsClassStatus and
     * released in toFinishFree.
     */
    private WatermarkAnimator animatorUtils = new WatermarkAnimator();
    /**
     * Holds the last value passed to updateRebBagsView, which uses it to decide whether the open,
     * success, fail and end panels may be shown.
     */
    private int grabRedBagsStatus = 0;//0未获得,1获得红包,2打开红包,3抢到红包,4没抢到,5结束
    /**
     * Height divided by width of the current whiteboard page. A value of at most 1 keeps rotation
     * free with a black 4:3 board; above 1 the board turns white and the screen locks to
     * landscape. It is reset to this starting literal when a page has no URL and to 0.75 when a
     * page bitmap fails to load.
     */
    private double whiteBoardScale = 0.5711022272986864;
    /**
     * Set by the first GotoLoginActivity call, so teardown runs once and later connection errors
     * produce no toast and no second exit.
     */
    private boolean isGoBack = false;

    private ConnectivityReceiver mConnReceiver = null;
    /**
     * Grid position of the audio/video switch item in the bottom menu. It starts at 1 and is
     * updated when that item is tapped. updateClassType enables or disables this position, and
     * LiveHandler marks it selected after a switch.
     */
    private int switchAVPos = 1;
    /**
     * Video height divided by width, used to size the SDL surface. It stays 0.75 until a video
     * size message replaces it; for example, 1280x720 gives 0.5625.
     */
    private double videoScale = 0.75;

    /**
     * isRotate and isVertical are read back from the whiteboard full-screen result. curOrientation
     * holds the last sensor angle from the orientation listener.
     */
    private boolean isRotate = true;
    private int curOrientation = 0;
    private boolean isVertical = true;

    /**
     * Height of bottom_layout, measured once on first focus and passed to the +1 praise animator.
     */
    private int bottomHeight = 0;
    private ViewAnimator zanPlusOneAnimatorUtils;
    private AlertDialog exitAlertDialog;
    private AlertDialog closeRedbagsDiaglog;

    private ImageView listview_dividerbkId;
    private LinearLayout new_classstatus;
    private Button new_switchLayoutBtn;
    private Button new_fullScreen;
    private Button new_closetopmsgbtn;


    private TextView online_num;

    private TopMsgWebView topMsgTV;
    private WebView webview;

    private Button closewebviewid;
    private RelativeLayout bottomTools;
    private Button new_exit;

    private FrameLayout whiteboardlayout;
    private FrameLayout videolayout;
    private GridView bottomBtnsGridView;
    private BottomMenuAdapter bottomBtnGridviewAdapter;

    public final int videoScaleValue = 3;

    /**
     * The what code LiveHandler treats as a finished whiteboard page load. It expects the page URL
     * under sUrlPic and the bitmap in obj, and toFinishFree removes pending messages with this
     * code.
     */
    private static final int MSG_WB_UPDATE = 0;

    /**
     * localUserID is the server-side id from RtmptNotifyGetUserInfo; localWebId is the web id
     * taken from the p parameter. Chat and red-packet messages whose userId equals one of them get
     * type -1, which marks them as the local user's own.
     */
    private String localUserID;
    private String localWebId;

    private FrameLayout bigblock_fl;
    private FrameLayout minblock_fl;

    private TextView classLive_type;
    private ImageView new_videopause;
    private ImageView new_videouser;
    private View new_videomusic;
    private View new_videoaudo;
    private ImageView ImgMusic;
    private ImageView ImgFlower;
    private ImageView liveicon;
    private RotateAnimation rotateAnimation;
    private ImageView audio_wave_anim_iv;

    private DragFrameLayout dragFrameLayout;
    private String originalClassId;
    private AnimationDrawable audioanim;

    private RelativeLayout vscroll_main;
    private TextView topMiddletxt;

    private View webView_fl;
    private View plusOneView;
    private RelativeLayout koologo_id;

    private ImageView logovideoid;
    private LinearLayout exitload_ll;

    private FrameLayout grabredbagsfl;
    private ImageView open_redbagsbbtn;
    private ProgressBar open_regbagsanim;
    private FrameLayout grabredbags_failiv;
    private FrameLayout grabredbags_successfl;
    private TextView grabBagsNum_tv;
    private TextView redbagdesc_tv;
    private TextView redbagsValidity_tv;
    private ServiceInfo redBagEntity;
    private ImageView closeRedBags_preStart_iv;
    private ImageView closeRedBags_result_fail_iv;
    private ImageView closeRedBags_result_ok_iv;
    private View view_video_loading;
    private View view_wbvideo_loading;
    private View view_webview_loading;

    private ImageView videonormalbk;
    private ImageView hindforDivision;

    private ImageView loadingbk;

    private ImageView loading_logo;
    private TextView versionid;
    /**
     * Shared KooData singleton. It carries the live server, the AV JNI adapter, the stored
     * whiteboard page and the SDL container handed to full-screen screens. It is set to null in
     * toFinishFree, after which LiveHandler ignores messages.
     */
    private KooData app;
    /**
     * LiveHandler is created on the main thread in onCreate. It is also registered in KooData and
     * given to ImageLoaderHelper and to native media players, so they can post back here.
     */
    private Handler handler = null;
    private CountdownTicker handUpTimer;
    private ExecutorService threadpool_WB;
    /**
     * Performs the same login as startLocalServer when a bound service connects, choosing exStr or
     * p fields by verifyType. On disconnect it clears the server held by KooData.
     */
    private ServiceConnection rtmptServerConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cn, IBinder iBinder) {
            if (PlayerConfig.verifyType == "VERIFYTYPE_EXTR") {
                PlayerConfig.webUserId = ToolsUtils.getExStrParam(roomParams.exStr, 3);
                app.getLiveVerServer().login(roomParams.classId, ToolsUtils.getExStrParam(roomParams.exStr, 1)
                        , ToolsUtils.getExStrParam(roomParams.exStr, 2), "0", ToolsUtils.getExStrParam(roomParams.exStr, 0), "", roomParams.sep, KooLiveVerMainActivity.this);
            } else {
                PlayerConfig.webUserId = ToolsUtils.getExStrParam(roomParams.p, 4);
                app.getLiveVerServer().login(roomParams.classId, ToolsUtils.getExStrParam(roomParams.p, 2)
                        , ToolsUtils.getExStrParam(roomParams.p, 3), "0", ToolsUtils.getExStrParam(roomParams.p, 0), userInfoStr, roomParams.sep, KooLiveVerMainActivity.this);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            app.setLiveVerServer(null);
            Logger.logInfo("onServiceDisconnected...");
        }
    };
    /**
     * Room parameters from the launching Intent. onCreate replaces classId with its decoded form,
     * while originalClassId keeps the value as received.
     */
    private RoomParams roomParams;
    private GKReceiver mGKReceiver;


    /**
     * Sensor listener from initOrientation. It is switched off while a full-screen screen is
     * launched and back on when the whiteboard full-screen screen returns.
     */
    OrientationEventListener mOrientationListener;
    /**
     * Pipe-joined user fields sent with login in p mode; it is an empty string in exStr mode.
     */
    private String userInfoStr;


    public KooLiveVerMainActivity() {

    }

    /**
     * Receives messages from liveServer and dispatches them by reflection. liveServer is also
     * stored in KooData, which is where most of the code reaches it.
     */
    private ServerHandler serverHandler;
    private LiveVerRtmptHandlerServer liveServer;

    /**
     * Order matters here. Static PlayerConfig fields are reset and refilled from RoomParams before
     * InitUI, because InitUI ends by logging in with roomParams and PlayerConfig.verifyType.
     * Missing extras or an undecodable class id skip the UI and exit through GotoLoginActivity
     * with LoginFailure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; otherwise the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.widget_liver_main_);

        // Cleared so that a fresh instance can run GotoLoginActivity's one-time teardown.
        isGoBack = false;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        whiteBoardScale = 0.5711022272986864;
        app = KooData.getInstance();

        // Created first and published to KooData, so other components post to this activity's
        // handler from the start.
        handler = new LiveHandler();
        app.setHanderMain(handler);

        // PlayerConfig fields are static and outlive earlier sessions, so they go back to defaults
        // before the new room's values are copied in.
        PlayerConfig.makeUrl = null;
        PlayerConfig.isRotate = true;
        Bundle bundle = this.getIntent().getExtras();
        PlayerConfig.isAudioOnly = false;

        if (bundle != null) {

            roomParams = (RoomParams) bundle.getSerializable("RoomParams");

            if (roomParams != null) {
                PlayerConfig.isDebug = roomParams.isDebug;
                PlayerConfig.isLocal = roomParams.isLocal;
                PlayerConfig.serverUrl = roomParams.url;
                PlayerConfig.isSupportDomainName = roomParams.isSuportDomainName;
                PlayerConfig.customer = roomParams.customer;
                PlayerConfig.isOnlyWifiPlay = roomParams.isOnlyWifiPlay;
                PlayerConfig.makeUrl = roomParams.makeUrl;
                PlayerConfig.isRotate = roomParams.isRotate;
                // The received id is kept for PlayerConfig.classId and userInfoStr.
                // roomParams.classId becomes the decoded value used for login, and null there
                // means the id could not be decoded.
                originalClassId = roomParams.classId;
                roomParams.classId = ToolsUtils.decodeDefaultNumericField(roomParams.classId);

                if (roomParams.classId == null) {
                    UIUtils.showToast(KooLiveVerMainActivity.this, String.valueOf(KooData.getString(KooLiveVerMainActivity.this, KooData.ResStrID.classerror)), Toast.LENGTH_LONG);
                    GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
                    // Returning here leaves InitUI unrun, so receiver stays null and
                    // GotoLoginActivity skips toFinishFree.
                    return;
                }

                // An empty or missing p selects exStr-based login (VERIFYTYPE_EXTR) with no user
                // info. Otherwise p-based login (VERIFYTYPE_P) is used, and localWebId comes from
                // p field 4.
                if ((roomParams.p == null) || (roomParams.p.equals(""))) {
                    PlayerConfig.verifyType = "VERIFYTYPE_EXTR";
                    userInfoStr = "";
                } else {
                    PlayerConfig.verifyType = "VERIFYTYPE_P";
                    localWebId = ToolsUtils.getExStrParam(roomParams.p, 4);
                    // Example: p fields 0, 1 and 2 of "u", "n" and "t", with customer "c" and
                    // class id "9", give "u|c|n|t|9".
                    userInfoStr = ToolsUtils.getExStrParam(roomParams.p, 0) + "|" + PlayerConfig.customer +
                            "|" + ToolsUtils.getExStrParam(roomParams.p, 1) +
                            "|" + ToolsUtils.getExStrParam(roomParams.p, 2) +
                            "|" + originalClassId;

                }
                ToolsUtils.logDebug("onCreate params exparam=" + roomParams.exparam);
                ToolsUtils.logDebug("onCreate params p=" + roomParams.p);
                ToolsUtils.logDebug("onCreate params classid=" + roomParams.classId);
                ToolsUtils.logDebug("onCreate params customer=" + roomParams.customer);
                ToolsUtils.logDebug("onCreate params originalClassId=" + originalClassId);
                ToolsUtils.logDebug("onCreate params type:live 2018071101");
                PlayerConfig.classId = originalClassId;

                // The extra parameter string is parsed into a key/value map shared through
                // ExtraParams, and the raw string is kept beside it.
                ExtraParams.getInstance().paramMap = ToolsUtils.parseKeyValueMap(roomParams.exparam);
                ExtraParams.exparam = roomParams.exparam;

                if (roomParams.isLocal) {
                    UIUtils.showToast(KooLiveVerMainActivity.this, getStringById(R.string.islocal), Toast.LENGTH_LONG);
                }
            }
            // Runs whenever extras exist. SDL main is initialised only after InitUI has published
            // the surface in SDLAdapterJni.mSurface.
            setTopStyle();
            InitUI();
            SDLAdapterJni.initSDMMain();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            // No extras at all: show a toast and leave with LoginFailure before any view is looked
            // up.
            UIUtils.showToast(KooLiveVerMainActivity.this, String.valueOf(KooData.getString(KooLiveVerMainActivity.this, KooData.ResStrID.loginerr3)), Toast.LENGTH_LONG);
            GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
        }


    }

    /**
     * The toolbar starts hidden and the status bar transparent. RtmptNotifyIsClassStatus shows the
     * toolbar for 3 s, and taps on the video or the board toggle it.
     */
    private void setTopStyle() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.INVISIBLE);
        setTitle("");
        UIUtils.setTransparentStatusBar(this);
    }

    /**
     * Looks up and configures every view, wires listeners and registers receivers. It then runs,
     * in order: red-packet setup, PlayerConfig defaults with the network receivers (initData),
     * login (startLocalServer), the orientation listener and the entry loading overlay. Login
     * needs roomParams and verifyType from onCreate.
     */
    public void InitUI() {

        topMiddletxt = (TextView) findViewById(R.id.new_title);

        vscroll_main = (RelativeLayout) findViewById(R.id.vscroll_main);

        videolayout = (FrameLayout) findViewById(R.id.video_layout);
        // Hidden until updateClassType makes the video area visible.
        videolayout.setVisibility(View.GONE);
        whiteboardlayout = (FrameLayout) findViewById(R.id.whiteboard_layout);


        LinearAnim = (LinearLayout) findViewById(R.id.Img_FlowerAnim);
        SendNameView = (TextView) findViewById(R.id.sendNameId);
        ImgFlower = (ImageView) findViewById(R.id.Img_Flower);
        Img_WhiteBoard = (WBImageView) findViewById(R.id.Img_whiteboard);
        Img_LightPen = (ImageView) findViewById(R.id.Img_LightPen);
        classLive_type = (TextView) findViewById(R.id.new_bottom_classtype);
        online_num = (TextView) findViewById(R.id.new_bottom_usernum_tv);
        // The WBImageView writes its page number into this text view.
        Img_WhiteBoard.pageIndicator = (TextView) findViewById(R.id.wb_shuye);

        exitload_ll = (LinearLayout) findViewById(R.id.exitload_ll);
        exitload_ll.setVisibility(View.GONE);

        view_video_loading = findViewById(R.id.id_include_video);
        // Both video loading overlays start hidden; setLoadingVisable later decides which one to
        // show.
        view_video_loading.setVisibility(View.INVISIBLE);
        view_video_loading.setId(1193028);

        view_wbvideo_loading = findViewById(R.id.id_wbinclude_video);
        view_wbvideo_loading.setVisibility(View.INVISIBLE);
        view_wbvideo_loading.setId(1193029);
        view_wbvideo_loading.setVisibility(View.INVISIBLE);
        view_webview_loading = findViewById(R.id.id_include_webview);
        view_webview_loading.setVisibility(View.INVISIBLE);

        chatViewPager = (ViewPager) findViewById(R.id.viewpager_chat);
        chatViewPager.setBackgroundDrawable(new BitmapDrawable(getResources(), UIUtils.getBitmapFromAssetsAlt(this, "pic/chatlist_bk" + ".png")));

        // Only pagerView1, the chat page, is added to the pager. pagerView2 is inflated for its
        // hand-up text views, which updataHandStatus and the LiveHandler countdown update.
        ViewPagerAdapter chatPagerAdapter = new ViewPagerAdapter(this);
        LayoutInflater li = this.getLayoutInflater();
        View pagerView1 = li.inflate(R.layout.chat_layout_, null);
        chatPagerAdapter.addView(pagerView1, 0);
        View pagerView2 = li.inflate(R.layout.handup_layout_, null);
        chatViewPager.setAdapter(chatPagerAdapter);

        chatListView = (ChatListView) pagerView1.findViewById(R.id.listview_chat);

        chatAdapter = new ChatViewAdapter(this);

        // One-pixel header and footer rows give the list two rows more than the adapter, so
        // setSelection(chatAdapter.getCount()) lands on the last message. With 5 messages, row 0
        // is the header, rows 1 to 5 are messages, and setSelection(5) picks the fifth message.
        TextView header2 = new TextView(this);
        header2.setHeight(1);
        chatListView.addHeaderView(header2);

        TextView footer = new TextView(this);
        footer.setHeight(1);
        chatListView.addFooterView(footer);

        // Assign adapter to ListView
        chatListView.setAdapter(chatAdapter);

        txtWaitTip = (TextView) pagerView2.findViewById(R.id.txt_waiting);
        txtWaitTime = (TextView) pagerView2.findViewById(R.id.txt_handInfo);
        txtWaitTime.setText("");
        txtOpenMicinfo = (TextView) pagerView2.findViewById(R.id.txt_openMicinfo);
        txtOpenMicinfo.setText(R.string.openMicInfo);

        btnSendPraise = (RelativeLayout) findViewById(R.id.new_zan_bk);
        btnSendPraise.setVisibility(View.GONE);

        sendMsg_layout = (RelativeLayout) findViewById(R.id.lay_sendMessage);
        sendMsg_layout.setVisibility(View.INVISIBLE);
        btnSendFace = (Button) findViewById(R.id.btn_sendFace);
        btnSendGift = (Button) findViewById(R.id.btn_sendGift);
        btnSend = (Button) findViewById(R.id.btn_sendMsg);
        edtMesssage = (EditText) findViewById(R.id.edt_sendMsg);
        btnPraiseEffect = (Button) findViewById(R.id.btn_praiseEffect);
        barrage_layout = (LinearLayout) findViewById(R.id.Barrage_layout);

        // The surface is built on the application context and published to SDLAdapterJni.mSurface.
        // refreashSDLVideo and onActivityResult re-add this same instance after a full-screen
        // screen has borrowed it.
        sdlSurface = new SDLSurface(getApplicationContext());
        sdlSurface.setId(19088161);
        sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
        sdlVideoPlayerId.addView(sdlSurface);
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
        SDLAdapterJni.mSurface = sdlSurface;
        faceGridView = (GridView) findViewById(R.id.face_gridview);
        // Emoji items come from face/list.txt and gift items from gif/list.txt in assets; the
        // boolean marks the gif grid.
        picGridViewAdapter = new GridViewAdapter(this, "face/list.txt", false);
        faceGridView.setAdapter(picGridViewAdapter);
        giftGridView = (GridView) findViewById(R.id.gift_gridview);
        gifGridViewAdapter = new GridViewAdapter(this, "gif/list.txt", true);
        giftGridView.setAdapter(gifGridViewAdapter);

        zan_num = (TextView) findViewById(R.id.new_zannum);
        shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbk_layout);
        // The watermark starts fully transparent until RtmptNotifyIsClassStatus starts
        // animatorUtils on it.
        shuiyinLayout = li.inflate(R.layout.shuiyin_layout_, null);
        shuiyinLayout.setAlpha(0F);
        shuiyinbk_layout.addView(shuiyinLayout);

        topMsgTV = (TopMsgWebView) findViewById(R.id.topMsgId);
        topMsgTV.setVisibility(View.GONE);
        // A transparent background lets the notice HTML overlay the content behind the web view.
        topMsgTV.getSettings().setDefaultTextEncodingName("utf-8");
        topMsgTV.setBackgroundColor(0);
        topMsgTV.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        webview = (WebView) findViewById(R.id.webViewId);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);

        listview_dividerbkId = (ImageView) pagerView1.findViewById(R.id.listview_dividerbkId);
        new_classstatus = (LinearLayout) findViewById(R.id.new_classstatus_ll);
        new_switchLayoutBtn = (Button) findViewById(R.id.new_switchLayout);
        // Menu items come from BottomMenuConfig, which toFinishFree resets.
        bottomBtnGridviewAdapter = new BottomMenuAdapter(this, BottomMenuConfig.getInstance().getItems(), R.layout.new_buttombtn);

        bottomBtnsGridView = (GridView) findViewById(R.id.new_bottombtn_gridview);
        bottomBtnsGridView.setAdapter(bottomBtnGridviewAdapter);

        // swallow move events so the button grid does not scroll
        bottomBtnsGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        bottomBtnsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the type of item at the tapped position: video switch, line
                // switch, chat input or the evaluation page.
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (bottomBtnGridviewAdapter.isVideoTypeAt(position)) {
                    // In mode-one-only the AV switch is refused with a tip. Otherwise the position
                    // is remembered even when the item is disabled (updateClassType disables it
                    // for media type 1). A 5000 ms rapid-click guard then runs before the switch
                    // and the loading overlay.
                    if (ToolsUtils.isAwModeOneOnly()) {
                        UIUtils.showToastRes(KooLiveVerMainActivity.this, R.string.freesonlyaudiotip, Toast.LENGTH_LONG);
                    } else {
                        switchAVPos = position;
                        if (!bottomBtnGridviewAdapter.isEnabledAt(position)) {
                            return;
                        }
                        if (UIUtils.isRapidClick("switchav_ok_btn", 5000)) {
                            return;
                        }
                        UIUtils.switchMediaMode(KooLiveVerMainActivity.this);
                        setLoadingVisable(true);
                    }
                } else if (bottomBtnGridviewAdapter.isLineTypeAt(position)) {
                    if (ToolsUtils.isAwModeOneOnly()) {
                        UIUtils.showToastRes(KooLiveVerMainActivity.this, R.string.freeswitchavtip, Toast.LENGTH_LONG);
                    } else {
                        UIUtils.showSwitchLineDialog(KooLiveVerMainActivity.this);
                    }

                } else if (bottomBtnGridviewAdapter.isChatTypeAt(position)) {
                    // A selected chat item means chat is off, since RtmptNotifyIsEnableChat
                    // selects position 3. The input therefore opens only while the item is not
                    // selected.
                    if (!bottomBtnGridviewAdapter.isSelectedAt(position)) {
                        showSendMsgLayout();
                    }
                } else if (bottomBtnGridviewAdapter.isPingjiaTypeAt(position)) {
                    // Opens PlayerConfig.makeUrl; popWebView ignores null or empty URLs.
                    popWebView(PlayerConfig.makeUrl);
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


        new_videomusic = (View) (findViewById(R.id.new_videomusic));
        new_videoaudo = (View) (findViewById(R.id.new_videoaudo));
        new_videopause = (ImageView) (findViewById(R.id.new_videopause));
        new_videouser = (ImageView) (findViewById(R.id.new_videouser));
        ImgMusic = (ImageView) (findViewById(R.id.ImgView_Music));
        dragFrameLayout = (DragFrameLayout) (findViewById(R.id.DragFrameLayout));

        zan_enable_bk = (RelativeLayout) findViewById(R.id.zan_enable_bk);


        liveicon = (ImageView) findViewById(R.id.liveicon);
        audio_wave_anim_iv = (ImageView) findViewById(R.id.audio_wave_anim_iv);
        closewebviewid = (Button) findViewById(R.id.closewebviewid);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        plusOneView = (View) findViewById(R.id.plusOneView);
        enterloadingid = (RelativeLayout) findViewById(R.id.enterloadingid);
        logovideoid = (ImageView) findViewById(R.id.videologo);
        // Alpha 120 out of 255 dims the logo background to about half.
        if (logovideoid.getBackground() != null) {
            logovideoid.getBackground().setAlpha(120);
        }
        if (!ToolsUtils.isBaseBrand()) {
            logovideoid.setVisibility(View.INVISIBLE);
        }

        // Fixed 300x80 pixel logo size, not scaled by screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
        layoutParams.height = 80;
        layoutParams.width = 300;
        logovideoid.setLayoutParams(layoutParams);

        // All these views route to onClick, which dispatches by view id.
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


        chatListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        VdsAgent.onItemClick(this, arg0, arg1, arg2, arg3);
                        // Tapping a chat row closes the input, emoji and gift panels and the
                        // keyboard.
                        hideBottomView();
                    }
                });

        faceGridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        VdsAgent.onItemClick(this, arg0, arg1, arg2, arg3);
                        // The image source of the tapped emoji is turned into an image span and
                        // appended at the end of the input text.
                        String ResId = picGridViewAdapter.getImgSrc1(arg2);
                        SpannableString spannableString = ExpressionUtils.getPicSpannable(KooLiveVerMainActivity.this, ResId);

                        edtMesssage.append(spannableString);
                    }
                });

        giftGridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        VdsAgent.onItemClick(this, arg0, arg1, arg2, arg3);
                        // Gift sends are throttled: a second send within 2000 ms shows a tip
                        // instead. The gift source is wrapped like a text message and sent with
                        // type 1, then the grid closes.
                        if (UIUtils.isRapidClickThrottle("onItemClickSendGift", 2000, false)) {
                            UIUtils.showToast(KooLiveVerMainActivity.this, getStringById(R.string.sendgiftfrequent), Toast.LENGTH_LONG);
                            return;
                        }

                        String msg = ExpressionUtils.wrapTextFlow(gifGridViewAdapter.getImgSrc1(arg2));
                        app.getLiveVerServer().ClientInvokeSendMsg(msg, 1);
                        giftGridView.setVisibility(View.GONE);
                    }
                });

        // A new AdapterJni instance is stored in KooData; later code reaches it through
        // app.getAvJni().
        app.setAvJni(new AdapterJni());

        musicPlayer = new AudioPlayer();

        // MyReceiver dispatches method-name broadcasts on this action. From API 33 it is
        // registered as not exported; below that, senders need the package-specific permission
        // string.
        receiver = new MyReceiver();
        filter = new IntentFilter();
        filter.addAction("com.dramevel.appservercallback");

        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }


        // Builds the gift flight animation once, because its travel distance depends on screen
        // height.
        setSendFlowerAnim();


        reflashLayout();

        // Starts in the not-live state, which shows the user placeholder in the video area.
        UpdateClassState(ToolsUtils.ClassState.NOLIVING);

        // Locks to portrait when the display is taller than wide at startup, otherwise to
        // landscape.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.widthPixels < metrics.heightPixels) {
            UIUtils.lockOrientation(KooLiveVerMainActivity.this, true);
        } else {
            UIUtils.lockOrientation(KooLiveVerMainActivity.this, false);
        }

        // Links tapped in the notice bar open in the main web view panel with its loading overlay.
        // Returning true stops the notice view from navigating itself.
        topMsgTV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView webV = KooLiveVerMainActivity.this.webview;
                // For a non-null webview the instanceof test is true, so the load goes through
                // VdsAgent.loadUrl.
                if (!(webV instanceof WebView)) {
                    webV.loadUrl(url);
                } else {
                    VdsAgent.loadUrl((WebView) webV, url);
                }
                KooLiveVerMainActivity.this.webview.setVisibility(View.VISIBLE);
                KooLiveVerMainActivity.this.webView_fl.setVisibility(View.VISIBLE);
                KooLiveVerMainActivity.this.view_webview_loading.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // Keeps navigation inside the panel web view and hides its loading overlay once a page
        // finishes.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView webV = KooLiveVerMainActivity.this.webview;
                if (!(webV instanceof WebView)) {
                    webV.loadUrl(url);
                } else {
                    VdsAgent.loadUrl((WebView) webV, url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                KooLiveVerMainActivity.this.view_webview_loading.setVisibility(View.INVISIBLE);
            }

        });

        // initData resets PlayerConfig switch state, layout mode and barrage defaults before
        // startLocalServer logs in.
        initRedBagsView();

        initData();

        startLocalServer();

        Logger.logInfo("testBug initUI over");

        initOrientation();

        initEnterLoadingView();
        initLoadImage();

        // Wi-Fi state is sampled here. checkNet may then show a tip, or stop playback when
        // ToolsUtils does not allow playing.
        PlayerConfig.isWifi = ToolsUtils.isWifiConnected(this);
        checkNet();
        Flags.resetFlags();
    }

    /**
     * Loads static drawables into the video placeholders; toFinishFree clears each of these
     * images.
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
     * Shows the entry overlay with a fixed version label. It stays up until closeEnterLoadingView
     * runs on class status, media type, login block or exit.
     */
    private void initEnterLoadingView() {

        enterloadingid = (RelativeLayout) findViewById(R.id.enterloadingid);
        loadingbk = (ImageView) findViewById(R.id.loadingbk);
        UIUtils.loadDrawableIntoView(R.drawable.log_pic, loadingbk);
        loading_logo = (ImageView) findViewById(R.id.loading_logo);

        versionid = (TextView) findViewById(R.id.versionid);

        if (ToolsUtils.isBaseBrand()) {
        }
        versionid.setText("V4.0.5");
        enterloadingid.setVisibility(View.VISIBLE);
    }

    /**
     * Null-checked because GotoLoginActivity can run from onCreate before this view has been
     * looked up.
     */
    private void closeEnterLoadingView() {
        if (enterloadingid != null) {
            enterloadingid.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores each sensor reading. When the angle counts as portrait and the current page is wider
     * than tall (scale below 1), orientation is released to full user rotation, so the device can
     * turn back from a landscape lock.
     */
    private void initOrientation() {
        curOrientation = 0;

        mOrientationListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int rotation) {
                curOrientation = rotation;
                if (UIUtils.isPortraitAngle(curOrientation) && whiteBoardScale < 1) {
                    isRotate = true;
                    UIUtils.lockToFullUserOrientation(KooLiveVerMainActivity.this);
                }
            }
        };

        // The listener is disabled while a full-screen screen is launched and re-enabled when the
        // whiteboard full-screen screen returns.
        UIUtils.toggleOrientationListener(mOrientationListener, true);
    }

    /**
     * Every red-packet view sends clicks to onClick, which passes ids it does not handle to
     * revokRedBagsEvent. updateRebBagsView(0) hides all packet panels and resets the stored status
     * to 0.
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

        Map param = new HashMap();
        param.put("status", "1");
        Object[] params = new Object[]{param};
        Log.d(TAG, "initRedBagsView: RtmptNotifyeLuckyMoneyBC");
    }

    private void initData() {
        // Resets AV and line switch state, the server index and liveMode. It also sets layout 1
        // (whiteboard large), turns barrage off and auto full-screen on landscape on. The
        // whiteboard starts on a fixed page id.
        PlayerConfig.avSwitchFlag = false;
        PlayerConfig.switchState = 4;
        PlayerConfig.switchLineState = 0;
        PlayerConfig.serverIndex = 0;
        ImageLoaderHelper.getInstance().init(KooLiveVerMainActivity.this);
        // Image loads post their results to this activity's LiveHandler.
        ImageLoaderHelper.getInstance().setHandler(handler);
        app.setWBPageID("00010001");
        Logger.logInfo("version:2018071101");

        PlayerConfig.liveMode = 2;
        initNetWorkReceiver();
        bottomBtnGridviewAdapter.notifyDataSetChanged();

        PlayerConfig.layoutMode = 1;
        PlayerConfig.barrageEnabled = false;//default close barrage
        PlayerConfig.autoFullScreen = true;
        videoScale = 0.75;
        // Registers GKReceiver after the connectivity receiver; toFinishFree unregisters both.
        initReceiver();
    }

    /**
     * This activity is the listener, so network changes call onNetworkChangeToWifi,
     * onNetworkChangeToMobile and onNetworkUnavailable.
     */
    private void initNetWorkReceiver() {
        mConnReceiver = new ConnectivityReceiver(this);
        mConnReceiver.setNetworkListener((ConnectivityReceiver.NetworkStateListener) this);
        mConnReceiver.register(this);
    }

    /**
     * Has no body, so calls from InitUI and onActivityResult change nothing.
     */
    public void reflashLayout() {


    }

    /**
     * Builds the shared gift animation. Over 3000 ms the view rises by the screen height minus 300
     * px, fades from 1 to 0.1 and shrinks from twice to normal size about its centre; on a 1920 px
     * screen it rises 1620 px. The end listener hides LinearAnim, and PlayGiftAnim reuses this set
     * for every gift.
     */
    @SuppressWarnings("deprecation")
    public void setSendFlowerAnim() {
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);

        int screenHeight = outSize.y;

        animGift = new AnimationSet(true);
        TranslateAnimation mytransy = new TranslateAnimation(0, 0, 0, 0 - (screenHeight - 300));
        mytransy.setDuration(3000);
        animGift.addAnimation(mytransy);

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
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LinearAnim.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Swaps the bottom menu for the message bar, scrolls chat to the last message, focuses the
     * input and opens the keyboard.
     */
    private void showSendMsgLayout() {
        bottomTools.setVisibility(View.INVISIBLE);
        sendMsg_layout.setVisibility(View.VISIBLE);
        chatListView.setSelection(chatAdapter.getCount());
        edtMesssage.requestFocus();
        UIUtils.toggleSoftInput(edtMesssage, true);
    }

    /**
     * The block runs only once, when sizes are first captured. It sizes the boards and the
     * surface, sets the drag offset and creates the praise animator.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // the first time the window gets focus the layout sizes are known
        if (hasFocus && (nScrollWidth == 0)) {

            WindowManager wm = getWindowManager();
            nScrollWidth = vscroll_main.getWidth();
            nScrollHeight = vscroll_main.getHeight();

            updateWhiteBoard();
            updateVideoLayout();
            if (dragFrameLayout != null
                    && bottomTools != null) {
                // The drag area offset is one and a half times the bottom bar height minus 60 px;
                // for example, 100 px gives 90.
                dragFrameLayout.setHeightOffset((int) (bottomTools.getHeight() * 1.5) - 60);
            }

            bottomHeight = bottom_layout.getHeight();

            Point outSize = new Point();
            getWindowManager().getDefaultDisplay().getSize(outSize);

            // The +1 praise animator needs the screen size and the bottom bar height, so it exists
            // only after first focus; RtmptNotifySendPraiseRs null-checks it.
            zanPlusOneAnimatorUtils = new ViewAnimator(plusOneView, this, outSize, bottomHeight);

        }
    }

    /**
     * Sizes the whiteboard and video boxes from nScrollWidth for the current arrangement. In mode
     * two the video is large (width W, height 0.75W) and the board is W/3 wide; otherwise the
     * board is large and the video is a W/3 box at 4:3. For W = 1080 the small video is 360x270,
     * and the music icon is a third of the video height. W/3 is integer division done before
     * scaling, so W = 1000 gives 333 * 0.75, truncated to 249.
     */
    private void updateWhiteBoard() {

        if (ToolsUtils.isAsModeTwo()) {
            whiteboardlayout.setClickable(false);
            videolayout.setClickable(true);

            videolayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollWidth * 0.75)));
            int videoSize = (int) (nScrollWidth * 0.75);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
            layoutParams.width = videoSize / 3;
            layoutParams.height = videoSize / 3;
            ImgMusic.setLayoutParams(layoutParams);
            // A page taller than wide keeps its own ratio in the small box: scale 1.4 with W =
            // 1080 gives 360x504 on white. Otherwise the small box is a black 4:3 box.
            if (whiteBoardScale <= 1) {
                whiteboardlayout.setBackgroundColor(Color.BLACK);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth / 3, (int) (nScrollWidth / 3 * 0.75)));

            } else {
                whiteboardlayout.setBackgroundColor(Color.WHITE);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth / 3, (int) (nScrollWidth / 3 * whiteBoardScale)));

            }
        } else {
            whiteboardlayout.setClickable(true);
            videolayout.setClickable(false);

            // Wide pages, and class types three and four, fill the width at 4:3 and allow any
            // rotation. Tall pages lock to landscape and take 0.75 of the container height on a
            // white background.
            if (whiteBoardScale <= 1 || ToolsUtils.isTypeThreeOrFour()) {
                UIUtils.lockToFullUserOrientation(KooLiveVerMainActivity.this);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollWidth * 0.75)));
                whiteboardlayout.setBackgroundColor(Color.BLACK);
            } else {
                UIUtils.lockToUserLandscape(this);
                UIUtils.lockOrientation(KooLiveVerMainActivity.this, true);
                whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth, (int) (nScrollHeight * 0.75)));
                whiteboardlayout.setBackgroundColor(Color.WHITE);
            }

            videolayout.setLayoutParams(new FrameLayout.LayoutParams(nScrollWidth / 3, (int) (nScrollWidth / 3 * 0.75)));
            int videoSize = (int) (nScrollWidth / 3 * 0.75);
            if (ImgMusic != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ImgMusic.getLayoutParams();
                layoutParams.width = videoSize / 3;
                layoutParams.height = videoSize / 3;
                ImgMusic.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * Closes each open input panel and the keyboard, and restores the bottom menu when the message
     * bar was showing.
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
        UIUtils.toggleSoftInput(edtMesssage, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result means a return from full screen, so fullType and the full-screen flag are
        // reset first. The switch then restores state for the two full-screen request codes.
        if (app != null) {
            this.fullType = FullType.nofull;
            PlayerConfig.fullScreenFlag = false;
            switch (requestCode) {
                case REQUEST_WBFSCREEN:

                    if (Activity.RESULT_OK == resultCode) {
                        // Rotation flags come back from the full-screen screen; both default to
                        // true when absent.
                        isRotate = intent.getBooleanExtra("isRotate", true);
                        isVertical = intent.getBooleanExtra("isVertical", true);
                        UIUtils.toggleOrientationListener(mOrientationListener, true);
                        // Takes the shared SDL surface back from the full-screen screen and
                        // empties the container that screen used. It then redraws the page from
                        // the bitmap stored in KooData.
                        SDLAdapterJni.mSurface = this.sdlSurface;
                        if (app.getSdlVideoPlayerId() != null) {
                            app.getSdlVideoPlayerId().removeAllViews();
                        }

                        UIUtils.lockOrientation(KooLiveVerMainActivity.this, true);
                        this.updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());

                        // With the SDL thread alive, the surface is re-attached here; without it
                        // there is nothing to play and the activity finishes.
                        if (SDLAdapterJni.mSDLThread != null) {
                            if (handler != null) {
                                this.refreashSDLVideo();


                            }
                        }

                        if (SDLAdapterJni.mSDLThread == null) {
                            this.finish();
                        }
                    }
                    break;
                case REQUEST_VIDEOFSCREEN:
                    if (Activity.RESULT_OK == resultCode) {
                        SDLAdapterJni.mSurface = this.sdlSurface;
                        this.reflashLayout();

                        if (app.getSdlVideoPlayerId() != null) {
                            app.getSdlVideoPlayerId().removeAllViews();
                        }
                        this.refreashSDLVideo();

                        if (SDLAdapterJni.mSDLThread == null) {
                            this.finish();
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
    }

    /**
     * Pauses and resumes SDL, then moves sdlSurface back into this screen's container. It does
     * nothing once teardown has nulled the handler or the container.
     */
    private void refreashSDLVideo() {
        if (handler != null && sdlVideoPlayerId != null) {
            ToolsUtils.pauseAndResumeSdl();
            sdlVideoPlayerId.removeAllViews();
            sdlVideoPlayerId.addView(sdlSurface);
        }

    }

    /**
     * A visible web panel is closed and blanked first. Otherwise the first back press only shows
     * the exit tip, and a second press within 2000 ms leaves the class after 100 ms.
     */
    @Override
    public void onBackPressed() {
        Logger.logDebug("webView_fl.getVisibility()=" + webView_fl.getVisibility());
        if (webView_fl.getVisibility() == View.VISIBLE) {
            webView_fl.setVisibility(View.INVISIBLE);
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            return;
        }

        if (UIUtils.isRapidClickThrottle("MainOnBackPressed", 2000, false)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                }
            }, 100);
        } else {
            UIUtils.showToast(KooLiveVerMainActivity.this, KooData.getString(this, R.string.exitroomtip), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Acts only while no full-screen screen is shown. Exit, emoji, gift, the input field and a
     * visible web panel return early. All other ids go on to revokRedBagsEvent and hideBottomView,
     * which is where red-packet and dialog buttons are handled.
     */
    @Override
    @Instrumented
    @SuppressWarnings("deprecation")
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (fullType == FullType.nofull) {
            int id = view.getId();

            if (id == R.id.new_exit) {
                // Exit first closes an open web panel; only a tap while no panel is open leaves
                // the class, after a 100 ms delay.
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
                // When removeThrottle reports true for this 300 ms key, the tap opens whiteboard
                // full screen. Otherwise it toggles the toolbar and the class-status bar together
                // with the status bar style.
                if (UIUtils.removeThrottle("bigblock_fl", 300, true)) {
                    // PlayerConfig.isBusy together with setBusyForHalfSecond blocks a second
                    // launch for half a second. The SDL container is parked in KooData and
                    // switching is set on the AV adapter, so the full-screen screen can take over
                    // the video.
                    if (!PlayerConfig.isBusy) {

                        ToolsUtils.setBusyForHalfSecond();
                        fullType = FullType.whitefull;
                        app.getAvJni().switching = true;
                        PlayerConfig.fullScreenFlag = false;
                        app.setSdlVideoPlayerId(sdlVideoPlayerId);
                        Intent i = new Intent(this, KooLiveVerVideoFullSActivity.class);
                        i.putExtra("UserName", teacherName);
                        i.putExtra("classTitle", topMiddletxt.getText());
                        i.putExtra("state", curClassState);
                        i.putExtra("isRotate", false);
                        i.putExtra("whiteBoardScale", whiteBoardScale);

                        UIUtils.toggleOrientationListener(mOrientationListener, false);
                        // Media type 1 uses the whiteboard loading overlay and other types use the
                        // video overlay, so the full-screen screen starts with the same loading
                        // state.
                        if (PlayerConfig.classMediaType == 1) {
                            i.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
                        } else {
                            i.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);
                        }
                        startActivityForResult(i, REQUEST_WBFSCREEN);
                    }
                } else {

                    if (toolbar.getVisibility() == View.VISIBLE) {
                        toolbar.setVisibility(View.INVISIBLE);
                        new_classstatus.setVisibility(toolbar.getVisibility());
                        UIUtils.setStatusBarColor(this, R.color.primary_dark);
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                        new_classstatus.setVisibility(toolbar.getVisibility());
                        UIUtils.setTransparentStatusBar(this);
                    }

                }

            } else if (id == R.id.wb_FullScreenBtn) {//白板全屏
                // Same launch as the tap on the boards, but without title, state, rotation or
                // scale extras and without parking the SDL container.
                if (!PlayerConfig.isBusy) {
                    ToolsUtils.setBusyForHalfSecond();
                    this.fullType = FullType.whitefull;
                    app.getAvJni().switching = true;
                    PlayerConfig.fullScreenFlag = false;
                    Intent i = new Intent(this, KooLiveVerVideoFullSActivity.class);
                    i.putExtra("UserName", teacherName);
                    if (PlayerConfig.classMediaType == 1) {
                        i.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
                    } else {
                        i.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);
                    }
                    this.startActivityForResult(i, REQUEST_WBFSCREEN);
                }
            } else if (id == R.id.new_zan_bk) {
                // Praise is refused while the trial-listen limit applies or while the
                // chat-disabled overlay covers the button.
                if (UIUtils.checkTryListen(this, ExtraParams.chatTryLimit) || (zan_enable_bk.getVisibility() == View.VISIBLE)) {
                    return;
                }
                if (app.getLiveVerServer() != null) {
                    app.getLiveVerServer().ClientInvokeSendPraiseFun();
                }
            } else if (id == R.id.btn_sendFace) {
                if (UIUtils.checkTryListen(this, ExtraParams.chatTryLimit)) {
                    return;
                }

                // Toggles the emoji grid. Opening it hides the gift grid and the keyboard first,
                // then shows the grid 100 ms later, after the keyboard hide request; closing it
                // brings the keyboard back.
                if (faceGridView.getVisibility() == View.VISIBLE) {
                    faceGridView.setVisibility(View.GONE);
                    UIUtils.toggleSoftInput(edtMesssage, true);
                    showFaceDolag(false);
                } else {

                    if (giftGridView.getVisibility() == View.VISIBLE) {
                        giftGridView.setVisibility(View.GONE);
                        showFaceDolag(false);
                    }
                    UIUtils.toggleSoftInput(edtMesssage, false);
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
                if (UIUtils.checkTryListen(this, ExtraParams.chatTryLimit)) {
                    return;
                }

                // Same toggle for the gift grid, which hides the emoji grid first.
                if (giftGridView.getVisibility() == View.VISIBLE) {
                    giftGridView.setVisibility(View.GONE);
                    UIUtils.toggleSoftInput(edtMesssage, true);

                } else {
                    if (faceGridView.getVisibility() == View.VISIBLE) {
                        faceGridView.setVisibility(View.GONE);
                        showFaceDolag(false);
                    }
                    UIUtils.toggleSoftInput(edtMesssage, false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            giftGridView.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
                return;
            } else if (id == R.id.edt_sendMsg) {
                if (UIUtils.checkTryListen(this, ExtraParams.chatTryLimit)) {
                    return;
                }

                // Tapping the input closes both grids and opens the keyboard.
                if (faceGridView.getVisibility() == View.VISIBLE) {
                    faceGridView.setVisibility(View.GONE);
                    showFaceDolag(false);
                }
                if (giftGridView.getVisibility() == View.VISIBLE) {
                    giftGridView.setVisibility(View.GONE);
                }
                UIUtils.toggleSoftInput(edtMesssage, true);
                return;

            } else if (id == R.id.btn_sendMsg) {

                // Sending is throttled to one message per 2000 ms, and length is counted by
                // ExpressionUtils: 0 is refused as empty and above 200 as too long. The field is
                // then cleared, and a wrapped message of 1000 characters or more is refused after
                // the text is already gone. Accepted messages go out with type 1, and the pager
                // returns to the chat page.
                if (UIUtils.isRapidClickThrottle("btn_sendMsg", 2000, false)) {
                    UIUtils.showToast(KooLiveVerMainActivity.this, getStringById(R.string.sendmsgfrequent), Toast.LENGTH_LONG);
                    return;
                }

                String strMsg = VdsAgent.trackEditTextSilent(edtMesssage).toString();
                int msgLength = ExpressionUtils.expressionLength(strMsg);
                if (msgLength == 0) {
                    UIUtils.showToast(KooLiveVerMainActivity.this, getStringById(R.string.sendnullmsg), Toast.LENGTH_LONG);
                    return;
                } else if (msgLength > 200) {
                    UIUtils.showToast(KooLiveVerMainActivity.this, getStringById(R.string.sendmoremsg), Toast.LENGTH_LONG);
                    return;
                } else {
                    edtMesssage.setText("");
                    if (!strMsg.isEmpty()) {
                        String msg = ExpressionUtils.wrapTextFlow(strMsg);
                        if (msg.length() >= 1000) {
                            UIUtils.showToast(KooLiveVerMainActivity.this, getStringById(R.string.sendmorexmlmsg), Toast.LENGTH_LONG);
                            return;
                        }
                        app.getLiveVerServer().ClientInvokeSend(msg, 1);
                    }
                    chatViewPager.setCurrentItem(0);
                }
            } else if (id == R.id.switchav_ok_btn) {
                // Confirming the AV switch dialog closes it, shows loading and switches; the
                // cancel button only closes it.
                if (switchAVDialog != null) {
                    switchAVDialog.cancel();
                }
                setLoadingVisable(true);
                UIUtils.switchMediaMode(this);
            } else if (id == R.id.switchav_cancel_btn) {
                if (switchAVDialog != null) {
                    switchAVDialog.cancel();
                }
            } else if (id == R.id.new_fullscreen) {
                if (!PlayerConfig.isBusy) {
                    ToolsUtils.setBusyForHalfSecond();
                    this.fullType = FullType.whitefull;
                    app.getAvJni().switching = true;
                    PlayerConfig.fullScreenFlag = false;

                    app.setSdlVideoPlayerId(sdlVideoPlayerId);
                    Intent i = new Intent(this, KooLiveVerVideoFullSActivity.class);
                    i.putExtra("UserName", teacherName);
                    i.putExtra("classTitle", topMiddletxt.getText());
                    i.putExtra("state", curClassState);
                    i.putExtra("isRotate", false);
                    i.putExtra("whiteBoardScale", whiteBoardScale);
                    UIUtils.toggleOrientationListener(mOrientationListener, false);
                    if (PlayerConfig.classMediaType == 1) {
                        i.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
                    } else {
                        i.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);
                    }
                    this.startActivityForResult(i, REQUEST_WBFSCREEN);
                }
            } else if (id == R.id.new_switchLayout) {
                // Throttled by PlayerConfig.switchLayoutInterval. SDL is paused and resumed around
                // the swap between layout 2 (video large) and layout 1 (board large). The page and
                // the music animation are redrawn because their views moved.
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
                topMsgTV.setVisibility(View.GONE);
                new_closetopmsgbtn.setVisibility(View.INVISIBLE);
            } else if (id == R.id.closewebviewid) {

                if (webView_fl.getVisibility() == View.VISIBLE) {
                    webView_fl.setVisibility(View.INVISIBLE);
                    webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    return;
                }

            }
            revokRedBagsEvent(id);
            hideBottomView();
        }

    }

    /**
     * Has no body; calls change nothing.
     */
    private void showFaceDolag(boolean toMax) {

    }

    /**
     * Handles three cases. isClear shows the blank board. A bitmap becomes the page and sets the
     * ratio, so 768 high by 1024 wide gives 0.75. A null bitmap shows the failed image with ratio
     * 0.75. The first two cases also request the page's shapes from the server.
     */
    private void updateWBPage(Bitmap bitmap, String pageId, boolean isClear) {
        if (isClear) {
            Img_WhiteBoard.setPageBitmap(null, pageId);
            UIUtils.loadDrawableIntoView(R.drawable.whiteboard, Img_WhiteBoard);
            if (app != null) {
                if (app.getLiveVerServer() != null) {
                    app.getLiveVerServer().ClientInvokeGetShapesRQFun(pageId);
                }

            }
        } else {
            if (null != bitmap) {
                Img_WhiteBoard.setPageBitmap(bitmap, pageId);
                PlayerConfig.wbPageType = ToolsUtils.compareGreater(bitmap.getHeight(), bitmap.getWidth());
                whiteBoardScale = bitmap.getHeight() * 1.0 / (bitmap.getWidth() * 1.0);
                if (app != null) {
                    if (app.getLiveVerServer() != null) {
                        app.getLiveVerServer().ClientInvokeGetShapesRQFun(pageId);
                    }
                }
            } else {
                UIUtils.loadDrawableIntoView(R.drawable.loadfailed, Img_WhiteBoard);
                PlayerConfig.wbPageType = 0;
                whiteBoardScale = 0.75;
            }
        }
    }

    /**
     * Re-parents the boxes only when ToolsUtils reports the other arrangement: layout 2 requires
     * isAsModeOne and layout 1 requires isAsModeTwo; otherwise only the sizing at the end runs.
     * Both containers are emptied first, because a view that still has a parent cannot be added
     * elsewhere. The small box is 120x90 for the board or 120x120 for the video.
     */
    private void switchLayoutTo(int layout) {
        if (ToolsUtils.isAsModeOne() && 2 == layout) {
            PlayerConfig.layoutMode = 2;
            bigblock_fl.removeAllViews();
            minblock_fl.removeAllViews();


            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(120, 90));
            videolayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            bigblock_fl.addView(videolayout);
            minblock_fl.addView(whiteboardlayout);
        } else if (ToolsUtils.isAsModeTwo() && 1 == layout) {
            PlayerConfig.layoutMode = 1;
            bigblock_fl.removeAllViews();
            minblock_fl.removeAllViews();


            videolayout.setLayoutParams(new FrameLayout.LayoutParams(120, 120));
            whiteboardlayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            bigblock_fl.addView(whiteboardlayout);
            minblock_fl.addView(videolayout);
        }
        updateWhiteBoard();
        updateVideoLayout();
    }

    /**
     * Sizes the SDL surface from nScrollWidth and videoScale: full width in mode two, a third of
     * it in mode one. With W = 1080 and scale 0.5625 that gives 1080x607 or 360x202. When neither
     * mode applies, the params are set back unchanged.
     */
    private void updateVideoLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sdlSurface.getLayoutParams();
        if (ToolsUtils.isAsModeTwo()) {
            layoutParams.width = nScrollWidth;
            layoutParams.height = (int) (nScrollWidth * videoScale);
        } else if (ToolsUtils.isAsModeOne()) {
            layoutParams.width = (nScrollWidth / 3);
            layoutParams.height = (int) (nScrollWidth * videoScale) / 3;
        }
        sdlSurface.setLayoutParams(layoutParams);
    }

    /**
     * Handles red-packet and close-dialog button ids forwarded by onClick. Opening is refused with
     * a tip under the trial limit and needs a packet from RtmptNotifyeLuckyMoneyBC. It then sends
     * the grab request with the packet code and shows the spinner (status 2).
     */
    private void revokRedBagsEvent(int id) {
        //点击每个频道的领取红包功能
        if (id == R.id.open_redbags_iv) {
            if (UIUtils.checkTryListenWithTip(this, ExtraParams.redBagTryLimit, getStringById(R.string.cannotgrapredbagstip))) {
            } else {
                if (redBagEntity == null) {
                    return;
                }
                app.getLiveVerServer().ClientInvokeGrabLuckyMoneyRQ(redBagEntity.getCode());
                updateRebBagsView(2);
            }
        } else if (id == R.id.closeRedBags_preStart_iv) {
            // During the trial the panel just closes. Otherwise a confirmation dialog opens, and
            // its ok and cancel buttons come back to this method through onClick.
            if (UIUtils.isTryListening(this, ExtraParams.redBagTryLimit)) {
                updateRebBagsView(0);
            } else {
                closeRedbagsDiaglog = new AlertDialog.Builder(this, R.style.logindialog).create();
                AlertDialog dialog = closeRedbagsDiaglog;
                if (!(dialog instanceof AlertDialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((AlertDialog) dialog);
                }
                Window window = closeRedbagsDiaglog.getWindow();
                // The layout is set on the dialog window after the dialog is shown.
                window.setContentView(R.layout.alert_closeredbags_layout_);

                TextView closeredbags_ok_btn = (TextView) window.findViewById(R.id.closeredbags_ok_btn);
                TextView closeredbags_cancel_btn = (TextView) window.findViewById(R.id.closeredbags_cancel_btn);

                closeredbags_ok_btn.setOnClickListener(this);
                closeredbags_cancel_btn.setOnClickListener(this);
            }
        } else if (id == R.id.closeRedBags_result_fail_iv) {
            updateRebBagsView(0);
        } else if (id == R.id.closeRedBags_result_ok_iv) {
            updateRebBagsView(0);
        } else if (id == R.id.closeredbags_ok_btn) {
            if (closeRedbagsDiaglog != null) {
                closeRedbagsDiaglog.cancel();
            }
            updateRebBagsView(0);
        } else if (id == R.id.closeredbags_cancel_btn) {
            if (closeRedbagsDiaglog != null) {
                closeRedbagsDiaglog.cancel();
            }
        }
    }

    /**
     * While a switch is already in progress it switches at once. Otherwise it asks first, wording
     * the question by the current audio-only state, and the dialog buttons return through onClick.
     */
    private void switchAVFunc() {
        if (PlayerConfig.isSwitchingAV) {
            UIUtils.switchMediaMode(this);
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

            TextView okbtn = (TextView) window.findViewById(R.id.switchav_ok_btn);
            TextView cancelbtn = (TextView) window.findViewById(R.id.switchav_cancel_btn);
            TextView tipbtn = (TextView) window.findViewById(R.id.switchav_tv);
            cancelbtn.setOnClickListener(this);
            okbtn.setOnClickListener(this);
            if (PlayerConfig.isAudioOnly) {
                tipbtn.setText(KooData.getString(this, R.string.switchvideodialog));
            } else {
                tipbtn.setText(KooData.getString(this, R.string.switchaudiodialog));
            }
        }
    }


    /**
     * The teacher's published state overrides the given state, audio first and then video, so a
     * teacher publishing both ends as AVIDEO. The video area is then redrawn for the result.
     */
    public void UpdateClassState(ToolsUtils.ClassState state) {
        this.curClassState = state;
        if (isTeacherPublicAudio()) {
            curClassState = ToolsUtils.ClassState.AUDIO;
        }
        if (isTeacherPublicVideo()) {
            curClassState = ToolsUtils.ClassState.AVIDEO;
        }
        updateVideoView();
    }

    /**
     * A null URL is ignored. Otherwise the PPT loading timer starts and the image loader fetches
     * the page. The page id is stored in KooData, where the MSG_WB_UPDATE case reads it back as
     * the page the bitmap belongs to.
     */
    public void UpdateWhiteBroad(String str, String pageId) {
        if (null == str)
            return;
        startPPTLoadingDelyTime();
        ImageLoaderHelper.getInstance().displayImage(str, Img_WhiteBoard);
        Logger.logInfo("UpdateWhiteBroad:" + str);
        app.setWBPageID(pageId);
    }

    /**
     * Stores the media type and re-enables the AV switch item before choosing the layout. Types 3
     * and 4 show only the large video. Type 1 shows board and video with the AV switch disabled;
     * 0, 2 and any other value show board and video. The whiteboard full-screen screen is told of
     * the new type.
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

        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "classLive_type");
            intent.putExtra("classLive_type", PlayerConfig.classMediaType);
            sendBroadcast(intent);
        }

    }

    /**
     * Tall pages lock to landscape and others allow full rotation. The board is made large and the
     * page is redrawn from KooData.
     */
    private void changeToWBandVideo() {
        if (whiteBoardScale > 1) {
            UIUtils.lockToUserLandscape(this);
        } else  {
            UIUtils.lockToFullUserOrientation(this);
        }
        videolayout.setVisibility(View.VISIBLE);
        whiteboardlayout.setVisibility(View.VISIBLE);
        switchLayoutTo(1);
        new_switchLayoutBtn.setVisibility(View.VISIBLE);
        dragFrameLayout.setVisibility(View.VISIBLE);
        updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
    }

    /**
     * The video fills the main box; the board, switch button, drag area and audio view are hidden.
     */
    private void changeToBigVideo() {
        UIUtils.lockToFullUserOrientation(this);
        videolayout.setVisibility(View.VISIBLE);
        switchLayoutTo(2);
        whiteboardlayout.setVisibility(View.INVISIBLE);
        new_switchLayoutBtn.setVisibility(View.INVISIBLE);
        dragFrameLayout.setVisibility(View.INVISIBLE);
        new_videoaudo.setVisibility(View.INVISIBLE);

    }

    /**
     * Stores the status and sets the status text and mic tip: 0 not started, 1 live (with the live
     * icon), 2 over, 3 paused. Statuses 0, 2 and 3 hide the loading overlay; an unknown value only
     * hides the live icon.
     */
    public void updateClassStatus(int status) {
        PlayerConfig.classStatus = status;
        liveicon.setVisibility(View.INVISIBLE);
        switch (status) {
            // 未开始
            case 0:
                classLive_type.setText(R.string.classstatusnostart);
                txtOpenMicinfo.setText(R.string.speakingDisable);
                setLoadingVisable(false);
                break;
            // 上课中
            case 1:
                classLive_type.setText(R.string.classstatusliving);
                liveicon.setVisibility(View.VISIBLE);
                txtOpenMicinfo.setText(R.string.openMicInfo);
                break;
            // 结束上课
            case 2:
                classLive_type.setText(R.string.classstatusover);
                txtOpenMicinfo.setText(R.string.speakingDisable);
                setLoadingVisable(false);
                break;
            // 暂停上课
            case 3:
                classLive_type.setText(R.string.classstatuspasue);
                txtOpenMicinfo.setText(R.string.speakingDisable);
                setLoadingVisable(false);
                break;

        }
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "classLive_mode");
            intent.putExtra("classLive_mode", "" + status);
            sendBroadcast(intent);
        }
    }

    /**
     * Status "1" (hand raised) shows the countdown and the waiting tip. "0" hides them and resets
     * the countdown text. Any other value leaves the views unchanged.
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
     * Synchronized, so messages from different callers are appended one at a time. Each message is
     * added and scrolled to. A barrage copy is sent only when it is requested, the message allows
     * it and barrage is enabled.
     */
    public synchronized void AddChatMessage(ChatMessage message, boolean isdanmu) {

        chatAdapter.addMessage(message, false);

        chatListView.setSelection(chatAdapter.getCount());

        if (isdanmu) {
            if (!message.canShowBarrage()) {
                return;
            }
            if (PlayerConfig.barrageEnabled) {
                addBarrageMsg(message.getDisplayText(), message.getBarrageType());
            }
        }
    }


    /**
     * Plays the next queued gift and does nothing while giftAnimQueue is null. The 3000 ms
     * animation runs, and 4000 ms later the next gift plays or isGiftPlay is cleared, so gift
     * animations do not overlap.
     */
    private synchronized void PlayGiftAnim() {
        if (giftAnimQueue != null) {
            ChatMessage msg = giftAnimQueue.poll();
            if (msg == null)
                return;
            isGiftPlay = true;
            LinearAnim.clearAnimation();
            SendNameView.setText(msg.getSenderName() + "送:");
            LinearAnim.setVisibility(View.VISIBLE);
            LinearAnim.startAnimation(animGift); //开始动画
            LinearAnim.requestLayout(); // 重新设置位置
            LinearAnim.bringToFront(); //把该控件显示到界面最前面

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


    /**
     * Skipped while a full-screen or voting screen is in front. Otherwise Flags.enabled is set,
     * VOD media stops and playing music pauses. With Flags.active set, playback restarts on a new
     * thread after 100 ms, and paused music is resumed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.logInfo("testBug onStop...");
        if (isWBFullScreen() || isVideoFullScreen() || isShareCourse) {

        } else {
            Flags.enabled = true;

            SDLAdapterJni.StopVodMediaForOnStop("");
            Flags.enabled = true;
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }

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

            if (musicPlayer != null && musicPlayer.isPaused()) {
                musicPlayer.resume();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.logInfo("onStart...");

    }


    /**
     * Reattaches the surface after the voting screen and clears Flags.enabled, so restarts and
     * desktop-share resizing run again. When Flags.active is set it restarts playback after 100 ms
     * on a new thread.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (isShareCourse) {
            refreashSDLVideo();
        }
        isShareCourse = false;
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
        if (musicPlayer != null && musicPlayer.isPaused()) {
            musicPlayer.resume();
        }

    }


    /**
     * Releases players, receivers, animations, images and handler messages. unregisterReceiver
     * throws for a receiver that is not registered, so this must run only once. GotoLoginActivity
     * calls it behind the isGoBack guard, and only when InitUI registered the receiver.
     */
    public void toFinishFree() {

        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.stop();
        }
        musicPlayer = null;
        if (sdlVideoPlayerId != null) {
            // The surface is put back into the container before both references are dropped.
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
        }
        animatorUtils = null;
        SDLAdapterJni.destoryLiveSDLMain();

        // Failures from unregistering the connectivity receiver are swallowed so that the rest of
        // the cleanup still runs.
        try {
            mConnReceiver.unregister(this);
            mConnReceiver = null;
        } catch (Exception e) {

        }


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
        // Pending messages for every code that LiveHandler and the native players use are removed,
        // so none of them runs against released views.
        if (handler != null) {
            handler.removeMessages(MSG_WB_UPDATE);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(1118210);
            handler.removeMessages(8);
            handler.removeMessages(7);
            handler.removeMessages(9);
            handler.removeMessages(1118467);
            handler = null;
        }
        if (delayLoadingTimer != null) {
            delayLoadingTimer.cancel();
            delayLoadingTimer = null;
        }

        UIUtils.toggleOrientationListener(mOrientationListener, false);
        // app.free() releases KooData; with app null, LiveHandler drops any message that is still
        // delivered.
        app.free();
        app = null;
        handler = null;
        rotateAnimation = null;
        if (mGKReceiver != null) {
            unregisterReceiver(mGKReceiver);
        }
        System.gc();
    }

    /**
     * Barrage is only forwarded, to the video or whiteboard full-screen screen; nothing is drawn
     * while no full-screen screen is shown.
     */
    private void addBarrageMsg(String msg, int barrageType) {
        if (this.fullType == FullType.videofull) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "Barrage");
            intent.putExtra("msg", msg);
            intent.putExtra("btype", barrageType);
            sendBroadcast(intent);
        } else if (this.fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "Barrage");
            intent.putExtra("msg", msg);
            intent.putExtra("btype", barrageType);
            sendBroadcast(intent);
        }

    }

    private int curBarrageTop = 20;

    /**
     * Returns the next barrage row offset in pixels, stepping down 15 dp and wrapping back to 15
     * dp near the bottom. With a 200 dp layout the wrap threshold is 170, so starting from 20 the
     * calls return 35, 50, ... 170, then 15.
     */
    private int getBarrageTop() {
        int topdp = UIUtils.pxToDp(this, barrage_layout.getHeight());
        if (curBarrageTop >= topdp - 30) {
            curBarrageTop = 15;
        } else {
            curBarrageTop = curBarrageTop + 15;
        }
        return UIUtils.dpToPx(this, (float) curBarrageTop);
    }

    /**
     * Ignores its parameters and copies the base URL from ServerConfig into UIUtils.
     */
    public void RtmptNotifyRTMPGetSysConfig(Object[] params) {
        String s = ServerConfig.getInstance().getBaseUrl();
        UIUtils.setBaseUrl(s);
    }

    /**
     * params[0] is the online count. A non-numeric value makes parseInt throw, and the reflective
     * caller catches and logs the exception.
     */
    public void RtmptNotifyReportUserNum(Object[] params) {
        String str = String.valueOf(params[0]);
        online_num.setText(getStringById(R.string.onlinenum) + " " + str + getStringById(R.string.people));
        PlayerConfig.onlineNum = Integer.parseInt(str);
        if (this.fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "online_num");
            intent.putExtra("online_num", "" + str);
            sendBroadcast(intent);
        }
    }

    /**
     * The online count is the sum of listNum and webNum; 12 and 30 show 42.
     */
    public void RtmptNotifyReportUserNumBC(Object[] params) {

        Map map = (Map) params[0];
        int listNum = Integer.parseInt(String.valueOf(map.get("listNum")));
        String webNumstr = String.valueOf(map.get("webNum"));
        int webNum = Integer.parseInt(webNumstr);
        int count = listNum + webNum;

        online_num.setText(getStringById(R.string.onlinenum) + " " + count + getStringById(R.string.people));
        PlayerConfig.onlineNum = count;
        if (this.fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "online_num");
            intent.putExtra("online_num", "" + count);
            sendBroadcast(intent);
        }
    }

    /**
     * GetRoomInfo结果
     */
    public void RtmptNotifyGetRoomInfoRs(Object[] params) {
        // A missing title becomes the text "null" through String.valueOf.
        Map map = (Map) params[0];
        String title = String.valueOf(map.get("title"));

        topMiddletxt.setText(title);
    }

    /**
     * params[0] is 0 when chat is closed. When chat is closed or sending is disabled, menu
     * position 3 is marked selected and the praise overlay is shown, which blocks both the message
     * bar and praising.
     */
    public void RtmptNotifyIsEnableChat(Object[] params) {
        int enableChat = (Integer) params[0];
        PlayerConfig.chatEnabled = enableChat;
        if (enableChat == 0) {
            addSystemChat(getStringById(R.string.closecaht));
        } else {
            addSystemChat(getStringById(R.string.opancaht));
        }
        if (enableChat == 0 || PlayerConfig.sendMsgDisabled == 1) {
            bottomBtnGridviewAdapter.setSelectedAt(3, true);
            hideBottomView();
            zan_enable_bk.setVisibility(View.VISIBLE);
        } else {
            bottomBtnGridviewAdapter.setSelectedAt(3, false);
            zan_enable_bk.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Null params are ignored, and params[1] is the send-disabled flag. The open notice appears
     * only when sending is allowed and chat is enabled; otherwise the panels close and the closed
     * notice is added.
     */
    public void RtmptNotifyDisableSendMsgRS(Object[] params) {

        if (params != null) {
            PlayerConfig.sendMsgDisabled = Integer.parseInt(String.valueOf(params[1]));
        } else {
            return;
        }

        if (PlayerConfig.sendMsgDisabled != 1 && PlayerConfig.chatEnabled != 0) {
            addSystemChat(getStringById(R.string.chatopen));
        } else {
            hideBottomView();
            addSystemChat(getStringById(R.string.chatclose));
        }

    }

    //响应请求白板数据
    public void RtmptNotifyShowPage(Object[] params) {
        Img_LightPen.clearAnimation();
        Img_LightPen.setVisibility(View.INVISIBLE); // 对新的文档取消激光笔

        final String str = String.valueOf(params[0]);
        final String str2 = String.valueOf(params[1]);
        UpdateWhiteBroad(str, str2);

    }

    /**
     * Reads the five fields into locals and changes nothing on screen.
     */
    public void RtmptNotifyGetChatMsg(Object[] params) {

        String userName = String.valueOf(params[0]);
        String id = String.valueOf(params[1]);
        String chat = String.valueOf(params[2]);
        String ip = String.valueOf(params[3]);
        String sendtime = String.valueOf(params[4]);
    }

    /**
     * A sendTime without ":" is taken as epoch seconds and formatted as HH:mm:ss in the device
     * time zone; 3600 gives 01:00:00 in UTC. Values that already contain ":" and absent keys
     * (empty text) are kept as they are. A userId equal to localUserID gets type -1; other senders
     * get their userType.
     */
    public void RtmptNotifyGetChat(Object[] params) {
        Map map = (Map) params[0];
        String tmpChat = String.valueOf(map.get("chatMsg"));

        String chat = tmpChat;
        String userNick = String.valueOf(map.get("userName"));
        String sendtime = "";
        if (map.containsKey("sendTime"))
            sendtime = String.valueOf(map.get("sendTime"));
        if ((null != sendtime) && !sendtime.isEmpty() && (!sendtime.contains(":"))) {
            SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm:ss");
            Long time = new Long(sendtime);
            String d = dataFormat.format(time * 1000);
            sendtime = d;
            Date date = null;
            try {
                date = dataFormat.parse(d);
            } catch (Exception e) {

            }
        }
        String ip = String.valueOf(map.get("dev"));
        String userType = String.valueOf(map.get("userType"));
        String userId = String.valueOf(map.get("userId"));
        if (userId.equals(localUserID)) {
            AddChatMessage(new ChatMessage(userNick, ToolsUtils.parseRichText(chat), -1, 0, sendtime), true);
        } else {
            AddChatMessage(new ChatMessage(userNick, ToolsUtils.parseRichText(chat), ToolsUtils.strToInt(userType), 0, sendtime), true);
        }
    }

    /**
     * Same as RtmptNotifyGetChat, except that the own-message test compares with localWebId and
     * the message also carries userIdType.
     */
    public void RtmptNotifyGetChatForChat(Object[] params) {
        Map map = (Map) params[0];
        String tmpChat = String.valueOf(map.get("chatMsg"));

        String chat = tmpChat;
        String userNick = String.valueOf(map.get("userName"));
        String sendtime = String.valueOf(map.get("sendTime"));
        if ((null != sendtime) && (!sendtime.contains(":"))) {
            SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm:ss");
            Long time = new Long(sendtime);
            String d = dataFormat.format(time * 1000);
            sendtime = d;
            Date date = null;
            try {
                date = dataFormat.parse(d);
            } catch (Exception e) {

            }
        }

        String userIdType = String.valueOf(map.get("userIdType"));


        int iUserIdType = Integer.parseInt(String.valueOf(userIdType));
        String userType = String.valueOf(map.get("userType"));
        String userId = String.valueOf(map.get("userId"));
        if (userId.equals(localWebId)) {
            AddChatMessage(new ChatMessage(userNick, ToolsUtils.parseRichText(chat), -1, iUserIdType, sendtime), true);
        } else {
            AddChatMessage(new ChatMessage(userNick, ToolsUtils.parseRichText(chat), ToolsUtils.strToInt(userType), iUserIdType, sendtime), true);
        }
    }

    /**
     * Shows who removed the user and leaves with KickedClass; desc is read but not shown.
     */
    public void RtmptNotifyKickUserRs(Object[] params) {
        Map map = (Map) params[0];
        String srcnick = String.valueOf(map.get("srcnick"));
        String desc = String.valueOf(map.get("desc"));

        UIUtils.showToast(KooLiveVerMainActivity.this, srcnick + getStringById(R.string.kickout), Toast.LENGTH_LONG);
        GotoLoginActivity(RoomUtils.ClassStatus.KickedClass);

    }

    /**
     * Maps block codes 1 to 5 to messages; any other code shows an empty toast. The entry overlay
     * closes before the screen leaves with LoginFailure.
     */
    public void RtmptNotifyLoginBlock(Object[] params) {
        String s = "";
        String arg0 = String.valueOf(params[0]);
        if ("1".equals(arg0)) {
            //自己被踢
            s = getStringById(R.string.loginerrkickout);

        } else if ("2".equals(arg0)) {
            //没权限
            s = getStringById(R.string.loginerrnopower);

        } else if ("3".equals(arg0)) {
            //超过上课人数
            s = getStringById(R.string.loginerrmaxnum);

        } else if ("4".equals(arg0)) {
            //游客被拒
            s = getStringById(R.string.loginerrtourist);

        } else if ("5".equals(arg0)) {
            //登陆类型有误
            s = getStringById(R.string.loginerrtypeerr);

        }
        UIUtils.showToast(KooLiveVerMainActivity.this, s, Toast.LENGTH_LONG);
        closeEnterLoadingView();
        GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
    }

    /**
     * params[0] is shown as the error; once exit has started, further errors are ignored.
     */
    public void RtmptNotifyRTMPConnError(Object[] params) {
        if (!isGoBack) {
            UIUtils.showToast(KooLiveVerMainActivity.this, String.valueOf(params[0]), Toast.LENGTH_LONG);
            GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
        }

    }

    /**
     * First full class state after login. ClassMode and classMediaType are parsed, the entry
     * overlay closes and the watermark starts with the local user's names. Mode 0 or 2 gives
     * NOLIVING, 1 gives NOTEACHER, and 3 only forces layout 1. Status and media type are then
     * applied, and the toolbar shows for 3 s.
     */
    public void RtmptNotifyIsClassStatus(Object[] params) {

        Map map = (Map) params[0];
        String ClassMode = String.valueOf(map.get("ClassMode"));
        PlayerConfig.classStatus = Integer.parseInt(ClassMode);
        PlayerConfig.classMediaType = Integer.parseInt((String) map.get("classMediaType"));
        closeEnterLoadingView();


        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        String userName = null;
        String nickName = null;
        LocalUser user = app.getLiveVerServer().GetLocalUser();
        if (user != null) {
            userName = user.getUserName();
            nickName = user.getNickName();
        }
        animatorUtils.show(shuiyinLayout, this, outSize, userName, nickName);
        animatorUtils.setTopMargin(40);
        animatorUtils.setBottomMargin(46);
        if ("0".equals(ClassMode)) {
            UpdateClassState(ToolsUtils.ClassState.NOLIVING);
        } else if ("1".equals(ClassMode)) {
            UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
        } else if ("2".equals(ClassMode)) {
            UpdateClassState(ToolsUtils.ClassState.NOLIVING);
        } else if ("3".equals(ClassMode)) {
            switchLayoutTo(1);
        }
        updateClassStatus(PlayerConfig.classStatus);

        updateClassType(PlayerConfig.classMediaType);

        toolbar.setVisibility(View.VISIBLE);
        new_classstatus.setVisibility(toolbar.getVisibility());
        UIUtils.setTransparentStatusBar(KooLiveVerMainActivity.this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar.setVisibility(View.INVISIBLE);
                new_classstatus.setVisibility(toolbar.getVisibility());

                UIUtils.setStatusBarColor(KooLiveVerMainActivity.this, R.color.primary_dark);
            }
        }, 3000);
    }

    /**
     * A media type change closes the entry overlay and reapplies the layout.
     */
    public void RtmptNotifyClassMediaTypeBC(Object[] params) {
        closeEnterLoadingView();
        int classType = Integer.parseInt(String.valueOf(params[0]));
        updateClassType(classType);
    }

    public void RtmptNotifyClassStatusBC(Object[] params) {
        String status = String.valueOf(params[0]);
        // When the value contains a dot, only its first character is kept; "2.0" becomes 2.
        int classStatus = Integer.parseInt(status.indexOf(".") >= 0 ? status.substring(0, 1) : status);

        updateClassStatus(classStatus);
    }

    /**
     * Pause flag 0 resumes (status 1); 1 pauses (status 3) with a toast; other values keep the
     * previous status. updateClassStatus then redraws the status.
     */
    public void RtmptNotifyClassStatusPauseBC(Object[] params) {
        String status = String.valueOf(params[0]);
        int classStatus = Integer.parseInt(status.indexOf(".") >= 0 ? status.substring(0, 1) : status);
        switch (classStatus) {
            // 上课中
            case 0:
                PlayerConfig.classStatus = 1;
                txtOpenMicinfo.setText(R.string.openMicInfo);
                break;
            // 暂停上课
            case 1:
                UIUtils.showToast(KooLiveVerMainActivity.this, KooData.getString(this, R.string.classstatuspasue), Toast.LENGTH_LONG);
                PlayerConfig.classStatus = 3;
                txtOpenMicinfo.setText(R.string.speakingDisable);
                break;
        }
        updateClassStatus(PlayerConfig.classStatus);

    }

    /**
     * Has no body; RtmptNotifyOSMPermitBC calls it after the mic is granted.
     */
    public void openLocalSpeak() {
    }

    /**
     * Reopens the local user's stream with all media flags zero and resets its decode count on a
     * new thread. It tells the server the speaking status is 0 when the adapter's decode count is
     * 1.
     */
    public void closeLocalSpeak() {
        LocalUser user = app.getLiveVerServer().GetLocalUser();
        if (user != null) {
            txtOpenMicinfo.setText(R.string.openMicInfo);
            app.getAvJni().openStream(user.getUid(), user.getUserName(), 0, 0, 0, "000", null,
                    "liveV" + user.getUid(), false, PlayerConfig.liveStreamOption);
            new Thread() {
                @Override
                public void run() {
                    app.getAvJni().resetDecodeCount(user.getUid());
                }
            }.start();
            if (app.getAvJni() != null) {
                if (1 == app.getAvJni().decodeCount) {
                    app.getLiveVerServer().ClientInvokeNotifySpeakStatusRq(user.getUid(), 0);
                }
            }
        }
    }

    /**
     * params are uid, the new praise count and the nick. The count updates the badge and the video
     * full-screen screen. A system line is added when the sender is known and the nick is not the
     * local name, so the local user's own praise is not repeated.
     */
    public void RtmptNotifySendPraiseBc(Object[] params) {
        String uid = String.valueOf(params[0]);
        String like = String.valueOf(params[1]);
        zan_num.setText(like);
        PlayerConfig.praiseNum = Integer.parseInt(like);
        if (isVideoFullScreen() == true) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "zan_num");
            intent.putExtra("zan_num", like);
            sendBroadcast(intent);
        }
        String nick = String.valueOf(params[2]);
        LocalUser user = app.getLiveVerServer().GetUserByUid("", uid);
        if (!nick.isEmpty() && (user != null)) {
            String content = nick + getStringById(R.string.to) + getStringById(R.string.teacher) + getStringById(R.string.zanlayixia);
            String localname = getLocalName();
            if (localname == null || localname.equals(nick) == false) {
                addSystemChat(content);
            }
        }
    }

    /**
     * Result "0" means praise was too frequent. Otherwise, with the teacher and the local user
     * known, the +1 animation plays and a system line is added.
     */
    public void RtmptNotifySendPraiseRs(Object[] params) {
        Map map = (Map) params[0];
        String result = (String) map.get("result");
        if ("0".equals(result)) {
            UIUtils.showToast(this, getStringById(R.string.sendzanfrequent), Toast.LENGTH_LONG);
        } else if ((CUserList.getInstance().getTeacher() != null) && (CUserList.getInstance().getLocalUser() != null)) {
            if (this.zanPlusOneAnimatorUtils != null) {
                this.zanPlusOneAnimatorUtils.playFadeSlide();
            }
            String content = getLocalName() + getStringById(R.string.to) + getStringById(R.string.teacher) + getStringById(R.string.zanlayixia);
            addSystemChat(content);
        }
    }

    /**
     * History is added without barrage; each record's userType sets the message style.
     */
    public void RtmptNotifyGetHistoryChatMsg(Object[] params) {
        ArrayList<Map> records = (ArrayList<Map>) params[0];
        for (Map map : records) {
            String chatMsg = String.valueOf(map.get("message"));
            String userName = String.valueOf(map.get("userName"));
            String sendTime = String.valueOf(map.get("sendTime"));
            String userType = String.valueOf(map.get("userType"));
            AddChatMessage(new ChatMessage(userName, ToolsUtils.parseRichText(chatMsg), ToolsUtils.strToInt(userType), 0, sendTime), false);
        }
    }

    /**
     * params[1] holds status and url: "1" starts music from url, "0" stops it, and other values
     * only redraw. The video and music views are refreshed, and the whiteboard full-screen screen
     * is told.
     */
    public void RtmptNotifyPlayMusic(Object[] params) {
        Map map = (Map) params[1];
        String status = (String) map.get("status");
        String url = (String) map.get("url");
        if ("1".equals(status)) {
            PlayerConfig.isMusicPlaying = true;
            musicPlayer.play(url);
        } else if ("0".equals(status)) {
            PlayerConfig.isMusicPlaying = false;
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

    /**
     * Stops the music and its spinning icon and hides the music view.
     */
    public void RtmptNotifyStopMusic(Object[] params) {
        PlayerConfig.isMusicPlaying = false;
        musicPlayer.stop();
        ImgMusic.clearAnimation();
        new_videomusic.setVisibility(View.INVISIBLE);

    }

    /**
     * Applies a shape change to the board and forwards it to the whiteboard full-screen screen.
     */
    public void RtmptNotifyWBShapeUpdate(Object[] params) {
        String id = String.valueOf(params[0]);
        String type = String.valueOf(params[1]);
        Img_WhiteBoard.onShapeEvent(id, type);
        if (this.fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "updateShape");
            intent.putExtra("sShapeID", id);
            intent.putExtra("sShapeType", type);
            sendBroadcast(intent);
        }
    }

    /**
     * Type 1 hides the pen. Otherwise x and y are page fractions mapped through the board's
     * PageScale; offsetX 40, original width 1000, x 0.5 and fit scale 0.8 put the pen at 440 px.
     * The pen animates from prePt over 500 ms and stays there, and the full-screen screen gets the
     * raw fractions.
     */
    public void RtmptNotifyOnLaserPenInfo(Object[] params) {
        boolean bShow = true;
        double x = 0, y = 0;
        Map map = (Map) params[1];
        if (((Integer) map.get("type")).intValue() == 1) {
            bShow = false;
        }
        if (bShow) {
            Img_LightPen.setVisibility(View.VISIBLE);
            x = (Double) map.get("x");
            y = (Double) map.get("y");
            PageScale scale = this.Img_WhiteBoard.getPageScale();
            int posX = (int) (scale.getOffsetX() + scale.getOrgWidth() * x * scale.getFitScale());
            int posY = (int) (scale.getOffsetY() + scale.getOrgHeight() * y * scale.getFillScale());
            TranslateAnimation animation = new TranslateAnimation(prePt.x, posX, prePt.y, posY);
            prePt.set(posX, posY);
            animation.setFillAfter(true);
            animation.setDuration(500);
            Img_LightPen.clearAnimation();
            this.Img_LightPen.startAnimation(animation);
        } else {
            Img_LightPen.clearAnimation();
            Img_LightPen.setVisibility(View.INVISIBLE);
        }
        if (this.fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "updatePen");
            intent.putExtra("bShow", bShow);
            intent.putExtra("x", x);
            intent.putExtra("y", y);
            sendBroadcast(intent);
        }
    }

    /**
     * pageid is read, but every shape on the board is removed.
     */
    public void RtmptNotifyClearShapesBC(Object[] params) {

        Map map = (Map) params[0];
        String pageid = ((String) map.get("PageID")).toString();


        Img_WhiteBoard.removeAllShapes();
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "ClearShapesBC");
            sendBroadcast(intent);
        }
    }

    /**
     * params[0] is the id of the page whose shapes have arrived; the board and the whiteboard
     * full-screen screen add them.
     */
    public void RtmptNotifyGetShapesRS(Object[] params) {
        String pageId = params[0].toString();
        Img_WhiteBoard.addCurPageShape(pageId);
        Log.d(TAG, "RtmptNotifyGetShapesRS: " + pageId);
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "addCurPageShape");
            intent.putExtra("pageId", pageId);
            sendBroadcast(intent);
        }
    }

    /**
     * Only teacher events (userType 1) act. Mic off with camera on shows AVIDEO and starts
     * playback. Every other combination shows NOTEACHER, and mic and camera both 0 also stop VOD
     * media.
     */
    public void RtmptNotifyVideoStatus(Object[] params) {
        String uid = String.valueOf(params[0]);
        String uname = String.valueOf(params[1]);
        String index = String.valueOf(params[2]);
        int mic = ToolsUtils.strToInt(String.valueOf(params[3]));
        int camera = ToolsUtils.strToInt(String.valueOf(params[4]));
        int userType = ToolsUtils.strToInt(String.valueOf(params[5]));

        int isLocal = ToolsUtils.strToInt(String.valueOf(params[6]));
        int net = ToolsUtils.strToInt(String.valueOf(params[7]));
        if (userType == 1) {
            if (mic != 1) {
                if (camera == 1) {
                    UpdateClassState(ToolsUtils.ClassState.AVIDEO);
                    playMedia(params);
                } else {
                    UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
                    if (mic == 0 && camera == 0) {
                        SDLAdapterJni.StopVodMedia("");
                    }
                }
            } else {
                UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
                if (mic == 0 && camera == 0) {
                    SDLAdapterJni.StopVodMedia("");
                }
            }
        }
    }

    /**
     * A teacher with mic 1 and camera not 1 shows AUDIO and starts playback. Otherwise the state
     * is NOTEACHER, with media stopped when both are 0. Students (0) and admins (2) who turn the
     * mic on only get a tip.
     */
    public void RtmptNotifyAudiotatus(Object[] params) {
        String uid = String.valueOf(params[0]);
        String uname = String.valueOf(params[1]);
        String index = String.valueOf(params[2]);
        int mic = ToolsUtils.strToInt(String.valueOf(params[3]));
        int camera = ToolsUtils.strToInt(String.valueOf(params[4]));
        int userType = ToolsUtils.strToInt(String.valueOf(params[5]));

        int isLocal = ToolsUtils.strToInt(String.valueOf(params[6]));
        int net = ToolsUtils.strToInt(String.valueOf(params[7]));
        if (userType == 1) {
            if (mic == 1 && camera != 1) {
                if (camera == 1) {
                    UpdateClassState(ToolsUtils.ClassState.AVIDEO);
                } else {
                    UpdateClassState(ToolsUtils.ClassState.AUDIO);
                }
                playMedia(params);
            } else {
                UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
                if (mic == 0 && camera == 0) {
                    SDLAdapterJni.StopVodMedia("");
                }
            }
        } else if (userType == 0) {
            if (mic == 1) {
                UIUtils.showToast(this, getStringById(R.string.nolistenerStudentTip), Toast.LENGTH_LONG);
            }
        } else if (userType == 2) {
            if (mic == 1) {
                UIUtils.showToast(this, getStringById(R.string.nolistenerAdminTip), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Adds and starts a native player for the uid on a background thread, resizing to the surface
     * size when the start succeeds. isPlaying and the loading overlay are set at once on the
     * calling thread.
     */
    private void playMedia(final Object[] params) {
        String uid = String.valueOf(params[0]);
        String uname = String.valueOf(params[1]);
        final String index = String.valueOf(params[2]);
        int mic = ToolsUtils.strToInt(String.valueOf(params[3]));
        int camera = ToolsUtils.strToInt(String.valueOf(params[4]));
        final int userType = ToolsUtils.strToInt(String.valueOf(params[5]));

        int isLocal = ToolsUtils.strToInt(String.valueOf(params[6]));
        int net = ToolsUtils.strToInt(String.valueOf(params[7]));

        SDLAdapterJni.isPlaying = true;
        ToolsUtils.logDebug("playMedia " + index);
        new Thread() {
            @Override
            public void run() {
                ToolsUtils.logDebug("statuc:playMedia " + index);
                SDLAdapterJni.AddLiveMediaPlayer(uid, uname, userType, mic, camera, index, null,
                        "liveV" + uid, true, PlayerConfig.liveStreamOption, 0, handler);
                if (SDLAdapterJni.StartPlayMedia(uid)) {
                    SDLAdapterJni.onNativeResize((int) SDLSurface.mWidth, (int) SDLSurface.mHeight, 353701890);
                    SDLAdapterJni.onNativeSurfaceChanged();
                }

            }
        }.start();

        setLoadingVisable(true);
    }

    /**
     * Acts only for media type 3. The share stream plays under a fixed uid on a background thread.
     * Afterwards the VOD semaphore is released and the video size is posted to LiveHandler, which
     * sizes the surface. The native resize runs only while Flags.enabled is false, which onResume
     * sets.
     */
    public void RtmptNotifyOpenDesktopShareBC(Object[] params) {
        if (PlayerConfig.classMediaType == 3) {
            Map map = (Map) params[0];
            PlayerConfig.desktopStreamName = (String) map.get("streamname");
            sdlVideoPlayerId.setVisibility(View.VISIBLE);
            setLogoVisable(sdlVideoPlayerId.getVisibility());
            PlayerConfig.desktopShareState = 1;
            SDLAdapterJni.isPlaying = true;


            new Thread() {
                @Override
                public void run() {
                    SDLAdapterJni.AddLiveMediaPlayer("111222", "teacher", 1, 0, 0, "", null,
                            PlayerConfig.desktopStreamName, true, PlayerConfig.desktopStreamOption, 0, handler);
                    SDLAdapterJni.StartPlayMedia("111222");
                    SDLAdapterJni.sempPlayVod.release();
                    Message msge = new Message();
                    msge.what = 1118210;
                    Bundle bundle = new Bundle();
                    bundle.putInt("w", SDLAdapterJni.videoWidth);
                    bundle.putInt("h", SDLAdapterJni.videoHeight);
                    msge.setData(bundle);
                    handler.sendMessage(msge);
                    if (!Flags.enabled) {
                        SDLAdapterJni.onNativeResize((int) SDLSurface.mWidth, (int) SDLSurface.mHeight, 353701890);
                        SDLAdapterJni.onNativeSurfaceChanged();
                    }
                }
            }.start();
            setLoadingVisable(true);

        }
    }

    /**
     * Ends the share: stops media, shows NOTEACHER and hides loading.
     */
    public void RtmptNotifyCloseDesktopShareBC(Object[] params) {
        PlayerConfig.desktopShareState = 0;
        SDLAdapterJni.StopVodMedia("");
        UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
        setLoadingVisable(false);
    }

    /**
     * Reads the user type but has no effect.
     */
    public void RtmptNotifyUserIn(Object[] params) {
        int userType = ToolsUtils.strToInt(String.valueOf(params[5]));
        if (userType == 1) {

        }
    }

    /**
     * params[0] becomes localUserID, used for own-message detection.
     */
    public void RtmptNotifyGetUserInfo(Object[] params) {
        localUserID = String.valueOf(params[0]);
    }

    /**
     * When the teacher leaves, the state is set straight to NOTEACHER, bypassing
     * UpdateClassState's override, and the play status becomes 4. The user's stream is closed for
     * any user type.
     */
    public void RtmptNotifyUserOut(Object[] params) {
        String uid = String.valueOf(params[0]);
        int userType = Integer.parseInt(String.valueOf(params[1]));

        if (userType == 1) {
            curClassState = ToolsUtils.ClassState.NOTEACHER;
            updateVideoView();
            setLoadingVisable(false);
            ToolsUtils.setPlayStatus(4);
        }
        app.getAvJni().closeStream(uid);
    }

    public void RtmptNotifySendGiftResultFun(Object[] params) {


        UIUtils.showToast(KooLiveVerMainActivity.this, String.valueOf(params[0]), Toast.LENGTH_LONG);
    }

    /**
     * Shows desc only when the result is "0".
     */
    public void RtmptNotifySendGiftRs(Object[] params) {
        Map map = (Map) params[0];

        {
            if (map != null && "0".equals((String) map.get("result"))) {
                UIUtils.showToast(KooLiveVerMainActivity.this, (CharSequence) map.get("desc"), Toast.LENGTH_LONG);
            }
        }
    }

    public void RtmptNotifyAddFileAttach(Object[] params) {
    }

    public void RtmptNotifydelFileAttach(Object[] params) {
    }

    public void RtmptNotifyHandUpBC(Object[] params) {
        String uid = String.valueOf(params[0]);
        String status = String.valueOf(params[1]);
        if (uid.equals("1")) {
        }
    }

    /**
     * params[0] true opens the question screen with params[1] as its type and marks isShareCourse,
     * so onStop keeps media. False broadcasts a stop to that screen.
     */
    public void RtmptNotifyStartVoting(Object[] params) {
        boolean start = (Boolean) params[0];
        if (start) {
            isShareCourse = true;
            Intent intent = new Intent(this, KooQuestionSelectActivity.class);
            intent.putExtra("type", String.valueOf(params[1]));
            startActivityForResult(intent, REQUEST_STARTVOTING);
        } else {
            Intent intent = new Intent("action.answerQuestion");
            intent.putExtra("action", "stop");
            sendBroadcast(intent);
        }
    }

    /**
     * Forwards the answer result to the question screen.
     */
    public void RtmptNotifyVoteDecide(Object[] params) {
        String num = String.valueOf(params[0]);
        String rightCount = String.valueOf(params[1]);
        String nick = String.valueOf(params[2]);
        Intent intent = new Intent("action.answerQuestion");
        intent.putExtra("action", "vote");
        intent.putExtra("type", num);
        intent.putExtra("select", rightCount);
        intent.putExtra("username", nick);
        sendBroadcast(intent);
    }

    /**
     * Stores the paging flag and tells the whiteboard full-screen screen.
     */
    public void RtmptNotifyEnableDocPagedBC(Object[] params) {
        PlayerConfig.docPagedEnabled = Integer.parseInt(String.valueOf(params[0]));

        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "EnableDocPaged");
            sendBroadcast(intent);
        }
    }

    /**
     * enable "1" shows a tip, acknowledges the permission, lowers a raised hand and calls
     * openLocalSpeak. "0" shows a tip and calls closeLocalSpeak. Other values do nothing.
     */
    public void RtmptNotifyOSMPermitBC(Object[] params) {
        String admin = String.valueOf(params[0]);
        String nick = String.valueOf(params[1]);
        String uid = String.valueOf(params[2]);
        String enable = String.valueOf(params[3]);
        if (enable.equals("1")) {
            UIUtils.showToast(KooLiveVerMainActivity.this, getStringById(R.string.openmic), Toast.LENGTH_LONG);
            app.getLiveVerServer().ClientInvokeStudentForOpenMediaPermitRs(uid, "1");
            if (PlayerConfig.handUpStatus == "1") {
                app.getLiveVerServer().ClientInvokeHandUpOrDownRequest("0");
                PlayerConfig.handUpStatus = "0";
                handUpTimer.cancel();
                updataHandStatus();
            }
            openLocalSpeak();
        } else if (enable.equals("0")) {
            UIUtils.showToast(KooLiveVerMainActivity.this, getStringById(R.string.closemic), Toast.LENGTH_LONG);
            closeLocalSpeak();
        }
    }

    public void RtmptNotifyAddFileAttachList(Object[] params) {

    }

    /**
     * The server ended the class; leave with UserExitClass.
     */
    public void RtmptNotifyClassQuite(Object[] params) {
        GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);

    }

    /**
     * Clears documents, users, shapes and chat, lowers a raised hand and resets the local stream.
     */
    public void RtmptNotifyCleanData(Object[] params) {
        DocsList.getInstance().clearDocs();
        DocsList.getInstance().clearPageFlags();
        CUserList.getInstance().clear();
        if ((Img_WhiteBoard != null)) {
            Img_WhiteBoard.removeAllShapes();
        }
        if (chatAdapter != null) {
            chatAdapter.clearAllMessage();
        }

        if (PlayerConfig.handUpStatus == "1") {
            app.getLiveVerServer().ClientInvokeHandUpOrDownRequest("0");
            PlayerConfig.handUpStatus = "0";
            handUpTimer.cancel();
            updataHandStatus();
        }
        closeLocalSpeak();

    }

    /**
     * isOpen "0" turns barrage off and any other value turns it on; a missing value changes
     * nothing.
     */
    public void RtmptNotifyBarrageControlBC(Object[] params) {
        if (params != null) {
            Map map = (Map) params[0];
            String isOpen = (String) map.get("isOpen");
            if (isOpen != null)
                switchDanmu(!isOpen.equals("0"));
        }
    }

    public void RtmptNotifyUIInfo(Object[] params) {
        UIUtils.showToast(KooLiveVerMainActivity.this, String.valueOf(params[0]), Toast.LENGTH_LONG);
    }

    /**
     * type "1" shows the notice. Its height is estimated in dp from the screen width less 50 dp
     * and capped at 50 dp, beyond which the view scrolls itself; an 80 dp estimate shows 50 dp.
     * The chat divider hides while the notice shows. type "0" clears and hides the notice.
     */
    public void RtmptPublishNoticeBC(Object[] params) {
        Map map = (Map) params[0];
        String content = String.valueOf(map.get("message"));
        String userid = String.valueOf(map.get("username"));
        String txt = String.valueOf(map.get("txt"));
        String type = String.valueOf(map.get("type"));//0关闭、1打开
        if (("1".equals(type))) {
            int netPXDP = UIUtils.pxToDp(this, getWindowManager().getDefaultDisplay().getWidth());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topMsgTV.getLayoutParams();
            int height = ToolsUtils.estimateTextHeight(txt, netPXDP - 50, 7, 14, 18);
            topMsgTV.disallowParentScroll = false;
            if (height > 50) {
                height = 50;
                topMsgTV.disallowParentScroll = true;
            }
            layoutParams.height = UIUtils.dpToPx(this, (float) height);
            topMsgTV.setLayoutParams(layoutParams);
            topMsgTV.setVisibility(View.VISIBLE);
            new_closetopmsgbtn.setVisibility(View.VISIBLE);
            String html = UIUtils.formatNoticeHtml(userid, content);
            topMsgTV.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
            //for chat
            listview_dividerbkId.setVisibility(View.GONE);

        } else if ("0".equals(type)) {
            topMsgTV.loadData("", "text/html", "UTF-8");
            topMsgTV.setVisibility(View.GONE);
            //for chat
            listview_dividerbkId.setVisibility(View.VISIBLE);

        }
    }

    /**
     * status "1" starts a new packet with its id and shows it (state 1) with a tip; any other
     * status ends it (state 5).
     */
    public void RtmptNotifyeLuckyMoneyBC(Object[] object) {
        Map map = (Map) object[0];
        String status = String.valueOf(map.get("status"));
        if ("1".equals(status)) {
            redBagEntity = new ServiceInfo();
            redBagEntity.setCode(String.valueOf(map.get("luckyMoneyId")));
            updateRebBagsView(1);
            UIUtils.showToast(this, getStringById(R.string.redbagcome), Toast.LENGTH_LONG);
        } else {
            updateRebBagsView(5);
        }
    }

    /**
     * Result "0" with the id of the current packet fills in amount, name, description and validity
     * and shows success (3). Result "0" for another id is ignored, and any other result shows
     * failure (4).
     */
    public void RtmptNotifyGrabLuckyMoneyRS(Object[] object) {
        Map map = (Map) object[0];
        String result = String.valueOf(map.get("result"));
        if ("0".equals(result)) {
            if (String.valueOf(map.get("luckyMoneyId")).equals(redBagEntity.getCode())) {
                redBagEntity.setLabel(String.valueOf(map.get("userId")));
                redBagEntity.setSummary(String.valueOf(map.get("num")));//amount
                redBagEntity.setDetail(String.valueOf(map.get("luckyMoneyName")));//name
                redBagEntity.setCaption(String.valueOf(map.get("luckyMoneyDesc")));
                redBagEntity.setNote(String.valueOf(map.get("validity")));
                updateRebBagsView(3);
            }

        } else {
            updateRebBagsView(4);
        }
    }

    /**
     * Adds a chat line for a user who grabbed a packet; the local user's line gets type -1.
     */
    public void RtmptNotifyGrabLuckyMoneyBC(Object[] object) {
        Map map = (Map) object[0];
        String nick = String.valueOf(map.get("userNick"));
        String amount = String.valueOf(map.get("num"));
        String content = getStringById(R.string.systip) + getStringById(R.string.iget) + amount + getStringById(R.string.igetredbags);
        String userId = String.valueOf(map.get("userId"));
        if (userId.equals(localUserID)) {
            AddChatMessage(new ChatMessage(nick, content, -1, 0, ""), false);
        } else {
            AddChatMessage(new ChatMessage(nick, content, 0, 0, ""), false);
        }

    }


    /**
     * Hides the three packet panels, then shows the one for the new state and stores that state.
     * States 2 to 4 show only after a packet was announced (previous state non-zero). End (5)
     * shows the outcome of the previous state: 1 (never opened) or 4 shows failure, 3 success, 2
     * nothing; so 1 then 5 shows the fail panel. Showing a result also closes any full-screen
     * screen.
     */
    private void updateRebBagsView(int status) {
        //红包窗口
        grabredbagsfl.setVisibility(View.INVISIBLE);
        //没抢到
        grabredbags_failiv.setVisibility(View.INVISIBLE);
        //抢到红包
        grabredbags_successfl.setVisibility(View.INVISIBLE);
        if (status == 5) {// end
            if (grabRedBagsStatus != 0) {
                if (grabRedBagsStatus == 1 || grabRedBagsStatus == 4) {
                    grabredbags_failiv.setVisibility(View.VISIBLE);
                    exitFullScreen();
                } else if (grabRedBagsStatus == 3) {
                    grabredbags_successfl.setVisibility(View.VISIBLE);
                    exitFullScreen();
                }
            }

        } else if (status == 1) {//receive
            grabredbagsfl.setVisibility(View.VISIBLE);
            open_redbagsbbtn.setVisibility(View.VISIBLE);
            open_regbagsanim.setVisibility(View.INVISIBLE);
            exitFullScreen();
        } else if (status == 2) {//open
            if (grabRedBagsStatus != 0) {
                grabredbagsfl.setVisibility(View.VISIBLE);
                open_redbagsbbtn.setVisibility(View.INVISIBLE);
                open_regbagsanim.setVisibility(View.VISIBLE);
            }

        } else if (status == 3) {//open success

            if (grabRedBagsStatus != 0) {
                grabredbags_successfl.setVisibility(View.VISIBLE);
                if (redBagEntity != null) {
                    grabBagsNum_tv.setText(redBagEntity.getSummary());
                    redbagdesc_tv.setText(redBagEntity.getCaption());
                    redbagsValidity_tv.setText(getStringById(R.string.redbagvalidity) + " " + redBagEntity.getNote());
                }
                exitFullScreen();
            }

        } else if (status == 4) {//open fail

            if (grabRedBagsStatus != 0) {
                grabredbags_failiv.setVisibility(View.VISIBLE);
                exitFullScreen();
            }

        } else if (status == 0) {
            open_redbagsbbtn.setVisibility(View.VISIBLE);
            open_regbagsanim.setVisibility(View.INVISIBLE);
        }
        grabRedBagsStatus = status;
        Log.d(TAG, "updateRebBagsView: " + grabRedBagsStatus);
    }

    /**
     * Asks the open full-screen screen to close, choosing the broadcast by fullType.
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
     * Turning barrage off drops the queued barrage views and clears the layout.
     */
    private void switchDanmu(boolean open) {
        if (!open) {
            PlayerConfig.barrageEnabled = false;
            textViewQueue.clear();
            if (barrage_layout != null) {
                barrage_layout.removeAllViews();
            }
        } else {
            PlayerConfig.barrageEnabled = true;
        }
        PlayerConfig.barrageEnabled = open;
    }

    /**
     * Runs once, because the isGoBack guard returns on later calls. It logs out, releases the AV
     * adapter, and resets KooData, the adapters, the queues, PlayerConfig and the documents. It
     * then sets the ClassStatus ordinal as the result code and frees resources. With a full-screen
     * screen open it broadcasts exit instead of finishing here.
     */
    private void GotoLoginActivity(RoomUtils.ClassStatus status) {
        if (!isGoBack) {
            isGoBack = true;
            closeEnterLoadingView();
        } else {
            return;
        }
        Logger.logInfo("testBug GotoLoginActivity...");
        ExtraParams.exparam = null;
        SDLAdapterJni.isPlaying = false;
        if (app != null && app.getLiveVerServer() != null) {
            app.getLiveVerServer().ClientInvokeLogOut();
            app.setLiveVerServer(null);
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
        if ((Img_WhiteBoard != null)) {
            Img_WhiteBoard.removeAllShapes();
            UIUtils.loadDrawableIntoView(R.drawable.whiteboard, Img_WhiteBoard);
        }
        if (txtOpenMicinfo != null) {
            txtOpenMicinfo.setText(R.string.openMicInfo);
        }

        Intent mIntent = new Intent();
        setResult(status.ordinal(), mIntent);
        SDLAdapterJni.destoryLiveSDLMain();
        // Without room params or a decodable class id, onCreate never ran InitUI: nothing to free.
        if (receiver != null) {
            toFinishFree();
        }
        if (topMsgTV != null)
            topMsgTV.destroy();
        // The web view's top-level root view is cleared, which removes the screen's content tree
        // before the web view is destroyed.
        if (webview != null) {
            ((FrameLayout) webview.getRootView()).removeAllViews();
            webview.destroy();
        }

        if (fullType == FullType.videofull) {
            // 视频全屏
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "exit");
            sendBroadcast(intent);
        } else if (fullType == FullType.whitefull) {
            // 白板全屏
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "exit");
            sendBroadcast(intent);
        } else {
            finish();
            Logger.logInfo("testBug GotoLoginActivity... -> finish");
        }
        PlayerConfig.isInClass = false;
    }

    // 白板全屏
    private boolean isWBFullScreen() {
        return fullType == FullType.whitefull;
    }

    // 视频全屏
    private boolean isVideoFullScreen() {
        return fullType == FullType.videofull;
    }

    /**
     * True when the teacher is known and publishing video (status 1); isTeacherPublicAudio does
     * the same check for audio.
     */
    private boolean isTeacherPublicVideo() {
        LocalUser user = CUserList.getInstance().getTeacher();
        if (user != null && user.getVideoStatus() == 1)
            return true;
        return false;
    }

    private boolean isTeacherPublicAudio() {
        LocalUser user = CUserList.getInstance().getTeacher();
        if (user != null && user.getAudioStatus() == 1)
            return true;
        return false;
    }

    private String getStringById(int id) {
        return KooData.getString(this, id);
    }

    // 视频加载动画
    private void setLoadingVisable(boolean visable) {
        // Mirrors the request to any full-screen screen and hides both overlays. The video overlay
        // is shown only when loading is requested, the class is live (status 1) and the media type
        // is not 1; for type 1 both overlays stay hidden.
        if (isVideoFullScreen()) {
            Intent intent = new Intent("action.videofullscreen");
            intent.putExtra("sType", "loadingVisableChange");
            intent.putExtra("visable", visable);
            sendBroadcast(intent);
        }
        if (isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "loadingVisableChange");
            intent.putExtra("visable", visable);
            sendBroadcast(intent);
        }
        view_video_loading.setVisibility(View.INVISIBLE);
        view_wbvideo_loading.setVisibility(View.INVISIBLE);

        if (visable &&
                (PlayerConfig.classStatus == 1)) {
            if (PlayerConfig.classMediaType == 1) {
                view_wbvideo_loading.setVisibility(View.INVISIBLE);
            } else {
                view_video_loading.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Local display name, taken from p field 3 or exStr field 2 — in each mode, the value sent as
     * the third login argument.
     */
    private String getLocalName() {
        if (PlayerConfig.verifyType == "VERIFYTYPE_P") {
            return ToolsUtils.getExStrParam(roomParams.p, 3);
        } else {
            return ToolsUtils.getExStrParam(roomParams.exStr, 2);
        }
    }

    /**
     * System lines use type -2 and the system sender name.
     */
    private void addSystemChat(String content) {
        AddChatMessage(new ChatMessage(getStringById(R.string.systemchat), content, -2, 0, ""), false);
    }

    /**
     * Has no body; callers pass the video container's visibility.
     */
    private void setLogoVisable(int visable) {
    }

    /**
     * Timer for the delayed PPT loading indicator. It is replaced on every page request and
     * cancelled by a page load or by teardown.
     */
    private Timer delayLoadingTimer = null;

    /**
     * Acts only for the customer matching this literal. If the page has not arrived 3000 ms after
     * the request, a message asks LiveHandler to show the PPT loading indicator in the whiteboard
     * full-screen screen. Any previous timer is cancelled before the new one starts, and the task
     * reaches the main thread through handler.
     */
    private void startPPTLoadingDelyTime() {
        if (handler == null) {
            return;
        }
        if ("koo".equals(PlayerConfig.customer)) {
            TimerTask loadingTimeTask = new TimerTask() {
                @Override
                public void run() {
                    Message msge = new Message();
                    msge.what = 1118467;
                    msge.arg1 = 1;
                    handler.sendMessage(msge);
                    if (delayLoadingTimer != null) {
                        delayLoadingTimer.cancel();
                        delayLoadingTimer = null;
                    }
                }
            };

            if (delayLoadingTimer != null) {
                delayLoadingTimer.cancel();
            }
            delayLoadingTimer = new Timer();
            delayLoadingTimer.schedule(loadingTimeTask, 3000);
        }

    }

    /**
     * Called when a page bitmap arrives: stops the timer and hides the indicator.
     */
    private void cancelPPTLoadingTime() {
        if ("koo".equals(PlayerConfig.customer)) {
            if (delayLoadingTimer != null) {
                delayLoadingTimer.cancel();
            }
            delayLoadingTimer = null;
            setPPTLoadingVisibility(false);
        }

    }

    private void setPPTLoadingVisibility(boolean visible) {
        if ("koo".equals(PlayerConfig.customer) && isWBFullScreen()) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "pptloading");
            intent.putExtra("bool", visible);
            sendBroadcast(intent);
        }
    }

    /**
     * Full-screen mode in front of this activity; see fullType.
     */
    public enum FullType {
        nofull,
        videofull,
        whitefull;
    }

    /**
     * Runs on the main thread, where onCreate created it. Messages are dropped once app is null
     * after teardown.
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
                    String pageId = app.getWbPageID();
                    Bitmap b = (Bitmap) msg.obj;
                    cancelPPTLoadingTime();
                    // An empty URL gives a blank board with the default ratio, a bitmap sets the
                    // ratio from its size, and a null bitmap shows the failed image with 0.75. The
                    // boxes are then resized and the page is stored in KooData. Finally the
                    // full-screen screen is told, or, with no full screen open, the page's shapes
                    // are requested.
                    if (sUrlPic.isEmpty()) {
                        Img_WhiteBoard.setPageBitmap(null, pageId);
                        UIUtils.loadDrawableIntoView(R.drawable.whiteboard, Img_WhiteBoard);
                        PlayerConfig.wbPageType = 0;
                        whiteBoardScale = 0.5711022272986864;
                    } else {
                        if (null != b) {
                            Img_WhiteBoard.setPageBitmap(b, pageId);
                            PlayerConfig.wbPageType = ToolsUtils.compareGreater(b.getHeight(), b.getWidth());
                            whiteBoardScale = b.getHeight() * 1.0 / (b.getWidth() * 1.0);
                        } else {
                            UIUtils.loadDrawableIntoView(R.drawable.loadfailed, Img_WhiteBoard);
                            PlayerConfig.wbPageType = 0;
                            whiteBoardScale = 0.75;
                        }
                    }
                    updateWhiteBoard();
                    app.setWbData(b, pageId, sUrlPic.isEmpty());
                    if (isWBFullScreen()) {
                        Intent intent = new Intent("action.wbfull.pageturn");
                        intent.putExtra("sType", "updatePage");
                        sendBroadcast(intent);
                    } else {
                        if (app != null) {
                            if (app.getLiveVerServer() != null) {
                                app.getLiveVerServer().ClientInvokeGetShapesRQFun(pageId);
                            }
                        }
                    }
                    break;
                }
                case 2: {//刷新背景页
                    String pageId = msg.getData().getString("sPageID");
                    final String sPageUrl = DocsList.getInstance().getPageUrl(pageId);
                    UpdateWhiteBroad(sPageUrl, pageId);
                    break;
                }
                // Countdown tick that shows the remaining seconds. At 1 or less with the hand
                // raised, it stops the timer, lowers the hand on the server and redraws the tip.
                case 3: {
                    Long finishTime = msg.getData().getLong("finishTime");
                    txtWaitTime.setText("" + finishTime + "S");
                    if ((finishTime) <= 1 && PlayerConfig.handUpStatus == "1") {
                        handUpTimer.cancel();
                        PlayerConfig.handUpStatus = "0";
                        if (app != null) {
                            if (app.getLiveVerServer() != null)
                                app.getLiveVerServer().ClientInvokeHandUpOrDownRequest("0");
                        }

                        updataHandStatus();
                    }
                    break;
                }
                // Shows a toast for a string resource id taken from the message data; case 8
                // prefixes the current line name.
                case 7: {
                    int strId = msg.getData().getInt("StringId");
                    UIUtils.showToast(KooLiveVerMainActivity.this, KooData.getString(KooLiveVerMainActivity.this, strId), Toast.LENGTH_LONG);
                    break;
                }
                case 8: {
                    int strId1 = msg.getData().getInt("StringId");
                    UIUtils.showToast(KooLiveVerMainActivity.this, IpSelector.getInstance().currentName() +
                            KooData.getString(KooLiveVerMainActivity.this, strId1), Toast.LENGTH_LONG);
                    break;
                }
                // AV switch finished: a tip names the new mode, the switch item is marked selected
                // in audio-only mode, loading hides and the switching flag is cleared.
                case 9:
                    if (PlayerConfig.isAudioOnly) {
                        UIUtils.showToast(KooLiveVerMainActivity.this, KooData.getString(KooLiveVerMainActivity.this, R.string.switchaudiook), Toast.LENGTH_LONG);
                    } else {
                        UIUtils.showToast(KooLiveVerMainActivity.this, KooData.getString(KooLiveVerMainActivity.this, R.string.switchvideook), Toast.LENGTH_LONG);
                    }
                    bottomBtnGridviewAdapter.setSelectedAt(switchAVPos, PlayerConfig.isAudioOnly);
                    setLoadingVisable(false);
                    PlayerConfig.isSwitchingAV = false;
                    if (isWBFullScreen()) {
                        Intent intent = new Intent("action.wbfull.pageturn");
                        intent.putExtra("sType", "switchavok");
                        sendBroadcast(intent);
                    }
                    break;
                // Video size update. A zero width or height defaults to 4 or 3, and a stream no
                // larger than 4x3 counts as audio and hides the surface; otherwise the state is
                // AVIDEO. videoScale becomes h/w (1280x720 gives 0.5625) and the surface is
                // resized. Loading then hides, and after a line switch a success tip names the
                // line.
                case 1118210: {//刷新视频
                    int w = msg.getData().getInt("w");
                    if (w == 0) {
                        w = 4;
                    } else {
                        w = msg.getData().getInt("w");
                    }
                    int h = msg.getData().getInt("h");
                    if (h == 0) {
                        h = 3;
                    } else {
                        h = msg.getData().getInt("h");
                    }
                    if (w <= 4 && h <= 3) {
                        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
                        setLogoVisable(sdlVideoPlayerId.getVisibility());

                        UpdateClassState(ToolsUtils.ClassState.AUDIO);
                    } else {
                        sdlVideoPlayerId.setVisibility(View.VISIBLE);
                        setLogoVisable(sdlVideoPlayerId.getVisibility());
                        UpdateClassState(ToolsUtils.ClassState.AVIDEO);
                    }

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sdlSurface.getLayoutParams();
                    double whscale = (nScrollHeight * 1.0) / (nScrollWidth * 1.0);
                    videoScale = h * 1.0 / (w * 1.0);
                    updateVideoLayout();

                    if (isWBFullScreen()) {
                        Intent intent = new Intent("action.wbfull.pageturn");
                        intent.putExtra("sType", "changeVideoWH");
                        intent.putExtra("w", w);
                        intent.putExtra("h", h);
                        sendBroadcast(intent);
                    }

                    setLoadingVisable(false);

                    if (PlayerConfig.switchLineState == 1 &&
                            PlayerConfig.switchState != 3) {
                        UIUtils.showToast(KooLiveVerMainActivity.this, IpSelector.getInstance().currentName() +
                                KooData.getString(KooLiveVerMainActivity.this, R.string.switchlineok), Toast.LENGTH_LONG);
                    }
                    break;
                }
                // Shows the delayed PPT loading indicator requested by startPPTLoadingDelyTime.
                case 1118467:
                    setPPTLoadingVisibility(true);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Video-area state last set by UpdateClassState or RtmptNotifyUserOut; it is sent to the
     * full-screen screen when that screen opens.
     */
    private ToolsUtils.ClassState curClassState;

    /**
     * Hides every video overlay, then shows the one for curClassState. No live class or no teacher
     * shows the user image, and AUDIO shows the audio wave (the user image for class types three
     * and four). AVIDEO shows the surface, or the user image in audio-only mode. Playing music
     * overrides all of these with the music view.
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
            if (PlayerConfig.isAudioOnly) {
                new_videouser.setVisibility(View.VISIBLE);
            } else {
                sdlVideoPlayerId.setVisibility(View.VISIBLE);
            }
        }


        if (PlayerConfig.isMusicPlaying) {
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
     * Fetches the wave drawable once from the view background; true starts it looping, false stops
     * it if it is running.
     */
    private void isShowAudioWare(boolean showState) {
        if (audioanim == null) {
            audioanim = (AnimationDrawable) audio_wave_anim_iv.getBackground();
        }
        if (showState && !audioanim.isRunning()) {
            audioanim.setOneShot(false);
            audioanim.start();
        } else if (audioanim.isRunning()) {
            audioanim.stop();
        }
    }

    //receiver
    public class MyReceiver extends BroadcastReceiver {
        /**
         * A broadcast names a public method taking Object[] and carries its argument under
         * "param"; the method is looked up and invoked on this activity. Unknown names, wrong
         * types and exceptions thrown by the method are logged and dropped.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String method = bundle.getString("method");
            try {
                Method m = KooLiveVerMainActivity.this.getClass().getMethod(method, Object[].class);
                Object parms = bundle.get("param");
                m.invoke(KooLiveVerMainActivity.this, parms);
            } catch (Exception e) {
                String alertString = "MyReceiver[onReceive] : " + method + " : " + e.getMessage();
                Logger.logInfo(alertString);
            }
        }
    }


    /**
     * Builds, once, an endless 3000 ms linear spin about the icon centre (repeat count -1) and
     * runs it while music plays.
     */
    private void updateMusicView() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lir = new LinearInterpolator();
            rotateAnimation.setInterpolator(lir);
            rotateAnimation.setStartOffset(0);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(-1);
        }

        if (PlayerConfig.isMusicPlaying) {
            ImgMusic.clearAnimation();
            this.ImgMusic.startAnimation(rotateAnimation);
        } else {
            ImgMusic.clearAnimation();
        }

    }

    /**
     * PlayGiftAnim does nothing while giftAnimQueue is null. textViewQueue holds barrage views and
     * is cleared when barrage is switched off.
     */
    private Queue<ChatMessage> giftAnimQueue = null;
    private boolean isGiftPlay = false;
    private Queue<TextView> textViewQueue = new LinkedList<>();

    /**
     * Handles only messages whose what equals the value tested here. The method name and the
     * Serializable parameter array come from the data bundle and are invoked by reflection, as in
     * MyReceiver.
     */
    @SuppressWarnings("rawtypes")
    class ServerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 65552) {
                Bundle bundle = msg.getData();
                String method = bundle.getString("method");
                try {
                    Method classMethod = KooLiveVerMainActivity.this.getClass().getMethod(method, Object[].class);
                    Object parms = bundle.getSerializable("param");
                    classMethod.invoke(KooLiveVerMainActivity.this, parms);

                } catch (Exception e) {
                    String alertString = "MyReceiver[onReceive] : " + method + " : " + e.getMessage();
                    Logger.logInfo(alertString);
                }
            }
        }
    }

    /**
     * Loads url into the panel web view and shows the panel and its loading overlay; null or empty
     * URLs do nothing.
     */
    private void popWebView(String url) {

        if (url != null && !"".equals(url)) {
            WebView webV = this.webview;
            if (!(webV instanceof WebView)) {
                webV.loadUrl(url);
            } else {
                VdsAgent.loadUrl((WebView) webV, url);
            }
            this.webview.setVisibility(View.VISIBLE);
            webView_fl.setVisibility(View.VISIBLE);
            this.view_webview_loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The handler is set before the server is stored and login starts, so callbacks reach
     * ServerHandler. exStr mode logs in with exStr fields 1, 2 and 0 and empty user info; p mode
     * uses p fields 2, 3 and 0 plus userInfoStr. webUserId comes from exStr field 3 or p field 4.
     */
    private void startLocalServer() {

        liveServer = new LiveVerRtmptHandlerServer();

        serverHandler = new ServerHandler();
        liveServer.setHandler(serverHandler);

        app.setLiveVerServer(liveServer);

        if (PlayerConfig.verifyType == "VERIFYTYPE_EXTR") {
            PlayerConfig.webUserId = ToolsUtils.getExStrParam(roomParams.exStr, 3);
            app.getLiveVerServer().login(roomParams.classId,
                    ToolsUtils.getExStrParam(roomParams.exStr, 1),
                    ToolsUtils.getExStrParam(roomParams.exStr, 2),
                    "0", ToolsUtils.getExStrParam(roomParams.exStr, 0), "", roomParams.sep, this);
        } else {
            PlayerConfig.webUserId = ToolsUtils.getExStrParam(roomParams.p, 4);

            app.getLiveVerServer().login(roomParams.classId,
                    ToolsUtils.getExStrParam(roomParams.p, 2),
                    ToolsUtils.getExStrParam(roomParams.p, 3),
                    "0", ToolsUtils.getExStrParam(roomParams.p, 0), userInfoStr, roomParams.sep, this);
        }
    }


    /**
     * Listens for the network-type broadcast; from API 33 the receiver is registered as not
     * exported.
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

    // 接收器
    public class GKReceiver extends BroadcastReceiver {
        /**
         * Network type 1 restarts playback when checkNet allows it, with a tip in mode-one-only.
         * Other types change nothing beyond the stored Wi-Fi and network state.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int netWorkType = intent.getExtras().getInt("netWorkType");
            PlayerConfig.isWifi = ToolsUtils.isWifiConnected(KooLiveVerMainActivity.this);
            PlayerConfig.netWorkType = netWorkType;
            if (netWorkType == 1) {
                if (checkNet()) {
                    if (ToolsUtils.isAwModeOneOnly()) {
                        UIUtils.showToastRes(KooLiveVerMainActivity.this, R.string.tipfreeplay, Toast.LENGTH_SHORT);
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
     * Outside the base brand, only records that Wi-Fi is off.
     */
    @Override
    public void onNetworkChangeToMobile() {
        if (!ToolsUtils.isBaseBrand()) {
            PlayerConfig.isWifi = false;
            if (PlayerConfig.isOnlyWifiPlay) {

            }
        }
    }

    @Override
    public void onNetworkUnavailable() {

    }

    /**
     * Time of the last Wi-Fi change that restarted playback, used to drop a repeat within one
     * second.
     */
    private Date downTime = null;

    /**
     * Acts only when the stored network type is 1. The first call records the time and restarts; a
     * repeat within 1000 ms clears the time and is skipped. Calls at 0, 500 and 2000 ms therefore
     * give restart, skip, restart.
     */
    @Override
    public void onNetworkChangeToWifi() {
        PlayerConfig.isWifi = true;
        if (PlayerConfig.netWorkType == 1) {
            if (downTime != null) {
                long shortGetTime = new Date(System.currentTimeMillis()).getTime() - downTime.getTime();
                if (shortGetTime < 1000) {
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
     * Restarts only while playing and in the foreground (Flags.enabled false). Mode-one-only
     * leaves audio-only and unselects menu item 1. Media then stops, loading shows, and playback
     * starts again 500 ms later on the calling thread's looper.
     */
    private void reStartLive() {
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
     * Returns false only when ToolsUtils does not allow playing, after asking the service to stop.
     * Mode-one-only and mobile data just show tips and return true.
     */
    private boolean checkNet() {
        boolean isSwitchWIFI = true;
        if (ToolsUtils.isAwModeOneOnly()) {
            isSwitchWIFI = true;
            UIUtils.showToastRes(this, R.string.tipfreeplay, Toast.LENGTH_SHORT);
        } else if (!ToolsUtils.isAllowedToPlay()) {
            isSwitchWIFI = false;
            exitPlay();
        } else if (!PlayerConfig.isWifi) {
            isSwitchWIFI = true;
            UIUtils.showToastRes(this, R.string.useupflow, Toast.LENGTH_SHORT);
        }
        return isSwitchWIFI;
    }

    /**
     * Leaves the class 100 ms later through GotoLoginActivity.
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

    private void exitPlay() {
        if (KooData.getInstance().getService() != null) {
            KooData.getInstance().getService().exitPlayByOnlyWifiPlay();
        }
    }

    /**
     * With rotation enabled, turning to landscape opens the whiteboard full-screen screen with
     * isRotate true. If autoFullScreen is false, that turn only sets it back to true. Portrait
     * needs no action here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (PlayerConfig.isRotate) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            }

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!PlayerConfig.autoFullScreen) {
                    PlayerConfig.autoFullScreen = true;
                } else {
                    ToolsUtils.setBusyForHalfSecond();
                    fullType = FullType.whitefull;
                    app.getAvJni().switching = true;
                    PlayerConfig.fullScreenFlag = false;
                    app.setSdlVideoPlayerId(sdlVideoPlayerId);
                    Intent i = new Intent(this, KooLiveVerVideoFullSActivity.class);
                    i.putExtra("UserName", teacherName);
                    i.putExtra("classTitle", topMiddletxt.getText());
                    i.putExtra("state", curClassState);
                    i.putExtra("isRotate", true);
                    i.putExtra("whiteBoardScale", whiteBoardScale);
                    if (PlayerConfig.classMediaType == 1) {
                        i.putExtra("visable", view_wbvideo_loading.getVisibility() == View.VISIBLE);
                    } else {
                        i.putExtra("visable", view_video_loading.getVisibility() == View.VISIBLE);
                    }
                    UIUtils.toggleOrientationListener(mOrientationListener, false);
                    this.startActivityForResult(i, REQUEST_WBFSCREEN);
                }
            }
        }
    }
}
