/*
 * Shows a right-aligned background image with a vertical column of menu rows on top of it, all
 * right-aligned and vertically centred. setItems copies the given items, hides the whole menu when
 * there are none, and then calls updateItemViews. updateItemViews grows a pool of inflated
 * MenuView rows to match the items, binds each row and hides the rest. Every row shares one click
 * listener, MenuClickListener, which is given this menu.
 */
package com.ixleria.media.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixleria.media.ui.DrawableIds;
import com.ixleria.media.ui.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class Menu extends FrameLayout {

	/**
	 * The menu's own list. setItems clears and refills it, so later changes to the caller's list
	 * do not reach the menu.
	 */
	private List<MenuItem2> items = new ArrayList<MenuItem2>();

	private OnClickListener itemClickListener = new MenuClickListener(this);

	private ImageView maskView;

	private LinearLayout itemContainer;

	/**
	 * The pool of inflated rows. It only grows: rows beyond items.size() are kept but set to GONE,
	 * and a later, longer list shows them again.
	 */
	private List<MenuView> itemViews = new ArrayList<MenuView>();

	MenuActionListener actionListener;

	public Menu(Context context) {
		super(context);
		initViews();
	}

	public Menu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public Menu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// 背景
		maskView = new ImageView(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		maskView.setLayoutParams(lp);
		maskView.setScaleType(ImageView.ScaleType.FIT_XY);
		maskView.setImageResource(DrawableIds.play_mask_right_s);
		
		lp.gravity = Gravity.RIGHT;
		addView(maskView);

		// items view
		itemContainer = new LinearLayout(getContext());
		lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		itemContainer.setLayoutParams(lp);
		addView(itemContainer);
	}

	private void updateItemViews() {
		// This is zero or negative when the pool already has enough rows, so the loop adds
		// nothing. For example, 3 items and 1 row give 2 new rows.
		int countDiff = items.size() - itemViews.size();
		for (int i = 0; i < countDiff; i++) {
			// The row is inflated with attachToRoot false so that it gets the container's layout
			// params, and then it is added explicitly. The layout root must be a MenuView or the
			// cast fails.
			MenuView itemView = (MenuView) LayoutInflater.from(getContext())
					.inflate(LayoutIds.vp_menu_view, itemContainer, false);
			itemContainer.addView(itemView);
			itemView.setOnClickListener(itemClickListener);
			itemViews.add(itemView);
		}
		Log.d("jdoe", countDiff + " mViews.size()--" + itemViews.size());

		for (int i = 0; i < itemViews.size(); i++) {
			MenuView itemView = itemViews.get(i);
			if (i < items.size()) {
				itemView.setMenuItem(items.get(i));
				itemView.setVisibility(View.VISIBLE);
				// Every visible row except the last shows its divider. With 3 items and 5 rows,
				// rows 0 and 1 show a line, row 2 has none, and rows 3 and 4 are hidden.
				itemView.setLineVisible(i != items.size() - 1);
			} else {
				itemView.setVisibility(View.GONE);
			}
		}
	}

	public void setItems(List<MenuItem2> items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		// An empty or null list hides both the mask and this view itself. The rows are still
		// rebound, so all of them end up GONE.
		if (this.items.size() > 0) {
			maskView.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
		}else{
			maskView.setVisibility(View.GONE);
			setVisibility(View.GONE);
		}
		updateItemViews();
	}

	public void setMenuActionListener(MenuActionListener listener) {
		this.actionListener = listener;

	}
}
