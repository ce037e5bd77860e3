/*
 * Decides per message whether forwarding should skip it.
 */
package com.ixleria.android.im.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息转发过滤器
 */
public interface MsgForwardFilter {

    boolean shouldIgnore(IMMessage message);
}
