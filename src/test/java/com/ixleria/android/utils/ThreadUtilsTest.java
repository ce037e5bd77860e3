/*
 * Checks that ThreadUtils.execute runs an AsyncCallback's doInBackground and hands its result to
 * onPostExecute once the main looper runs, and that disposing the returned Disposable stops that
 * hand-off. Recorder opens a latch when the background step runs and keeps the result; settle
 * waits for the latch, then idles the main looper until a result shows.
 */
package com.ixleria.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {

    private static class Recorder implements AsyncCallback {
        /**
         * Counted down inside doInBackground, before it returns, so settle can tell the background
         * step has started.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public Object doInBackground() {
            done.countDown();
            return "rows";
        }

        @Override
        public void onPostExecute(Object r) {
            result.set(r);
        }
    }

    /**
     * The latch wait gives up after 5 s without failing. Then up to 50 rounds of a 10 ms sleep
     * plus a main-looper idle, about half a second, end early once a result is set. In the
     * disposed case all rounds run, since the result stays null.
     */
    private static void settle(Recorder recorder) throws InterruptedException {
        recorder.done.await(5, TimeUnit.SECONDS);
        for (int i = 0; i < 50 && recorder.result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultComesBackOnTheMainThread() throws Exception {
        Recorder recorder = new Recorder();
        ThreadUtils.execute(recorder);
        settle(recorder);
        assertEquals("rows", recorder.result.get());
    }

    @Test
    public void disposedTaskDeliversNothing() throws Exception {
        Recorder recorder = new Recorder();
        Disposable disposable = ThreadUtils.execute(recorder);
        // Disposed right after execute, so the background step may or may not run; only the
        // missing onPostExecute result is checked.
        disposable.dispose();
        settle(recorder);
        assertNull(recorder.result.get());
    }
}
