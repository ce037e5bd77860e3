/*
 * Parses the account-records answer with AccountParser and posts an AccountQueryEvent for the
 * screen of tag. BusRequestListener posts the loading and error events.
 */
package com.ixleria.android.g;

import cn.ixleria.type.parser.AccountParser;
import com.ixleria.android.event.AccountQueryEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** The user's balance and account records (/order/query_free_account_records). */
public class AccountQueryListener extends BusRequestListener {

	public AccountQueryListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new AccountQueryEvent(tag, new AccountParser().parse(obj)));
	}
}
