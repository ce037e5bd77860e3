// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * The web pages of the site (not API answers: no envelope, no signature), from "pages" of web.json:
 *   GET /web/..., /zhuanti/...   the page of that path (a Weex page's bundle, a web page, a .png
 *   picture given in base64), 404 for another path.
 * /ci/init's weexSet names the Weex pages here.
 */
public class WebPagesHandler implements HttpHandler {
    private final Map<String, Object> pages;

    @SuppressWarnings("unchecked")
    public WebPagesHandler(Path webJson) throws IOException {
        Map<String, Object> web = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(webJson), StandardCharsets.UTF_8));
        pages = (Map<String, Object>) web.get("pages");
    }

    public static String[] contexts() {
        return new String[]{"/web/", "/zhuanti/"};
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object page = pages.get(ex.getRequestURI().getPath());
        byte[] body = String.valueOf(page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        if (path.endsWith(".png") && page != null) body = java.util.Base64.getDecoder().decode(String.valueOf(page));
        ex.getResponseHeaders().set("Content-Type", page == null ? "text/plain" : path.endsWith(".png") ? "image/png"
                : path.endsWith(".js") ? "application/javascript; charset=utf-8" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(page == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
