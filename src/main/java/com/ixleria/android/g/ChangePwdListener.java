package com.ixleria.android.g;

/** The password changed (/common/basechange_pwd). */
public class ChangePwdListener extends SuccessListener {

	public ChangePwdListener(int tag) {
		super(tag);
	}
}
