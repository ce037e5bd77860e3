/*
 * Runs the app's home screen: a four-page, tab-driven pager (course, course selection, IM recent
 * contacts, profile) whose header title and buttons follow the selected tab. onCreate builds
 * views, fragments, titles and tabs in that order, then starts the presenters, background SDK and
 * stats setup, network and evaluation receivers, and a live-class reminder timer. Other screens
 * talk to it through integer-coded Messages on the RxBus, through its presenter's EventMessage
 * callbacks, and through start_type extras on launch or new intents. An IM unread count and a
 * system-notification record are kept as shared state and combined into one tab badge. The
 * activity also listens to the download manager, logs each download event to stats and turns
 * download errors into toasts or feedback reports.
 */
package com.ixleria.android.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.live.LiveCoursePresenter;
import com.ixleria.android.course.live.LiveCoursePresenterImpl;
import com.ixleria.android.course.live.LiveEvaluateActivity;
import com.ixleria.android.course.live.LiveEvaluateReceiver;
import com.ixleria.android.download.adapter.DownloadListPresenter;
import com.ixleria.android.download.downloadmanager.DownLoadManagerActivity;
import com.ixleria.android.feedback.FeedBackCourseType;
import com.ixleria.android.feedback.FeedBackErrorType;
import com.ixleria.android.feedback.FeedBackType;
import com.ixleria.android.feedback.FeedbackSender;
import com.ixleria.android.greendao.NearestLiveDao;
import com.ixleria.android.home.course.CourseFragment;
import com.ixleria.android.home.my.MyFragment;
import com.ixleria.android.im.manager.IMMainManager;
import com.ixleria.android.im.manager.InitIManager;
import com.ixleria.android.im.session.extension.StickerAttachment;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.recent.RecentContactsCallback;
import com.ixleria.android.im.uikit.business.recent.RecentContactsFragment;
import com.ixleria.android.im.uikit.business.session.helper.TeamNotificationHelper;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.im.utils.StickerUtils;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.LiveEvaluate;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.UnReadMsg;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.player.ConnectivityReceiver;
import com.ixleria.android.player.VideoProgressSaver;
import com.ixleria.android.player.model.UpLoadLiveingProcess;
import com.ixleria.android.presenter.DataPresenter;
import com.ixleria.android.presenter.MainDataPresenter;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.dotview.IconDotTextView;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.bga.BGABadgeView;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.Pages.MyMsgActivity;
import com.ixleria.android.weex.SelectFragment;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.stats.StatsService;
import com.ixleria.stats.StatsTracker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 主页，常用功能模块之导航
 */
public class MainActivity extends BaseActivity implements BaseView, ConnectivityReceiver.NetworkListener,DownLoadListener2 {

    //定义控件
    private TextView titleView;
    /**
     * Header shortcuts to the message list and the download manager; only the course tab (position
     * 0) shows them, the other tabs set them INVISIBLE.
     */
    private FrameLayout notificationLayout;
    private FrameLayout downloadManagerLayout;
    private BGABadgeView redCountBadge;
    /**
     * Unread dot on the IM tab; several callbacks look it up again by id when this field is still
     * null before updating it.
     */
    private IconDotTextView unreadCoverView;
    private RelativeLayout mainLayout;
    /**
     * Non-null only while the first-run guide overlay is attached to mainLayout; clearing it marks
     * the overlay as gone.
     */
    private View guideView;

