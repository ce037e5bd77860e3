package com.ixleria.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ucenter.model.WxPayParams;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.backend.WebBackend;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.ixleria.lib.net.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WeChat pay asked by a web page (JsBridge.toPay -> WxPayPresenter): the backend stand-in answers
 * the pay parameters of the user's order, and nothing is paid, so the order answers the same
 * again; an order that is not the user's is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WxPayTest {
    private WebBackend server;
    private Application app;
    private final List<EventMessage> messages = new ArrayList<>();
    private final BaseView view = new BaseView() {
        public Context getContext() { return app; }
        public void toast(String msg) { }
        public void handleMessage(EventMessage message) { messages.add(message); }
        public void showLoading() { }
        public void hideLoading() { }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field context = BaseApplication.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        server = WebBackend.start();
        NetworkManager manager = NetworkManager.getInstance(app);
        manager.init(server.getBaseUrl(), "ixleria-android", "ixleria-stand-in-secret", "3.6.0", false);
        Map<String, String> login = new HashMap<>();
        login.put("userName", "xiaoming");
        login.put("password", Base64.encodeToString("abc12345".getBytes(), Base64.DEFAULT));
        AppPrefs.setSid(manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(login)).blockingFirst().getUser().getSid());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WxPayParams pay(String code) throws Exception {
        messages.clear();
        WxPayPresenterImpl presenter = new WxPayPresenterImpl();
        presenter.attachView(view);
        presenter.requestWxPay(code);
        for (int i = 0; i < 500 && messages.isEmpty() && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return messages.isEmpty() ? null : (WxPayParams) messages.get(0).obj;
    }

    @Test
    public void weixinPayAnswersUnpaid() throws Exception {
        WxPayParams params = pay("PAY20250001");
        assertNotNull(params);
        assertEquals(1, messages.get(0).what);
        assertEquals("NO20250099", params.getObj().getOrderNo());
        assertEquals("prepay-NO20250099", params.getObj().getWeixin_prepayid());
        assertEquals("https://m.ixleria.example/order/NO20250099", params.getObj().getNextUrl());

        // The page hands these to WeChat (WebViewActivity.handleMessage); there is none here, so
        // no payment is made and the order is still to pay.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(app, null);
        wxApi.registerApp(params.getObj().getWeixin_appid());
        assertFalse(wxApi.isWXAppInstalled());
        assertEquals("prepay-NO20250099", pay("PAY20250001").getObj().getWeixin_prepayid());

        assertEquals(null, pay("NO-SUCH-ORDER"));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }
}
