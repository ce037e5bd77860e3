/*
 * Operations a chat window's modules call back into, such as sending a message and collapsing or
 * expanding the input panel.
 */
package com.ixleria.android.im.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 聊天窗口操作接口
 */
public interface ModuleProxy {

    boolean sendMessage(IMMessage message);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);
}
