/*
 * Runs the settings screen: it mirrors playback and download preferences in switches, shows and
 * clears the app's cache size, logs the user in or out, starts an upgrade check and lets the user
 * pick the download root folder. onCreate binds views, then seeds the switches from AppPrefs, then
 * attaches the presenter, and only then loads data. For a saved user, handleMessage with code 101
 * supplies the download and cache record lists, and the size is recomputed including them;
 * otherwise only the image, player and engine caches are counted. Those two lists are shared by
 * calculateCacheSize and clearCache, so clearing acts on the records from the most recent load.
 */
package com.ixleria.android.home.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chivox.AIEngineHelper;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.netease.NeteaseActivity;
import com.ixleria.android.player.CachePathUtils;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ui.NormalDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.materialdialog.IPromptDilaog;
import com.ixleria.android.util.materialdialog.PromptDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.StoragePaths;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.m3u8.DownloadRecord;
import com.ixleria.downLoad.utils.DownloadPreferences;
import com.download.DownloadManager;
import com.tencent.bugly.beta.Beta;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, BaseView {
    private TextView cacheText;
    private TextView versionText;
    private TextView sdcardText;
    private TextView logoutText;
    private SwitchButton wifiPlaySwitch;
    private SwitchButton autoNextSwitch;
    private SwitchButton wifiCacheSwitch;
    private SwitchButton playerModeSwitch;
    private SettingPresenter presenter;
    /**
     * Starts empty and is replaced, not appended to, by handleMessage; clearCache sorts these
     * records by product type before deleting.
     */
    List<DownloadRecord> downloadItems = new ArrayList<>();
    /**
     * Each record's ids filter the DownloadManager tasks removed in clearCache's map step.
     */
    List<com.download.DownloadRecord> cacheItems = new ArrayList<>();
    /**
     * Holds full paths, while locationLabels holds their display prefixes at the same indexes, so
     * a list position picks the matching path; both are rebuilt on each dialog opening.
     */
    private List<String> locationNames;
    private List<String> locationLabels;
    /**
     * Stays null until the stored root is found or a list item is tapped; a null value makes OK
     * show a "not selected" toast.
     */
    private String selectedLocation;
    private int selectedLocationIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initSettings();
        presenter = new SettingPresenterImpl();
        presenter.attachView(this);
        // Must follow the presenter setup above, because loadData calls presenter.loadDownloads
        // for a saved user.
        loadData();
    }

    private void loadData() {
        if (UserManager.hasSavedUser()) {
            presenter.loadDownloads(AppPrefs.getUserId());
        } else {
            // Without a user there are no records to count, so only the folder caches are summed.
            calculateCacheSize(false);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.setting));
        cacheText = findViewById(R.id.tv_clean_cache);
        versionText = findViewById(R.id.tv_version_name);
        sdcardText = findViewById(R.id.tv_sdcard);
        logoutText = findViewById(R.id.tv_logout);
        wifiPlaySwitch = findViewById(R.id.btn_wifi_play);
        autoNextSwitch = findViewById(R.id.btn_auto_next);
        wifiCacheSwitch = findViewById(R.id.btn_wifi_cache);
        playerModeSwitch = findViewById(R.id.btn_player_mode);
        findViewById(R.id.ll_logout).setOnClickListener(this);
        findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        findViewById(R.id.ll_netease).setOnClickListener(this);
        findViewById(R.id.ll_version).setOnClickListener(this);
        findViewById(R.id.ll_select_location).setOnClickListener(this);
        updateLogoutButton();
    }

    private void updateLogoutButton() {
        if (UserManager.hasSavedUser()) {
            logoutText.setText(R.string.setting_logout);
            // Red text marks the logout action and teal text marks the login action.
            logoutText.setTextColor(0xffff686b);
        } else {
            logoutText.setText(R.string.login);
            logoutText.setTextColor(0xff2ec4b6);
        }
    }

    private void initSettings() {
        versionText.setText(CommonUtils.getAppVersion());
        // Checked states are set before the listeners at 134-137 are attached, so these initial
        // values are not handled as user changes.
        wifiPlaySwitch.setChecked(AppPrefs.getJustPlayUnderWifi());
        wifiCacheSwitch.setChecked(AppPrefs.getJustDownloadWithWifi());
        autoNextSwitch.setChecked(AppPrefs.getKeyAutoNext());
        playerModeSwitch.setChecked(AppPrefs.getSettingPlayerSkipbMode());
        wifiPlaySwitch.setAnimationDuration(260);
        autoNextSwitch.setAnimationDuration(260);
        wifiCacheSwitch.setAnimationDuration(260);
        playerModeSwitch.setAnimationDuration(260);
        wifiPlaySwitch.setOnCheckedChangeListener(this);
        autoNextSwitch.setOnCheckedChangeListener(this);
        wifiCacheSwitch.setOnCheckedChangeListener(this);
        playerModeSwitch.setOnCheckedChangeListener(this);
        showSdcardPath();
    }

    private void showSdcardPath() {
        String path = AppPrefs.getDownloadRootPath();
        try {
            // Shows the part before the last "Android", e.g. "/storage/emulated/0/Android/data/x"
            // shows "/storage/emulated/0/"; a path without it (index -1) or a null path throws,
            // which is caught and leaves the text unchanged.
            sdcardText.setText(path.substring(0, path.lastIndexOf("Android")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear_cache:
                // An empty text means no size has arrived yet, and "0B" is the text clearCache
                // sets after success; both cases mean there is nothing to clear.
                if (TextUtils.isEmpty(cacheText.getText()) || "0B".equals(cacheText.getText()))
                    toast(getString(R.string.setting_clear_cache_no));
                else showClearCacheDialog();
                break;
            case R.id.ll_logout:
                if (UserManager.hasSavedUser()) {
                    // Carrier-related values are reset in both AppPrefs and DownloadPreferences
                    // before logging out, so neither store keeps the old state.
                    AppPrefs.setLiantongMobileNumber("");
                    AppPrefs.setLiantongDomain("");
                    AppPrefs.setIsLiantongFree(false);
                    DownloadPreferences.getInstance(this).setLiantongFree(false);
                    UserManager.logout();
                    Message message = new Message();
                    message.what = 1008;
                    //登出成功
                    RxBus.getDefault().post(message);
                    updateLogoutButton();
                } else {
                    // Request code 10002 is matched in onActivityResult, which refreshes the
                    // button only when the result code is 10003.
                    getCommonPperation().openActivityForResult(LoginActivity.class, 10002);
                }
                break;
            case R.id.ll_version:
                Beta.checkUpgrade();
                break;
            case R.id.ll_netease:
                getCommonPperation().openActivity(NeteaseActivity.class);
                break;
            case R.id.ll_select_location:
                showLocationDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.btn_wifi_play:
                if (isChecked) {
                    // Turning the limit on applies at once; only turning it off asks for
                    // confirmation.
                    AppPrefs.setJustPlayUnderWifi(true);
                } else {
                    new NormalDialog.Builder().setMessage(getString(R.string.setting_wifi_play_hint))
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppPrefs.setJustPlayUnderWifi(false);
                                }
                            })
                            .setNegativeClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling restores the stored value (still true), and that
                                    // setChecked re-enters this method with true, which writes
                                    // true again.
                                    wifiPlaySwitch.setChecked(AppPrefs.getJustPlayUnderWifi());
                                }
                            })
                            .build(getContext()).show();
                }
                break;
            case R.id.btn_auto_next:
                AppPrefs.setKeyAutoNext(isChecked);
                break;
            case R.id.btn_wifi_cache:
                if (isChecked) {
                    AppPrefs.setJustDownloadWithWifi(true);
                } else {
                    new NormalDialog.Builder().setMessage(getString(R.string.setting_wifi_cache_hint))
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppPrefs.setJustDownloadWithWifi(false);
                                }
                            })
                            .setNegativeClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    wifiCacheSwitch.setChecked(AppPrefs.getJustDownloadWithWifi());
                                }
                            })
                            .build(getContext()).show();
                }
                break;
            case R.id.btn_player_mode:
                // Reversed from the Wi-Fi switches: enabling this mode needs confirmation, while
                // disabling applies at once.
                if (isChecked) {
                    new NormalDialog.Builder().setMessage(getString(R.string.setting_player_mode_hint))
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppPrefs.setSettingPlayerSkipbMode(true);
                                }
                            })
                            .setNegativeClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playerModeSwitch.setChecked(AppPrefs.getSettingPlayerSkipbMode());
                                }
                            })
                            .build(getContext()).show();
                } else AppPrefs.setSettingPlayerSkipbMode(false);
                break;
            default:
                break;
        }
    }

    private void showClearCacheDialog() {
        new NormalDialog.Builder().setMessage(getString(R.string.setting_clear_cache_hint))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing starts only after the user confirms; the negative button just
                        // closes the dialog.
                        clearCache();
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .build(getContext()).show();
    }

    /**
     * 计算缓存大小
     */
    private void calculateCacheSize(final boolean login) {
        // Folder sizes are summed on an io thread and the formatted total is set on the main
        // thread; e.g. with login true, 2 MB images + 3 MB player + 1 MB engine + 4 MB downloads +
        // 0 cache records give a 10 MB total passed to formatSize.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                long glide = StorageUtils.getFolderSize(Glide.getPhotoCacheDir(IxleriaApp.getInstance()));
                long player = StorageUtils.getFolderSize(new File(CachePathUtils.getCachePath()));
                long engine = StorageUtils.getFolderSize(AIEngineHelper.getCacheDir(IxleriaApp.getInstance()));
                long downloaded = 0;
                long cache = 0;
                // The record lists are read only for a logged-in load, because they are filled
                // only after handleMessage delivers them.
                if (login) {
                    downloaded = DownLoadDao.getDownloadedSize(AppPrefs.getUserId(), downloadItems);
                    cache = DownLoadDao.getCacheRecordSize(cacheItems);
                }
                emitter.onNext(StorageUtils.formatSize(downloaded + glide + player + engine + cache));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The subscription is registered with the activity so it can be disposed
                        // with the screen.
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String size) throws Exception {
                cacheText.setText(size);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // the shown size stays as it is on failure
            }
        });
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Runs the disk clearing on an io thread, which Glide's clearDiskCache requires, and
        // reports one success flag to the main thread.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Glide.get(IxleriaApp.getInstance()).clearDiskCache();
                // Passing false to clearDirectory is the same choice for both the player and
                // engine cache folders.
                StorageUtils.clearDirectory(CachePathUtils.getCachePath(), false);
                StorageUtils.clearDirectory(AIEngineHelper.getCacheDirPath(IxleriaApp.getInstance()), false);
                // ZILIAO records go to lectureInfos and all others to ixleriaDownLoadInfos; the
                // two delete results are joined with a non-short-circuit &, so both deletes always
                // run and success needs both to be true.
                List<IxleriaDownLoadInfo> ixleriaDownLoadInfos = new ArrayList<>();
                List<IxleriaDownLoadInfo> lectureInfos = new ArrayList<>();
                for (DownloadRecord record : downloadItems) {
                    (record.productType == IxleriaDownLoadProductType.ZILIAO ? lectureInfos : ixleriaDownLoadInfos).add(new IxleriaDownLoadInfo(AppPrefs.getUserId(), record.sizeDone));
                }
                // Only these results decide whether the success or failure toast shows. The
                // live-cache deletes in map do not change it.
                boolean delete = DownLoadDao.deleteDownLoadInfos(ixleriaDownLoadInfos) & DownLoadDao.deleteZiliaoInfos(lectureInfos);
                if (emitter != null) {
                    emitter.onNext(delete);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Boolean, Boolean>() {

                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        for (com.download.DownloadRecord record : cacheItems) {
                            DownloadManager.getInstance(IxleriaApp.getInstance()).deleteFilteredTasks(record.userProductId, record.seasonId, record.productLine, record.courseType);
                        }
                        return aBoolean;
                    }
                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean succeed) {
                        if (succeed) {
                            // Setting "0B" makes a later tap on the clear row show the "no cache"
                            // toast instead of the dialog.
                            cacheText.setText("0B");
                            toast(getString(R.string.setting_clear_cache_suc));
                        } else {
                            toast(getString(R.string.setting_clear_cache_fail));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscrebe(disposable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any exception thrown while clearing ends here and shows the same failure
                        // toast as a false result.
                        toast(getString(R.string.setting_clear_cache_fail));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载自定义的下载存储路径
     */
    private void loadLocations() {
        // Resets the selection first, so a stored root that no longer appears in the list leaves
        // nothing selected.
        selectedLocationIndex = 0;
        selectedLocation = null;
        List<String> paths = StoragePaths.getVideoDirectories(this);
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            // If several entries equal the stored root, the last match wins.
            if (path.equals(AppPrefs.getDownloadRootPath())) {
                selectedLocation = paths.get(i);
                selectedLocationIndex = i;
            }
            locationNames.add(path);
        }
        for (String path : paths) {
            // Assumes every path contains "Android"; the label is the prefix before its last
            // occurrence, as in showSdcardPath.
            String displayName = path.substring(0, path.lastIndexOf("Android"));
            locationLabels.add(displayName);
        }
    }

    /**
     * 显示选择下载路径的对话框
     */
    private void showLocationDialog() {
        // New lists each time keep entries from piling up across repeated openings of the dialog.
        locationNames = new ArrayList<>();
        locationLabels = new ArrayList<>();
        loadLocations();
        final PromptDialog.Builder builder = DialogUtil.createDialog(this, getString(R.string.select_location_hint), "", getString(R.string.dialog_confirm), getString(R.string.dialog_cancel),
                new IPromptDilaog() {
                    @Override
                    public void onOK() {
                        if (selectedLocation != null) {
                            // Saves only when the chosen folder has enough space; the live root is
                            // derived by replacing "VIDEO" with "LIVE", e.g. ".../VIDEO" becomes
                            // ".../LIVE", and is also handed to DownloadManager.
                            if (StorageUtils.hasEnoughSpace(selectedLocation)) {
                                AppPrefs.setDownloadRootPath(selectedLocation);
                                AppPrefs.setLiveDownloadRootPath(selectedLocation.replace("VIDEO", "LIVE"));
                                DownloadManager.getInstance(IxleriaApp.getInstance()).setDownPath(AppPrefs.getLiveDownloadRootPath());
                            } else {
                                toast(getString(R.string.space_full));
                            }
                        } else {
                            toast(getString(R.string.sdcard_not_select));
                        }
                        // Runs in every branch, so the shown path always reflects what is stored
                        // after OK.
                        showSdcardPath();
                    }

                    @Override
                    public void onCancle() {
                    }
                }, true);
        builder.setOnListItemClickListener(new PromptDialog.OnListDialogItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only changes the pending choice and its highlight; nothing is saved until
                // OK.
                selectedLocation = locationNames.get(position);
                if (builder.getListViewAdapter() != null) {
                    builder.getListViewAdapter().setSelectPosition(position);
                    builder.getListViewAdapter().refushAdapter();
                }
            }
        });
        builder.setDialogType(PromptDialog.DialogType.LIST_DIALOG);
        builder.setListItemData(locationLabels);
        builder.show();
        // Preselects the stored root after show(), and only when an adapter exists and
        // loadLocations found a match.
        if (builder.getListViewAdapter() != null && selectedLocation != null) {
            builder.getListViewAdapter().setSelectPosition(selectedLocationIndex);
            builder.getListViewAdapter().refushAdapter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching and nulling the presenter stops it from reaching this destroyed view.
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String text) {
        getCommonPperation().showToast(text);
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            // Code 101 carries the user's records; storing them and recomputing with login true
            // adds their sizes to the total.
            case 101:
                // Unchecked casts, so downloads must hold m3u8 DownloadRecord items and caches
                // must hold com.download records.
                downloadItems = (List<DownloadRecord>) message.downloads;
                cacheItems = (List<com.download.DownloadRecord>) message.caches;
                calculateCacheSize(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 10003 for the login request refreshes the login/logout button.
        if (requestCode == 10002 && resultCode == 10003) {
            updateLogoutButton();
        }
    }
}
