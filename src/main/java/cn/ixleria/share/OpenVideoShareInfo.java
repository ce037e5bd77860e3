package cn.ixleria.share;

import android.content.Context;

import cn.ixleria.type.OpenVideo;

/** What a share of an open video sends: its title, its introduction and its page address. */
public class OpenVideoShareInfo {
	final String title;
	final String description;
	final String targetUrl;

	public OpenVideoShareInfo(Context context, OpenVideo video) {
		title = video == null ? "" : video.getTitle();
		description = video == null ? "" : video.getIntroduction();
		targetUrl = video == null ? "" : video.getUrl();
	}
}
