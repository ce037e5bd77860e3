/*
 * A ListView that notifies its ChatTouchListener when a touch gesture starts on it, without
 * changing how the list handles the touch.
 */
package com.melmenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/** The chat list; tells its listener when the user touches it. */
public class ChatListView extends ListView {
	public interface ChatTouchListener {
		void onTouch();
	}

	private ChatTouchListener listener;

	public ChatListView(Context context) { super(context); }

	public ChatListView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setOnChatListViewListener(ChatTouchListener l) { listener = l; }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception sees ACTION_DOWN before any row does, so the listener fires once per
		// gesture even when a row takes the touch. Returning super's result leaves scrolling
		// unchanged.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) listener.onTouch();
		return super.onInterceptTouchEvent(ev);
	}
}
