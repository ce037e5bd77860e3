package com.ixleria.android.webview.model;

/**
 * What a page's toPay gives: the code of the order to pay, sent as verifyStr to
 * /ixleria/verify/weixin_pay.
 */
public class WebPayParam {
    private String code;

    public String getCode() {
        return code;
    }
}
