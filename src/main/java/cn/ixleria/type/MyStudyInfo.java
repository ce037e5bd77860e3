/*
 * Groups a study profile: collections of interest items and aim items plus a single stage item. No
 * constructor sets them, so each field is null until its setter runs or a binder fills it.
 */
package cn.ixleria.type;

public class MyStudyInfo implements IxleriaType{
	private Group<MyStudyInfoItem> interests;
	private Group<MyStudyInfoItem> aims;
	private MyStudyInfoItem stage;
	public Group<MyStudyInfoItem> getInterests() {
		return interests;
	}
	public Group<MyStudyInfoItem> getAims() {
		return aims;
	}
	public MyStudyInfoItem getStage() {
		return stage;
	}
	public void setInterests(Group<MyStudyInfoItem> interests) {
		this.interests = interests;
	}
	public void setAims(Group<MyStudyInfoItem> aims) {
		this.aims = aims;
	}
	public void setStage(MyStudyInfoItem stage) {
		this.stage = stage;
	}	
	
}
