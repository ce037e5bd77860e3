/*
 * Decides per message whether revoking should skip it.
 */
package com.ixleria.android.im.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息撤回过滤器
 */
public interface MsgRevokeFilter {

    boolean shouldIgnore(IMMessage message);
}
