package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ixleria.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The classroom's full-screen whiteboard: its controls show, and "switch layout" swaps the video and the whiteboard. */
@RunWith(RobolectricTestRunner.class)
public class KooWhiteBFullSActivityTest {

    @Test
    public void switchLayoutSwapsVideoAndWhiteboard() {
        // a fresh classroom state (an earlier test may have left a replay open)
        KooData.getInstance().free();
        // as the classroom's full-screen button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KooWhiteBFullSActivity.class)
                .putExtra("UserName", "王老师").putExtra("visable", false);
        KooWhiteBFullSActivity screen = Robolectric.buildActivity(KooWhiteBFullSActivity.class, intent).setup().get();
        Button swap = screen.findViewById(R.id.new_full_switchLayout);
        assertTrue(swap.isShown() && swap.getWidth() > 0 && swap.getHeight() > 0);
        assertEquals("切换布局", swap.getText().toString());
        View video = screen.findViewById(R.id.video_layout);
        Object frame = video.getParent();
        swap.performClick();
        assertNotSame(frame, video.getParent());
        swap.performClick();
        assertEquals(frame, video.getParent());
    }
}
