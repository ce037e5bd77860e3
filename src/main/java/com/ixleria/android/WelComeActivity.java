/*
 * Splash screen that runs startup work and then chooses the next screen. It continues only when
 * opened by a link with isFromWap=true or when it is the root of its task; otherwise it closes at
 * once. Setup runs on an IO thread. Permissions are then requested, and goNext opens the guide on
 * first run, shows a cached ad, or opens the main screen. Navigation waits until at least 2
 * seconds have passed since startTextAnimation recorded startTime.
 */
package com.ixleria.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.guide.GuideActivity;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.livecourse.service.LiveNotificationService;
import com.ixleria.android.player.CachePathUtils;
import com.ixleria.android.util.DownLoadedVideoTranferService;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.setup.AppInitializer;
import com.ixleria.android.view.CircleProgressBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WelComeActivity extends BaseActivity {
    /**
     * Set in startTextAnimation and read by navigateTo to pad the splash to 2 seconds.
     */
    private long startTime;
    /**
     * Decided by checkSplashAd. It hides the welcome text and makes goNext show the ad.
     */
    private boolean hasCachedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLaunchState.currentActivityName = getClass().getName();
        Uri url = getIntent().getData();
        String isFromWap = null;
        if (url != null) {
            isFromWap = url.getQueryParameter("isFromWap");
        }

        // This order matters: checkSplashAd must set hasCachedAd before startTextAnimation reads
        // it, and startTextAnimation sets startTime before any navigation.
        if (
                (isFromWap != null && "true".equals(isFromWap)) || this.isTaskRoot()) {
            checkSplashAd();
            startTextAnimation();
            hideSystemUi();
            startInit();
        } else {
            // Opened neither as the task root nor by such a link, so it closes without doing any
            // setup.
            finish();
        }
    }


    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(4871);
    }

    @SuppressLint("InlinedApi")
    private void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(1536);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_welcome;
    }

    private void startTextAnimation() {
        ImageView welcomeTextIv = (ImageView) findViewById(R.id.iv_welcome_text);
        // With an ad pending, the welcome text is hidden instead of animated, because the ad takes
        // its place.
        if (hasCachedAd) {
            welcomeTextIv.setVisibility(View.GONE);
        } else {
            Animation textAnim = AnimationUtils.loadAnimation(IxleriaApp.getInstance(), R.anim.text_fade_in);
            welcomeTextIv.startAnimation(textAnim);
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * 显示广告并处理点击事件
     */
    private void showSplashAd() {
        ImageView adIv = (ImageView) findViewById(R.id.iv_iv_logo);
        final CircleProgressBar progressBar = (CircleProgressBar) findViewById(R.id.cp_jump);
        adIv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        Glide.with(IxleriaApp.getInstance())
                .load(AppPrefs.getAdImagePath())
                .centerCrop()
                .into(adIv);

        adIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap on the ad does something only when a target path is stored, a user is
                // saved and the network is connected. Otherwise the countdown simply continues.
                if (!TextUtils.isEmpty(AppPrefs.getAdPath()) && UserManager.hasSavedUser() && AppUtils.isNetworkConnected()) {
                    // The listener is cleared before stopping, so onFinish cannot open the main
                    // screen a second time.
                    progressBar.clearProgressChangeListener();
                    progressBar.stop();
                    Bundle bundle = new Bundle();
                    // The main screen receives the ad's target URL together with the start type.
                    bundle.putInt("start_type", 10002);
                    bundle.putString("intent_key_url", AppPrefs.getAdPath());
                    getCommonPperation().startActivityWithBundle(MainActivity.class, bundle);
                    finish();
                }
            }
        });
        // The ad stays up for the stored duration. When the countdown ends, onFinish opens the
        // main screen.
        progressBar.setCountDownTimeMillis(AppPrefs.getAdShowDuration());
        progressBar.start();
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The skip button also clears the listener first, for the same reason as the ad
                // tap.
                progressBar.clearProgressChangeListener();
                progressBar.stop();
                navigateTo(false, false, MainActivity.class);
            }
        });
        progressBar.setProgressChangeListener(new CircleProgressBar.ProgressChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onFinish() {
                navigateTo(false, false, MainActivity.class);
            }
        });
    }

    /**
     * 检查是否该展示广告页面
     */
    private void checkSplashAd() {
        // An ad shows only if its start time has passed, its image path is set and its duration is
        // non-zero. For example, a stored duration of 0 disables it even when an image exists.
        if (System.currentTimeMillis() < AppPrefs.getAdStartTime()) {
            hasCachedAd = false;
        } else if (TextUtils.isEmpty(AppPrefs.getAdImagePath())) {
            hasCachedAd = false;
        } else if (AppPrefs.getAdShowDuration() == 0) {
            hasCachedAd = false;
        } else {
            hasCachedAd = true;
        }
    }

    /**
     * 后台执行初始化，完成后请求权限
     */
    private void startInit() {
        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        // This runs on the IO thread. The value emitted afterwards only signals
                        // that setup finished.
                        initApp();
                        //创建缓存
                        StorageUtils.ensureDirectory(CachePathUtils.getCachePath(), false);
                        e.onNext(0);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        // Permissions are asked only after setup completes.
                        requestPermissions();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error during setup skips the permission request and goes straight to
                        // goNext.
                        goNext();
                    }
                });
    }

    /**
     * 初始化应用
     */
    private void initApp() {
        // AppInitializer.init is called again here with the application instance, after the call
        // made when the base context was attached.
        AppInitializer.init(IxleriaApp.getInstance());
        startUpdateService();
        initDefaults();
    }

    /**
     * 启动服务更新video时间戳
     */
    private void startUpdateService() {
        // Started without extras, so UpDateTimeOutVideoService sees isPlay as false and no current
        // video, and uses its 24-hour rule.
        IxleriaApp.getInstance().startService(new Intent(IxleriaApp.getInstance(), UpDateTimeOutVideoService.class));
        IxleriaApp.getInstance().startService(new Intent(IxleriaApp.getInstance(), LiveNotificationService.class));
        // downloads of the old lists move into the download library
        if (DownLoadedVideoTranferService.getTotalDownloadedCount() > 0) {
            IxleriaApp.getInstance().startService(new Intent(IxleriaApp.getInstance(), DownLoadedVideoTranferService.class));
        }
    }

    /**
     * 默认预备线路
     */
    private void initDefaults() {
        // The chosen CDN and m3u8 lines are reset to the default name with empty domains on every
        // launch.
        AppPrefs.setCurrentCdnSiteName("默认");
        AppPrefs.setCurrentCdnSiteDomain("");

        AppPrefs.setCurrentM3u8SiteName("默认");
        AppPrefs.setCurrentM3u8SiteDomain("");
    }

    /**
     * 进入引导页、广告页或主页
     */
    private void goNext() {
        if (AppPrefs.getFirstRun()) {
            // First run goes to the guide after the 2-second minimum and keeps the system UI
            // hidden.
            navigateTo(true, true, GuideActivity.class);
        } else if (hasCachedAd) {
            // The ad path does not wait; the ad's own countdown controls when the main screen
            // opens.
            showSplashAd();
        } else {
            navigateTo(true, false, MainActivity.class);
        }
    }

    /**
     * 请求手机状态权限和存储卡写入权限
     */
    private void requestPermissions() {
        new RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                // The result is not checked, so the app moves on whether or not the permissions
                // were granted.
                goNext();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                goNext();
            }
        });
    }

    /**
     * 跳转，距启动不足2秒时延迟到2秒后再跳转
     */
    private void navigateTo(boolean delay, final boolean fullscreen, final Class<? extends Activity> clz) {
        long now = System.currentTimeMillis();
        long used = now - startTime;

        // Example: if 800 ms have passed since startTime, a 1200 ms timer fires and this method is
        // called again with delay false. If 2500 ms have passed, it navigates at once.
        if (delay && 2 * 1000 - used > 0) {
            Observable.timer(2 * 1000 - used, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            navigateTo(false, fullscreen, clz);
                        }
                    });
        } else {
            if (!fullscreen) {
                // The system UI is restored before leaving, except for the fullscreen guide.
                showSystemUi();
            }
            getCommonPperation().startActivity(clz);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed, so the splash cannot be dismissed while it decides where to
        // go.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
