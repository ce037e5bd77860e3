/*
 * Plays a video on a SurfaceView through an Android MediaPlayer. openVideo builds a fresh player
 * only once both a URI (from setVideoPath or setCustomVideoURI) and a surface holder (from
 * SurfaceCallback) exist, so whichever arrives second triggers the open. Preparation is
 * asynchronous: PreparedListener sets isPrepared, applies any pending seek and starts playback,
 * and until then the control methods do nothing or return 0 or false. The nested listener classes
 * share the view's fields, updating isPrepared, playbackFinished and the video size, and forward
 * events to the user listeners and the ControlChangeListener.
 */
package net.ixleria.koolearnvideolib;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

public class IxleriaVideoView extends SurfaceView {
	 static String TAG = "IxleriaVideoView";
	protected Context context;

	protected SurfaceHolder surfaceHolder = null;
	public MediaPlayer mediaPlayer = null;
	/**
	 * Reset to 0 by initVideoView and filled from the player on prepare and on each size change.
	 */
	int videoWidth, videoHeight;

	/* 播放的地址 */
	protected Uri videoUri;
	/**
	 * isPrepared is set only by onPrepared and cleared by openVideo and onError; playbackFinished
	 * is set on completion and cleared when togglePlayPause reopens the video.
	 */
	boolean isPrepared, playbackFinished = false;
	/**
	 * A non-zero value is sought to once in onPrepared and then reset, so 0 means no pending seek.
	 */
	int seekPosition;

