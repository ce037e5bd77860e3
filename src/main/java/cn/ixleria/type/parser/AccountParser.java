/*
 * Builds an Account from a JSONObject, copying each key only when it is present, so absent keys
 * leave the Account's own defaults in place.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.Account;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountParser extends AbstractParser<Account> {

	@Override
	public Account parse(JSONObject json) throws JSONException {
		Account account = new Account();
		if (json.has("balance")) {
			account.setBalance(json.getDouble("balance"));
		}
		if (json.has("datas")) {
			// The datas array is parsed element by element with ConsumeRecordParser through
			// GroupParser. If datas is not an array, getJSONArray throws a JSONException and no
			// Account is returned.
			account.setConsumeRecords(new GroupParser(new ConsumeRecordParser()).parse(json.getJSONArray("datas")));
		}
		if(json.has("pageNo")){
			account.setPageNo(json.getInt("pageNo"));
		}
		if(json.has("pageSize")){
			account.setPageSize(json.getInt("pageSize"));
		}
		if(json.has("totalPage")){
			account.setTotalPage(json.getInt("totalPage"));
		}
		if(json.has("totalRows")){
			// Paging numbers are read with getInt. A present key holding a non-numeric value
			// throws a JSONException and aborts the whole parse.
			account.setTotalRows(json.getInt("totalRows"));
		}
		if(json.has("userId")){
			account.setUserId(json.getString("userId"));
		}
		return account;
	}
	
}
