/*
 * Bottom popup that lists subjects for the user to pick. The constructor inflates the root view
 * once, wires the cancel button and the list, and wraps the view in a full-width PopupWindow. show
 * anchors the popup at the bottom centre of the parent view. Tapping a row passes the row's view
 * and position to the registered OnMenuItemClickListener and then closes the popup. The adapter
 * reads names from the caller's list when rows are drawn, so the position indexes back into that
 * same list.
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
import com.ixleria.android.model.entry.SubjectProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * 考研 选择科目弹框
 */

public class KaoYanSelectSubjectDialog {
    private Context mContext;
    private PopupWindow mPopWindow;
    private View mRootView;
    private View mParentView;
    private RelativeLayout mRootLayout;
    private Button mBtnCancle;
    private ListView mListView;
    private MyAdapter adapter;
    private List<SubjectProduct> menus = new ArrayList<>();
    private OnMenuItemClickListener itemClickListener;

    public KaoYanSelectSubjectDialog(Context context, View parentView, List<SubjectProduct> menus) {
        mContext = context;
        mParentView = parentView;
        // The list is stored by reference, and a null list is allowed; the adapter then reports
        // zero rows.
        this.menus = menus;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.kaoyan_select_subject_layout, null);
        initView();
        initPopwindow();
    }

    private void initView() {
        mRootLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_parent);
        // Alpha 150 out of 255 makes the background drawable about 59% opaque.
        mRootLayout.getBackground().setAlpha(150);
        mBtnCancle = (Button) mRootView.findViewById(R.id.btn_cancel);
        mListView = (ListView) mRootView.findViewById(R.id.menu_listView);
        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // A listener is optional; without one a tap still closes the popup.
                if (itemClickListener != null){
                    itemClickListener.onMenuItemClick(view, i);
                }
                dismiss();
            }
        });
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
    }

    private void initPopwindow() {
        // The popup fills the width and wraps the list's height.
        mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set because PopupWindow needs one on older platform versions
        // for outside touches and back presses to dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void show() {
        if (!(mPopWindow instanceof PopupWindow)) {
            mPopWindow.showAtLocation(mParentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        } else {
            VdsAgent.showAtLocation(mPopWindow, mParentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        }
        // Focus and outside-touch flags are set after the window is already showing, so update()
        // pushes them to the live window.
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.update();
    }

    public void dismiss() {
        mPopWindow.dismiss();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the popup shows no rows instead of failing.
            return menus == null ? 0 : menus.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are identified only by position: getItem returns null and every id is 0, and
            // the click handler passes the position on.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row carries its ViewHolder in its tag, so the TextView lookup runs once
            // for each inflated row.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.select_menu_item_layout, null);
                holder.txtMenu = (TextView) view.findViewById(R.id.txt_menu);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The position indexes the caller's list directly; for example, position 2 shows
            // menus.get(2).getSubjectName().
            holder.txtMenu.setText(menus.get(position).getSubjectName());
            return view;
        }
    }

    class ViewHolder {
        TextView txtMenu;
    }

    public interface OnMenuItemClickListener {
        /**
         * menuPosition is the zero-based row index, matching the index into the list given to the
         * constructor.
         */
        public void onMenuItemClick(View v, int menuPosition);
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
