package com.ixleria.backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * The backend stand-in as BackendServer makes it, with the spoken-English handler
 * (KouYuApisHandler) added beside its handlers.
 */
public final class KouYuBackend {
    private final HttpServer server;
    private final BackendData data;

    private KouYuBackend(HttpServer server, BackendData data) {
        this.server = server;
        this.data = data;
    }

    public static KouYuBackend start() throws IOException {
        BackendData data = new BackendData(BackendServer.defaultDataFile());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (ApiHandler handler : BackendServer.handlers(data)) {
            for (String path : handler.paths()) server.createContext(path, handler);
        }
        KouYuApisHandler kouyu = new KouYuApisHandler(data);
        for (String path : kouyu.paths()) {
            try {
                server.createContext(path, kouyu);
            } catch (IllegalArgumentException registered) {
                // BackendServer registers it already
            }
        }
        for (Map.Entry<String, HttpHandler> e : BackendServer.fileHandlers(data.folder()).entrySet()) {
            server.createContext(e.getKey(), e.getValue());
        }
        server.start();
        return new KouYuBackend(server, data);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public BackendData getData() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }
}
