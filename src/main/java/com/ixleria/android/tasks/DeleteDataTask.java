package com.ixleria.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.ixleria.android.controllers.OtherController.WelcomeUi;
import com.ixleria.android.utils.UserManager;

import java.io.File;

/**
 * The welcome screen's "delete data": signs the user out and deletes the app's cached files, then
 * the screen goes on to the login after the given delay.
 */
public class DeleteDataTask extends AsyncTask<Integer, Void, Integer> {
	private final WelcomeUi ui;
	private final Context context;

	public DeleteDataTask(WelcomeUi ui, Context context) {
		this.ui = ui;
		this.context = context.getApplicationContext();
	}

	@Override
	protected Integer doInBackground(Integer... delay) {
		delete(context.getCacheDir());
		return delay.length == 0 ? 0 : delay[0];
	}

	private static void delete(File folder) {
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			delete(file);
			file.delete();
		}
	}

	@Override
	protected void onPostExecute(Integer delay) {
		UserManager.getInstance().clear();
		ui.startLoginDelay(delay);
	}
}
