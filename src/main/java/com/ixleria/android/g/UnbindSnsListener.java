package com.ixleria.android.g;

/** A third-party account unbound (/tpconn/unbindThird). */
public class UnbindSnsListener extends SuccessListener {

	public UnbindSnsListener(int tag) {
		super(tag);
	}
}
