package com.ixleria.android.event;

/** The password reset by mobile asked by the screen of tag is done. */
public class FinishRunnable {
	public final int tag;

	public FinishRunnable(int tag) {
		this.tag = tag;
	}
}
