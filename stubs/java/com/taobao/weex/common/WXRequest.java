// Stand-in for the Weex engine's WXRequest (com.taobao.android:weex_sdk): a request the engine hands
// to the http adapter.
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
    public int timeoutMs = 3000;
    public String instanceId;
}
