/*
 * Drives the profile screen MyInfoAct for a logged-in user. The nickname test blanks the cached
 * name, waits for the server's name to show and opens the input screen by hand from the captured
 * intent. It saves a refused name and then an accepted one, hands the result back to the profile
 * screen and checks the new name both on screen and in the server's account file. The camera test
 * grants permissions, mounts storage, clears the FileProvider cache and picks the camera from the
 * avatar menu. It then checks that the capture intent carries a content address.
 */
package com.ixleria.android.home.my.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.model.User;
import com.ixleria.android.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Paths;

import stubserver.AccountStore;

/**
 * The profile screen: changing the nickname through its input screen, kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActTest {

    @Before
    public void setUp() throws Exception {
        CourseTab.pointAtBackend();
        AccountBackend.login("infouser", "info1234");
    }

    @Test
    public void aChangedNicknameIsSavedOnTheServer() throws Exception {
        User cached = UserManager.getCurrentUser(); // the screen shows the server's profile once it has come
        // With the cached name blank, the "小红" waited for below can only come from the server's
        // reply.
        cached.setReal_name("");
        UserManager.saveUser(cached);
        MyInfoAct info = Robolectric.buildActivity(MyInfoAct.class).setup().get();
        TextView name = info.findViewById(R.id.tv_name);
        CourseTab.waitFor(() -> "小红".contentEquals(name.getText()));

        info.findViewById(R.id.ll_name).performClick();
        // Robolectric does not start the next activity, so the captured intent is used to build
        // the input screen.
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        MyInfoInputActivity input = Robolectric.buildActivity(MyInfoInputActivity.class, edit.intent).setup().get();
        EditText field = input.findViewById(R.id.et_content);
        // The input screen opens with the current name filled in.
        assertEquals("小红", field.getText().toString());

        // a name of digits is refused and the screen stays
        field.setText("12345");
        input.findViewById(R.id.tv_save).performClick();
        // The error shows at once, without a request, and the input screen stays open.
        assertEquals(input.getString(R.string.my_info_name_error), ((TextView) input.findViewById(R.id.tv_input_error)).getText().toString());
        assertFalse(input.isFinishing());

        // The spaces around the name are dropped: " 小刚 " ends up as "小刚" both on screen and on the
        // server.
        field.setText(" 小刚 ");
        input.findViewById(R.id.tv_save).performClick();
        ShadowActivity result = shadowOf(input);
        // The input screen's result is handed back to the profile screen by hand; the new name is
        // then shown and kept by the server.
        shadowOf(info).receiveResult(edit.intent, result.getResultCode(), result.getResultIntent());

        CourseTab.waitFor(() -> "小刚".contentEquals(name.getText()));
        // Reads the server's account file directly and finds the record by session id, so the
        // check does not depend on the app's cache.
        AccountStore store = AccountStore.of(Paths.get("stubs/server/account.json"));
        assertEquals("小刚", store.bySid(AppPrefs.getSid()).get("real_name"));
    }

    @Test
    public void cameraIsHandedAContentAddressForThePhoto() throws Exception {
        // a file:// address in an intent for another app is refused from Android 7 on, for an app that targets it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Mounted storage lets the screen make a file for the photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the provider keeps the folders of the first app that used it in this run; each test's app has its own
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection is needed; it is cleared before the
        // activity asks the provider for an address.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        MyInfoAct info = Robolectric.buildActivity(MyInfoAct.class).setup().get();
        info.findViewById(R.id.ll_avatar).performClick();
        // Runs the queued main-thread work, so the avatar menu dialog is showing before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_items);
        // The item at position 1 of the avatar menu is the camera; the click passes that item's
        // own view.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The content scheme is what FileProvider gives, in place of a file address.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }
}
