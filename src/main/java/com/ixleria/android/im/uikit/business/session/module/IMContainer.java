/*
 * Holds the chat window's container state and additionally exposes the hosting UI activity as a
 * final field, set once in the constructor.
 */
package com.ixleria.android.im.uikit.business.session.module;

import com.ixleria.android.im.uikit.common.activity.UI;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 聊天对话界面容器。
 */
public class IMContainer extends Container {

    // context
    public final UI activity; // 聊天对话窗口所在的activity

    public IMContainer(UI activity, String sessionId, SessionTypeEnum sessionType, ModuleProxy proxy) {
        super(activity, sessionId, sessionType, proxy);
        this.activity = activity;
    }

}
