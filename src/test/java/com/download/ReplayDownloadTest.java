/*
 * Drives the live replay download paths against the test backend: a task saved and queued the way
 * the course list does it, a controller started directly with a known size, a room with no room
 * file, and a resume whose kept record names a room file that is gone. Each case polls in 50 ms
 * steps and idles the main looper each time, so callbacks posted there get to run. setUp points
 * the static DownloadConfig.serviceUrl at the backend and gives each case a new temp root. cleanUp
 * restores the URL and removes the task.
 */
package com.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ixleria.android.DownloadQueue;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.model.GetLiveParam;
import com.ixleria.backend.DownloadFilesHandler;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.model.User;
import com.ixleria.backend.TestBackend;
import com.minevan.DownRoomParams;
import com.minevan.DownloadConfig;
import com.minevan.DownloadController;
import com.minevan.download.entites.FileInfo;
import com.minevan.storage.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * A live replay queued as the live course list queues it (saveTask + DownloadQueue.enqueue) is
 * downloaded from the backend stand-in's replay service: room file, stream and doc pages land under the download root and the task ends finished (status 5);
 * its cuts (cut.xml) come after the signed check, whose referer names the course as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayDownloadTest {

    /**
     * Saved before signIn replaces the static URL, so cleanUp can put it back for other test
     * classes.
     */
    private final String serviceUrl = DownloadConfig.serviceUrl;
    private DownloadManager manager;
    private DownloadTask task;
    private File root;
    /**
     * Set by the listener's onComplete and read by the polling loop.
     */
    private boolean completed;

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourseTab.pointAtBackend();
        User user = TestBackend.login();
        // serviceUrl is static, so this holds for every download in the run until cleanUp restores
        // it.
        DownloadConfig.serviceUrl = CourseContentTest.backend() + "replay/";
        // A fresh temp directory per case keeps files from earlier cases from satisfying the file
        // assertions.
        root = Files.createTempDirectory("replay").toFile();
        manager = DownloadManager.getInstance(app);
        // The manager is a shared instance, so it is re-initialised each case with the signed-in
        // user's id and the new root, given with a trailing slash.
        manager.init(String.valueOf(user.getId()), root.getAbsolutePath() + "/");
        manager.setParamProvider(new GetLiveParam());
    }

    @After
    public void cleanUp() throws Exception {
        // The queue is shared, so it is cleared to keep queued tasks from carrying into the next
        // case.
        DownloadQueue.getInstance().clear();
        if (task != null) {
            manager.removeTask(task);
            // Waits up to 100 × 50 ms = 5 s for room 880001's folder to disappear after the
            // removal.
            for (int i = 0; i < 100 && new File(root, "880001").exists(); i++) Thread.sleep(50);
        }
        // The manager outlives the case, so its listeners are cleared or they would fire in later
        // cases.
        manager.clearListeners();
        DownloadConfig.serviceUrl = serviceUrl;
    }

    @Test
    public void aQueuedReplayIsDownloadedUnderTheRoot() throws Exception {
        // live 7100 of xiaoming's course: its classroom is room 880001 of live.json
        task = new DownloadTask(7100, "1013", 71, 0, 0, 0, 0, "雅思口语导学");
        // The task is saved before startDownload attaches the listener, and only enqueue sets it
        // going.
        manager.saveTask(task);
        manager.startDownload(task, new DownloadListener() {
            @Override
            public void onComplete(DownloadTask t) {
                completed = true;
            }
        });
        DownloadQueue.getInstance().enqueue(task);

        File room = new File(root, "880001");
        File stream = new File(room, "live880001.mp4");
        // Up to 600 × 50 ms, about 30 s; idling the main looper on each round lets posted
        // callbacks such as onComplete run.
        for (int i = 0; i < 600 && !completed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(completed);
        assertEquals(5, manager.queryTask(task).getDownStatus());
        assertTrue(new File(room, "880001.new.xml").length() > 0);
        byte[] expected = new byte[20000];
        // The expected 20000-byte stream is computed with contentByte from room 880001, the file
        // name's hashCode and each offset, and the download must match it byte for byte.
        for (int i = 0; i < expected.length; i++) expected[i] = DownloadFilesHandler.contentByte(880001, "live880001.mp4".hashCode(), i);
        assertArrayEquals(expected, Files.readAllBytes(stream.toPath()));
        assertEquals(3000, new File(room, "5501/0001.png").length());
        assertEquals(3000, new File(room, "5501/0002.png").length());
        File cuts = new File(room, "cut.xml");
        // cut.xml comes after the completion callback, so it gets its own wait of up to 5 s until
        // it is non-empty.
        for (int i = 0; i < 100 && cuts.length() == 0; i++) Thread.sleep(50);
        assertTrue(new String(Files.readAllBytes(cuts.toPath()), "UTF-8").contains("endTime=\"3600\""));
    }

    @Test
    public void aReplayOfKnownSizeIsDownloadedUnderTheRootToo() throws Exception {
        // the controller that a replay with a size from the check gets (com.app.DownloadTask):
        // its room file and stream are fetched with their signature and it ends finished
        Application app = RuntimeEnvironment.getApplication();
        // This DownloadController is com.app.DownloadTask, not the com.download task used by the
        // other cases.
        DownloadController controller = new com.app.DownloadTask(app);
        // One-element arrays let the anonymous listener record results that the test thread then
        // reads.
        final boolean[] finished = {false};
        final int[] error = {0};
        controller.setListener(new com.minevan.DownloadListener() {
            @Override public void onInit(Context context, DownRoomParams downRoom) { }
            @Override public void onSpeed(String roomId, int progressPercent) { }
            @Override public void onSizeUpdate(String roomId, Double downloadedSize, Double totalSize) { }
            @Override public void onProgress(String roomId, String taskId, int progressPercent) { }
            @Override public void onFileSize(String roomId, String taskId, long size) { }
            @Override public void onError(String roomId, String taskId, int errorCode) { error[0] = errorCode; }
            @Override public void onStatus(String roomId, int progressPercent) { }
            @Override public void onFinished(String roomId) { finished[0] = true; }
        });
        controller.setParams(new DownRoomParams());
        // The total size is set before start2, as a size from the check would be.
        controller.setTotalSize(26000);
        assertEquals(0, controller.start2(app, "880001"));
        // The loop also stops on the first error, so a failing download does not wait the full 30
        // s.
        for (int i = 0; i < 600 && !finished[0] && error[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The controller is stopped before the assertions, so it is stopped whichever way they
        // turn out.
        controller.stop();
        assertEquals(0, error[0]);
        assertTrue(finished[0]);
        byte[] expected = new byte[20000];
        for (int i = 0; i < expected.length; i++) expected[i] = DownloadFilesHandler.contentByte(880001, "live880001.mp4".hashCode(), i);
        assertArrayEquals(expected, Files.readAllBytes(new File(root, "880001/live880001.mp4").toPath()));
    }

    @Test
    public void aReplayWhoseRoomFileIsMissingEndsInAnError() throws Exception {
        // live 7101: its classroom, room 880002, has no replay, so its room file is not found
        task = new DownloadTask(7101, "1013", 71, 0, 0, 0, 0, "雅思口语第一讲");
        manager.saveTask(task);
        // Stays 0 until onError reports a reason; the loop waits on that.
        final int[] reason = {0};
        manager.startDownload(task, new DownloadListener() {
            @Override
            public void onError(int r) {
                reason[0] = r;
            }
        });
        DownloadQueue.getInstance().enqueue(task);
        // Up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && reason[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1008, reason[0]);
    }

    @Test
    public void aReplayWhoseRoomFileCannotBeReadStartsAgainOnTheRetry() throws Exception {
        // a download resumed after its room's record was kept (configResources), its room file gone:
        // the list is not read, and the retry that the controller asks for (onInit) starts it again
        // (0), for either controller, instead of finding it still running (3)
        Application app = RuntimeEnvironment.getApplication();
        // Both controller types run the same scenario, each with its own room, so their kept
        // records and folders do not collide.
        DownloadController[] controllers = {new com.app.DownloadTask(app), new com.minevan.DownloadTask(app)};
        String[] rooms = {"880091", "880092"};
        for (int n = 0; n < controllers.length; n++) {
            final DownloadController controller = controllers[n];
            final String room = rooms[n];
            new File(root, room).mkdirs();
            // The configResources record names the room file as room + ".new.xml", but that file
            // is never created in the folder.
            FileUtils.writeObject(DownloadConfig.baseDir + "/" + room + "/configResources",
                    new FileInfo(Integer.parseInt(room), "", room + ".new.xml", 0, 0));
            // -1 means onInit has not run yet; the loop waits for it to change.
            final int[] retried = {-1};
            controller.setListener(new com.minevan.DownloadListener() {
                // The retry calls start2 again from inside onInit, with the same room.
                @Override public void onInit(Context context, DownRoomParams downRoom) { retried[0] = controller.start2(context, room); }
                @Override public void onSpeed(String roomId, int progressPercent) { }
                @Override public void onSizeUpdate(String roomId, Double downloadedSize, Double totalSize) { }
                @Override public void onProgress(String roomId, String taskId, int progressPercent) { }
                @Override public void onFileSize(String roomId, String taskId, long size) { }
                @Override public void onError(String roomId, String taskId, int errorCode) { }
                @Override public void onStatus(String roomId, int progressPercent) { }
                @Override public void onFinished(String roomId) { }
            });
            controller.setParams(new DownRoomParams());
            controller.setTotalSize(1000);
            // Total size and progress are set before the first start2, which must return 1.
            controller.setProgress(9);
            assertEquals(1, controller.start2(app, room));
            for (int i = 0; i < 100 && retried[0] < 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            controller.stop();
            // The room is the failure message, so a failure shows which controller's case broke.
            assertEquals(room, 0, retried[0]);
        }
    }
}
