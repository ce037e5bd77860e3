package com.core.ads;

// AdItem.java - 广告项数据模型类
public class AdItem {
	/**
	 * Each field comes from a required key of one "ads" entry; a missing key fails the whole
	 * parse.
	 */
	private String position;  // 广告位置
	private String img;      // 广告图片URL
	private String tips;     // 广告提示文字
	private String url;      // 广告URL

	// 获取广告位置
	public String getPosition() {
		return position;
	}

	// 设置广告位置
	public void setPosition(String position) {
		this.position = position;
	}

	// 获取图片URL
	public String getImg() {
		return img;
	}

	// 设置图片URL
	public void setImg(String img) {
		this.img = img;
	}

	// 获取提示文字
	public String getTips() {
		return tips;
	}

	// 设置提示文字
	public void setTips(String tips) {
		this.tips = tips;
	}

	// 获取跳转URL
	public String getUrl() {
		return url;
	}

	// 设置跳转URL
	public void setUrl(String url) {
		this.url = url;
	}
}
