package com.ixleria.android.g;

/** The security mobile changed (/common/updateBindMobile). */
public class UpdateMobileListener extends SuccessListener {

	public UpdateMobileListener(int tag) {
		super(tag);
	}
}
