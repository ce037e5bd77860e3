package com.ixleria.backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;

/**
 * The backend stand-in as BackendServer makes it, with the tutoring (TutoringApisHandler) and ZTC
 * (ZTCApisHandler) handlers added beside its handlers.
 */
public final class TutoringBackend {
    private final HttpServer server;
    private final BackendData data;

    private TutoringBackend(HttpServer server, BackendData data) {
        this.server = server;
        this.data = data;
    }

    public static TutoringBackend start() throws IOException {
        BackendData data = new BackendData(BackendServer.defaultDataFile());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (ApiHandler handler : BackendServer.handlers(data)) {
            for (String path : handler.paths()) server.createContext(path, handler);
        }
        for (ApiHandler handler : Arrays.asList(new TutoringApisHandler(data), new ZTCApisHandler(data))) {
            for (String path : handler.paths()) {
                try {
                    server.createContext(path, handler);
                } catch (IllegalArgumentException registered) {
                    // BackendServer registers it already
                }
            }
        }
        for (Map.Entry<String, HttpHandler> e : BackendServer.fileHandlers(data.folder()).entrySet()) {
            server.createContext(e.getKey(), e.getValue());
        }
        server.start();
        return new TutoringBackend(server, data);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
