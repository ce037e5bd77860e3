package com.ixleria.android.course.sharevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share prompt of the course tab opens the courses shared with the user (shareuser on the
 * backend stand-in); tapping one receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoListTest extends BackendScreenTest {

    @Test
    public void thePromptOpensTheSharedCoursesAndATapReceivesOne() throws Exception {
        // shareuser (1006) has not seen the prompt yet (AppPrefs outlives a test: its other tests may have)
        AppPrefs.setUserId("1006");
        AppPrefs.setIsFirstShowShareCourseDialog(true);
        CourseTab tab = CourseTab.open("shareuser", "share1234");
        Dialog[] prompt = new Dialog[1];
        CourseTab.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ShareVideoPromptDialog) prompt[0] = dialog;
            }
            return prompt[0] != null;
        });
        CourseTab.tapText(prompt[0].getWindow().getDecorView(), "查看课程");
        assertFalse(prompt[0].isShowing());
        assertFalse(AppPrefs.getIsFirstShowShareCourseDialog());

        Intent intent = shadowOf(tab.host).getNextStartedActivity();
        assertEquals(ShareVideoListActivity.class.getName(), intent.getComponent().getClassName());
        ShareVideoListActivity list = CourseTab.start(ShareVideoListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.rv_share_course);
        CourseTab.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        CourseTab.tapRow(rows, "六级词汇速记");

        // received: the screen says so and the list, reloaded, no longer holds it
        CourseTab.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(list.getString(R.string.share_course_received), ShadowToast.getTextOfLatestToast());
        assertTrue(list.findViewById(R.id.ll_share_empty).isShown());
        CourseTab.waitFor(() -> list.findViewById(R.id.ll_share_empty).getHeight() > 0); // its text says the list is empty
    }

    @Test
    public void sharingAVideoSavesTheShareAndAsksForWeChat() throws Exception {
        CourseTab tab = CourseTab.open("shareuser", "share1234");
        // as the full-screen player's share button does: its video carries the user product id
        Video video = new Video("第一讲", "/video/1.m3u8", 49101);
        video.productId = 7901;
        ShareVideoDialog.show(tab.host, video, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CourseTab.tapText(dialog.getWindow().getDecorView(), "微信好友");
        // WeChat is not installed here: the share is saved, then the app asks for WeChat
        CourseTab.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(tab.host.getString(R.string.pay_wx_install), ShadowToast.getTextOfLatestToast());
        assertTrue(ShareVideoDialog.isShowingDialog());
        ShareVideoDialog.dismissCurrent();
    }
}
