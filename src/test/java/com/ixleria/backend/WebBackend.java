package com.ixleria.backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * The backend stand-in as BackendServer makes it, with the attachments and web-page handler
 * (WebApisHandler) added beside its handlers.
 */
public final class WebBackend {
    private final HttpServer server;

    private WebBackend(HttpServer server) {
        this.server = server;
    }

    public static WebBackend start() throws IOException {
        BackendData data = new BackendData(BackendServer.defaultDataFile());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (ApiHandler handler : BackendServer.handlers(data)) {
            for (String path : handler.paths()) server.createContext(path, handler);
        }
        WebApisHandler web = new WebApisHandler(data);
        for (String path : web.paths()) server.createContext(path, web);
        for (Map.Entry<String, HttpHandler> e : BackendServer.fileHandlers(data.folder()).entrySet()) {
            server.createContext(e.getKey(), e.getValue());
        }
        server.start();
        return new WebBackend(server);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
