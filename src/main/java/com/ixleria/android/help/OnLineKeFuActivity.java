/*
 * An online support chat shown in a WebView. onCreate takes the chat address from the "leYuId"
 * extra when it is an http or https address, and otherwise uses the default. initViews then loads
 * that address with an app tag and version appended. The page clients show the loading view and
 * grey out the "设备信息" menu while a page loads. Tapping that menu builds a device report, copies it
 * to the clipboard and shows a notice. Both the back key and toolbar items go through an end-chat
 * dialog, and onDestroy takes the WebView down.
 */
package com.ixleria.android.help;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.model.User;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.materialdialog.IPromptDilaog;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.LoadingView;

public class OnLineKeFuActivity extends BaseIxleriaActivity {

    private WebView webView;
    private TextView rightMenuText;
    /**
     * This one buffer is reused on every menu tap. buildDeviceInfo empties it first, so reports
     * never pile up.
     */
    private StringBuffer deviceInfoBuilder = new StringBuffer();

    LoadingView loadingView;

    /**
     * Replaced in onCreate by the extra or by defaultChatUrl, so by the time initViews runs it is
     * never null.
     */
    private String chatId = "";
    private String defaultChatUrl =
        "http://chat.looyuoms.com/chat/chat/p.do?c=PLACEHOLDER_C&f=PLACEHOLDER_F&g=PLACEHOLDER_G&refer=";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = getIntent().getStringExtra("leYuId");
        // A value with no scheme, such as a bare id, gives a null scheme and falls back to the
        // default. A value starting with https: is kept.
        if (chatId == null || !isWebUrl(chatId)) {
            chatId = defaultChatUrl;
        }
        initViews();
    }

    /**
     * equalsIgnoreCase returns false for a null scheme, so input without a scheme is rejected
     * without an exception.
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
        // The app tag and version are appended directly to the chat address. With the default
        // address, which ends in "refer=", they become the value of the refer parameter.
        webView.loadUrl(chatId + "SchoolAPP_Android_" + NetworkUtil.getVersionName());
        rightMenuText = (TextView) findViewById(R.id.toolbar_right_menu);
        rightMenuText.setTextColor(getResources().getColor(R.color.blue));
        rightMenuText.setOnClickListener(new ChatMenuClickListener(this));

        // The device-info menu is shown only when the default chat address is in use. An address
        // taken from the intent hides it.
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
        // Clearing to the current length leaves the buffer empty before the report is built again.
        deviceInfoBuilder.delete(0, deviceInfoBuilder.length());
        // The user name line is added only when a user is logged in.
        User user = UserManager.getCurrentUser();
        // When no user is logged in, the report starts at the APP line.
        if (user != null) {
            deviceInfoBuilder.append("用户名:" + user.getUser_name());
            deviceInfoBuilder.append("\n");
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
        // These three lines each pair a short label with the result of CommonUtils.getHostIp for
        // one host.
        deviceInfoBuilder.append("3w:" + CommonUtils.getHostIp("www.school.example", true));
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("mobi:" + CommonUtils.getHostIp("mobi.school.example", true));
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("fms:" + CommonUtils.getHostIp("fms.school.example", true));
        deviceInfoBuilder.append("\n");
        deviceInfoBuilder.append("时间:" + DateFormats.getNowDateTime());
        deviceInfoBuilder.append("\n");

        // Every line, including the last one, ends in "\n".
        return deviceInfoBuilder.toString();
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_on_line_ke_fu;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // A toolbar item does not close the chat at once; only the dialog's OK button finishes the
        // activity. The base handling still runs afterward.
        showEndChatDialog();
        return super.onOptionsItemSelected(item);
    }

    public void showEndChatDialog() {
        // The OK label is "结束对话", which leads to EndChatDialogListener.onOK and finish. The cancel
        // label "继续咨询" does nothing.
        DialogUtil.createDialog(this, "是否结束本次咨询?", "结束对话", "继续咨询",
            new EndChatDialogListener(this), false).show();
    }

    public void showCopySuccessDialog() {
        String mess = "设备信息获取成功,已复制到剪贴板." + "请在下方聊天输入框中长按并选择\"粘贴\",将信息发送给客服老师";
        DialogUtil.createDialog(this, mess, "我知道了", new CopyDialogListener(this), false).show();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before it is cleared and destroyed. Any
        // Throwable from destroy is dropped so that onDestroy still finishes.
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

    /**
     * Changes the menu's colour as well as its enabled state, so a disabled menu looks grey and
     * ignores taps.
     */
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
     * super.onBackPressed is never called. The back key can leave this screen only through the
     * dialog's OK button.
     */
    @Override public void onBackPressed() {
        showEndChatDialog();
    }

    /** While a page loads, the loading view shows and the device-info menu is off. */
    private static class ChatWebViewClient extends WebViewClient {
        private final OnLineKeFuActivity activity;

        ChatWebViewClient(OnLineKeFuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            activity.loadingView.setVisibility(View.VISIBLE);
            // Disabling the menu while a page loads means a report cannot be copied until
            // onPageFinished turns the menu back on.
            activity.setRightMenuEnabled(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            activity.loadingView.setVisibility(View.GONE);
            activity.setRightMenuEnabled(true);
        }
    }

    /** The page's progress: the loading view goes once it is all there. */
    private static class ChatWebChromeClient extends WebChromeClient {
        private final OnLineKeFuActivity activity;

        ChatWebChromeClient(OnLineKeFuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only a progress value of exactly 100 hides the loading view. This can happen before
            // onPageFinished re-enables the menu.
            if (newProgress == 100) {
                activity.loadingView.setVisibility(View.GONE);
            }
        }
    }

    /** "设备信息": the device report goes to the clipboard, and a dialog says so. */
    private static class ChatMenuClickListener implements View.OnClickListener {
        private final OnLineKeFuActivity activity;

        ChatMenuClickListener(OnLineKeFuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The report is built fresh on each tap, so the time and addresses in it are current.
            AppUtils.copyToClipboard(activity.buildDeviceInfo());
            activity.showCopySuccessDialog();
        }
    }

    /** "结束对话" closes the chat; "继续咨询" only closes the dialog. */
    private static class EndChatDialogListener implements IPromptDilaog {
        private final OnLineKeFuActivity activity;

        EndChatDialogListener(OnLineKeFuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onOK() {
            activity.finish();
        }

        @Override
        public void onCancle() {
        }
    }

    /** The copy notice has only "我知道了", which closes it. */
    private static class CopyDialogListener implements IPromptDilaog {
        /**
         * The activity argument is accepted but not stored, and both callbacks are empty.
         */
        CopyDialogListener(OnLineKeFuActivity activity) {
        }

        @Override
        public void onOK() {
        }

        @Override
        public void onCancle() {
        }
    }
}
