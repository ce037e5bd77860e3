package com.ixleria.android.help;

import android.content.Intent;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.home.my.feedback.FeedBackAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpRowsOpenServiceFeedbackAndDialer() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("帮助与反馈", ((TextView) help.findViewById(R.id.toolbar_title)).getText().toString());

        help.findViewById(R.id.layout_online_kefu).performClick();
        assertEquals(OnLineKeFuActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());

        help.findViewById(R.id.rl_bug_feedback).performClick();
        assertEquals(FeedBackAct.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());

        help.findViewById(R.id.rl_conntact_us).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(help.getString(R.string.kefu_uri_schema), dial.getDataString());
    }
}
