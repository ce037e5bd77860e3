/*
 * Receives the downloaded course units once parsing completes.
 */
package com.ixleria.android.controllers;

import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

public interface CourseController$ParseDownloadedUnitsListener {

	public void onComplete(List<Green_CourseUnit> downloadUnit);

}
