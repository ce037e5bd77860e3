/*
 * A process-wide holder for the pending stats bodies. StatsTracker enqueues from calling threads,
 * and StatsService polls on its worker thread or drains the queue on shutdown. The
 * LinkedBlockingQueue lets the two threads share it.
 */
package com.ixleria.stats;

import com.ixleria.stats.entity.Body;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class StatsQueue {
    private static StatsQueue instance;

    private Queue<Body> bodyQueue;

    /**
     * The constructor is public, but the tracker and the service both reach the queue only through
     * getInstance.
     */
    public StatsQueue() {
        bodyQueue = new LinkedBlockingQueue<>();
    }

    public static synchronized StatsQueue getInstance() {
        if (instance == null) {
            instance = new StatsQueue();
        }
        return instance;
    }

    public Queue<Body> getBodyQueue(){
        return bodyQueue;
    }

    public void enqueue(Body body) {
        if (body != null && bodyQueue != null) {
            bodyQueue.offer(body);
        }
    }

    public void enqueueAll(List<Body> bodies) {
        if (bodies != null && bodies.size() > 0 && bodyQueue != null) {
            for (Body body : bodies) {
                // Unlike enqueue, elements are not filtered here. LinkedBlockingQueue.offer throws
                // on a null entry.
                bodyQueue.offer(body);
            }
        }
    }

    public boolean hasPending() {
        return bodyQueue != null && bodyQueue.size() > 0;
    }

}
