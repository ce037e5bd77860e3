// Stand-in for GrowingIO's VdsAgent (com.growingio.android:vds-android-agent), the analytics agent
// that the GrowingIO build plugin weaves into click handlers, dialogs, toasts and page changes.
// No registry here serves it. The tracking calls record nothing; the calls that carry out an
// action (show a dialog or toast, start an activity, load a URL...) do that action.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

public class VdsAgent {
    public static void onClick(Object listener, Object view) {}
    public static void onClick(Object listener, Object dialog, int which) {}
    public static void handleClickResult(Boolean result) {}
    public static void onItemClick(Object listener, Object parent, View view, int position, long id) {}
    public static void onOptionsItemSelected(Object target, Object item) {}
    public static void onMenuItemClick(Object listener, Object item) {}
    public static void onChildClick(Object listener, Object parent, View view, int groupPosition, int childPosition, long id) {}
    public static void onGroupClick(Object listener, Object parent, View view, int groupPosition, long id) {}
    public static void onCheckedChanged(Object listener, Object group, int checkedId) {}
    public static void onCheckedChanged(Object listener, Object button, boolean isChecked) {}
    public static void onStopTrackingTouch(Object listener, Object seekBar) {}
    public static void onFragmentResume(Object fragment) {}
    public static void onFragmentPause(Object fragment) {}
    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {}
    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {}

    public static CharSequence trackEditTextSilent(TextView textView) {
        return textView.getText();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public static void showAsDropDown(PopupWindow popupWindow, View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public static void showAtLocation(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
