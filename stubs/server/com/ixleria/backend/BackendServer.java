// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.AccountApis;
import stubserver.UserApis;

/**
 * The backend stand-in: an HTTP server on the loopback address that answers the app's API paths
 * from its data (backend-data.json beside these sources); its port is a RequestLineFront before it. One handler class per API interface of
 * the app; a part adds its handler to handlers(), or, for a handler on a data file of its own
 * beside backend-data.json (account.json, downloads.json), to fileHandlers(). Sessions are the
 * ones the account handlers open (see BackendData.userBySid).
 * <p>
 * Start: {@code BackendServer.start(0)} (0 = a free port), then point the app at
 * {@link #getBaseUrl()} (AppConfig.getInstance().setBaseUrl(...)); {@link #stop()} at the end.
 * It also starts the play-info socket stand-in (PlayInfoSocketServer), which GET /gate.json names
 * as the app's gateway does: point the app's gateway setting at {@link #getGatewayUrl()}.
 * From a shell: {@code java com.ixleria.backend.BackendServer [port [data file]]}.
 */
public final class BackendServer {
    /** The data file: the system property ixleria.backend.data, else stubs/server/backend-data.json. */
    public static Path defaultDataFile() {
        return Paths.get(System.getProperty("ixleria.backend.data", "stubs/server/backend-data.json"));
    }

    static List<ApiHandler> handlers(BackendData data) throws IOException {
        return Arrays.asList(
                new ApiProviderHandler(data),
                new CoachApisHandler(data),
                new CourseApisHandler(data),
                new PlayerApisHandler(data),
                new StatsUploadHandler(data),
                new KouYuApisHandler(data),
                new TutoringApisHandler(data),
                new ZTCApisHandler(data),
                new WebApisHandler(data),
                new CatalogApisHandler(data),
                new LiveParamsHandler(data),
                new VideoKeysHandler(data),
                new ChuGuoApisHandler(data),
                new GaoKaoApisHandler(data),
                new ShopApisHandler(data));
    }

    /** The handlers on data files of their own in the folder of backend-data.json, by path. */
    static Map<String, HttpHandler> fileHandlers(Path folder) throws IOException {
        Map<String, HttpHandler> handlers = new LinkedHashMap<>();
        AccountApis account = new AccountApis(folder.resolve("account.json"));
        for (String path : AccountApis.contexts()) handlers.put(path, account);
        UserApis user = new UserApis(folder.resolve("account.json"));
        for (String path : UserApis.contexts()) handlers.put(path, user);
        DownloadFilesHandler files = new DownloadFilesHandler(folder.resolve("downloads.json"));
        for (String path : DownloadFilesHandler.contexts()) handlers.put(path, files);
        LiveRoomHandler rooms = new LiveRoomHandler(folder.resolve("live.json"));
        for (String path : LiveRoomHandler.contexts()) handlers.put(path, rooms);
        LiveServersHandler liveServers = new LiveServersHandler(folder.resolve("live.json"));
        for (String path : LiveServersHandler.contexts()) handlers.put(path, liveServers);
        ReplayFilesHandler replay = new ReplayFilesHandler(folder.resolve("live.json"));
        for (String path : ReplayFilesHandler.contexts()) handlers.put(path, replay);
        WebPagesHandler pages = new WebPagesHandler(folder.resolve("web.json"));
        for (String path : WebPagesHandler.contexts()) handlers.put(path, pages);
        return handlers;
    }

    private final HttpServer server;
    private final BackendData data;
    private final PlayInfoSocketServer socketServer;
    private final RequestLineFront front;

    private BackendServer(HttpServer server, BackendData data, PlayInfoSocketServer socketServer, RequestLineFront front) {
        this.server = server;
        this.data = data;
        this.socketServer = socketServer;
        this.front = front;
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    public static BackendServer start(int port, Path dataFile) throws IOException {
        BackendData data = new BackendData(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (ApiHandler handler : handlers(data)) {
            for (String path : handler.paths()) {
                server.createContext(path, handler);
            }
        }
        for (Map.Entry<String, HttpHandler> e : fileHandlers(data.folder()).entrySet()) {
            server.createContext(e.getKey(), e.getValue());
        }
        SignPageHandler sign = new SignPageHandler(data);
        for (String path : SignPageHandler.contexts()) server.createContext(path, sign);
        // the play-info socket, and the gateway that names it (the app's setting ixleria.gatewayUrl)
        PlayInfoSocketServer socketServer = new PlayInfoSocketServer(0, data);
        byte[] gate = ("{\"ip\":\"127.0.0.1\",\"socket\":\"" + socketServer.getPort() + "\"}").getBytes("UTF-8");
        server.createContext("/gate.json", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, gate.length);
            ex.getResponseBody().write(gate);
            ex.close();
        });
        server.start();
        // the port: request lines as a web server takes them, on to the JDK server
        return new BackendServer(server, data, socketServer, new RequestLineFront(port, server.getAddress().getPort()));
    }

    public int getPort() {
        return front.getPort();
    }

    /** The base URL to give the app, e.g. http://127.0.0.1:41234/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public BackendData getData() {
        return data;
    }

    /** The gateway URL to give the app (AppConfig.setGatewayUrl, ixleria.gatewayUrl). */
    public String getGatewayUrl() {
        return getBaseUrl() + "gate.json";
    }

    public PlayInfoSocketServer getSocketServer() {
        return socketServer;
    }

    public void stop() {
        server.stop(0);
        try {
            front.stop();
            socketServer.stop();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("backend stand-in at " + server.getBaseUrl());
    }
}
