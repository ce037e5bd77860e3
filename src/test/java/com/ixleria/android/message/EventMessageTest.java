/*
 * Checks that a presenter's EventMessage reaches its attached view: at once when sent on the main
 * thread, only after the main looper runs when sent from another thread, and not at all once the
 * view is detached. The View and Presenter classes here are minimal test doubles, and the view
 * records each handled message in order.
 */
package com.ixleria.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventMessageTest {

    static class View implements BaseView {
        final List<EventMessage> received = new ArrayList<>();

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void toast(String msg) {
        }

        @Override
        public void handleMessage(EventMessage message) {
            received.add(message);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    }

    static class Presenter extends BasePresenter<View> {
        void report(int what, Object result) {
            // obtain is given the presenter's current view, which is null after detach; the last
            // check shows that such a message is dropped.
            EventMessage message = EventMessage.obtain(getView());
            message.what = what;
            message.obj = result;
            message.send();
        }
    }

    @Test
    public void resultsReachTheAttachedViewOnTheMainThreadAndNothingAfterDetach() throws Exception {
        View view = new View();
        final Presenter presenter = new Presenter();
        presenter.attachView(view);

        presenter.report(10013, "nodes");
        // Sent on the test's main thread, the message is handled before send returns.
        assertEquals(1, view.received.size());
        assertEquals(10013, view.received.get(0).what);
        assertEquals("nodes", view.received.get(0).obj);

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                presenter.report(10002, "course");
            }
        });
        worker.start();
        worker.join();
        // After join, the worker's message still waits in the main looper's queue, and idling the
        // looper delivers it.
        assertEquals(1, view.received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, view.received.size());
        assertEquals(10002, view.received.get(1).what);

        presenter.detachView();
        assertNull(presenter.getView());
        presenter.report(10003, "late");
        assertEquals(2, view.received.size());
    }
}
