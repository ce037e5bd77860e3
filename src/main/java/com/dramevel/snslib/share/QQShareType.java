package com.dramevel.snslib.share;

/**
 * QQ sends to a QQ friend; QZONE (and anything else) to Qzone.
 */
public enum QQShareType {
    QQ, QZONE
}
