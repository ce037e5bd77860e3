/*
 * Plain holder for an app's name, numeric id, download URL and image URL. Its getters and setters
 * copy values without checks.
 */
package cn.ixleria.type;

public class AppInfo {
	private String app_name;

	/**
	 * An int, so it reads 0 when never set, while the String fields read null.
	 */
	private int appId;

	private String down_load_url;

	private String image_url;

	public int getAppId() {
		return appId;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getDown_load_url() {
		return down_load_url;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setDown_load_url(String down_load_url) {
		this.down_load_url = down_load_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

}
