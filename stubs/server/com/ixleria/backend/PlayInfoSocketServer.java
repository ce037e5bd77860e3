// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The play-info socket stand-in (the app's socket.SocketClient; the app's settings
 * LongConnectionIp/LongConnectionPort point at it). Text messages end in "|ed#":
 * "cltlgn|ok|ed#" logs in (stored under "playInfoLogins") and is answered "lgnres|ID,TOKEN|ed#"; "cltdat|F0-#*F1...|ed#" is a play
 * report, stored under "playInfo" (fields bufferTime, videoUrl, systemId, one, sourceDomain, userId,
 * socketUserId, authId, videoId, two, clientInfo, productInfo, serverIp, hlsType), answered
 * "datres|ok|ed#"; "clthbk|ID|ed#" is a heartbeat, answered "hbkres|ok|ed#". Each reply answers
 * one message, as the app reads one reply per message.
 */
public class PlayInfoSocketServer {
    private static final String[] FIELDS = {"bufferTime", "videoUrl", "systemId", "one", "sourceDomain", "userId",
            "socketUserId", "authId", "videoId", "two", "clientInfo", "productInfo", "serverIp", "hlsType"};
    private final ServerSocket serverSocket;
    private final BackendData data;
    private final AtomicInteger ids = new AtomicInteger(1);

    public PlayInfoSocketServer(int port, BackendData data) throws IOException {
        this.data = data;
        serverSocket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "play-info-socket");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "play-info-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        String id = String.valueOf(ids.getAndIncrement());
        String token = UUID.randomUUID().toString().replace("-", "");
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            StringBuilder pending = new StringBuilder();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                pending.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                for (int end; (end = pending.indexOf("|ed#")) >= 0; ) {
                    String message = pending.substring(0, end);
                    pending.delete(0, end + 4);
                    String reply = answer(message, id, token);
                    out.write(reply.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException ignored) {
        }
    }

    private String answer(String message, String id, String token) {
        int bar = message.indexOf('|');
        String kind = bar < 0 ? message : message.substring(0, bar);
        String body = bar < 0 ? "" : message.substring(bar + 1);
        switch (kind) {
            case "cltlgn":
                Map<String, String> login = new LinkedHashMap<>();
                login.put("id", id);
                login.put("token", token);
                data.store("playInfoLogins", login);
                return "lgnres|" + id + "," + token + "|ed#";
            case "cltdat":
                String[] values = body.split("-#\\*", -1);
                Map<String, String> record = new LinkedHashMap<>();
                for (int i = 0; i < FIELDS.length && i < values.length; i++) {
                    record.put(FIELDS[i], values[i]);
                }
                record.put("socketToken", token);
                data.store("playInfo", record);
                return "datres|ok|ed#";
            case "clthbk":
                return "hbkres|ok|ed#";
            default:
                return "errres|unknown|ed#";
        }
    }
}
