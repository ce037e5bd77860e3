package com.ixleria.android.mycourse.view;

import com.ixleria.android.event.BusEvent;

import io.reactivex.functions.Consumer;

/** The app's bus as the my-course screen hears it: course events go to the screen. */
class EventSubscriber implements Consumer<Object> {
    private final MyCourseActivity activity;

    EventSubscriber(MyCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object event) {
        if (event instanceof BusEvent) {
            activity.onCourseEvent((BusEvent) event);
        }
    }
}
