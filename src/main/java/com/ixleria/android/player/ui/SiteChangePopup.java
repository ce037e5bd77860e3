/*
 * Shows a full-width popup listing the player controller's sites in a single-column RecyclerView.
 * The current site is passed to the adapter, and selections go to the controller's own listener.
 * The constructor builds the view and window once. show places the popup under an anchor view, and
 * dismiss, the close button or a tap on the root layout closes it.
 */
package com.ixleria.android.player.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixleria.android.R;
import com.ixleria.android.player.ui.adapter.SiteChangeAdapter;
import com.ixleria.android.player.ui.control.PlayerController;

public class SiteChangePopup {

    private Activity activity;
    SiteChangeAdapter siteAdapter;
    private ImageView closeButton;
    private RecyclerView recycleView;
    PopupWindow popupWindow;
    private RelativeLayout rootLayout;
    private PopupWindow.OnDismissListener dismissListener;
    private View contentView;

    public SiteChangePopup(Activity activity, final PlayerController mController) {
        this.activity = activity;
        // Inflating with a null parent drops the root's XML layout params; the PopupWindow below
        // sets the size instead.
        contentView = LayoutInflater.from(activity).inflate(R.layout.site_change_layout, null);

        closeButton = contentView.findViewById(R.id.img_close);
        // The current site and the site list are read from the controller only here, when the
        // popup is built.
        siteAdapter = new SiteChangeAdapter(activity, mController.getCurrentSite());
        siteAdapter.setSites(mController.getSiteList());
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root);
        recycleView = contentView.findViewById(R.id.recycleView);
        // A grid with one span lays the items out as a single column.
        recycleView.setLayoutManager(new GridLayoutManager(activity, 1));
        recycleView.setAdapter(siteAdapter);
        siteAdapter.setOnSiteSelectedListener(mController.getSiteSelectListener());
        // The root fills the content view, so a tap on any area that no child consumes closes the
        // popup.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // A focusable popup takes key input, so the back key closes it instead of reaching the
        // activity.
        popupWindow.setFocusable(true);
        // Returning false lets every touch continue to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

    }

    /**
     * 显示弹窗
     */
    public void show(View anchor) {
        //获取控件的位置信息
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        //在控件下方显示
        popupWindow.showAsDropDown(anchor, 0, 1);
        popupWindow.update();
    }

    /**
     * 退出
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
