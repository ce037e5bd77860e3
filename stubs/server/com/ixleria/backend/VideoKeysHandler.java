// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * POST /class/video/get/hls/plus/key/v1 (sid, m3u8Versions = "v1;v2;..."): new keys for the
 * playlists of downloaded videos (ApiProvider.getBins, UpDateTimeOutVideoService). A playlist's
 * version is its video's id (DownloadFilesHandler); the answer has, for each version of a video of
 * downloads.json, its key (Base64), the time of the answer and when the key stops being valid
 * ("videoKeys".validHours later, in ms), and the share of that time after which the app asks
 * again ("videoKeys".threshold). Only for a signed-in user.
 */
public class VideoKeysHandler extends ApiHandler {

    @SuppressWarnings("unchecked")
    public VideoKeysHandler(BackendData data) throws IOException {
        super(data);
        Map<String, Object> downloads = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("downloads.json")), StandardCharsets.UTF_8));
        Set<String> videos = new HashSet<>();
        for (Object v : (List<Object>) downloads.get("videos")) videos.add(String.valueOf(((Map<String, Object>) v).get("videoId")));
        Map<String, Object> keys = (Map<String, Object>) downloads.get("videoKeys");
        on("/class/video/get/hls/plus/key/v1", form -> withUser(form, user -> {
            long now = System.currentTimeMillis();
            List<Object> renewed = new ArrayList<>();
            for (String version : String.valueOf(form.get("m3u8Versions")).split(";")) {
                if (!videos.contains(version)) continue;
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("m3u8Version", version);
                one.put("key", Base64.getEncoder().encodeToString(DownloadFilesHandler.key(Long.parseLong(version))));
                renewed.add(one);
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("threshold", keys.get("threshold"));
            obj.put("time", now);
            obj.put("expires", now + ((Number) keys.get("validHours")).longValue() * 3600 * 1000);
            obj.put("data", renewed);
            return ok(obj);
        }));
    }
}
