/*
 * Exposes native functions to Weex JavaScript. Each method marked with WXModuleAnno runs on the UI
 * thread and works through the context of the calling Weex instance. Most of them start an
 * activity: the main screen, a web view, settings, feedback or online consult. showDialog and
 * showModal return the user's button choice through a JSCallback, and showLoading and hideLoading
 * share one loading dialog kept in a field. stopLearnSuccess and stopFeedBackWeexPage first post a
 * Message on RxBus so listening screens can react, then start MainActivity.
 */
package com.ixleria.android.weex.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.home.my.onlinconsult.OnlineConsultActivity;
import com.ixleria.android.ui.LoadingDialog;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.Pages.FeedBackWeexActivity;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 通用组件
 */

public class CommonModule extends WXModule {
    /**
     * Holds at most one loading dialog per module instance. showLoading creates it lazily, and
     * hideLoading clears it so the next showLoading builds a new one that can carry a different
     * message.
     */
    private LoadingDialog mLoadingDialog;

    @WXModuleAnno(runOnUIThread = true)
    public void stopLearnSuccess() {
        // Posts what 1001 to every RxBus subscriber of Message before the main screen is opened.
        Message msg = new Message();
        msg.what = 1001;
        RxBus.getInstance().post(msg);
        // MainActivity is started from the Weex page's context with no extra flags.
        Intent mainIntent = new Intent(mWXSDKInstance.getContext(), MainActivity.class);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Context) {
            VdsAgent.startActivity(context, mainIntent);
        } else {
            context.startActivity(mainIntent);
        }
    }

    /**
     * 包含一个参数, web地址
     *
     * @param query
     */
    @WXModuleAnno(runOnUIThread = true)
    public void openWebView(String query) {
        Bundle bundle = new Bundle();
        // The URL goes under intent_key_url, and two booleans set the toolbar and H5 title extras.
        bundle.putString("intent_key_url", query);
        //是否同时包含study和/coach/enter-index
        if (query.contains("study") && query.contains("/coach/enter-index")) {
            // This is a plain substring test on the whole string. For example,
            // ".../study/coach/enter-index" matches, so both flags are false, while
            // ".../coach/enter-index" without "study" anywhere keeps both true.
            bundle.putBoolean("intent_key_is_show_toolbar", false);
            bundle.putBoolean("intent_key_is_show_h5_title", false);
        } else {
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
        }
        Intent intent = new Intent(mWXSDKInstance.getContext(), WebViewActivity.class);
        intent.putExtras(bundle);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Context) {
            VdsAgent.startActivity(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 包含4个参数，第一个为消息内容，第二个为确定文字，第三个为取消文字，第四个为回调
     *
     * @param msg
     * @param positiveText
     * @param NegativeText
     * @param callback
     */
    @WXModuleAnno(runOnUIThread = true)
    public void showDialog(final String msg, String positiveText, String NegativeText, final JSCallback callback) {
        // Builds a two-button dialog with no mode set. The callback receives true for the positive
        // button and false for the negative one.
        NormalDialog dialog = new NormalDialog.Builder()
                .setMessage(msg)
                .setPositiveText(positiveText)
                .setNegativeText(NegativeText)
                .setPositiveClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // When JavaScript passes no callback, a click reports nothing back.
                        if (callback != null) {
                            callback.invoke(true);
                        }
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (callback != null) {
                            callback.invoke(false);
                        }
                    }
                })
                .build(mWXSDKInstance.getContext());
        if(dialog instanceof Dialog){
            VdsAgent.showDialog((Dialog)dialog);
        }else{
            dialog.show();
        }
    }

    /**
     * 包含4个参数，第一个为消息内容，第二个为确定文字，第三个为取消文字，第四个为回调
     *
     * @param message
     * @param positiveText
     * @param negativeText
     * @param callback
     */
    @WXModuleAnno(runOnUIThread = true)
    public void showModal(final String message, String positiveText, String negativeText, final JSCallback callback) {
        // The mode follows which texts are present: both empty gives 3, only positive empty gives
        // 1, only negative empty gives 2, and both present gives 0. For example, "OK" with an
        // empty negative text gives 2.
        int mode;
        if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
            mode = 3;
        } else if (TextUtils.isEmpty(positiveText)) {
            mode = 1;
        } else if (TextUtils.isEmpty(negativeText)) {
            mode = 2;
        } else {
            mode = 0;
        }
        NormalDialog dialog = new NormalDialog.Builder()
                .setMessage(message)
                .setMode(mode)
                .setPositiveText(positiveText)
                .setNegativeText(negativeText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (callback != null) {
                            callback.invoke(true);
                        }
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (callback != null) {
                            callback.invoke(false);//false代表取消按钮
                        }
                    }
                })
                .build(mWXSDKInstance.getContext());
        if(dialog instanceof Dialog){
            VdsAgent.showDialog((Dialog)dialog);
        }else{
            dialog.show();
        }
    }


    @WXModuleAnno(runOnUIThread = true)
    public void goToSettings() {
        // Opens the system application settings screen through ACTION_APPLICATION_SETTINGS.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Context) {
            VdsAgent.startActivity(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void showLoading(final String message) {
        // The message is used only when the dialog is created. While one exists, later calls reuse
        // it and their message is not applied. An empty message uses LoadingDialog's one-argument
        // constructor.
        if (mLoadingDialog == null) {
            if (TextUtils.isEmpty(message)) {
                mLoadingDialog = new LoadingDialog(mWXSDKInstance.getContext());
            } else {
                mLoadingDialog = new LoadingDialog(mWXSDKInstance.getContext(), message);
            }
            // Touches outside the dialog do not dismiss it.
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated showLoading calls do not show the same dialog again.
        if (!mLoadingDialog.isShowing()) {
            if(mLoadingDialog instanceof Dialog){
                VdsAgent.showDialog((Dialog)mLoadingDialog);
            }else{
                mLoadingDialog.show();
            }
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void hideLoading() {
        // The field is cleared only when the dialog is showing; a dialog that exists but is hidden
        // is kept for reuse.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void startFeedBackAct(String url, String title) {
        // The url and title become k_url and k_title. An empty url makes FeedBackWeexActivity use
        // its stored feedback page and show its my-feedback button.
        Intent intent = new Intent(mWXSDKInstance.getContext(), FeedBackWeexActivity.class);
        intent.putExtra("k_url", url);
        intent.putExtra("k_title", title);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Context) {
            VdsAgent.startActivity(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void stopFeedBackWeexPage() {
        Message msg = new Message();
        // 1019 makes any open FeedBackWeexActivity finish itself, and MainActivity is then
        // started.
        msg.what = 1019;
        RxBus.getInstance().post(msg);
        Intent mainIntent = new Intent(mWXSDKInstance.getContext(), MainActivity.class);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Context) {
            VdsAgent.startActivity(context, mainIntent);
        } else {
            context.startActivity(mainIntent);
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void showToast(String msg, long... path) {
        BaseApplication.toast(msg);
    }

    @WXModuleAnno(runOnUIThread = true)
    public void goToOnlineConsultPage() {
        // Opens OnlineConsultActivity with no extras.
        Intent intent = new Intent(mWXSDKInstance.getContext(), OnlineConsultActivity.class);
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Context) {
            VdsAgent.startActivity(context, intent);
        } else {
            context.startActivity(intent);
        }
    }
}
