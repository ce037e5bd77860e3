/*
 * Receives WeChat SDK callbacks that arrive as intents. onCreate and onNewIntent pass each intent
 * to an IWXAPI built with WXPayConfig.APP_ID, and the API then calls onReq or onResp. A pay
 * response (type 5) with errCode 0 reports success to the WXPay singleton, and any other code
 * reports failure. The activity then finishes. Other response types are only logged and leave the
 * activity open.
 */
package net.ixleria.lib.pay.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.ixleria.lib.pay.core.PayLog;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, WXPayConfig.APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent that was just
        // handled when this instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayLog.log("Wxpay", "resp.getType() -> " + resp.getType());
        // 5: pay response
        if (resp.getType() == 5) {
            // Any nonzero errCode, negative ones included, takes the failure path with the same
            // fixed message.
            switch (resp.errCode) {
                case 0: //成功
                    WXPay.getInstance().onPaySuccess();
                    PayLog.log("Wxpay", resp.errStr);
                    break;
                default: //失败
                    WXPay.getInstance().onPayFailure("支付失败");
                    PayLog.log("Wxpay", resp.errStr);
                    break;
            }
            // Finishing happens only for pay responses, so other response types leave the activity
            // running.
            finish();
        }
    }
}
