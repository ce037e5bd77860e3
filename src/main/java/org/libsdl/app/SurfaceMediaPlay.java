/*
 * Plays a video URL onto an SDLSurface through one shared MediaPlayer subclass that is also its
 * own listener for every player callback. It tracks a stop, pause or started status along with
 * loading and error flags. playMedia either resumes the URL already loaded or resets and calls
 * prepareAsync. onPrepared then starts and seeks, or, if no surface exists yet, sets onPreparing
 * so that delayPrepared (run from changeSurfaceView) starts playback later. Video size goes to
 * SDLAdapterJni's static fields, and size and buffering messages go to the handler from
 * setHandler. setSurfaceView must come before playMedia, which returns -1 while no surface is set.
 */
package org.libsdl.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.renlania.BaseClass.PlayerConfig;
import com.utils.ToolsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 *   use for video play back
 */
public class SurfaceMediaPlay extends MediaPlayer implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener,ISurfaceMediaPlay {
	private static final String TAG = "SurfaceMediaPlayer"; 
	/**
	 * single instance
	 */
	private static  SurfaceMediaPlay instance;
	/**
	 * Set by setSurfaceView, surfaceCreated and changeSurfaceView and cleared by surfaceDestroyed;
	 * onPrepared reads it to decide between starting now and deferring.
	 */
	private  boolean isSurfaceViewCreate = false;
	/**
	 * playStatus holds one of these three values; stopPlay and both pause methods do nothing while
	 * it is PLAY_STATIC_STOP.
	 */
	public   static int PLAY_STATIC_STOP = 0;
	public   static int PLAY_STATIC_PAUSE = 1;
	public   static int PLAY_STATIC_STARTED=2;

    
	/**
	 * The URL last loaded, after any wanIpMode rewrite; playMedia compares it to choose resume or
	 * reload, and a failed load sets it to null.
	 */
	private String mediaUrl;
	/**
	 * Set by playMedia; onPrepared and delayPrepared pass position * 1000 to seekTo.
	 */
	private int position;
	

	private int playStatus = PLAY_STATIC_STOP;
	private int curConnect = 0;
	public static final int MAX_CONNECT = 5;
	private Context mContext;
	/**
	 * Set only by pausePlayForTemp; changeSurfaceView reads it to send the size message and
	 * resume.
	 */
	private boolean isTempPause = false;
	/**
	 * Milliseconds from getDuration in onPrepared; set back to -1 on each reload.
	 */
	private long duration = -1;
	/**
	 * True from prepareAsync until prepared, error or stop; while it is true, playMedia returns -1
	 * and both pause methods do nothing.
	 */
	private boolean isLoading=false;
    /**
     * Set by onError and cleared on each load; while it is true, playMedia always takes the full
     * reload path.
     */
    private boolean isPlayerError = false;
    /**
     * Holds the last width from onVideoSizeChanged; playMedia resumes only when it is above 0, and
     * stopPlay resets it to 0.
     */
    private int isSizeZero = 0;
    /**
     * When true, playMedia hands the URL to HttRequestThread on the pool instead of loading it,
     * and playback starts once mHandler gets HTTPPOST_SIGN.
     */
    public static boolean isPlayBysign = false;//是否根据标志请求播放
    /**
     * Built by initData; a signed request writes into it, so initData must run first.
     */
    private Map<String, String> paramsMap; 
    public static final int HTTPPOST_SIGN = 0x10000211;
    private String classId = null;
    /**
     * 线程池
     */
    public static ExecutorService sExecutorService = Executors.newFixedThreadPool(3);

    private SDLSurface surfaceView;
    private Handler handler;



	class HttRequestThread extends Thread {
		private Map<String, String> params;
		private String url=null;
		/**
		 * 
		 * @param params
		 *            http参数
		 */
		public HttRequestThread(Map<String, String> params,String url) {
			this.params = params;
			this.params.put("file", url.replace("http://v.media.example", ""));
			this.url=url;
		}

		@Override
		public void run() {
		}
	}
    

	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object. On
	 * HTTPPOST_SIGN it reads the "signature" field from the "reson" JSON and loads "url" with it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String reson = "";

