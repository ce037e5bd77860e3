// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in's port: it hands each connection on to the JDK server behind it, with the target of
 * each request line percent-encoded where it holds what a web server takes as it comes and the JDK
 * server refuses. The JDK server (sun.net.httpserver.ServerImpl.Exchange.run) reads the request
 * line's bytes as ISO-8859-1 and parses its target with new java.net.URI(..), answering 400 to a
 * URISyntaxException: so to a raw UTF-8 name or a '|', which the JDK's HttpURLConnection sends as
 * the app gives them (the replay downloader's signed check replay/sign/download?ClassID=..&exStr=
 * (the course name)&p=(id|name|role..)). The rest of a request (its headers, its body of
 * Content-Length bytes) and the answers pass as they are.
 */
final class RequestLineFront {
    private final ServerSocket socket;

    RequestLineFront(int port, int serverPort) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Socket server = new Socket(InetAddress.getLoopbackAddress(), serverPort);
                    daemon(() -> pass(client, server, false));
                    daemon(() -> pass(client, server, true));
                } catch (IOException closed) {
                }
            }
        });
    }

    int getPort() {
        return socket.getLocalPort();
    }

    void stop() throws IOException {
        socket.close();
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "stand-in front");
        thread.setDaemon(true);
        thread.start();
    }

    /** The client's requests to the server, or the server's answers to the client; both sockets close at the end of either. */
    private static void pass(Socket client, Socket server, boolean requests) {
        try {
            if (requests) {
                requests(new BufferedInputStream(client.getInputStream()), server.getOutputStream());
            } else {
                copy(server.getInputStream(), client.getOutputStream(), Long.MAX_VALUE);
            }
        } catch (IOException closed) {
        } finally {
            try {
                client.close();
                server.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void requests(InputStream in, OutputStream out) throws IOException {
        for (byte[] line; (line = line(in)) != null; ) {
            out.write(encoded(line));
            long length = 0;
            boolean chunked = false;
            while ((line = line(in)) != null) {
                out.write(line);
                String header = new String(line, StandardCharsets.ISO_8859_1).trim().toLowerCase();
                if (header.isEmpty()) break;
                if (header.startsWith("content-length:")) length = Long.parseLong(header.substring(15).trim());
                chunked |= header.startsWith("transfer-encoding:") && header.contains("chunked");
            }
            out.flush();
            // a chunked body: the rest of the connection passes as it is
            copy(in, out, chunked ? Long.MAX_VALUE : length);
        }
    }

    /** A line with its line end, or null at the end of the stream. */
    private static byte[] line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            line.write(b);
            if (b == '\n') break;
        }
        return line.size() == 0 ? null : line.toByteArray();
    }

    /** A request line with the bytes that java.net.URI refuses percent-encoded. */
    private static byte[] encoded(byte[] line) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte b : line) {
            if (b < 0 || "\"<>\\^`{|}".indexOf(b) >= 0) {
                out.write('%');
                out.write(Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16)));
                out.write(Character.toUpperCase(Character.forDigit(b & 15, 16)));
            } else {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; length > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, length))) > 0; length -= n) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }
}
