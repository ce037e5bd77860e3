// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpPrincipal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the attachments and web-page part, on web.json beside backend-data.json (files on
 * downloads.json):
 *   POST /ixleria/service/resource/{productId}/{orderNo}  (sid, userProductId) the handouts of one of
 *        the session user's products (its "sharks" userProductId), as a folder tree; each file's
 *        downloadUrl is /download/file/{fileId} on this server and its size that file's size.
 *   POST /ixleria/verify/weixin_pay  (sid, verifyStr) the WeChat pay parameters of the user's order
 *        of that code. The payment stand-in: no WeChat is reached, the order stays unpaid, and an
 *        order already paid or of another user is refused.
 *   POST /ci/network/check/domains  (sid) the domains the network diagnosis page checks: this
 *        server's host and web.json's "domains".
 */
public class WebApisHandler extends ApiHandler {
    public static final String RESOURCE_PATH = "/ixleria/service/resource/";
    public static final int CODE_NOT_YOURS = 9901;
    public static final int CODE_ORDER = 9902;

    private final Map<String, Object> web;
    private final Map<Long, Long> fileSizes = new LinkedHashMap<>();
    private final ThreadLocal<String> host = new ThreadLocal<>();

    @SuppressWarnings("unchecked")
    public WebApisHandler(BackendData data) throws IOException {
        super(data);
        web = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("web.json")), StandardCharsets.UTF_8));
        Map<String, Object> downloads = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("downloads.json")), StandardCharsets.UTF_8));
        for (Object f : (List<Object>) downloads.get("files")) {
            Map<String, Object> file = (Map<String, Object>) f;
            fileSizes.put(((Number) file.get("fileId")).longValue(), ((Number) file.get("bytes")).longValue());
        }
        on(RESOURCE_PATH, form -> withUser(form, user -> resources(user, form.get("userProductId"))));
        on("/ixleria/verify/weixin_pay", form -> withUser(form, user -> weixinPay(user, form.get("verifyStr"))));
        on("/ci/network/check/domains", form -> withUser(form, user -> domains()));
    }

    /** The resource path carries productId and orderNo: every path under it is that one endpoint. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        host.set(exchange.getRequestHeaders().getFirst("Host"));
        boolean resource = exchange.getRequestURI().getPath().startsWith(RESOURCE_PATH);
        super.handle(resource ? new AtPath(exchange, RESOURCE_PATH) : exchange);
    }

    @SuppressWarnings("unchecked")
    private Object resources(Map<String, Object> user, String userProductId) {
        boolean owned = false;
        Map<String, Object> products = (Map<String, Object>) user.get("products");
        List<Object> sharks = products == null ? null : (List<Object>) products.get("sharks");
        if (sharks != null) {
            for (Object p : sharks) {
                owned |= String.valueOf(((Map<String, Object>) p).get("userProductId")).equals(userProductId);
            }
        }
        if (!owned) {
            return fail(CODE_NOT_YOURS, "没有该课程");
        }
        Object list = ((Map<String, Object>) web.get("resources")).get(userProductId);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("resources", list == null ? new ArrayList<>() : items((List<Object>) list));
        return ok(obj);
    }

    /** The tree as the app reads it: folders with their children's count, files with url and size. */
    @SuppressWarnings("unchecked")
    private List<Object> items(List<Object> list) {
        List<Object> out = new ArrayList<>();
        for (Object o : list) {
            Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) o);
            Object fileId = item.remove("fileId");
            if (item.get("children") != null) {
                List<Object> children = items((List<Object>) item.get("children"));
                item.put("children", children);
                item.put("childrenSize", children.size());
            }
            if (fileId != null) {
                long id = ((Number) fileId).longValue();
                item.put("downloadUrl", "http://" + host.get() + "/download/file/" + id);
                item.put("fileSize", fileSizes.containsKey(id) ? fileSizes.get(id) : 0L);
            }
            out.add(item);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Object domains() {
        List<Object> domains = new ArrayList<>();
        String h = host.get();
        domains.add(h.contains(":") ? h.substring(0, h.lastIndexOf(':')) : h);
        domains.addAll((List<Object>) web.get("domains"));
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("domains", domains);
        return ok(obj);
    }

    @SuppressWarnings("unchecked")
    private Object weixinPay(Map<String, Object> user, String code) throws Exception {
        for (Object o : (List<Object>) web.get("orders")) {
            Map<String, Object> order = (Map<String, Object>) o;
            if (!String.valueOf(order.get("code")).equals(code)) {
                continue;
            }
            if (!String.valueOf(order.get("user_id")).equals(String.valueOf(user.get("user_id")))) {
                return fail(CODE_ORDER, "订单不存在");
            }
            if (Boolean.TRUE.equals(order.get("paid"))) {
                return fail(CODE_ORDER, "订单已支付");
            }
            Map<String, Object> weixin = (Map<String, Object>) web.get("weixin");
            Map<String, Object> obj = new LinkedHashMap<>();
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            obj.put("orderNo", order.get("orderNo"));
            obj.put("userId", String.valueOf(user.get("user_id")));
            obj.put("nextUrl", order.get("nextUrl"));
            obj.put("weixin_appid", weixin.get("appid"));
            obj.put("weixin_partnerid", weixin.get("partnerid"));
            obj.put("weixin_prepayid", "prepay-" + order.get("orderNo"));
            obj.put("weixin_package", "Sign=WXPay");
            obj.put("weixin_noncestr", nonce);
            obj.put("weixin_timestamp", timestamp);
            obj.put("weixin_sign", md5(weixin.get("appid") + "&" + order.get("orderNo") + "&" + nonce + "&" + timestamp));
            return ok(obj);
        }
        return fail(CODE_ORDER, "订单不存在");
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The exchange as if it were made on another path (the query is kept). */
    private static class AtPath extends HttpExchange {
        private final HttpExchange ex;
        private final URI uri;

        AtPath(HttpExchange ex, String path) {
            this.ex = ex;
            String query = ex.getRequestURI().getRawQuery();
            this.uri = URI.create(path + (query == null ? "" : "?" + query));
        }

        public Headers getRequestHeaders() { return ex.getRequestHeaders(); }
        public Headers getResponseHeaders() { return ex.getResponseHeaders(); }
        public URI getRequestURI() { return uri; }
        public String getRequestMethod() { return ex.getRequestMethod(); }
        public HttpContext getHttpContext() { return ex.getHttpContext(); }
        public void close() { ex.close(); }
        public InputStream getRequestBody() { return ex.getRequestBody(); }
        public OutputStream getResponseBody() { return ex.getResponseBody(); }
        public void sendResponseHeaders(int code, long length) throws IOException { ex.sendResponseHeaders(code, length); }
        public InetSocketAddress getRemoteAddress() { return ex.getRemoteAddress(); }
        public int getResponseCode() { return ex.getResponseCode(); }
        public InetSocketAddress getLocalAddress() { return ex.getLocalAddress(); }
        public String getProtocol() { return ex.getProtocol(); }
        public Object getAttribute(String name) { return ex.getAttribute(name); }
        public void setAttribute(String name, Object value) { ex.setAttribute(name, value); }
        public void setStreams(InputStream in, OutputStream out) { ex.setStreams(in, out); }
        public HttpPrincipal getPrincipal() { return ex.getPrincipal(); }
    }
}
