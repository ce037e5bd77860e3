/*
 * Names the system a record is for; it selects the head's system_id.
 */
package com.ixleria.android.videostatistics;

import java.io.Serializable;

public enum VideoStatisticType implements Serializable {
	IXLERIA,SHARK;
	
	private VideoStatisticType(){
		
	}
}
