/*
 * Builds FeedBackAct for a logged-in user and taps commit three times with more filled in each
 * time. Empty content and then an empty contact are each refused with their own toast, with the
 * screen left open. Only with both filled does the feedback go out, and the screen finishes with
 * the success toast.
 */
package com.ixleria.android.home.my.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback is sent to the backend stand-in; empty fields are not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActTest {

    @Before
    public void setUp() throws Exception {
        AccountBackend.start(RuntimeEnvironment.getApplication());
        AccountBackend.login("xiaoming", "abc12345");
    }

    @Test
    public void sendsTheFeedback() throws Exception {
        final FeedBackAct activity = Robolectric.buildActivity(FeedBackAct.class).setup().get();
        // Nothing typed yet: content is checked before contact.
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals(activity.getString(R.string.my_feedback_input_content), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_content)).setText("视频卡顿");
        activity.findViewById(R.id.btn_commit).performClick();
        // With content but no contact the contact message shows, and the screen stays open.
        assertEquals(activity.getString(R.string.my_feedback_input_contact), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_contact)).setText("13800138000");
        activity.findViewById(R.id.btn_commit).performClick();
        // The send is asynchronous; finishing marks the server's success, and the success toast is
        // checked only after it.
        AccountBackend.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.my_feedback_commit_success), ShadowToast.getTextOfLatestToast());
    }
}
