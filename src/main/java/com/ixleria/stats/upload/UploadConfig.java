/*
 * Works out the upload endpoint once, when the class is loaded. The static uploadUrl initializer
 * calls getInstance, which builds the single instance. Its constructor picks a base host from
 * StatsConfig.logLevel and then lets the ixleria.statsUrl system property replace it. uploadUrl is
 * that base followed by /vmsupload2.
 */
package com.ixleria.stats.upload;

import com.ixleria.stats.StatsConfig;

/**
 * 上传的相关配置
 *
 */

public class UploadConfig {
    /**
     * This must stay declared above uploadUrl: static initializers run in textual order, and an "=
     * null" placed after it would wipe out the instance that uploadUrl's initializer just created.
     */
    private static UploadConfig instance = null;
    /**
     * Fixed at class load, so later changes to logLevel or to the system property do not change
     * it.
     */
    public static String uploadUrl = getInstance().getBaseUrl() + "/vmsupload2";

    private String baseUrl;

    private String getBaseUrl() {
        return baseUrl;
    }

    private UploadConfig() {

        // Levels 0, 1, 2 and any unlisted value all get the internal host; only level 3 selects
        // the other one.
        switch (StatsConfig.logLevel) {
            case 0:
                setBaseUrl("http://analysis-internal.example");
                break;
            case 1:
                setBaseUrl("http://analysis-internal.example");
                break;
            case 2:
                setBaseUrl("http://analysis-internal.example");
                break;
            case 3:
                setBaseUrl("http://analysis.example");
                break;
            default:
                setBaseUrl("http://analysis-internal.example");
                break;
        }
        // A setting (system property ixleria.statsUrl) points the uploads at another host, e.g.
        // the backend stand-in.
        setBaseUrl(System.getProperty("ixleria.statsUrl", baseUrl));
    }


    private void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Lazy and unsynchronized; its first call comes from the static initializer, which the JVM
     * runs once under the class-initialization lock.
     */
    private static UploadConfig getInstance() {
        if (instance == null) {
            instance = new UploadConfig();
        }
        return instance;
    }


}