    /**
     * Shows the user guide overlay once, on top of the main layout, while the stored preference
     * asks for it; tapping it clears the preference so later selections of tab 0 skip it.
     */
    private void showGuideView() {
        // 是否显示用户引导
        if (AppPrefs.getIsShowUserGuide()) {
            mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
            // Inflated with attach set to false so the layout params come from mainLayout without
            // adding it twice; the explicit addView below attaches it.
            guideView = LayoutInflater.from(this).inflate(R.layout.activity_main_guide, mainLayout, false /* attach */);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check makes a second tap after removal a no-op instead of removing
                    // a detached view or writing the preference again.
                    if (guideView != null) {
                        AppPrefs.setIsShowUserGuide(false);
                        mainLayout.removeView(guideView);
                        guideView = null;
                    }
                }
            });
            mainLayout.addView(guideView);
        }
    }

    // 页面
    private List<Fragment> fragments;
    /**
     * Parallel to fragments: entry i is the title of page i, so both lists must be filled in the
     * same tab order.
     */
    private List<String> tabTitles;
    /**
     * Login request codes used by the two gated tabs; onActivityResult checks these, plus the
     * literal 103 and REQUEST_CODE_USER_CENTER, to decide which tab or course flag to update.
     */
    private static final int REQUEST_CODE_USER_LOGIN = 10005;
    private static final int REQUEST_CODE_USER_IM = 10015;
    private static final int REQUEST_CODE_USER_CENTER = 104;
    /**
     * Time of the last back press that showed the exit hint; onKeyDown compares the next press
     * against it.
     */
    private long lastBackPressTime = 0;
    /**
     * Pager whose swipe gesture is switched with setScanScroll: disabled for a user with no saved
     * login, enabled again after a successful login result.
     */
    private CustomViewPager viewPager;
    private TabLayout tabLayout;
    private HomePagerAdapter pagerAdapter;
    private DataPresenter presenter;
    private VideoProgressSaver videoUploader;
    private DownloadListPresenter downloadPresenter;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Both receivers are registered in initReceivers and unregistered in onDestroy.
     */
    private LiveEvaluateReceiver liveEvaluateReceiver;
    // Fragment实例
    private CourseFragment courseFragment;
    /**
     * Each page fragment is either reused from the fragment manager by its class simple name or
     * created fresh in initFragments.
     */
    private SelectFragment selectFragment;
    private MyFragment myFragment;
    private RecentContactsFragment recentContactsFragment;
    private IMMainManager imMainManager;
    /**
     * Loads live details when a live study record arrives on the bus (message 1024).
     */
    private LiveCoursePresenter liveRecordManager;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    /**
     * The init calls run in dependency order: views before tabs, fragments and titles before the
     * adapter built in initTabs, presenters before anything that calls presenter, and fragments
     * before handleStartIntent, which may use courseFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册下载监听
        DownLoadManager.getInstance(this).addListener(this);
        // The download listener added just above is removed again in onDestroy, so each activity
        // instance stays registered only for its lifetime.
        IxleriaApp.getIxleriaApp().registerDownLoadCallBack();
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        initViews();
        initFragments();
        initTabTitles();
        initTabs();
        initPresenters();
        // Needs presenter and videoUploader, which initPresenters has just created.
        uploadVideoProcessIfNeeded();
        subscribeMessages();
        initBackgroundTasks();
        initReceivers();
        showCacheSpacePrompt();
        // The launch intent is parsed here, after courseFragment exists, so a start_type 10001
        // extra can set the pending course location.
        handleStartIntent(getIntent());
        startLiveReminderTimer();
        initX5Environment();
        //判断签名hashcode,防止盗版
        if (AppUtils.getAppSignatureHash(this) != 413520023) {
            BaseApplication.toast("风险提示：您下载的是盗版示例学堂");
            // 退出应用
            finish();
        }
        // Created last, so it is still null when handleStartIntent runs above; the start_type 0
        // branch there therefore takes effect only for intents that arrive later through
        // onNewIntent.
        imMainManager = new IMMainManager(this);
    }

    /**
     * Preloads the QbSdk (X5) web kernel on the application context and registers a TBS listener;
     * every callback here only writes a debug log line.
     */
    private void initX5Environment() {
        //预加载x5内核
        QbSdk.initX5Environment(BaseApplication.getBaseApplication(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d("=T=App", "onCoreInitFinished: ");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("=T=App", "onViewInitFinished: " + b);
            }
        });
        QbSdk.setTbsListener(new TbsListener() {
            //x5內核下載监听
            @Override
            public void onDownloadFinish(int i) {
                Log.d("=T=App", "onDownloadFinish: " +i);
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("=T=App", "onInstallFinish: " + i);

            }
            @Override
            public void onDownloadProgress(int i) {
                Log.d("=T=App", "onDownloadProgress: "+ i);

            }
        });
    }

    /**
     * Binds header, badge, tab and pager views; initTabs and the badge code rely on these fields
     * being set first.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        notificationLayout = (FrameLayout) findViewById(R.id.fl_notification);
        downloadManagerLayout = (FrameLayout) findViewById(R.id.fl_download_manager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        redCountBadge = (BGABadgeView) findViewById(R.id.iv_red_count);
        unreadCoverView = (IconDotTextView) findViewById(R.id.unread_cover);

        // Default title is the course tab's; initTabs overrides it when a guest starts on the
        // selection tab.
        setTitleRes(R.string.tab_course_title);

        // Both header taps are dispatched to onClick below by view id.
        notificationLayout.setOnClickListener(this);
        downloadManagerLayout.setOnClickListener(this);

    }

    /**
     * Resolves a string resource and shows it as the header title.
     */
    private void setTitleRes(@StringRes int res) {
        titleView.setText(getString(res));
    }

    /**
     * Sets a literal title text, used for the IM tab's not-connected label.
     */
    public void showTitle(String str) {
        titleView.setText(str);
    }

    /**
     * Wires the adapter and TabLayout, chooses the start page by login state, gates tabs 0 and 2
     * behind login, and installs the selection listener that keeps the header in sync.
     */
    private void initTabs() {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page alive from any position, so switching
        // tabs never destroys a fragment.
        viewPager.setOffscreenPageLimit(3);
        // A logged-in user starts on the course page with swiping on; a guest starts on page 1
        // with swiping off and the header buttons hidden.
        if (UserManager.hasSavedUser()) {
            viewPager.setScanScroll(true);
            viewPager.setCurrentItem(0, false);
        } else {
            viewPager.setScanScroll(false);
            //初始为选课模块
            viewPager.setCurrentItem(1, false);
            setTitleRes(R.string.tab_select_course);
            notificationLayout.setVisibility(View.INVISIBLE);
            downloadManagerLayout.setVisibility(View.INVISIBLE);
        }
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views below must be
        // set afterwards; getTabAt(0..3) assumes exactly four pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //设置Tab的自定义图标
        tabLayout.getTabAt(0).setCustomView(R.layout.activity_main_tab1);
        tabLayout.getTabAt(1).setCustomView(R.layout.activity_main_tab2);
        tabLayout.getTabAt(2).setCustomView(R.layout.activity_main_tab4);
        tabLayout.getTabAt(3).setCustomView(R.layout.activity_main_tab3);
        //监听tab的点击
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.hasSavedUser()) {
                    TabLayout.Tab tab = tabLayout.getTabAt(0);
                    if (tab != null) {
                        tab.select();
                    }
                } else {
                        // 调用commonPerperation调用LoginActivity的时候，传入requestCode给Activity返回，进行页面的跳转
                        getCommonPperation().startActivityForResult(LoginActivity.class, REQUEST_CODE_USER_LOGIN);
                }
            }
        });
        // Same gate for the IM tab; a login started here returns with REQUEST_CODE_USER_IM and
        // onActivityResult then opens page 2.
        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.hasSavedUser()) {
                    TabLayout.Tab tab = tabLayout.getTabAt(2);
                    if (tab != null) {
                        tab.select();
                    }
                } else {
                        getCommonPperation().startActivityForResult(LoginActivity.class, REQUEST_CODE_USER_IM);
                }
            }
        });
        // 用作title的显示
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Also fires when the pager moves by swipe or by setCurrentItem, since
            // setupWithViewPager selects the matching tab; each branch sets the title and
            // header-button visibility for its page.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Setting the page that is already current does nothing, so the
                // tab-to-pager-to-tab round trip stops here.
                viewPager.setCurrentItem(tab.getPosition(), false);
                if (tab.getPosition() == 0) {
                    // Selecting the course page is when the first-run guide overlay may appear.
                    showGuideView();
                    setTitleRes(R.string.tab_course_title);
                    notificationLayout.setVisibility(View.VISIBLE);
                    downloadManagerLayout.setVisibility(View.VISIBLE);
                } else if (tab.getPosition() == 1) {
                    // Notifies the selection fragment that its page became visible.
                    if (selectFragment != null)
                        selectFragment.select();
                    setTitleRes(R.string.tab_select_course);
                    notificationLayout.setVisibility(View.INVISIBLE);
                    downloadManagerLayout.setVisibility(View.INVISIBLE);
                } else if (tab.getPosition() == 3) {
                    setTitleRes(R.string.tab_my);
                    notificationLayout.setVisibility(View.INVISIBLE);
                    downloadManagerLayout.setVisibility(View.INVISIBLE);
                } else if (tab.getPosition() == 2) {
                    // The title shows whether the IM client is logged in at this moment;
                    // onRecentContactsLoaded resets it to the normal IM title later.
                    if(InitIManager.imIsLogin()){
                        setTitleRes(R.string.tab_select_im);
                    }else{
                        showTitle("消息(未连接)");
                    }
                    // Two-step preference: the first IM visit stores "show", the second switches
                    // it to "noShow" and asks the fragment to check notification permission, and
                    // later visits skip both branches. Example: visits 1, 2, 3 give store, check,
                    // nothing.
                    if (StringUtil.isEmpty(AppPrefs.getIsShowNotificationWhenSecond())) {
                        AppPrefs.setIsShowNotificationWhenSecond("show");
                    }else if (AppPrefs.getIsShowNotificationWhenSecond().equals("show")) {
                        AppPrefs.setIsShowNotificationWhenSecond("noShow");
                        try {
                            // Any exception from the permission check is swallowed so tab
                            // selection still finishes.
                            recentContactsFragment.checkNotificationRight();
                        }catch (Exception e) {

                        }
                    }
                    notificationLayout.setVisibility(View.INVISIBLE);
                    downloadManagerLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds the four page fragments in tab order, reusing instances the fragment manager restored
     * so a recreated activity does not add duplicates.
     */
    private void initFragments() {
        // Lookups use each class's simple name as tag; a fresh start finds none and falls through
        // to the creation branches.
        if (getSupportFragmentManager() != null) {
            courseFragment = (CourseFragment) getSupportFragmentManager().findFragmentByTag(CourseFragment.class.getSimpleName());
            selectFragment = (SelectFragment) getSupportFragmentManager().findFragmentByTag(SelectFragment.class.getSimpleName());
            recentContactsFragment = (RecentContactsFragment) getSupportFragmentManager().findFragmentByTag(RecentContactsFragment.class.getSimpleName());
            myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName());
        }

        // Course page is created through its factory, selection page through getInstance, the
        // other two by constructor.
        if (courseFragment == null) {
            courseFragment = CourseFragment.newInstance();
        }

        if (selectFragment == null) {
            selectFragment = SelectFragment.getInstance();
        }

        if (recentContactsFragment == null) {
            recentContactsFragment = new RecentContactsFragment();
            // The callback is only attached to a newly created fragment; it feeds IM events back
            // into the activity's title, badge state and navigation.
            RecentContactsCallback recentContactsCallback = new RecentContactsCallback() {
                @Override
                public void onRecentContactsLoaded() {
                    // Recent contacts may load after the system notification record arrived from
                    // the presenter, so the stored record is handed to the fragment here.
                    if (unReadMsg != null) {
                        recentContactsFragment.setSystemNotification(unReadMsg);
                    }
                    if (viewPager.getCurrentItem() == 2) {
                        setTitleRes(R.string.tab_select_im);
                    }
                }

                @Override
                public void onUnreadCountChange(int unreadCount) {
                    // Stores the IM unread count in the shared field so handleMessage can combine
                    // it with the system count before updating the badge.
                    if (unreadCoverView == null) {
                        unreadCoverView = (IconDotTextView) findViewById(R.id.unread_cover);
                    }
                    MainActivity.this.unreadCount = unreadCount;
                    updateUnreadBadge(unreadCount, unreadCoverView);
                }

                @Override
                public void onItemClick(RecentContact recent) {
                    if(MainActivity.this != null){
                        if (!InitIManager.imIsLogin()) {
                            Toast.makeText(MainActivity.this, "未连接", Toast.LENGTH_SHORT).show();
                        } else {
                            // Saves the tapped conversation's unread count, then opens a team or
                            // one-to-one session, or the system message screen; other session
                            // types do nothing.
                            AppPrefs.setUnreadMsgCount(recent.getUnreadCount());
                            if(recent.getSessionType() == SessionTypeEnum.Team){
                                NimUIKit.startTeamSession(MainActivity.this, recent.getContactId());
                            }else if(recent.getSessionType() == SessionTypeEnum.P2P){
                                NimUIKit.startP2PSession(MainActivity.this, recent.getContactId());
                            }else if(recent.getSessionType() == SessionTypeEnum.System){
                                getCommonPperation().startLoginRequiredActivity(MyMsgActivity.class);
                            }
                        }
                    }
                }

                // Builds the preview text for a conversation: sticker, image and file attachment
                // types are checked first, then the message type decides. Example: a
                // FileAttachment with display name a.pdf yields "[文件]a.pdf".
                @Override
                public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                    String digest = "";
                    if (attachment instanceof StickerAttachment) {
                        StickerAttachment stickerAttachment = (StickerAttachment) attachment;
                        digest = StickerUtils.getMean(stickerAttachment.getChartlet());
                    } else if (attachment instanceof ImageAttachment) {
                        digest = "[图片]";
                    } else if (attachment instanceof FileAttachment) {
                        digest = "[文件]" + ((FileAttachment) attachment).getDisplayName();
                    } else {
                        // Reached only when the attachment matched none of the three classes
                        // above, including a null attachment.
                        switch (recent.getMsgType()) {
                            case text:
                                digest = recent.getContent();
                                break;
                            case image:
                                digest = "[图片]";
                                break;
                            case file:
                                digest = "[文件]";
                                break;
                            case tip:
                                // A tip's preview is the content of the stored message with the
                                // same uuid, looked up with a blocking query; when none is found a
                                // fixed placeholder is used.
                                List<String> uuids = new ArrayList<>();
                                uuids.add(recent.getRecentMessageId());
                                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                                if (msgs != null && !msgs.isEmpty()) {
                                    digest = msgs.get(0).getContent();
                                } else {
                                    digest = "[通知提醒]";
                                }
                                break;
                            case notification:
                                digest = TeamNotificationHelper.getTeamNotificationText(recent.getContactId(), recent.getFromAccount(),(NotificationAttachment) recent.getAttachment());
                                break;
                            default:
                                digest = "[消息] ";
                        }
                    }
                    return digest;
                }

                // Returns the "content" entry of the latest message's remote extension, or null
                // when the message or its extension map is missing or empty.
                @Override
                public String getDigestOfTipMsg(RecentContact recent) {
                    String msgId = recent.getRecentMessageId();
                    List<String> uuids = new ArrayList<String>(1);
                    uuids.add(msgId);
                    List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                    if (msgs != null && !msgs.isEmpty()) {
                        IMMessage msg = msgs.get(0);
                        Map<String, Object> content = msg.getRemoteExtension();
                        if (content != null && !content.isEmpty()) {
                            return (String) content.get("content");
                        }
                    }
                    return null;
                }

                // Sets the activity title while the IM page is showing and always returns null.
                @Override
                public String getRecentContract() {
                    if (viewPager.getCurrentItem() == 2) {
                        MainActivity.this.setTitle("收取中...");
                    }
                    return null;
                }
            };
            recentContactsFragment.setCallback(recentContactsCallback);
        }
        if (myFragment == null) {
            myFragment = new MyFragment();
        }

        // The add order defines the page positions 0 to 3 used by the tabs, the adapter and every
        // setCurrentItem call in this class.
        fragments.add(courseFragment);
        fragments.add(selectFragment);
        fragments.add(recentContactsFragment);
        fragments.add(myFragment);
    }

    /**
     * Same order as fragments; the tab titles come from these strings before the custom views
     * replace the tabs' look.
     */
    private void initTabTitles() {
        tabTitles.add(getString(R.string.tab_course_text));
        tabTitles.add(getString(R.string.tab_select_course));
        tabTitles.add(getString(R.string.tab_select_im));
        tabTitles.add(getString(R.string.tab_my));
    }

    /**
     * Moves the pager to the selection page; the tab listener then updates the title and header.
     */
    public void selectCourseTab() {
        if (viewPager != null) {
            // 直接切换到课程选择模块
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * Returns 0 when called before initViews has set the pager.
     */
    public int getCurrentTabPosition() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    /**
     * presenter is attached to this view so its results come back through handleMessage; the other
     * three are plain helpers released in onDestroy.
     */
    private void initPresenters() {
        presenter = new MainDataPresenter();
        presenter.attachView(this);
        videoUploader = new VideoProgressSaver();
        downloadPresenter = new DownloadListPresenter();
        liveRecordManager = new LiveCoursePresenterImpl();
    }

    /**
     * Runs only with a network connection and a saved user; it asks for the gateway and carrier
     * status, uploads saved video progress, then requests init. Called from onCreate, after login
     * results and on bus message 10041.
     */
    private void uploadVideoProcessIfNeeded() {
        if (AppUtils.isNetworkConnected() && UserManager.hasSavedUser()) {
            presenter.requestGateway();
            presenter.requestUnicomStatus();
            // An upload failure is swallowed so requestInit below still runs.
            try {
                videoUploader.uploadVideoProcess();
            } catch (Exception e) {
            }
            presenter.requestInit();
        }
    }

    /**
     * Refreshes the system unread count on every return to the screen; the result arrives in
     * handleMessage as what 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.requestUnreadMsg();
        //IM
        IMMainManager.enableMsgNotification(true, viewPager);
    }


    /**
     * Pairs with onResume: IM message notification is enabled only while this screen is in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //IM
        IMMainManager.enableMsgNotification(false, viewPager);
    }

    /**
     * Handles returns from login and course screens; 10003 is the result code treated as a
     * successful login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录成功后切换到课程页
        if (requestCode == REQUEST_CODE_USER_LOGIN) {
            // After login, swiping is enabled, the course page is shown and the network start-up
            // requests are sent.
            if (resultCode == 10003 && viewPager != null) {
                viewPager.setScanScroll(true);
                viewPager.setCurrentItem(0, false);
                if (presenter != null) {
                    uploadVideoProcessIfNeeded();
                }
            }
        } else if (requestCode == 103 && data != null) {
            // Result from request code 103 clears the archives flag of the returned course
            // position (default 0) and reloads the course list.
            if (courseFragment != null) {
                courseFragment.clearArchivesFlag(data.getIntExtra("course_position", 0));
                courseFragment.refreshData();
            }
        } else if (requestCode == REQUEST_CODE_USER_CENTER && data != null) {
            // Same as above but clears the admission flag.
            if (courseFragment != null) {
                courseFragment.clearAdmissionFlag(data.getIntExtra("course_position", 0));
                courseFragment.refreshData();
            }
        } else if (requestCode == REQUEST_CODE_USER_IM && resultCode == 10003 && viewPager != null) {
            // IM-tab login: same unlocking as the course-tab login but lands on page 2.
            viewPager.setScanScroll(true);
            viewPager.setCurrentItem(2, false);
            if (presenter != null) {
                uploadVideoProcessIfNeeded();
            }
        }
    }

    /**
     * 缓存空间不足警告
     */
    private void showCacheSpacePrompt() {
        // 缓存空间不足时给出提示
        if (!StorageUtils.hasFreeSpace()) {
            // Warns once at start-up when storage reports no free space.
            DialogManger.showPromptDialog(this, getString(R.string.cache_space_prompt));
        }
    }

    /**
     * Subscribes to android.os.Message events on the RxBus and dispatches them on the main thread
     * by the what code; the subscription is kept with the activity's other subscriptions.
     */
    private void subscribeMessages() {
        try {
            // observeOn is needed because the handlers below touch views and fragments.
            RxBus.getInstance().on(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            // Registering the disposable at subscribe time lets the activity
                            // release it together with the live-reminder timer.
                            MainActivity.this.addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Message>() {
                        @Override
                        public void accept(Message msg) {
                            // Codes without a case are ignored. Several cases call courseFragment
                            // without a null check, relying on initFragments having run before
                            // this subscription.
                            switch (msg.what) {
                                // IM
                                case 1008:
                                    // 登出
                                   IMMainManager.onLogout();
                                   // IM logout: the unread dot and the overflow image are hidden;
                                   // the image is looked up by id each time.
                                   if (unreadCoverView == null) {
                                        unreadCoverView = (IconDotTextView) findViewById(R.id.unread_cover);
                                    }
                                    unreadCoverView.setVisibility(View.GONE);
                                   if (findViewById(R.id.unreadImg) != null) {
                                       findViewById(R.id.unreadImg).setVisibility(View.GONE);
                                   }
                                    break;

                                // IM unread update from elsewhere; it stores the count and redraws
                                // the badge like onUnreadCountChange does. A missing key reads as
                                // 0.
                                case 10049:  //未读消息数量
                                    Bundle bundle = msg.getData();
                                    int unreadMsgCount = bundle.getInt("unreadCount", 0);
                                    if (unreadCoverView == null) {
                                        unreadCoverView = (IconDotTextView) findViewById(R.id.unread_cover);
                                    }
                                    unreadCount = unreadMsgCount;
                                    updateUnreadBadge(unreadMsgCount, unreadCoverView);
                                    break;

                                // 1001 reloads course data, 1005 clears a sign flag for the
                                // position in arg1, 1009 shows the loading state.
                                case 1001://首页下拉刷新数据
                                    courseFragment.refreshData();
                                    break;

                                case 1005://首页切换顶部Tab
                                    courseFragment.clearSignFlag(msg.arg1);
                                    break;
                                // Logs into IM with the account and token carried in the message
                                // bundle.
                                case 10050:  //登录IM
                                    Bundle bdl = msg.getData();
                                    String account = bdl.getString("account");
                                    String imToken = bdl.getString("token");
                                    IMMainManager.loginIM(account,imToken);
                                    break;

                                case 1009:
                                    courseFragment.showLoadingState();
                                    break;

                                // 1010 jumps to the course page and reloads; 1011 only jumps; 1012
                                // and 1021 clear a per-position flag (arg1) and reload; 1013
                                // scrolls to the top and refreshes.
                                case 1010:
                                    if (viewPager != null) {
                                        viewPager.setCurrentItem(0, false);
                                    }
                                    if (courseFragment != null) {
                                        courseFragment.refreshData();
                                    }
                                    break;

                                case 1011:
                                    if (viewPager != null) {
                                        viewPager.setCurrentItem(0, false);
                                    }
                                    break;

                                case 1012:
                                    if (courseFragment != null) {
                                        courseFragment.clearArchivesFlag(msg.arg1);
                                        courseFragment.refreshData();
                                    }
                                    break;

                                case 1013:
                                    if (courseFragment != null)
                                        courseFragment.scrollToTopAndRefresh();
                                    break;

                                case 1021:
                                    if (courseFragment != null) {
                                        courseFragment.clearAdmissionFlag(msg.arg1);
                                        courseFragment.refreshData();
                                    }
                                    break;
                                // Loads live details from the StudyRecord_Live in obj, using its
                                // live id, order number and product id.
                                case 1024:
                                    StudyRecord_Live studyRecordLive = (StudyRecord_Live) msg.obj;
                                    if (studyRecordLive != null) {
                                        liveRecordManager.loadLiveDetail(studyRecordLive.getLiveId(), studyRecordLive.orderNo, studyRecordLive.productId);
                                    }
                                    break;
                                // Refreshes recent contacts, then empties the shared download
                                // queue.
                                case 1025:
                                    if (recentContactsFragment != null) {
                                        recentContactsFragment.refreshRecentContacts();
                                    }
                                    DownloadQueue.getInstance().clear();
                                    break;
                                case 1026:
                                    // Refreshes one conversation identified by the recentId and
                                    // tag in the message bundle.
                                    if (recentContactsFragment != null) {
                                        recentContactsFragment.refreshMessagesByRecentId(msg.getData().getString("recentId"),msg.getData().getLong("tag"));
                                    }
                                    break;
                                // Opens the IM page.
                                case 1028:
                                    // MainActivity跳转到消息
                                    if (viewPager != null) {
                                        viewPager.setCurrentItem(2, false);
                                    }
                                    break;

                                // 10031 shows the share entry on the course page; 10038 uploads
                                // saved video progress.
                                case 10031:
                                    if (courseFragment != null) {
                                        courseFragment.showShareEntry();
                                    }
                                    break;
                                case 10038:
                                    if (videoUploader != null) {
                                        videoUploader.uploadVideoProcess();
                                    }
                                    break;
                                // Uploads the live progress in obj first, then the saved video
                                // progress.
                                case 10039:
                                    UpLoadLiveingProcess process = (UpLoadLiveingProcess) msg.obj;
                                    if (videoUploader != null) {
                                        videoUploader.uploadLiveingProcess(process);
                                        videoUploader.uploadVideoProcess();
                                    }
                                    break;
                                // Opens the live evaluation screen; the group id is narrowed to
                                // int when it goes into the bundle.
                                case 10040:
                                    LiveEvaluate live = (LiveEvaluate) msg.obj;
                                    if (live != null) {
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putLong("product_id", live.productId);
                                        bundle1.putInt("liveId", live.liveId);
                                        bundle1.putInt("liveGroupId", (int) live.groupId);
                                        getCommonPperation().startActivity(LiveEvaluateActivity.class, bundle1);
                                    }
                                    break;
                                // 10041 reruns the network start-up requests; 10042 only refreshes
                                // carrier status.
                                case 10041:
                                    if (presenter != null) {
                                        uploadVideoProcessIfNeeded();
                                    }
                                    break;
                                case 10042:
                                    if (presenter != null) {
                                        presenter.requestUnicomStatus();
                                    }
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {

        }

    }

    /**
     * SDK and stats setup run on a ThreadUtils worker so onCreate does not wait for them; initSdks
     * runs before initStats.
     */
    private void initBackgroundTasks() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                initSdks();
                initStats();
            }
        });
    }

    /**
     * Initializes the download SDK with the stored user id and live download root, then lets
     * DownLoadDao check live downloads.
     */
    private void initSdks() {
        // 初始化下載SDK
        com.download.DownloadManager downLoadManager = com.download.DownloadManager.getInstance(IxleriaApp.getInstance());
        downLoadManager.init(AppPrefs.getUserId(), AppPrefs.getLiveDownloadRootPath());
        DownLoadDao.checkLiveDownloads();
    }

    /**
     * Stats tracking starts only when the stored user id is not the string "0", and records an app
     * start.
     */
    private void initStats() {
        if (!AppPrefs.getUserId().equals("0")) {
            StatsTracker.init(IxleriaApp.getInstance(), AppPrefs.getUserId(), AppPrefs.getUserName(), AppConfig.getInstance().getAppId());
            StatsTracker.trackAppStart();
        }
    }

    /**
     * The connectivity receiver reports network changes to the three onNetwork callbacks of this
     * class; both receivers are unregistered in onDestroy.
     */
    private void initReceivers() {
        // 创建网络监听Receiver
        connectivityReceiver = new ConnectivityReceiver(this);
        connectivityReceiver.setListener(this); // 加入监听
        connectivityReceiver.register(this);

        liveEvaluateReceiver = new LiveEvaluateReceiver();
        liveEvaluateReceiver.register(this, 400);
    }

    private boolean wifiNotified = true;

    /**
     * Handles the two header shortcuts registered in initViews: the message list (which needs a
     * login) and the download manager.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_notification:
                getCommonPperation().startLoginRequiredActivity(MyMsgActivity.class);
                break;
            case R.id.fl_download_manager:
                getCommonPperation().startActivity(DownLoadManagerActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Back press exits only when pressed again within 2000 ms. Example: a press at 10000 ms shows
     * the hint; a press at 11500 ms (difference 1500) finishes; a press at 12500 ms (difference
     * 2500) shows the hint again and resets the time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000) {
                toast(getString(R.string.logout_confirm_hint));
                lastBackPressTime = currentTime;
            } else {
                finish();
            }
            // Every back key-down is consumed here, so the default back behaviour never runs.
            onKeyDown = true;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }


    /**
     * Releases what onCreate registered: stats session, download listener, stats service,
     * receivers, presenters and IM observers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        StatsTracker.trackAppEnd();
        // Matches the addListener in onCreate so the download manager stops calling this finished
        // activity.
        DownLoadManager.getInstance(this).removeListener(this);

        stopService(new Intent(this, StatsService.class));
        // Unregister failures are swallowed so the presenter cleanup below still runs.
        try {
            connectivityReceiver.unregister(this);
            liveEvaluateReceiver.unregister(this);
        } catch (Exception e) {
        }
        // The fields are nulled after detaching, so later callbacks that check presenter for null
        // skip their work.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (downloadPresenter != null) {
            downloadPresenter.detachView();
            downloadPresenter = null;
        }
        if (videoUploader != null) {
            videoUploader.detachView();
            videoUploader = null;
        }
        imMainManager.unRegisterMessageObservers();
    }

    /**
     * Implements the BaseView contract: presenters get this activity as their context and show
     * toasts through the common operations helper.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        getCommonPperation().showToast(message);
    }

    /**
     * Presenter results arrive here; what 1 carries the system unread record, which is stored and
     * merged with the IM unread count into one badge.
     */
    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            case 1:
                // 系统通知消息
                unReadMsg = (UnReadMsg) msg.obj;
                // No record: the badge is cleared only if the IM count is also zero or below.
                if (unReadMsg == null) {
                    if (unreadCount <= 0)
                        updateUnreadBadge(0, (IconDotTextView) findViewById(R.id.unread_cover));
                    break;
                }
                // A system count above zero while the dot is hidden shows a plain dot (-1); when
                // both counts are zero or below the badge is cleared; other cases leave it as it
                // is.
                int count = unReadMsg.getObj().getUnReadMessage();

                if (unreadCoverView == null) {
                    unreadCoverView = (IconDotTextView) findViewById(R.id.unread_cover);
                }
                if ((unreadCoverView.getVisibility() != View.VISIBLE) && count > 0)
                    updateUnreadBadge(-1, unreadCoverView);
                else if (count <= 0 && unreadCount <= 0)
                    updateUnreadBadge(0, (IconDotTextView) findViewById(R.id.unread_cover));
                // The record is also passed to the recent-contacts page, which is created in
                // initFragments.
                if (recentContactsFragment != null) {
                    recentContactsFragment.setSystemNotification(unReadMsg);
                }
                break;
        }
    }

    /**
     * 更新未读消息角标，小于0时只显示红点
     */
    public void updateUnreadBadge(int unreadMsgCount, IconDotTextView unreadCoverView) {

        // Guests never see the badge. Input -1 shows a plain dot; 0 hides it unless system
        // messages are unread; 1 to 99 shows the number; above 99 shows unreadImg instead.
        // Example: 150 hides the dot and shows the image.
        if (!UserManager.hasSavedUser())
            return;

        if (unreadMsgCount < 0) {
            if (unreadCoverView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) unreadCoverView.getLayoutParams();
                // A plain dot uses a smaller left offset (x8) and the zero-text dot size; the
                // numbered dot below uses x15 and the default size.
                params.setMargins(-getResources().getDimensionPixelOffset(R.dimen.x8), -getResources().getDimensionPixelOffset(R.dimen.x1), 0, 0);
                unreadCoverView.setLayoutParams(params);
            }
            findViewById(R.id.unreadImg).setVisibility(View.GONE);
            unreadCoverView.setVisibility(View.VISIBLE);
            unreadCoverView.setDotText("");
            unreadCoverView.setDotSize(getResources().getDimensionPixelOffset(R.dimen.default_zero_dot_size));
            return;
        }
        if (unreadMsgCount == 0) {
            // A zero IM count still shows a plain dot while the stored system record has unread
            // messages, by calling itself with -1.
            if (unReadMsg != null && unReadMsg.getObj().getUnReadMessage() > 0) {
                updateUnreadBadge(-1, (IconDotTextView) findViewById(R.id.unread_cover));
                return;
            }
            findViewById(R.id.unreadImg).setVisibility(View.GONE);
            unreadCoverView.setVisibility(View.GONE);
        } else if (unreadMsgCount <= 99) {
            // Layout margins are only adjusted when the dot sits in a RelativeLayout; otherwise
            // only size, text and visibility change.
            if (unreadCoverView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) unreadCoverView.getLayoutParams();
                params.setMargins(-getResources().getDimensionPixelOffset(R.dimen.x15), -getResources().getDimensionPixelOffset(R.dimen.x1), 0, 0);
                unreadCoverView.setLayoutParams(params);
            }
            unreadCoverView.setDotSize(getResources().getDimensionPixelOffset(R.dimen.default_dot_size));
            unreadCoverView.setVisibility(View.VISIBLE);
            unreadCoverView.setDotText(unreadMsgCount);
            findViewById(R.id.unreadImg).setVisibility(View.GONE);
        } else {
            // Counts over 99 replace the dot with the separate unreadImg view.
            unreadCoverView.setVisibility(View.GONE);
            findViewById(R.id.unreadImg).setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a switch to mobile data, live downloads are rechecked only when downloads are limited to
     * Wi-Fi.
     */
    @Override
    public void onNetworkChangeToMobile() {
        if (AppPrefs.getJustDownloadWithWifi()) {
            DownLoadDao.checkLiveDownloads();
        }
    }

    /**
     * Losing the network always rechecks live downloads.
     */
    @Override
    public void onNetworkUnavailable() {
        DownLoadDao.checkLiveDownloads();
    }

    @Override
    public void onNetworkChangeToWifi() {
        if (wifiNotified) {
            wifiNotified = false;
        }
    }


    /**
     * Last system notification record from the presenter; badge logic reads it, and
     * onRecentContactsLoaded hands it to the IM page.
     */
    private UnReadMsg unReadMsg = null;
    /**
     * Last IM unread count, written by the recent-contacts callback and bus message 10049.
     */
    int unreadCount = 0;

    /**
     * 解析跳转参数
     */
    private void handleStartIntent(Intent intent) {
        // Extras decide the route: 10001 sets a pending course location, 10002 opens a web page,
        // and 0 is handed to the IM manager. getInt returns 0 for a missing key, so extras without
        // start_type take the IM branch.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            int startType = bundle.getInt("start_type");
            if (startType == 10001) {
                long user_product_id = bundle.getLong("user_product_id", 0);
                int seasonId = bundle.getInt("seasonId");
                int productLine = bundle.getInt("productLine");
                // Used by the live notification built in showLiveNotification, whose extras carry
                // these three keys.
                courseFragment.setPendingLocate(user_product_id, seasonId, productLine);
            } else if (startType == 10002) {
                // 跳转到网页
                selectCourseTab();
                // Switches to the selection page under the web view, then opens the URL from the
                // extras with toolbar and page title shown.
                Bundle b = new Bundle();
                b.putString("intent_key_url", bundle.getString("intent_key_url"));
                b.putBoolean("intent_key_is_show_toolbar", true);
                b.putBoolean("intent_key_is_show_h5_title", true);
                getCommonPperation().startActivity(WebViewActivity.class, b);
            } else if (startType == 0) {
                if (imMainManager != null) {
                    // setIntent makes this intent the one getIntent returns before the IM manager
                    // parses it.
                    setIntent(intent);
                    imMainManager.onParseIntent();
                }
            }
        }
    }

    /**
     * Called when the activity is already running and gets a new intent, such as a tap on a live
     * notification; the same parser handles it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleStartIntent(intent);
    }

    /**
     * Set lazily on the timer's worker thread and reused by deleteNearestLive and onNext.
     */
    private NearestLiveDao nearestLiveDao;

    // 每3分钟检查即将开始的直播并发出提醒
    private void startLiveReminderTimer() {
        // Fires at once and then every 3 minutes; the query in map runs on the interval
        // scheduler's thread, and results are handled on the main thread.
        Observable.interval(0, 3, TimeUnit.MINUTES)
                .map(new Function<Long, List<NearestLive>>() {
                    @Override
                    public List<NearestLive> apply(Long aLong) throws Exception {
                        if (nearestLiveDao == null)
                            nearestLiveDao = IxleriaApp.getDaoSession().getNearestLiveDao();
                        QueryBuilder<NearestLive> queryBuilder = nearestLiveDao.queryBuilder();
                        // Only reminders stored for the current user id are loaded.
                        queryBuilder.where(NearestLiveDao.Properties.UserId.eq(AppPrefs.getUserId()));
                        return queryBuilder.build().forCurrentThread().list();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NearestLive>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscrebe(disposable);
                    }

                    @Override
                    public void onNext(List<NearestLive> nearestLives) {
                        try {
                            // Each stored reminder is checked: one not yet pushed that starts
                            // within 5 minutes is marked and notified; one whose end time has
                            // passed is deleted. Exceptions stop the rest of this tick's list.
                            for (NearestLive nearestLive : nearestLives) {
                                final long startTime = nearestLive.getStartTime();
                                final long endTime = nearestLive.getEndTime();
                                long nowTime = System.currentTimeMillis();
                                // 300000 ms is 5 minutes. Example: now 1000000 and start 1240000
                                // give 240000, inside the window; start 1400000 gives 400000 and
                                // waits for a later tick. With 3-minute ticks a reminder is
                                // normally seen at least once inside the 5-minute window.
                                if (!nearestLive.getIsPush()
                                        && nowTime < startTime && startTime - nowTime < 300000) {
                                    nearestLive.setIsPush(true);
                                    deleteNearestLive(nearestLive);
                                    showLiveNotification(nearestLive, false);
                                } else if (nowTime > endTime) {
                                    // Reminders whose end time has passed are removed so later
                                    // queries skip them.
                                    nearestLiveDao.delete(nearestLive);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Replaces the stored row with the marked copy so later ticks see isPush true and do not
     * notify again; the delete matches product, user, season and product line, then the record is
     * written back.
     */
    private void deleteNearestLive(NearestLive nearestLive) {
        synchronized (nearestLiveDao) {
            Database sqliteDatabase = nearestLiveDao.getDatabase();
            sqliteDatabase.execSQL("delete from NEAREST_LIVE where USER_PRODUCT_ID=? and USER_ID=? and SEASON_ID=? and PRODUCT_LINE=?",
                    new Object[]{nearestLive.getUserProductId(), nearestLive.getUserId(),
                            nearestLive.getSeasonId(), nearestLive.getProductLine()});
            // Writes the record whose isPush was set to true before this call.
            nearestLiveDao.insertOrReplace(nearestLive);
        }
    }

    /**
     * Posts a system notification whose tap reopens MainActivity with start_type 10001 and the
     * course location; isLiving picks the text, and the only caller here passes false.
     */
    private void showLiveNotification(NearestLive nearestLive, boolean isLiving) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(ns);
        Intent onClickIntent = new Intent(this, MainActivity.class);
        onClickIntent.setAction("trigger.from.notification");

        Bundle onClickBundle = new Bundle();
        // These keys must match the ones handleStartIntent reads. start_type 10001 routes the tap
        // to courseFragment.setPendingLocate. course_type is put here but is not read by
        // handleStartIntent.
        onClickBundle.putInt("start_type", 10001);
        onClickBundle.putInt("course_type", nearestLive.getLiveType());

        onClickBundle.putLong("user_product_id", nearestLive.getUserProductId());
        onClickBundle.putInt("seasonId", nearestLive.getSeasonId());
        onClickBundle.putInt("productLine", nearestLive.getProductLine());

        onClickIntent.putExtras(onClickBundle);
        // Using uptime as request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier reminder's extras.
        PendingIntent morningIntent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(),
                onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String mContentTitle = "直播通知";
        String content = "";
        // Both texts fill the teacher name then the live name into the format.
        if (isLiving) {
            content = String.format("%s老师主讲的%s正在直播。", nearestLive.getTeacherName(), nearestLive.getLiveName());
        } else {
            content = String.format("%s老师主讲的%s将于5分钟后开始直播。", nearestLive.getTeacherName(), nearestLive.getLiveName());
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mContentTitle)
                .setContentText(content)
                .setTicker(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(morningIntent);
        // Uptime is also the notification id, so reminders stack instead of replacing each other;
        // auto cancel removes one once tapped.
        mNotificationManager.notify((int) SystemClock.uptimeMillis(), mBuilder.build());
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo task) {

    }

    /**
     * Each download callback logs a stats group event keyed by total size followed by task id as
     * text. Example: total size 2048 and task id 7 give the key "20487".
     */
    @Override
    public void onStarted(IxleriaDownLoadInfo task) {
        String trackGroupEvent = String.valueOf(task.getTotalSize()) + String.valueOf(task.getTaskId());
        StatsTracker.trackGroupEvent("download_start", trackGroupEvent);
        StatsTracker.trackGroupProperty("download_video_id", task.getEndTime(), trackGroupEvent);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo task) {

    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo task, String speed) {

    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo task) {
        String trackGroupEvent = String.valueOf(task.getTotalSize()) + String.valueOf(task.getTaskId());
        StatsTracker.trackGroupEvent("download_pause", trackGroupEvent);
        StatsTracker.trackGroupProperty("download_video_id", task.getEndTime(), trackGroupEvent);
    }

    /**
     * A finished download also sends its progress through the presenter, with elective sent as 1
     * or 0, skipped once onDestroy has cleared presenter.
     */
    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo task) {
        if (presenter != null)
            presenter.uploadProgress(task.getTotalSize(), task.getCompletedSize(), task.getTaskId(), task.getEndTime(), task.isElective() ? 1 : 0);

        String trackGroupEvent = String.valueOf(task.getTotalSize()) + String.valueOf(task.getTaskId());
        StatsTracker.trackGroupEvent("download_completed", trackGroupEvent);
        StatsTracker.trackGroupProperty("download_video_id", task.getEndTime(), trackGroupEvent);
    }

    /**
     * Logs the error code, the subject as the URL and the error message under the task's key
     * before choosing user feedback.
     */
    @Override
    public void onDownloadError(IxleriaDownLoadInfo task, IxleriaDownloadException e) {
        String trackGroupEvent = String.valueOf(task.getTotalSize()) + String.valueOf(task.getTaskId());
        StatsTracker.trackGroupEvent("download_error", trackGroupEvent);
        StatsTracker.trackGroupProperty("download_video_id", task.getEndTime(), trackGroupEvent);
        StatsTracker.trackGroupProperty("download_error_code", e.getErrorCode(), trackGroupEvent);
        StatsTracker.trackGroupProperty("download_error_url", task.getSubject(), trackGroupEvent);
        StatsTracker.trackGroupProperty("download_error_info", e.getErrorMessage(), trackGroupEvent);

        // Stats are logged before handleDownloadError, so every error is tracked even when no
        // toast follows.
        handleDownloadError(task, e);
    }

    /**
     * Maps a download error to a toast by code or by text inside the exception string, checked in
     * order; the first match wins, and unmatched errors are reported as passive feedback.
     */
    private void handleDownloadError(IxleriaDownLoadInfo task, IxleriaDownloadException e) {
        // Error code 200002 produces neither a toast nor a report.
        if (e.getErrorCode() != 200002) {
            if (e.toString().contains(getString(R.string.download_url_empty))) {
                // url is empty or null
                toast(getString(R.string.can_not_get_download_url));
            } else if (e.getErrorCode() == 100103) {
                toast(getString(R.string.no_cache_space));
            } else if (e.getErrorCode() == 100102) {
                toast(getString(R.string.cache_path_invalid));
            } else if (e.toString().contains("FileNotFoundException") || e.getErrorCode() == 100100) {
                toast(getString(R.string.cache_path_invalid));
            } else if (e.toString().contains("No space left on device")) {
                toast(getString(R.string.no_cache_space));
            } else if (e.toString().contains(getString(R.string.sid_invalid))) {
                toast(getString(R.string.other_login));
            } else {
                // Only unmatched errors reach this point, and they are reported only while a
                // network connection exists; the product type picks the feedback course type.
                if (AppUtils.isNetworkConnected()) {
                    // 上报下载错误
                    FeedBackCourseType courseType = task.getProductType() == IxleriaDownLoadProductType.IXLERIA ? FeedBackCourseType.IXLERIA : FeedBackCourseType.SHARK;
                    new FeedbackSender.FeedbackSenderBuilder()
                            .setCourseType(courseType)
                            .setErrorType(FeedBackErrorType.DOWNLOAD)
                            .setErrorCode(e.getErrorCode())
                            .setErrorDesc(e.getErrorMessage())
                            .setUnitId(task.getTaskId())
                            .setCourseId(task.getCompletedSize())
                            .setProductId(task.getTotalSize())
                            .setType(FeedBackType.PASSIVE)
                            .setPhoneBrand(CommonUtils.getPhoneBrand(IxleriaApp.getInstance()))
                            .setSystemVersion("" + StorageUtils.getSystemVersion())
                            .build()
                            .send();
                }
            }
        }
    }
}
