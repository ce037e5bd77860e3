// Stand-in for the Weex engine's JSCallback (com.taobao.android:weex_sdk): the page-side callback a
// module method answers through.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
