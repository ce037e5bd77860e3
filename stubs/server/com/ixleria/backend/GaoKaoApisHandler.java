// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The GaoKao city picker's endpoint, on gaokao.json beside backend-data.json:
 * /ixleria/gaokao/city/{seasonId} answers a season's provinces (cityItems, key to name) and its
 * default one (defaultCity), to a signed-in user.
 */
public class GaoKaoApisHandler extends ApiHandler {

    @SuppressWarnings("unchecked")
    public GaoKaoApisHandler(BackendData data) {
        super(data);
        Map<String, Object> seasons;
        try {
            Map<String, Object> file = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("gaokao.json")), StandardCharsets.UTF_8));
            seasons = (Map<String, Object>) file.get("seasons");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, Object> season : seasons.entrySet()) {
            on("/ixleria/gaokao/city/" + season.getKey(), form -> withUser(form, user -> ok(season.getValue())));
        }
    }
}
