/*
 * Builds a MyStudyInfo from one JSON object: the single "stage" object and the "aims" and
 * "interests" arrays are all read with MyStudyInfoItemParser, and each array goes through a
 * GroupParser that yields a Group.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.MyStudyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStudyInfoParser extends AbstractParser<MyStudyInfo> {
	@Override
	public MyStudyInfo parse(JSONObject jsonObject) throws JSONException {
		MyStudyInfo sae = new MyStudyInfo();
		if(jsonObject.has("stage")){
			sae.setStage(new MyStudyInfoItemParser().parse(jsonObject.getJSONObject("stage")));
		}
		if(jsonObject.has("aims")){
			sae.setAims(new GroupParser(new MyStudyInfoItemParser()).parse(jsonObject.getJSONArray("aims")));
		}
		if(jsonObject.has("interests")){
			sae.setInterests(new GroupParser(new MyStudyInfoItemParser()).parse(jsonObject.getJSONArray("interests")));
		}
		return sae;
	}
}
