/*
 * Shows a two-item drop-down menu below an anchor view and reports which item was tapped. The
 * constructor makes this object the click handler of both items, show() drops the window below the
 * anchor, and onClick() closes it before passing the tapped view's id to the single listener held.
 * EditOrDownloads is a ready listener that maps those two ids to a screen's Runnables.
 */
package com.ixleria.android.mycourse;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixleria.android.R;

/**
 * The menu that the my-course screens drop below their toolbar's right button: edit the lists
 * (popopwindow_item_edit_text) and open the downloads (popopwindow_item_download_text). The
 * listener hears the id of the item tapped; the menu closes first.
 */
public class PopupMenuHelper implements View.OnClickListener {

    /**
     * Receives the view id of the tapped item; onClick ignores the returned value.
     */
    public interface PopupMenuListener {
        boolean onMenuItemSelected(int menuItemId);
    }

    /** A screen's work for the two items: edit the lists, or open the downloads. */
    public static class EditOrDownloads implements PopupMenuListener {
        private final Runnable edit;
        private final Runnable downloads;

        public EditOrDownloads(Runnable edit, Runnable downloads) {
            this.edit = edit;
            this.downloads = downloads;
        }

        @Override
        public boolean onMenuItemSelected(int menuItemId) {
            // Any id other than the two menu items runs nothing and returns false.
            if (menuItemId == R.id.popopwindow_item_edit_text) {
                edit.run();
                return true;
            } else if (menuItemId == R.id.popopwindow_item_download_text) {
                downloads.run();
                return true;
            }
            return false;
        }
    }

    private final View anchor;
    private final PopupWindow window;
    private PopupMenuListener listener;

    public PopupMenuHelper(Context context, View anchor) {
        this.anchor = anchor;
        View content = LayoutInflater.from(context).inflate(R.layout.popup_menu_course, null);
        content.findViewById(R.id.popopwindow_item_edit_text).setOnClickListener(this);
        content.findViewById(R.id.popopwindow_item_download_text).setOnClickListener(this);
        // The final true makes the window focusable, and the transparent background together with
        // outside-touchable lets a touch outside the menu close it.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
    }

    public void setListener(PopupMenuListener listener) {
        this.listener = listener;
    }

    /**
     * This and the two setters below only forward to setListener; one listener is held, so the
     * last call of any of them wins.
     */
    public void setOnMenuItemClickListener(PopupMenuListener listener) {
        setListener(listener);
    }

    public void setOnItemSelectedListener(PopupMenuListener listener) {
        setListener(listener);
    }

    public void setOnMenuItemListener(PopupMenuListener listener) {
        setListener(listener);
    }

    public void show() {
        window.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Closing first means the menu goes away even when no listener is set.
        window.dismiss();
        if (listener != null) {
            listener.onMenuItemSelected(v.getId());
        }
    }
}
