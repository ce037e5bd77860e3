package com.ixleria.android.controllers;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base of the controllers that serve screens (Ui): each attached Ui gets its callbacks and, once
 * the controller is inited, is populated. Request results find their Ui again by its id.
 */
public abstract class BaseUiController<U extends BaseUiController.Ui<UC>, UC> extends BaseContoller {

	/** A screen the controller serves; its callbacks come as the controller's UC (null when detached). */
	public interface Ui<UC> {
		void setCallbacks(Object callbacks);
	}

	private final Set<U> mUis = new CopyOnWriteArraySet<U>();

	public final void attachUi(U ui) {
		mUis.add(ui);
		ui.setCallbacks(createUiCallbacks(ui));
		String title = getUiTitle(ui);
		if (title != null && getDisplay() != null) {
			getDisplay().setTitle(title, null);
		}
		if (isInited()) {
			populateUi(ui);
			onUiAttached(ui);
		}
	}

	public final void detachUi(U ui) {
		onUiDetached(ui);
		ui.setCallbacks(null);
		mUis.remove(ui);
	}

	protected final Set<U> getUis() {
		return mUis;
	}

	protected int getId(U ui) {
		return ui.hashCode();
	}

	protected final U findUi(int id) {
		for (U ui : mUis) {
			if (getId(ui) == id) {
				return ui;
			}
		}
		return null;
	}

	@Override
	protected void onInited() {
		super.onInited();
		for (U ui : mUis) {
			populateUi(ui);
			onUiAttached(ui);
		}
	}

	protected abstract UC createUiCallbacks(U ui);

	/** The title the screen shows while attached; null leaves the screen's own. */
	protected String getUiTitle(U ui) {
		return null;
	}

	protected void populateUi(U ui) {
	}

	protected void onUiAttached(U ui) {
	}

	protected void onUiDetached(U ui) {
	}
}
