/*
 * Shows a two-button prompt through DialogManger.showPromptDialog, each button with its own
 * listener. It then clicks the negative button and checks that only the second listener ran.
 */
package com.ixleria.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.ixleria.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogMangerTest {

    @Test
    public void twoButtonPromptRunsEachButtonsOwnListener() {
        final List<String> calls = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogManger.showPromptDialog(activity, "确定吗？", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("ok");
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("cancel");
            }
        });
        // Once the looper idles, the dialog is fetched from ShadowDialog as the latest one shown.
        // Clicking R.id.negative must record "cancel" and not "ok".
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.negative).performClick();
        assertEquals("[cancel]", calls.toString());
    }
}
