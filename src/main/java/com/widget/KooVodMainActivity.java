/*
 * Hosts playback of a recorded class: a video surface, a whiteboard with page images, shapes and a
 * laser pen, a seek bar, speed buttons and a hand-off to a full-screen activity. onCreate copies
 * the launch RoomParams into the static PlayerConfig and BasePlayBackClassParams settings. InitUI
 * then builds the views, resets state and starts a PlayBackRtmptHandlerServer login. Server events
 * reach the public Rtmpt* methods by reflection, either through ServerHandler messages or
 * MyReceiver broadcasts, so those method names and their single Object[] parameter form a
 * contract. VodHandler handles page images, video size, toasts and cache progress on the main
 * thread. While a full-screen screen is open (fullType), each update is also sent on as an
 * "action.wbfull.pageturn" or "action.videofullscreen" broadcast, and every exit path goes through
 * GotoLoginActivity and then toFinishFree.
 */
package com.widget;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.R;
import com.lanmelia.draggroup.TouchActionListener;
import com.lanmelia.draggroup.TouchView;
import com.lanmelia.receiver.ConnectivityReceiver;
import com.lanmelia.style.StatusBarStyle;
import com.melmenix.WhiteBoard.PageScale;
import com.melmenix.WhiteBoard.WBImageView;
import com.core.logging.RemoteLogger;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.media.AdapterJni;
import com.renlania.BaseClass.BasePlayBackClassParams;
import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.ExtraParams;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.rtmptclient.PlayBackRtmptHandlerServer;
import com.renlania.whiteboard.DocsList;
import com.utils.ImageLoaderHelper;
import com.utils.Logger;
import com.utils.PlaybackProgressStore;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.utils.WatermarkAnimator;
import com.widget.Interface.MainActivityInvoke;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.libsdl.app.SDLAdapterJni;
import org.libsdl.app.SDLSurface;
import org.libsdl.app.SurfaceMediaPlayFactory;

/**
 * Most playback state lives in static fields of PlayerConfig and BasePlayBackClassParams rather
 * than in this instance, so any screen reading those classes sees the values this activity sets,
 * and onCreate resets several of them before applying the launch parameters.
 */
