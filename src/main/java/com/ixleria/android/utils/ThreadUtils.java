package com.ixleria.android.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread on a shared pool.
 */
public class ThreadUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        execute(runnable);
    }

    /**
     * Runs the callback's work off the main thread and hands the result back on it, unless the
     * returned Disposable was disposed by then.
     */
    public static Disposable execute(final AsyncCallback callback) {
        final Disposable disposable = Disposables.empty();
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = callback.doInBackground();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!disposable.isDisposed()) {
                            callback.onPostExecute(result);
                        }
                    }
                });
            }
        });
        return disposable;
    }
}
