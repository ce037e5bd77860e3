package com.ixleria.android.start;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What the device's media player can play, for Robolectric's player (which knows no media by
 * itself): an http address that answers (the stand-in, or the app's local video server), asked as
 * a player asks, and a file on disk. An HLS playlist lasts as long as its segments; other media
 * ten minutes; what plays is printed. Anything else does not play.
 */
class PlayableMedia implements ShadowMediaPlayer.MediaInfoProvider {
    private static final int DEFAULT_DURATION = 600_000;

    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String address = (String) field.get(source);
            File file = new File(address.replaceFirst("^file://", ""));
            InputStream in;
            if (address.startsWith("http://") || address.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                in = connection.getInputStream();
            } else if (file.isFile()) {
                in = Files.newInputStream(file.toPath());
            } else {
                return null;
            }
            double seconds = 0;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                char[] head = new char[7];
                if (reader.read(head) == 7 && new String(head).equals("#EXTM3U")) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        if (line.startsWith("#EXTINF:")) {
                            seconds += Double.parseDouble(line.substring(8, line.indexOf(',')));
                        }
                    }
                }
            }
            System.out.println("(media " + address + ")");
            return new ShadowMediaPlayer.MediaInfo(seconds > 0 ? (int) (seconds * 1000) : DEFAULT_DURATION, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
