/*
 * Application object whose startup work depends on which process it is running in. A webview
 * process gets only the database and network library, and a live process gets only the
 * live-process setup. Every other process name, including the empty name returned when the lookup
 * fails, gets the full set: downloads, storage paths, Weex, image loading and push. All processes
 * then set up analytics and IM, publish the static instance and start the StartupManager. The
 * class also keeps a static list of order-flow screens so they can be closed together. It answers
 * the DownLoadInitCallback and BaseApplication hooks by delegating to BuildConfig, AppPrefs,
 * UserManager and DownloadUrlResolver.
 */
package com.ixleria.android;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.multidex.MultiDex;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.im.manager.InitIManager;
import com.ixleria.android.model.GetLiveParam;
import com.ixleria.android.model.User;
import com.utils.ImageLoaderHelper;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.DownloadUrlResolver;
import com.ixleria.android.utils.StartupManager;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.StoragePaths;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.setup.AppInitializer;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.weex.adapter.ImageAdapter;
import com.ixleria.android.weex.adapter.KWXHttpAdapter;
import com.ixleria.android.weex.module.Camera;
import com.ixleria.android.weex.module.CommonModule;
import com.ixleria.android.weex.module.Communication;
import com.ixleria.android.weex.module.Image;
import com.ixleria.android.weex.module.Transfer;
import com.ixleria.downLoad.DownLoadInitCallback;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.service.DownloadServiceConnection;
import com.download.DownloadManager;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import net.ixleria.lib.net.NetworkManager;

public class IxleriaApp extends BaseApplication implements DownLoadInitCallback {
    private static IxleriaApp ixleriaApp;

    public static IxleriaApp getIxleriaApp() {
        return ixleriaApp;
    }

    /** The open screens of the order flow, from first opened to last. */
    private static final java.util.List<android.app.Activity> orderActivities = new java.util.ArrayList<>();

    /**
     * Callers pair this with destoryActivity; exitSelectCourseActivitys does not clear the list,
     * so an entry stays until it is removed there.
     */
    public static void addActivity(android.app.Activity activity) {
        orderActivities.add(activity);
    }

    public static void destoryActivity(android.app.Activity activity) {
        orderActivities.remove(activity);
    }

    /** Closes the open screens of the order flow (a bought course goes to learning). */
    public static void exitSelectCourseActivitys() {
        // Loops over a copy, so the loop is not disturbed if the list changes while it runs.
        for (android.app.Activity activity : new java.util.ArrayList<>(orderActivities)) {
            activity.finish();
        }
    }

