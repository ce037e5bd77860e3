/*
 * Plays one audio URL through the process-wide MediaPlayer held by SharedMediaPlayer, tagged with
 * a playId, and reports its lifecycle and position to a PlayerCallback. start() sets loading,
 * points the shared player at the URL with request headers and this instance's listeners, then
 * prepares asynchronously. onPrepared starts playback, records the duration and begins a 500 ms
 * interval that polls the position on the main thread. Completion, error and stop() each end the
 * interval, zero the position, notify the callback and reset the shared player. The MediaPlayer
 * holds one listener of each kind, so starting another AudioPlayer replaces this one's listeners.
 */
package com.ixleria.android.kouyu.spoken.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import com.ixleria.android.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AudioPlayer implements Player {
    /**
     * PlayerManager.getStatus reads playing and loading. playing is true from preparation until
     * completion, error or stop.
     */
    private boolean playing = false;
    private boolean loading = false;
    private int currentPosition;
    private int playId;
    /**
     * Set in onPrepared, and 0 until then.
     */
    private int duration;
    @NonNull
    private PlayerCallback listener;
    /**
     * Disposable of the progress interval. isTracking uses it to avoid starting a second interval.
     */
    private Disposable progressSubscription;

    private String url;

    public AudioPlayer(String url, int playId) {
        this.playId = playId;
        this.url = url;
    }

    @Override
    public void start() {
        try {
            // Set before configuring the player, so getStatus reports 3 (loading) while
            // preparation runs.
            loading = true;
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Referer", "www.course-site.example");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                headers.put("Referer ", "www.course-site.example");
            }
            // setDataSource is only valid while the shared player is idle. stop, completion and
            // error each reset it to idle. Otherwise an IllegalStateException lands in the catch
            // below.
            SharedMediaPlayer.getInstance().getPlayer().setDataSource
                    (BaseApplication.getBaseApplication(), Uri.parse(url), headers);
            SharedMediaPlayer.getInstance().getPlayer().setOnPreparedListener(preparedListener);
            SharedMediaPlayer.getInstance().getPlayer().setOnCompletionListener(completionListener);
            SharedMediaPlayer.getInstance().getPlayer().setOnErrorListener(errorListener);
            // Returns at once. Playback begins later in preparedListener.
            SharedMediaPlayer.getInstance().getPlayer().prepareAsync();
        } catch (Exception e) {
            // No MediaPlayer codes exist on this path, so the error is reported as what=0,
            // extra=0, and the shared player is not reset here.
            if (listener != null) {
                listener.onError(this, 0, 0);
            }
            loading = false;
            playing = false;
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // MediaPlayer.stop is valid once the player has been prepared or started. The reset that
        // follows returns it to idle so the next start() can set a data source.
        SharedMediaPlayer.getInstance().getPlayer().stop();
        SharedMediaPlayer.getInstance().getPlayer().reset();
        resetPosition();
        // Also clears playing and loading. With the position already zeroed, getStatus then
        // reports 0 for this id.
        stopProgressUpdates();
        if (listener != null) {
            listener.onStop(this);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public int getPlayId() {
        return playId;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setListener(@NonNull PlayerCallback callback) {
        this.listener = callback;
    }


    /**
     * The listeners are fields, so each is created once per instance and always calls back with
     * this AudioPlayer. start() attaches them to the shared player.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts as soon as preparation ends, and the duration is read after that.
            SharedMediaPlayer.getInstance().getPlayer().start();
            duration = SharedMediaPlayer.getInstance().getPlayer().getDuration();
            if (listener != null) {
                listener.onPrepared(AudioPlayer.this);
            }
            startProgressUpdates();
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Polling stops before the reset so no tick reads the position of a reset player. The
            // reset comes after the callback, so the player is still in its completed state while
            // the callback runs.
            stopProgressUpdates();
            resetPosition();
            if (listener != null) {
                listener.onCompletion(AudioPlayer.this);
            }
            SharedMediaPlayer.getInstance().getPlayer().reset();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            stopProgressUpdates();
            resetPosition();
            if (listener != null) {
                listener.onError(AudioPlayer.this, what, extra);
            }
            SharedMediaPlayer.getInstance().getPlayer().reset();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // OnCompletionListener.
            return true;
        }
    };

    private void startProgressUpdates() {
        // These flags flip here rather than in start(), so loading covers only the span from
        // start() until preparation ends.
        playing = true;
        loading = false;
        // Prevents a second interval if preparation fires again while one is still running.
        if (!isTracking()) {
            // report the playback position every 500 ms on the main thread
            Observable.interval(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // onSubscribe runs during subscribe, before the first tick, so
                            // isTracking sees the new Disposable at once.
                            progressSubscription = d;
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            updateProgress(aLong);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        private void updateProgress(@NonNull Long tick) {
                            // MediaPlayer reports the position in milliseconds, and that value
                            // goes into onProgress's second argument. The tick count is ignored.
                            currentPosition = SharedMediaPlayer.getInstance().getPlayer().getCurrentPosition();
                            if (listener != null) {
                                listener.onProgress(AudioPlayer.this, currentPosition);
                            }

                        }

                    });
        }
    }

    private boolean isTracking() {
        // False when no interval was ever started and after it has been disposed.
        return progressSubscription != null && !progressSubscription.isDisposed();
    }

    private void stopProgressUpdates() {
        playing = false;
        loading = false;
        if (progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
        }
    }

    private void resetPosition() {
        currentPosition = 0;
    }

    @Override
    public String toString() {
        return "[mPlaying=" + playing + ",playId=" + playId + ",playUrl=" + url + "]";
    }
}
