// Stand-in for Vitamio's media player (io.vov.vitamio), a native player that no registry here serves and that is not rebuilt.
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for Vitamio's native MediaPlayer (the decoder and renderer are not rebuilt). It keeps
 * the player's states and clock: a local file that exists prepares, anything else (a stream
 * server that cannot be had, a missing file) reports an error; playing advances the position by
 * the wall clock times the speed. Nothing is decoded or drawn.
 */
public class MediaPlayer {
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int VIDEOCHROMA_RGB565 = 0;
	public static final int VIDEOCHROMA_RGBA = 1;

	public interface OnPreparedListener { void onPrepared(MediaPlayer mp); }
	public interface OnCompletionListener { void onCompletion(MediaPlayer mp); }
	public interface OnErrorListener { boolean onError(MediaPlayer mp, int what, int extra); }
	public interface OnInfoListener { boolean onInfo(MediaPlayer mp, int what, int extra); }
	public interface OnBufferingUpdateListener { void onBufferingUpdate(MediaPlayer mp, int percent); }
	public interface OnSeekCompleteListener { void onSeekComplete(MediaPlayer mp); }
	public interface OnVideoSizeChangedListener { void onVideoSizeChanged(MediaPlayer mp, int width, int height); }
	public interface OnTimedTextListener {
		void onTimedText(String text);
		void onTimedTextUpdate(byte[] pixels, int width, int height);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener onPrepared;
	private OnErrorListener onError;
	private OnSeekCompleteListener onSeekComplete;
	private Uri uri;
	private boolean playing;
	private long position, startedAt;
	private float speed = 1.0f;

	public MediaPlayer(Context context) { this(context, false); }

	public MediaPlayer(Context context, boolean preferHW) { }

	public void setDataSource(Context context, Uri uri, Map<String, String> headers) { this.uri = uri; }

	public void prepareAsync() {
		final String path = uri == null ? null : uri.getPath();
		final boolean ok = uri != null && ("file".equals(uri.getScheme()) || uri.getScheme() == null)
				&& path != null && new File(path).exists();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					if (onPrepared != null) onPrepared.onPrepared(MediaPlayer.this);
				} else if (onError != null) {
					onError.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
				}
			}
		});
	}

	public void start() {
		if (!playing) startedAt = System.currentTimeMillis();
		playing = true;
	}

	public void pause() {
		position = getCurrentPosition();
		playing = false;
	}

	public void stop() { pause(); }

	public void reset() {
		playing = false;
		position = 0;
		uri = null;
	}

	public void release() { reset(); }

	public boolean isPlaying() { return playing; }

	public void seekTo(long ms) {
		position = ms;
		startedAt = System.currentTimeMillis();
		if (onSeekComplete != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onSeekComplete.onSeekComplete(MediaPlayer.this);
				}
			});
		}
	}

	public long getCurrentPosition() {
		return playing ? position + (long) ((System.currentTimeMillis() - startedAt) * speed) : position;
	}

	public void setPlaybackSpeed(float speed) {
		position = getCurrentPosition();
		startedAt = System.currentTimeMillis();
		this.speed = speed;
	}

	/** Nothing is decoded: no video size. */
	public int getVideoWidth() { return 0; }
	public int getVideoHeight() { return 0; }

	/** Opens the audio track; returns its handle (0 here: none). */
	public long audioTrackInit() { return 0; }
	public void audioInitedOk(long handle) { }
	public void setBufferSize(long size) { }
	public void setDisplay(SurfaceHolder holder) { }
	public void setVideoChroma(int chroma) { }
	public void setScreenOnWhilePlaying(boolean on) { }

	public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
	public void setOnErrorListener(OnErrorListener l) { onError = l; }
	public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }
	public void setOnCompletionListener(OnCompletionListener l) { }
	public void setOnInfoListener(OnInfoListener l) { }
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { }
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { }
	public void setOnTimedTextListener(OnTimedTextListener l) { }
}
