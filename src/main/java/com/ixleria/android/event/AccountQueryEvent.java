package com.ixleria.android.event;

import cn.ixleria.type.Account;

/** The user's account (its balance and records) for the screen of tag. */
public class AccountQueryEvent {
	public final int tag;
	public final Account data;

	public AccountQueryEvent(int tag, Account data) {
		this.tag = tag;
		this.data = data;
	}
}
