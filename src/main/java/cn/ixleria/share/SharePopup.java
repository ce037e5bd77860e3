/*
 * Shows and hides a share panel inside the container view. When either WeChat button in it is
 * pressed, it sends the video's title, description and page address as a web-page share through
 * the share library under the app's WeChat id. Every exit goes through dismiss, which hides the
 * panel, clears shown and calls the listener's initAudio.
 */
package cn.ixleria.share;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramevel.snslib.share.WeiXinShare;
import com.dramevel.snslib.share.WeiXinShareParams;
import com.dramevel.snslib.share.WeiXinShareType;
import com.dramevel.snslib.util.ShareType;
import com.ixleria.android.R;

import net.ixleria.lib.pay.wxpay.WXPayConfig;

/**
 * The share panel of the open-video and product screens, shown in their drop-down view: WeChat
 * chat or timeline, through the app's share library. Closing it tells the screen.
 */
public class SharePopup implements View.OnClickListener {
	private final Activity activity;
	private final RelativeLayout container;
	private final OpenVideoShareInfo info;
	private final ShareActionListener listener;
	/**
	 * Mirrors the container's visibility as set by show and dismiss; visibility changed elsewhere
	 * is not reflected.
	 */
	public boolean shown;

	public SharePopup(Activity activity, RelativeLayout container, OpenVideoShareInfo info, ShareActionListener listener) {
		this.activity = activity;
		this.container = container;
		this.info = info;
		this.listener = listener;
		container.findViewById(R.id.share_weixin).setOnClickListener(this);
		container.findViewById(R.id.share_weixin_friends).setOnClickListener(this);
	}

	public void show() {
		container.setVisibility(View.VISIBLE);
		shown = true;
	}

	public void dismiss() {
		container.setVisibility(View.GONE);
		shown = false;
		listener.initAudio();
	}

	@Override
	public void onClick(View v) {
		WeiXinShareParams params = new WeiXinShareParams(ShareType.SHARE_WEB_PAGE,
				v.getId() == R.id.share_weixin_friends ? WeiXinShareType.WEIXIN_FRIENDS : WeiXinShareType.WEIXIN);
		params.setTitle(info.title);
		params.setDescription(info.description);
		params.setTargetUrl(info.targetUrl);
		WeiXinShare share = new WeiXinShare();
		share.setActivity(activity);
		share.setAppId(WXPayConfig.APP_ID);
		share.share(params);
		dismiss();
	}
}
