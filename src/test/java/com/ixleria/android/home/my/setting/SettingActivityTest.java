package com.ixleria.android.home.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Settings, as the "my" tab opens it: clearing the cache and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountBackend.start(app);
    }

    @Test
    public void clearingTheCacheEmptiesThePlayersCacheFolder() throws Exception {
        UserManager.logout();
        AppPrefs.setDownloadRootPath(new File(app.getFilesDir(), "VIDEO").getPath() + "/");
        File cached = new File(app.getFilesDir(), "CACHE/part.ts");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView size = activity.findViewById(R.id.tv_clean_cache);
        AccountBackend.waitFor(() -> size.getText().length() > 0);
        assertFalse("0B".contentEquals(size.getText()));

        activity.findViewById(R.id.ll_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        AccountBackend.waitFor(() -> "0B".contentEquals(size.getText()));
        assertFalse(cached.exists());
    }

    @Test
    public void loggingOutForgetsTheUserAndOffersLogin() throws Exception {
        AccountBackend.login("xiaoming", "abc12345");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(UserManager.hasSavedUser());

        activity.findViewById(R.id.ll_logout).performClick();
        assertFalse(UserManager.hasSavedUser());
        assertEquals(activity.getString(R.string.login), ((TextView) activity.findViewById(R.id.tv_logout)).getText().toString());
    }
}
