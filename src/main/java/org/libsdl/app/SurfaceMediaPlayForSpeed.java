/*
 * Plays a media URL through a Vitamio MediaPlayer onto an SDL surface at the configured playback
 * speed. playMedia either seeks and restarts the existing player when the same URL is already
 * paused or started, or discards it and builds a new one that prepares asynchronously. Playback
 * begins only when preparation has finished and a surface is attached, so whichever of onPrepared
 * or surfaceCreated runs second calls start. Two state sets are kept: playStatus guards the public
 * calls, while mCurrentState and mTargetState follow the player lifecycle for start and pause.
 * Video size goes into SDLAdapterJni's static fields, and layout changes are sent as messages to
 * the handler given to setHandler.
 */
package org.libsdl.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.renlania.BaseClass.PlayerConfig;
import com.utils.ToolsUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class SurfaceMediaPlayForSpeed implements ISurfaceMediaPlay{
	
	/**
	 * Replaced on every new URL in playMedia and set to null by releaseAll; callers null-check it
	 * throughout.
	 */
	private MediaPlayer mMediaPlayer = null;
    /**
     * Set by surfaceCreated or changeSurfaceView and cleared by surfaceDestroyed; onPrepared
     * starts playback only while it is non-null.
     */
    private SDLSurface surfaceView = null;
    
    private static final String TAG = "SurfaceMediaPlayer";
    private Context mContext;
	/**
	 * True from prepareAsync until playback starts, stopPlay runs or an error arrives; while true,
	 * playMedia returns -1.
	 */
	private boolean isLoading = false;
	private Handler handler;
	/**
	 * Start offset in seconds, since playMedia and onPrepared multiply it by 1000 for seekTo;
	 * error retries replay from it, and seekPlay overwrites it with its own argument.
	 */
	private int position;
	/**
	 * Set by pausePlayForTemp so that the next changeSurfaceView re-sends the layout and may
	 * resume playback.
	 */
	private boolean isTempPause = false;
	
	public static int PLAY_STATIC_STOP = 0;
	public static int PLAY_STATIC_PAUSE = 1;
	public static int PLAY_STATIC_STARTED = 2;
	
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;
	public static final int VIDEO_LAYOUT_FIT_PARENT = 4;

	/**
	 * MediaPlayer监听播放时视频宽度和高度的变化
	 */
	MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			Log.d("onVideoSizeChanged: (%dx%d)", width, height);
			// Kept in static fields so that setVideoLayout callers elsewhere in this class can
			// re-send the last known size.
			SDLAdapterJni.videoWidth = mp.getVideoWidth();
			SDLAdapterJni.videoHeight = mp.getVideoHeight();
		}
	};
	private Map<String, String> paramsMap;
	private Map<String, VideoInfo> videoMap;
	private String mediaUrl = null;
	private int playStatus = PLAY_STATIC_STOP;
	private static SurfaceMediaPlay instance;// 单例工具类
	/**
	 * Error retries allowed before a successful prepare; curConnect counts them and onPrepared
	 * resets it to 0.
	 */
	public static final int MAX_CONNECT = 2;
    private int curConnect = 0;
	private String classId = null;
	
    /**
     * 1 selects RGBA in playMedia; 0 would select RGB565.
     */
    private int mVideoChroma = 1;

    public SurfaceMediaPlayForSpeed() {
    	mCurrentState = STATE_IDLE;
    	mTargetState = STATE_IDLE;
    }
    
    @Override
    public void isInitialized(Context context) {
        Vitamio.isInitialized(context);
        if (context instanceof Activity)
            ((Activity)context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    
    @Override
    public void releaseAll()
    {
        // stopPlay runs first so that stop() is only called on a player that was not already
        // stopped; instance is cleared even when there is no player.
        if (mMediaPlayer != null){
        	stopPlay();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
            mMediaPlayer = null;
            	
    		mCurrentState = STATE_IDLE;
    		mTargetState = STATE_IDLE;
        }    
        instance = null;
    }
    
    public static SurfaceMediaPlay getInstance() {
		if (instance == null) {
			instance = new SurfaceMediaPlay();
		} 
		return instance;
	}
    
    /**
     * Every player built here gets the same listeners and a buffer size of 0, so callbacks keep
     * working after playMedia swaps players.
     */
    private MediaPlayer createPlayer() {
        /*
         * 构建Mediaplayer播放引擎
         * */
        mMediaPlayer = new MediaPlayer(mContext, false);
    	mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
        mMediaPlayer.setBufferSize(0);
        return mMediaPlayer;
    }
    

    
    @Override
    public void initData(String paramsId, String classId, String customer, String p, String method, String service) {
    	// Only stored here; the second argument is kept separately in the classId field.
    	paramsMap = new HashMap<String, String>();
    	paramsMap.put("classid", paramsId);
    	paramsMap.put("customer", customer);
    	paramsMap.put("p", p);
    	paramsMap.put("method", method);
    	paramsMap.put("service", service);
    	this.classId = classId;
    }
    
    @Override
    public void setHandler(Handler handler) { 
    	this.handler = handler;
    }
    
    @Override
	public void setSurfaceView(final SDLSurface view) {
		
	}

	private void setVideoLayout(final int newW, final int newH) {
		Message message = new Message();
		// layout change message for the handler
		message.what = 1118210;
		Bundle b = new Bundle();
		b.putInt("w", newW);
		b.putInt("h", newH);
		message.setData(b);
		// Without a handler the layout message is dropped silently.
		if (handler != null){
			handler.sendMessage(message);
		}
	}
	
	@Override
	public void changeSurfaceView(SDLSurface surfaceHolder) {
		// With no player, the new view is not stored either, so a later onPrepared will not see
		// it.
		if (mMediaPlayer != null){
	        surfaceView = surfaceHolder;
	        mMediaPlayer.setDisplay(surfaceHolder.getHolder());
	        
	        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	        
	        // Only after a temporary pause is the stored size re-sent and playback resumed, the
	        // latter only if PlayerConfig.resumeAfterSwitch is set.
	        if (isTempPause == true) {
				setVideoLayout(SDLAdapterJni.videoWidth, SDLAdapterJni.videoHeight);
			}
	        
	        if (isTempPause){
	        	isTempPause = false;
	        	if (PlayerConfig.resumeAfterSwitch){
	        		start();
	        	}
	        }
		}
	}
	
	public void seekPlay(int progress){
		position = progress;
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(position);
		}

	}
	
	@Override
	public void stopPlay() {
		// State is reset even when there is no player, which also releases the isLoading guard for
		// the next playMedia.
		if (mMediaPlayer != null) {
			if (playStatus != PLAY_STATIC_STOP)
				mMediaPlayer.stop();
		}
		playStatus = PLAY_STATIC_STOP;
		isLoading = false;
		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;
	}
	
	@Override
	public void pausePlay() {
		// Only a player that is actually playing is paused; otherwise playStatus is left
		// unchanged.
		if (playStatus != PLAY_STATIC_STOP){
			if (mMediaPlayer != null) {
				android.util.Log.d("SurfaceMediaPlayer", "media play  call pausePlay");
				
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					playStatus = PLAY_STATIC_PAUSE;
				}
			}
		}
	}
	
	/***
	 * play Media , seek , or start
	 */
	@Override
	public int playMedia(final int pos, String url, Context context) {
		// Rejected before any state changes.
		if (url == null || url.equals("")){
			return -1;
		}
		url = url.replace("https://", "https://");
		
		if (!ToolsUtils.isClassModeTwo() && ToolsUtils.isAwModeOneOnly()){
			if (url.startsWith("http://") && !url.contains("cdngslb.17wo.cn")) 
			{
				url = url.replace("http://", "http://cdngslb.17wo.cn/");
			} 
			else if (url.startsWith("https://") && !url.contains("cdngslb.17wo.cn")) {
				url = url.replace("https://", "http://cdngslb.17wo.cn/");
			}
		}
		
		// Checked after rewriting, so a call made while a prepare is pending is refused.
		if (isLoading == true)
			return -1;
		android.util.Log.d("SurfaceMediaPlayer", "log for test isfreeflow " + url );
		android.util.Log.d("SurfaceMediaPlayer", "media play " + url + " pos " + pos);
		int err = -1;
		try {
			// The fast path compares the rewritten URL with the stored one; for example a same-URL
			// call with pos 30 reapplies the speed, seeks to 30000 ms and starts.
			if (mMediaPlayer != null && (playStatus == PLAY_STATIC_PAUSE || playStatus == PLAY_STATIC_STARTED) 
					&& (mediaUrl != null) && mediaUrl.equals(url)) {
				mMediaPlayer.setPlaybackSpeed(PlayerConfig.playbackSpeed);
				mMediaPlayer.seekTo(pos * 1000);
				mMediaPlayer.start();
				this.mediaUrl = url;
				playStatus = PLAY_STATIC_STARTED;//start play
				
				err = 0;
				
			} else {
				this.mContext = context;
				this.mediaUrl = url;
				if (mMediaPlayer != null) {//变换media player 的 url
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				// Asks the standard Android music service to pause so its audio does not overlap
				// this playback.
				Intent i = new Intent("com.android.music.musicservicecommand");
				i.putExtra("command", "pause");
				mContext.sendBroadcast(i);
				// onPrepared seeks to this offset, and onError replays from it.
				this.position = pos;
				/*
				 * 播放器设置
				 */
				mMediaPlayer = createPlayer();
				
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("user_agent", "android");
	            mMediaPlayer.setDataSource(mContext, Uri.parse(mediaUrl), headers);
	                   
	            mMediaPlayer.setVideoChroma(mVideoChroma == 0 ? MediaPlayer.VIDEOCHROMA_RGB565 : MediaPlayer.VIDEOCHROMA_RGBA);
		        mMediaPlayer.setScreenOnWhilePlaying(true);
	            // The player prepares asynchronously. isLoading stays true until onPrepared or
	            // surfaceCreated starts playback or stopPlay is called, and it blocks further
	            // playMedia calls.
	            mMediaPlayer.prepareAsync();//prepare ok start play 
		        
		        mCurrentState = STATE_PREPARING;
		        isLoading = true;
		        // Cleared so that stale dimensions from the previous video are not used before
		        // onPrepared or a size change reports new ones.
		        SDLAdapterJni.videoWidth = 0;
		        SDLAdapterJni.videoHeight = 0;
		        
		        err = 0;
		        
			} 
		} catch (Exception e) {
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			e.printStackTrace();
		}
		
		return err;
	}
	
	MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			android.util.Log.d("SurfaceMediaPlayer", "media play onPrepared");

			mCurrentState = STATE_PREPARED;
			curConnect = 0;
			mMediaPlayer.setPlaybackSpeed(PlayerConfig.playbackSpeed);
			mMediaPlayer.setBufferSize(0);
			// Offset 0 skips the seek; otherwise, for example, position 45 seeks to 45000 ms.
			if (position != 0)
				mMediaPlayer.seekTo(position * 1000);
			
			// With no surface yet, the state stays PREPARED and isLoading stays true until
			// surfaceCreated starts playback.
			if(surfaceView != null ){
				if (mCurrentState == STATE_PREPARED){
					mMediaPlayer.setDisplay(surfaceView.getHolder());
					
					// Must be set before start(), because isInPlaybackState rejects
					// STATE_PREPARING and the player would not start.
					mCurrentState = STATE_PLAYING;
					if (mCurrentState == STATE_PLAYING) {
						start();
						SDLAdapterJni.videoWidth = mp.getVideoWidth();
						SDLAdapterJni.videoHeight = mp.getVideoHeight();
						setVideoLayout(SDLAdapterJni.videoWidth, SDLAdapterJni.videoHeight);
						isLoading = false;
					}
					playStatus = PLAY_STATIC_STARTED;
				}
			}
		}
	};
	
	@Override
	public void pausePlayForTemp() {
		// Refused while stopped or still loading; pause() then marks the state PAUSED even if the
		// player was not running.
		if (playStatus != PLAY_STATIC_STOP && isLoading == false) {		
			playStatus = PLAY_STATIC_PAUSE;
			android.util.Log.d("SurfaceMediaPlayer", "media play  call pausePlay");
			pause();
			isTempPause = true;
		} 
	}
	
	@Override
	public void surfaceDestroyed(){
		// Only the reference is dropped; the player keeps the display it was given.
		surfaceView = null;
	}
	
	@Override
	public void surfaceCreated(SDLSurface surfaceView) {
		android.util.Log.d("SurfaceMediaPlayer", "media play onPrepared");
		surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        }
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        surfaceView.requestFocus();
        this.surfaceView = surfaceView;
        // Playback starts here only if onPrepared already ran without a surface and left the state
        // at STATE_PREPARED.
        if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(surfaceView.getHolder());
	    	if(this.surfaceView != null ){
					if (mCurrentState == STATE_PREPARED){
						mCurrentState = STATE_PLAYING;
						if (mCurrentState == STATE_PLAYING) {
							start();
							isLoading = false;
						}
						playStatus = PLAY_STATIC_STARTED;
					}
				}
			
		}
	}

	/**
	 * PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playable; ERROR, IDLE and
	 * PREPARING do not.
	 */
	protected boolean isInPlaybackState() {
		return (mMediaPlayer != null 
				&& mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
	}

	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			Log.d("onCompletion");
			android.util.Log.d("SurfaceMediaPlayer", "media play mCompletionListener");
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			mTargetState = STATE_PLAYBACK_COMPLETED;
		}
	};

	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			android.util.Log.d("SurfaceMediaPlayer", "media play error");
			// playStatus is set to STOP so that the retry below takes the rebuild path of
			// playMedia rather than the same-URL fast path.
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			isLoading = false;
			playStatus = PLAY_STATIC_STOP;
			// retry a limited number of times
			if(curConnect < MAX_CONNECT){
				playMedia(position, mediaUrl, mContext);
				curConnect += 1;
			}
			return false;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
		}
	};

	private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener(){
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			Log.d("onSeekComplete");
			android.util.Log.d("SurfaceMediaPlayer", "media play mSeekCompleteListener");
			// Re-sends the stored size so the layout is refreshed after each seek.
			setVideoLayout(SDLAdapterJni.videoWidth, SDLAdapterJni.videoHeight);
		}
	};

	private MediaPlayer.OnInfoListener mOnInfoListener;
	
	private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			Log.d("onInfo: (%d, %d)", what, extra);
			if (1001 == what) {
				Log.e(" VITAMIO--TYPE_CHECK " + " stype " + " not include " + " onInfo mediaplayer unknow type ");
			}
			// audio track is ready to be initialized
			if(704 == what) {
				long audioplay = mMediaPlayer.audioTrackInit();
	            mMediaPlayer.audioInitedOk(audioplay);
			}
			Log.d("onInfo: (%d, %d)", what, extra);
			// Forwards to the extra listener when one is set.
			if (mOnInfoListener != null) {
				mOnInfoListener.onInfo(mp, what, extra);
			} else if (mMediaPlayer != null) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				}
			}
			return true;
		}
	};

	/**
	 * Subtitles are only logged, not shown.
	 */
	private MediaPlayer.OnTimedTextListener mTimedTextListener = new MediaPlayer.OnTimedTextListener() {
		@Override
		public void onTimedTextUpdate(byte[] pixels, int width, int height) {
			Log.i("onSubtitleUpdate: bitmap subtitle, " + "%dx%d", width, height);
			
		}

		@Override
		public void onTimedText(String text) {
			Log.i("onSubtitleUpdate: " + "%s", text);
		}
	};

	public void start() {
		// mTargetState becomes PLAYING even when the player cannot start yet.
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
		}
    	mTargetState = STATE_PLAYING;
    }
	
    public void pause() {
    	// mCurrentState is forced to PAUSED even when nothing was playing, which keeps
    	// isInPlaybackState true so a later start() can resume.
    	if (isInPlaybackState() && mCurrentState == STATE_PLAYING) {
    		mMediaPlayer.pause();
    		mCurrentState = STATE_PAUSED;
    	}
    	mTargetState = STATE_PAUSED;
		mCurrentState = STATE_PAUSED;
    }
  
    /**
     * Current and requested lifecycle states, using the STATE_ constants below.
     */
    private int mCurrentState = STATE_IDLE;
	private int mTargetState  = STATE_IDLE;
	
    private static final int STATE_ERROR              = -1;
    private static final int STATE_IDLE               = 0;
    private static final int STATE_PREPARING          = 1;
    private static final int STATE_PREPARED           = 2;
    private static final int STATE_PLAYING            = 3;
    private static final int STATE_PAUSED             = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_SUSPEND            = 6;
    private static final int STATE_RESUME             = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED= 8;

	@Override
	public void clean() {
		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;
	}
}