    public IxleriaApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                       long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the process branch, so it applies in every process.
        initgrowingIO();//growingIO
        // An empty name, as returned when the lookup fails, falls through to the full setup in the
        // else branch.
        String processName = getProcessName(mContext);
        if (processName.equals("com.ixleria.android:webview")) {
            initDataBase();
            initNetLib();
        } else if (processName.equals("com.ixleria.android:live")) {
            AppInitializer.initLiveProcess(mContext);
        } else {
            initDataBase();
            initNetLib();//网络库
            // Passes this application as the DownLoadInitCallback, so the download library can use
            // the overrides further down, such as joinDownLoadUrl and getDownLoadRootPath.
            initDownloadLib();
            // Must run before initLiveDownload, which reads the live download root stored here.
            initDownLoadPath();
            initLiveDownload();
            initWeex();
            ImageLoaderHelper.getInstance().init(mContext);// the older screens' image loader
            initCloudChannel(mContext);//阿里推送
        }
        initUmengAnalytics();
        // Assigned after the branch setup, so code running during that setup sees getIxleriaApp()
        // as null.
        ixleriaApp = this;
        InitIManager.ImInit(mContext);
        StartupManager.getInstance().start();
    }

    /**
     * growingIO
     * 仅在正式版使用！！！
     */
    private void initgrowingIO() {
        // Tracking starts only when the build type is "product" and the environment value is 3.
        // With the values in BuildConfig, both checks pass.
        if (BaseApplication.getBaseInstance().getBuildConfigType().equals("product")
                && BaseApplication.getBaseInstance().getBuildConfigEnv() == 3)
            GrowingIO.startWithConfiguration(
                    getApplication(),
                    new Configuration()
                            .useID()
                            .trackAllFragments()
                            .setChannel(CommonUtils.getChannel())
            );
    }

    /**
     * 初始化网络库
     */
    private void initNetLib() {
        // Same product test as initgrowingIO, passed on so the network library knows which mode it
        // is in.
        boolean isProduct = BaseApplication.getBaseInstance().getBuildConfigType().equals("product")
                && BaseApplication.getBaseInstance().getBuildConfigEnv() == 3;
        // Base URL, app id and secret all come from AppConfig. The app version is sent as well.
        NetworkManager.getInstance(mContext).init(AppConfig.getInstance().getBaseUrl(), AppConfig.getInstance().getAppId()
                , AppConfig.getInstance().getAppSecret(), CommonUtils.getAppVersion(), isProduct);
    }

    private static boolean isDoubleDay() {
        return new Date().getDate() % 2 == 0;
    }

    private void initDownloadLib() {
        DownLoadDao.init(mContext, this, CommonUtils.getAppVersion());
    }

    /**
     * 初始化路径
     */
    private void initDownLoadPath() {

        // The first video directory is chosen only when no root is stored yet, so a saved choice
        // survives restarts. The live root is derived from the same directory by replacing every
        // "VIDEO" with "LIVE". For example, /sdcard/app/VIDEO becomes /sdcard/app/LIVE.
        if (AppPrefs.getDownloadRootPath() == null) {
            final List<String> directories = StoragePaths.getVideoDirectories(mContext);
            if (directories != null && directories.size() > 0) {
                AppPrefs.setDownloadRootPath(directories.get(0));
                AppPrefs.setLiveDownloadRootPath(directories.get(0).replace("VIDEO", "LIVE"));
            }
        }

        StorageUtils.ensureDirectory(AppPrefs.getDownloadRootPath());
        StorageUtils.ensureDirectory(AppPrefs.getLiveDownloadRootPath());


        // Checked on its own, so the attachment root is filled in even when the video root was
        // already stored. It uses the same directory with "VIDEO" replaced by "ATTACHMENT".
        if (AppPrefs.getAttachDownloadRootPath() == null) {
            final List<String> directories = StoragePaths.getVideoDirectories(mContext);
            if (directories != null && directories.size() > 0) {
                AppPrefs.setAttachDownloadRootPath(directories.get(0).replace("VIDEO", "ATTACHMENT"));
            }
        }
        StorageUtils.ensureDirectory(AppPrefs.getAttachDownloadRootPath());


    }

    //直播回放下载初始化
    private void initLiveDownload() {
        DownloadManager daManager = DownloadManager.getInstance(mContext);
        // Ties the live-replay downloader to the user id stored at startup and to the live root
        // set up by initDownLoadPath.
        daManager.init(AppPrefs.getUserId(), AppPrefs.getLiveDownloadRootPath());
        daManager.setParamProvider(new GetLiveParam());
        // A new QueueAdvanceListener is added on every call of this method.
        daManager.addListener(new QueueAdvanceListener(IxleriaApp.getInstance()));//只要初始化就会去添加监听
    }

    /**
     * 初始化weex环境
     */
    private void initWeex() {
        InitConfig config = new InitConfig.Builder().setImgAdapter(new ImageAdapter()).setHttpAdapter(new KWXHttpAdapter()).build();
        // The engine is initialized before any module is registered.
        WXSDKEngine.initialize(mContext, config);
        // A WXException from one registration skips the registrations after it. The exception is
        // only printed, and startup continues.
        try {
            WXSDKEngine.registerModule("commonModule", CommonModule.class);
            WXSDKEngine.registerModule("nat/media/image", Image.class);
            WXSDKEngine.registerModule("nat/transfer", Transfer.class);
            WXSDKEngine.registerModule("nat/camera", Camera.class);
            WXSDKEngine.registerModule("nat/communication", Communication.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed before AppInitializer.init, so classes kept in secondary dex files
        // can load during that setup.
        MultiDex.install(base);
        AppInitializer.init(this);
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }


    /**
     * Returns the context held in BaseApplication, which is usable before ixleriaApp is assigned
     * in onCreate.
     */
    public static Application getInstance() {
        return mContext;
    }


    /**
     * 初始化greenDao数据库
     */
    private void initDataBase() {
        AppOpenHelper.initDatabase(mContext);
        // Keeps the session from AppOpenHelper in the daoSession field.
        daoSession = AppOpenHelper.getDaoSession();
    }


    /**
     * 初始化阿里云推送
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Both callbacks are empty, so the registration result is ignored.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * 初始化友盟统计
     */
    private void initUmengAnalytics() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void toast(@StringRes int msg, int icon) {
        // Builds a short toast centred on screen from the icon_toast layout, filled with the given
        // string resource and icon. It is shown through VdsAgent rather than by calling show
        // directly.
        Toast toast = new Toast(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.icon_toast, null);
        ((TextView) view.findViewById(R.id.toast_txt)).setText(mContext.getString(msg));
        ((ImageView) view.findViewById(R.id.toast_icon)).setImageResource(icon);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        VdsAgent.showToast(toast);
    }

    @Override
    public String joinDownLoadUrl(IxleriaDownLoadInfo bean) {
        return DownloadUrlResolver.resolvePlayUrl(bean);
    }

    @Override
    public int getBuildConfigEnv() {
        return BuildConfig.API_ENV;
    }

    @Override
    public String getBuildConfigType() {
        return BuildConfig.BUILD_TYPE;
    }

    @Override
    public boolean getBuildConfigDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public String getDownLoadRootPath() {
        return AppPrefs.getDownloadRootPath();
    }

    @Override
    protected void delteUser() {
        UserManager.logout();
    }

    @Override
    public void saveUser(User user) {
        UserManager.saveUser(user);
    }

    @Override
    public boolean isLogin() {
        return UserManager.hasSavedUser();
    }

    /**
     * 获取进程号对应的进程名
     * @return 进程名
     */
    private String getProcessName(Context context) {
        try {
            // Searches the running processes for the one whose pid matches this process. A null
            // process list, no match, a null name or any exception all result in "".
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                    if (runningAppProcessInfo.processName != null) {
                        return runningAppProcessInfo.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Each call registers a new LoggingDownloadListener with the download service connection.
     */
    public void registerDownLoadCallBack() {
        DownloadServiceConnection.getInstance(mContext).registerListener(new LoggingDownloadListener(getInstance()));
    }

}
