/*
 * Drives the live-course download flow end to end. The course tab's intent for a live course
 * supplies the type and product extras, and the live downloads screen is started with them. Its
 * download-more row is clicked, and the screen that click starts must show the course title, a
 * list holding a replay, and the select-all and download controls.
 */
package com.ixleria.android.download.downloadmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.live.LiveCourseActivity;
import com.ixleria.android.download.downloadmanager.live.DownloadLiveCourseActivity;
import com.ixleria.android.download.downloadmore.live.DownloadLiveCourseMoreActivity;
import com.ixleria.android.mycourse.BackendScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live course's downloads: "download more" opens the list of the course's replays to download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadMoreScreenTest extends BackendScreenTest {

    /**
     * Passes only for a view that is shown and laid out with a nonzero width and height. A null
     * text skips the text check; any other text requires the view to be a TextView.
     */
    private static void shows(View view, String text) {
        assertTrue(text + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        if (text != null) assertEquals(text, ((TextView) view).getText().toString());
    }

    @Test
    public void downloadMoreListsTheReplays() throws Exception {
        Intent open = CourseTab.open("xiaoming", "abc12345").tap("雅思直播强化班");
        LiveCourseActivity course = CourseTab.start(LiveCourseActivity.class, open);
        RecyclerView lives = course.findViewById(R.id.recyclerview);
        // The downloads screen is started only once the live list has an item, so the course's
        // data has been fetched first.
        CourseTab.waitFor(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() > 0);

        // as the download manager opens a live course's downloads
        Bundle live = new Bundle();
        // Extras are copied from the course tab's intent, falling back to 0 when one is missing.
        live.putInt("course_type", open.getIntExtra("course_type", 0));
        live.putString("title", "雅思直播强化班");
        live.putLong("user_product_id", open.getLongExtra("user_product_id", 0));
        DownloadLiveCourseActivity downloads = CourseTab.start(DownloadLiveCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadLiveCourseActivity.class).putExtras(live));
        shows(downloads.findViewById(R.id.txt_download_state), "下载更多");
        downloads.findViewById(R.id.rl_download_more).performClick();
        // The intent the downloads screen started on the click is handed to start, so the more
        // screen gets the extras it was sent.
        DownloadLiveCourseMoreActivity more = CourseTab.start(DownloadLiveCourseMoreActivity.class, CourseTab.nextStarted(downloads));

        shows(more.findViewById(R.id.toolbar_title), "雅思直播强化班");
        ExpandableListView list = more.findViewById(R.id.expand_list);
        // More than one row must be listed before the replay title is searched for.
        CourseTab.waitFor(() -> list.getCount() > 1);
        assertTrue(CourseTab.texts(list).contains("雅思口语导学"));
        // A null text checks only that the list is shown with a size.
        shows(list, null);
        shows(more.findViewById(R.id.txt), "全选");
        shows(more.findViewById(R.id.btn_confirm), "下载");
    }
}
