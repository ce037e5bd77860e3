/*
 * Top-level controller that passes lifecycle and display changes on to its user, course and other
 * child controllers. When inited, it registers with the ActivityStatusManager singleton and then
 * inits each child. On suspend it first suspends the children and then unregisters. setDisplay
 * gives one display to itself and to every child. An intent goes to the children in turn until one
 * accepts it.
 */
package com.ixleria.android.controllers;

import android.content.Intent;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.event.ActivityStatusManager;
import com.ixleria.android.util.ActivityUtil;

public class MainController extends BaseUiController<MainController.MainControllerUi, MainController.MainControllerUiCallback> {

	public interface MainControllerUi extends BaseUiController.Ui<MainControllerUiCallback> {
	}

	public interface MainControllerUiCallback {
		public boolean needShowLogin();
	}

	public interface MainUi extends MainControllerUi {
		void showLogin();
	}

	private final ActivityStatusManager mState = ActivityStatusManager.getInstance();
	private final UserController mUserController = new UserController();
	private CourseController mCourseController = new CourseController();
	private final OtherController mOtherController = new OtherController();

	/**
	 * Asks the UI to show login when ActivityUtil reports no logged-in user; the needShowLogin
	 * callback checks the same condition.
	 */
	private void onPopulateUi(MainUi ui) {
		if (!ActivityUtil.isLoggedIn()) {
			ui.showLogin();
		}
	}

	public void attachDisplay(ControllerDisplay display) {
		setDisplay(display);
	}

	@Override
	protected MainControllerUiCallback createUiCallbacks(MainControllerUi ui) {
		return new MainControllerUiCallback() {

			@Override
			public boolean needShowLogin() {
				return !ActivityUtil.isLoggedIn();
			}
		};
	}

	public void detachDisplay(ControllerDisplay display) {
		// The display argument is ignored; this controller and all three children are cleared to
		// null.
		setDisplay((ControllerDisplay) null);
	}

	public CourseController getCourseController() {
		return mCourseController;
	}

	public OtherController getOtherController() {
		return mOtherController;
	}

	public final UserController getUserController() {
		return mUserController;
	}

	@Override
	public boolean handleIntent(Intent intent) {
		// This short-circuits: if the user controller returns true, the course and other
		// controllers never see the intent.
		return mUserController.handleIntent(intent)
				|| mCourseController.handleIntent(intent)
				|| mOtherController.handleIntent(intent);
	}

	@Override
	protected void onInited() {
		super.onInited();

		mState.register(this);

		mUserController.init();
		mCourseController.init();
		mOtherController.init();

	}

	@Override
	protected void onSuspend() {
		// This runs before the super hook, so the children are already suspended when the inited
		// flag is cleared.
		mUserController.suspend();
		mCourseController.suspend();
		mOtherController.suspend();

		mState.unregister(this);

		super.onSuspend();
	}

	@Override
	protected void populateUi(MainControllerUi ui) {
		// Only a MainUi is populated; any other MainControllerUi gets nothing.
		if (ui instanceof MainUi)
			onPopulateUi((MainUi) ui);
	}

	@Override
	public void setDisplay(ControllerDisplay display) {
		super.setDisplay(display);
		mUserController.setDisplay(display);
		mCourseController.setDisplay(display);
		mOtherController.setDisplay(display);
	}

}
