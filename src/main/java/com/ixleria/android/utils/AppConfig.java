package com.ixleria.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.ixleria.android.BaseApplication;

/**
 * The app's settings. The backend address, the app id and the app secret are settings: set them
 * with setBaseUrl/setAppId/setAppSecret or the system properties ixleria.baseUrl, ixleria.appId and
 * ixleria.appSecret before the network library is initialised (the start and the tests point the
 * base URL at the backend stand-in, stubs/server). The user's values come from AppPrefs.
 */
public class AppConfig {
    private static AppConfig instance;
    private String baseUrl = System.getProperty("ixleria.baseUrl", "http://127.0.0.1:8080/");
    private String appId = System.getProperty("ixleria.appId", "ixleria-android");
    private String appSecret = System.getProperty("ixleria.appSecret", "ixleria-stand-in-secret");
    /** Where MainDataPresenter.requestGateway asks for the play-info socket's address: ixleria.gatewayUrl. */
    private String gatewayUrl = System.getProperty("ixleria.gatewayUrl", "https://static.learning-portal.example/gate.json");

    /** Where the player asks for a video's m3u8 (a signed query, see PlayUrlBuilder); on the backend. */
    public static String videoM3u8Url = getInstance().getBaseUrl() + "class/video/m3u8";
    /** The backend page that signs a web page in with the user's sid and opens its url parameter. */
    public static String localLoginUrl = getInstance().getBaseUrl() + "ci/web/login";

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        videoM3u8Url = baseUrl + "class/video/m3u8";
        localLoginUrl = baseUrl + "ci/web/login";
    }

    /** Puts that video site in use (the player's stream site; "" for the default). */
    public void setSiteDomain(String siteName, String siteDomain) {
        AppPrefs.setCurrentM3u8SiteName(siteName);
        AppPrefs.setCurrentM3u8SiteDomain(siteDomain);
    }

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public void setGatewayUrl(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getUserId() {
        return AppPrefs.getUserId();
    }

    public String getUserName() {
        return AppPrefs.getUserName();
    }

    public boolean isLoggedIn() {
        return !AppPrefs.getSid().isEmpty();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(BaseApplication.getBaseApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getOrderUrl() {
        return AppPrefs.getH5MyOrderUrl();
    }

    public String getFreeDataUrl() {
        return AppPrefs.getH5UnicomFreeFlowUrl();
    }

    public String getSiteDomain() {
        return AppPrefs.getCurrentM3u8SiteDomain();
    }

    public boolean isDownloadOnWifiOnly() {
        return AppPrefs.getJustDownloadWithWifi();
    }

    public boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getBaseApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The network the device is on: "N" none, "W" Wi-Fi, "M" mobile data (the old web views pick their cache by it). */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getBaseApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "N";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "W" : "M";
    }

    /** Whether push messages are shown (the old settings' message-push switch, on unless turned off). */
    public boolean isPushEnabled() {
        return AppPrefs.getBoolean("old_message_push", true);
    }
}
