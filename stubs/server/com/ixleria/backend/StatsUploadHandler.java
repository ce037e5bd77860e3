// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * The statistics uploads of the app's stats library (com.ixleria.stats), which the setting
 * ixleria.statsUrl points at this server: /vmsupload2 takes one gzip file per multipart request
 * (stored unpacked under "statsFiles" with its file name), /dev/upload_log one JSON body (stored
 * under "statsLogs"). Not signed like the API calls.
 */
public class StatsUploadHandler extends ApiHandler {

    public StatsUploadHandler(BackendData data) {
        super(data);
        on("/vmsupload2", form -> null);
        on("/dev/upload_log", form -> null);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        int status = 200;
        try {
            if (exchange.getRequestURI().getPath().equals("/vmsupload2")) {
                storeFile(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("imei", String.valueOf(exchange.getRequestHeaders().getFirst("imei")));
                r.put("body", new String(body, StandardCharsets.UTF_8));
                data.store("statsLogs", r);
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] answer = Json.write(status == 200 ? ok(null) : fail(status, "bad upload")).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private void storeFile(String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf(boundary);
        int headerEnd = text.indexOf("\r\n\r\n", part);
        int end = text.indexOf("\r\n" + boundary, headerEnd);
        String headers = text.substring(part, headerEnd);
        int fn = headers.indexOf("filename=\"");
        String fileName = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
        byte[] gz = text.substring(headerEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("fileName", fileName);
        r.put("content", new String(read(new GZIPInputStream(new ByteArrayInputStream(gz))), StandardCharsets.UTF_8));
        data.store("statsFiles", r);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
