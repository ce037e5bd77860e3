/*
 * Builds and shows a prompt dialog whose views are all made in code. Builder collects the title,
 * the message or list rows, the button labels and the callbacks. show() then creates a
 * PromptDialog, lays out a white vertical panel and wires each button to dismiss the dialog before
 * calling the IPromptDilaog. In list mode a ListViewAdapter draws the rows. PromptDialog itself
 * only sizes its window in onCreate, which runs when the dialog is first shown.
 */
package com.ixleria.android.util.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class PromptDialog extends Dialog
{

    /**
     * Kept because onCreate needs it to convert the dp margins and to read the screen size.
     */
    private Context context;


    protected PromptDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }

    public PromptDialog(Context context)
    {
        this(context, R.style.PromptDialogStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Leaves 60 dp at each side and 180 dp above and below when the screen is tall enough.
        int marginWidth = ActivityUtil.dpToPx(context, 60.0f);
        int marginHeight = ActivityUtil.dpToPx(context, 180.0f);
        // Example: margins of 180 px and 540 px on a 1080 x 1920 screen give a window 1080 - 360 =
        // 720 wide and 1920 - 1080 = 840 high.
        lp.width = ActivityUtil.getScreenWidth(context) - marginWidth * 2;
        lp.height = ActivityUtil.getScreenHeight(context) - marginHeight * 2;
        // A short screen makes the height zero or negative, so the window falls back to wrapping
        // its content; the width gets no such check.
        if (lp.height <= 0)
        {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // on wide screens size the dialog relative to the screen width
        if (ActivityUtil.getScreenWidth(context) >= 1536)
        {
            // This replaces both earlier values whatever the screen height: a 2048 px wide screen
            // gives a width of 819 and a height of 819 * 5 / 4 = 1023 after truncation.
            lp.width = (int) (ActivityUtil.getScreenWidth(context) * 0.4f);
            lp.height = (int) (lp.width * 5 / 4.0f);
        }
        window.setAttributes(lp);

    }

    /**
     * Chooses the body that show() builds: NOMAL_DIALOG shows the message text, LIST_DIALOG shows
     * a list and ignores the message.
     */
    public enum DialogType
    {
        NOMAL_DIALOG,
        LIST_DIALOG,
    }

    /**
     * Receives row taps only; the dialog stays open and the highlighted row doesn't change, so a
     * caller does either through getDialog() or getListViewAdapter().
     */
    public interface OnListDialogItemClickListener
    {
        void onItemClick(View view, int position);
    }

    /**
     * The rows of a list dialog; the selected one is marked.
     */
    public static class ListViewAdapter extends BaseAdapter
    {
        private final Context context;
        private final List<String> items;
        /**
         * -1 matches no row, so nothing is highlighted until setSelectPosition is called.
         */
        private int selectPosition = -1;

        ListViewAdapter(Context context, List<String> items)
        {
            this.context = context;
            // Held as given, not copied, so later changes to the list appear after refushAdapter.
            this.items = items;
        }

        /**
         * Doesn't redraw; call refushAdapter afterwards to recolor the rows.
         */
        public void setSelectPosition(int selectPosition)
        {
            this.selectPosition = selectPosition;
        }

        public void refushAdapter()
        {
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row is reused only if it is a TextView; padding, text and color are set
            // every time, so a reused row never keeps another row's highlight.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int padding = ActivityUtil.dpToPx(context, 12);
            view.setPadding(padding, padding, padding, padding);
            view.setText(items.get(position));
            view.setTextColor(position == selectPosition ? Color.parseColor("#5fba39") : Color.BLACK);
            return view;
        }
    }

    /**
     * Puts a prompt together: title, message (or a list of choices), and the two buttons whose
     * presses go to the IPromptDilaog.
     */
    public static class Builder
    {
        private final Context context;
        private String title;
        private String message;
        private String okText;
        private String cancelText;
        private IPromptDilaog listener;
        /**
         * Passed to Dialog.setCancelable; a back-key cancel reaches neither IPromptDilaog method.
         */
        private boolean cancelable = true;
        private DialogType dialogType = DialogType.NOMAL_DIALOG;
        private List<String> listItems = new ArrayList<>();
        private OnListDialogItemClickListener onListItemClickListener;
        /**
         * Replaced by each list-mode show(), so it refers to the adapter of the latest dialog.
         */
        private ListViewAdapter listViewAdapter;
        private PromptDialog shownDialog;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        /**
         * A null or empty label leaves that button out; with a null listener the buttons only
         * dismiss.
         */
        public Builder setButtons(String okText, String cancelText, IPromptDilaog listener)
        {
            this.okText = okText;
            this.cancelText = cancelText;
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDialogType(DialogType dialogType)
        {
            this.dialogType = dialogType;
            return this;
        }

        public Builder setListItemData(List<String> items)
        {
            this.listItems = items == null ? new ArrayList<String>() : items;
            return this;
        }

        public Builder setOnListItemClickListener(OnListDialogItemClickListener listener)
        {
            this.onListItemClickListener = listener;
            return this;
        }

        /**
         * The list's adapter, null until a list dialog is shown.
         */
        public ListViewAdapter getListViewAdapter()
        {
            return listViewAdapter;
        }

        /**
         * The dialog the last show() made, null before the first.
         */
        public PromptDialog getDialog()
        {
            return shownDialog;
        }

        public PromptDialog show()
        {
            // Each call builds a new dialog and new views, and shownDialog moves to it.
            final PromptDialog dialog = new PromptDialog(context);
            shownDialog = dialog;
            dialog.setCancelable(cancelable);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            int padding = ActivityUtil.dpToPx(context, 16);
            root.setPadding(padding, padding, padding, padding);
            // Children go top to bottom: title, body, button row; a null or empty title is
            // skipped.
            if (!TextUtils.isEmpty(title))
            {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            if (dialogType == DialogType.LIST_DIALOG)
            {
                ListView listView = new ListView(context);
                listViewAdapter = new ListViewAdapter(context, listItems);
                listView.setAdapter(listViewAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // The field is read at tap time, so a listener set after show() still
                        // receives taps.
                        if (onListItemClickListener != null)
                        {
                            onListItemClickListener.onItemClick(view, position);
                        }
                    }
                });
                // Zero height with weight 1 lets the list take only the room left between the
                // title and the buttons, so it can't push the buttons out of the window.
                root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            else if (!TextUtils.isEmpty(message))
            {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                root.addView(messageView);
            }
            // Cancel is added before OK, so it sits on the left; each button present gets weight
            // 1, so they split the row evenly. With both labels empty the row is still added,
            // empty.
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (!TextUtils.isEmpty(cancelText))
            {
                Button cancel = new Button(context);
                cancel.setText(cancelText);
                cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Dismissal comes before the callback, so the dialog is already closing
                        // when onCancle runs.
                        dialog.dismiss();
                        if (listener != null)
                        {
                            listener.onCancle();
                        }
                    }
                });
                buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (!TextUtils.isEmpty(okText))
            {
                Button ok = new Button(context);
                ok.setText(okText);
                ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        if (listener != null)
                        {
                            listener.onOK();
                        }
                    }
                });
                buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons);
            // The content is set before show(), which triggers onCreate and its window sizing.
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }
    }
}
