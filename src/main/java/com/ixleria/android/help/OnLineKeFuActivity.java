package com.ixleria.android.help;

import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.db.CourseDbManager;
import com.ixleria.android.model.UserProfile;
import com.ixleria.android.util.StringUtil;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.LoadingView;

public class OnLineKeFuActivity extends BaseIxleriaActivity {

    private WebView webView;
    private TextView rightMenuText;
    private StringBuffer deviceInfoBuilder = new StringBuffer();

    LoadingView loadingView;

    private String chatId = "";
    private String defaultChatUrl =
        "http://chat.looyuoms.com/chat/chat/p.do?c=PLACEHOLDER_C&f=PLACEHOLDER_F&g=PLACEHOLDER_G&refer=";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = getIntent().getStringExtra("leYuId");
        if (chatId == null || !isWebUrl(chatId)) {
            chatId = defaultChatUrl;
        }
        initViews();
    }

    /**
     * Only http and https pass, in any letter case. A string with no scheme parses to a null
     * scheme and fails both comparisons.
     */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initViews() {
        getPresenter().setRightMenu("设备信息", (Drawable) null);
        getPresenter().setTitle((CharSequence) "在线客服");
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.retry();
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new ChatWebViewClient(this));
        webView.setWebChromeClient(new ChatWebChromeClient(this));
        // The default URL ends in 'refer=', so the app tag and version become that parameter's
        // value. For version name '3.1' the URL ends in 'refer=SchoolAPP_Android_3.1'.
        webView.loadUrl(chatId + "SchoolAPP_Android_" + NetworkUtil.getVersionName());
        rightMenuText = (TextView) findViewById(R.id.toolbar_right_menu);
        rightMenuText.setTextColor(getResources().getColor(R.color.blue));
        rightMenuText.setOnClickListener(new ChatMenuClickListener(this));

        // The device-info menu is shown only when the default chat URL is in use. Any URL taken
        // from the intent hides it.
        if (!chatId.equals(defaultChatUrl)) {
            rightMenuText.setVisibility(View.GONE);
        } else {
            rightMenuText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构建设备信息
     *
     * @return 返回构建的设备信息
     */
    final String buildDeviceInfo() {
        // The buffer is a field reused on every call, so it is emptied first. Without this, each
        // report would append to the previous one.
        deviceInfoBuilder.delete(0, deviceInfoBuilder.length());
        String userId = UserManager.getInstance().getUserId();
        // The user name line is added only when a user id is set and a profile exists for it.
        // Long.valueOf throws NumberFormatException for a non-numeric id.
        if (!StringUtil.isEmpty(userId)) {
            UserProfile profile = CourseDbManager.getInstance().getUserProfile(Long.valueOf(userId));
            if (profile != null) {
                deviceInfoBuilder.append("用户名:" + profile.getUserName());
                deviceInfoBuilder.append("\n");
            }
        }

        deviceInfoBuilder.append("APP:" + NetworkUtil.getVersionName());
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("设备型号:" + NetworkUtil.getManufacturer() + "," + NetworkUtil.getModel());
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("系统:" + Build.VERSION.RELEASE);
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("设备ID:" + NetworkUtil.getDeviceId());
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("IP:" + NetworkUtil.getIpAddress());
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("3w:" + NetworkUtil.ping("www.school.example", true));
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("mobi:" + NetworkUtil.ping("mobi.school.example", true));
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("fms:" + NetworkUtil.ping("fms.school.example", true));
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("时间:" + ActivityUtil.getCurrentTime());
        deviceInfoBuilder.append("\n");

        return deviceInfoBuilder.toString();
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_on_line_ke_fu;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        showEndChatDialog();
        return super.onOptionsItemSelected(item);
    }

    public void showEndChatDialog() {
        DialogUtil.createDialog(this, "是否结束本次咨询?", "结束对话", "继续咨询",
            new EndChatDialogListener(this), false).show();
    }

    public void showCopySuccessDialog() {
        String mess = "设备信息获取成功,已复制到剪贴板." + "请在下方聊天输入框中长按并选择\"粘贴\",将信息发送给客服老师";
        DialogUtil.createDialog(this, mess, "我知道了", new CopyDialogListener(this), false).show();
    }

    @Override protected void onDestroy() {
        // The WebView is detached from its parent, then stopped, cleared and destroyed. Any
        // Throwable from destroy() is caught, so teardown does not throw from here.
        super.onDestroy();
        if (webView != null) {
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

    private void setRightMenuEnabled(boolean yes) {
        if (yes) {
            rightMenuText.setTextColor(getResources().getColor(R.color.blue));
            rightMenuText.setEnabled(true);
        } else {
            rightMenuText.setTextColor(getResources().getColor(R.color.base_grey_heavy));
            rightMenuText.setEnabled(false);
        }
    }

    /**
     * Back does not call super. Like any options item, it only opens the end-chat confirmation.
     */
    @Override public void onBackPressed() {
        showEndChatDialog();
    }
}
