package com.ixleria.downLoad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixleria.downLoad.service.IxleriaDownloadService;
import com.ixleria.downLoad.utils.DownloadPreferences;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * What the download tests share: the app's download service bound as the app binds it, the
 * backend's video playlists, a download folder with room, and a listener that hears nothing but
 * what a test overrides.
 */
public final class Downloads {

    /** Does nothing on each event unless the test overrides it. */
    public static class Listener implements DownLoadListener2 {
        public void onWaiting(IxleriaDownLoadInfo info) { }
        public void onStarted(IxleriaDownLoadInfo info) { }
        public void onDownloadProgress(IxleriaDownLoadInfo info) { }
        public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) { }
        public void onDownloadPaused(IxleriaDownLoadInfo info) { }
        public void onDownloadCompleted(IxleriaDownLoadInfo info) { }
        public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException error) { }
    }

    /** IxleriaDownloadService, bound as DownloadServiceConnection binds it. */
    public static void bindService(Application app) {
        IxleriaDownloadService service = Robolectric.buildService(IxleriaDownloadService.class).create().get();
        Intent intent = new Intent(app, IxleriaDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, IxleriaDownloadService.class), service.onBind(intent));
    }

    /** The playlist address of a lesson's video on the backend at base (its address without the last "/"). */
    public static DownLoadInitCallback playlists(String base) {
        return info -> base + "/video/m3u8?videoId=" + info.getEndTime() + "&time=" + System.currentTimeMillis();
    }

    /** A folder under the app's files with room to download into; downloads go on any network. */
    public static File root(Application app, String name) {
        File root = new File(app.getFilesDir(), name + "/");
        root.mkdirs();
        ShadowStatFs.registerStats(root.getAbsolutePath() + "/", 1_000_000, 1_000_000, 1_000_000);
        DownloadPreferences.getInstance(app).setOnlyWifiDownload(false);
        return root;
    }

    /** Runs the main looper until done holds (20 s at most). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
