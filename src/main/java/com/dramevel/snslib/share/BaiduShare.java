package com.dramevel.snslib.share;

/**
 * Share through Baidu. The Baidu share SDK is not served here, so nothing is sent: share() is the
 * handler's own, which does nothing.
 */
public class BaiduShare extends ShareHandler {
}
