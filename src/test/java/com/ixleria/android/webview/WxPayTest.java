package com.ixleria.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ucenter.model.WxPayParams;
import com.ixleria.backend.TestBackend;
import com.ixleria.backend.WebApisHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat pay asked by a web page (JsBridge.toPay -> WxPayPresenter): the backend stand-in answers
 * the pay parameters of the user's order, and nothing is paid, so the order answers the same
 * again; an order that is not the user's is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WxPayTest {
    private TestBackend server;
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
        server = TestBackend.start(WebApisHandler::new);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private WxPayParams pay(String code) throws Exception {
        messages.clear();
        WxPayPresenterImpl presenter = new WxPayPresenterImpl();
        presenter.attachView(view);
        presenter.requestWxPay(code);
        TestBackend.idleUntil(() -> !messages.isEmpty() || ShadowToast.shownToastCount() > 0);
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
