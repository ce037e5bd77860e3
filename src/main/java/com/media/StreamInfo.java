/*
 * Mutable per-stream record held in AdapterJni.streamPool. It carries the stream's identity and
 * size, native decoder handles where -1 means no decoder is open, playback flags, and URLs built
 * from the server host, port, id, code and stream type.
 */
package com.media;

import com.renlania.BaseClass.PlayerConfig;

public class StreamInfo {
    public String streamId = null;
    public String url = null;
    public int type = 0;
    public int width = 0;
    public int height = 0;

    /**
     * Boxed handles are compared with -1 after unboxing in AdapterJni.
     */
    public Integer videoHandle = new Integer(-1);
    public Integer audioHandle = new Integer(-1);
    public Integer pendingVideoHandle = new Integer(-1);
    public Integer pendingAudioHandle = new Integer(-1);

    public boolean paused = false;
    public boolean muted = false;
    public boolean enabled = true;
    public int index;
    public String code = "000";
    public String headerUrl = "";
    public String extra = "";
    public String playbackUrl = "";
    public VideoPlayer player = null;
    public String streamType = "liveV";
    public int protocolVersion = PlayerConfig.DEFAULT_PROTOCOL_VERSION;
}
