/*
 * Checks the attachment preview view and the file opener together under Robolectric. A text file
 * loaded when the view is attached reports ready and adds one child view, and a later PDF load
 * reports not ready. Opening that PDF through FileOpener starts a VIEW intent with a content URI,
 * the PDF MIME type and a read grant. The state listener records each reported state in order, so
 * the list's indexes follow the order of the loads.
 */
package com.ixleria.android.libattachment.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.ixleria.android.libattachment.utils.FileOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A downloaded handout in the preview: text is shown in the page, other kinds report "not ready"
 * so that the page offers another app, which gets the file through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class FileReaderViewTest {

    /**
     * Creates or overwrites the named file in dir with the text as UTF-8 bytes and returns it; the
     * stream is closed before returning, so later reads see every byte.
     */
    private static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void textIsShownOtherKindsGoToAnotherApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> states = new ArrayList<>();
        final File txt = write(activity.getFilesDir(), "plan.txt", "第一周: 词汇");
        final File pdf = write(activity.getFilesDir(), "notes.pdf", "%PDF-1.4");
        FileReaderView reader = new FileReaderView(activity);
        // Both listeners are set before the view is added, because adding it to the content frame
        // is what triggers the path request and the first load.
        reader.setOnStateChangeListener(new FileReaderView.OnStateChangeListener() {
            public void onStateChanged(boolean isReady) { states.add(isReady); }
        });
        reader.setOnGetFilePathListener(new FileReaderView.OnGetFilePathListener() {
            public void onGetFilePath(FileReaderView view) { view.loadFile(txt); }
        });
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(reader);
        // A single state right after attaching shows that the view asked for its path once and
        // loaded the text.
        assertEquals(1, states.size());
        assertTrue(states.get(0));
        assertEquals(1, reader.getChildCount());

        reader.loadFile(pdf);
        // Index 1 holds the PDF's state, since the text load produced index 0.
        assertEquals(false, states.get(1));

        FileOpener.open(activity, pdf);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        assertEquals("com.ixleria.android.attachfileprovider", open.getData().getAuthority());
        assertEquals("application/pdf", open.getType());
        // The read grant lets the receiving app open the content URI without file access of its
        // own.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
