/*
 * Shows a list of strings as a popup menu at the bottom of the screen, built from the
 * select_menu_layout resource, with a cancel button. Construction inflates the view, wires the
 * list and the button, and then creates the PopupWindow, so show() and dismiss() work right away.
 * Tapping a row sends the row view and its index to the optional OnMenuItemClickListener and
 * closes the popup; cancel only closes it. The menu list must not be null, because the adapter
 * reads its size without a check.
 */
package com.ixleria.android.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMenuPop {
	private Context mContext;
	private View mParentView, mRootView;
	private PopupWindow mPopWindow;
	private ListView mListView;
	private Button mBtnCancle;
	private RelativeLayout mRootLayout;
	/**
	 * The constructor overwrites this with the caller's list and keeps the reference, not a copy.
	 */
	private List<String> menus = new ArrayList<>();
	private OnMenuItemClickListener itemClickListener;
	private MyAdapter adapter;

	/**
	 * 显示菜单项
	 */
	public SelectMenuPop(Context context, View parentView, List<String> menus) {
		this.mContext = context;
		this.mParentView = parentView;
		this.menus = menus;
		// The view is inflated with no parent; the PopupWindow created in initPopwindow becomes
		// its container.
		mRootView = LayoutInflater.from(context).inflate(R.layout.select_menu_layout, null);
		initView();
		initPopwindow();
	}

	private void initView() {
		mRootLayout = mRootView.findViewById(R.id.layout_parent);
		// 150 on the 0–255 alpha scale makes the layout's background roughly 59% opaque.
		mRootLayout.getBackground().setAlpha(150);
		mBtnCancle = mRootView.findViewById(R.id.btn_cancel);
		mListView = mRootView.findViewById(R.id.menu_listView);

		mBtnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dismiss();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The callback is optional and runs before the popup closes; position indexes
				// directly into menus.
				if(itemClickListener != null) {
					itemClickListener.onMenuItemClick(view, position);
				}
				dismiss();
			}
		});

		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
	}

	/**
	 * 初始化自定义PopWindow
	 */
	private void initPopwindow() {
		// 设置窗口属性。
		mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable lets the popup respond to outside touches and the back key after
		// show() turns on focus and outside touch.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 自定义PopWindow显示
	 */
    public void show() {
		PopupWindow popupWindow = mPopWindow;
		View view = mParentView;
		// The constructor always creates mPopWindow, so this instanceof test holds and the popup
		// is shown through VdsAgent.showAtLocation, at the bottom centre of the parent view's
		// window with no offset.
		if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
			VdsAgent.showAtLocation(popupWindow, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Focus and outside touch are set only after the popup is on screen, so update() is needed
        // to apply them to the window that is already showing.
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.update();
    }

	/**
	 * 取消PopWindow的显示
	 */
	public void dismiss() {
		mPopWindow.dismiss();
	}

	public void setItemClickListener(OnMenuItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(View view, int position);
	}

	class ViewHolder {
		TextView txtMenu;
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// menus.size() is called directly, so a null list passed to the constructor throws
			// here when the ListView first asks for its row count.
			return menus.size();
		}

		@Override
		public Object getItem(int position) {
			// Clicks are handled by position alone, so neither the item nor the id is used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated once and its TextView is cached in a ViewHolder tag. A
			// recycled convertView reuses that holder, so only the text changes on each call.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.select_menu_item_layout, null);
				viewHolder.txtMenu = convertView.findViewById(R.id.txt_menu);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.txtMenu.setText(menus.get(position));
			return convertView;
		}
	}
}
