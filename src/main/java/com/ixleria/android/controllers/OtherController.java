/*
 * Controller behind the welcome, settings, outline, cart and help screens, giving each one
 * callbacks for a version check and data deletion. A version check shows the UI's progress
 * indicator and posts the session id to the update endpoint through NetworkManager. Two @Subscribe
 * handlers run while the controller is registered with ActivityStatusManager, which is between
 * init and suspend. One shows a VersionUpdateEvent's result through the shared display. The other
 * routes an ErrorEvent to the UI whose id matches the event's request id. Populating a welcome
 * screen starts a delayed move to the main or login screen, chosen by login state.
 */
package com.ixleria.android.controllers;

import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.ixleria.type.UpdateResponse;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.event.ActivityStatusManager;
import com.ixleria.android.event.ErrorEvent;
import com.ixleria.android.event.VersionUpdateEvent;
import com.ixleria.android.BaseResponse;
import com.ixleria.android.tasks.DeleteDataTask;
import com.ixleria.android.tasks.VersionCheckCallback;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.UserManager;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

import net.ixleria.lib.net.NetworkManager;

/**
 * 版本更新,选课....
 * 
 */
public class OtherController extends BaseUiController<OtherController.OtherUi, OtherController.OtherUiCallbacks> {

	public interface OtherUi extends BaseUiController.Ui<OtherUiCallbacks> {

		void showError(BaseResponse r);

		void showProgressloading(boolean isShow);
	}

	public interface OtherUiCallbacks {
		/**
		 * 检查版本更新
		 */
		void checkVersionUpdate();

		void deleteData();

	}

	public interface OutlineUi extends OtherUi {
	}

	public interface CartUi extends OtherUi {
	}

	public interface HelpUi extends OtherUi {
	}

	public interface SetUi extends OtherUi {

		void checkVersionUpdateResult(UpdateResponse ur);
	}

	public interface WelcomeUi extends OtherUi {
		void showDeleteDataDialog();

		void startLoginDelay(int delay);

		void startMainDelay(int delay);

	}

	/**
	 * 检查更新
	 */
	final void onCheckUpdate(OtherUi ui) {
		ui.showProgressloading(true);
		// The callback is built with this UI's id, which is the same kind of id onError passes to
		// findUi.
		VersionCheckCallback callback = new VersionCheckCallback(getId(ui));
		HashMap<String, String> params = new HashMap<String, String>();
		// The only request parameter is the session id taken from UserManager.
		params.put("sid", UserManager.getInstance().getSid());
		NetworkManager.getInstance(IxleriaApp.getInstance()).asyncPostRequest(
				"https://mobi.eduapp.example/app/latest_ver", params, null, callback);
	}

	@Subscribe
	public void CheckVersionUpdateEvent(VersionUpdateEvent response) {
		UpdateResponse vgr = response.response;
		// The result goes to the shared display, not to the UI that started the check.
		getDisplay().showUpdateResult(vgr);
	}

	@Override
	protected OtherUiCallbacks createUiCallbacks(final OtherUi ui) {
		return new OtherUiCallbacks() {

			@Override
			public void checkVersionUpdate() {
				onCheckUpdate(ui);
			}

			@Override
			public void deleteData() {
				// The cast means only a WelcomeUi may call this; any other UI would throw a
				// ClassCastException.
				new DeleteDataTask((WelcomeUi) ui, IxleriaApp.getInstance()).execute(1000);
			}

		};
	}

	@Override
	protected String getUiTitle(OtherUi ui) {
		// The title bar is reset first, so only the outline and cart branches leave custom title
		// content behind.
		getDisplay().setTitle((String) null, (Drawable) null);
		String title = null;
		if (ui instanceof OutlineUi) {
			getDisplay().setTitle(null, IxleriaApp.getInstance().getResources().getDrawable(R.drawable.right_menu_img));
			title = "选课中心";
		} else if (ui instanceof CartUi) {
			getDisplay().setTitle("", (Drawable) null);
			title = "购物车";
		} else if (ui instanceof HelpUi) {
			title = "帮助与反馈";
		} else if (ui instanceof SetUi) {
			title = "设置";
		} else {
			// Any UI not matched above, including a welcome screen, takes the base class title.
			title = super.getUiTitle(ui);
		}
		return title;
	}

	@Subscribe
	public void onError(ErrorEvent event) {
		OtherUi ui = findUi(event.requestId);
		// Errors are dropped when no UI matches the request id or the event has no response.
		if (null != ui && event.response != null) {
			ui.showError(event.response);
		}

	}

	@Override
	protected void onInited() {
		super.onInited();
		ActivityStatusManager.getInstance().register(this);
	}

	@Override
	protected void onSuspend() {
		super.onSuspend();
		ActivityStatusManager.getInstance().unregister(this);
	}

	@Override
	protected void populateUi(OtherUi ui) {
		Log.i("tag------12", ui.getClass().getSimpleName()+"  "+ UserManager.getInstance().getDebugInfo());
		if (ui instanceof WelcomeUi) {
			WelcomeUi wui = (WelcomeUi) ui;
			Log.i("tag------1", this.getClass().getSimpleName()+"  "+ UserManager.getInstance().getDebugInfo());
			// Both branches use the same delay of 1000; only the destination depends on login
			// state.
			if (ActivityUtil.isLoggedIn()) {
				wui.startMainDelay(1000);
			} else {
				wui.startLoginDelay(1000);
			}
		}
	}

}
