/*
 * Receives a parsed bought list once parsing completes.
 */
package com.ixleria.android.controllers;

import com.ixleria.android.model.ParseBoughtList;

public interface CourseController$ParseBoughtListListener {
	public void onComplete(ParseBoughtList list);
}
