// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A page on which the user chooses (a course's chooseUrl...), a web page (no envelope, no signature)
 * for the user of the session cookie (sid) that the app's web view sends (a page opened in the browser:
 * of the sid in its address); the handler that knows
 * what a page offers serves it with serve(exchange, data, finder):
 *   GET   a form: the page's title, one radio "choice" per option (the first checked), a 确定 button
 *         that posts the form to the same address;
 *   POST  stores the choice (Page.choose) and answers a page that tells the app
 *         (AndroidInterface.chooseComplete, "ok"; "fail" when refused: a session no more 403, an
 *         option not offered 400).
 * A page the user has none of gets 404.
 */
public final class ChoosePage {
    /** What a page offers a user. */
    public interface Page {
        String title();

        /** The options, value to label (none: the form is the button alone). */
        Map<String, String> options();

        /** Stores the user's choice (one of the options' values; null where there are none). */
        void choose(String value);
    }

    public interface Finder {
        /** The page at that path for the user, or null. */
        Page find(Map<String, Object> user, String path);
    }

    private ChoosePage() {
    }

    public static void serve(HttpExchange ex, BackendData data, Finder finder) throws IOException {
        String sid = SignPageHandler.cookie(ex.getRequestHeaders().getFirst("Cookie"), "sid");
        Map<String, Object> user = data.userBySid(sid != null ? sid : ApiHandler.parseForm(ex.getRequestURI().getRawQuery()).get("sid"));
        Page page = user == null ? null : finder.find(user, ex.getRequestURI().getPath());
        boolean post = "POST".equals(ex.getRequestMethod());
        String choice = post ? ApiHandler.parseForm(ApiHandler.readBody(ex.getRequestBody())).get("choice") : null;
        int status = user == null ? 403 : page == null ? 404 : post && !page.options().isEmpty() && !page.options().containsKey(choice) ? 400 : 200;
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>选课</title></head><body>");
        if (page != null) html.append("<h3>").append(page.title()).append("</h3>");
        if (status == 200 && post) {
            html.append("<p>已选择 ").append(page.options().getOrDefault(choice, "")).append("</p>");
            page.choose(choice);
        } else if (status == 200) {
            html.append("<form method=\"post\">");
            boolean first = true;
            for (Map.Entry<String, String> o : page.options().entrySet()) {
                html.append("<p><label><input type=\"radio\" name=\"choice\" value=\"").append(o.getKey()).append(first ? "\" checked>" : "\">")
                        .append(o.getValue()).append("</label></p>");
                first = false;
            }
            html.append("<button type=\"submit\">确定</button></form>");
        } else {
            html.append("<p>").append(status == 403 ? "登录已失效" : status == 404 ? "not found" : "请选择课程").append("</p>");
        }
        if (post) html.append("<script>AndroidInterface.chooseComplete('").append(status == 200 ? "ok" : "fail").append("')</script>");
        byte[] bytes = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
