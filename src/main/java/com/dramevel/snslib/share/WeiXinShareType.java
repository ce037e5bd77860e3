package com.dramevel.snslib.share;

/**
 * WEIXIN sends to a chat session; WEIXIN_FRIENDS to the timeline.
 */
public enum WeiXinShareType {
    WEIXIN, WEIXIN_FRIENDS
}
