/*
 * Drives SettingActivity under Robolectric. Each test first prepares shared state: AppPrefs
 * preferences, the signed-in user in UserManager, DownLoadDao rows, files under the app's files
 * directory, and shadowed connectivity or disk stats. It then builds the activity, taps its rows,
 * answers its dialogs through ShadowDialog, and checks what changed. Cache sizing and clearing
 * finish asynchronously, so checks on the size label go through AccountBackend.waitFor instead of
 * reading it once. Tests that change preferences or the user put them back at the end, because
 * every test reads the same process-wide AppPrefs and UserManager. choose and listIn reach a
 * ListView inside a dialog by walking its view tree.
 */
package com.ixleria.android.home.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.netease.NeteaseActivity;
import com.ixleria.android.ui.LoadingDialog;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.StoragePaths;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.downLoad.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

/**
 * Settings, as the "my" tab opens it: clearing the cache, the Wi-Fi-only download switch, the
 * storage location and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The application Robolectric creates for the current test; files, preferences and system
     * services are all taken from it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so each one starts with CourseTab's backend setup already done.
        CourseTab.pointAtBackend();
    }

    @Test
    public void clearingTheCacheEmptiesThePlayersCacheFolder() throws Exception {
        // Starts logged out, so the result does not depend on a user left signed in by another
        // test.
        UserManager.logout();
        // The download root is VIDEO under the files directory; the cached segment goes into a
        // sibling CACHE folder, and the test expects clearing to reach that folder.
        AppPrefs.setDownloadRootPath(new File(app.getFilesDir(), "VIDEO").getPath() + "/");
        File cached = new File(app.getFilesDir(), "CACHE/part.ts");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 4096 zero bytes so the label must show a size other than 0B; a zero-length
            // file would leave it at 0B and the next assertion would fail.
            out.write(new byte[4096]);
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView size = activity.findViewById(R.id.tv_clean_cache);
        // The size label is filled asynchronously, so the test waits for any text before comparing
        // it with 0B.
        AccountBackend.waitFor(() -> size.getText().length() > 0);
        assertFalse("0B".contentEquals(size.getText()));

        // Tapping the row only opens a confirmation dialog; nothing is deleted until its positive
        // button is clicked.
        activity.findViewById(R.id.ll_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The label returning to 0B marks the end of clearing, and only after that is the file's
        // absence checked.
        AccountBackend.waitFor(() -> "0B".contentEquals(size.getText()));
        assertFalse(cached.exists());
    }

    @Test
    public void clearingTheCacheDeletesTheUsersDownloadedLessonsAndHandouts() throws Exception {
        // Logs in so AppPrefs.getUserId returns the id that keys the download records inserted
        // below.
        AccountBackend.login("xiaoming", "abc12345");
        String root = new File(app.getFilesDir(), "VIDEO").getAbsolutePath() + "/";
        // A TONGYONG lesson whose file sits in the task directory FileUtils derives from the info.
        // The ZILIAO handout below sits in the task parent directory, so both download kinds are
        // covered.
        IxleriaDownLoadInfo lesson = new IxleriaDownLoadInfo(AppPrefs.getUserId(), 7101, 61, 62, 6201, 501, "阅读", "", root, 4096,
                IxleriaDownLoadProductType.TONGYONG);
        IxleriaDownLoadInfo handout = new IxleriaDownLoadInfo(AppPrefs.getUserId(), 7091, 0, 0, 8191, 0, "学习计划.txt", "", root, 300,
                IxleriaDownLoadProductType.ZILIAO);
        File lessonFile = new File(FileUtils.getTaskDir(lesson), "6201.m3u8");
        File handoutFile = new File(FileUtils.getTaskParentDir(handout), "学习计划.txt");
        for (IxleriaDownLoadInfo info : Arrays.asList(lesson, handout)) {
            // Failing here on a refused insert keeps the test from passing for the wrong reason
            // later.
            assertTrue(DownLoadDao.insert(info));
            DownLoadDao.updateState(Collections.singletonList(info), DownLoadTaskState.COMPLETE);
        }
        for (File file : Arrays.asList(lessonFile, handoutFile)) {
            file.getParentFile().mkdirs();
            // Empty files are enough, since only their deletion is checked.
            file.createNewFile();
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView size = activity.findViewById(R.id.tv_clean_cache);
        AccountBackend.waitFor(() -> size.getText().length() > 0);

        activity.findViewById(R.id.ll_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        AccountBackend.waitFor(() -> "0B".contentEquals(size.getText()));
        // Clearing must drop both the course records and the lecture records of this user, not
        // just the files.
        assertTrue(DownLoadDao.getCourseRecords(AppPrefs.getUserId()).isEmpty());
        assertTrue(DownLoadDao.getLectureRecords(AppPrefs.getUserId()).isEmpty());
        assertFalse(lessonFile.exists());
        assertFalse(handoutFile.exists());
        // Logs out so other tests do not start with this user signed in.
        UserManager.logout();
    }

    @Test
    public void wifiOnlyDownloadStaysOnUnlessTheUserConfirms() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers Wi-Fi as disconnected, so with the Wi-Fi-only setting on, downloads must be
        // refused.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        AppPrefs.setJustDownloadWithWifi(true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton wifiCache = activity.findViewById(R.id.btn_wifi_cache);
        assertTrue(wifiCache.isChecked());
        assertFalse(DownloadUtils.isDownloadAllowed(app));

        // Unchecking the switch opens a confirmation dialog instead of changing the setting at
        // once.
        wifiCache.setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        // Declining puts the switch back on, and downloads stay blocked.
        assertTrue(wifiCache.isChecked());
        assertFalse(DownloadUtils.isDownloadAllowed(app));

        wifiCache.setChecked(false);
        // The second attempt is confirmed, which turns the preference off and allows downloads
        // even without Wi-Fi.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertFalse(AppPrefs.getJustDownloadWithWifi());
        assertTrue(DownloadUtils.isDownloadAllowed(app));
        // Restores the preference other tests expect.
        AppPrefs.setJustDownloadWithWifi(true);
    }

    @Test
    public void aChosenStorageLocationIsKeptOnlyWithFreeSpace() throws Exception {
        // The first directory StoragePaths offers; the dialog is expected to list it first.
        String location = StoragePaths.getVideoDirectories(app).get(0);
        new File(location).mkdirs();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        String before = AppPrefs.getDownloadRootPath();
        String beforeLive = AppPrefs.getLiveDownloadRootPath();
        // The dialog labels a location by the path before its last "Android", so
        // /storage/x/Android/data/VIDEO/ is shown as /storage/x/.
        String label = location.substring(0, location.lastIndexOf("Android"));
        // With no stats registered for the path, the shadowed disk has no free space, so the
        // choice is refused with the space-full toast.
        choose(activity, label);
        assertEquals(activity.getString(R.string.space_full), ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppPrefs.getDownloadRootPath());

        // Registers 30000 blocks as total, free and available for the path, so the same choice now
        // passes the space check.
        ShadowStatFs.registerStats(new File(location), 30000, 30000, 30000);
        choose(activity, label);
        assertEquals(location, AppPrefs.getDownloadRootPath());
        // The live root follows the video root with VIDEO replaced by LIVE.
        assertEquals(location.replace("VIDEO", "LIVE"), AppPrefs.getLiveDownloadRootPath());
        assertEquals(label, ((TextView) activity.findViewById(R.id.tv_sdcard)).getText().toString());
        // Puts both roots back for other tests.
        AppPrefs.setDownloadRootPath(before);
        AppPrefs.setLiveDownloadRootPath(beforeLive);
    }

    /** Opens the storage location dialog, taps the location of that label and confirms. */
    private static void choose(SettingActivity activity, String label) {
        activity.findViewById(R.id.ll_select_location).performClick();
        // Lets the click's posted work run, so the dialog is shown before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView locations = listIn(dialog);
        // The first entry must carry the expected label before it is tapped.
        assertEquals(label, locations.getAdapter().getItem(0));
        // Builds a view for position 0 and reports an item click on it, which runs the list's item
        // listener as a tap would.
        locations.performItemClick(locations.getAdapter().getView(0, null, locations), 0, 0);
        // The confirm button is found by its text and tapped.
        CourseTab.tapText(dialog, activity.getString(R.string.dialog_confirm));
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null if the tree has
     * none; choose would then fail on the null list.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop condition doubles as the type check, so a leaf that is not a ViewGroup ends the
        // loop without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void theNetworkCheckOfflineStopsLoadingAndSaysWhy() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is marked disconnected only after the settings screen is built, so
        // only the check screen starts offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.findViewById(R.id.ll_netease).performClick();
        // A click only records the intent on the shadow, so the check screen is built from it by
        // hand.
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(NeteaseActivity.class.getName(), check.getComponent().getClassName());

        Robolectric.buildActivity(NeteaseActivity.class, check).setup();
        // Starting offline, the check screen did create its LoadingDialog but has already
        // dismissed it, and a toast explains the missing network.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("无网络,请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheAppVersion() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version label is expected to show the build's version name.
        assertEquals("3.6.0", ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());
    }

    @Test
    public void loggingOutForgetsTheUserAndOffersLogin() throws Exception {
        AccountBackend.login("xiaoming", "abc12345");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The login above left a saved user, which the tap on logout must clear.
        assertTrue(UserManager.hasSavedUser());

        activity.findViewById(R.id.ll_logout).performClick();
        assertFalse(UserManager.hasSavedUser());
        // After logout, the row's label switches to the login string.
        assertEquals(activity.getString(R.string.login), ((TextView) activity.findViewById(R.id.tv_logout)).getText().toString());
    }
}
