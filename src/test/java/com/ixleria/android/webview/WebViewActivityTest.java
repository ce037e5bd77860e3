package com.ixleria.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The web page screen: its JS bridge follows the page's app:// and xdf:// links, and a WeChat pay
 * asked by the page gets the order's pay parameters but pays nothing (no WeChat here); the
 * session's cookie goes with the app's own pages only.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private WebViewActivity activity;
    private WebViewActivity.JsBridge bridge;
    private String orderUrl;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the one backend stand-in of the run, as StartTest points the app at it; the pay request's
        // holder may keep a server of an earlier test that has stopped since
        String baseUrl = CourseContentTest.backend();
        AppConfig.getInstance().setBaseUrl(baseUrl);
        Field api = ApiProvider.class.getDeclaredField("service");
        api.setAccessible(true);
        api.set(null, null);
        TestBackend.signIn(baseUrl);
        orderUrl = baseUrl + "order";
        AppPrefs.setH5MyOrderUrl(orderUrl);

        Intent intent = new Intent(app, WebViewActivity.class);
        intent.putExtra("intent_key_url", baseUrl + "pay");
        intent.putExtra("intent_key_is_show_toolbar", true);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        bridge = (WebViewActivity.JsBridge) shadowOf(webView).getJavascriptInterface("AndroidInterface");
    }

    @Test
    public void appLinkOfThePageOpensTheOrders() throws Exception {
        final TextView subtitle = (TextView) activity.findViewById(R.id.tv_subtitle);
        bridge.webNavEvent("{\"title\":\"支付\",\"slideTitle\":\"查看订单\",\"slideUrl\":\"app://pay_success\"}");
        TestBackend.idleUntil(() -> subtitle.getVisibility() == View.VISIBLE);
        assertEquals("查看订单", subtitle.getText().toString());
        assertEquals("支付", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        subtitle.performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderUrl, next.getStringExtra("intent_key_url"));
        assertTrue(next.getBooleanExtra("intent_key_is_my_order", false));
    }

    @Test
    public void xdfLinkOfAnExamFinishesWithAdmission() {
        bridge.chuGuoExam("xdf://?exam=success");
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("needAdmission", false));
    }

    @Test
    public void weixinPayAnswersUnpaid() throws Exception {
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        String page = shadowOf(webView).getLastLoadedUrl();
        bridge.toPay("{\"code\":\"PAY20250001\"}");
        final String noWeixin = activity.getString(R.string.pay_wx_install);
        TestBackend.idleUntil(() -> noWeixin.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noWeixin, ShadowToast.getTextOfLatestToast());
        // Nothing was paid: the page stays, the order's next page is not opened.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        bridge.toPay("{\"code\":\"NO-SUCH-ORDER\"}");
        TestBackend.idleUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionCookieIsSetForTheAppsPagesOnly() {
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String page = shadowOf(webView).getLastLoadedUrl();
        String image = "https://img.cdn.example/banner.png";
        // the page and a picture it shows from another site
        client.shouldInterceptRequest(webView, page);
        client.shouldInterceptRequest(webView, image);
        assertEquals("sid=" + AppPrefs.getSid(), CookieManager.getInstance().getCookie(page));
        assertNull(CookieManager.getInstance().getCookie(image));
    }
}
