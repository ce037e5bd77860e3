/*
 * Settings screen that shows each stored preference from PlayerSettings and UserManager on a slide
 * switch and gives every switch its own listener object built around this activity. Clicks open a
 * cache-location list dialog, clear overdue videos, check for a new version or log out. The update
 * presenter is attached in onCreate before the views are built and detached in onDestroy. A
 * version check that goes through the presenter shows the loading dialog first; the result comes
 * back through onVersionChecked, which hides the dialog and then shows a toast or an update
 * dialog. The Wi-Fi confirm dialogs share one listener class and are told apart by a
 * SettingActivity$DialogEnum value.
 */
package com.ixleria.android.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.base.update.UpdateListener;
import com.ixleria.android.base.update.UpdatePresenter;
import com.ixleria.android.base.update.UpdatePresenterImpl;
import com.ixleria.android.model.type.UpdateResponse;
import com.ixleria.android.player.PlayerSettings;
import com.ixleria.android.tasks.ClearOverdueVideoTask;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.util.StorageUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.util.materialdialog.PromptDialog;
import com.ixleria.android.util.materialdialog.PromptDialog.DialogType;
import com.ixleria.android.view.LoadingDialogFactory;
import com.ixleria.android.view.SlipButton;
import com.ixleria.downLoad.DownloadManager;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 设置页
 */
public class SettingActivity extends BaseIxleriaActivity implements View.OnClickListener, UpdateListener {
    /**
     * Wi-Fi-only playback and Wi-Fi-only caching switches; initViews loads their starting state
     * from stored settings.
     */
    SlipButton wifiPlaySwitch;
    SlipButton wifiCacheSwitch;
    private SlipButton messagePushSwitch;
    private SlipButton livePushSwitch;
    private SlipButton listGroupSwitch;
    /**
     * Created only at the end of initViews; showLoading dereferences it directly, while
     * hideLoading checks for null.
     */
    private Dialog loadingDialog;
    private RelativeLayout versionLayout;
    private TextView versionText;
    private UpdatePresenter presenter;
    private SlipButton exitCleanSwitch;

