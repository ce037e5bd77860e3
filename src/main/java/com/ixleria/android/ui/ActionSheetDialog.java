/*
 * Adapts ActionSheetDialog2 to a simpler API. addMenuItem wraps each item in a one-element list
 * for addItems and returns this for chaining. setMenuListener wraps a MenuListener in an
 * ActionSheetListener that forwards selections and cancels.
 */
package com.ixleria.android.ui;

import android.content.Context;

import com.ixleria.android.zhitongche.actionsheet.ActionSheetDialog2;

import java.util.Collections;

/**
 * The bottom action sheet of ActionSheetDialog2, with items added one at a time.
 */
public class ActionSheetDialog extends ActionSheetDialog2 {

    public ActionSheetDialog(Context context) {
        super(context);
    }

    public ActionSheetDialog addMenuItem(String item) {
        addItems(Collections.singletonList(item));
        return this;
    }

    public void setMenuListener(final MenuListener listener) {
        // The index and the text are forwarded unchanged, and onCancel simply calls through to the
        // MenuListener.
        setListener(new ActionSheetListener() {
            @Override
            public void onItemSelect(int index, String str) {
                listener.onItemSelected(index, str);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    public interface MenuListener {
        void onItemSelected(int index, String item);

        void onCancel();
    }
}
