// Stand-in for the Weex engine's WXException (com.taobao.android:weex_sdk), which can't run here.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
