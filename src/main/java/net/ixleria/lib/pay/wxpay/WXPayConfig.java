package net.ixleria.lib.pay.wxpay;

/**
 * WeChat settings of the payment library.
 */
public class WXPayConfig {
    /** The app's WeChat app id; the sources do not hold it, so it is empty here. */
    public static final String APP_ID = "";
}
