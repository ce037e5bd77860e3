/*
 * An overlay that turns horizontal scroll positions into seeks on a MediaController and shows the
 * target time against the total. onScroll tracks the last x and maps the movement to a millisecond
 * offset, then seeks and shows the overlay. endSeek then tells the controller the seek is finished
 * and resets the state for the next gesture.
 */
package com.ixleria.android.player.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixleria.android.R;
import com.ixleria.android.player.ui.controller.MediaController;
import com.ixleria.android.player.ui.util.DurationFormatter;

public class GestureSeek extends GestureView {

    private MediaController controller;

    public GestureSeek(Context context, MediaController controller) {
        super(context);
        this.controller = controller;
    }

    public static GestureSeek attachTo(RelativeLayout parent, MediaController controller) {
        GestureSeek g = new GestureSeek(parent.getContext(), controller);
        g.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        );
        parent.addView(g);
        return g;
    }

    @Override
    protected int getIcon() {
        return R.drawable.player_icon_ff;
    }

    @Override
    protected int getTextMarginTop() {
        return getResources().getDimensionPixelSize(R.dimen.y16);
    }

    /**
     * A value of 0 means no gesture is in progress; the first onScroll only records x.
     */
    private float lastX = 0;
    public void onScroll(float x) {
        if (lastX > 0.0001f || lastX <= -0.0001f) {
            float delta = x - lastX;
            // lastX is updated before the early returns, so movements under 3 px are dropped
            // rather than added up.
            lastX = x;

            if (controller == null) return;
            final int duration = controller.getDuration();

            // A duration of -1 means there is nothing to seek in.
            if (duration == -1) return;

            int current = controller.getProgress();
            if (Math.abs(delta) < 3) {
                return;
            }

            int step = computeSeekStep(delta);

            int dur = clampPosition(step, current, duration);
            controller.seekTo(dur);

            // The forward icon is shown only for a non-negative step that lands past 0; otherwise
            // the rewind icon is shown.
            if (step >= 0 && dur > 0) {
                icon.setImageResource(R.drawable.player_icon_ff);
            } else {
                icon.setImageResource(R.drawable.player_icon_rew);
            }

            updateTimeText(dur, duration);

            show();
        } else {
            lastX = x;
        }
    }

    public void endSeek(){
        if(controller != null){
            controller.finishSeek();
            // Resetting to 0 makes the next onScroll start a new gesture instead of computing a
            // delta from the old position.
            lastX = 0;
            hideImmediately();
        }
    }

    /**
     * Only the side the step moves toward is clamped: backward steps stop at 0 and forward steps
     * stop at max.
     */
    private int clampPosition(int delta, int current, int max) {
        int pos = delta + current;
        if (delta < 0) {
            if (pos < 0) pos = 0;
        } else {
            if (pos > max) pos = max;
        }
        return pos;
    }

    private void updateTimeText(int seekValue, int duration) {
        if (seekValue < 0) seekValue = 0;
        String timeString = DurationFormatter.formatDuration(seekValue);

        hintText.setText(timeString
                + "/" + DurationFormatter.formatDuration(duration));
    }

    /**
     * A drag across the full screen width seeks 100,000 ms; e.g. on a 1080 px screen, 54 px gives
     * 100*54*(1000/1080) = 5000 ms.
     */
    public int computeSeekStep(float delta) {
        return (int)(100 * delta * (1000f / getResources().getDisplayMetrics().widthPixels));
    }
}
