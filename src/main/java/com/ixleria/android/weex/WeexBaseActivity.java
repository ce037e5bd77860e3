/*
 * Activity that renders a Weex page into a container with loading and network-error overlays.
 * loadWeexUrl and loadWeexUrlWithParams add bundleUrl, environment and session id to the options
 * and render asynchronously. The IWXRenderListener callbacks put the rendered view in the
 * container and toggle the overlays. If the render call throws, the instance is recreated and the
 * error overlay shown. Lifecycle events, permission results and activity results are forwarded to
 * the current instance.
 */
package com.ixleria.android.weex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.LogUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WeexBaseActivity extends BaseActivity implements IWXRenderListener {

    protected WXSDKInstance mWXSDKInstance;

    private FrameLayout mFLContainer;
    private LinearLayout mLlLoading;
    private LinearLayout mLlNetError;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFLContainer = (FrameLayout) findViewById(R.id.fl_container);
        mLlLoading = (LinearLayout) findViewById(R.id.ll_loading);
        mLlNetError = (LinearLayout) findViewById(R.id.ll_net_error);

        findViewById(R.id.btn_reload).setOnClickListener(this);
        initWeex();
    }

    /**
     * This is the layout the activity reports to BaseActivity; onCreate looks up its container,
     * overlays and reload button by id.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_weex;
    }

    private void initWeex() {
        // The previous instance is destroyed before it is replaced, so only the newest one stays
        // registered as this activity's render listener.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        mWXSDKInstance = new WXSDKInstance(this);
        //设置weex事件监听
        mWXSDKInstance.registerRenderListener(this);
    }

    @Override
    public void showLoading() {
        mLlNetError.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
    }

    /**
     * For a url U the options become bundleUrl = U plus K_ENV and K_SID, and U is also passed to
     * renderByUrl as the page URL.
     */
    public void loadWeexUrl(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("bundleUrl", url);
        params.put(CWeex.K_ENV, BaseApplication.getBaseInstance().getBuildConfigEnv());
        params.put(CWeex.K_SID, AppPrefs.getSid());
        try {
            mWXSDKInstance.renderByUrl(CWeex.K_PAGE_NAME, url, params, null, WXRenderStrategy.APPEND_ASYNC);
        } catch (Exception e) {
            initWeex();
            mLlLoading.setVisibility(View.GONE);
            mLlNetError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This writes into the caller's map, so afterwards that map also holds bundleUrl, K_ENV and
     * K_SID, overwriting any entries with the same keys. The map must be non-null and mutable.
     */
    public void loadWeexUrlWithParams(String url, Map<String, Object> map) {
        map.put("bundleUrl", url);
        map.put(CWeex.K_ENV, BaseApplication.getBaseInstance().getBuildConfigEnv());
        map.put(CWeex.K_SID, AppPrefs.getSid());
        try {
            mWXSDKInstance.renderByUrl(CWeex.K_PAGE_NAME, url, map, null, WXRenderStrategy.APPEND_ASYNC);
        } catch (Exception e) {
            initWeex();
            mLlLoading.setVisibility(View.GONE);
            mLlNetError.setVisibility(View.VISIBLE);
        }
    }


    /**
     * loadUrl, which the reload button calls, only shows the loading overlay here and renders
     * nothing by itself.
     */
    public void loadUrl() {
        showLoading();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.btn_reload) {
            loadUrl();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // removeAllViews clears everything in the container, not only an earlier Weex root, before
        // the new root is added.
        mFLContainer.removeAllViews();
        mFLContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        // Both overlays are hidden once the page has rendered.
        mLlNetError.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String code, String msg) {
        // A render error hides loading, shows the error overlay with its reload button, and logs
        // the code and message.
        mLlLoading.setVisibility(View.GONE);
        mLlNetError.setVisibility(View.VISIBLE);
        LogUtils.log(code + ":" + msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instance is destroyed after the superclass's onDestroy has run.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The instance receives the permission result before the superclass does.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are likewise given to the instance before the superclass handles them.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
