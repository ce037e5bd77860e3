package com.ixleria.android.g;

/** A third-party account bound (/tpconn/bindThird). */
public class BindSnsListener extends SuccessListener {

	public BindSnsListener(int tag) {
		super(tag);
	}
}
