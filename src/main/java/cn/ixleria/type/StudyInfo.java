/*
 * Bean pairing a Group of StageAndAim entries with a list of string maps under studyIntrerest;
 * StudyInfoResponse carries it as its obj payload, and unset fields read as null.
 */
package cn.ixleria.type;

import java.util.ArrayList;
import java.util.Map;

public class StudyInfo implements IxleriaType {

	private Group<StageAndAim> stageAndAims;

	private ArrayList<Map<String, String>> studyIntrerest;

	public Group<StageAndAim> getStageAndAims() {
		return stageAndAims;
	}

	public ArrayList<Map<String, String>> getStudyIntrerest() {
		return studyIntrerest;
	}

	public void setStageAndAims(Group<StageAndAim> stageAndAims) {
		this.stageAndAims = stageAndAims;
	}

	public void setStudyIntrerest(ArrayList<Map<String, String>> studyIntrerest) {
		this.studyIntrerest = studyIntrerest;
	}
}
