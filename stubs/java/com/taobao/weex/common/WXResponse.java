// Stand-in for the Weex engine's WXResponse (com.taobao.android:weex_sdk): what the http adapter
// answers.
package com.taobao.weex.common;

import java.util.Map;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String data;
    public String errorCode;
    public String errorMsg;
    public String toastMsg;
    public Map<String, Object> extendParams;
}
