package com.ixleria.android.utils.setup;

import android.content.Context;

import com.ixleria.android.BuildConfig;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.ApplicationLike;

/**
 * Sets up the upgrade and hot-patch service (Bugly's Beta over Tinker) for the process.
 */
public class AppInitializer {

    /**
     * From the application entry once its base context is attached: installs the patch loading.
     */
    public static void init(ApplicationLike applicationLike) {
        Beta.installTinker(applicationLike);
    }

    /**
     * From the splash, off the main thread: starts the upgrade service.
     */
    public static void init(Context context) {
        Beta.init(context, BuildConfig.DEBUG);
    }

    /**
     * The live classroom's own process needs only the upgrade service.
     */
    public static void initLiveProcess(Context context) {
        init(context);
    }
}
