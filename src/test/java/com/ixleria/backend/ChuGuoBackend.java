package com.ixleria.backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * The backend stand-in as BackendServer makes it, with the study-abroad handler (ChuGuoApisHandler)
 * added beside its handlers until BackendServer registers it.
 */
public final class ChuGuoBackend {
    private final HttpServer server;

    private ChuGuoBackend(HttpServer server) {
        this.server = server;
    }

    public static ChuGuoBackend start() throws IOException {
        BackendData data = new BackendData(BackendServer.defaultDataFile());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (ApiHandler handler : BackendServer.handlers(data)) {
            for (String path : handler.paths()) server.createContext(path, handler);
        }
        ApiHandler chuguo = new ChuGuoApisHandler(data);
        for (String path : chuguo.paths()) {
            try {
                server.createContext(path, chuguo);
            } catch (IllegalArgumentException registered) {
                // BackendServer registers it already
            }
        }
        for (Map.Entry<String, HttpHandler> e : BackendServer.fileHandlers(data.folder()).entrySet()) {
            server.createContext(e.getKey(), e.getValue());
        }
        server.start();
        return new ChuGuoBackend(server);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
