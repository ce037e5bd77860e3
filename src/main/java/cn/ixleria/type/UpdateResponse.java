package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version update information. fromJsonToObj maps only the inner "obj" member, so inherited
 * BaseResponse fields get values only if that inner object carries them.
 */
public class UpdateResponse extends BaseResponse implements IxleriaType {

	private int appId; // 应用id
	private String description; // 版本描述
	private String downloadPath; // 下载新版本本资源路径
	/**
	 * Kept separate from status. Both are 0 when the key is absent from the JSON.
	 */
	private int forceUpdateStatus; // 必须更新状态
	private String iconPath; // 客户版本更换的图标下载路径
	/**
	 * Kept as the raw string. Nothing here parses it as a date.
	 */
	private String publishDate; // 发布时间
	private int status; // 更新状态
	private String systemVersion;// 版本号

	/**
	 * Takes the "obj" member as text and maps it with Gson. A malformed outer document or a
	 * missing "obj" is printed and returns null. Only JSONException is caught, so a Gson parse
	 * error inside "obj" reaches the caller.
	 */
	public static UpdateResponse fromJsonToObj(String json) {
		UpdateResponse updateObj = null;
		try {
			JSONObject jsonObject = new JSONObject(
					json);
			Gson gson = new Gson();
			updateObj = gson.fromJson(
					jsonObject.getString("obj"),
					UpdateResponse.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return updateObj;
	}

	/**
	 * @return the appId
	 */
	public int getAppId() {
		return appId;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the downloadPath
	 */
	public String getDownloadPath() {
		return downloadPath;
	}

	/**
	 * @return the forceUpdateStatus
	 */
	public int getForceUpdateStatus() {
		return forceUpdateStatus;
	}

	/**
	 * @return the iconPath
	 */
	public String getIconPath() {
		return iconPath;
	}

	/**
	 * @return the publishDate
	 */
	public String getPublishDate() {
		return publishDate;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @return the systemVersion
	 */
	public String getSystemVersion() {
		return systemVersion;
	}

	/**
	 * @param appId
	 *            the appId to set
	 */
	public void setAppId(int appId) {
		this.appId = appId;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param downloadPath
	 *            the downloadPath to set
	 */
	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	/**
	 * @param forceUpdateStatus
	 *            the forceUpdateStatus to set
	 */
	public void setForceUpdateStatus(int forceUpdateStatus) {
		this.forceUpdateStatus = forceUpdateStatus;
	}

	/**
	 * @param iconPath
	 *            the iconPath to set
	 */
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * @param publishDate
	 *            the publishDate to set
	 */
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @param systemVersion
	 *            the systemVersion to set
	 */
	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

}
