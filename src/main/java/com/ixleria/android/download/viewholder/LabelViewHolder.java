/*
 * Shows a group header row whose text is built from the group's title and item count.
 */
package com.ixleria.android.download.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.download.DownloadTouchListener;
import com.ixleria.android.download.adapter.DownloadAdapter;
import com.ixleria.android.download.adapter.DownloadGroup;
import com.ixleria.android.listener.SwipeListener;

public class LabelViewHolder extends BaseItemViewHolder<DownloadGroup> {
	public TextView label;

	public LabelViewHolder(View itemView) {
		super(itemView);
		label = (TextView) itemView.findViewById(R.id.txt_lable);
	}

	@Override
	public void bind(Context context, DownloadAdapter adapter, DownloadTouchListener touchListener, SwipeListener swipeListener, DownloadGroup data) {
		// The title serves as the format pattern and count as its only argument, so a title "Done
		// (%d)" with count 3 gives "Done (3)".
		label.setText(String.format(data.title, data.count));
	}
}
