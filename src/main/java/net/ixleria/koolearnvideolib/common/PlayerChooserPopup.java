/*
 * Builds a focusable drop-down of text rows, one for each player name, shown under the given
 * anchor view. Tapping a row dismisses the window and then hands the row's index to the listener,
 * if one is set.
 */
package net.ixleria.koolearnvideolib.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small menu under the "change player" label: one row a player; a tap chooses it and closes the menu. */
public class PlayerChooserPopup {
	public interface OnSelectListener {
		void onSelect(int index);
	}

	private final PopupWindow window;
	private final View anchor;
	private OnSelectListener listener;

	public PlayerChooserPopup(Activity activity, View anchor, String[] players) {
		this.anchor = anchor;
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.parseColor("#E6000000"));
		window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// With this background set, the focusable window also closes on a tap outside it, and no
		// selection is reported.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		for (int i = 0; i < players.length; i++) {
			// Copied into a final local so each row's click handler keeps its own index; e.g. the
			// third row reports 2.
			final int index = i;
			TextView row = new TextView(activity);
			row.setText(players[i]);
			row.setTextColor(Color.WHITE);
			row.setPadding(24, 16, 24, 16);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
					if (listener != null) {
						listener.onSelect(index);
					}
				}
			});
			list.addView(row);
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		window.showAsDropDown(anchor);
	}
}
