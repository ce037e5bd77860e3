package com.ixleria.android.g;

/** The user's information saved (/sns/updatesnscustomer). */
public class UpdateUserInfoListener extends SuccessListener {

	public UpdateUserInfoListener(int tag) {
		super(tag);
	}
}
