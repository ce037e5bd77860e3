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
 * Backend stand-in: what the app downloads (files, not API answers: no envelope, no signature),
 * made from downloads.json beside it: each video an HLS playlist with its key and segments, each
 * file a resource downloaded in ranges.
 *   GET /video/m3u8?videoId=V&time=T   the playlist (also at the app's /class/video/m3u8) (key URI and segment URLs on this server)
 *   GET /product/play_video?cu_id=U     the playlist of a free unit's video (catalog.json's units, "videoId")
 *   GET /video/key?videoId=V           the 16-byte key, starting with "KEY" as the app checks
 *   GET /video/ts/V/segN.ts            segment N
 *   GET /download/file/ID              a resource file; honours "Range: bytes=N-"
 */
public class DownloadFilesHandler implements HttpHandler {

    /** videoId -> {segments, segmentBytes} */
    private final Map<Long, long[]> videos = new HashMap<>();
    /** fileId -> size */
    private final Map<Long, Long> files = new HashMap<>();
    /** the cu_id of a free catalogue unit -> its videoId */
    private final Map<Long, Long> freeUnits = new HashMap<>();

    @SuppressWarnings("unchecked")
    public DownloadFilesHandler(Path dataFile) throws IOException {
        Map<String, Object> data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        for (Object o : (List<Object>) data.get("videos")) {
            Map<String, Object> v = (Map<String, Object>) o;
            videos.put((Long) v.get("videoId"), new long[]{(Long) v.get("segments"), (Long) v.get("segmentBytes")});
        }
        for (Object o : (List<Object>) data.get("files")) {
            Map<String, Object> f = (Map<String, Object>) o;
            files.put((Long) f.get("fileId"), (Long) f.get("bytes"));
        }
        Map<String, Object> catalog = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile.resolveSibling("catalog.json")), StandardCharsets.UTF_8));
        for (Object p : ((Map<String, Object>) catalog.get("products")).values()) addFreeUnits((List<Object>) ((Map<String, Object>) p).get("units"));
    }

    @SuppressWarnings("unchecked")
    private void addFreeUnits(List<Object> units) {
        for (Object o : units == null ? new ArrayList<>() : units) {
            Map<String, Object> unit = (Map<String, Object>) o;
            if (Long.valueOf(1).equals(unit.get("cu_isFree")) && unit.get("videoId") != null) freeUnits.put((Long) unit.get("cu_id"), (Long) unit.get("videoId"));
            addFreeUnits((List<Object>) unit.get("courseUnitChildren"));
        }
    }

    /** The paths this handler answers, for the server to register. */
    public static String[] contexts() {
        return new String[]{"/video/", "/class/video/m3u8", "/product/play_video", "/download/file/"};
    }

    /** Byte i of segment n of a video, or of a file: the same on every request. */
    public static byte contentByte(long id, long n, long i) {
        return (byte) ((id * 31 + n * 7 + i) % 251);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            Matcher ts = Pattern.compile("/video/ts/(\\d+)/seg(\\d+)\\.ts").matcher(path);
            Matcher file = Pattern.compile("/download/file/(\\d+)").matcher(path);
            long playlist = path.equals("/product/play_video") ? freeUnits.getOrDefault(num(q.get("cu_id")), -1L) : num(q.get("videoId"));
            if ((path.equals("/video/m3u8") || path.equals("/class/video/m3u8") || path.equals("/product/play_video")) && videos.containsKey(playlist)) {
                long id = playlist;
                long[] video = videos.get(id);
                StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
                // the version of the playlist's key: the video's id (VideoKeysHandler renews keys by it)
                sb.append("#EXT-X-XDF-VERSION:").append(id).append('\n');
                // when the key stops being valid: a day after the request time
                sb.append("#EXT-X-XDF-KE:").append(num(q.get("time")) + 24L * 3600 * 1000).append('\n');
                sb.append("#EXT-X-KEY:METHOD=AES-128,URI=\"").append(base).append("/video/key?videoId=").append(id).append("\"\n");
                for (int n = 0; n < video[0]; n++) {
                    sb.append("#EXTINF:10.0,\n").append(base).append("/video/ts/").append(id).append("/seg").append(n).append(".ts\n");
                }
                sb.append("#EXT-X-ENDLIST\n");
                send(ex, 200, "application/vnd.apple.mpegurl", sb.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/video/key") && videos.containsKey(num(q.get("videoId")))) {
                long id = num(q.get("videoId"));
                send(ex, 200, "application/octet-stream", key(id));
            } else if (ts.matches() && videos.containsKey(num(ts.group(1)))
                    && Long.parseLong(ts.group(2)) < videos.get(num(ts.group(1)))[0]) {
                long id = num(ts.group(1));
                long n = Long.parseLong(ts.group(2));
                byte[] body = new byte[(int) videos.get(id)[1]];
                for (int i = 0; i < body.length; i++) body[i] = contentByte(id, n, i);
                send(ex, 200, "video/mp2t", body);
            } else if (file.matches() && files.containsKey(num(file.group(1)))) {
                long id = num(file.group(1));
                long size = files.get(id);
                long from = 0;
                String range = ex.getRequestHeaders().getFirst("Range");
                Matcher r = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
                if (r != null && r.find()) from = Math.min(Long.parseLong(r.group(1)), size);
                byte[] body = new byte[(int) (size - from)];
                for (int i = 0; i < body.length; i++) body[i] = contentByte(id, 0, from + i);
                if (from > 0) {
                    ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
                }
                send(ex, from > 0 ? 206 : 200, "application/octet-stream", body);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** The 16-byte key of a video, starting with "KEY" as the app checks. */
    public static byte[] key(long videoId) {
        return ("KEY" + String.format("%013d", videoId)).getBytes(StandardCharsets.US_ASCII);
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return -1;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), kv.substring(i + 1));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
