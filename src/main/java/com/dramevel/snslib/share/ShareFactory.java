/*
 * Maps a platform value to a new share handler for QQ, Sina Weibo, Baidu or WeChat, and returns
 * null for any other value. A null argument throws NullPointerException at the log call, before
 * any comparison.
 */
package com.dramevel.snslib.share;

import android.util.Log;

import com.dramevel.snslib.util.AuthPlatFrom;

public class ShareFactory {
    public static ShareHandler create(AuthPlatFrom authPlatFrom) {
        Log.i("param-----------", authPlatFrom.name());
        if (authPlatFrom == AuthPlatFrom.QQ) {
            return new QQShare();
        } else if (authPlatFrom == AuthPlatFrom.SINA_WEIBO) {
            return new SinaWeiboShare();
        } else if (authPlatFrom == AuthPlatFrom.BAIDU) {
            return new BaiduShare();
        } else if (authPlatFrom == AuthPlatFrom.WEIXIN) {
            return new WeiXinShare();
        }
        return null;
    }

}
