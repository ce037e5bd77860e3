/*
 * Holds a list of FeedBack entries with an app id, a user id and two int values, hasNext and
 * idIndex, that come with the list. Every member only stores or returns a field.
 */
package cn.ixleria.type;

import java.util.ArrayList;

public class FeedBackInfo {

	private String appId;
	private int userId;
	/**
	 * Kept as int, not boolean; nothing here defines what its values mean.
	 */
	private int hasNext;
	private int idIndex;
	private ArrayList<FeedBack> feedback;

	public String getAppId() {
		return appId;
	}

	public ArrayList<FeedBack> getFeedback() {
		return feedback;
	}

	public int getHasNext() {
		return hasNext;
	}

	public int getIdIndex() {
		return idIndex;
	}

	public int getUserId() {
		return userId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setFeedback(ArrayList<FeedBack> feedback) {
		this.feedback = feedback;
	}

	public void setHasNext(int hasNext) {
		this.hasNext = hasNext;
	}

	public void setIdIndex(int idIndex) {
		this.idIndex = idIndex;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
