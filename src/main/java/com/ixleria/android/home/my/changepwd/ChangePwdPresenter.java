/*
 * Presenter contract for the password-change screen, bound to a ChangePwdView.
 */
package com.ixleria.android.home.my.changepwd;

import com.ixleria.android.message.BasePresenter;

public abstract class ChangePwdPresenter extends BasePresenter<ChangePwdView> {
	public abstract void changePwd(String oldPwd, String newPwd);
}
