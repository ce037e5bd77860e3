/*
 * Lazily created single registry of download controllers; callers register tasks and then find,
 * stop or remove them by task id, matched with equals against each task's getTaskId.
 */
package com.minevan;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

	private static DownloadManager instance = null;
	private List<DownloadController> tasks = new ArrayList<DownloadController>();

	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void register(DownloadController task) {
		tasks.add(task);
	}

	/**
	 * Returns the first task whose id matches, or null for a null id, an empty list or no match;
	 * later tasks with the same id are never returned.
	 */
	public DownloadController find(String taskId) {
		if (taskId == null || tasks == null || tasks.size() == 0) {
			return null;
		}
		for (int i = 0; i < tasks.size(); i++) {
			DownloadController task = tasks.get(i);
			if (task != null && taskId.equals(task.getTaskId())) {
				return task;
			}
		}
		return null;
	}
	
	/**
	 * Stops the first match before taking it out of the list, then breaks, so no shifted index is
	 * read after the removal.
	 */
	public void remove(String taskId) {
		if (taskId == null || tasks == null || tasks.size() == 0) {
			return;
		}
		for (int i = 0; i < tasks.size(); i++) {
			DownloadController task = tasks.get(i);
			if (task != null && taskId.equals(task.getTaskId())) {
				task.stop();
				tasks.remove(i);
				break;
			}
		}
	}

	/**
	 * Stops every task whose id differs from taskId, tasks with a null id included; taskId itself
	 * has to be non-null here.
	 */
	public void pauseOthers(String taskId) {
		if (tasks == null || tasks.size() == 0) {
			return;
		}
		for (int i = 0; i < tasks.size(); i++) {
			DownloadController task = tasks.get(i);
			if (task != null && !taskId.equals(task.getTaskId())) {
				task.stop();
			}
		}
		
	}

	/**
	 * Unlike remove, the stopped task stays registered, so find still returns it.
	 */
	public void stopTask(String taskId) {
		if (taskId == null || tasks == null || tasks.size() == 0) {
			return;
		}
		for (int i = 0; i < tasks.size(); i++) {
			DownloadController task = tasks.get(i);
			if (task != null && taskId.equals(task.getTaskId())) {
				task.stop();
				break;
			}
		}
	}
}
