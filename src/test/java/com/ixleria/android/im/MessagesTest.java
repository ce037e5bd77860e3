/*
 * Exercises the app's IM layer through the NIM SDK inside Robolectric. signedIn points
 * BaseApplication at the test application so AppPrefs works, initialises IM, logs out and logs in
 * as im1001; every IM test in this package starts from it. The first test checks login state,
 * sends a message in a P2P session, opens the contact's profile and checks the recent-contacts
 * list with its system-notifications row before logging out. The second injects incoming messages
 * through LocalMsgService and checks that they reach both the recent list and an open chat. The
 * client lives for the whole process, so each test logs out at the end.
 */
package com.ixleria.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.im.manager.IMMainManager;
import com.ixleria.android.im.manager.InitIManager;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.recent.RecentContactsCallback;
import com.ixleria.android.im.uikit.business.recent.RecentContactsFragment;
import com.ixleria.android.im.uikit.business.session.activity.MessageActivity;
import com.ixleria.android.im.uikit.business.session.activity.UserInfoActivity;
import com.ixleria.android.model.UnReadMsg;
import com.ixleria.android.ucenter.global.AccountStorage;
import com.ixleria.backend.TestBackend;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.session.LocalMsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab: IM login from the account the app saved, a P2P session that sends a message,
 * the recent-contacts list that shows it under the system-notifications row, and logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagesTest {

    /** The IM client of the app, signed in afresh as im1001 (it lives for the process). */
    static Application signedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the static BaseApplication.mContext, since the app's preferences are read through
        // the application it holds.
        TestBackend.setStatic(BaseApplication.class, "mContext", app);
        InitIManager.ImInit(app);
        // Logs out first, so loginIM runs against a logged-out client whatever an earlier test
        // left.
        IMMainManager.onLogout();
        IMMainManager.loginIM("im1001", "token1001");
        return app;
    }

    @Test
    public void loginSendAndListRecentContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's preferences (AppPrefs) live in the application that BaseApplication keeps.
        Field context = BaseApplication.class.getDeclaredField("mContext");
        context.setAccessible(true);
        // A null target sets the static field; this does by reflection what signedIn does through
        // TestBackend.setStatic.
        context.set(null, app);
        InitIManager.ImInit(app);
        // The IM client lives for the process: start from a logged-out one.
        IMMainManager.onLogout();
        assertFalse(InitIManager.imIsLogin());

        IMMainManager.loginIM("im1001", "token1001");
        assertTrue(InitIManager.imIsLogin());
        // Login stores the account both in AccountStorage and in NimUIKit.
        assertEquals("im1001", AccountStorage.getAccount());
        assertEquals("im1001", NimUIKit.getAccount());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<RecentContact> clicked = new ArrayList<>();
        // Starts at -1, so reading 0 later shows the unread callback has fired.
        final int[] unread = {-1};
        RecentContactsFragment fragment = new RecentContactsFragment();
        fragment.setCallback(new RecentContactsCallback() {
            public void onRecentContactsLoaded() {}

            public void onUnreadCountChange(int unreadCount) { unread[0] = unreadCount; }

            public void onItemClick(RecentContact recent) { clicked.add(recent); }

            // Uses the contact's content as the digest, so the row text is the message itself.
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) { return recent.getContent(); }

            public String getDigestOfTipMsg(RecentContact recent) { return null; }
            @Override
            public String getRecentContract() { return null; }
        });
        // commitNow attaches the fragment synchronously, so its list view can be looked up at
        // once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.recent_contact_list);

        NimUIKit.startP2PSession(host, "im2002");
        // startP2PSession only records an intent on the host's shadow; the chat activity is built
        // from it.
        Intent session = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), session.getComponent().getClassName());
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, session).setup().get();
        // The title is the contact's display name from the IM data, not its account id.
        assertEquals("王老师", chat.getSupportActionBar().getTitle().toString());
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("老师好");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        ListView messages = (ListView) chat.findViewById(R.id.messageListView);
        // The sent message shows at once as the last item in the chat list.
        assertEquals("老师好", ((IMMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).getContent());
        // Runs posted work so the send reaches the recent-contacts list before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The other user's profile opens from the session.
        chat.findViewById(R.id.message_info).performClick();
        // Tapping the info button starts UserInfoActivity with the contact's account in the
        // "account" extra.
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("im2002", profile.getStringExtra("account"));
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        assertEquals("王老师", ((TextView) user.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("雅思听力主讲，十年教学经验。", ((TextView) user.findViewById(R.id.tv_teacher_intro)).getText().toString());

        UnReadMsg unReadMsg = new UnReadMsg();
        unReadMsg.setObj(new UnReadMsg.ObjBean());
        unReadMsg.getObj().setUnReadMessage(3);
        fragment.setSystemNotification(unReadMsg);
        // Three notifications are set, yet the callback reports 0, so the system row's count is
        // not part of the unread total it receives.
        assertEquals(0, unread[0]);
        RecentContact system = (RecentContact) list.getAdapter().getItem(0);
        // The system-notifications row is put at position 0, ahead of the contacts.
        assertEquals(SessionTypeEnum.System, system.getSessionType());
        int row = -1;
        // The search starts after the system row; if im2002 is missing, row stays -1 and getView
        // fails.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if ("im2002".equals(((RecentContact) list.getAdapter().getItem(i)).getContactId())) {
                row = i;
            }
        }
        android.view.View contact = list.getAdapter().getView(row, null, list);
        assertEquals("老师好", ((TextView) contact.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("王老师", ((TextView) contact.findViewById(R.id.tv_nickname)).getText().toString());
        // A click at position 0 with a null view still reaches the callback, which gets the system
        // row.
        list.performItemClick(null, 0, 0);
        assertEquals(SessionTypeEnum.System, clicked.get(0).getSessionType());

        IMMainManager.onLogout();
        assertFalse(InitIManager.imIsLogin());
        // Logout clears both the login state and the stored account.
        assertNull(AccountStorage.getAccount());
    }

    @Test
    public void aReceivedMessageShowsInRecentContactsAndTheOpenChat() throws Exception {
        Application app = signedIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecentContactsFragment fragment = new RecentContactsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView recents = (ListView) fragment.getView().findViewById(R.id.recent_contact_list);
        // The message service here is a LocalMsgService, whose addMessage delivers a message as if
        // received.
        LocalMsgService server = (LocalMsgService) NIMClient.getService(MsgService.class);

        // Delivers to im1001 a text in the P2P session with im3003, which shows as a new message
        // from that contact.
        server.addMessage("im1001", MessageBuilder.createTextMessage("im3003", SessionTypeEnum.P2P, "明天上课"));
        // Runs posted work so the recent list reflects the delivery before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = null;
        for (int i = 0; i < recents.getAdapter().getCount(); i++) {
            // If no row belongs to im3003, row stays null and the next line fails.
            if ("im3003".equals(((RecentContact) recents.getAdapter().getItem(i)).getContactId())) row = recents.getAdapter().getView(i, null, recents);
        }
        assertEquals("明天上课", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        // The delivered message counts as unread, so the badge is shown.
        assertTrue(row.findViewById(R.id.unread_number_tip).getVisibility() == android.view.View.VISIBLE);

        NimUIKit.startP2PSession(host, "im3003");
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.messageListView);
        int shown = messages.getAdapter().getCount();
        server.addMessage("im1001", MessageBuilder.createTextMessage("im3003", SessionTypeEnum.P2P, "记得带书"));
        // With the chat open, a new message joins its list at once, without running the looper.
        assertEquals(shown + 1, messages.getAdapter().getCount());
        assertEquals("记得带书", ((IMMessage) messages.getAdapter().getItem(shown)).getContent());
        // Logs the process-wide client out for other tests.
        IMMainManager.onLogout();
    }
}
