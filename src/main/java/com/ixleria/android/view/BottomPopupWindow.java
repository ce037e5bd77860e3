/*
 * Shows a full-width menu inflated from popup_bottom_unit and sends taps on its play, download and
 * cancel buttons through one onClick, which turns the first two into ITEM_PLAY or ITEM_DOWNLOAD
 * for the listener given to setListener.
 */
package com.ixleria.android.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixleria.android.R;

/**
 * A lesson's menu at the bottom of the screen: play it online, download it, or cancel. The
 * listener hears the item tapped; the menu closes first.
 */
public class BottomPopupWindow extends PopupWindow implements View.OnClickListener {

    public static final int ITEM_PLAY = 0;
    public static final int ITEM_DOWNLOAD = 1;

    public interface OnItemClickListener {
        void onItemClick(int item);
    }

    private OnItemClickListener listener;

    public BottomPopupWindow(Activity activity) {
        // The final true makes the window focusable, so it takes key events such as back; the
        // width fills the screen and the height follows the layout.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_bottom_unit, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background (colour 0) together with setOutsideTouchable lets a touch
        // outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.popup_bottom_play).setOnClickListener(this);
        getContentView().findViewById(R.id.popup_bottom_download).setOnClickListener(this);
        getContentView().findViewById(R.id.popup_bottom_cancel).setOnClickListener(this);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel matches neither id below, so it only dismisses; with no listener set, every tap
        // just closes the menu.
        if (listener == null) return;
        if (v.getId() == R.id.popup_bottom_play) {
            listener.onItemClick(ITEM_PLAY);
        } else if (v.getId() == R.id.popup_bottom_download) {
            listener.onItemClick(ITEM_DOWNLOAD);
        }
    }
}
