/*
 * Base class for upgrade steps that stores the Callback2 given to setListener and forwards item
 * ready, progress and done events to it; each notify method does nothing while no listener is set.
 */
package com.ixleria.android.course.dataUpgrade;

public abstract class AbstractUpgradeStep<T> implements UpgradeStep<T> {
    protected UpgradeStep.Callback2 listener;

    protected void notifyItemDone() {
        if (listener != null) {
            listener.onItemDone();
        }
    }

    protected void notifyItemProgress() {
        if (listener != null) {
            listener.onItemProgress();
        }
    }

    protected void notifyItemReady(Object courseModel) {
        if (listener != null) {
            listener.onItemReady(courseModel);
        }
    }

    @Override
    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

}
