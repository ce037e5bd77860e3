/*
 * How a download ended; value is the string stored in down_end_state.
 */
package com.ixleria.android.videostatistics.data;

public enum VideoDownEndState {
	PAUSE("pause"),
	ERROR("error"),
	COMPLETED("completed");
    public String value = "";
	VideoDownEndState(String value){
		this.value = value;
	}
}
