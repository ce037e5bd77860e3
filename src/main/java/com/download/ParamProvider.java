package com.download;

import com.minevan.DownRoomParams;

/**
 * Fetches the room parameters a live replay is downloaded with. Called off the main thread.
 */
public interface ParamProvider {
    DownRoomParams getParamByDownId(String downId, int productId, String downUrl);
}
