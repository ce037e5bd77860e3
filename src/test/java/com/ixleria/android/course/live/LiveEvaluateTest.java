/*
 * Checks the teacher-evaluation path from the room to the page. The test signs in, listens on
 * RxBus for Message objects and registers LiveEvaluateReceiver. It builds the room parameters with
 * LiveStatusUtils.openLive, then broadcasts their evaluation object as an ordered broadcast. The
 * first bus message carries a LiveEvaluate whose product, live and group ids open
 * LiveEvaluateActivity. The page is rated and committed. A second page started from the same
 * Intent must then show the committed section, text and score.
 */
package com.ixleria.android.course.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.download.DownloadTask;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.model.LiveEvaluate;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.RxBus;
import com.widget.Interface.RoomParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The teacher evaluation of a live: the live room's broadcast (of what LiveStatusUtils gives the
 * room) reaches the receiver MainActivity registers, and the evaluation page (with the extras
 * MainActivity gives it) takes a rating and a comment once; opened again it shows what was given.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEvaluateTest extends BackendScreenTest {

    @Test
    public void aLiveIsEvaluatedOnce() throws Exception {
        // The Intent this returns is not used; only the sign-in matters here.
        CourseTab.open("hk_user", "pass2020");
        List<Message> bus = new ArrayList<>();
        // The subscription starts before the broadcast so the receiver's message cannot be missed.
        Disposable listening = RxBus.getInstance().on(Message.class).subscribe(bus::add);
        LiveEvaluateReceiver receiver = new LiveEvaluateReceiver();
        receiver.register(RuntimeEnvironment.getApplication(), 400);
        // the evaluation the room is given with its study record, broadcast as the room does
        StudyRecord_Live record = new StudyRecord_Live();
        record.setUserProductId(7506);
        record.setLiveId(4561);
        record.liveGroupId = 45;
        DownloadTask replay = new DownloadTask();
        replay.setPath("880001");
        // A bare Activity is the caller, so the room Intent can be read from its shadow without
        // creating the room itself.
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        LiveStatusUtils.openLive(course, record, replay, 1);
        // evaluteObj is cast to Serializable to travel in the Bundle under the key "obj".
        RoomParams room = (RoomParams) shadowOf(course).getNextStartedActivity().getSerializableExtra(RoomParams.SERIAL_KEY);
        Bundle obj = new Bundle();
        obj.putSerializable("obj", (Serializable) room.evaluteObj);
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(
                new Intent("com.ixleria.android.receiver.livevaluate").putExtras(obj), null);
        CourseTab.waitFor(() -> !bus.isEmpty());
        // Disposing and unregistering right after the first message leaves no listener behind.
        listening.dispose();
        receiver.unregister(RuntimeEnvironment.getApplication());
        assertEquals(10040, bus.get(0).what);

        // as MainActivity opens the page on 10040
        LiveEvaluate asked = (LiveEvaluate) bus.get(0).obj;
        // The cast makes liveGroupId an int extra rather than the field's own type.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveEvaluateActivity.class)
                .putExtra("product_id", asked.productId).putExtra("liveId", asked.liveId).putExtra("liveGroupId", (int) asked.groupId);
        LiveEvaluateActivity page = CourseTab.start(LiveEvaluateActivity.class, open);
        // The edit form shows once the page has loaded; only then are the rating and text set.
        CourseTab.waitFor(() -> page.findViewById(R.id.evaluate_edit_merge_include).getVisibility() == View.VISIBLE);
        ((RatingBar) page.findViewById(R.id.evaluate_score_edit_ratingbar)).setRating(4);
        ((EditText) page.findViewById(R.id.evaluate_content_edit)).setText("口语讲解很实用");
        page.findViewById(R.id.evaluate_commit_btn).performClick();
        // Seeing the committed section means the submit has answered.
        CourseTab.waitFor(() -> page.findViewById(R.id.evaluate_commited_merge_include).getVisibility() == View.VISIBLE);

        // A new page instance from the same Intent loads the evaluation again from the backend.
        LiveEvaluateActivity again = CourseTab.start(LiveEvaluateActivity.class, open);
        CourseTab.waitFor(() -> again.findViewById(R.id.evaluate_commited_merge_include).getVisibility() == View.VISIBLE);
        assertTrue(CourseTab.shows(again.getWindow().getDecorView(), "口语讲解很实用"));
        // The read-only rating bar, a separate view from the editable one, must show 4 within
        // 0.01.
        assertEquals(4, ((RatingBar) again.findViewById(R.id.evaluate_score_ratingbar)).getRating(), 0.01);
    }
}