			switch (msg.what) {
			case HTTPPOST_SIGN:
				reson = bundle.getString("reson");
				String path = bundle.getString("url");
				String sign=ToolsUtils.getJsonValue("signature", reson);
				startPlayMedia(sign,path);
				break;
			default:
				break;
			}
		}
	};

    private Map<String,VideoInfo> videoMap =new HashMap<String, VideoInfo>();
   
    @Override
	public void isInitialized(Context context) {
		   
	   }
    /**
     * Creates the player on first use; releaseAll sets instance back to null, so the next call
     * builds a fresh one.
     */
    public static SurfaceMediaPlay getInstance(){
   	   
   	    if(instance==null)
   		   instance = new SurfaceMediaPlay();
   	    return instance;
	}
	
	 public SurfaceMediaPlay() {
		   super();
		   
		   // Registering itself for all seven callbacks makes this object both the player and its
		   // listener.
		   setOnCompletionListener(this);
		   setOnErrorListener(this);
		   setOnInfoListener(this);
		   setOnPreparedListener(this);
		   setOnSeekCompleteListener(this);
		   setOnVideoSizeChangedListener(this);
		   setOnBufferingUpdateListener(this);
		   }
	
	
	 
	/**
     * release all instance and remove all msg
     */
    @Override
	public void releaseAll() {
    	   // stopPlay runs before release because a released MediaPlayer no longer accepts stop.
    	   videoMap.clear();
    	   stopPlay();
    	   release();
           instance = null;
      }

	/**
	 * 设置handler
	 * 
	 * @param handler
	 */
	@Override
	public void setHandler(Handler handler) {
		// This handler receives the size message (1118210) and the buffering progress message.
		this.handler = handler;
	}
	@Override
	public void initData(String classid, String classId, String customer,
			String p, String type, String urllist) {
		// Only the lowercase classid goes into the request map; classId is kept in the field
		// alone.
		paramsMap = new HashMap<String, String>();
		paramsMap.put("classid", classid);
		paramsMap.put("customer", customer);
		paramsMap.put("p", p);
		paramsMap.put("method", type);
		paramsMap.put("service", urllist);
		this.classId=classId;
	
		
	}
	
	
		
	/**
	 * 
	    * @Title: setSurfaceView
	    * @Description: 设置 SurfaceView
	    * @param  surfaceView    参数
	 */
	@Override
	public void setSurfaceView(SDLSurface surfaceView){ 
		
		// Marks the surface as created even when null is passed, and does not call setDisplay; the
		// display is attached in changeSurfaceView or delayPrepared.
		this.surfaceView = (SDLSurface) surfaceView;
		
		isSurfaceViewCreate = true;
		if (surfaceView != null)
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
	}

	@Override
	public void surfaceCreated(SDLSurface surface) {
        isSurfaceViewCreate = true;
		
	}




	@Override
	public void surfaceDestroyed() {
        isSurfaceViewCreate = false;
		
	}

	
	/**
	 * 
	    * @Title: changeSurfaceView
	    * @Description:转换到另外一个surfaceview
	    * @param  tempsurfaceView    参数
	 */
	@Override
	public void changeSurfaceView(SDLSurface tempsurfaceView){
		 
		
		
		// A null surface changes nothing.
		if (tempsurfaceView!= null) {
			
			surfaceView = (SDLSurface) tempsurfaceView;
	        isSurfaceViewCreate = true;
			setDisplay(surfaceView.getHolder());
			surfaceView.getHolder().setType(
					SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			
			// This must follow the surface and flag updates above, since delayPrepared checks
			// isSurfaceViewCreate and uses this holder.
			delayPrepared();

			// After a temporary pause, the current size is sent to the handler before playback
			// resumes.
			if (isTempPause) {

				Message msg = new Message();
				msg.what = 1118210;
				Bundle bundle = new Bundle();
				bundle.putInt("w",SDLAdapterJni.videoWidth );
				bundle.putInt("h", SDLAdapterJni.videoHeight);
				msg.setData(bundle);
				if(handler!=null)
				handler.sendMessage(msg);
			}
			if (isTempPause) {
				isTempPause = false;
				start();
			}
		}
	}

	/**
	 * seek to specific playbak position
	 * 
	 * @param position
	 */
	public void seekPlay(int position) {

		// Unlike playMedia, the value goes to seekTo as given, with no * 1000.
		this.position = position;
		seekTo(position);
	}

	/**
	 * stop play
	 */
	@Override
	public void stopPlay(){
		// Already stopped means no-op. Clearing isSizeZero forces the next playMedia of the same
		// URL to do a full reload. A prepare cut short by stop never reaches onPrepared, so
		// isLoading is cleared here.
		if(playStatus!=PLAY_STATIC_STOP){
		Log.d(TAG,"media play  call stopPlay");
		if (isPlaying()||playStatus==PLAY_STATIC_STARTED|| playStatus == PLAY_STATIC_PAUSE) {
			stop();
			playStatus = PLAY_STATIC_STOP;
			isSizeZero=0;
			isLoading=false;
			
 
		}
		}
	}

	/**
	 * pause play for a while
	 */
	@Override
	public void pausePlayForTemp() {
		// Same as pausePlay, but also sets isTempPause so that changeSurfaceView resumes playback
		// on the new surface.
		if(playStatus!=PLAY_STATIC_STOP &&!isLoading){
		Log.d(TAG,"media play  call pausePlay");
		if (isPlaying() || playStatus == PLAY_STATIC_STARTED ) {
			pause();
			playStatus = PLAY_STATIC_PAUSE;
			isTempPause = true;

		}
		}
	}

	/**
	 * pause play
	 */
	@Override
	public void pausePlay() {
		if(playStatus!=PLAY_STATIC_STOP &&!isLoading){
		Log.d(TAG,"media play  call pausePlay");
		if (isPlaying() || playStatus == PLAY_STATIC_STARTED) {
			pause();
			playStatus = PLAY_STATIC_PAUSE;

		}
		}
	}

	/**
	 * play media
	 * 
	 * @param position
	 * @param url
	 * @return
	 */
	@Override
	public int playMedia(int position, String url, Context context) {
		// Returns -1 for an empty URL, a missing surface or a load in progress,
		// PlayerConfig.playErrorCode when loading throws, and 0 otherwise.
		if (url == null ||url.equals("")) {
			
			return -1;
		}
		
		if(surfaceView == null){
			
			return -1;
		}
		String temp = url.replace("https://", "https://");
		
		if(PlayerConfig.wanIpMode==1){
			if(temp.startsWith("http://"))
			temp=temp.replace("http://", "http://203.0.113.10/");
			else if (temp.startsWith("https://")) {
				temp=temp.replace("https://", "https://203.0.113.10/");
			}
		}
		
		if(isLoading)return -1;

		Log.d(TAG,"media play "+temp+" pos "+position);
		try {
			// The resume path needs no error, a reported width above 0, a paused or started status
			// and the same URL; for example, a paused 1280-wide video at that URL just seeks to
			// position * 1000 and starts again, with no reload.
			if(!isPlayerError&& isSizeZero>0&& (playStatus == PLAY_STATIC_PAUSE || playStatus == PLAY_STATIC_STARTED)&& mediaUrl != null && mediaUrl.equals(temp)){
			
				
				Log.d(TAG,"media play  call go on");
				seekTo(position * 1000);
				start();
				mediaUrl = temp;
				playStatus = PLAY_STATIC_STARTED;
				
				return 0;
			}
			
			Log.d(TAG,"media play  call restart");
			this.mContext=context;
			
			AudioManager mAudioManager=(AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            // Audio focus is requested with no listener, and only on the reload path.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            
			
			this.position=position;
			// The signed path leaves mediaUrl, duration and the player state as they are until
			// startPlayMedia runs.
			if(isPlayBysign) {
				sExecutorService.execute(new HttRequestThread(paramsMap,temp));
			}else {
			this.mediaUrl=temp;
			this.duration=-1;
			// reset returns the player to idle so setDataSource is allowed from any earlier state.
			reset();
			setAudioStreamType(AudioManager.STREAM_MUSIC);
			setDataSource(temp);
			setAudioStreamType(AudioManager.STREAM_MUSIC); 
			prepareAsync();
			// Cleared again by onPrepared, delayPrepared, onError or stopPlay.
			isLoading=true;
			isPlayerError=false;
			// Zeroed so that the sizes reported after this load come only from onVideoSizeChanged.
			SDLAdapterJni.videoWidth=0;
			SDLAdapterJni.videoHeight=0;
		   }
			
			  
			
			
		} catch (Exception e) {
			e.printStackTrace();
			mediaUrl = null;
			return PlayerConfig.playErrorCode;
		}

		return 0;
	}
	
	/**
	 * Same load sequence as the direct path of playMedia, but the signature is added as "?sign="
	 * while mediaUrl keeps the unsigned URL, so a later resume check can match it; returns 1 on
	 * success and -1 on failure.
	 */
	private int startPlayMedia(String sign,String url) {
		try {
			this.mediaUrl=url;
			this.duration=-1;
			reset();
			setAudioStreamType(AudioManager.STREAM_MUSIC);
			setDataSource(url+"?sign="+sign);
			setAudioStreamType(AudioManager.STREAM_MUSIC); 
			prepareAsync();
			isLoading=true;
			isPlayerError=false;
			
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 1;
	}

	

	@Override
	public void onCompletion(android.media.MediaPlayer arg0) {
		Log.d(TAG,"media play completion");
		
		
	}

	@Override
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		Log.d(TAG,"media play error extra="+extra+" what="+what);
		// Clearing isLoading lets playMedia accept a new request, and isPlayerError forces it to
		// reload.
		isLoading=false;
		isPlayerError=true;
		switch(what){
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED: 
			Log.d(TAG,"MEDIA_ERROR_SERVER_DIED");
            break;
            
        case MediaPlayer.MEDIA_ERROR_IO: 
        	Log.d(TAG,"MEDIA_ERROR_IO");
            break;  
             
        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
        	Log.d(TAG,"MEDIA_ERROR_TIMED_OUT");
            break;  
             
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
        	Log.d(TAG,"MEDIA_ERROR_UNKNOWN");
            break;  
        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
            Log.d(TAG,"MEDIA_ERROR_UNSUPPORTED");
            break;  
        case MediaPlayer.MEDIA_ERROR_MALFORMED:
            Log.d(TAG,"MEDIA_ERROR_MALFORMED");
            break;  
        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
            Log.d(TAG,"MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
            break;  
		}

		// extra is matched against info constants only to log a name.
		switch(extra){
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
            Log.d(TAG,"MEDIA_INFO_BAD_INTERLEAVING");
            break;
            
        case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: 
        	Log.d(TAG,"MEDIA_INFO_METADATA_UPDATE");
            break;    
             
        case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
        	Log.d(TAG,"MEDIA_INFO_NOT_SEEKABLE");
            break;  
            
        case MediaPlayer.MEDIA_INFO_UNKNOWN:
	        Log.d(TAG,"MEDIA_INFO_UNKNOWN");
	        break;  
	    case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
	        Log.d(TAG,"MEDIA_INFO_VIDEO_TRACK_LAGGING");
	        break;
	        
	   case MediaPlayer.MEDIA_INFO_BUFFERING_END:
		   Log.d(TAG,"MEDIA_INFO_BUFFERING_END");
	       break;
	        
   case MediaPlayer.MEDIA_INFO_BUFFERING_START:
	   Log.d(TAG,"MEDIA_INFO_METADATA_UPDATE");
	       break;  
        
   case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
       Log.d(TAG,"MEDIA_INFO_VIDEO_RENDERING_START");
       break;  
		
		
		}
		
		
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(android.media.MediaPlayer arg0, int arg1, int arg2) {
		Log.d(TAG,"media play info");
		// Only logged; returning false means the info is not handled here.
		return false;
	}

	
	
	private Boolean onPreparing = false; // prepared while no surface was created yet



	@Override
	public void onPrepared(android.media.MediaPlayer mediaplayer) {
		
		Log.d(TAG,"media play onPrepared");
		// The duration is recorded before the surface check, so buffering progress works even
		// while start is deferred.
		duration=mediaplayer.getDuration();
		// When deferred, isLoading stays true and playMedia refuses new requests until
		// delayPrepared runs.
		if(!isSurfaceViewCreate){
			onPreparing = true;
			return;
		}
		start();
		// Seeking comes after start, to position in seconds * 1000.
		seekTo(position*1000);
		setAudioStreamType(AudioManager.STREAM_MUSIC);
		playStatus=PLAY_STATIC_STARTED;
		curConnect=0;
      	isLoading=false;
		
        // If the app is in the background or autoplay is off, playback is paused right after it
        // starts.
        if (ToolsUtils.isAppBackground(mContext) || !PlayerConfig.autoPlayEnabled)
        	pausePlay();
        
	}

	/**
	   * @Title: delayPrepared
	   * @Description: 启动在 surface 创建前已准备好的播放
	 */
	public void delayPrepared(){
		
		// Clearing onPreparing at once means one deferred prepare starts playback at most once.
		if(onPreparing){
		onPreparing = false;
	   if(isSurfaceViewCreate){
		
	   if (!ToolsUtils.isAppBackground(mContext) && PlayerConfig.autoPlayEnabled){
		 
		    Log.d(TAG,"media play delayPrepared");
		   	// The display is attached before start because setSurfaceView never called setDisplay.
		   	setDisplay(surfaceView.getHolder());
			start();
			seekTo(position*1000);
			setAudioStreamType(AudioManager.STREAM_MUSIC);
			playStatus=PLAY_STATIC_STARTED;
			curConnect=0;
	      	isLoading=false;
	        if (ToolsUtils.isAppBackground(mContext) || !PlayerConfig.autoPlayEnabled)
	        	pausePlay();
		}else{
	        	pausePlay();
	        }
	   }
		}
		
	   
	}
	@Override
	public void onSeekComplete(android.media.MediaPlayer mediaplayer) {
		Log.d(TAG,"media play onSeekComplete "+mediaplayer.getCurrentPosition());
		// Only when the live check is true, the current size is sent to the handler after each
		// seek.
		if(ToolsUtils.isLiveFlag()){
		Message msg = new Message();
		msg.what = 1118210;
		Bundle bundle = new Bundle();
		bundle.putInt("w",SDLAdapterJni.videoWidth );
		bundle.putInt("h", SDLAdapterJni.videoHeight);
		msg.setData(bundle);
		if(handler!=null)
		handler .sendMessage(msg);
		}
		
	}

	@Override
	public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
		Log.d(TAG,"media play onVideoSizeChanged "+width+" "+height);
		// A width of 0 keeps the resume path in playMedia off.
		isSizeZero=width;
		SDLAdapterJni.videoWidth=width;
		SDLAdapterJni.videoHeight=height;
		
	}

	@Override
	public void onBufferingUpdate(android.media.MediaPlayer mediaplayer, int percent) {
		// Skipped when stopped, before the duration is known (-1), or when the background check is
		// true. For example, a duration of 120000 ms at 50 percent gives 120 * 50 / 100 = 60. A
		// null handler throws here and is only logged.
		if(playStatus==PLAY_STATIC_STOP)return;
		     if (mediaplayer != null && duration>=0 ) {
		    	 
		    	 if (ToolsUtils.isAppBackground(mContext))return;
		    	 
				try{
					int cacheprogress = (int) (duration / 1000) * percent / 100;
		            Message msg = new Message();
					msg.what = android.R.bool.config_perDisplayFocusEnabled;
					Bundle bundle = new Bundle();
					bundle.putInt("cacheprogress",cacheprogress);
					msg.setData(bundle);

					handler.sendMessage(msg);
				}catch(Exception e){
					
					Log.d(TAG,"media play onBufferingUpdate error"+e.getMessage());
				}

			   }
		    
	}

	/**
	 * 
	    * @Title: clean 
	    * @Description: 清理资源
	 */
	@Override
	public void clean(){
		
		// releaseAll runs first, while the references it may use are still set.
		releaseAll();
		mContext = null;
		surfaceView = null;
		handler = null;
		
	}
}
