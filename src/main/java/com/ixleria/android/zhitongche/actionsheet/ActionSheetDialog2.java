/*
 * Builds a bottom-anchored dialog whose content is a list of strings above a cancel button. The
 * dialog is as wide as the shorter screen side and has padding at both edges. Items added through
 * addItems go into an ArrayAdapter whose getView picks a top, middle, bottom or single background
 * from each row's position and the current count. A row tap reports the index and text to the
 * ActionSheetListener and then dismisses. The cancel button goes through cancel(), whose
 * OnCancelListener reports onCancel, so the listener should be set before the user can tap.
 */
package com.ixleria.android.zhitongche.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.utils.CommonUtils;

import java.util.List;

/**
 * Bottom action sheet: a list of string items plus a cancel button. Choosing an item calls
 * onItemSelect, and only a cancel calls onCancel.
 */
public class ActionSheetDialog2 extends Dialog {
    private ArrayAdapter<String> adapter;
    private Button cancelButton;
    private View contentView;
    private ActionSheetListener listener;
    private ListView listView;
    /**
     * Drawable ids for the four row shapes; the constructor takes them in the order top, middle,
     * bottom, single, not the order the fields are declared.
     */
    private ItemBackgrounds background = new ItemBackgrounds(R.drawable.bg_as_item_top, R.drawable.bg_as_item_middle, R.drawable.bg_as_item_bottom, R.drawable.bg_as_item_single);
    private boolean cancelled = false;

    public ActionSheetDialog2(Context context) {
        super(context, R.style.ActionSheetDialog);
        // Horizontal padding of the x10 dimension on the decor view keeps the sheet off both
        // screen edges, while top and bottom padding are set to zero.
        getWindow().getDecorView().setPadding(context.getResources().getDimensionPixelSize(R.dimen.x10), 0, context.getResources().getDimensionPixelSize(R.dimen.x10), 0);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 81 is Gravity.BOTTOM (80) combined with Gravity.CENTER_HORIZONTAL (1), which pins the
        // sheet to the bottom centre.
        layoutParams.gravity = 81;
        int screenWidth = CommonUtils.getScreenWidth();
        int screenHeight = CommonUtils.getScreenHeight();
        // Width is the shorter screen side: 1080x1920 in portrait gives 1080, and 1920x1080 in
        // landscape also gives 1080, so the sheet does not stretch across a wide screen.
        if (screenWidth >= screenHeight) {
            layoutParams.width = screenHeight;
        } else {
            layoutParams.width = screenWidth;
        }

        // The changed attributes take effect only once they are written back to the window.
        getWindow().setAttributes(layoutParams);
        initViews(context);
    }

    private void initViews(Context context) {
        contentView = View.inflate(context, R.layout.layout_ztc_action_sheet, null);

        cancelButton = contentView.findViewById(R.id.menu_cancel);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // cancel(), unlike dismiss(), fires the OnCancelListener below and so reaches
                // onCancel.
                ActionSheetDialog2.this.cancel();
            }
        });


        listView = (ListView) contentView.findViewById(R.id.menu_items);
        adapter = new ArrayAdapter<String>(context, R.layout.layout_as_item) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                applyItemBackground(position, view);
                return view;
            }

            private void applyItemBackground(int position, View view) {
                // getCount is read on every call, so after addItems appends rows, the old last row
                // is redrawn with the middle background. With 3 items, positions 0, 1 and 2 get
                // top, middle and bottom; with 2 items they get top and bottom.
                int count = getCount();
                if (count == 1) {
                    view.setBackgroundResource(background.single);
                } else {
                    if (position == 0) {
                        view.setBackgroundResource(background.top);
                    } else if (position == count - 1) {
                        view.setBackgroundResource(background.bottom);
                    } else {
                        view.setBackgroundResource(background.middle);
                    }
                }
            }
        };
        listView.setAdapter(adapter);
        setContentView(contentView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                VdsAgent.onItemClick(this, parent, v, position, id);
                // With no listener set, a tap neither reports nor closes the sheet.
                if (listener != null) {
                    listener.onItemSelect(position, adapter.getItem(position));
                    // This is dismiss, not cancel, so onCancel does not fire after a selection.
                    dismiss();
                }
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Items are appended to any already added. items must not be null. Returns this so calls
     * can be chained.
     */
    public ActionSheetDialog2 addItems(List<String> items) {
        for (String item : items) {
            // ArrayAdapter.add notifies the ListView by default, so items added after show appear
            // at once.
            adapter.add(item);
        }
        return this;
    }

    public void show() {
        super.show();
    }

    public void dismiss() {
        super.dismiss();
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The menu key closes the sheet and consumes the event without calling onCancel.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
        } else {
            // Every other key, back included, gets Dialog's default handling, and its result is
            // returned.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public static class ItemBackgrounds {
        public int bottom;
        public int middle;
        public int single;
        public int top;

        /**
         * Leaves all four ids at 0.
         */
        public ItemBackgrounds() {

        }

        public ItemBackgrounds(int top, int middle, int bottom, int single) {
            this.top = top;
            this.middle = middle;
            this.bottom = bottom;
            this.single = single;
        }
    }

    /**
     * index is the tapped row's position and str is that row's text taken from the adapter.
     */
    public interface ActionSheetListener {
        void onItemSelect(int index, String str);

        void onCancel();
    }
}
