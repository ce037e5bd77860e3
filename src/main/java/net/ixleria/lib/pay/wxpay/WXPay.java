package net.ixleria.lib.pay.wxpay;

import net.ixleria.lib.pay.core.PayLog;

/**
 * Hands the answer of a WeChat payment (received by WXPayEntryActivity) to the listener of the
 * payment that is going on.
 */
public class WXPay {
    public interface PayListener {
        void onPaySuccess();

        void onPayFailure(String msg);
    }

    private static final WXPay instance = new WXPay();
    private PayListener listener;

    public static WXPay getInstance() {
        return instance;
    }

    public void setPayListener(PayListener listener) {
        this.listener = listener;
    }

    public void onPaySuccess() {
        PayLog.log("Wxpay", "pay success");
        if (listener != null) {
            listener.onPaySuccess();
        }
    }

    public void onPayFailure(String msg) {
        PayLog.log("Wxpay", "pay failure: " + msg);
        if (listener != null) {
            listener.onPayFailure(msg);
        }
    }
}
