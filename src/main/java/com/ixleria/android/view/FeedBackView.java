/*
 * Builds one padded TextView for each string in feedback_menu_items when constructed, each with
 * its own click listener holding that item's text and type. A click hides the whole view and then
 * notifies the listener, if one is set.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;

/**
 * The problem menu of a lesson list (R.array.feedback_menu_items): a pick goes to the
 * OnFeedBackMenuClickListener with its text and type (position + 1), and the menu hides again.
 */
public class FeedBackView extends LinearLayout {

    public interface OnFeedBackMenuClickListener {
        void onFeedBack(String feedBack, int type);
    }

    private OnFeedBackMenuClickListener listener;

    public FeedBackView(Context context) {
        this(context, null);
    }

    public FeedBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        String[] items = context.getResources().getStringArray(R.array.feedback_menu_items);
        // 12 dp in pixels, e.g. 36 px at density 3, used on all four sides of every item.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length; i++) {
            // Copied into final locals so each anonymous listener keeps its own item's values; the
            // third string reports type 3.
            final String text = items[i];
            final int type = i + 1;
            TextView item = new TextView(context);
            item.setText(text);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding comes before the listener runs, so a listener that shows the view
                    // again is not undone.
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onFeedBack(text, type);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnFeedBackMenuClickListener(OnFeedBackMenuClickListener listener) {
        this.listener = listener;
    }
}
