/*
 * An overlay that changes the music stream volume one step per call and shows the result as a
 * percentage of the maximum. adjustVolume reads the current and maximum volume, moves one step,
 * applies the new volume silently and then calls show from GestureView.
 */
package com.ixleria.android.player.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixleria.android.R;

public class GestureVolumn extends GestureView {

    public GestureVolumn(Context context) {
        super(context);
    }

    public static GestureVolumn attachTo(RelativeLayout parent) {
        GestureVolumn g = new GestureVolumn(parent.getContext());
        g.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        );
        parent.addView(g);
        return g;
    }

    public void adjustVolume(Activity activity, float delta) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(
                Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        cur = computeVolume(delta, max, cur);

        // The flag removes the sound and vibration that normally come with a volume change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, cur, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

        // avoid dividing by zero
        if (max != 0){
            // Integer percentage, e.g. 7 of 15 gives 46.
            setPercent(cur * 100 / max);
        }

        show();
    }

    private void setPercent(int percent) {
        hintText.setText(percent + "%");
    }

    /**
     * A positive delta lowers the volume and a negative one raises it, by one step; the result is
     * clamped to 0..max.
     */
    private int computeVolume(float delta, int max, int cur) {
        if (delta > 0) {
            cur--;
        } else if (delta < 0) {
            cur++;
        }
        if (cur > max) cur = max;
        if (cur < 0) cur = 0;
        return cur;
    }

    @Override
    protected int getIcon() {
        return R.drawable.player_icon_vol;
    }

    @Override
    protected int getTextMarginTop() {
        return getResources().getDimensionPixelSize(R.dimen.y16);
    }
}
