/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and creates new ones when
 * none is free.
 */
package com.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {

    private static ExecutorService cachedPool = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        cachedPool.execute(task);
    }

}
