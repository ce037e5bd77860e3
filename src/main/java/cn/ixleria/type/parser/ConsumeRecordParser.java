/*
 * Builds a ConsumeRecord from a JSONObject, copying amount, amount_type, orderId and time as
 * strings when present. AccountParser applies it to each element of datas.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.ConsumeRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeRecordParser extends AbstractParser<ConsumeRecord> {

	@Override
	public ConsumeRecord parse(JSONObject json) throws JSONException {
		ConsumeRecord record = new ConsumeRecord();
		if (json.has("amount")) {
			record.setAmount(json.getString("amount"));
		}
		if (json.has("amount_type")) {
			record.setAmount_type(json.getString("amount_type"));
		}
		if (json.has("orderId")) {
			record.setOrderId(json.getString("orderId"));
		}
		if (json.has("time")) {
			record.setTime(json.getString("time"));
		}
		
		return record;
	}

}
