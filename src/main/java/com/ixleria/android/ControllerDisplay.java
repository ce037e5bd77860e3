package com.ixleria.android;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixleria.android.model.CourseList;
import com.ixleria.android.model.ParseBoughtList;

import cn.ixleria.type.UpdateResponse;
import net.ixleria.lib.net.NetworkException;

/**
 * What the old controllers (controllers/*) ask of the screen that hosts them: title bar, toasts,
 * progress, and opening the pages that a result leads to.
 */
public interface ControllerDisplay {

	void showToast(String msg);

	void dismissProgress();

	void setTitle(String title, Drawable rightIcon);

	void setActionButton(String text, View.OnClickListener listener);

	String getActionButtonText();

	void setLoaded(boolean loaded);

	void openUrl(String url, String title, boolean showTitle, int requestCode, boolean forResult);

	void showProtocol(String url);

	void showCourseList(CourseList course, long productId);

	void showBoughtList(ParseBoughtList boughtList);

	void showNetworkError(NetworkException ex);

	void showUpdateResult(UpdateResponse response);
}
