/*
 * Shows one menu row: an icon, a title and a divider line, bound from a MenuItem2. The child views
 * are looked up only in onFinishInflate, so the row must be inflated from a layout that has these
 * ids before setMenuItem or setLineVisible is called.
 */
package com.ixleria.media.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.media.ui.ViewIds;

public class MenuView extends RelativeLayout {

	private MenuItem2 menuItem;

	private ImageView iconView;

	private TextView textView;

	private View lineView;

	public MenuView(Context context) {
		super(context);
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MenuItem2 getMenuItem() {
		return menuItem;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconView = (ImageView) findViewById(ViewIds.menu_icon);
		textView = (TextView) findViewById(ViewIds.menu_text);
		lineView = findViewById(ViewIds.menu_line);
	}

	public void setLineVisible(boolean visiable) {
		lineView.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	public void setMenuItem(MenuItem2 menuItem) {
		this.menuItem = menuItem;
		// A null item is stored, but the icon and text from the previous item stay on screen.
		if (this.menuItem != null) {
			iconView.setImageResource(this.menuItem.getIconResId());
			textView.setText(this.menuItem.getTitle());
		}
	}
}
