/*
 * Builds OnlineConsultActivity for a logged-in user. One test taps the "设备信息" text and waits for
 * the clipboard to hold a report that starts with the user name. It then checks that a dialog is
 * showing, and shows that back alone does not finish the screen while the dialog's positive button
 * does. The other test reads the activity's process name from the package manager.
 */
package com.ixleria.android.home.my.onlinconsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.ClipboardManager;
import android.content.Context;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.ucenter.AccountBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Online consult: the subtitle copies a report of the user and the device for the consultant, and
 * leaving asks first; it runs in the web process, so leaving it (System.exit) ends that process only.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConsultActivityTest {

    @Before
    public void setUp() throws Exception {
        CourseTab.pointAtBackend();
        AccountBackend.login("xiaoming", "abc12345");
    }

    @Test
    public void copiesTheDeviceReportAndAsksBeforeLeaving() throws Exception {
        OnlineConsultActivity activity = Robolectric.buildActivity(OnlineConsultActivity.class).setup().get();
        // Tapping this text copies the report.
        CourseTab.tapText(activity.getWindow().getDecorView(), "设备信息");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is waited on, since the clipboard is filled after the tap.
        CourseTab.waitFor(() -> clipboard.hasPrimaryClip());
        String report = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The report starts with the user name line and then an APP line.
        assertTrue(report, report.startsWith("用户名:xiaoming\nAPP:"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Back alone does not leave the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Only the positive button of the latest dialog makes the activity finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runsInTheWebProcessThatTheApplicationSetsUp() throws Exception {
        ComponentName consult = new ComponentName(RuntimeEnvironment.getApplication(), OnlineConsultActivity.class);
        // The process name comes from the package manager: the package name with ":webview" after
        // it.
        assertEquals("com.ixleria.android:webview",
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(consult, 0).processName);
    }
}
