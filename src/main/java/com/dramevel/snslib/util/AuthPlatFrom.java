package com.dramevel.snslib.util;

/**
 * The platforms ShareFactory makes a share handler for.
 */
public enum AuthPlatFrom {
    QQ, SINA_WEIBO, BAIDU, WEIXIN
}
