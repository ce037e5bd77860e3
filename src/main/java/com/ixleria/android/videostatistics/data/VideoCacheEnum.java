/*
 * Names four stages of a cache download: start, end, finish and error.
 */
package com.ixleria.android.videostatistics.data;

public enum VideoCacheEnum{
	START,
	END,
	FINISH,
	ERROR;
	
	private VideoCacheEnum(){
		
	}
}
