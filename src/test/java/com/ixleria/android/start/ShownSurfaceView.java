package com.ixleria.android.start;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceView gets its surface as on a device (Robolectric's never does): once attached, each
 * drawing pass creates it (surfaceCreated, then surfaceChanged with the view's size) when the
 * view shows with a size, and destroys it (surfaceDestroyed) when the view no longer shows.
 */
@Implements(SurfaceView.class)
public class ShownSurfaceView extends ShadowSurfaceView {
    private boolean created;

    @Implementation
    protected void onAttachedToWindow() {
        final ViewTreeObserver observer = realView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                boolean shown = realView.isAttachedToWindow() && realView.isShown() && realView.getWidth() > 0 && realView.getHeight() > 0;
                if (shown != created) {
                    created = shown;
                    for (SurfaceHolder.Callback callback : getFakeSurfaceHolder().getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                        if (shown) {
                            callback.surfaceCreated(getFakeSurfaceHolder());
                            callback.surfaceChanged(getFakeSurfaceHolder(), getFakeSurfaceHolder().getRequestedFormat(), realView.getWidth(), realView.getHeight());
                        } else {
                            callback.surfaceDestroyed(getFakeSurfaceHolder());
                        }
                    }
                }
                if (!realView.isAttachedToWindow()) {
                    observer.removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }
}
