package cn.ixleria.allcourse;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import net.ixleria.koolearnvideolib.MainVideoLibActivity;

/**
 * The scanned product screen's messages: 2 a toast, 7 the flipper (true closes it), 8 plays the
 * picked unit (named in obj) in the library's full-screen player.
 */
class ScanHandler extends Handler {
	private final ScanCourseAndPlayFreeVideoActivity activity;

	ScanHandler(ScanCourseAndPlayFreeVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			break;
		case 7:
			activity.flipperLayout.setVisibility(Boolean.TRUE.equals(msg.obj) ? View.GONE : View.VISIBLE);
			break;
		case 8:
			Intent intent = new Intent(activity, MainVideoLibActivity.class);
			intent.putExtra("VIDEOLIB_VideoInfo", activity.videoInfo);
			activity.startActivity(intent);
			break;
		}
	}
}
