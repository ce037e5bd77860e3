/*
 * Builds a BoughtList from up to ten optional arrays: five enabled lists and five overdue lists.
 * Each array is parsed item by item by a fresh BoughtParser wrapped in GroupParser, and an absent
 * key leaves that list unset.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.BoughtList;

import org.json.JSONException;
import org.json.JSONObject;

public class BoughtListParser extends AbstractParser<BoughtList> {

	@Override
	public BoughtList parse(JSONObject json) throws JSONException {
		BoughtList boughtList = new BoughtList();
		if(json.has("periodAccountsEnabled")){
			// Every array element must be a JSON object. A nested array reaches
			// AbstractParser.parse(JSONArray) through GroupParser and throws a JSONException. A
			// string element fails GroupParser's cast to JSONObject with a ClassCastException.
			boughtList.setPeriodAccountsEnableds(new GroupParser(new BoughtParser()).parse(json.getJSONArray("periodAccountsEnabled")));
		}
		if(json.has("ajkfAccountsEnabled")){
			boughtList.setAjkfAccountsEnableds(new GroupParser(new BoughtParser()).parse(json.getJSONArray("ajkfAccountsEnabled")));
		}
		if(json.has("dongbikaAccountsEnabled")){
			boughtList.setDongbikaAccountsEnableds(new GroupParser(new BoughtParser()).parse(json.getJSONArray("dongbikaAccountsEnabled")));
		}
		if(json.has("zhiboAccountsEnabled")){
			boughtList.setZhiboAccountsEnableds(new GroupParser(new BoughtParser()).parse(json.getJSONArray("zhiboAccountsEnabled")));
		}
		if(json.has("yidongAccountsEnabled")){
			boughtList.setYidongAccountsEnableds(new GroupParser(new BoughtParser()).parse(json.getJSONArray("yidongAccountsEnabled")));
		}
		// The overdue keys mirror the enabled keys one for one, each stored through its Overdues
		// setter. An exception from any key ends the parse with no BoughtList returned.
		if(json.has("periodAccountsOverdue")){
			boughtList.setPeriodAccountsOverdues(new GroupParser(new BoughtParser()).parse(json.getJSONArray("periodAccountsOverdue")));
		}
		if(json.has("ajkfAccountsOverdue")){
			boughtList.setAjkfAccountsOverdues(new GroupParser(new BoughtParser()).parse(json.getJSONArray("ajkfAccountsOverdue")));
		}
		if(json.has("dongbikaAccountsOverdue")){
			boughtList.setDongbikaAccountsOverdues(new GroupParser(new BoughtParser()).parse(json.getJSONArray("dongbikaAccountsOverdue")));
		}
		if(json.has("zhiboAccountsOverdue")){
			boughtList.setZhiboAccountsOverdues(new GroupParser(new BoughtParser()).parse(json.getJSONArray("zhiboAccountsOverdue")));
		}
		if(json.has("yidongAccountsOverdue")){
			boughtList.setYidongAccountsOverdues(new GroupParser(new BoughtParser()).parse(json.getJSONArray("yidongAccountsOverdue")));
		}
		return boughtList;
	}

}
