package com.ixleria.android.mycourseunit.presenter;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.model.VideoBean;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The course unit screen, as its presenter sees it.
 */
public interface CourseUnitView {

    Context getContext();

    Activity getHostActivity();

    void showToast(String msg);

    void showProgress();

    void hideProgress();

    /** The screen's extras: account_id, product_id, last_learning_id, version_id, service_id, course. */
    HashMap<String, Object> getUnitParams();

    void showUnits(List<Green_CourseUnit> allUnits, List<Green_CourseUnit> downloadedUnits);

    /** Offers a lesson not yet downloaded: play it online or download it (freeSpace in bytes). */
    void showDownloadPopup(long freeSpace, Green_CourseUnit unit);

    /** Asks before playing online off Wi-Fi when only Wi-Fi is allowed. */
    void showWifiDialog(Green_CourseUnit unit);

    void exitEditMode(boolean autoOpen, boolean doRefresh);

    void updateDownloadedUnits(List<Green_CourseUnit> units);

    List<Green_CourseUnit> getSelectedUnits();

    void playVideos(ArrayList<VideoBean> videoBeans, int position);

    String getSelectedUnitName();
}
