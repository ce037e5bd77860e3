/*
 * Manages one static AudioTrack in streaming mode for the native audio callbacks. audioInit
 * creates and starts it once; the write methods push PCM blocks until each is fully written or the
 * track reports an error; audioQuit stops and releases it so a later audioInit builds a new one.
 * audioInit must succeed before any write call.
 */
package org.libsdl.app;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class SDLAudio {
    protected static AudioTrack mAudioTrack;

    public static int audioInit(int sampleRate, boolean is16Bit, boolean isStereo, int desiredFrames) {
        int channelConfig = isStereo ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int audioFormat = is16Bit ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        // Bytes per frame: stereo 16-bit gives 2 * 2 = 4, mono 8-bit gives 1. The minimum buffer
        // is rounded up to whole frames; for example, 7057 bytes with frameSize 4 gives (7057 + 3)
        // / 4 = 1765 frames.
        int frameSize = (isStereo ? 2 : 1) * (is16Bit ? 2 : 1);

        Log.v("SDL", "SDL audio: wanted " + (isStereo ? "stereo" : "mono") + " " + (is16Bit ? "16-bit" : "8-bit") + " "
                + ((float) sampleRate / 1000f) + "kHz, " + desiredFrames + " frames buffer");

        // Use at least the minimum buffer size the device requires
        desiredFrames = Math.max(desiredFrames, (AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat) + frameSize - 1) / frameSize);

        // An existing track is kept as it is, so a later call with another format still returns 0;
        // the log below reports the track's actual settings.
        if (mAudioTrack == null) {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    channelConfig, audioFormat, desiredFrames * frameSize, AudioTrack.MODE_STREAM);

            // Instantiating AudioTrack can "succeed" without an exception and the track may still be invalid
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                Log.e("SDL", "Failed during initialization of Audio Track");
                mAudioTrack.release();
                mAudioTrack = null;
                return -1;
            }

            mAudioTrack.play();
        }

        Log.v("SDL", "SDL audio: got " + ((mAudioTrack.getChannelCount() >= 2) ? "stereo" : "mono") + " " + ((mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) ? "16-bit" : "8-bit") + " " + ((float) mAudioTrack.getSampleRate() / 1000f) + "kHz, " + desiredFrames + " frames buffer");

        return 0;
    }

    public static void audioWriteShortBuffer(short[] buffer) {
        if (null == buffer)
            return;
        try {
            // A positive result advances past the samples written, 0 means no room yet so the loop
            // sleeps 1 ms and retries, and a negative result drops the rest of the block. A null
            // buffer is ignored and any exception is discarded, while the byte version checks
            // neither.
            for (int i = 0; i < buffer.length; ) {
                int result = mAudioTrack.write(buffer, i, buffer.length - i);
                if (result > 0) {
                    i += result;
                } else if (result == 0) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                    }
                } else {
                    Log.w("SDL", "SDL audio: error return from write(short)");
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    public static void audioWriteByteBuffer(byte[] buffer) {
        for (int i = 0; i < buffer.length; ) {
            int result = mAudioTrack.write(buffer, i, buffer.length - i);
            if (result > 0) {
                i += result;
            } else if (result == 0) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            } else {
                Log.w("SDL", "SDL audio: error return from write(byte)");
                return;
            }
        }
    }

    public static void audioQuit() {
        // Does nothing when no track exists; clearing the field lets audioInit create a fresh
        // track.
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
