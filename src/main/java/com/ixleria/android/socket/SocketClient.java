/*
 * Keeps one shared TCP connection to a server and sends it text commands framed as "name|...|ed#".
 * login stores the host, replaces the worker pool, and then opens the socket and sends a login
 * command on a pool thread. Each send runs as a SocketSendTask, and a reply holding "lgnres" sets
 * userId and loginToken. reportPlayInfo builds reports from those values and starts a heartbeat
 * that repeats until release clears it and closes the socket.
 */
package com.ixleria.android.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.socket.model.PlayInfo;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.CommonUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ixleria.lib.net.IxleriaException;

public class SocketClient extends BaseResponseCallback {

    private final String tag = SocketClient.class.getName();
    private static SocketClient instance;
    private Context context;
    private Socket socket;
    private String host;
    private int port;
    private String userId = "";
    private String loginToken = "";
    private ExecutorService executor;
    /**
     * Built with Handler's default constructor, so it binds to the Looper of the thread that first
     * calls getInstance, and that thread must have one.
     */
    private MessageHandler heartbeatHandler = new MessageHandler(this);
    /**
     * 5 * 60 * 1000 = 300000 ms, so heartbeats go out every five minutes.
     */
    private long heartbeatInterval = 5 * 60 * 1000;
    private boolean heartbeatRunning = false;

    public static SocketClient getInstance() {
        if (instance == null) {
            instance = new SocketClient();
        }
        return instance;
    }

    private void init(String host, int port) {
        this.host = host;
        this.port = port;
        // The old pool is shut down rather than reused; shutdown refuses new tasks but lets queued
        // ones finish.
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(5);
    }

    private boolean isConnected() {
        return socket != null && !socket.isClosed() && socket.isConnected() && !socket.isInputShutdown() && !socket.isOutputShutdown();
    }

    private boolean openSocket() {
        boolean flag = false;
        try {
            if (socket == null) {
                // Constructing the socket connects and blocks, so this runs only on a pool thread;
                // an existing socket is kept and only rechecked.
                socket = new Socket(host, port);
            }
            if (isConnected()) {
                flag = true;
            }
        } catch (Exception e) {
            Log.d(tag, e.toString());
            e.printStackTrace();
        }

        return flag;
    }

    private void sendMessage(Context context, String body) {
        // The body is dropped silently unless the socket is live, context and body are set, the
        // network and Wi-Fi checks pass and the pool exists.
        if (isConnected() && context != null && body != null && AppUtils.isNetworkConnected() && AppUtils.isWifiReady() && executor != null) {
            executor.execute(new SocketSendTask(context, body, socket, this));
        }
    }

    private void closeSocket() {
        if (isConnected()) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void login(Context context, String host, int port) {
        if (context == null || host == null) {
            return;
        }

        this.context = context;
        init(host, port);

        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The login command goes out only if the socket opened and passed every
                    // isConnected check.
                    if (openSocket()) {
                        sendMessage(SocketClient.this.context, "cltlgn|ok|ed#");
                    }
                }
            });
        }
    }

    public void release() {
        closeSocket();

        if (context != null) {
            context = null;
        }

        if (heartbeatHandler != null) {
            // Removing all messages cancels the pending heartbeat; with the flag also reset, the
            // next reportPlayInfo can start it again.
            heartbeatHandler.removeCallbacksAndMessages(null);
        }
        heartbeatRunning = false;

        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public void reportPlayInfo(PlayInfo info) {
        if (info != null) {
            // SHA-1 of userId followed by loginToken, Base64-encoded; trim removes the line break
            // that Base64.DEFAULT appends.
            String authid = Base64.encodeToString(Sha1Hasher.sha1(userId + loginToken), Base64.DEFAULT).trim();
            int protocolType = 1;
            if (info.getVideoUrl() != null && !info.getVideoUrl().startsWith("http")) {
                protocolType = 0;
            }

            int sourceDomain = 3;
            if (protocolType == 0) {
                sourceDomain = 8;
            }

            String videoStatisticType = "";
            if (info.getVideoStatisticType() == VideoStatisticType.IXLERIA) {
                videoStatisticType = "1001001";
            } else if (info.getVideoStatisticType() == VideoStatisticType.SHARK) {
                videoStatisticType = "1002001";
            }

            String body = "cltdat|" + info.getBufferTime() + "-#*"
                    + info.getVideoUrl() + "-#*"
                    + videoStatisticType + "-#*"
                    + "1-#*"
                    + sourceDomain + "-#*"
                    + AppPrefs.getUserId() + "-#*"
                    + userId + "-#*"
                    + authid + "-#*"
                    + info.getVideoId() + "-#*"
                    + "1-#*"
                    + CommonUtils.getClientInfo() + "-#*"
                    + info.getProductInfo() + "-#*"
                    + info.getServerIp() + "-#*"
                    + info.getHlsType() + "|ed#";
            Log.i(tag, "body---" + body);
            sendMessage(context, body);

            // Only the first report starts the heartbeat; later ones see the flag or the pending
            // what=0 message and schedule nothing.
            if (!heartbeatRunning && heartbeatHandler != null && !heartbeatHandler.hasMessages(0)) {
                heartbeatHandler.sendEmptyMessageDelayed(0, heartbeatInterval);
            }
        }
    }

    @Override
    public void onRequestPre() {

    }

    @Override
    public void requestSuccess(Object o) {
        // Runs on the pool thread that read the reply; every reply body is cast to String and
        // parsed here.
        parseLoginResponse((String) o);
    }

    @Override
    public void onRequestError(IxleriaException e) {

    }

    @Override
    public void onRequestComplete() {

    }

    public void parseLoginResponse(String res) {
        if (res != null && !"".equals(res) && res.contains("lgnres")) {
            // E.g. "lgnres|42,abc|ed#" splits into "lgnres|42" and "abc|ed#"; userId becomes the
            // text after the first "|" ("42") and loginToken the text before the first "|"
            // ("abc"). The reply must hold a comma, and a "|" after it, or this throws.
            String[] array = res.split(","); // 按逗号分割
            String userId = array[0]; //获取用户id
            this.userId = userId.substring(userId.indexOf("|") + 1, userId.length());
            String loginToken = array[1]; //获取用户令牌
            this.loginToken = loginToken.substring(0, loginToken.indexOf("|"));
        }
    }

    /**
     * Holds the client weakly so that queued messages don't keep it alive; it handles only what=0,
     * the heartbeat.
     */
    public static class MessageHandler extends Handler {
        WeakReference<SocketClient> ownerRef;

        public MessageHandler(SocketClient owner) {
            ownerRef = new WeakReference<SocketClient>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            SocketClient owner = ownerRef.get();
            if (owner != null) {
                switch (msg.what) {
                    case 0:
                        owner.heartbeatRunning = true;
                        // Sends "clthbk|<userId>|ed#" and then queues the next beat, so the loop
                        // runs until release removes the messages.
                        owner.sendMessage(owner.context, "clthbk|user_id|ed#".replace("user_id", owner.userId));
                        sendEmptyMessageDelayed(0, owner.heartbeatInterval);
                        break;
                }
            }
        }
    }
}
