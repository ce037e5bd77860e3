/*
 * Hosts a web consultation chat in a WebView and adds native controls around it. onCreate binds
 * the views, configures the WebView with its two inner clients, and loads the URL saved in
 * AppPrefs or a fixed fallback. ConsultWebViewClient switches to an error layout when a load fails
 * while offline, and the reload button switches back. ConsultChromeClient drives a progress bar
 * and opens an image picker; the pick returns through onActivityResult to the stored file
 * callback. The subtitle button builds a device and network report off the main thread and copies
 * it to the clipboard. Back presses and the back button ask for confirmation before finishing.
 */
package com.ixleria.android.home.my.onlinconsult;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.User;
import com.ixleria.android.view.LoadingView;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.UserManager;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class OnlineConsultActivity extends BaseActivity implements BaseView {
    private WebView consultWebView;
    private TextView subtitleView;
    private FrameLayout backContainer;
    private LinearLayout errorLayout;
    private LoadingView loadingView;
    private SeekBar loadingProgress;
    /**
     * Pending file-chooser callback, stored by onShowFileChooser and cleared after
     * onActivityResult delivers the picked files.
     */
    private ValueCallback multiFileCallback;
    /**
     * Single-Uri form of the pending callback; onActivityResult hands it one Uri or null and then
     * clears it.
     */
    private ValueCallback singleFileCallback;

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.activity_online_consult;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initWebView();
        String url = AppPrefs.getH5AskUrl();
        // Falls back to a fixed chat URL when no URL has been saved.
        if (TextUtils.isEmpty(url)) {
            url = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2&groupId=YOUR_SOBOT_GROUP_ID";
        }
        loadConsultPage(url);
    }

    private void initViews() {
        consultWebView = (WebView) findViewById(R.id.webView);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        backContainer = (FrameLayout) findViewById(R.id.fl_back);
        errorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
        loadingView = (LoadingView) findViewById(R.id.lv_loading);
        loadingProgress = (SeekBar) findViewById(R.id.sb_loading);
        // All three clickable views route to this activity's onClick.
        backContainer.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
    }

    private void initWebView() {
        WebSettings webSettings = consultWebView.getSettings();
        // JavaScript, automatic windows, DOM storage and file access are on for the chat page;
        // LOAD_NO_CACHE makes each load skip the cache and fetch from the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        consultWebView.getSettings().setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        consultWebView.setWebViewClient(new ConsultWebViewClient());
        ConsultChromeClient chromeClient = new ConsultChromeClient();
        // The instanceof check holds for any non-null consultWebView, so the chrome client is
        // installed through VdsAgent.
        if (consultWebView instanceof WebView) {
            VdsAgent.setWebChromeClient((WebView) consultWebView, chromeClient);
        } else {
            consultWebView.setWebChromeClient(chromeClient);
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fl_back:
                showQuitDialog();
                break;
            case R.id.tv_subtitle:
                shareDeviceInfo();
                break;
            case R.id.btn_reload:
                // Reload runs only when the device reports a connection. The WebView is shown and
                // the error layout hidden at once, before the reload finishes.
                if (AppUtils.isNetworkConnected()) {
                    consultWebView.reload();
                    consultWebView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    toast(getString(R.string.net_error));
                }
                break;
        }

    }

    private void shareDeviceInfo() {
        // Builds the report on the io scheduler and delivers it on the main thread, where it is
        // copied to the clipboard and a confirmation dialog is shown.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                StringBuffer sb = new StringBuffer();
                User user = UserManager.getCurrentUser();
                // The user-name line appears only when a user is signed in.
                if (user != null) {
                    sb.append("用户名:" + user.getUser_name());
                    sb.append("\n");
                }
                // Each following line is a label and a value: app info, manufacturer and model, OS
                // release, device ID, IP, the address for each of four fixed hosts, and the
                // current time.
                sb.append("APP:" + CommonUtils.getAppInfo()).append("\n").
                        append("设备型号:" + Build.MANUFACTURER + "," + Build.MODEL).append("\n").
                        append("系统:" + Build.VERSION.RELEASE).append("\n").
                        append("设备ID:" + CommonUtils.getDeviceId()).append("\n").
                        append("IP:" + CommonUtils.getIpAddress()).append("\n").
                        append("3w:" + CommonUtils.getHostIp("www.study-site.example", true)).append("\n").
                        append("mobi:" + CommonUtils.getHostIp("mobi.study-site.example", true)).append("\n").
                        append("fms:" + CommonUtils.getHostIp("vdl.media-site.example", true)).append("\n").
                        append("fms2:" + CommonUtils.getHostIp("vdn-dl.media-site.example", true)).append("\n").
                        append("时间:" + DateFormats.getNowDateTime()).append("\n");
                // Emits exactly one string and never completes, so onComplete is not reached.
                e.onNext(sb.toString());
            }
        }).map(new Function() {
            @Override
            public Object apply(Object o) {
                // The map step passes the string through unchanged.
                return identity((String) o);
            }

            public String identity(String str) {
                return str;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(String shareInfo) {
                AppUtils.copyToClipboard(shareInfo);
                setLoadingState(true);
                showCopyDialog();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                // Subscribing shows the loading view, and onNext or onError hides it again; the
                // disposable is registered through the activity's addSubscrebe.
                setLoadingState(false);
                addSubscrebe(disposable);
            }


            @Override
            public void onError(Throwable e) {
                setLoadingState(true);
                toast(getString(R.string.my_consulting_device_info_error));
            }
        });
    }

    /**
     * true hides the spinner and shows the subtitle; false shows the spinner and makes the
     * subtitle invisible while keeping its space in the layout.
     */
    private void setLoadingState(boolean success) {
        if (success) {
            loadingView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.INVISIBLE);
        }
    }

    private void loadConsultPage(String url) {
        if (consultWebView instanceof WebView) {
            VdsAgent.loadUrl((WebView) consultWebView, url);
        } else {
            consultWebView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onShowFileChooser starts; other codes, or results with no
        // callback pending, are ignored. A pending multi-file callback takes precedence over the
        // single one.
        if (requestCode == 1 && (multiFileCallback != null || singleFileCallback != null)) {
            // A cancelled pick or a missing Intent gives null.
            Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
            if (multiFileCallback != null) {
                handleFileResult(requestCode, resultCode, data);
            } else if (singleFileCallback != null) {
                singleFileCallback.onReceiveValue(result);
                singleFileCallback = null;
            }
        }
    }


    @TargetApi(21)
    private void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && multiFileCallback != null) {
            // A result other than RESULT_OK delivers null, which still completes the pending
            // callback.
            Uri[] uriArr = resultCode == RESULT_OK ? getSelectedFiles(data) : null;
            multiFileCallback.onReceiveValue(uriArr);
            multiFileCallback = null;
        }
    }

    /**
     * Returns null when there is no Intent. ClipData items fill the array first, but a non-null
     * data string replaces it with a one-element array; e.g. two clip items plus a data string
     * give only the data-string Uri.
     */
    private Uri[] getSelectedFiles(Intent data) {
        if (data == null) {
            return null;
        }
        String dataString = data.getDataString();
        ClipData clipData = data.getClipData();
        Uri[] result = null;
        if (clipData != null) {
            result = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                result[i] = clipData.getItemAt(i).getUri();
            }
        }
        if (dataString != null) {
            result = new Uri[]{Uri.parse(dataString)};
        }
        return result;
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void handleMessage(EventMessage message) {

    }

    @Override
    public void toast(String message) {
        getCommonPperation().showToast(message);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the quit confirmation instead of finishing straight away.
        showQuitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy and then dropped; after that,
        // System.exit(0) ends the whole process, not just this activity.
        if (consultWebView != null && consultWebView.getParent() != null) {
            ((ViewGroup) consultWebView.getParent()).removeView(consultWebView);
            consultWebView.destroy();
            consultWebView = null;
        }
        System.exit(0);
    }

    public class ConsultWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself instead of handing it to
            // another app.
            return false;
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The error layout is shown only when offline; errors while connected leave the
            // WebView as it is.
            if (!AppUtils.isNetworkConnected()) {
                consultWebView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public class ConsultChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // The bar is hidden at 100 and shown with the current value for anything below.
            if (newProgress == 100) {
                loadingProgress.setVisibility(View.INVISIBLE);
            } else {
                loadingProgress.setVisibility(View.VISIBLE);
                loadingProgress.setProgress(newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // The callback is kept until onActivityResult. Returning true tells the WebView that
            // the app will deliver the result, so the callback has to be invoked.
            multiFileCallback = filePathCallback;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            // The chooser is limited to image MIME types, and request code 1 is what
            // onActivityResult matches.
            startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
            return true;
        }
    }


    public void showQuitDialog() {
        NormalDialog dialog = new NormalDialog.Builder()
                .setMessage(getString(R.string.my_consulting_quit_hint))
                .setPositiveText(getString(R.string.my_consulting_quit_confirm))
                .setNegativeText(getString(R.string.my_consulting_quit_cancel))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Only the positive button finishes the activity; the negative listener
                        // does nothing beyond the VdsAgent click call.
                        finish();
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                })
                .build(getContext());
        // A NormalDialog that is a Dialog is shown through VdsAgent.showDialog; otherwise its own
        // show() is used.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    public void showCopyDialog() {
        // Mode 2 with only a positive button, whose listener does nothing beyond the VdsAgent
        // click call.
        NormalDialog dialog = new NormalDialog.Builder()
                .setMode(2)
                .setMessage(getString(R.string.my_consulting_copy_hint))
                .setPositiveText(getString(R.string.my_consulting_copy_hint_confirm))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                })
                .build(getContext());
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }
}