    private RelativeLayout selectStoreLayout;
    private SlipButton hardwareSpeedSwitch;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before initViews so the presenter can reach this view as soon as a version
        // check starts; results arrive through onVersionChecked.
        presenter = new UpdatePresenterImpl<>();
        presenter.attachView(this);
        initViews();
    }

    private void initViews() {

        getPresenter().setTitle("设置");
        wifiPlaySwitch = (SlipButton) findViewById(R.id.sb_wifi_play);
        messagePushSwitch = (SlipButton) findViewById(R.id.sb_message_push);
        livePushSwitch = (SlipButton) findViewById(R.id.sb_live_push);
        wifiCacheSwitch = (SlipButton) findViewById(R.id.sb_wifi_cache);
        listGroupSwitch = (SlipButton) findViewById(R.id.list_item_group_btn_slip);
        exitCleanSwitch = (SlipButton) findViewById(R.id.exit_clean);
        hardwareSpeedSwitch = (SlipButton) findViewById(R.id.open_hardware_speed);
        versionLayout = (RelativeLayout) findViewById(R.id.setting_version_layout);
        selectStoreLayout = (RelativeLayout) findViewById(R.id.set_select_store);
        selectStoreLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.settting_version_txt);
        versionText.setText(NetworkUtil.getVersionName());
        versionLayout.setOnClickListener(this);
        // Each switch is set from its stored value before its listener is attached.
        wifiPlaySwitch.setChecked(PlayerSettings.getInstance(IxleriaApp.from(this)).isWifiPlayOnly());
        wifiCacheSwitch.setChecked(UserManager.getInstance().isWifiOnly());
        messagePushSwitch.setChecked(UserManager.getInstance().isMessagePushEnabled());
        livePushSwitch.setChecked(UserManager.getInstance().isLivePushEnabled());
        exitCleanSwitch.setChecked(UserManager.getInstance().isExitCleanEnabled());
        hardwareSpeedSwitch.setChecked(UserManager.getInstance().isHardwareSpeedEnabled());
        listGroupSwitch.setChecked(PlayerSettings.getInstance(this).isListGroupEnabled());

        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.layout_clear_overdue_video).setOnClickListener(this);
        // Each listener receives this activity so it can call back into it, for example
        // confirmWifiPlay or confirmWifiDownload.
        wifiPlaySwitch.setSlipListener(new WifiPlaySlipListener(this));
        wifiCacheSwitch.setSlipListener(new WifiCacheSlipListener(this));
        messagePushSwitch.setSlipListener(new MessagePushSlipListener(this));
        livePushSwitch.setSlipListener(new LivePushSlipListener(this));
        listGroupSwitch.setSlipListener(new ListGroupSlipListener(this));
        exitCleanSwitch.setSlipListener(new ExitCleanSlipListener(this));
        hardwareSpeedSwitch.setSlipListener(new HardwareSpeedSlipListener(this));
        loadingDialog = LoadingDialogFactory.create(SettingActivity.this);
        // toolbar comes from the base activity; giving it focus keeps the initial focus off the
        // switches.
        getFocus(toolbar);

    }

    /**
     * Makes the view focusable in both key and touch mode, then requests focus both ways so it
     * takes focus whatever the current input mode is.
     */
    public static void getFocus(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.requestFocusFromTouch();
    }

    /**
     * Opens the shared confirm dialog tagged WIFI_PLAY so ConfirmDialogListener knows which
     * setting it is confirming.
     */
    final void confirmWifiPlay() {
        showConfirmDialog(getResources().getString(R.string.change_wifi_play_status), "确定", "取消",
                SettingActivity$DialogEnum.WIFI_PLAY);
    }

    final void confirmWifiDownload() {
        showConfirmDialog(getResources().getString(R.string.change_wifi_download_status), "确定", "取消",
                SettingActivity$DialogEnum.WIFI_DOWNLOAD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_select_store:
                showCacheLocationDialog();
                break;
            case R.id.layout_clear_overdue_video:
                clearOverdueVideos();
                break;
            case R.id.setting_version_layout:
                // Both update paths need the network, so an offline device only gets a toast and
                // no loading dialog.
                if (!NetworkUtil.isNetworkConnected()) {
                    showToast("无网络,请检查网络设置");
                    return;
                }

                // If Bugly Beta already holds upgrade info, Beta handles the check. Otherwise the
                // app's own presenter runs it behind the loading dialog, and onVersionChecked
                // dismisses that dialog.
                if (Beta.getUpgradeInfo() != null) {
                    Beta.checkUpgrade(); // 检查app的升级信息，是否有新版本
                } else {
                    showLoading();
                    presenter.checkUpdate();
                }

                break;
            case R.id.btn_logout:
                // Logout order: clear the user, finish this screen, broadcast "exit_app" to other
                // listeners, stop every download, then notify the base presenter.
                UserManager.getInstance().logout();
                getActivityInstance().finish();
                sendBroadcast(new Intent("exit_app"));
                DownloadManager.getInstance(this).stopAll();
                getPresenter().onLogout();
                break;
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 选择并显示可选的缓存位置
     * 读取所有的缓存目录,允许用户选择
     */
    private void showCacheLocationDialog() {
        // New lists on every open, so reopening the dialog does not append the same storage paths
        // again.
        cachePaths = new ArrayList<>();
        cacheDisplayNames = new ArrayList<>();
        loadCacheLocations();
        PromptDialog.Builder materialDialogHolder = DialogUtil.createDialog(this, "选择视频缓存位置", "", "确定", "取消",
                new CacheLocationDialogListener(this), true);
        materialDialogHolder.setOnListItemClickListener(new CacheLocationItemListener(this, materialDialogHolder));
        materialDialogHolder.setDialogType(DialogType.LIST_DIALOG);
        materialDialogHolder.setListItemData(cacheDisplayNames);
        materialDialogHolder.show();
        // The adapter can be null. When it exists, the row at selectedIndex is highlighted as the
        // current cache location.
        if (materialDialogHolder.getListViewAdapter() != null) {
            materialDialogHolder.getListViewAdapter().setSelectPosition(selectedIndex);
            materialDialogHolder.getListViewAdapter().refushAdapter();
        }
    }

    /**
     * Set by loadCacheLocations to the stored storage path when one of the listed paths matches
     * it.
     */
    String selectedPath;
    List<String> cachePaths;
    private List<String> cacheDisplayNames;
    /**
     * Index of the matching path. It stays 0 or its previous value when no listed path matches.
     */
    private int selectedIndex;

    /**
     * 读取本机的所有可用缓存目录
     */
    private void loadCacheLocations() {
        // Paths are compared with the stored storage path by equals, so a path only becomes the
        // selection on an exact string match.
        List<String> paths = StorageUtil.getStoragePaths(this);
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (path.equals(UserManager.getInstance().getStoragePath())) {
                selectedPath = paths.get(i);
                selectedIndex = i;
            }
            cachePaths.add(path);

        }

        // The display name is the path up to the last "Android" segment, for example
        // "/storage/emulated/0/Android/data/app" becomes "/storage/emulated/0/". Each path must
        // contain "Android", because lastIndexOf returns -1 otherwise and substring throws.
        for (String p : paths) {
            int index = p.lastIndexOf("Android");
            String displayName = p.substring(0, index);
            cacheDisplayNames.add(displayName);
        }
    }


    /**
     * 清除过期的本地视频
     */
    private void clearOverdueVideos() {
        // The loading dialog is shown before the task starts; ClearOverdueVideoListener receives
        // the task's result.
        showLoading();
        ClearOverdueVideoTask task = new ClearOverdueVideoTask(this);
        task.setListener(new ClearOverdueVideoListener(this));
        task.execute(0);
    }

    /**
     * 切换wifi状态
     */
    private void showConfirmDialog(String message, String positiveClickText, String negateClickText,
                                   final SettingActivity$DialogEnum type) {
        // The dialog type goes to ConfirmDialogListener, so one listener class serves both Wi-Fi
        // switches.
        DialogUtil.createDialog(this, message, positiveClickText, negateClickText, new ConfirmDialogListener(this, type), true)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's home arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onVersionChecked(UpdateResponse response) {
        // Status 0 and status 1 both report "already the latest version", and status 2 opens the
        // update dialog. Any other status only dismisses the loading dialog.
        hideLoading();
        if (response.getObj().getStatus() == 0) {
            getPresenter().showToast("已经是最新版本");
        } else if (response.getObj().getStatus() == 1) {
            getPresenter().showToast("已经是最新版本");

        } else if (response.getObj().getStatus() == 2) {
            showUpdateDialog(response);
        }
    }

    /**
     * 显示软件的版本信息
     *
     * @param response
     */
    private void showUpdateDialog(final UpdateResponse response) {
        // The message is the version name, a blank line, then the release notes.
        // UpdateDialogListener keeps the response for the update action.
        DialogUtil.createDialog(this, "发现新版本", "最新版本:" + response.getObj().getAppVersionName() + "\n\n"
                + "更新内容:\n" + response.getObj().getDescription(), "立即更新", "稍后更新",
                new UpdateDialogListener(this, response), true).show();
    }

    /**
     * Returns this activity; the logout branch finishes the screen through it.
     */
    public Activity getActivityInstance() {
        return this;
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        // Null check so a dismiss before initViews has created the dialog does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy stops late update results from reaching a destroyed
        // screen.
        presenter.detachView();
    }
}
