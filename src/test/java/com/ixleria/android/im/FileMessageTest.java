/*
 * Stores a received file message for the P2P contact im3003 through the NIM SDK before the session
 * opens, then checks the row the chat list builds for it: file name, size and downloaded status.
 * Tapping the row starts the preview screen, and the test builds that screen from the intent to
 * check its title. It then waits for the session's actions-panel fragment and checks the gallery
 * strip and its buttons. It ends with logout because the IM client outlives the test.
 */
package com.ixleria.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.im.manager.IMMainManager;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.session.activity.MessageActivity;
import com.ixleria.android.im.uikit.common.media.picker.fragment.PickerImageFragment;
import com.ixleria.android.libattachment.ui.PreviewAttachActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A P2P session shows a received file in MsgViewHolderFile: a tap previews it in
 * PreviewAttachActivity; the session's actions panel shows the gallery strip and opens the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileMessageTest {

    @Test
    public void receivedFileOpensInPreviewAndActionsShow() throws Exception {
        // Reuses MessagesTest.signedIn, so the client starts from a fresh login as im1001.
        Application app = MessagesTest.signedIn();

        File handout = new File(app.getFilesDir(), "handout");
        try (FileOutputStream out = new FileOutputStream(handout)) {
            // Three CJK characters take three bytes each in UTF-8, so the file is 9 bytes, which
            // the status label shows as 9B.
            out.write("第一讲".getBytes("UTF-8"));
        }
        IMMessage file = MessageBuilder.createFileMessage("im3003", SessionTypeEnum.P2P, handout, "讲义.pdf");
        // Marked incoming so the row renders as a received file, not a sent one.
        file.setDirect(MsgDirectionEnum.In);
        // Saved locally before the session opens, so it is loaded with the session's history.
        NIMClient.getService(MsgService.class).saveMessageToLocal(file, false);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NimUIKit.startP2PSession(host, "im3003");
        // startP2PSession only records an intent on the host's shadow; the chat activity is built
        // from it.
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        ListView messages = (ListView) chat.findViewById(R.id.messageListView);
        // The stored file must be the session's only message, so the row at position 0 is that
        // file.
        assertEquals(1, messages.getAdapter().getCount());
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("讲义.pdf", ((TextView) row.findViewById(R.id.message_item_file_name_label)).getText().toString());
        assertEquals("9B  已下载", ((TextView) row.findViewById(R.id.message_item_file_status_label)).getText().toString());

        row.performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(PreviewAttachActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("讲义.pdf", preview.getStringExtra("title"));
        // The preview path is the stored file's path plus the ".pdf" extension of its display
        // name, and a file must exist there after the tap.
        assertEquals(handout.getPath() + ".pdf", preview.getStringExtra("path"));
        assertTrue(new File(handout.getPath() + ".pdf").exists());
        PreviewAttachActivity screen = Robolectric.buildActivity(PreviewAttachActivity.class, preview).setup().get();
        assertEquals("讲义.pdf", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());

        // The actions panel: its gallery strip (camera tile first) and the gallery button.
        for (int i = 0; i < 100 && chat.getSupportFragmentManager().findFragmentById(R.id.framelayout) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PickerImageFragment strip = (PickerImageFragment) chat.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        // One tile: the camera tile, with no gallery images after it.
        assertEquals(1, ((GridView) strip.getView()).getAdapter().getCount());
        // Sending is disabled while no picture is selected.
        assertTrue(!chat.findViewById(R.id.nim_message_photos_send).isEnabled());
        chat.findViewById(R.id.nim_message_photos).performClick();
        // The gallery button starts an ACTION_PICK intent for a result.
        assertEquals(Intent.ACTION_PICK, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
        // Logs the process-wide client out for other tests.
        IMMainManager.onLogout();
    }
}
