/*
 * Plain mutable bean for one classroom user with no validation: strings start null and every int
 * starts at 0, so an unset status or type reads 0, and alias accessors share one backing field.
 */
package com.renlania.BaseClass;

/**
 * A user in the live class as the room server describes them. The live and the live-ver clients
 * name the same properties differently (uid/userId, name/userName, dbId/userDbId,
 * openCameraStatus/cameraStatus, audioDeviceStatus/audioStatus, videoDeviceStatus/videoStatus):
 * each pair is one value.
 */
public class LocalUser {
	/**
	 * Compared with userType by CUserList's teacher and admin lookups, which return the first
	 * match in list order; a user left at type 0 matches neither.
	 */
	public static final int TYPE_TEACHER = 1;
	public static final int TYPE_ADMIN = 2;

	/**
	 * mediaIndex and headImg are stored as given; nothing here checks their format.
	 */
	private String userId, userName, nickName, userDbId, mediaIndex, headImg;
	private int userType, speakStatus, cameraStatus, audioStatus, videoStatus, audioPublic, videoPublic, identityType, userIdType;

	public String getUserId() { return userId; }
	public void setUserId(String v) { userId = v; }
	/**
	 * getUid, getId and getUserId all return userId, so setUid and setUserId overwrite the same
	 * value.
	 */
	public String getUid() { return userId; }
	/** The user's web (site) id: their db id. */
	public String getWebId() { return userDbId; }
	public String getId() { return userId; }
	public void setUid(String v) { userId = v; }
	public String getUserName() { return userName; }
	public void setUserName(String v) { userName = v; }
	public void setName(String v) { userName = v; }
	public String getName() { return userName; }
	/**
	 * Falls back to userName only when nickName is null: name Ann with no nickname gives Ann,
	 * while an empty nickname is returned as empty.
	 */
	public String getNickName() { return nickName != null ? nickName : userName; }
	public void setNickName(String v) { nickName = v; }
	public String getUserDbId() { return userDbId; }
	public void setUserDbId(String v) { userDbId = v; }
	/**
	 * getDbId, getUserDbId and getWebId all read userDbId.
	 */
	public String getDbId() { return userDbId; }
	public void setDbId(String v) { userDbId = v; }
	public String getMediaIndex() { return mediaIndex; }
	public void setMediaIndex(String v) { mediaIndex = v; }
	public String getHeadImg() { return headImg; }
	public void setHeadImg(String v) { headImg = v; }
	public int getUserType() { return userType; }
	public void setUserType(int v) { userType = v; }
	public int getSpeakStatus() { return speakStatus; }
	public void setSpeakStatus(int v) { speakStatus = v; }
	public int getCameraStatus() { return cameraStatus; }
	public void setCameraStatus(int v) { cameraStatus = v; }
	/**
	 * Shares cameraStatus with getCameraStatus; the audio and video device pairs below share
	 * audioStatus and videoStatus the same way.
	 */
	public int getOpenCameraStatus() { return cameraStatus; }
	public void setOpenCameraStatus(int v) { cameraStatus = v; }
	public int getAudioStatus() { return audioStatus; }
	public void setAudioStatus(int v) { audioStatus = v; }
	public int getAudioDeviceStatus() { return audioStatus; }
	public void setAudioDeviceStatus(int v) { audioStatus = v; }
	public int getVideoStatus() { return videoStatus; }
	public void setVideoStatus(int v) { videoStatus = v; }
	public int getVideoDeviceStatus() { return videoStatus; }
	public void setVideoDeviceStatus(int v) { videoStatus = v; }
	public int getAudioPublic() { return audioPublic; }
	public void setAudioPublic(int v) { audioPublic = v; }
	public int getVideoPublic() { return videoPublic; }
	public void setVideoPublic(int v) { videoPublic = v; }
	public int getIdentityType() { return identityType; }
	public void setIdentityType(int v) { identityType = v; }
	public int getUserIdType() { return userIdType; }
	public void setUserIdType(int v) { userIdType = v; }
}
