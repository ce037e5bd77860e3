/*
 * Checks ActionSheetDialog's callbacks. showSheet builds a sheet with two labelled rows on a plain
 * activity, plus a MenuListener that appends to calls either "index:label" for a chosen row or
 * "cancel". setUp first writes the application into BaseApplication's static mContext by
 * reflection, before any sheet is built. Each test clicks a row or the cancel view and idles the
 * main looper before reading calls.
 */
package com.ixleria.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    /**
     * Shared by the listener and the assertions. JUnit makes a new test instance for each test, so
     * entries never carry over between tests.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The sheet sizes itself from the screen through BaseApplication's context.
        Field context = BaseApplication.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    private ActionSheetDialog showSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionSheetDialog dialog = new ActionSheetDialog(activity);
        dialog.addMenuItem("相册").addMenuItem("拍照").setMenuListener(new ActionSheetDialog.MenuListener() {
            @Override
            public void onItemSelected(int index, String item) {
                calls.add(index + ":" + item);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        // Idling the main looper runs the pending show work, so the dialog's views can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void choosingARowReportsItsIndexAndLabelOnly() {
        ActionSheetDialog dialog = showSheet();
        ListView list = dialog.findViewById(R.id.menu_items);
        // The row view is built from the adapter and clicked at position 1 with id 1. Exactly one
        // entry must follow, holding the index and label of the second row and nothing else.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1:拍照]", calls.toString());
    }

    @Test
    public void cancelButtonReportsCancel() {
        ActionSheetDialog dialog = showSheet();
        // Cancel must report only onCancel, with no item entry.
        dialog.findViewById(R.id.menu_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", calls.toString());
    }
}
