package com.ixleria.android.player;

import android.widget.Toast;

import com.ixleria.android.R;

import rx.functions.Action1;

/**
 * The answer of the key update on the bus: the loading dialog closes; on success the current
 * video loads again.
 */
class NetworkEventHandler implements Action1<Boolean> {
    private final BaseSharkPlayVideoActivity activity;

    NetworkEventHandler(BaseSharkPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean success) {
        activity.hideLoading();
        if (success) {
            Toast.makeText(activity, R.string.video_invalid_success, Toast.LENGTH_SHORT).show();
            activity.setPlaylistMode(false);
        } else {
            Toast.makeText(activity, R.string.video_invalid_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
