/*
 * Keeps a process-wide pool of StreamInfo records, keyed by streamId, and stops the native
 * decoders tied to them. openStream updates a pooled record in place or creates a new one, but
 * adds a new record only for the local user's own stream. closeStream and stopAll call stopDecode
 * for each handle other than -1. switchPlayer hands the frame size to a new VideoPlayer and clears
 * the switching flag one second later on the Handler's thread. streamPool is static and shared by
 * every instance, while currentStream and player belong to each instance.
 */
package com.media;

import android.os.Handler;

import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.utils.Logger;
import com.utils.ToolsUtils;

import java.util.concurrent.Semaphore;

public class AdapterJni {

    public StreamInfo currentStream;
    /**
     * Static, so all adapters share one pool; stopAll replaces the list object, so anyone holding
     * the old reference keeps the old contents.
     */
    public static AVPools streamPool = new AVPools();
    public VideoPlayer player = null;

    /**
     * Native decoder shutdown, called here only with handles other than -1.
     */
    public native void stopDecode(int handle);

    final Semaphore decodeLock = new Semaphore(1);
    public int decodeCount = 0;
    private boolean stopped = false;
    /**
     * The no-argument Handler binds to the calling thread's Looper, so an AdapterJni must be
     * constructed on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    public boolean switching = false;

    public boolean openStream(String streamId, String url, int type,
                              int width, int height, String code, VideoPlayer player, String streamType,
                              boolean enabled, int protocolVersion) {

        // A player is required only for an enabled stream; a disabled stream may be opened without
        // one.
        if (player == null && enabled == true) return false;

        if (streamPool == null) {
            streamPool = new AVPools();
        }
        if (streamType == null) streamType = "liveV";

        StreamInfo stream = null;
        // A pooled record with the same id is updated in place; its url and type are kept, and the
        // local-user check below does not apply to it.
        for (StreamInfo iter : streamPool) {
            if (iter != null && iter.streamId != null && iter.streamId.equals(streamId)) {
                stream = iter;
                stream.width = width;
                stream.height = height;
                stream.code = code;
                stream.player = player;
                stream.streamType = streamType;
                stream.enabled = enabled;
                stream.protocolVersion = protocolVersion;
                // Type 1 marks the stream whose player this adapter tracks, which switchPlayer
                // later relies on.
                if (type == 1) {
                    this.player = player;
                }
                // Both URLs are built from the same arguments with an empty suffix, so they come
                // out equal.
                stream.headerUrl = ToolsUtils.buildRtmpUrlWithHost(PlayerConfig.serverHost, PlayerConfig.serverPort, stream.streamId, stream.code, streamType, "");
                stream.playbackUrl = ToolsUtils.buildRtmpUrlWithHost(PlayerConfig.serverHost, PlayerConfig.serverPort, stream.streamId, stream.code, streamType, "");
                break;
            }
        }

        if (stream == null) {
            stream = new StreamInfo();
            stream.streamId = streamId;
            stream.type = type;
            stream.videoHandle = new Integer(-1);
            stream.audioHandle = new Integer(-1);
            stream.url = url;
            stream.width = width;
            stream.height = height;
            stream.code = code;
            stream.player = player;
            stream.streamType = streamType;
            stream.enabled = enabled;
            stream.protocolVersion = protocolVersion;
            if (type == 1) {
                this.player = player;
            }

            // only the local user's own stream is added
            LocalUser localuser = CUserList.getInstance().getLocalUser();
            // The new record is dropped and false returned unless its id equals the local user's
            // id, so only the local stream is added here and becomes currentStream.
            if (localuser == null || localuser.getId() == null || !localuser.getId().equals(stream.streamId)) {
                return false;
            }
            currentStream = stream;
            stream.headerUrl = ToolsUtils.buildRtmpUrlWithHost(PlayerConfig.serverHost, PlayerConfig.serverPort, stream.streamId, stream.code, streamType, "");
            stream.playbackUrl = ToolsUtils.buildRtmpUrlWithHost(PlayerConfig.serverHost, PlayerConfig.serverPort, stream.streamId, stream.code, streamType, "");
            streamPool.add(stream);
        }
        // True for an updated record or a newly added local stream.
        return true;
    }

    public void resetDecodeCount(String streamId) {
        decodeCount = 0;
        for (StreamInfo info : AdapterJni.streamPool) {
            if (info != null) {
                if (info.streamId.equals(streamId)) {
                }
            }
        }
    }

    public void switchPlayer(VideoPlayer newPlayer) {
        if (this.player == null || newPlayer == null)
            return;

        switching = true;
        // The old player stops first; the frame size is copied so the new view starts with the
        // last known dimensions.
        this.player.playing = false;

        newPlayer.frameWidth = this.player.frameWidth;
        newPlayer.frameHeight = this.player.frameHeight;

        this.player = newPlayer;
        // After 1000 ms the runnable reads the player field at run time, so if another switch
        // happens within that second it locks and resets the newer player.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (player){
                    player.playing = false;
                    switching = false;
                }
            }
        }, 1000);
    }

    public void release() {
        Logger.logInfo("ReleaseJni...");
        stopAll();
    }

    /**
     * Looks up the record through the static pool, stops any open decoders for it, then removes
     * it; an unknown id does nothing.
     */
    public void closeStream(String streamId) {
        StreamInfo si = findStream(streamId);
        if (si != null) {
            if (si.videoHandle != -1) {
                stopDecode(si.videoHandle);
            }
            if (si.audioHandle != -1) {
                stopDecode(si.audioHandle);
            }

            streamPool.remove(si);
        }
    }

    public void stopAll() {
        synchronized (streamPool) {
            // Stops the open decoders of every stream and resets its handles, then replaces the
            // pool and clears currentStream.
            for (StreamInfo iter : streamPool) {
                if (iter != null) {
                    if (iter.videoHandle != -1) {
                        stopDecode(iter.videoHandle);
                    }
                    if (iter.audioHandle != -1) {
                        stopDecode(iter.audioHandle);
                    }
                    iter.videoHandle = new Integer(-1);
                    iter.audioHandle = new Integer(-1);
                }
            }
            // A fresh empty list replaces the pool, and currentStream is cleared, so a later
            // openStream starts from nothing.
            streamPool = new AVPools();
            currentStream = null;
        }

    }

    /**
     * Linear search that returns the first match and skips null entries; it is static, so it
     * ignores per-instance state.
     */
    public static StreamInfo findStream(String streamId) {
        synchronized (streamPool) {
            for (StreamInfo iter : streamPool) {
                if (iter != null) {
                    if (iter.streamId.equals(streamId)) {
                        return iter;
                    }
                }
            }
        }
        return null;
    }

}
