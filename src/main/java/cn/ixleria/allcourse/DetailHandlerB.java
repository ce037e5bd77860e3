package cn.ixleria.allcourse;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * The product screen on the second player's messages: 2 a toast, 7 the flipper (true closes it), 8 plays the unit named
 * in obj (its path is on videoInfo), 10 the share panel open (true hides the control bar),
 * 11 the collection state.
 */
class DetailHandlerB extends Handler {

	private final ActivityProdcutDetailB activity;

	DetailHandlerB(ActivityProdcutDetailB activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if (msg.obj != null) {
				Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
			break;
		case 7:
			activity.flipperView.setVisibility(Boolean.TRUE.equals(msg.obj) ? View.GONE : View.VISIBLE);
			break;
		case 8:
			activity.titleText.setText(String.valueOf(msg.obj));
			activity.startPlayback();
			break;
		case 10:
			if (Boolean.TRUE.equals(msg.obj)) {
				activity.cancelHideControls();
			} else {
				activity.initGestureDetector();
			}
			break;
		case DetailHandler.COLLECTED:
			activity.collected = Boolean.TRUE.equals(msg.obj);
			activity.storeButton.setSelected(activity.collected);
			break;
		}
	}
}
