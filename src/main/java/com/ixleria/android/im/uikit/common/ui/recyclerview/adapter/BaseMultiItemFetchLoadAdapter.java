/*
 * Adapts a list of IM messages for a list view. For each row it looks up a view-holder class
 * registered for the attachment's class, builds the holder reflectively with this adapter, and
 * lets it make the row. Without a registered holder it falls back to a plain text view of the
 * message content. It also answers attachment progress from a map keyed by message uuid.
 */
package com.ixleria.android.im.uikit.common.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of a session: a message whose attachment has a view holder registered with
 * NimUIKit.registerMsgItemViewHolder shows in that holder, any other as its text.
 */
public class BaseMultiItemFetchLoadAdapter extends BaseAdapter {
    private final List<IMMessage> messages;
    private final Map<String, Float> progresses = new HashMap<>();

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> messages) {
        // Keeps the caller's list itself, not a copy, so changes to it appear after
        // notifyDataSetChanged.
        this.messages = messages;
    }

    /** The transfer progress (0..1) of the message's attachment, 0 when none is known. */
    public float getProgress(IMMessage message) {
        Float progress = progresses.get(message.getUuid());
        // A uuid with no entry returns 0 instead of failing when null is unboxed.
        return progress == null ? 0 : progress;
    }

    public int getCount() { return messages.size(); }

    public IMMessage getItem(int position) { return messages.get(position); }

    public long getItemId(int position) { return position; }

    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage message = messages.get(position);
        // A message with no attachment, or whose attachment class has no registered holder, takes
        // the text branch.
        Class<? extends MsgViewHolderBase> holderClass = message.getAttachment() == null ? null
                : NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass());
        if (holderClass == null) {
            TextView text = new TextView(parent.getContext());
            text.setText(message.getContent());
            return text;
        }
        try {
            // Each registered holder class needs a public constructor that takes exactly this
            // adapter type. A missing constructor, or any failure while building the row, is
            // rethrown as an IllegalStateException.
            Constructor<? extends MsgViewHolderBase> constructor = holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class);
            return constructor.newInstance(this).getView(parent, message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
