/*
 * Lazily creates one shared ISurfaceMediaPlay, a SurfaceMediaPlayForSpeed whatever playMode is;
 * getInstance is synchronized, and clean drops the reference so the next call builds a new one.
 */
package org.libsdl.app;

import com.renlania.BaseClass.BasePlayBackClassParams;

/*
 *  Provides the media player instance
 */
public class SurfaceMediaPlayFactory {
	
	private  static ISurfaceMediaPlay iSurfaceMediaPlay=null;
	
	
	public synchronized static ISurfaceMediaPlay getInstance(){
		
		
		if(iSurfaceMediaPlay==null){
				if(BasePlayBackClassParams.playMode==2){
					iSurfaceMediaPlay=new SurfaceMediaPlayForSpeed();
				}else{
					iSurfaceMediaPlay=new SurfaceMediaPlayForSpeed();
				}
				
		}
		return iSurfaceMediaPlay;
		
		
	}
	public static void clean(){
		
		iSurfaceMediaPlay = null; 
		
	}
}
