// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in: the live-replay file service (the app's DownloadConfig.serviceUrl = base + "replay/"),
 * for the rooms of live.json that have a "replay". What com.download / com.minevan ask for:
 *   GET /replay/{qcloud|baishancloud}/download?ROOM     the check: {"code":0,"cut_exist":..}
 *   GET /replay/sign/download?PARAMS                   the check before a signature (ClassID=ROOM in PARAMS)
 *   GET /replay/sign/qcloud-sign/ID/FILE?PARAMS        the signature of FILE (plain text)
 *   POST /replay/sign/cloud-replay                     {"signature": ..} of the JSON body's "file"
 *   GET /replay/{cloud}/ROOM/ROOM.new.xml              the room: its length, docs, pages and stream named as RoomInfoParser reads them
 *   GET /replay/{cloud}/ROOM/cut.xml                   the room's cuts (PlaybackParser.parseCuts)
 *   GET /replay/{cloud}/ROOM/STREAM.flv|.mp4, ROOM/DOC/NNNN.png   the files; honour "Range: bytes=A-B"
 * Files need the signature of their name (?sign= or Authorization).
 */
public class ReplayFilesHandler implements HttpHandler {

    private final Map<String, Map<String, Object>> rooms = new HashMap<>();

    @SuppressWarnings("unchecked")
    public ReplayFilesHandler(Path dataFile) throws IOException {
        Map<String, Object> data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        for (Object o : (List<Object>) data.get("rooms")) {
            Map<String, Object> room = (Map<String, Object>) o;
            if (room.get("replay") != null) rooms.put((String) room.get("id"), room);
        }
    }

    public static String[] contexts() {
        return new String[]{"/replay/"};
    }

