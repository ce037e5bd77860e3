package com.ixleria.stats;

import com.ixleria.stats.entity.Body;
import com.ixleria.stats.storage.StatFileWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * The stats calls of the older screens.
 */
public class StatsAgent {

    /** Writes the events still queued to the stats file now (as StatsService does when it stops). */
    public static void flush() {
        if (!StatsQueue.getInstance().hasPending()) {
            return;
        }
        final List<Body> list = new ArrayList<>();
        Body body;
        while ((body = StatsQueue.getInstance().getBodyQueue().poll()) != null) {
            list.add(body);
        }
        new Thread() {
            @Override
            public void run() {
                StatFileWriter.appendBodies(list);
            }
        }.start();
    }
}
