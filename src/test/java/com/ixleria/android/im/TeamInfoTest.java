/*
 * Opens a team session for team t4401 as the signed-in user, sends a message and opens the team's
 * info screen from the session. It then checks the team name, pins the team with a switch and
 * reads the stored pin flag from AppPrefs. Last, it opens the member list and checks its size and
 * first entry.
 */
package com.ixleria.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.im.manager.InitIManager;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.session.activity.MessageActivity;
import com.ixleria.android.im.uikit.business.session.activity.TeamInfoActivity;
import com.ixleria.android.im.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.ixleria.android.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A team session's info screen (TeamInfoActivity): the team's name, pinning it, and its members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeamInfoTest {

    /** A team session: its info screen shows the team, pins it on the switch, and lists its members. */
    @Test
    public void teamInfoPinsTheTeamAndListsItsMembers() throws Exception {
        Application app = MessagesTest.signedIn();
        // The team's name and members below come from the IM data loaded for this account.
        assertTrue(InitIManager.imIsLogin());
        // the class group of the IM data (stubs/server/im.json)

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // startTeamSession only records an intent on the host's shadow; the chat activity is built
        // from it.
        NimUIKit.startTeamSession(host, "t4401");
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("大家好");
        // Sends a message so the team session has content before its info screen is opened.
        chat.findViewById(R.id.buttonSendMessage).performClick();

        chat.findViewById(R.id.message_info).performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), info.getComponent().getClassName());
        TeamInfoActivity teamInfo = Robolectric.buildActivity(TeamInfoActivity.class, info).setup().get();
        assertEquals("雅思6.5分全程班班级群", ((TextView) teamInfo.findViewById(R.id.tv_team_info_team_name)).getText().toString());

        // The pin flag is kept in AppPrefs as "1" under the team id, so the team must start
        // unpinned.
        assertFalse(AppPrefs.getString("t4401", "").equals("1"));
        teamInfo.findViewById(R.id.swbtn_to_top).performClick();
        // Runs the main looper 300 ms ahead, long enough for the flag to be written after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("1", AppPrefs.getString("t4401", ""));

        // Tapping the member row starts ContactSelectActivity, which is built from the recorded
        // intent.
        teamInfo.findViewById(R.id.layout_team_number_msg).performClick();
        Intent select = shadowOf(teamInfo).getNextStartedActivity();
        ContactSelectActivity contacts = Robolectric.buildActivity(ContactSelectActivity.class, select).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.contact_list_view);
        // The team has three members, and the first entry is the teacher's display name.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("王老师", list.getAdapter().getItem(0));
    }
}
