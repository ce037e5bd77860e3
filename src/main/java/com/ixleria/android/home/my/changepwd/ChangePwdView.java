/*
 * View callbacks for the password screen, adding a success notification.
 */
package com.ixleria.android.home.my.changepwd;

import com.ixleria.android.message.BaseView;

public interface ChangePwdView extends BaseView {
	void onChangePwdSuccess();
}
