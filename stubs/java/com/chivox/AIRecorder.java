// Stand-in for the Chivox speech engine's recorder (com.chivox), which no registry here serves: records with Android's AudioRecord.
package com.chivox;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the Chivox SDK's recorder (com.chivox.AIRecorder): records 16 kHz mono 16-bit PCM
 * through the host's AudioRecord into a WAV file, handing each chunk to the callback as it comes
 * (for AIEngine.aiengine_feed), and plays the latest recording back with MediaPlayer.
 */
public class AIRecorder {
    private static final int RATE = 16000;

    public interface Callback {
        void onStarted();

        void onStopped();

        void onError();

        void onData(byte[] data, int size);
    }

    public interface RecorderCallback {
        void onStart(int position);

        void onError();

        void onStop();
    }

    private volatile boolean running;
    private Thread thread;
    private String latestPath;
    private MediaPlayer player;

    public boolean isRunning() {
        return running;
    }

    public String getLatestPath() {
        return latestPath;
    }

    public void setLatestPath(String path) {
        latestPath = path;
    }

    public synchronized int start(final String path, final Callback callback) {
        stop();
        latestPath = path;
        final AudioRecord record;
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                callback.onError();
                return -1;
            }
            record.startRecording();
        } catch (Exception e) {
            callback.onError();
            return -1;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStarted();
                try {
                    File file = new File(path);
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    RandomAccessFile wav = new RandomAccessFile(file, "rw");
                    wav.setLength(0);
                    wav.write(new byte[44]);
                    byte[] buffer = new byte[RATE / 10 * 2];
                    int total = 0;
                    while (running) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n < 0) break;
                        if (n == 0) continue;
                        wav.write(buffer, 0, n);
                        total += n;
                        callback.onData(buffer, n);
                    }
                    wav.seek(0);
                    wav.write(wavHeader(total));
                    wav.close();
                } catch (IOException e) {
                    callback.onError();
                } finally {
                    record.stop();
                    record.release();
                    running = false;
                }
                callback.onStopped();
            }
        });
        thread.start();
        return 0;
    }

    public synchronized int stop() {
        running = false;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException ignored) {
            }
        }
        thread = null;
        if (player != null) {
            player.release();
            player = null;
        }
        return 0;
    }

    /** Plays the latest recording; the callback (may be null) hears start, stop or error. */
    public synchronized int playback(final RecorderCallback callback, int position) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(latestPath);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callback != null) callback.onStop();
                }
            });
            player.prepare();
            player.start();
            if (callback != null) callback.onStart(position);
            return 0;
        } catch (Exception e) {
            if (callback != null) callback.onError();
            return -1;
        }
    }

    private static byte[] wavHeader(int dataBytes) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, 36 + dataBytes);
        put(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        putInt(h, 24, RATE);
        putInt(h, 28, RATE * 2);
        h[32] = 2;
        h[34] = 16;
        put(h, 36, "data");
        putInt(h, 40, dataBytes);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < s.length(); i++) h[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] h, int at, int v) {
        for (int i = 0; i < 4; i++) h[at + i] = (byte) (v >> (8 * i));
    }
}
