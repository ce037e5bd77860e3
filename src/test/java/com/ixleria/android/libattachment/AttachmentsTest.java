/*
 * Covers course handouts. AttachmentLoader lists a user product's resources from a TestBackend
 * running WebApisHandler, then from its cache, and DownloadManager fetches one file into the
 * ZILIAO download root. The two preview screens delete a downloaded handout's file and its record,
 * and AttachmentListAdapter binds a file that has no extension. Load answers from the LoadCallback
 * and completions from a Downloads.Listener are collected into lists and waited for by idling the
 * main looper. The downloaded bytes are checked against DownloadFilesHandler.contentByte.
 */
package com.ixleria.android.libattachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixleria.android.R;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.libattachment.loader.AttachmentLoader;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.libattachment.model.AttachmentResponse.ObjBean.ResourcesBean;
import com.ixleria.android.libattachment.ui.PreviewAttachActivity;
import com.ixleria.android.libattachment.ui.PreviewImageActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.backend.DownloadFilesHandler;
import com.ixleria.backend.TestBackend;
import com.ixleria.backend.WebApisHandler;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.Downloads;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.store.DownLoadDatabase;

import net.ixleria.lib.net.IxleriaException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Course handouts: the list of a product's handouts loads from the backend stand-in (and, once
 * loaded, from the local cache), and one of its files downloads through the download engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttachmentsTest {
    /**
     * Backend of the running test; getBaseUrl() gives the prefix of every download URL it serves.
     */
    private TestBackend server;
    /**
     * The Robolectric application, used as the context for the download root, the manager and the
     * database.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start(WebApisHandler::new);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Loads as AttachMainActivity does (product 0, order "0", the user product), waiting for the answers. */
    private List<Object> load(long userProductId, boolean cloud, int answers) throws Exception {
        // Successes and failures share one list, so the caller can count answers and check each
        // one's type.
        final List<Object> results = new ArrayList<>();
        // Product 0 and order "0" are fixed; cloud false lets the loader answer from its cache.
        new AttachmentLoader(0, "0", userProductId, new HashMap<String, String>()).load(new LoadCallback<AttachmentResponse>() {
            public void onLoadSuccess(AttachmentResponse data) { results.add(data); }

            public void onLoadFail(IxleriaException error) { results.add(error); }
        }, cloud);
        TestBackend.idleUntil(() -> results.size() >= answers);
        return results;
    }

    @Test
    public void handoutListLoadsAndAFileDownloads() throws Exception {
        List<Object> first = load(7001, true, 1);
        assertEquals(1, first.size());
        List<ResourcesBean> resources = ((AttachmentResponse) first.get(0)).getObj().getResources();
        assertEquals(3, resources.size());
        // The list as sent: the presenter, not the loader, drops hidden handouts.
        assertTrue(!resources.get(2).isDisplay());
        ResourcesBean folder = resources.get(0);
        assertEquals(1, folder.getType());
        // The first resource is a folder (type 1) holding two children.
        assertEquals(2, folder.getChildrenSize());
        assertEquals("词汇精讲", folder.getChildren().get(0).getName());
        ResourcesBean plan = resources.get(1);
        assertEquals(300000, plan.getFileSize());
        assertEquals(server.getBaseUrl() + "download/file/701", plan.getDownloadUrl());
        assertEquals(-1, plan.getDownloadStateFromD());

        // The same product again, without the network: the cached copy answers.
        List<Object> cached = load(7001, false, 1);
        assertEquals(1, cached.size());
        // The cached answer has the same resources, with id 8104 at position 1.
        assertEquals(8104, ((AttachmentResponse) cached.get(0)).getObj().getResources().get(1).getId());

        // Another user's product is refused.
        List<Object> refused = load(9999, true, 1);
        assertTrue(refused.get(0) instanceof IxleriaException);

        // The file downloads under the download root, as a handout (ZILIAO) task.
        File root = Downloads.root(app, "ZILIAO");
        DownloadManager manager = DownloadManager.getInstance(app);
        // The manager is initialized before the listener is added and the task is started.
        manager.init(new IxleriaDownloadConfiguration(2, "test"));
        final List<IxleriaDownLoadInfo> completed = new ArrayList<>();
        manager.addListener(new Downloads.Listener() {
            public void onDownloadCompleted(IxleriaDownLoadInfo info) { completed.add(info); }
            // Any download error fails the test at once with its code and message.
            public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException error) {
                throw new AssertionError(error.getErrorCode() + " " + error.getErrorMessage());
            }
        });
        // The file is saved at the root path plus a trailing slash, under the handout's name and
        // extension joined by a dot, which gives the name findFile looks for below.
        IxleriaDownLoadInfo task = new IxleriaDownLoadInfo("1001", 7001, 0, plan.getId(), 0,
                plan.getName() + "." + plan.getFileExt(), plan.getDownloadUrl(), root.getAbsolutePath() + "/", 0,
                IxleriaDownLoadProductType.ZILIAO);
        // The task is written to DownLoadDatabase before it is started, and that insert must
        // succeed.
        assertTrue(DownLoadDatabase.getInstance(app).insertTask(task));
        manager.start(task);
        // Polls at most 2000 times, idling the main looper and sleeping 10 ms each time, so about
        // 20 seconds at most, and stops at the first completion.
        for (int i = 0; i < 2000 && completed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, completed.size());
        // The saved file is searched for anywhere under the root, not at a fixed path.
        File saved = findFile(root, "学习计划.txt");
        assertNotNull(saved);
        byte[] bytes = Files.readAllBytes(saved.toPath());
        assertEquals(300000, bytes.length);
        // All 300000 bytes arrived, matching the listed file size, and byte 1234 equals the
        // content DownloadFilesHandler.contentByte gives for file 701 at that offset.
        assertEquals(DownloadFilesHandler.contentByte(701, 0, 1234), bytes[1234]);
    }

    @Test
    public void aHandoutDeletedFromItsPreviewLeavesNoFile() throws Exception {
        File root = Downloads.root(app, "ZILIAO");
        for (Class<? extends Activity> screen : Arrays.asList(PreviewImageActivity.class, PreviewAttachActivity.class)) {
            // Separate ids, 8105 and 8106, keep the two rounds' files and records apart.
            long id = screen == PreviewImageActivity.class ? 8105 : 8106;
            IxleriaDownLoadInfo handout = new IxleriaDownLoadInfo(AppPrefs.getUserId(), 7002, 2, 0, id, 0, id + ".txt", "", root.getPath() + "/", 0,
                    IxleriaDownLoadProductType.ZILIAO);
            assertTrue(DownLoadDatabase.getInstance(app).insertTask(handout));
            // Marking the record COMPLETE makes it count as a downloaded handout.
            DownLoadDatabase.getInstance(app).updateStates(Collections.singletonList(handout), DownLoadTaskState.COMPLETE);
            File file = new File(root, id + ".txt");
            file.getParentFile().mkdirs();
            // The parent directories are made first; createNewFile returns false if the file
            // already exists, which would fail this check.
            assertTrue(file.createNewFile());
            // the extras DownloadMgrAttachActivity passes for a downloaded handout
            Intent intent = new Intent(app, screen).putExtra("title", id + ".txt").putExtra("path", file.getPath())
                    .putExtra("productId", 7002L).putExtra("knowledgeId", id).putExtra("bizType", 2L);
            Activity preview = Robolectric.buildActivity(screen, intent).setup().get();
            if (screen == PreviewImageActivity.class) {
                preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_multi_choose));
            } else {
                preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_more));
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_delete).performClick();
            }
            assertTrue(preview.isFinishing());
            assertFalse(file.exists());
        }
        // After both rounds, no completed handout of product 7002 is listed for delete any more.
        assertTrue(DownLoadDatabase.getInstance(app).listCompletedZiliaoForDelete(AppPrefs.getUserId(), 7002).isEmpty());
    }

    @Test
    public void handoutWithoutExtensionIsListed() {
        ResourcesBean file = new ResourcesBean();
        file.setName("学习计划");
        file.setFileSize(300000);
        file.setDownloadStateFromD(-1);
        List<Object> list = new ArrayList<>();
        list.add(file);
        com.ixleria.android.libattachment.ui.AttachmentListAdapter adapter = new com.ixleria.android.libattachment.ui.AttachmentListAdapter(list, 0);
        // The FrameLayout inside a FragmentActivity serves as the parent for inflating the row.
        android.widget.FrameLayout parent = new android.widget.FrameLayout(org.robolectric.Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class));
        com.ixleria.android.libattachment.ui.AttachmentListAdapter.ItemViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("学习计划", ((android.widget.TextView) holder.itemView.findViewById(com.ixleria.android.R.id.tv_name)).getText().toString());
    }

    /**
     * Depth-first search that returns the first regular file with the given name, or null when
     * none is found or listFiles returns null, as it does for a path that is not a readable
     * directory.
     */
    private static File findFile(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File file : files) {
            if (file.isDirectory()) {
                File found = findFile(file, name);
                if (found != null) return found;
            } else if (file.getName().equals(name)) {
                return file;
            }
        }
        return null;
    }
}
