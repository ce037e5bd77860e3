/*
 * The tests check the play-info socket client against the shared backend server. The setup gives
 * BaseApplication a context, reports a connected Wi-Fi network and sets user id 1001. The first
 * test connects SocketFacade, waits for the server to store the login and then reports a PlayInfo.
 * It compares each stored field, including an authId derived from the login's id and token. The
 * second test runs SocketSendTask against a plain local socket whose other end closes its output
 * without a reply, and expects no success callback.
 */
package com.ixleria.android.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.socket.model.PlayInfo;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.backend.BackendServer;
import com.ixleria.backend.CourseBackend;

import net.ixleria.lib.net.IxleriaException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The play-info socket: the app logs in to the socket stand-in and reports a play there; the
 * report carries the fields in the wire order and the login's signature.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketFacadeTest {
    /**
     * The server is shared by the whole run, so its stored records build up across tests; each
     * test counts them before acting.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // until the manifest's application makes it: the application that BaseApplication keeps
        Field context = BaseApplication.class.getDeclaredField("mContext");
        context.setAccessible(true);
        // The context is only filled when empty, so a context the application already set is kept.
        if (context.get(null) == null) {
            context.set(null, RuntimeEnvironment.getApplication());
        }
        // the backend stand-in of the whole run, with its play-info socket
        server = CourseBackend.get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Code that queries the active network sees a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // This id comes back as the report's userId.
        AppPrefs.setUserId("1001");
    }

    @Test
    public void playReportReachesTheSocketServer() throws Exception {
        SocketFacade socket = new SocketFacade();
        // The count is taken before connecting so that waitFor returns the login made by this
        // connection and not an earlier one.
        int before = server.getData().stored("playInfoLogins").size();
        socket.connect(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getSocketServer().getPort());
        Map<String, String> login = waitFor("playInfoLogins", before);
        Thread.sleep(200); // the client reads the login reply

        PlayInfo info = new PlayInfo();
        info.setBufferTime(250);
        info.setVideoUrl("http://127.0.0.1/video/m3u8?videoId=601");
        info.setVideoStatisticType(VideoStatisticType.IXLERIA);
        info.setVideoId("601");
        info.setProductInfo("3001@5001@7001@@@Lesson+1");
        info.setHlsType(1);
        int reports = server.getData().stored("playInfo").size();
        socket.reportPlayInfo(info);

        Map<String, String> report = waitFor("playInfo", reports);
        assertEquals("250", report.get("bufferTime"));
        assertEquals("http://127.0.0.1/video/m3u8?videoId=601", report.get("videoUrl"));
        // systemId and sourceDomain are never set on the PlayInfo, so these values are filled in
        // by the client.
        assertEquals("1001001", report.get("systemId"));
        assertEquals("3", report.get("sourceDomain"));
        assertEquals("1001", report.get("userId"));
        assertEquals("601", report.get("videoId"));
        assertEquals("3001@5001@7001@@@Lesson+1", report.get("productInfo"));
        assertEquals("1", report.get("hlsType"));
        String id = login.get("id");
        assertEquals(id, report.get("socketUserId"));
        // The expected authId is Base64 of SHA-1 over id followed by token as UTF-8; for id "7"
        // and token "abc" the digest is taken of "7abc".
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((id + login.get("token")).getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getEncoder().encodeToString(sha1), report.get("authId"));
        socket.disconnect();
    }

    @Test
    public void socketClosedBeforeItsReplyGivesNoReply() throws Exception {
        final List<Object> replies = new ArrayList<>();
        // Port 0 takes a free port; the client's connect completes through the listen backlog
        // before accept returns, and try-with-resources closes the three sockets in reverse order.
        try (ServerSocket peer = new ServerSocket(0);
             Socket socket = new Socket("127.0.0.1", peer.getLocalPort());
             Socket accepted = peer.accept()) {
            accepted.shutdownOutput(); // the other end ends its stream without a reply
            // run() is called on the test thread and not started on another thread, so the task
            // has finished before the assertion below.
            new SocketSendTask(RuntimeEnvironment.getApplication(), "clthbk|1001|ed#", socket, new BaseResponseCallback<Object>() {
                @Override public void requestSuccess(Object data) { replies.add(data); }
                @Override public void onRequestPre() { }
                @Override public void onRequestError(IxleriaException e) { }
                @Override public void onRequestComplete() { }
            }).run();
        }
        // Only requestSuccess records anything, so an empty list means no reply was delivered.
        assertTrue(replies.isEmpty());
    }

    /** The first record of this kind stored after the first {@code before}. */
    private Map<String, String> waitFor(String kind, int before) throws InterruptedException {
        // The loop polls at most 100 times, 50 ms apart, which is about 5 seconds; it stops once a
        // record past index before-1 exists.
        for (int i = 0; i < 100 && server.getData().stored(kind).size() <= before; i++) {
            Thread.sleep(50);
        }
        // If nothing arrives the test fails here with an assertion, not with an index error on the
        // get below.
        assertTrue(server.getData().stored(kind).size() > before);
        return server.getData().stored(kind).get(before);
    }
}
