package com.ixleria.android.livecourseunit.contract;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.SDKEntity;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * The live course unit screen, as its presenter drives it: the units of a course, messages, and
 * the room to open for a unit.
 */
public interface LiveCourseUnitView {
    void onBusEvent(BusEvent event);

    Context getContext();

    Activity getActivity();

    void showMessage(String msg);

    void showLoading();

    void hideLoading();

    void showData(List<Object> array);

    void showException(IxleriaException exception);

    void showMobileNotSupported(SDKEntity entity, String message);

    void startRoom(SDKEntity sdkEntity, String type);
}
