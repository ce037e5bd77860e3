// Stand-in for the Weex engine's WXRenderStrategy (com.taobao.android:weex_sdk).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
