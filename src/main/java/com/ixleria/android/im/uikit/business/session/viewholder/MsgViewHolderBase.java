/*
 * Builds one message row. getView stores the context and message, inflates a fresh content view
 * from the subclass layout, picks a left or right background by message direction and wires taps
 * to onItemClick. It then calls inflateContentView and bindContentView in that order, so from
 * those hooks on, subclass code can use findViewById, message and context.
 */
package com.ixleria.android.im.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.im.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One message row: the subclass's content view on the left (received) or right (sent) background;
 * a tap on it is the subclass's onItemClick.
 */
public abstract class MsgViewHolderBase {
    private final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /**
     * The default 0 makes setBackgroundResource clear the background.
     */
    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    /**
     * No view reuse: every call inflates a new row.
     */
    public View getView(ViewGroup parent, IMMessage message) {
        this.context = parent.getContext();
        this.message = message;
        view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        // Any direction other than In gets the right background.
        view.setBackgroundResource(isReceivedMessage() ? leftBackground() : rightBackground());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        inflateContentView();
        bindContentView();
        return view;
    }

    /**
     * Works only after getView has set view; called earlier, it throws NullPointerException.
     */
    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    protected BaseMultiItemFetchLoadAdapter getMsgAdapter() {
        return adapter;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected boolean isSendedMessage() {
        return message.getDirect() == MsgDirectionEnum.Out;
    }

    /** Fetches the message's attachment (not its thumbnail). */
    protected void downloadAttachment() {
        NIMClient.getService(MsgService.class).downloadAttachment(message, false);
    }
}