public class KooVodMainActivity extends AppCompatActivity
        implements View.OnClickListener, TouchActionListener, ConnectivityReceiver.NetworkStateListener,
        MainActivityInvoke {

    private Toolbar toolbar;
    /**
     * Selects where live updates go: the two full modes make callbacks also broadcast to the
     * full-screen activity. The field is public, so it can be assigned from outside; inside this
     * class only whitefull (in gotoFullScreen) and nofull (in onActivityResult) are assigned.
     */
    public enum FullType {
        nofull,
        videofull,
        whitefull
    }

    /**
     * Has the same value as the case 0 branch of VodHandler, which handles a loaded whiteboard
     * page image.
     */
    private static final int MSG_WB_UPDATE = 0;
    /**
     * Request codes are checked in onActivityResult; gotoFullScreen always launches with
     * REQUEST_WBFSCREEN, and each branch runs only on RESULT_OK.
     */
    public static final int REQUEST_WBFSCREEN = 2;
    public static final int REQUEST_VIDEOFSCREEN = 3;
    private ImageView topLeftImg;
    private TextView topMiddletxt;
    private ImageView ImgVideo, Img_LightPen;
    private WBImageView Img_WhiteBoard;
    private FrameLayout videolayout, whiteboardlayout;
    private LinearLayout sdlVideoPlayerId, barrage_layout;
    private Button playBtn;
    private TextView labStartTime, labEndTime;
    private SeekBar SeekBarId;
    private ImageView switchAVButton,VideoFullImg;
    private ImageView WBFullImg;
    private View webView_fl;
    private ImageView switchLineIV;
    private MyReceiver receiver = null;
    private GKReceiver mGKReceiver;

    private String teacherName = "";
    private String teaHeadImg = "";
    /**
     * Total length from RtmptNotifyInitRecodData param[2]. A progress within 5 of this value is
     * treated as the end of the recording by the play button, the seek listener and the AV switch.
     */
    private int seekMax;
    private IntentFilter filter = null;
    private Point prePt = new Point();
    /**
     * Remembers across onStop/onResume whether playback should restart. onStop stores the current
     * play state and onResume sets it to true once it has run.
     */
    private boolean tempVodPlayStatus = false;
    public FullType fullType = FullType.nofull;
    /**
     * Cleared only by RtmptNotifyPlayBaclDataReady. This is separate from
     * BasePlayBackClassParams.loading, which is what the isLoading() method returns.
     */
    private boolean isLoading = true, isFirstRefashVideo = true;
    private WatermarkAnimator animatorUtils = new WatermarkAnimator();
    /**
     * Height divided by width of the current whiteboard page. For example, an 800x600 page gives
     * 0.75. updateWhiteBoard locks landscape when the value is above 1, and the orientation
     * listener acts only when it is below 1.
     */
    private double whiteBoardScale = 0.75;
    /**
     * One-shot guard: once set by GotoLoginActivity, later exit requests, connection errors and
     * pending resume seeks do nothing.
     */
    private boolean isGoBack = false;
    /**
     * Start offset of the teacher's recording, read in playMediaForMP4 and added to each
     * buffered-progress value in VodHandler.
     */
    private int playTimeForVideoStartTime = 0;
    private ConnectivityReceiver mConnReceiver = null;
    private String localUserID;
    /**
     * Previous seek value, compared with the new one to choose the rewind or forward icon in the
     * drag preview.
     */
    private int oldProgress = 0;
    private boolean isSupportEvaluate;
    /**
     * Cleared by the full-screen activity's result. When it is false, the next landscape
     * configuration change is consumed without opening full screen again.
     */
    private boolean isRotate = true;
    private ToolsUtils.ClassState curClassState = ToolsUtils.ClassState.NOTEACHER;
    private int curOrientation = 0;
    private Handler handler = null;
    private ExecutorService threadpool_WB;
    private String localWebId;
    private RelativeLayout forFullScreenBtn, new_top_tool, top_layout,
            koologo_id, progressdetail, topbar_right, shuiyinbk_layout;
    private RelativeLayout enterloadingid;
    private ImageView loading_logo, loadingbk,loading_duona_logo;
    private TextView loadinginfoid, versionid;
    private TextView speedlabel, speed08, speed1, speed125, speed15, speed2;
    private LinearLayout speedlayout;
    private TextView kuaijing_starttime, kuaijing_endtime;
    private ProgressBar progressdetailpb;
    private ImageView kuaijingicon, hindforDivision,logovideoid;

    private LinearLayout exitload_ll;
    private View shuiyinLayout, view_video_loading, view_webview_loading;
    private WebView webview;
    private Button closewebviewid;
    private KooData app;
    private String title = "";
    private AlertDialog exitAlertDialog;
    private RelativeLayout id_forbid_bg;
    private String startTime;
    private String curSeekTime;
    private String endTime;
    /**
     * Container size measured once in onWindowFocusChanged. A width of 0 means it has not been
     * measured yet, and VodHandler uses both values to fit the video surface.
     */
    private int nScrollWidth;
    private int nScrollHeight;
    private RelativeLayout vscroll_main;
    private TouchView touchView;
    /**
     * Set after the evaluation broadcast is sent, so onStop does not pause playback and the next
     * onResume returns early once.
     */
    private Boolean isClickPingjia = false;
    private ServerHandler serverHandler;
    private String userInfoStr;
    private String originalClassId;
    private PlayBackRtmptHandlerServer vodServer;
    /**
     * When bound, logs in with the same arguments as startLocalServer. Credential fields are taken
     * from exStr or from p depending on the verify type chosen in onCreate.
     */
    private ServiceConnection rtmptServerConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // In the extra-string mode, fields 1 and 2 of exStr and field 0 go to login with empty
            // user info. Otherwise fields 2, 3 and 0 of p are used together with the composed
            // userInfoStr.
            if (PlayerConfig.verifyType == "VERIFYTYPE_EXTR") {

                app.getVodService().login(roomParams.classId,
                        ToolsUtils.getExStrParam(roomParams.exStr, 1),
                        ToolsUtils.getExStrParam(roomParams.exStr, 2), "0",
                        ToolsUtils.getExStrParam(roomParams.exStr, 0), "",
                        roomParams.sep, KooVodMainActivity.this);

            }
            else {

                app.getVodService().login(roomParams.classId,
                        ToolsUtils.getExStrParam(roomParams.p, 2),
                        ToolsUtils.getExStrParam(roomParams.p, 3), "0",
                        ToolsUtils.getExStrParam(roomParams.p, 0), userInfoStr,
                        roomParams.sep, KooVodMainActivity.this);

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the service makes every later getVodService() null check skip its server
            // calls.
            app.setVodService(null);
            Logger.logInfo("onServiceDisconnected...");
        }
    };

    private RoomParams roomParams;
    private Timer delayLoadingTimer = null;

    private SDLSurface sdlSurface;
    private Date downTime = null;

    /**
     * Resets static playback settings to defaults first, so values left from an earlier session
     * never carry over. It then applies RoomParams and builds the UI. Missing extras, missing
     * RoomParams or an undecodable classId each show a toast, leave through GotoLoginActivity and
     * return before InitUI runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("onCreate", "kooVodMainActivity ---onCreate---");
        super.onCreate(savedInstanceState);
        ImageLoaderHelper.getInstance().init(this);
        app = KooData.getInstance();

        isLoading = true;
        isGoBack = false;
        // Android requires window features to be requested before setContentView, otherwise
        // requestWindowFeature throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_vodmain_);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();

        // The handler is created on the main thread and shared through KooData, so other
        // components can post UI work to this activity.
        handler = new VodHandler();
        app.setHanderMain(handler);
        PlayerConfig.makeUrl = null;
        PlayerConfig.rotateEnabled = true;
        BasePlayBackClassParams.audioOnly = false;
        PlayerConfig.clientType = 0;
        PlayerConfig.netWorkType = 0;

        // Player type 1 sends video status to playMediaForMP4 and the SurfaceMediaPlayFactory
        // pause calls. Type 2 would use the SDL stop calls instead.
        PlayerConfig.playerType = 1;
        SurfaceMediaPlayFactory.clean();


        if (bundle != null) {
            roomParams = (RoomParams) bundle.getSerializable("RoomParams");
            if (roomParams != null) {
                isSupportEvaluate = roomParams.isSupportEvaluate;
                BasePlayBackClassParams.playMode = roomParams.playMode;
                PlayerConfig.isDebug = roomParams.isDebug;
                PlayerConfig.isLocal = roomParams.isLocal;
                PlayerConfig.url = roomParams.url;
                PlayerConfig.customer = roomParams.customer;
                PlayerConfig.localCachePath = roomParams.loaclPlayPath;
                PlayerConfig.isOnlyWifiPlay = roomParams.isOnlyWifiPlay;
                PlayerConfig.makeUrl = roomParams.makeUrl;
                PlayerConfig.rotateEnabled = roomParams.isRotate;
                PlayerConfig.clientType = roomParams.clientType;
                PlayerConfig.netWorkType = roomParams.netWorkType;


                // The raw class id is kept before decoding, because userInfoStr and
                // SurfaceMediaPlayFactory.initData both need it, while the server login uses the
                // decoded one.
                originalClassId = roomParams.classId;
                roomParams.classId = ToolsUtils.decodeDefaultNumericField(roomParams.classId);
                if (roomParams.classId == null) {
                    UIUtils.showToast(KooVodMainActivity.this, String.valueOf(KooData.getString(KooVodMainActivity.this, KooData.ResStrID.classerror)), Toast.LENGTH_LONG);
                    GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
                    return;
                }
                // Chooses the login credential source. If p is present and playMode is 1, it uses
                // p and also stores field 4 as localWebId. playMode 2 always uses p, with a
                // default when p is empty. Any other case uses exStr with no user info.
                if (roomParams.p != null && !roomParams.p.isEmpty() && roomParams.playMode == 1) {
                    localWebId = ToolsUtils.getExStrParam(roomParams.p, 4);
                    PlayerConfig.verifyType = "VERIFYTYPE_P";
                    // userInfoStr joins p field 0, the customer, p fields 1 and 2, and the
                    // undecoded class id with "|" between them.
                    userInfoStr = ToolsUtils.getExStrParam(roomParams.p, 0) + "|" + PlayerConfig.customer + "|" + ToolsUtils.getExStrParam(roomParams.p, 1)
                            + "|" + ToolsUtils.getExStrParam(roomParams.p, 2) + "|" + originalClassId;

                } else if (roomParams.playMode == 2) {
                    PlayerConfig.verifyType = "VERIFYTYPE_P";
                    if (roomParams.p != null && !roomParams.p.isEmpty()) {
                        userInfoStr = ToolsUtils.getExStrParam(roomParams.p, 0) + "|" + PlayerConfig.customer + "|" + ToolsUtils.getExStrParam(roomParams.p, 1)
                                + "|" + ToolsUtils.getExStrParam(roomParams.p, 2) + "|" + originalClassId;
                    } else {
                        // A fixed default p string, so userInfoStr and the login still get fields
                        // to read when playMode 2 starts without p.
                        roomParams.p = "0|0|0|stu|0";
                        userInfoStr = ToolsUtils.getExStrParam(roomParams.p, 0) + "|" + PlayerConfig.customer + "|" + ToolsUtils.getExStrParam(roomParams.p, 1)
                                + "|" + ToolsUtils.getExStrParam(roomParams.p, 2) + "|" + originalClassId;
                    }
                } else {
                    PlayerConfig.verifyType = "VERIFYTYPE_EXTR";
                    userInfoStr = "";
                }

                ToolsUtils.logDebug("exparam=" + roomParams.exparam);
                ToolsUtils.logDebug("p=" + roomParams.p);
                ToolsUtils.logDebug("classid=" + roomParams.classId);
                ToolsUtils.logDebug("customer=" + roomParams.customer);
                ToolsUtils.logDebug("type:vod " + originalClassId + " 2018071101");
                Log.d("KooVodMainActivity","classid="+roomParams.classId);

                // The key/value form of exparam goes into the ExtraParams singleton, and the raw
                // string is kept static. GotoLoginActivity clears the raw one on exit.
                ExtraParams.getInstance().paramMap = ToolsUtils.parseKeyValueMap(roomParams.exparam);
                ExtraParams.exParam = roomParams.exparam;

                if (roomParams.isLocal) {
                    UIUtils.showToast(this, KooData.getString(this, R.string.islocal), Toast.LENGTH_LONG);
                }

                // Both flags are cleared before InitUI, because InitUI starts the login whose
                // callbacks read them.
                BasePlayBackClassParams.wbSyncPending = false;
                BasePlayBackClassParams.loading = false;

                // InitUI registers the SDL surface with SDLAdapterJni before the native main is
                // initialised on the next line.
                InitUI();
                SDLAdapterJni.initSDMMain();
                SurfaceMediaPlayFactory.getInstance().isInitialized(this);
            } else {
                Log.d("onCreate", "kooVodMainActivity ---onCreate roomparams is null--");
                UIUtils.showToast(this, String.valueOf(KooData.getString(this, KooData.ResStrID.roomparamserr)), Toast.LENGTH_LONG);
                GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
                return;
            }
        } else {
            Log.d("onCreate", "kooVodMainActivity ---onCreate error--");
            UIUtils.showToast(this, String.valueOf(KooData.getString(this, KooData.ResStrID.classerror)), Toast.LENGTH_LONG);
            GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
            return;
        }
    }

    /**
     * Installs the toolbar as the action bar with an empty title and colours the status bar. On
     * API 19 and later it also makes the status and navigation bars translucent.
     */
    private void setTopStyle(){
        toolbar= (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        StatusBarStyle.setColor(this,getResources().getColor(R.color.status_bar_color));
        setTitle("");
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Final release step called by GotoLoginActivity just before finish(). It marks exiting first,
     * drops image references, unregisters receivers, destroys the web view and native video, and
     * removes the handler's known message types. It may also report watched progress through an
     * ordered broadcast.
     */
    public void toFinishFree() {
        // Set first so that any callbacks still running during teardown can see the session is
        // exiting.
        BasePlayBackClassParams.exiting = true;
        if (loading_logo != null) {
            loading_logo.setImageDrawable(null);
            loading_logo.setBackgroundDrawable(null);
            loading_logo = null;
        }
        if (loadingbk != null) {
            loadingbk.setImageDrawable(null);
            loadingbk.setBackgroundDrawable(null);
            loadingbk = null;
        }
        if (logovideoid != null) {
            logovideoid.setImageDrawable(null);
            logovideoid.setBackgroundDrawable(null);
            logovideoid = null;
        }
        if (hindforDivision != null) {
            hindforDivision.setImageDrawable(null);
            hindforDivision.setBackgroundDrawable(null);
            hindforDivision = null;
        }
        if (ImgVideo != null) {
            ImgVideo.clearAnimation();
        }

        // The field is nulled even when it was already null, so onDestroy's null check never
        // unregisters it a second time. Android throws IllegalArgumentException for a receiver
        // that is not registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;
        if (animatorUtils != null) {
            animatorUtils.release();
        }
        SDLAdapterJni.destorySDLMain();

        try {
            if (mConnReceiver != null) {
                mConnReceiver.unregister(this);
                mConnReceiver = null;
            }
        } catch (Exception e) {

        }
        // The web view is detached from its root container before destroy().
        if (webview != null) {
            ((FrameLayout) webview.getRootView()).removeAllViews();
            webview.destroy();
        }

        // Every message type this class posts or handles is removed, and the reference is then
        // nulled so the handler checks in timer and thread code stop sending.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(1118210);
            handler.removeMessages(8);
            handler.removeMessages(7);
            handler.removeMessages(android.R.bool.config_perDisplayFocusEnabled);
            handler.removeMessages(1118467);
            handler = null;
        }
        UIUtils.clearToast();
        UIUtils.toggleOrientationListener(mOrientationListener, false);
        if (app != null) {
            app.free();
        }
        app = null;
        SurfaceMediaPlayFactory.getInstance().clean();
        ImageLoaderHelper.getInstance().release();

        if (ToolsUtils.isProgressCallbackEnabled()) {
            if (SeekBarId != null && 0 != SeekBarId.getMax()) {
                // Percentage of the seek bar reached, in integers. For example, progress 300 of
                // max 1200 gives 300*100/1200 = 25. The max-not-zero check above prevents a
                // division by zero before data has loaded.
                int playPoint = (int) (1.0 * (SeekBarId.getProgress()) * 100 / (SeekBarId.getMax() * 1.0));
                Intent callBackIntent = new Intent();
                callBackIntent.setAction(PlayerConfig.progressCallbackAction);
                Bundle data = new Bundle();
                data.putSerializable("proObj", (Serializable) roomParams.proObj);
                data.putInt("percent", playPoint);
                data.putString("liveid", roomParams.classId);
                data.putString("userid", localWebId);
                data.putString("sep", roomParams.sep);
                data.putLong("time", (SeekBarId.getProgress()));
                callBackIntent.putExtras(data);
                sendOrderedBroadcast(callBackIntent, null);
            }
        }
        if (mGKReceiver != null) {
            unregisterReceiver(mGKReceiver);
            mGKReceiver = null;
        }
        // Only asks the runtime to collect the released views and bitmaps; collection is not
        // guaranteed.
        System.gc();

    }

    /**
     * Single click dispatcher for every view registered in InitUI, chosen by view id. Exit buttons
     * close the dialog and leave after a 100 ms delay through GotoLoginActivity.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.topbar_left) {
            if (exitAlertDialog != null) {
                exitAlertDialog.cancel();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                }
            }, 100);
        } else if (id == R.id.topbar_right) {
            // Base-brand builds open makeUrl in the in-page web view. Other builds send the
            // evaluation object as an ordered broadcast, or show a disabled tip when evaluation is
            // not supported.
            if (ToolsUtils.isBaseBrand()) {
                popWebView(PlayerConfig.makeUrl);
            } else if (!isSupportEvaluate) {
                UIUtils.showToastRes(this, R.string.disabletip, Toast.LENGTH_LONG);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.ixleria.android.receiver.livevaluate");
                Bundle data = new Bundle();
                data.putSerializable("obj", (Serializable) roomParams.evaluteObj);
                intent.putExtras(data);
                sendOrderedBroadcast(intent, null);
                isClickPingjia = true;
            }
        } else if (id == R.id.cancelexitclass_btn) {
            if (exitAlertDialog != null) {
                exitAlertDialog.cancel();
            }
        } else if (id == R.id.exitclass_btn) {
            if (exitAlertDialog != null) {
                exitAlertDialog.cancel();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                }
            }, 100);

        } else if (id == R.id.play_btn) {
            // Toggles play and pause. Resuming from within 5 of the end restarts from 0 instead.
            // For example, with seekMax 600 and progress 597 the difference is 3, so SeekPlay(0)
            // runs.
            if (app.getVodService() != null) {
                if (PlayerConfig.isPlaying == false) {
                    //特殊情况处理...
                    if (seekMax - SeekBarId.getProgress() >= 5) {

                        PlayerConfig.isPlaying = (!PlayerConfig.isPlaying);
                        playBtn.setSelected(true);
                        app.getVodService().SeekPlay(SeekBarId.getProgress());
                        if (ToolsUtils.isLiteClient()) {
                            setLoadingVisable(true);
                        }
                    } else {

                        PlayerConfig.isPlaying = (!PlayerConfig.isPlaying);
                        playBtn.setSelected(true);
                        app.getVodService().SeekPlay(0);
                        if (ToolsUtils.isLiteClient()) {
                            setLoadingVisable(true);
                        }
                    }
                } else {
                    PlayerConfig.isPlaying = !PlayerConfig.isPlaying;
                    playBtn.setSelected(false);
                    app.getVodService().pauseBackPlay();
                }
            }
        } else if (id == R.id.right_btn) {
            // Throttled to one jump every 2000 ms. It skips 60 forward, capped at the maximum:
            // progress 550 with max 600 jumps to 600. The forbid overlay then blocks the controls
            // until loading ends.
            if (UIUtils.isIntervalElapsed("rightbtn", 2000, true)) {
                if (app.getVodService() != null) {

                    int NewMin = 0;
                    if (SeekBarId.getProgress() + 60 < SeekBarId.getMax())
                        NewMin = SeekBarId.getProgress() + 60;
                    else {
                        NewMin = SeekBarId.getMax();
                    }


                    SeekBarId.setProgress(NewMin);
                    app.getVodService().SeekPlay(NewMin);
                    PlayerConfig.isPlaying = true;
                    playBtn.setSelected(true);
                    id_forbid_bg.setVisibility(View.VISIBLE);


                }

            }
        } else if (id == R.id.topTools_changeVideo) {
            gotoFullScreen(false);
        } else if (id == R.id.forFullScreenBtn) {
            gotoFullScreen(false);

        } else if (id == R.id.wb_FullScreenNormalBtn) {
            gotoFullScreen(false);
        } else if (id == R.id.video_layout) {
            // UIUtils.removeThrottle decides between opening full screen and toggling the top tool
            // bar.
            if (UIUtils.removeThrottle("Vodvideofull", 200, true)) {
                Log.d("onclick", "Img_whiteboard");
                gotoFullScreen(false);
            } else {
                if (new_top_tool.getVisibility() == View.VISIBLE) {
                    new_top_tool.setVisibility(View.INVISIBLE);
                } else {
                    new_top_tool.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.Img_whiteboard) {
            if (UIUtils.removeThrottle("vodwbfull", 200, true)){
                Log.d("onclick", "Img_whiteboard");
                gotoFullScreen(false);
            }
        } else if (id == R.id.switchLinevod_btn) {
            UIUtils.showLoginLineDialog(this);
        } else if (id == R.id.switchAVVod_btn) {
            // Ignored while loading. Otherwise it toggles audio-only mode and seeks again at the
            // current position so the new mode takes effect. Within 5 of the end the
            // pending-switch flag is cleared first.
            if (BasePlayBackClassParams.loading) {
                return;
            }
            setLoadingVisable(true);
            UIUtils.toggleStreamMode(this);
            if (seekMax - SeekBarId.getProgress() <= 5) {
                BasePlayBackClassParams.switchPending = false;
            }
            if (app.getVodService() != null) {
                app.getVodService().SeekPlay(SeekBarId.getProgress());
                playBtn.setSelected(true);
                PlayerConfig.isPlaying = true;
                if (BasePlayBackClassParams.audioOnly) {
                    UIUtils.loadDrawableIntoView(R.drawable.audioicon, switchAVButton);
                    UIUtils.showToast(this, KooData.getString(this, R.string.switchaudiook), Toast.LENGTH_LONG);
                } else {
                    UIUtils.loadDrawableIntoView(R.drawable.videoicon, switchAVButton);
                    UIUtils.showToast(this, KooData.getString(this, R.string.switchvideook), Toast.LENGTH_LONG);
                }
            }
        } else if (id == R.id.closewebviewid) {
            if (webView_fl.getVisibility() == View.VISIBLE) {
                webView_fl.setVisibility(View.INVISIBLE);
                // Loading an empty document stops the page that was shown before the overlay was
                // hidden.
                webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            }
        } else if (id == R.id.speed_label) {
            if (speedlayout.getVisibility() == View.VISIBLE) {
                speedlayout.setVisibility(View.INVISIBLE);
            } else {
                speedlayout.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.speed_0_8) {

            // Each speed button follows the same steps: set the global speed, reset all five
            // labels to white, highlight the chosen one, update the label and hide the panel, then
            // seek at the current position so playback restarts at the new speed.
            PlayerConfig.playSpeed = 0.8f;
            initSpeedTextView();
            selectSpeedTextView(speed08);
            setSelectSpeedBtn(PlayerConfig.playSpeed);
            reStartPlay();
            Logger.reportLog("0.8","SpeedBtn[OnClick]");

        } else if (id == R.id.speed_1_0) {


            PlayerConfig.playSpeed = 1.0f;
            initSpeedTextView();
            selectSpeedTextView(speed1);
            setSelectSpeedBtn(PlayerConfig.playSpeed);
            Logger.reportLog("1.0","SpeedBtn[OnClick]");
            reStartPlay();
        } else if (id == R.id.speed_1_25) {
            PlayerConfig.playSpeed = 1.25f;
            initSpeedTextView();
            selectSpeedTextView(speed125);
            setSelectSpeedBtn(PlayerConfig.playSpeed);
            reStartPlay();


            Logger.reportLog("1.25","SpeedBtn[OnClick]");


        } else if (id == R.id.speed_1_5) {


            PlayerConfig.playSpeed = 1.5f;
            initSpeedTextView();
            selectSpeedTextView(speed15);
            setSelectSpeedBtn(PlayerConfig.playSpeed);
            reStartPlay();


            Logger.reportLog("1.5","SpeedBtn[OnClick]");

        } else if (id == R.id.speed_2_0) {

            PlayerConfig.playSpeed = 2;
            initSpeedTextView();
            selectSpeedTextView(speed2);
            setSelectSpeedBtn(PlayerConfig.playSpeed);
            reStartPlay();


            Logger.reportLog("2.0","SpeedBtn[OnClick]");

        }

    }

    private void selectSpeedTextView(TextView speedTv) {
        speedTv.setTextColor(Color.parseColor("#28bbff"));
    }

    private void initSpeedTextView() {
        speed08.setTextColor(Color.parseColor("#FFFFFF"));
        speed1.setTextColor(Color.parseColor("#FFFFFF"));
        speed125.setTextColor(Color.parseColor("#FFFFFF"));
        speed15.setTextColor(Color.parseColor("#FFFFFF"));
        speed2.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Exact float comparison works here because playSpeed only receives these same literals from
     * the speed buttons. A value that matches none of them highlights nothing but still updates
     * the label.
     */
    private void setSelectSpeedTextView(float speed) {
        if (speed == 0.8f) {
            selectSpeedTextView(speed08);
        } else if (speed == 1) {
            selectSpeedTextView(speed1);
        } else if (speed == 1.25f) {
            selectSpeedTextView(speed125);
        } else if (speed == 1.5f) {
            selectSpeedTextView(speed15);
        } else if (speed == 2) {
            selectSpeedTextView(speed2);
        }
        setSelectSpeedBtn(speed);
    }

    /**
     * The label is the float followed by "X", so 1.25f shows "1.25X" and 2f shows "2.0X". It
     * clears isDefaultSpeed, and callers that want the default label set it back afterwards.
     */
    private void setSelectSpeedBtn(float speed) {
        speedlayout.setVisibility(View.INVISIBLE);

        speedlabel.setText(speed + "X");
        PlayerConfig.isDefaultSpeed = false;
    }


    /**
     * Seeks again at the current progress. The forbid overlay stays visible until
     * setLoadingVisable(false) hides it. Nothing happens without a server.
     */
    private void reStartPlay() {
        if (app.getVodService() != null) {
            int selectedSecond = SeekBarId.getProgress();
            SeekBarId.setProgress(selectedSecond);
            app.getVodService().SeekPlay(selectedSecond);
            id_forbid_bg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as reStartPlay(), but also moves the seek bar to the given second first.
     */
    private void reStartPlay(int selectedSecond) {
        if (app.getVodService() != null) {
            SeekBarId.setProgress(selectedSecond);
            app.getVodService().SeekPlay(selectedSecond);
            id_forbid_bg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens KooVodVideoFullSActivity unless PlayerConfig.fullScreenLocked is set. fullType is set
     * before the launch so callbacks start broadcasting to the new screen. Seek, time, cache,
     * class state and page scale are passed as extras. The orientation listener is turned off so
     * the sensor cannot trigger a second launch.
     */
    private void gotoFullScreen(boolean direction) {
        if (!PlayerConfig.fullScreenLocked) {

            ToolsUtils.prepareFullScreen();
            fullType = FullType.whitefull;
            if (app != null && app.getAvJni() != null) {
                app.getAvJni().switching = true;
            }
            PlayerConfig.fullScreenFlag = false;
            Intent mIntent = new Intent(this, KooVodVideoFullSActivity.class);
            mIntent.putExtra("startTime", curSeekTime);
            mIntent.putExtra("seekMax", seekMax);
            mIntent.putExtra("curSeek", SeekBarId.getProgress());
            mIntent.putExtra("endTime", endTime);
            mIntent.putExtra("cacheprogress", SeekBarId.getSecondaryProgress());
            mIntent.putExtra("curClassState", curClassState);
            mIntent.putExtra("whiteBoardScale", whiteBoardScale);
            mIntent.putExtra("isRotate", direction);
            mIntent.putExtra("title",title);
            UIUtils.toggleOrientationListener(mOrientationListener, false);

            startActivityForResult(mIntent, REQUEST_WBFSCREEN);
            if (app != null) {
                // The video container is stored in KooData so onActivityResult can take the
                // surface back out of wherever the full-screen screen put it.
                app.setSdlVideoPlayerId(sdlVideoPlayerId);
            }
        }
    }

    private void updateSwitchAVButton() {
        if (BasePlayBackClassParams.audioOnly) {
            UIUtils.loadDrawableIntoView(R.drawable.audioicon, switchAVButton);
        } else {
            UIUtils.loadDrawableIntoView(R.drawable.videoicon, switchAVButton);
        }
    }

    /**
     * Builds and wires the whole screen, then starts the session. It creates the SDL surface and
     * gives it to SDLAdapterJni and SurfaceMediaPlayFactory, and registers the callback broadcast
     * receiver. It locks orientation from the current display shape, and then runs initData,
     * initView, startLocalServer and the loading screen in that order.
     */
    public void InitUI() {
        vscroll_main = (RelativeLayout) findViewById(R.id.vscroll_main);
        topLeftImg = (ImageView) findViewById(R.id.topbar_left);
        topMiddletxt = (TextView) findViewById(R.id.topbar_middle);
        Img_WhiteBoard = (WBImageView) findViewById(R.id.Img_whiteboard);
        Img_LightPen = (ImageView) findViewById(R.id.Img_LightPen);

        Img_WhiteBoard.pageIndicator = (TextView) findViewById(R.id.wb_shuye);
        findViewById(R.id.topTools_Whiteboard1).setVisibility(View.VISIBLE);
        findViewById(R.id.layWBVodCtrl).setVisibility(View.INVISIBLE);
        findViewById(R.id.wb_FullScreenBtn).setVisibility(View.INVISIBLE);
        WBFullImg = (ImageView) findViewById(R.id.wb_FullScreenNormalBtn);
        WBFullImg.setVisibility(View.INVISIBLE);
        VideoFullImg = (ImageView) findViewById(R.id.topTools_changeVideo);
        videolayout = (FrameLayout) findViewById(R.id.video_layout);
        whiteboardlayout = (FrameLayout) findViewById(R.id.whiteboard_layout);
        whiteboardlayout.setOnClickListener(this);

        ImgVideo = (ImageView) findViewById(R.id.ImgView_Video);
        barrage_layout = (LinearLayout) findViewById(R.id.Barrage_layout);

        // The video surface is created here rather than inflated, and the same instance is moved
        // between this layout and the full-screen screen.
        sdlSurface = new SDLSurface(getApplicationContext());
        sdlSurface.setId(19088161);


        sdlVideoPlayerId = (LinearLayout) findViewById(R.id.SDLVideoPlayerId);
        sdlVideoPlayerId.addView(sdlSurface);
        SDLAdapterJni.mSurface = sdlSurface;

        SurfaceMediaPlayFactory.getInstance().setSurfaceView(sdlSurface);
        SurfaceMediaPlayFactory.getInstance().setHandler(handler);


        View mLayVodCtrl = (View) findViewById(R.id.layVodCtrl);
        playBtn = (Button) mLayVodCtrl.findViewById(R.id.play_btn);
        playBtn.setSelected(false);
        labStartTime = (TextView) mLayVodCtrl.findViewById(R.id.labStartTime);
        labStartTime.setText("00:00:00");
        labEndTime = (TextView) mLayVodCtrl.findViewById(R.id.labEndTime);
        SeekBarId = (SeekBar) mLayVodCtrl.findViewById(R.id.barSeekCtrl);
        SeekBarId.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
        id_forbid_bg = (RelativeLayout) mLayVodCtrl.findViewById(R.id.id_forbid_bg);
        // Dragging stays disabled until RtmptNotifyPlayBaclDataReady reports that the recording's
        // data is ready.
        SeekBarId.setEnabled(false);
        view_video_loading = (View) findViewById(R.id.id_include_video);
        view_video_loading.setVisibility(View.INVISIBLE);
        view_video_loading.setId(1193028);


        exitload_ll = (LinearLayout) findViewById(R.id.exitload_ll);
        exitload_ll.setVisibility(View.GONE);


        shuiyinbk_layout = (RelativeLayout) findViewById(R.id.shuiyinbk_layout);

        LayoutInflater layoutInflater = getLayoutInflater();
        if(ToolsUtils.isDonutBrand()){
            shuiyinLayout = layoutInflater.inflate(R.layout.shuiyin_duona_layout_, null);

        }else {
            shuiyinLayout = layoutInflater.inflate(R.layout.shuiyin_layout_, null);
        }
        // The watermark starts fully transparent; it is handed to WatermarkAnimator.show once
        // playback data is ready.
        shuiyinLayout.setAlpha(0.0f);
        shuiyinbk_layout.addView(shuiyinLayout);

        top_layout = (RelativeLayout) findViewById(R.id.top_layout);

        switchAVButton = (ImageView) findViewById(R.id.switchAVVod_btn);
        switchAVButton.setOnClickListener(this);
        switchAVButton.setVisibility(View.INVISIBLE);
        WBFullImg.setOnClickListener(this);
        VideoFullImg.setOnClickListener(this);
        Img_WhiteBoard.setOnClickListener(this);
        topLeftImg.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        view_video_loading.setOnClickListener(this);
        videolayout.setOnClickListener(this);
        switchLineIV = (ImageView) findViewById(R.id.switchLinevod_btn);
        switchLineIV.setOnClickListener(this);
        switchLineIV.setVisibility(View.INVISIBLE);

        koologo_id = (RelativeLayout) findViewById(R.id.koologo_id);
        forFullScreenBtn = (RelativeLayout) findViewById(R.id.forFullScreenBtn);
        forFullScreenBtn.setOnClickListener(this);

        new_top_tool = (RelativeLayout) findViewById(R.id.new_top_tool);
        new_top_tool.setVisibility(View.INVISIBLE);

        topbar_right = (RelativeLayout) findViewById(R.id.topbar_right);
        topbar_right.setOnClickListener(this);

        // The evaluation entry is hidden for lite clients and when evaluation is disabled.
        if (ToolsUtils.isLiteClient()||ToolsUtils.isEvaluateDisabled()) {
            topbar_right.setVisibility(View.INVISIBLE);
        }

        progressdetail = (RelativeLayout) findViewById(R.id.progressdetail);
        kuaijing_starttime = (TextView) findViewById(R.id.kuaijing_starttime);
        kuaijing_endtime = (TextView) findViewById(R.id.kuaijing_endtime);
        progressdetailpb = (ProgressBar) findViewById(R.id.progressdetailpb);
        kuaijingicon = (ImageView) findViewById(R.id.kuaijingicon);
        kuaijingicon.setSelected(false);

        view_webview_loading = (View) findViewById(R.id.id_include_webview);
        view_webview_loading.setVisibility(View.INVISIBLE);
        closewebviewid = (Button) findViewById(R.id.closewebviewid);
        closewebviewid.setOnClickListener(this);

        webview = (WebView) findViewById(R.id.webViewId);
        if (ToolsUtils.isBaseBrand()) {
            webview.getSettings().setJavaScriptEnabled(true);
        }
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(
                true);
        webView_fl = (View) findViewById(R.id.webView_fl);
        webView_fl.setVisibility(View.INVISIBLE);
        // Links are loaded inside this same web view, and returning true stops the system from
        // opening them elsewhere. The loading indicator is hidden when a page finishes.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView targetView = webview;
                if (!(targetView instanceof WebView)) {
                    targetView.loadUrl(url);
                } else {
                    VdsAgent.loadUrl((WebView) targetView, url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view_webview_loading.setVisibility(View.INVISIBLE);
            }
        });

        speedlabel = (TextView) findViewById(R.id.speed_label);
        speedlabel.setOnClickListener(this);
        speedlayout = (LinearLayout) findViewById(R.id.speed_layout);
        speed08 = (TextView) findViewById(R.id.speed_0_8);
        speed1 = (TextView) findViewById(R.id.speed_1_0);
        speed125 = (TextView) findViewById(R.id.speed_1_25);
        speed15 = (TextView) findViewById(R.id.speed_1_5);
        speed2 = (TextView) findViewById(R.id.speed_2_0);
        speed08.setOnClickListener(this);
        speed1.setOnClickListener(this);
        speed125.setOnClickListener(this);
        speed15.setOnClickListener(this);
        speed2.setOnClickListener(this);
        touchView = (TouchView) findViewById(R.id.touchView);
        touchView.setGestureListener(this);

        // A fresh AdapterJni is installed before the server starts, because gotoFullScreen and
        // other code read it through app.getAvJni().
        app.setAvJni(new AdapterJni());
        // 注册
        receiver = new MyReceiver();
        filter = new IntentFilter();
        filter.addAction("com.dramevel.appservercallback_vod");
        // API 33 and later take the not-exported flag directly. Older versions register with a
        // package-specific permission string instead.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // A taller-than-wide display locks in portrait mode.
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            UIUtils.lockOrientation(this, true);
        } else {
            UIUtils.lockOrientation(this, false);
        }


        // initData resets globals and registers the network and GK receivers before
        // startLocalServer begins the login that produces callbacks.
        initData();
        initView();
        startLocalServer();
        UIUtils.setStatusBarLightMode(this, true);
        initEnterLoadingView();
        // Non-lite clients check network permission straight away, and checkNet may end playback
        // through exitPlay.
        if (!ToolsUtils.isLiteClient()) {
            PlayerConfig.networkAllowed = ToolsUtils.isNetworkAvailable(this);
            checkNet();
        }
    }

    /**
     * Shows the full-screen entry overlay with brand-dependent logos. The overlay stays until
     * closeEnterLoadingView runs on data ready or exit.
     */
    private void initEnterLoadingView() {
        hindforDivision = (ImageView) findViewById(R.id.hindforDivision);
        UIUtils.loadDrawableIntoView(R.drawable.new_line, hindforDivision);

        logovideoid = (ImageView) findViewById(R.id.videologo);
        if(ToolsUtils.isDonutBrand()){
            UIUtils.loadDrawableIntoView(R.drawable.duonalogovideo, logovideoid);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logovideoid.getLayoutParams();
            // The alternate brand's logo gets a fixed pixel size of 300 by 80.
            lp.height = 80;
            lp.width = 300;
            logovideoid.setLayoutParams(lp);
        }
        if (logovideoid.getBackground() != null) {
            // Alpha 120 of 255 makes the logo background about half transparent.
            logovideoid.getBackground().setAlpha(120);
        }

        if (ToolsUtils.isBaseBrand()||ToolsUtils.isDonutBrand()) {
            logovideoid.setVisibility(View.VISIBLE);
        } else {
            logovideoid.setVisibility(View.INVISIBLE);
        }

        enterloadingid = (RelativeLayout) findViewById(R.id.enterloadingid);
        loadingbk = (ImageView) findViewById(R.id.loadingbk);
        ImageLoaderHelper.getInstance().displayImage("drawable://" + R.drawable.log_pic, loadingbk);

        loading_logo = (ImageView) findViewById(R.id.loading_logo);
        loading_duona_logo = (ImageView) findViewById(R.id.loading_duonalogo);
        versionid = (TextView) findViewById(R.id.versionid);
        loadinginfoid = (TextView) findViewById(R.id.loadinginfoid);
        if (ToolsUtils.isBaseBrand()) {
            loading_logo.setVisibility(View.VISIBLE);
            loading_duona_logo.setVisibility(View.INVISIBLE);
        }else if(ToolsUtils.isDonutBrand()){
            loading_duona_logo.setVisibility(View.VISIBLE);
            loading_logo.setVisibility(View.INVISIBLE);
        }
        else {
            loading_duona_logo.setVisibility(View.INVISIBLE);
            loading_logo.setVisibility(View.INVISIBLE);
        }


        loadinginfoid.setText(R.string.entervodclass);
        versionid.setText("V4.0.5");

        enterloadingid.setVisibility(View.VISIBLE);

        UIUtils.loadDrawableIntoView(R.drawable.new_exit_black, topLeftImg);
    }

    private void closeEnterLoadingView() {
        if (enterloadingid != null) {
            enterloadingid.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        progressdetail.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets per-session state and starts helpers: network flag, exit flag, buffer length,
     * image-loader handler, play status and progress trackers. It also initialises the media
     * factory for this class and registers the network and GK receivers.
     */
    private void initData() {
        PlayerConfig.networkAllowed = ToolsUtils.isNetworkAvailable(this);
        PlayerConfig.restoreFlag = false;
        BasePlayBackClassParams.exiting = false;
        PlayerConfig.minBufferLength = 0;
        ImageLoaderHelper.getInstance().setHandler(handler);

        Logger.logInfo("version:2018071101");

        PlayerConfig.playStatus = 1;
        playTimeForVideoStartTime = 0;
        if (roomParams != null) {
            SurfaceMediaPlayFactory.getInstance().initData(originalClassId, roomParams.classId, roomParams.customer, roomParams.p, null, "baishancloud");
        }
        initNetWorkReceiver();
        oldProgress = 0;
        PlayerConfig.orientationReady = true;
        RemoteLogger.init();
        initReceiver();
    }

    /**
     * Started only once playback data is ready. While the page is wider than tall (scale below 1),
     * turning the device to a portrait angle sets isRotate and orientationReady and unlocks to
     * full user orientation, so a later landscape turn can open full screen again.
     */
    private void initOrientation() {
        curOrientation = 0;
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int angle) {
                curOrientation = angle;
                if (UIUtils.isPortraitAngle(curOrientation) && whiteBoardScale < 1) {
                    isRotate = true;
                    PlayerConfig.orientationReady = true;
                    UIUtils.lockToFullUserOrientation(KooVodMainActivity.this);
                }
            }
        };
        UIUtils.toggleOrientationListener(mOrientationListener, true);
    }

    OrientationEventListener mOrientationListener;

    /**
     * In playMode 2 no connectivity receiver is registered, so the Wi-Fi and mobile callbacks
     * below never fire.
     */
    private void initNetWorkReceiver() {
        if (BasePlayBackClassParams.playMode != 2) {
            mConnReceiver = new ConnectivityReceiver(this);
            mConnReceiver.setNetworkListener(this);
            mConnReceiver.register(this);
        }
    }

    /**
     * Runs its body only on the first focus gain after the container has a non-zero width. It
     * sizes the video area to a 4:3 box across the width: a width of 1080 gives a height of 810.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && nScrollWidth == 0) {
            nScrollWidth = vscroll_main.getWidth();
            nScrollHeight = vscroll_main.getHeight();
            int videoHeight = (int) (nScrollWidth * 3.0 / 4.0);
            LinearLayout.LayoutParams videoLayout = new LinearLayout.LayoutParams(nScrollWidth,
                    videoHeight);
            videolayout.setLayoutParams(videoLayout);
            LinearLayout.LayoutParams wbLayout = new LinearLayout.LayoutParams(nScrollWidth,
                    nScrollHeight - videoHeight);
            wbLayout.setMargins(0, UIUtils.dpToPx(this, 5.0f), 0, 0);

        }
    }

    /**
     * Pages taller than wide (scale above 1) lock to landscape on a white background. Other pages
     * restore full user orientation on black.
     */
    private void updateWhiteBoard() {
        if (whiteBoardScale > 1.0d) {
            UIUtils.lockToUserLandscape(KooVodMainActivity.this);
            UIUtils.lockOrientation(this, true);
            whiteboardlayout.setBackgroundColor(Color.WHITE);
        } else {
            UIUtils.lockToFullUserOrientation(this);
            whiteboardlayout.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Shows the placeholder image for every state except AVIDEO. AUDIO uses the audio-only picture
     * and the rest keep the default picture. The state is also stored for full-screen launches and
     * sent to an open whiteboard full screen.
     */
    public void UpdateClassState(ToolsUtils.ClassState classState) {
        ImgVideo.setVisibility(View.INVISIBLE);
        UIUtils.loadDrawableIntoView(R.drawable.videouserbk, ImgVideo);
        if (classState == ToolsUtils.ClassState.NOLIVING) {
            ImgVideo.setVisibility(View.VISIBLE);
        } else if (classState == ToolsUtils.ClassState.NOTEACHER) {
            ImgVideo.setVisibility(View.VISIBLE);
        } else if (classState == ToolsUtils.ClassState.MUSIC) {
            ImgVideo.setVisibility(View.VISIBLE);
        } else if (classState == ToolsUtils.ClassState.AUDIO) {
            UIUtils.loadDrawableIntoView(R.drawable.audioonly, ImgVideo);
            ImgVideo.setVisibility(View.VISIBLE);

        } else if (classState == ToolsUtils.ClassState.AVIDEO) {
            ImgVideo.setVisibility(View.INVISIBLE);
        }
        curClassState = classState;
        if (isWBFullScreen()) {
            Intent it = new Intent("action.wbfull.pageturn");
            it.putExtra("sType", "classstatechange");
            it.putExtra("curClassState", curClassState);
            sendBroadcast(it);
        }
    }

    /**
     * Restores the whiteboard page stored in KooData after returning from full screen, and only
     * when the server exists and the recording is ready. A whiteboard page shows the blank board,
     * a bitmap updates the page and its scale, and anything else shows the failure image with the
     * default scale. Shapes are requested again for pages that loaded.
     */
    private void updateWBPage(final Bitmap bitmap, final String id, boolean isWB) { //id:当前页
        if (app != null && app.getVodService() != null && BasePlayBackClassParams.vodReady) {
            if (isWB) {
                Img_WhiteBoard.setPageBitmap((Bitmap) null, id);
                UIUtils.loadDrawableIntoView(R.drawable.whiteboard, Img_WhiteBoard);

                app.getVodService().ClientInvokeGetShapesRQFun(id);
            } else if (bitmap != null) {
                Img_WhiteBoard.setPageBitmap(bitmap, id);
                PlayerConfig.pageOrientation = ToolsUtils.calcPageOrientation(bitmap.getHeight(), bitmap.getWidth());
                whiteBoardScale = (bitmap.getHeight() * 1.0 / (bitmap.getWidth() * 1.0));
                app.getVodService().ClientInvokeGetShapesRQFun(id);
            } else {
                UIUtils.loadDrawableIntoView(R.drawable.loadfailed, Img_WhiteBoard);
                PlayerConfig.pageOrientation = 0;
                whiteBoardScale = 0.75;

            }
        }
    }

    /**
     * Null or empty URLs are ignored, so the overlay only appears when there is something to load.
     */
    private void popWebView(String sUrl) {
        if (sUrl != null && !"".equals(sUrl)) {
            WebView targetView = this.webview;
            if (!(targetView instanceof WebView)) {
                targetView.loadUrl(sUrl);
            } else {
                VdsAgent.loadUrl((WebView) targetView, sUrl);
            }
            webview.setVisibility(View.VISIBLE);
            webView_fl.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Runs when the full-screen screen returns. It clears fullType first so later callbacks stop
     * broadcasting. It then syncs the speed labels, restores orientation and the whiteboard page,
     * and after 100 ms moves the shared SDL surface back into this layout and resumes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        fullType = FullType.nofull;
        PlayerConfig.fullScreenFlag = false;
        switch (requestCode) {
            case REQUEST_WBFSCREEN:
                if (RESULT_OK == resultCode) {
                    // Captured before setSelectSpeedTextView, which always clears isDefaultSpeed,
                    // so the default label can be put back afterwards.
                    boolean isFaster = PlayerConfig.isDefaultSpeed;
                    initSpeedTextView();
                    setSelectSpeedTextView(PlayerConfig.playSpeed);
                    if (isFaster) {
                        PlayerConfig.isDefaultSpeed = true;
                        speedlabel.setText(KooData.getString(KooVodMainActivity.this, R.string.speedlabel));
                    }
                    SDLAdapterJni.mSurface = sdlSurface;
                    sdlSurface.isResize = true;
                    isRotate = data.getBooleanExtra("isRotate", true);
                    boolean isVP = data.getBooleanExtra("isVertical", true);
                    UIUtils.toggleOrientationListener(mOrientationListener, true);
                    // If the full-screen screen ended in landscape, this screen stays landscape
                    // instead of snapping back to portrait.
                    if (!isVP) {
                        UIUtils.lockToUserLandscape(KooVodMainActivity.this);
                    }
                    if (PlayerConfig.isPlaying) {
                        SDLAdapterJni.handlePause();
                    }
                    UIUtils.lockOrientation(this, true);
                    if (app != null) {
                        updateWBPage(app.getWbBmp(), app.getWbPageID(), app.getbWhiteBoard());
                    }

                    // The 100 ms delay lets the returning layout settle. The surface is removed
                    // from its current parent before being added here, because a view with a
                    // parent cannot be added again.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (app != null) {
                                if (app.getSdlVideoPlayerId() != null) {
                                    app.getSdlVideoPlayerId().removeAllViews();
                                    app.setSdlVideoPlayerId(null);
                                }
                            }
                            if (sdlSurface != null && sdlSurface.getParent() != null) {
                                ((LinearLayout) sdlSurface.getParent()).removeAllViews();
                            }
                            sdlVideoPlayerId.addView(sdlSurface);
                            if (PlayerConfig.isPlaying) {
                                SDLAdapterJni.handleResume();
                            }
                            refreashSDLVideoForFull(true);
                        }
                    },100);
                }
                break;
            case REQUEST_VIDEOFSCREEN:
                if (RESULT_OK == resultCode) {
                    SDLAdapterJni.mSurface = sdlSurface;
                    sdlSurface.isResize = true;
                    if (PlayerConfig.isPlaying) {
                        SDLAdapterJni.handlePause();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (app.getSdlVideoPlayerId() != null) {
                                app.getSdlVideoPlayerId().removeAllViews();
                                app.setSdlVideoPlayerId(null);
                            }
                            if (sdlSurface != null && sdlSurface.getParent() != null) {
                                ((LinearLayout) sdlSurface.getParent()).removeAllViews();
                            }
                            sdlVideoPlayerId.addView(sdlSurface);
                            if (PlayerConfig.isPlaying) {
                                if(!isLoading()){
                                    SDLAdapterJni.handleResume();
                                }
                            }
                            refreashSDLVideoForFull(true);
                        }
                    },100);

                }
                break;
            default:
                break;
        }
        if (PlayerConfig.isPlaying) {
            playBtn.setSelected(true);
        } else {
            playBtn.setSelected(false);
        }
    }

    /**
     * The first call after the flag is set only clears it. Later calls pause the SDL video and
     * resume it 1 ms later when the surface has moved or a refresh is forced, unless loading is
     * under way. In video full screen it asks that screen to resume instead.
     */
    private void refreashSDLVideo(Boolean fresh) {
        if (!isVideoFullScreen()) {

            if (tempVodPlayStatus) {
                fresh = true;
            }
            if (isFirstRefashVideo) {
                isFirstRefashVideo = false;
            } else {
                isFirstRefashVideo = false;
                if (sdlSurface.getParent() != sdlVideoPlayerId || fresh) {
                    if (!isLoading()) {
                        if (PlayerConfig.isPlaying) {
                            SDLAdapterJni.handlePause();
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PlayerConfig.isPlaying) {
                                    SDLAdapterJni.nativeResume();
                                }
                            }
                        }, 1);
                    }
                }
                updateSwitchAVButton();
            }
        } else {//视频全屏
            Intent it = new Intent("action.videofullscreen");
            it.putExtra("sType", "ResumePlayMedia");
            sendBroadcast(it);
        }
    }

    /**
     * Same flow as refreashSDLVideo, but the native resume waits
     * BasePlayBackClassParams.resumeDelay instead of 1 ms. It is used after returning from full
     * screen.
     */
    private void refreashSDLVideoForFull(Boolean fresh) {
        if (!isVideoFullScreen()) {

            if (tempVodPlayStatus) {
                fresh = true;
            }
            if (isFirstRefashVideo) {
                isFirstRefashVideo = false;
            } else {
                isFirstRefashVideo = false;
                if (sdlSurface.getParent() != sdlVideoPlayerId || fresh) {
                    if (!isLoading()) {
                        if (PlayerConfig.isPlaying) {
                            SDLAdapterJni.handlePause();
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PlayerConfig.isPlaying) {
                                    SDLAdapterJni.nativeResume();
                                }
                            }
                        }, BasePlayBackClassParams.resumeDelay);
                    }
                }
                updateSwitchAVButton();
            }
        } else {//视频全屏
            Intent it = new Intent("action.videofullscreen");
            it.putExtra("sType", "ResumePlayMedia");
            sendBroadcast(it);
        }
    }

    /**
     * Pauses playback when the screen leaves the foreground, except right after opening evaluation
     * or while a full-screen screen owns playback. In those cases the stored state is false or
     * left alone, so onResume does not restart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.logInfo("testBug vod onStop...");
        isFirstRefashVideo = false;
        if (!isClickPingjia) {
            if (isVideoFullScreen() || isWBFullScreen()) {
                tempVodPlayStatus = false;
            } else {
                tempVodPlayStatus = PlayerConfig.isPlaying;
                Log.d("onResume", "tempVodPlayStatus = " + tempVodPlayStatus);
                if (PlayerConfig.isPlaying && app != null
                        && app.getVodService() != null && playBtn != null) {
                    playBtn.setSelected(false);
                    app.getVodService().pauseBackPlay();
                    if (ToolsUtils.isLiteClient()) {
                        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Unregisters anything toFinishFree has not already released and cancels the page-loading
     * timer before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (mGKReceiver != null) {
            unregisterReceiver(mGKReceiver);
            mGKReceiver = null;
        }
        try {
            if (mConnReceiver != null) {
                mConnReceiver.unregister(this);
                mConnReceiver = null;
            }
        } catch (Exception e) {

        }
        if (delayLoadingTimer != null) {
            delayLoadingTimer.cancel();
            delayLoadingTimer = null;
        }
        super.onDestroy();
    }

    /**
     * After a network check, resumes by seeking to the current position, but only if playback was
     * running at onStop, loading is over and the recording has media. Lite clients seek at once;
     * others wait 500 ms. A return from evaluation is consumed once and returns early, so
     * tempVodPlayStatus is not set that time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(!ToolsUtils.isLiteClient() && !checkNet()){
            return;
        }
        Log.d("onResume", "tempVodPlayStatus = " + tempVodPlayStatus +
        " isLoading=" + isLoading + " BasePlayBlackClassParams.vodHasMedia=" + BasePlayBackClassParams.vodHasMedia);
        if (tempVodPlayStatus) {
            if (!isLoading) {
                if (BasePlayBackClassParams.vodHasMedia) {
                    if (app.getVodService() != null) {
                        if(isClickPingjia){
                            isClickPingjia=false;
                            return;
                        }
                        if (ToolsUtils.isLiteClient()) {
                            Log.d("onResume", "SeekPlay=" + SeekBarId.getProgress());
                            if (!isGoBack) {

                                if (app.getVodService() != null) {
                                    app.getVodService().SeekPlay(SeekBarId.getProgress());}
                            }
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("onResume", "SeekPlay=" + SeekBarId.getProgress());
                                    if (!isGoBack) {
                                        if (app.getVodService() != null) {
                                            app.getVodService().SeekPlay(SeekBarId.getProgress());
                                        }
                                    }
                                }
                            }, 500);
                        }
                    }
                    //特殊情况处理...
                    if (seekMax - SeekBarId.getProgress() >= 1) {
                        playBtn.setSelected(true);
                        PlayerConfig.isPlaying = true;
                    }
                }
            }
        }
        tempVodPlayStatus = true;
    }

    /**
     * Back first closes an open web overlay. Otherwise UIUtils.throttleByKey decides between
     * leaving after 100 ms and only showing the exit tip.
     */
    @Override
    public void onBackPressed() {
        if (webView_fl.getVisibility() == View.VISIBLE) {
            webView_fl.setVisibility(View.INVISIBLE);
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } else {
            if (UIUtils.throttleByKey("MainOnBackPressed", 2000, false)) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GotoLoginActivity(RoomUtils.ClassStatus.UserExitClass);
                        }
                    }, 100);
                }
            } else {
                UIUtils.showToast(this, KooData.getString(this, R.string.exitroomtip), Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * Single exit path, protected by isGoBack. It saves progress, tells an open full-screen screen
     * to exit, logs out, resets shared state and the whiteboard, sets the result and releases
     * native and media players. It then calls toFinishFree and finish.
     */
    private void GotoLoginActivity(RoomUtils.ClassStatus classStatus) {
        if (isGoBack) {
            return;
        }
        isGoBack = true;
        Logger.logInfo("testBug vod GotoLoginActivity...");
        ExtraParams.exParam = null;
        BasePlayBackClassParams.exiting = true;
        closeEnterLoadingView();
        // Progress is saved before any state is reset, while the seek bar still holds the current
        // position.
        saveData();
        if (isVideoFullScreen()) {
            Intent it = new Intent("action.videofullscreen");
            it.putExtra("sType", "exit");
            sendBroadcast(it);
        } else if (isWBFullScreen()) {
            Intent it = new Intent("action.wbfull.pageturn");
            it.putExtra("sType", "exit");
            sendBroadcast(it);
        }

        if (app.getVodService() != null) {
            app.getVodService().ClientInvokeLogOut();
            app.setVodService(null);
        }
        app.resetData();
        PlayerConfig.reset();
        DocsList.getInstance().clearDocs();
        DocsList.getInstance().clearPageFlags();
        if (Img_WhiteBoard != null)
            Img_WhiteBoard.removeAllShapes();
        Intent intent = new Intent();
        // The caller receives the enum's ordinal as the result code, so reordering
        // RoomUtils.ClassStatus changes the codes it sees.
        setResult(classStatus.ordinal(), intent);

        SDLAdapterJni.destorySDLMain();

        PlayerConfig.isInClass = false;
        if (ToolsUtils.isReleasePlayersOnExit()) {
            SurfaceMediaPlayFactory.getInstance().releaseAll();
        }

        if (SeekBarId != null) {
            SeekBarId.setSecondaryProgress(0);
        }

        Logger.logInfo("testBug vod GotoLoginActivity...finish");


        toFinishFree();
        finish();
    }

    /**
     * Stores the current seek position under the decoded class id. Any exception is ignored so
     * that exit continues.
     */
    private void saveData() {
        try {
            if (roomParams != null && SeekBarId != null) {
                PlaybackProgressStore.getInstance().putProgress(roomParams.classId, SeekBarId.getProgress());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the delayed page-loading timer and asks the image loader to load the page into the
     * whiteboard view. The page id stored here is what VodHandler's case 0 reads when the image
     * result arrives. A null URL does nothing.
     */
    public void UpdateWhiteBroad(final String urlStr, String pageId) {
        if(urlStr!=null) {
            startPPTLoadingDelyTime();
            Log.d("pptLoading", " UpdateWhiteBroad url is " + urlStr);
            ImageLoaderHelper.getInstance().displayImage(urlStr, Img_WhiteBoard);
            app.setWBPageID(pageId);
            Logger.logInfo("loadpagePre "+pageId);

        }
    }

    /**
     * Handles the recording's initial data: param[1] is the start time, param[2] the length,
     * param[3] the end-time text and param[4] the current progress. The start time keeps only the
     * text after its first space, so "X 00:00:00" becomes "00:00:00". Seek limits, labels and the
     * speed display are then set.
     */
    public void RtmptNotifyInitRecodData(Object[] param) {
        startTime = String.valueOf(param[1]);
        int index = startTime.indexOf(" ");
        if (index != -1) {
            startTime = startTime.substring(index + 1);
        }

        endTime = String.valueOf(param[3]);

        curSeekTime = startTime;
        int time = Integer.parseInt(String.valueOf(param[2]));
        seekMax = time;
        labEndTime.setText(endTime);
        SeekBarId.setMax(seekMax);
        progressdetailpb.setMax(seekMax);
        kuaijing_endtime.setText(endTime);
        int progress = Integer.parseInt(String.valueOf(param[4]));
        if (isVideoFullScreen()) { //视频全屏

            Intent it = new Intent("action.videofullscreen");
            it.putExtra("sType", "updateSeek");
            it.putExtra("time", labStartTime.getText());
            it.putExtra("end", endTime);
            it.putExtra("progress", progress);
            sendBroadcast(it);
        }
        if (isWBFullScreen()) {
            Intent it = new Intent("action.wbfull.pageturn");
            it.putExtra("sType", "updateSeek");
            it.putExtra("time", labStartTime.getText());
            it.putExtra("end", endTime);
            it.putExtra("progress", progress);
            sendBroadcast(it);
        }

        // The AV and line switch buttons are only offered with player type 2.
        if (PlayerConfig.playerType != 2) {
            switchAVButton.setVisibility(View.INVISIBLE);
            switchLineIV.setVisibility(View.INVISIBLE);
        }
        // setSelectSpeedTextView shows the numeric label. At speed 1 the default text label
        // replaces it and isDefaultSpeed is set again.
        PlayerConfig.isDefaultSpeed = false;
        initSpeedTextView();
        setSelectSpeedTextView(PlayerConfig.playSpeed);
        if(PlayerConfig.playSpeed == 1){
            PlayerConfig.isDefaultSpeed = true;
            speedlabel.setText(KooData.getString(KooVodMainActivity.this, R.string.speedlabel));

        }
    }

    /**
     * param[1] is a map whose "title" entry becomes the top bar text and the title passed to full
     * screen.
     */
    public void RtmptNotifyRoomInfo(Object[] param) {
            Map map = (Map) param[1];
            if (map != null) {
                title =String.valueOf(map.get("title"));
                topMiddletxt.setText(title);
            }

    }

    /**
     * Called when playback data is ready. It enables dragging, hides the entry overlay, starts the
     * moving watermark with the local user's name and id on the display size, clears isLoading and
     * starts orientation tracking.
     */
    public void RtmptNotifyPlayBaclDataReady(Object[] param) {

        if (SeekBarId != null) {
            SeekBarId.setEnabled(true);
        }
        closeEnterLoadingView();

        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        if (app.getVodService() != null) {
            if (app.getVodService().GetLocalUser() != null) {
                animatorUtils.show(shuiyinLayout, this, size,
                        app.getVodService().GetLocalUser().getUserName(), app.getVodService().GetLocalUser().getUserId());
            }
        }
        animatorUtils.setTopMargin(90);
        animatorUtils.setBottomMargin(140);

        isLoading = false;
        initOrientation();

    }

    /**
     * param[0] is the shape id, param[1] its type and param[2] the page id. The update goes to the
     * local whiteboard and to an open whiteboard full screen.
     */
    public void RtmptNotifyWBShapeUpdate(Object[] param) {
        String id = String.valueOf(param[0]);
        String shapeType = String.valueOf(param[1]);
        String pid = String.valueOf(param[2]);
        Img_WhiteBoard.onShapeEvent(id, shapeType, pid);
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "updateShape");
            intent.putExtra("sShapeID", id);
            intent.putExtra("sShapeType", shapeType);
            intent.putExtra("sPageId", pid);

            sendBroadcast(intent);
        }
    }

    /**
     * Shows or hides the laser pen. A type of 1 hides it; any other type shows it at x,y, which
     * are scaled by the page's original size and scale and moved by its offset. For example,
     * offsetX 20, orgWidth 1000, x 0.5 and fitScale 0.8 give 20 + 400 = 420. The dot slides for
     * 500 ms from its previous point.
     */
    public void RtmptNotifyOnLaserPenInfo(Object[] param) {
        boolean bShow = false;
        double x = 0, y = 0;
        Map map = (Map) param[1];
        int type = (int) Double.parseDouble(String.valueOf(map.get("type")));
        if (type != 1) {
            bShow = true;
        }

        if (bShow) {
            Img_LightPen.setVisibility(View.VISIBLE);
            x = Double.parseDouble(String.valueOf(map.get("x")));
            y = Double.parseDouble(String.valueOf(map.get("y")));
            PageScale pageScale = Img_WhiteBoard.getPageScale();
            int xp = (int) (pageScale.getOffsetX() + pageScale.getOrgWidth() * x * pageScale.getFitScale());
            int yp = (int) (pageScale.getOffsetY() + pageScale.getOrgHeight() * y * pageScale.getFillScale());

            // TranslateAnimation takes fromX, toX, fromY, toY in that order. prePt then holds the
            // end point so the next move starts where this one stopped.
            Animation animation = new TranslateAnimation(prePt.x, xp, prePt.y, yp);
            prePt.set(xp, yp);
            animation.setFillAfter(true);//true:图片停在动画结束位置
            animation.setDuration(500);
            Img_LightPen.clearAnimation();
            Img_LightPen.startAnimation(animation);

        } else {
            Img_LightPen.clearAnimation();
            Img_LightPen.setVisibility(View.INVISIBLE);
        }

        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "updatePen");
            intent.putExtra("bShow", bShow);
            intent.putExtra("x", x);
            intent.putExtra("y", y);
            sendBroadcast(intent);
        }
    }

    /**
     * param[0] is the page id whose shapes have arrived; they are added to the current page.
     */
    public void RtmptNotifyGetShapesRS(Object[] param) {//id:当前页
        String id = param[0].toString();
        Img_WhiteBoard.addCurPageShape(id);
        if (fullType == FullType.whitefull) {
            Intent intent = new Intent("action.wbfull.pageturn");
            intent.putExtra("sType", "addCurPageShape");
            intent.putExtra("pageId", id);
            sendBroadcast(intent);
        }
    }

    /**
     * param[0] is the page image URL and param[1] its id. A page only changes when the id differs
     * from the one already shown; then the shapes are cleared and the new image loads. The laser
     * pen is hidden every time.
     */
    public void RtmptNotifyShowPage(Object[] param) {
        Img_LightPen.clearAnimation();
        Img_LightPen.setVisibility(View.INVISIBLE);
        if (!String.valueOf(param[1]).equals(app.getWbPageID())) {
            Img_WhiteBoard.removeAllShapes();
            if (fullType == FullType.whitefull) {
                Intent it = new Intent("action.wbfull.pageturn");
                it.putExtra("sType", "ClearShapesBC");
                sendBroadcast(it);
            }
            UpdateWhiteBroad( String.valueOf(param[0]), String.valueOf(param[1]));
        }
    }

    public void RtmptNotifyClearShapesBC(Object[] param) {
        Img_WhiteBoard.removeAllShapes();
        if (fullType == FullType.whitefull) {
            Intent it = new Intent("action.wbfull.pageturn");
            it.putExtra("sType", "ClearShapesBC");
            sendBroadcast(it);
        }
    }

    /**
     * Routes video status to the MP4 player for player type 1, and to the SDL path otherwise.
     */
    public void RtmptNotifyVideoStatus(Object[] param) {
        if (PlayerConfig.playerType == 1) {
            playMediaForMP4(param);
        } else {
            playMedia(param);
        }
    }

    /**
     * SDL path. param[0] to param[8] are uid, name, index, mic, camera, user type, two unused
     * values and live time. Only the teacher (user type 1) is played. With the camera on, a
     * background thread adds and starts the native player and then posts the video size to
     * VodHandler, or stops it again if the app went to the background without a full-screen
     * screen. With the camera off the placeholder state is shown.
     */
    private void playMedia(Object[] param) {
        Log.d("onResume", "playMedia");
        String uid = String.valueOf(param[0]);
        String name = String.valueOf(param[1]);
        String index = String.valueOf(param[2]);
        int micStatus = ToolsUtils.strToInt(String.valueOf(param[3]));
        int cameraStatus = ToolsUtils.strToInt(String.valueOf(param[4]));
        int userType = ToolsUtils.strToInt(String.valueOf(param[5]));
        ToolsUtils.strToInt(String.valueOf(param[6]));
        ToolsUtils.strToInt(String.valueOf(param[7]));
        int liveTime = ToolsUtils.strToInt(String.valueOf(param[8]));
        if (userType == 1) {
            teacherName = name;
            if (cameraStatus == 1) {
                Log.v("SDL", "StartPlayVodMedia test1111");
                Thread newThread = new Thread() {
                    @Override
                    public void run() {
                        SDLAdapterJni.relativeLayout =  sdlVideoPlayerId;
                        SDLAdapterJni.AddVODMediaPlayer(uid, name, userType, micStatus, cameraStatus, index, null, uid,
                                true, PlayerConfig.mediaPort, liveTime, handler);
                        Log.v("SDL", "StartPlayVodMedia");
                        PlayerConfig.minBufferLength = 0;
                        SDLAdapterJni.StartPlayVodMedia(uid);
                        BasePlayBackClassParams.switchPending = false;
                        // Checked after starting, because the thread may finish while the user has
                        // already left the app.
                        if (ToolsUtils.isAppBackground(KooVodMainActivity.this) && !isVideoFullScreen() && !isWBFullScreen()) {
                            SDLAdapterJni.StopVodMedia("");
                        } else if (handler != null) {
                            // The size message is sent from the worker thread; VodHandler
                            // processes it on the main thread.
                            Message msg = new Message();
                            msg.what = 1118210;
                            Bundle bundle = new Bundle();
                            bundle.putInt("w", SDLAdapterJni.videoWidth);
                            bundle.putInt("h", SDLAdapterJni.videoHeight);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    }
                };
                newThread.start();
                setLoadingVisable(true);
                playBtn.setSelected(true);

            }else {
                UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
            }
        }
    }

    @Override
    public Context createDisplayContext(Display display) {
        return super.createDisplayContext(display);
    }

    /**
     * MP4 path. param[0] to param[9] are uid, name, URL, camera, video, user type, stream line,
     * total lines, stream type and start time. The start time is only read when camera or video is
     * on. For the teacher with video, it plays "<media base path>/<uid>.mp4", for example uid 42
     * plays ".../42.mp4". The success code hides loading, and any other result shows the
     * no-teacher state.
     */
    private void playMediaForMP4(Object[] param) {
        if (roomParams == null) {
            return;
        }
        String uid = String.valueOf(param[0]);
        String userName = String.valueOf(param[1]);
        String url = String.valueOf(param[2]);
        int camera = ToolsUtils.strToInt(String.valueOf(param[3]));
        int video = ToolsUtils.strToInt(String.valueOf(param[4]));
        int userType = ToolsUtils.strToInt(String.valueOf(param[5]));
        int streamLine = ToolsUtils.strToInt(String.valueOf(param[6]));
        int totalLine = ToolsUtils.strToInt(String.valueOf(param[7]));
        int streamType = ToolsUtils.strToInt(String.valueOf(param[8]));
        if (camera!=0||video!=0)
        playTimeForVideoStartTime = ToolsUtils.strToInt(String.valueOf(param[9]));
        if (userType == 1) {
            teacherName = userName;
            if (video == 1) {
                setLoadingVisable(true);
                String makeUrl = ToolsUtils.getMediaBasePath(roomParams.classId) + "/" + uid + ".mp4";

                if (SurfaceMediaPlayFactory.getInstance().playMedia(streamType, makeUrl, this) == PlayerConfig.playSuccessCode) {
                    setLoadingVisable(false);
                }else {
                    UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
                }
            }
        }
    }

    public void RtmptNotifyAudiotatus(Object[] param) {
        //忽略
    }

    /**
     * Line switching starts: the controls are blocked and loading is marked until
     * setLoadingVisable(false) clears it. An open full-screen screen is told as well.
     */
    public void RtmptNotifyStartSwitchLine(Object[] param) {

        id_forbid_bg.setVisibility(View.VISIBLE);
        BasePlayBackClassParams.loading = true;
        if (isVideoFullScreen()) {
            Intent it = new Intent("action.videofullscreen");
            it.putExtra("sType", "RtmptNotifyStartSwitchLine");
            sendBroadcast(it);
        } else if (isWBFullScreen()) {
            Intent it = new Intent("action.wbfull.pageturn");
            it.putExtra("sType", "RtmptNotifyStartSwitchLine");
            sendBroadcast(it);
        }
    }

    /**
     * param[0] is the time text and param[2] the progress. Setting the seek bar also runs
     * onProgressChanged, which updates the play state and start labels. The progress is shared
     * through BasePlayBackClassParams and sent to any open full-screen screen.
     */
    public void RtmptNotifyPlayTime(Object[] param) {

        String time = String.valueOf(param[0]);
        curSeekTime = time;
        int progress = Integer.parseInt(String.valueOf(param[2]));

        SeekBarId.setProgress(progress);
        BasePlayBackClassParams.currentProgress = progress;
        labStartTime.setText(time);
        labEndTime.setText(endTime);
        if (isVideoFullScreen()) { //视频全屏

            Intent it = new Intent("action.videofullscreen");
            it.putExtra("sType", "updateSeek");
            it.putExtra("time", time);
            it.putExtra("end", endTime);
            it.putExtra("progress", progress);
            sendBroadcast(it);
        }
        if (isWBFullScreen()) {
            Intent it = new Intent("action.wbfull.pageturn");
            it.putExtra("sType", "updateSeek");
            it.putExtra("time", time);
            it.putExtra("end", endTime);
            it.putExtra("progress", progress);
            sendBroadcast(it);
        }
    }

    //暂停流，等待再次播放。
    public void RtmptInvokePausePlayMedia(Object[] param) {
        String sURL = String.valueOf(param[0]);
        // Player type 2 stops the SDL media; other players are paused through the factory.
        if (PlayerConfig.playerType == 2) {
            SDLAdapterJni.StopVodMedia("");
        } else {
            SurfaceMediaPlayFactory.getInstance().pausePlay();
        }
        Log.d("onResume", "pause222");
    }

    //暂停直播以及关闭流，等待再次播放
    public void RtmptInvokeStopPlayMediaForWaitNextPlay(Object[] param) {
        String sURL = String.valueOf(param[0]);
        if (sURL.equals("0")) {

            if (PlayerConfig.isPlaying) {
                if (PlayerConfig.playerType == 2) {
                    SDLAdapterJni.StopVodMedia("");
                } else {
                    SurfaceMediaPlayFactory.getInstance().pausePlay();
                }
            }
            setLoadingVisable(true);
            playBtn.setSelected(true);
        }

    }


    public void RtmptInvokeResumePlayMedia(Object[] param) {

    }

    public void RtmptInvokeSeekPlayMedia(Object[] param) {

        Integer.parseInt(String.valueOf(param[0]));
        String.valueOf(String.valueOf(param[1]));

    }

    /**
     * End of the recording: hides and stops the video, shows the no-teacher state, ends loading
     * and tells an open full-screen screen. param is never read, which is why the seek listener
     * can pass null.
     */
    public void RtmptNotifyPlayBackOver(Object[] param) {
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);
        setLogoVisable(sdlVideoPlayerId.getVisibility());
        if (PlayerConfig.playerType == 2) {
            SDLAdapterJni.StopVodMedia("");
        } else {
            SurfaceMediaPlayFactory.getInstance().pausePlay();
        }
        UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
        setLoadingVisable(false);
        if (isWBFullScreen()) {
            Intent it = new Intent("action.wbfull.pageturn");
            it.putExtra("sType", "PlayBackOver");
            sendBroadcast(it);
        } else if (isVideoFullScreen()) {
            Intent it = new Intent("action.videofullscreen");
            it.putExtra("sType", "PlayBackOver");
            sendBroadcast(it);
        }
    }

    /**
     * Same steps as RtmptNotifyPlayBackOver, with the class state updated last.
     */
    public void RtmptNotifyPlayBackOverForTimeOut(Object[] param) {
        sdlVideoPlayerId.setVisibility(View.INVISIBLE);

        setLogoVisable(sdlVideoPlayerId.getVisibility());
        if (PlayerConfig.playerType == 2) {
            SDLAdapterJni.StopVodMedia("");
        } else {
            SurfaceMediaPlayFactory.getInstance().pausePlay();
        }
        setLoadingVisable(false);
        if (isWBFullScreen()) {
            Intent it = new Intent("action.wbfull.pageturn");
            it.putExtra("sType", "PlayBackOver");
            sendBroadcast(it);
        } else if (isVideoFullScreen()) {
            Intent it = new Intent("action.videofullscreen");
            it.putExtra("sType", "PlayBackOver");
            sendBroadcast(it);
        }
        UpdateClassState(ToolsUtils.ClassState.NOTEACHER);

    }

    /**
     * Ignored once exiting. Otherwise it leaves with a login-failure result and shows param[0] as
     * the message.
     */
    public void RtmptNotifyRTMPConnError(Object[] param) {
        if (isGoBack) {
            return;
        }
        String msg = String.valueOf(param[0]);
        GotoLoginActivity(RoomUtils.ClassStatus.LoginFailure);
        UIUtils.showToast(this, msg, Toast.LENGTH_LONG);
    }

    private boolean isWBFullScreen() {
        return fullType == FullType.whitefull;
    }

    private boolean isVideoFullScreen() {
        return fullType == FullType.videofull;
    }

    /**
     * True only when a teacher exists in CUserList with video status 1; the audio check below
     * follows the same rule with audio status.
     */
    private boolean isTeacherPublicVideo() {
        LocalUser teacherUser = CUserList.getInstance().getTeacher();
        return teacherUser != null && (teacherUser.getVideoStatus() == 1);
    }

    private boolean isTeacherPublicAudio() {
        LocalUser teacherUser = CUserList.getInstance().getTeacher();
        return teacherUser != null && (teacherUser.getAudioStatus() == 1);
    }

    /**
     * Reads the shared loading flag, not the isLoading field set on data ready.
     */
    private boolean isLoading() {
        return BasePlayBackClassParams.loading;
    }

    /**
     * Mirrors loading to an open full-screen screen. Showing sets the overlay, the forbid layer
     * and the loading flag at once. Hiding clears the views at once but the flag only after 1000
     * ms, so isLoading() stays true for one more second.
     */
    private void setLoadingVisable(boolean visable) {
        Log.d("SurfaceMediaPlayer", "visable = " + visable);
        if (isVideoFullScreen()) { //视频全屏
            Intent it = new Intent("action.videofullscreen");
            it.putExtra("sType", "loadingVisableChange");
            it.putExtra("visable", visable);
            sendBroadcast(it);
        } else if (isWBFullScreen()) {
            Intent it = new Intent("action.wbfull.pageturn");
            it.putExtra("sType", "loadingVisableChange");
            it.putExtra("visable", visable);
            sendBroadcast(it);
        }

        if (visable) {
            view_video_loading.setVisibility(View.VISIBLE);
            id_forbid_bg.setVisibility(View.VISIBLE);
            BasePlayBackClassParams.loading = true;
        } else {
            view_video_loading.setVisibility(View.INVISIBLE);
            id_forbid_bg.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BasePlayBackClassParams.loading = false;
                }
            }, 1000);
        }
    }

    private void setLogoVisable(int visable) {
    }

    /**
     * Only for the "koo" customer. It waits 3000 ms for the page image and then posts 1118467 with
     * arg1 1 to the handler. Any earlier timer is cancelled, so only the latest page load counts.
     * The task runs on the Timer's thread and reaches the UI only through the handler.
     */
    private void startPPTLoadingDelyTime() {
        if (handler != null && "koo".equals(PlayerConfig.customer)) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1118467;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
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
            delayLoadingTimer.schedule(task, 3000);
        }
    }

    /**
     * Called when a page image result arrives, so the 3 s timer does not fire for a page that has
     * already loaded.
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

    private void setPPTLoadingVisibility(boolean show) {
        if (!"koo".equals(PlayerConfig.customer)) {
            return;
        }
    }

    public class MyReceiver extends BroadcastReceiver {

        // dispatches to the method named in the broadcast
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundl = intent.getExtras();
            String sMethodName = bundl.getString("method");
            try {
                // getMethod only finds public methods, so a broadcast's "method" must name a
                // public method taking one Object[]. Lookup or call failures are logged, not
                // rethrown.
                Method method = KooVodMainActivity.this.getClass().getMethod(sMethodName, new Class[]{Object[].class});
                Object temObj = bundl.get("param");
                method.invoke(KooVodMainActivity.this, temObj);
            } catch (Exception e) {
                Logger.logInfo("MyReceiver[onReceive] : " + sMethodName + " : " + e.getMessage());
            }
        }

    }

    /**
     * Switching to mobile data blocks playback for all brands except the base brand.
     */
    @Override
    public void onNetworkChangeToMobile() {
        if (!ToolsUtils.isBaseBrand()) {
            PlayerConfig.networkAllowed = false;
        }
    }

    @Override
    public void onNetworkUnavailable() {

    }

    /**
     * Switching to Wi-Fi allows playback. With network type 1 it also restarts at the current
     * position, skipping a second event that arrives within 1000 ms. For example, the first event
     * sets downTime and restarts, a second one 300 ms later clears downTime and returns, and a
     * third one restarts again.
     */
    @Override
    public void onNetworkChangeToWifi() {
        PlayerConfig.networkAllowed = true;
        if (!ToolsUtils.isLiteClient()) {
            if (PlayerConfig.netWorkType == 1) {
                if (downTime != null) {
                    long currentTime = new Date(System.currentTimeMillis()).getTime();
                    long interval = currentTime - downTime.getTime();
                    if (interval < 1000) {
                        downTime = null;
                        return;
                    }
                } else {
                    downTime = new Date(System.currentTimeMillis());
                }
                reStartPlay();
            }
        }
    }

    /**
     * MainActivityInvoke exit request, handled like the exit buttons with a 100 ms delay.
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
     * Turning to landscape opens full screen when rotation is enabled. If isRotate is false, the
     * change is used up once to set it back to true. If the orientation is not ready, it is marked
     * ready and relocked instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (PlayerConfig.rotateEnabled) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!isRotate) {
                    isRotate = true;
                    return;
                }
                if (!PlayerConfig.orientationReady) {
                    PlayerConfig.orientationReady = true;
                    UIUtils.lockOrientation(this, true);
                    return;
                }
                gotoFullScreen(true);
            }
        }
    }

    /**
     * Single tap on the touch view either opens full screen or toggles the top tools and closes
     * the speed panel. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        if (UIUtils.removeThrottle("Vodvideofull", 200, true)) {
            Log.d("onclick", "onSingleTapUp");
            gotoFullScreen(false);
        } else {
            if (new_top_tool.getVisibility() == View.VISIBLE) {
                new_top_tool.setVisibility(View.INVISIBLE);
            } else {
                new_top_tool.setVisibility(View.VISIBLE);
            }

            if (speedlayout.getVisibility() == View.VISIBLE) {
                speedlayout.setVisibility(View.INVISIBLE);
            }
        }
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A left fling seeks backward and a right fling seeks forward.
     */
    @Override
    public void onFlingToLeft() {
        seekToForward(false);
    }

    @Override
    public void onFlingToRight() {
        seekToForward(true);
    }

    /**
     * Moves 15 units. Nothing happens if the result would reach the end or go to zero or below.
     * For example, progress 590 with max 600 gives 605 and returns, and progress 10 backward gives
     * -5 and returns.
     */
    private void seekToForward(boolean forward) {
        int selectedSecond;
        selectedSecond = SeekBarId.getProgress();

        if (forward) {
            selectedSecond = selectedSecond + 15;
            if (selectedSecond >= SeekBarId.getMax()) {
                return;
            }
            UIUtils.showToast(this, KooData.getString(this, R.string.speedkuaijin), Toast.LENGTH_LONG);

        } else {
            selectedSecond = selectedSecond - 15;
            if (selectedSecond <= 0) {
                return;
            }
            UIUtils.showToast(this, KooData.getString(this, R.string.speedkuaitui), Toast.LENGTH_LONG);

        }
        reStartPlay(selectedSecond);
    }

    /**
     * Creates the playback server, routes its messages to ServerHandler, publishes it through
     * KooData and logs in with the credentials chosen in onCreate. With no RoomParams the server
     * is created but not logged in.
     */
    private void startLocalServer() {

        vodServer = new PlayBackRtmptHandlerServer();

        serverHandler = new ServerHandler();
        vodServer.setHandler(serverHandler);
        app.setVodService(vodServer);
        if (roomParams != null)
            if (PlayerConfig.verifyType == "VERIFYTYPE_EXTR") {

                app.getVodService().login(roomParams.classId,
                        ToolsUtils.getExStrParam(roomParams.exStr, 1),
                        ToolsUtils.getExStrParam(roomParams.exStr, 2), "0",
                        ToolsUtils.getExStrParam(roomParams.exStr, 0), "",
                        roomParams.sep, this);

            }else{

                app.getVodService().login(roomParams.classId,
                        ToolsUtils.getExStrParam(roomParams.p,2),
                        ToolsUtils.getExStrParam(roomParams.p,3),"0",
                        ToolsUtils.getExStrParam(roomParams.p,0), userInfoStr,
                        roomParams.sep,this);

            }
    }

    class ServerHandler extends Handler {
        // dispatches server callbacks to the method named in the message
        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            // Only this message type carries a method name. Its "param" Serializable becomes the
            // single argument, so target methods must be public and take one Object[].
            if (msg.what == 65552) {
                Bundle bundle = msg.getData();
                String sMethodName = bundle.getString("method");
                try {
                    Method method = KooVodMainActivity.this.getClass().
                            getMethod(sMethodName, new Class<?>[]{Object[].class});
                    Serializable param = bundle.getSerializable("param");
                    method.invoke(KooVodMainActivity.this, param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Listens for network policy updates handled by GKReceiver. On API 33 and later it registers
     * as not exported.
     */
    private void initReceiver() {
        mGKReceiver = new GKReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixleria.android.receiver.gk");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mGKReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGKReceiver, intentFilter);
        }
    }

    /**
     * Restarts at the current position only if playback is running.
     */
    private void reStartVod(){
        if(PlayerConfig.isPlaying){
            reStartPlay();
        }
    }

    /**
     * Returns true when playback may continue. Free play shows a tip. An allowed network, or
     * forced entry, shows a data-use tip when the network is not allowed and still returns true.
     * Any other case calls exitPlay and returns false. Lite clients get false with no checks,
     * which is why callers skip this method for them.
     */
    private boolean checkNet(){
        boolean isNet = false;
        if(!ToolsUtils.isLiteClient()) {
            if(ToolsUtils.isFreePlay()){
                UIUtils.showToastRes(this, R.string.tipfreeplay, Toast.LENGTH_SHORT);
                isNet = true;
            }else if(ToolsUtils.isPlayNetworkAllowed()||roomParams.isForeEnter){
                if(!PlayerConfig.networkAllowed){
                    UIUtils.showToastRes(this, R.string.useupflow ,Toast.LENGTH_SHORT);
                    isNet = true;
                }else{
                    isNet = true;
                }
            }else{
                exitPlay();
            }
        }
        return isNet;
    }

    /**
     * Asks the server to end playback under the Wi-Fi-only rule, when a server exists.
     */
    private void exitPlay(){
        if(app.getVodService()!=null){
            KooData.getInstance().getVodService().exitPlayByOnlyWifiPlay();
        }
    }

    /**
     * Applies the Wi-Fi-only flag and network type from the broadcast and re-reads availability.
     * Type 1 restarts playback if checkNet allows it; other types only run the check. Lite clients
     * ignore it.
     */
    public class GKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!ToolsUtils.isLiteClient()) {
                Bundle bundl = intent.getExtras();
                int netWorkType = bundl.getInt("netWorkType");
                PlayerConfig.isOnlyWifiPlay = bundl.getBoolean("isOnlyWifiPlay");
                PlayerConfig.networkAllowed = ToolsUtils.isNetworkAvailable(KooVodMainActivity.this);
                PlayerConfig.netWorkType = netWorkType;
                if (netWorkType == 1) {
                    if (checkNet()) {
                        reStartVod();
                    }
                } else {
                    checkNet();
                }
            }
        }
    }

    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Compares with the previous value to show rewind or forward in the drag preview.
            if (oldProgress <= progress) {
                kuaijingicon.setSelected(false);
            } else {
                kuaijingicon.setSelected(true);
            }
            oldProgress = progress;
            // Within 5 of the end the player counts as stopped. For example, seekMax 600 and
            // progress 596 leave 4, so the play button is cleared.
            if (seekMax - progress < 5) {
                playBtn.setSelected(false);
                PlayerConfig.isPlaying = false;
            } else {
                playBtn.setSelected(true);
                PlayerConfig.isPlaying = true;
            }
            String time = ToolsUtils.formatPlayTime(null, (long) progress);
            labStartTime.setText(time);
            kuaijing_starttime.setText(time);
            progressdetailpb.setProgress(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops server time updates so they do not move the bar while the user drags it.
            Logger.logInfo("开始拖动,当前值:" + seekBar.getProgress());
            if (app.getVodService() != null) {
                app.getVodService().stopSeekTime();
            }
            progressdetail.setVisibility(View.VISIBLE);
            progressdetailpb.setProgress(seekBar.getProgress());
            kuaijingicon.setSelected(false);
            oldProgress = seekBar.getProgress();
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
            // Reset so the next drag starts its direction from the value onStartTrackingTouch
            // records.
            oldProgress = 0;
            Logger.logInfo("停止拖动,当前值:" + seekBar.getProgress());
            progressdetail.setVisibility(View.INVISIBLE);
            if (app.getVodService() != null) {
                // A drop at least 5 from the end seeks there and plays. Closer to the end, it
                // stops media, runs the playback-over steps and puts the bar and labels at the
                // end.
                if (seekMax - seekBar.getProgress() >= 5) {
                    app.getVodService().SeekPlay(seekBar.getProgress());
                    playBtn.setSelected(true);
                    PlayerConfig.isPlaying = true;
                } else {
                    app.getVodService().stopSeekTime();

                    if (PlayerConfig.playerType == 2) {
                        SDLAdapterJni.StopVodMedia("");
                    } else {
                        SurfaceMediaPlayFactory.getInstance().pausePlay();
                    }
                    RtmptNotifyPlayBackOver(null);
                    UpdateClassState(ToolsUtils.ClassState.NOTEACHER);
                    labStartTime.setText(endTime);
                    kuaijing_starttime.setText(endTime);
                    app.getVodService().SeekPlay(seekMax);
                    seekBar.setProgress(seekMax);
                }
            }
        }
    }

    /**
     * Main-thread handler shared through KooData and the media factory. It handles loaded page
     * images (0), the page-loading timeout (1118467), the video size from the SDL thread
     * (1118210), toasts by string id (7) and buffered progress.
     */
    private class VodHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    String imageUri = bundle.getString("sUrlPic");

                    Log.d("pptLoading", " handleMessage url is " + imageUri);
                    if (imageUri != null && (imageUri.contains("drawable://")) || app == null)
                        return;
                    String pageId = app.getWbPageID();
                    Logger.logInfo("loadpageComp "+pageId);
                    Bitmap bm = (Bitmap) msg.obj;

                    cancelPPTLoadingTime();
                    // An empty URI stands for a blank whiteboard page. Only page ids starting with
                    // "0001" get the blank board, with a fixed scale.
                    if (imageUri != null && imageUri.isEmpty()) {
                        if (pageId != null && pageId.startsWith("0001")) {
                            Log.d("pptLoading", " handleMessage load wihiteboard ");
                            Img_WhiteBoard.setPageBitmap((Bitmap) null, pageId);

                            UIUtils.loadDrawableIntoView(R.drawable.whiteboard, Img_WhiteBoard);
                            PlayerConfig.pageOrientation = 0;
                            whiteBoardScale = 0.5711022272986864;
                        }
                    } else {
                        if (bm != null) {
                            Log.d("pptLoading", " handleMessage load ppt bitmap");
                            Logger.logInfo("w h:" + bm.getWidth() + " " + bm.getHeight());
                            Img_WhiteBoard.setPageBitmap(bm, pageId);
                            PlayerConfig.pageOrientation = ToolsUtils.calcPageOrientation(bm.getHeight(), bm.getWidth());
                            // The scale comes from the loaded bitmap, so an 800 wide by 600 high
                            // page gives 0.75.
                            whiteBoardScale = (bm.getHeight() * 1.0 / (bm.getWidth() * 1.0));
                        } else {
                            Log.d("pptLoading", " handleMessage load ppt http  ");
                            // A null or remote URL that produced no bitmap shows the failure
                            // image. A local URI is retried with the page's background URL from
                            // DocsList.
                            if ((imageUri == null) || (imageUri.contains("http://")) || (imageUri.contains("https://")))
                            {
                                Log.d("pptLoading", " handleMessage load ppt failed ");
                                UIUtils.loadDrawableIntoView(R.drawable.loadfailed, Img_WhiteBoard);
                                PlayerConfig.pageOrientation = 0;
                                whiteBoardScale = 0.75;
                            } else {
                                String backUrl = DocsList.getInstance().getBackgroundUrl(pageId);
                                UpdateWhiteBroad(backUrl, pageId);
                            }
                        }
                    }
                    if (app != null) {
                        // The page is stored in KooData so updateWBPage can restore it after full
                        // screen.
                        app.setPlayBackWbData(bm, pageId, imageUri != null && imageUri.isEmpty());
                    }
                    updateWhiteBoard();
                    // An open whiteboard full screen is told to update its page. Otherwise shapes
                    // are requested once the recording is ready.
                    if (isWBFullScreen()) {
                        Intent it = new Intent("action.wbfull.pageturn");
                        it.putExtra("sType", "updatePage");
                        sendBroadcast(it);
                    } else if (app != null && app.getVodService() != null && BasePlayBackClassParams.vodReady) {
                        app.getVodService().ClientInvokeGetShapesRQFun(pageId);
                    } else {
                        return;
                    }
                    break;
                case 1118467:
                    setPPTLoadingVisibility(true);
                    break;
                case 1118210:
                    Bundle bun = msg.getData();
                    int w = bun.getInt("w");
                    int h = bun.getInt("h");
                    // Applies only when the server exists, the recording is ready and playback is
                    // running. It then starts whiteboard playback sync and fits the surface.
                    if (app != null && app.getVodService() != null &&BasePlayBackClassParams.vodReady && PlayerConfig.isPlaying) {
                        app.getVodService().beginBackPlayWB();
                        BasePlayBackClassParams.wbSyncPending = false;
                        if (!isVideoFullScreen()) {
                            if (w != 0 && h != 0) {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sdlSurface.getLayoutParams();
                                // Fits the video inside the container by comparing height-to-width
                                // ratios. With an 1080x810 container (0.75) and 1280x720 video
                                // (0.5625), the container is relatively taller, so the width is
                                // 1080 and the height 607. A 640x480 video (0.75) takes the other
                                // branch: height 810 and width 1080.
                                double heightScale =( nScrollHeight * 1.0 )/ (nScrollWidth * 1.0);
                                double  sw = h * 1.0 / (w * 1.0);
                                if(heightScale>sw) {
                                    lp.width = nScrollWidth;
                                    lp.height = (int) (nScrollWidth *sw);
                                    sdlSurface.setLayoutParams(lp);
                                }else{
                                    lp.height = nScrollHeight ;
                                    lp.width = (int) (nScrollHeight * (1.0/sw));
                                    sdlSurface.setLayoutParams(lp);
                                }
                                if (sdlSurface.getHolder() != null) {
                                    sdlSurface.getHolder().setFixedSize(w, h);
                                }
                                refreashSDLVideo(false);
                            }
                        } else {
                            Intent it = new Intent("action.videofullscreen");
                            it.putExtra("sType", "changeVideoWH");
                            it.putExtra("w", w);
                            it.putExtra("h", h);
                            sendBroadcast(it);
                            Intent it4 = new Intent("action.videofullscreen");
                            it4.putExtra("sType", "refreashSDLVideo");
                            sendBroadcast(it4);
                        }
                        setLoadingVisable(false);
                        // A zero width or height means there is no picture, so the class is shown
                        // as audio only.
                        if (w != 0 && h != 0) {
                            sdlVideoPlayerId.setVisibility(View.VISIBLE);
                            setLogoVisable(sdlVideoPlayerId.getVisibility());
                            UpdateClassState(ToolsUtils.ClassState.AVIDEO);
                        } else {
                            sdlVideoPlayerId.setVisibility(View.INVISIBLE);
                            setLogoVisable(sdlVideoPlayerId.getVisibility());
                            UpdateClassState(ToolsUtils.ClassState.AUDIO);
                        }
                    } else {
                        return;
                    }
                    break;
                case 7:
                    int s = msg.getData().getInt("StringId");
                    UIUtils.showToast(KooVodMainActivity.this, KooData.getString(KooVodMainActivity.this, s), Toast.LENGTH_LONG);
                    break;
                // Buffered progress is relative to the recording's start offset. For example, a
                // start of 120 plus a cache of 30 gives a secondary progress of 150, which is also
                // sent to an open full-screen screen.
                case android.R.bool.config_perDisplayFocusEnabled:
                    Bundle b = msg.getData();
                    int cacheprogresstmp = b.getInt("cacheprogress");
                    int progress = playTimeForVideoStartTime + cacheprogresstmp;
                    SeekBarId.setSecondaryProgress(cacheprogresstmp + playTimeForVideoStartTime);
                    if (isWBFullScreen()) {
                        Intent it = new Intent("action.wbfull.pageturn");
                        it.putExtra("sType", "cacheprogress");
                        it.putExtra("progress", progress);
                        sendBroadcast(it);
                    } else if (isVideoFullScreen()) {
                        Intent it = new Intent("action.videofullscreen");
                        it.putExtra("sType", "cacheprogress");
                        it.putExtra("progress", progress);
                        sendBroadcast(it);
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
