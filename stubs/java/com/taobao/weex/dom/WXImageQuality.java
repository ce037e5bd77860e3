// Stand-in for the Weex engine's WXImageQuality (com.taobao.android:weex_sdk).
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
