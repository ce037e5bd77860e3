/*
 * Sends a password change to the server and reports the outcome to the attached ChangePwdView. It
 * shows loading and builds a map holding the session id and both passwords Base64-encoded. That
 * map passes through NetworkManager.getRequestMap to the user service. On success it hides loading
 * and calls onChangePwdSuccess; on error it hides loading and passes the exception to
 * IxleriaApp.dealWithException.
 */
package com.ixleria.android.home.my.changepwd;

import android.util.Base64;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.UserApis;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ChangePwdPresenterImpl extends ChangePwdPresenter {

	private UserApis.UserService api= UserApis.userService();
	@Override
	public void changePwd(String oldPwd, String newPwd)
	{
		final ChangePwdView view=getView();
		// With no view attached, nothing is sent, since neither loading nor results could be
		// shown.
		if (view!=null)
		{
			view.showLoading();
			HashMap<String,String> map=new HashMap<>();
			map.put("sid", AppPrefs.getSid());
			// getBytes uses the platform default charset, and Base64.DEFAULT adds a line break to
			// the end of the encoded text.
			map.put("old_pwd", Base64.encodeToString(oldPwd.getBytes(),Base64.DEFAULT));
			map.put("new_pwd", Base64.encodeToString(newPwd.getBytes(),Base64.DEFAULT));
			Observable<BaseResponseMode> observable=api.changePassword(
					NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));

			NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback() {
				@Override
				public void onRequestPre() {

				}

				@Override
				public void onRequestComplete() {

				}

				@Override
				public void requestSuccess(Object o) {
					BaseResponseMode responseMode = (BaseResponseMode) o;
					handleSuccess(responseMode);
				}

				public void handleSuccess(BaseResponseMode responseMode) {
					// Each callback reads getView again because the screen may have been detached
					// while the request ran.
					if(getView() != null) {
						getView().hideLoading();
						getView().onChangePwdSuccess();
					}
				}

				@Override
				public void onRequestError(IxleriaException exception) {
					if(getView() != null) {
						getView().hideLoading();
						IxleriaApp.dealWithException(exception);
					}
				}
			});

		}
	}
}