    /** The signature of a file name. */
    static String sign(String fileName) {
        return "sig" + Integer.toHexString(fileName.hashCode());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/replay/";
            Matcher check = Pattern.compile("/replay/(qcloud|baishancloud)/download").matcher(path);
            Matcher signUrl = Pattern.compile("/replay/sign/qcloud-sign/[^/]*/([^/]+)").matcher(path);
            Matcher file = Pattern.compile("/replay/(qcloud|baishancloud)/(\\d+)/(?:(\\d+)/)?([^/]+)").matcher(path);
            if (check.matches()) {
                Map<String, Object> room = rooms.get(query);
                send(ex, 200, "application/json", (room == null ? "{\"code\":-3,\"cut_exist\":false}"
                        : "{\"code\":0,\"cut_exist\":true" + (check.group(1).equals("baishancloud") ? ",\"baishancloud\":true" : "") + "}").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/replay/sign/download")) {
                Matcher id = Pattern.compile("ClassID=(\\d+)").matcher(query == null ? "" : query);
                send(ex, 200, "application/json", ("{\"code\":0,\"cut_exist\":" + (id.find() && rooms.containsKey(id.group(1))) + "}").getBytes(StandardCharsets.UTF_8));
            } else if (signUrl.matches()) {
                send(ex, 200, "text/plain", sign(signUrl.group(1)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/replay/sign/cloud-replay")) {
                String body = new String(readAll(ex), StandardCharsets.UTF_8);
                Matcher f = Pattern.compile("\"file\":\"[^\"]*/([^/\"]+)\"").matcher(body);
                boolean named = f.find();
                send(ex, named ? 200 : 400, "application/json", (named ? "{\"signature\":\"" + sign(f.group(1)) + "\"}" : "{}").getBytes(StandardCharsets.UTF_8));
            } else if (file.matches() && rooms.containsKey(file.group(2))) {
                String id = file.group(2);
                String name = file.group(4);
                String given = query != null && query.startsWith("sign=") ? query.substring(5) : ex.getRequestHeaders().getFirst("Authorization");
                byte[] body = content(base + file.group(1) + "/", rooms.get(id), id, file.group(3), name);
                if (body == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else if (!sign(name).equals(given)) {
                    send(ex, 403, "text/plain", "bad sign".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendRange(ex, body);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** A file of a room's replay, or null. */
    @SuppressWarnings("unchecked")
    private static byte[] content(String cloudBase, Map<String, Object> room, String id, String doc, String name) {
        Map<String, Object> replay = (Map<String, Object>) room.get("replay");
        List<Object> docs = (List<Object>) replay.get("docs");
        String stream = (String) room.get("stream");
        StringBuilder sb = new StringBuilder();
        long size = -1;
        if (doc == null && name.equals(id + ".new.xml")) {
            // RoomInfoParser: MAP elements by name; a newline after each element keeps its siblings apart
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MAP name=\"\">\n");
            sb.append("<MAP name=\"recordinfo\">\n<S name=\"title\">").append(room.get("title"))
                    .append("</S>\n<S name=\"totalTime\">").append(replay.get("totalTime")).append("</S>\n</MAP>\n");
            sb.append("<MAP name=\"roominfo\">\n<MAP name=\"").append(id).append("\">\n<S name=\"title\">").append(room.get("title")).append("</S>\n</MAP>\n</MAP>\n");
            sb.append("<MAP name=\"docsall\">\n");
            for (Object o : docs) {
                Map<String, Object> d = (Map<String, Object>) o;
                sb.append("<MAP name=\"").append(d.get("id")).append("\">\n")
                        .append("<S name=\"BKFile\">").append(cloudBase).append(id).append('/').append(d.get("id")).append("/xxxx.png</S>\n")
                        .append("<S name=\"DocID\">").append(d.get("id")).append("</S>\n")
                        .append("<S name=\"DocName\">").append(d.get("name")).append("</S>\n")
                        .append("<S name=\"DocType\">2</S>\n")
                        .append("<S name=\"PageCount\">").append(d.get("pages")).append("</S>\n</MAP>\n");
            }
            sb.append("</MAP>\n<MAP name=\"shapeIndex\">\n<S name=\"count\">0</S>\n</MAP>\n");
            // PlaybackParser: an entry per second of the record ("time"), its events by index, typed (1 a page
            // turn, 3 the teacher's stream); the pages turn evenly over the length, the stream runs all of it
            List<String> pages = new ArrayList<>();
            for (Object o : docs) {
                Map<String, Object> d = (Map<String, Object>) o;
                for (long p = 1; p <= (Long) d.get("pages"); p++) pages.add(d.get("id") + String.format("%04d", p));
            }
            long total = (Long) replay.get("totalTime");
            sb.append("<MAP name=\"playBackInfo\">\n");
            for (int n = 0; n < pages.size(); n++) {
                sb.append("<MAP name=\"").append(n).append("\">\n<S name=\"time\">").append(n * total / pages.size())
                        .append("</S>\n<MAP name=\"data\">\n<MAP name=\"__index__value__0\">\n<S name=\"type\">1</S>\n")
                        .append("<MAP name=\"operation\">\n<S name=\"pageId\">").append(pages.get(n)).append("</S>\n</MAP>\n</MAP>\n");
                if (n == 0) {
                    sb.append("<MAP name=\"__index__value__1\">\n<S name=\"type\">3</S>\n<MAP name=\"operation\">\n<S name=\"streamName\">")
                            .append(stream).append(".mp4</S>\n<S name=\"streamStartTime\">0</S>\n<S name=\"streamTotalTime\">").append(total)
                            .append("</S>\n<S name=\"playBeginTime\">0</S>\n<S name=\"playTotalTime\">").append(total)
                            .append("</S>\n<S name=\"userType\">1</S>\n<S name=\"userId\">").append(replay.get("teacherId"))
                            .append("</S>\n<S name=\"userName\">").append(replay.get("teacher")).append("</S>\n</MAP>\n</MAP>\n");
                }
                sb.append("</MAP>\n</MAP>\n");
            }
            sb.append("</MAP>\n</MAP>\n");
        } else if (doc == null && name.equals("cut.xml")) {
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cuts>\n");
            int n = 0;
            for (Object o : (List<Object>) replay.get("cuts")) {
                List<Object> c = (List<Object>) o;
                sb.append("<cut id=\"").append(++n).append("\" startTime=\"").append(c.get(0)).append("\" endTime=\"").append(c.get(1)).append("\"/>\n");
            }
            sb.append("</cuts>\n");
        } else if (doc == null && (name.equals(stream + ".flv") || name.equals(stream + ".mp4"))) {
            size = (Long) replay.get("streamBytes");
        } else if (doc != null && name.matches("\\d{4}\\.png")) {
            for (Object o : docs) {
                Map<String, Object> d = (Map<String, Object>) o;
                long page = Long.parseLong(name.substring(0, 4));
                if (doc.equals(d.get("id")) && page >= 1 && page <= (Long) d.get("pages")) size = (Long) replay.get("pageBytes");
            }
        } else {
            return null;
        }
        if (sb.length() > 0) return sb.toString().getBytes(StandardCharsets.UTF_8);
        if (size < 0) return null;
        byte[] body = new byte[(int) size];
        for (int i = 0; i < body.length; i++) body[i] = DownloadFilesHandler.contentByte(Long.parseLong(id), name.hashCode(), i);
        return body;
    }

    private static void sendRange(HttpExchange ex, byte[] all) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher r = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (r == null || !r.find()) {
            send(ex, 200, "application/octet-stream", all);
            return;
        }
        int from = (int) Math.min(Long.parseLong(r.group(1)), all.length);
        int to = r.group(2).isEmpty() ? all.length - 1 : (int) Math.min(Long.parseLong(r.group(2)), all.length - 1);
        byte[] body = new byte[Math.max(0, to - from + 1)];
        System.arraycopy(all, from, body, 0, body.length);
        ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        send(ex, 206, "application/octet-stream", body);
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        } catch (IOException e) {
            // the client read only the headers (a size probe) and hung up
        }
    }
}
