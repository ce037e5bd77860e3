package com.ixleria.android.utils;

/**
 * Play and download URL of an old-class (IXLERIA) video: PlayUrlBuilder's signed m3u8 request with
 * the unit as the node and the account as the product. The node's own address (url) is not part
 * of the request; callers keep it beside the URL (Video.kurl).
 */
public class NodeUrlBuilder {

    public static String build(long timestamp, long unitId, String url, long accountId, boolean online, long videoId, int hlsType) {
        return PlayUrlBuilder.buildPlayUrl(timestamp, accountId, unitId, videoId, hlsType, 0, false, online);
    }
}
