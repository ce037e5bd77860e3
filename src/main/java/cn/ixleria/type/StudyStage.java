/*
 * Bean for a study stage: name, int id, type string, and Groups of child StageItem and StudyAim
 * entries, kept in m-prefixed fields that the accessors name without the prefix.
 */
package cn.ixleria.type;

public class StudyStage implements IxleriaType {

	private String mCName;
	private Group<StageItem> mChildStageItems;

	private int mId;
	private Group<StudyAim> mStudyAims;
	private String mType;

	public String getCName() {
		return mCName;
	}

	public Group<StageItem> getChildStageItems() {
		return mChildStageItems;
	}

	public int getId() {
		return mId;
	}

	public Group<StudyAim> getStudyAims() {
		return mStudyAims;
	}

	public String getType() {
		return mType;
	}

	public void setCName(String cName) {
		this.mCName = cName;
	}

	/**
	 * Writes mChildStageItems, the field getChildStageItems returns, despite the different name.
	 */
	public void setChildStudyStageItems(Group<StageItem> childStudyStageItems) {
		this.mChildStageItems = childStudyStageItems;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public void setStudyAims(Group<StudyAim> studyAims) {
		this.mStudyAims = studyAims;
	}

	public void setType(String type) {
		this.mType = type;
	}

}
