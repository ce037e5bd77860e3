/*
 * Shows the product's detail page in a WebView inside a ScrollView, and the host scrolls that
 * ScrollView as this page's content. The host activity calls loadUrl once the detail arrives.
 * Becoming visible reports tab index 0 so the host scrolls this page.
 */
package com.ixleria.android.selectcourse.coursedetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.view.PageContentView;

public class ProfileFragment extends BaseIxleriaFragment implements PageContentView {

    private String url = "";

    private ScrollView scrollView;

    private WebView webView;

    private TabSwitchListener tabSwitchListener;

    public static ProfileFragment newInstance() {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle args = new Bundle();
        profileFragment.setArguments(args);
        return profileFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TabSwitchListener, or this cast throws ClassCastException.
        this.tabSwitchListener = (TabSwitchListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();
    }

    /**
     * Views are bound only if getView() is non-null; otherwise webView and scrollView stay null.
     * JavaScript, automatic window opening by scripts, and plugins are turned on for the loaded
     * page.
     */
    private void initWebView() {

        if (getView() != null) {
            scrollView = (ScrollView) getView().findViewById(R.id.scrollView);

            webView = (WebView) getView().findViewById(R.id.detailWebView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
    }

    /**
     * webView is assigned in onActivityCreated, so this must be called after that; the url is also
     * kept in the url field.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
        this.url = url;
    }

    @Override
    public View getContentView() {
        return scrollView;
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        if (tabSwitchListener != null) {
            tabSwitchListener.onTabSelected(0);
        }
    }
}
