/*
 * Hosts an online customer-support chat inside a WebView. onCreate reads the "leYuId" intent extra
 * and uses it as the page address only if it is an http or https URL; otherwise it falls back to
 * the built-in chat address, and initViews then loads that address. The right title-bar menu opens
 * device information that buildDeviceInfo assembles as text. Both the back key and toolbar items
 * ask for confirmation through showEndChatDialog rather than closing at once. onDestroy detaches
 * and tears down the WebView.
 */
package com.ixleria.android.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.model.UserProfile;
import com.ixleria.android.user.UserManager;
import com.ixleria.android.util.AppConfig;
import com.ixleria.android.util.DeviceUtils;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.DisplayUtil;
import com.ixleria.android.util.StringUtils;
import com.ixleria.android.view.LoadingView;

public class OnLineKeFuActivity extends BaseIxleriaActivity {


    LoadingView loadingView;
    private WebView webView;
    private TextView menuView;

    /**
     * Reused for every device-info request; buildDeviceInfo empties it first, so text from an
     * earlier call never carries over.
     */
    private StringBuffer deviceInfo = new StringBuffer();

    /**
     * Holds the resolved page address; onCreate must set it before initViews reads it for loading
     * and for the menu visibility check.
     */
    private String leYuId = "";

    private String chatUrl = "http://chat.looyuoms.com/chat/chat/p.do?c=LOOYU_C_ID&f=LOOYU_F_ID&g=LOOYU_G_ID&refer=";

    private static boolean isWebUrl(String url) {
        String lower = url.trim().toLowerCase(java.util.Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Keeps the menu's colour and clickability in step: blue means enabled, heavy grey means
     * disabled.
     */
    private void updateMenuState(boolean isEnabled) {
        if (isEnabled) {
            menuView.setTextColor(getResources().getColor(R.color.blue));
            menuView.setEnabled(true);
        } else {
            menuView.setTextColor(getResources().getColor(R.color.base_grey_heavy));
            menuView.setEnabled(false);
        }
    }

    /**
     * Depends on leYuId already holding a web address, because the load URL and the menu
     * visibility are both derived from it.
     */
    private void initViews() {
        getTitleBar().setRightMenu("设备信息", (Drawable) null);
        getTitleBar().setTitle((CharSequence) "在线客服");


        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.startLoading();


        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new ChatWebViewClient(this));
        webView.setWebChromeClient(new ChatWebChromeClient(this));
        // The app tag is appended directly to the address; the default address ends with "refer=",
        // so for app version 3.2 the tag becomes that parameter's value,
        // "EduPortalAPP_Android_3.2".
        webView.loadUrl(leYuId + "EduPortalAPP_Android_" + DeviceUtils.getAppVersion());

        menuView = (TextView) findViewById(R.id.toolbar_right_menu);
        menuView.setTextColor(getResources().getColor(R.color.blue));
        menuView.setOnClickListener(new ChatMenuClickListener(OnLineKeFuActivity.this));

        // the device info menu is only offered on the default chat page
        if (leYuId.equals(chatUrl)) {
            // The equals test compares text, so an intent extra identical to the default address
            // also shows the menu.
            menuView.setVisibility(View.VISIBLE);
        } else {
            menuView.setVisibility(View.GONE);
        }
    }


    /**
     * Builds one "label:value" line per item, each ending in a newline. The user-name line appears
     * only when a user id is stored and a profile exists for it. A non-numeric id would make
     * Long.valueOf throw.
     */
    final String buildDeviceInfo() {
        deviceInfo.delete(0, deviceInfo.length());
        String uid = AppConfig.getInstance().getUserId();
        if (!StringUtils.isEmpty(uid)) {
            UserProfile userProfile = UserManager.getInstance().getUserProfile(Long.valueOf(uid));
            if (userProfile != null) {
                deviceInfo.append("用户名:" + userProfile.getUserName());
                deviceInfo.append("\n");
            }
        }

        deviceInfo.append("APP:" + DeviceUtils.getAppVersion());
        deviceInfo.append("\n");

        deviceInfo.append("设备型号:" + DeviceUtils.getDeviceModel() + "," + DeviceUtils.getDeviceBrand());
        deviceInfo.append("\n");

        deviceInfo.append("系统:" + Build.VERSION.RELEASE);
        deviceInfo.append("\n");

        deviceInfo.append("设备ID:" + DeviceUtils.getDeviceId());
        deviceInfo.append("\n");

        deviceInfo.append("IP:" + DeviceUtils.getIpAddress());
        deviceInfo.append("\n");


        // Each of these three lines reports what getHostAddress returns for one fixed host name,
        // called with true as its second argument.
        deviceInfo.append("3w:" + DeviceUtils.getHostAddress("www.eduportal.example", true));
        deviceInfo.append("\n");


        deviceInfo.append("mobi:" + DeviceUtils.getHostAddress("mobi.eduportal.example", true));
        deviceInfo.append("\n");


        deviceInfo.append("fms:" + DeviceUtils.getHostAddress("fms.eduportal.example", true));
        deviceInfo.append("\n");

        deviceInfo.append("时间:" + DisplayUtil.getCurrentTime());
        deviceInfo.append("\n");


        return deviceInfo.toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_line_ke_fu;
    }

    public void showEndChatDialog() {
        // The listener object receives the user's choice; this method only builds and shows the
        // dialog.
        DialogUtil.createConfirmDialog(this, "是否结束本次咨询?", "结束对话", "继续咨询", new EndChatDialogListener(this), false).showDialog();
    }

    public void showDeviceInfoDialog() {
        DialogUtil.createAlertDialog(this, "设备信息获取成功,已复制到剪贴板.请在下方聊天输入框中长按并选择\"粘贴\",将信息发送给客服老师", "我知道了", new DeviceInfoDialogListener(this), false).showDialog();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; leaving goes through the confirmation dialog.
        showEndChatDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leYuId = getIntent().getStringExtra("leYuId");
        // A missing extra or any value that is not an http or https URL falls back to the built-in
        // chat address.
        if (leYuId == null || !isWebUrl(leYuId)) {
            leYuId = chatUrl;
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is removed from its parent before it is stopped, cleared and destroyed;
            // any Throwable thrown by destroy is caught and ignored.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every toolbar item, including home, opens the end-chat confirmation before the
        // superclass handles the item.
        showEndChatDialog();
        return super.onOptionsItemSelected(item);
    }

}
