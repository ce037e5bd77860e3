// Stand-in for the Weex engine's WXImageStrategy (com.taobao.android:weex_sdk): how an image is to be
// shown.
package com.taobao.weex.common;

public class WXImageStrategy {
    public boolean isClipping;
    public boolean isSharpen;
    public int blurRadius;
    public String placeHolder;
}
