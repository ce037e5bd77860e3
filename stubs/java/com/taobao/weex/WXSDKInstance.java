// Stand-in for the Weex engine's WXSDKInstance (com.taobao.android:weex_sdk): one page. The real one
// runs the page's JavaScript bundle into native views, which can't run on the JVM. This one loads the
// bundle from its URL (through the app's http adapter, else plainly) and, once it is loaded, hands an
// empty view to the render listener and reports success; a failed load reports the error. Module
// instances made for this page are bound to it.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Results are posted to the main looper, so the render listener only ever hears of a load on the
 * main thread, whatever thread the adapter or fallback answered on.
 */
public class WXSDKInstance {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IWXRenderListener renderListener;
    private String bundleUrl;
    private String template;
    private final List<WXModule> modules = new java.util.ArrayList<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getTemplate() {
        return template;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    /** Makes a module of the given name for this page, or null when none is registered. */
    public WXModule createModule(String name) throws Exception {
        Class<? extends WXModule> moduleClass = WXSDKEngine.getModule(name);
        if (moduleClass == null) {
            return null;
        }
        WXModule module = moduleClass.getDeclaredConstructor().newInstance();
        module.mWXSDKInstance = this;
        modules.add(module);
        return module;
    }

    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        bundleUrl = url;
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        final IWXHttpAdapter.OnHttpListener listener = new IWXHttpAdapter.OnHttpListener() {
            public void onHttpStart() {}

            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {}

            public void onHttpUploadProgress(int uploadProgress) {}

            public void onHttpResponseProgress(int loadedLength) {}

            public void onHttpFinish(final WXResponse response) {
                main.post(new Runnable() {
                    public void run() {
                        onBundleLoaded(response);
                    }
                });
            }
        };
        final IWXHttpAdapter adapter = WXSDKEngine.getConfig().getHttpAdapter();
        if (adapter != null) {
            adapter.sendRequest(request, listener);
        } else {
            new Thread() {
                public void run() {
                    listener.onHttpFinish(load(url));
                }
            }.start();
        }
    }

    private void onBundleLoaded(WXResponse response) {
        if (renderListener == null) {
            return;
        }
        // Only the status string "200" with data counts as loaded; any other code, including "-1"
        // from a failed plain load, reports the error.
        if ("200".equals(response.statusCode) && response.originalData != null) {
            template = new String(response.originalData);
            FrameLayout root = new FrameLayout(context);
            renderListener.onViewCreated(this, root);
            renderListener.onRenderSuccess(this, 0, 0);
        } else {
            renderListener.onException(this, "wx_network_error", response.errorMsg != null ? response.errorMsg : "HTTP " + response.statusCode);
        }
    }

    private static WXResponse load(String url) {
        WXResponse response = new WXResponse();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            response.statusCode = String.valueOf(connection.getResponseCode());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            response.originalData = out.toByteArray();
        } catch (Exception e) {
            response.statusCode = "-1";
            response.errorMsg = String.valueOf(e);
        }
        return response;
    }

    /**
     * These lifecycle calls do nothing here, whereas the real instance passes them on to the page.
     */
    public void onActivityStart() {}

    public void onActivityResume() {}

    public void onActivityPause() {}

    public void onActivityStop() {}

    public void onActivityDestroy() {
        renderListener = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : new java.util.ArrayList<>(modules)) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Permission results are dropped here, whereas the real instance hands them to its modules.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
