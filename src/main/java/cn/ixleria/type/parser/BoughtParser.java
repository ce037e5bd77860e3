/*
 * Builds one Bought entry from a JSONObject, setting each field only when its key is present.
 * BoughtListParser runs it through GroupParser for every element of the enabled and overdue
 * arrays.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.Bought;

import org.json.JSONException;
import org.json.JSONObject;

public class BoughtParser extends AbstractParser<Bought> {

	@Override
	public Bought parse(JSONObject json) throws JSONException {
		Bought bought = new Bought();
		if(json.has("name")){
			bought.setName(json.getString("name"));
		}
		if(json.has("productId")){
			bought.setProductId(json.getInt("productId"));
		}
		if(json.has("versionId")){
			bought.setVersionId(json.getInt("versionId"));
		}
		if(json.has("iconFileUrl")){
			bought.setIconFileUrl(json.getString("iconFileUrl"));
		}
		if(json.has("accountId")){
			bought.setAccountId(json.getString("accountId"));
		}
		if(json.has("endDateString")){
			bought.setEndDateString(json.getString("endDateString"));
		}
		// The end date arrives in two forms, endDateString and endDateInt, and each is stored
		// separately without one being derived from the other.
		if(json.has("endDateInt")){
			bought.setEndDateInt(json.getInt("endDateInt"));
		}
		if(json.has("status")){
			bought.setStatus(json.getInt("status"));
		}
		if(json.has("usefulLifeType")){
			bought.setUsefulLifeType(json.getInt("usefulLifeType"));
		}
		if(json.has("activeTime")){
			bought.setActiveTime(json.getString("activeTime"));
		}
		if(json.has("costType")){
			bought.setCostType(json.getInt("costType"));
		}
		if(json.has("activeDay")){
			bought.setActiveDay(json.getInt("activeDay"));
		}
		if(json.has("hasStudyedDays")){
			bought.setHasStudyedDays(json.getInt("hasStudyedDays"));
		}
		if(json.has("studyStatus")){
			bought.setStudyStatus(json.getInt("studyStatus"));
		}
		if(json.has("suspendNum")){
			bought.setSuspendNum(json.getInt("suspendNum"));
		}
		if(json.has("accountUrl")){
			bought.setAccountUrl(json.getString("accountUrl"));
		}
		if(json.has("incoming")){
			// incoming is fetched as text and then converted. For example, a JSON number 12.5
			// becomes the string "12.5" and then 12.5f. A non-numeric string throws
			// NumberFormatException, which is not a JSONException.
			bought.setIncoming(Float.valueOf(json.getString("incoming")));
		}
		// The JSON key is lowercase outpay, while the setter is setOutPay. Conversion works as for
		// incoming.
		if(json.has("outpay")){
			bought.setOutPay(Float.valueOf(json.getString("outpay")));
		}
		return bought;
	}

}
