package com.dramevel.snslib.share;

/**
 * Share to Sina Weibo. The Weibo SDK is not served here, so nothing is sent: share() is the
 * handler's own, which does nothing.
 */
public class SinaWeiboShare extends ShareHandler {
}
