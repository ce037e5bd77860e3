/*
 * Opens the site-choice list against the backend and waits for its rows. The test taps the third
 * row and checks that the checked row moves and that AppConfig now uses that row's domain.
 */
package com.ixleria.android.choosesite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.ixleria.android.R;
import com.ixleria.android.choosesite.view.ChooseSiteActivity;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.utils.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network switch: the player's stream sites, and the one tapped is put in use. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSiteActivityTest {

    @After
    public void closeScreens() {
        // Closes every screen CourseTab opened, so the next test does not start with this one
        // still running.
        CourseTab.closeAll();
    }

    @Test
    public void aTappedSiteIsPutInUse() throws Exception {
        CourseTab.pointAtBackend();
        ChooseSiteActivity screen = CourseTab.start(ChooseSiteActivity.class, new Intent());
        ListView sites = screen.findViewById(R.id.choose_site_lv);
        // Waits until the list rows, loaded asynchronously, include the backup site.
        CourseTab.waitFor(() -> CourseTab.shows(sites, "备用线路"));
        // The first row starts out as the checked site.
        assertTrue(((CheckedTextView) sites.getChildAt(0)).isChecked());

        // a touch on the row reaches the row's own click listener
        CheckedTextView backup = (CheckedTextView) sites.getChildAt(2);
        assertEquals("备用线路", backup.getText().toString());
        assertTrue(backup.getHeight() > 0);
        backup.performClick();
        // Both checks are needed: the tapped row must become checked and the first row must be
        // cleared.
        CourseTab.waitFor(() -> ((CheckedTextView) sites.getChildAt(2)).isChecked()
                && !((CheckedTextView) sites.getChildAt(0)).isChecked());
        assertEquals("localhost", AppConfig.getInstance().getSiteDomain());
    }
}
