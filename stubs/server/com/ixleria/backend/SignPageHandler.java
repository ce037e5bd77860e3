// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The course agreement's sign page (a course's signURL of the course list, a web page: no envelope,
 * no signature), for the user of the session cookie (sid) that the app's web view sends:
 *   GET /sign/{productId}   the page: the agreement and a sign button, which posts to the same
 *                           address and then tells the app (AndroidInterface.signComplete, "ok";
 *                           the old sign screen's bridge is named Android); a page opened in the
 *                           browser (of the sid in its address, ?sid=) signs by a form post;
 *   POST /sign/{productId}  signs it: that course of the user needs signing no more (kind "sign").
 * A course's entrance test (its admissionUrl) is such a page too: GET /web/chuguo/admission/{productId}
 * the test, whose submit button posts to the same address (the course needs the test no more, kind
 * "admission") and then tells the course tab's web view (AndroidInterface.chooseComplete, "ok").
 * A product the user has no signing (or test) for gets 404, a session no more 403.
 */
public class SignPageHandler implements HttpHandler {
    private static final String PAGE = "<html><head><meta charset=\"utf-8\"><title>签署协议</title></head><body>"
            + "<h3>%s 学员协议</h3><p>签署后即可开始学习。</p><button id=\"sign\" onclick=\"sign()\">同意并签署</button>"
            + "<script>function sign(){var x=new XMLHttpRequest();x.open('POST',location.pathname);"
            + "x.onload=function(){var r=x.status==200?'ok':'fail';if(window.Android){Android.signComplete(r)}else{AndroidInterface.signComplete(r)}};x.send();}</script>"
            + "</body></html>";
    private static final String FORM = "<html><head><meta charset=\"utf-8\"><title>签署协议</title></head><body>"
            + "<h3>%s 学员协议</h3><p>签署后即可开始学习。</p><form method=\"post\"><button type=\"submit\">同意并签署</button></form></body></html>";
    private static final String ADMISSION = "/web/chuguo/admission/";
    private static final String TEST = "<html><head><meta charset=\"utf-8\"><title>入学测试</title></head><body>"
            + "<h3>%s 入学测试</h3><p>1. Choose the word closest in meaning to \"essential\": A. vital B. optional</p>"
            + "<button id=\"submit\" onclick=\"submit()\">提交测试</button>"
            + "<script>function submit(){var x=new XMLHttpRequest();x.open('POST',location.pathname);"
            + "x.onload=function(){AndroidInterface.chooseComplete(x.status==200?'ok':'fail')};x.send();}</script>"
            + "</body></html>";

    private final BackendData data;

    public SignPageHandler(BackendData data) {
        this.data = data;
    }

    public static String[] contexts() {
        return new String[]{"/sign/", ADMISSION};
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String sid = cookie(ex.getRequestHeaders().getFirst("Cookie"), "sid");
        Map<String, Object> user = data.userBySid(sid != null ? sid : ApiHandler.parseForm(ex.getRequestURI().getRawQuery()).get("sid"));
        boolean admission = ex.getRequestURI().getPath().startsWith(ADMISSION);
        Map<String, Object> course = user == null ? null : course(user, ex.getRequestURI().getPath().substring((admission ? ADMISSION : "/sign/").length()),
                admission ? new String[]{"admissionUrl"} : new String[]{"signURL", "signUrl"});
        int status = user == null ? 403 : course == null ? 404 : 200;
        String body = status == 403 ? "登录已失效" : status == 404 ? "not found" : String.format(admission ? TEST : sid == null ? FORM : PAGE, course.get("name"));
        if (status == 200 && "POST".equals(ex.getRequestMethod())) {
            course.put(admission ? "needAdmission" : "needSign", false);
            Map<String, String> record = new LinkedHashMap<>();
            record.put("userId", String.valueOf(user.get("user_id")));
            record.put("productId", String.valueOf(course.get("productId")));
            data.store(admission ? "admission" : "sign", record);
            body = "ok";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The course (sharks or ixleria) of that product id that has one of those page addresses (to sign, to test), or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> course(Map<String, Object> user, String productId, String[] pages) {
        Map<String, Object> products = (Map<String, Object>) user.get("products");
        for (String kind : new String[]{"sharks", "ixleria"}) {
            Object list = products == null ? null : products.get(kind);
            for (Object o : list == null ? new java.util.ArrayList<>() : (List<Object>) list) {
                Map<String, Object> c = (Map<String, Object>) o;
                for (String page : pages) {
                    if (String.valueOf(c.get("productId")).equals(productId) && c.get(page) != null) return c;
                }
            }
        }
        return null;
    }

    static String cookie(String header, String name) {
        for (String part : header == null ? new String[0] : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }
}
