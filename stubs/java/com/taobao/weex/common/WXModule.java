// Stand-in for the Weex engine's WXModule (com.taobao.android:weex_sdk): the base of the native
// modules that pages call, bound to the instance that rendered the page.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    /** The result of an activity that a module method started, handed on by its page. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }
}
