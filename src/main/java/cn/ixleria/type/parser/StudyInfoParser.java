/*
 * Builds a StudyInfo from two optional arrays, each collected into a Group: stage-and-aim entries
 * parsed by StageAndAimsParser, and study interests parsed by StudyInterestParser.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.StudyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyInfoParser extends AbstractParser<StudyInfo>{

	@Override
	public StudyInfo parse(JSONObject jsonObject) throws JSONException {
		StudyInfo sif = new StudyInfo();
		if(jsonObject.has("stageAndAims")){
			sif.setStageAndAims(new GroupParser(new StageAndAimsParser()).parse(jsonObject.getJSONArray("stageAndAims")));
		}
		
		if(jsonObject.has("studyIntrerest")){
			sif.setStudyIntrerest(new GroupParser(new StudyInterestParser()).parse(jsonObject.getJSONArray("studyIntrerest")));
		}
		
		return sif;
	}

}
