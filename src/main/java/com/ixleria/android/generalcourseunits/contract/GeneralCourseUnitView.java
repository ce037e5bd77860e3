/*
 * Callbacks the unit presenter drives. It asks for the context, the host activity and the load
 * parameters, shows progress and messages, and hands back the loaded unit trees, the player list
 * and the end of an edit.
 */
package com.ixleria.android.generalcourseunits.contract;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.model.GeneralCourseUnitList;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.player.VideoInfo;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The general course unit screen, as its presenter sees it.
 */
public interface GeneralCourseUnitView {

    Context getContext();

    Activity getHostActivity();

    void showMessage(String text);

    void showProgress();

    void hideProgress();

    /** productId, courseId and course (the Green_GeneralCourse opened). */
    HashMap<String, Object> getUnitParams();

    /**
     * Each video list holds one entry per lesson of the matching tree, in tree order.
     */
    void onUnitsLoaded(GeneralCourseUnitList bean, List<Green_GeneralCourseUnit> allUnits, List<Green_GeneralCourseUnit> downUnits,
                       ArrayList<VideoInfo> allVideos, ArrayList<VideoInfo> downVideos);

    void onVideoListReady(ArrayList<SharkVideoBean> videos, List<Green_GeneralCourseUnit> units, long nodeId);

    /**
     * The presenter passes (false, true) after adding downloads and (true, true) after deleting
     * them.
     */
    void exitEditMode(boolean isDelete, boolean isAdd);

    /**
     * Sent on a reload instead of onUnitsLoaded, with no GeneralCourseUnitList, and its arguments
     * come in a different order: all units, their videos, then the downloaded units and their
     * videos.
     */
    void onUnitsChanged(List<Green_GeneralCourseUnit> allUnits, ArrayList<VideoInfo> allVideos, List<Green_GeneralCourseUnit> downUnits,
                        ArrayList<VideoInfo> downVideos);
}