	// ~ Internal Listeners
	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	/**
	 * Each internal listener keeps a reference to this view; openVideo registers all of them on
	 * every new player.
	 */
	MediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new VideoSizeListener(this);
	MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);
	private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(this);
	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new BufferingUpdateListener(this);
	private MediaPlayer.OnInfoListener internalInfoListener = new InfoListener(this);
	private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);

	// ~ User Listeners
	OnVideoSizeChangeListener sizeChangeListener;
	MediaPlayer.OnPreparedListener userPreparedListener;
	MediaPlayer.OnCompletionListener userCompletionListener;
	MediaPlayer.OnBufferingUpdateListener userBufferingListener;
	MediaPlayer.OnErrorListener userErrorListener;
	/**
	 * togglePlayPause calls this without a null check, so it must be set before toggling; the
	 * prepared and completion handlers skip it when null.
	 */
	protected ControlChangeListener controlChangeListener;

	/**
	 * Checks isPlaying instead of isPrepared, so a seek requested while paused or still preparing
	 * is dropped.
	 */
	public void seekIfPlaying(int position) {
		if (mediaPlayer != null&&mediaPlayer.isPlaying())
			mediaPlayer.seekTo(position);
	}

	protected void openVideo() {
		Log.v(TAG, "openvideo");
		// Called from setCustomVideoURI and surfaceCreated; until both values exist it returns
		// without side effects.
		if (videoUri == null || surfaceHolder == null)
			return;
		// Tell the music playback service to pause
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);

		// The old player is reset and released first, so only one player ever renders into the
		// surface.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
			mediaPlayer.setOnInfoListener(internalInfoListener);
			// Cleared before the data source is set, so the control methods ignore this player
			// until onPrepared runs.
			isPrepared = false;
			mediaPlayer.setDataSource(context, videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
		} catch (IOException ex) {
			// After this failure mediaPlayer still holds the new, unprepared player, so the
			// control methods stay no-ops; other runtime exceptions propagate to the caller.
			Log.w(TAG, "Unable to open content: " + videoUri, ex);
			return;
		} catch (IllegalArgumentException ex) {
			Log.w(TAG, "Unable to open content: " + videoUri, ex);
			return;
		}
	}

	private void initVideoView() {
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/* 以下为重写的三个构造方法 */
	public IxleriaVideoView(Context context) {
		super(context);
		this.context = context;
		initVideoView();
	}

	public IxleriaVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initVideoView();
	}

	public IxleriaVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initVideoView();

	}

	/**
	 * Unlike togglePlayPause, this does not notify controlChangeListener.
	 */
	public void start() {
		if (mediaPlayer != null && isPrepared)
			mediaPlayer.start();
	}

	/**
	 * Pauses a playing video, reopens a finished one, otherwise resumes. Reopening goes through
	 * openVideo, which clears isPrepared, so further toggles only log until onPrepared restarts
	 * playback and reports true to controlChangeListener.
	 */
	protected void togglePlayPause() {
		if (mediaPlayer != null && isPrepared) {
			if (mediaPlayer.isPlaying()) {
				 Log.v("yuvideo","====isplay");
				mediaPlayer.pause();
				controlChangeListener.onPlayStateChanged(false);
			} else if (playbackFinished) {
				 Log.v("yuvideo","====isfinish");
				openVideo();
				playbackFinished = false;
			} else {
				 Log.v("yuvideo","====else else");
				mediaPlayer.start();
				controlChangeListener.onPlayStateChanged(true);
			}

		} else
			Log.v("yuvideo","====else");
	}

	public void seekTo(int position) {
		if (mediaPlayer != null && isPrepared)
			mediaPlayer.seekTo(position);

	}

	/**
	 * Returns 0 while no player exists or preparation is pending; otherwise the player's position
	 * in milliseconds.
	 */
	public int getCurrentPosition() {
		return (mediaPlayer != null && isPrepared) ? mediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {

		return (mediaPlayer != null && isPrepared) ? mediaPlayer.getDuration() : 0;
	}

	public boolean isPlaying() {
		return (mediaPlayer != null && isPrepared) ? mediaPlayer.isPlaying() : false;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * getLayoutParams is null until the view has layout params, for example before it is added to
	 * a parent, and this then throws NullPointerException.
	 */
	public void setVideoSize(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		lp.width = width;
		this.setLayoutParams(lp);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are taken directly as the measured size
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

	}

	/**
	 * uri must be non-null because toString is called on it; if the surface does not exist yet,
	 * surfaceCreated opens the video later.
	 */
	public void setCustomVideoURI(Uri uri) {
		Log.v(TAG, "setCustomVideoURI:" + uri.toString());
		videoUri = uri;
		openVideo();
	}

	/**
	 * stop is skipped while unprepared, since MediaPlayer does not accept stop in its idle or
	 * initialized states; surfaceDestroyed also calls this.
	 */
	public void release() {
		if (mediaPlayer != null) {
			if (isPrepared)
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void setMyControlChangeLinstener(ControlChangeListener controlChangeListener) {
		this.controlChangeListener = controlChangeListener;
	}

	public void setMySizeChangeLinstener(OnVideoSizeChangeListener myVideoSizeChangeListener) {
		sizeChangeListener = myVideoSizeChangeListener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener userBufferingListener) {
		this.userBufferingListener = userBufferingListener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener userCompletionListener) {
		this.userCompletionListener = userCompletionListener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener userErrorListener) {
		this.userErrorListener = userErrorListener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener userPreparedListener) {
		this.userPreparedListener = userPreparedListener;
	}

	/**
	 * A null or blank path such as "  " never reaches Uri.parse; the error listener then receives
	 * the current mediaPlayer, which may be null, and nothing is reported when no listener is set.
	 */
	public void setVideoPath(String path) {
		if (path == null || "".equals(path.trim())) {
			if (userErrorListener != null) {
				// 999: empty or missing video path
				userErrorListener.onError(mediaPlayer, 999, 0);
			}
		} else {
			setCustomVideoURI(Uri.parse(path));
		}
	}

	/**
	 * Tracks the surface lifecycle: the holder is stored on creation and change, but the video
	 * opens only on creation.
	 */
	static final class SurfaceCallback implements SurfaceHolder.Callback {
		private final IxleriaVideoView view;

		SurfaceCallback(IxleriaVideoView view) {
			this.view = view;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			view.surfaceHolder = holder;
			view.openVideo();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			view.surfaceHolder = holder;
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Clearing the holder first makes any later openVideo return early until a new surface
			// is created, which then reopens the stored URI.
			view.surfaceHolder = null;
			view.release();
		}
	}

	/**
	 * Records the new size and tells sizeChangeListener, which receives no arguments, so the size
	 * is read through getVideoWidth and getVideoHeight.
	 */
	static final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
		private final IxleriaVideoView view;

		VideoSizeListener(IxleriaVideoView view) {
			this.view = view;
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			view.videoWidth = width;
			view.videoHeight = height;
			if (view.sizeChangeListener != null) {
				view.sizeChangeListener.onVideoSizeChanged();
			}
		}
	}

	/** Marks the player prepared, tells the screen, and starts playback from the pending seek. */
	static final class PreparedListener implements MediaPlayer.OnPreparedListener {
		private final IxleriaVideoView view;

		PreparedListener(IxleriaVideoView view) {
			this.view = view;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			view.isPrepared = true;
			view.videoWidth = mp.getVideoWidth();
			view.videoHeight = mp.getVideoHeight();
			// The user listener runs before the pending seek and start, so it sees a prepared
			// player that has not started yet.
			if (view.userPreparedListener != null) {
				view.userPreparedListener.onPrepared(mp);
			}
			if (view.seekPosition != 0) {
				mp.seekTo(view.seekPosition);
				view.seekPosition = 0;
			}
			// Playback always starts once prepared; there is no way to stay paused after opening.
			mp.start();
			if (view.controlChangeListener != null) {
				view.controlChangeListener.onPlayStateChanged(true);
			}
		}
	}

	static final class CompletionListener implements MediaPlayer.OnCompletionListener {
		private final IxleriaVideoView view;

		CompletionListener(IxleriaVideoView view) {
			this.view = view;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Set so that the next togglePlayPause reopens the video instead of resuming it.
			view.playbackFinished = true;
			if (view.controlChangeListener != null) {
				view.controlChangeListener.onPlayStateChanged(false);
			}
			if (view.userCompletionListener != null) {
				view.userCompletionListener.onCompletion(mp);
			}
		}
	}

	/**
	 * Forwards buffering percentages unchanged, and only when a user listener is set.
	 */
	static final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
		private final IxleriaVideoView view;

		BufferingUpdateListener(IxleriaVideoView view) {
			this.view = view;
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			if (view.userBufferingListener != null) {
				view.userBufferingListener.onBufferingUpdate(mp, percent);
			}
		}
	}

	static final class InfoListener implements MediaPlayer.OnInfoListener {
		private final IxleriaVideoView view;

		InfoListener(IxleriaVideoView view) {
			this.view = view;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			Log.v(TAG, "info " + what + "," + extra + " on " + view.videoUri);
			// Returning false leaves the info event unhandled.
			return false;
		}
	}

	static final class ErrorListener implements MediaPlayer.OnErrorListener {
		private final IxleriaVideoView view;

		ErrorListener(IxleriaVideoView view) {
			this.view = view;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Clearing isPrepared turns the control methods into no-ops. Returning false, when no
			// user listener is set or it returns false, makes MediaPlayer call the completion
			// listener next, so CompletionListener sets playbackFinished and reports a stopped
			// state.
			view.isPrepared = false;
			return view.userErrorListener != null && view.userErrorListener.onError(mp, what, extra);
		}
	}
}
