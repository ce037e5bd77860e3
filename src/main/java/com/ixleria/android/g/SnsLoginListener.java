package com.ixleria.android.g;

/** Sign-in through a third party (/tpconn/thirdOperation): the user's profile. */
public class SnsLoginListener extends LoginListener {

	public SnsLoginListener(int tag) {
		super(tag);
	}
}
