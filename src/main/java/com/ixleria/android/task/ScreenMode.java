/*
 * Flattens the enabled accounts of five kinds from the bought list into one list in the background
 * and hands the result to the display. setDisplay must be called before the task finishes.
 */
package com.ixleria.android.task;

import android.os.AsyncTask;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.model.Bought;
import com.ixleria.android.model.BoughtList;
import com.ixleria.android.model.ParseBoughtList;

import java.util.ArrayList;
import java.util.List;

/** The user's bought courses (as kept, or received) shown as the bought list. */
public class ScreenMode extends AsyncTask<Integer, Void, ParseBoughtList> {
	private final BoughtList list;
	private ControllerDisplay display;

	public ScreenMode(BoughtList list, boolean fromNetwork) {
		this.list = list;
	}

	public void setDisplay(ControllerDisplay display) {
		this.display = display;
	}

	/** The bought list's valid accounts of each kind, in one list. */
	static ParseBoughtList parse(BoughtList list) {
		List<Object> boughts = new ArrayList<>();
		// Kinds are appended in a fixed order, from getPeriodAccountsEnabled to
		// getDongbikaAccountsEnabled; a kind that is null is skipped, so a bought list with no
		// kinds gives an empty result.
		for (List<Bought> kind : new List[] { list.getPeriodAccountsEnabled(), list.getYidongAccountsEnabled(),
				list.getZhiboAccountsEnabled(), list.getAjkfAccountsEnabled(), list.getDongbikaAccountsEnabled() }) {
			if (kind != null) {
				boughts.addAll(kind);
			}
		}
		ParseBoughtList parsed = new ParseBoughtList();
		parsed.setBoughts(boughts);
		return parsed;
	}

	@Override
	protected ParseBoughtList doInBackground(Integer... params) {
		return parse(list);
	}

	@Override
	protected void onPostExecute(ParseBoughtList parsed) {
		display.showBoughtList(parsed);
	}
}
