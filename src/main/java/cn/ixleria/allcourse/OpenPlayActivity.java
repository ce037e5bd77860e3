/*
 * Plays an open video with its details and a share panel, on top of a video player base activity.
 * onCreate reads the video from the intent, fills the detail views and adds a hidden drop-down
 * layer that hosts the share popup. Opening share sends handler message 10 with true, which moves
 * the controller bar off screen. Closing the panel sends false, restoring the bar, only if the bar
 * was showing when share opened. An "exit_app" broadcast, registered in onCreate and removed in
 * onDestroy, routes to finish, which closes an open share panel instead of the screen.
 */
package cn.ixleria.allcourse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixleria.share.OpenVideoShareInfo;
import cn.ixleria.share.ShareActionListener;
import cn.ixleria.share.SharePopup;
import cn.ixleria.type.OpenVideo;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;

import net.ixleria.koolearnvideolib.MainVideoNestLibActivity;

public class OpenPlayActivity extends MainVideoNestLibActivity implements
		ShareActionListener {

	private TextView categoryView;
	private TextView teacherView;
	private TextView publicTimeView;
	private TextView titleView;
	private TextView durationView;
	private TextView introView;
	private TextView backView;
	private View dropDownView;
	private ImageView shareButton;
	private ImageView shareCloseButton;
	private SharePopup sharePopup;
	private OpenVideo openVideo = null;
	private boolean shareShowing;

	/**
	 * Hides the controls by moving the controller popup below the screen with zero height.
	 */
	final void initViews() {
		controllerPopup.update(0, screenHeight + controlBarHeight,
				screenWidth, 0);
		controlsVisible = false;
	}

	final void showTitleBar() {
		// Puts the controller popup back just above the title bar, at full bar height.
		controllerPopup.update(0, videoTop + titleBarOffset - controlBarHeight,
				screenWidth, controlBarHeight);
		controlsVisible = true;
	}

	@Override
	public void finish() {
		// While the share panel is open, finishing only dismisses it, disables the close button
		// and restores the controller bar if share hid it; the next finish closes the screen.
		if (sharePopup.shown) {
			sharePopup.dismiss();
			shareCloseButton.setClickable(false);
			if (shareShowing) {
				handler.obtainMessage(10, false)
						.sendToTarget();
				shareShowing = false;
			}
		} else {
			super.finish();
			// 动画过渡
			ActivityUtil.applyTransition(this, R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	@Override
	public void initAudio() {
		// Undoes any share-related hide of the controller bar and disables the share close button.
		if (shareShowing) {
			handler.obtainMessage(10, false).sendToTarget();
			shareShowing = false;
		}
		shareCloseButton.setClickable(false);
	}

	@Override
	public void onSourceSet() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share_close:
			if (sharePopup.shown) {
				sharePopup.dismiss();
			}
			break;
		case R.id.btn_share:
			if (!sharePopup.shown) {
				// Records whether the controller was visible, so closing the panel restores it
				// only in that case.
				if (controllerPopup.isShowing()) {
					shareShowing = true;
				}
				handler.obtainMessage(10, true)
						.sendToTarget();
				dropDownView.setVisibility(View.VISIBLE);
				shareCloseButton.setClickable(true);
				sharePopup.show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("exit_app");
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(exitReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(exitReceiver, intentFilter);
		}
		if (getIntent() == null) {
			finish();
		}
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(
						"com.ixleria.android.VideoParcel")) {
			openVideo = getIntent().getExtras().getParcelable(
					"com.ixleria.android.VideoParcel");
		}
		View topView = View
				.inflate(this, R.layout.act_open_play, null);
		View rightTitle = View.inflate(this, R.layout.header_title, null);
		addExtraView(topView, rightTitle);

		introView = (TextView) topView.findViewById(R.id.tv_open_detail);
		introView.setText(openVideo.getIntroduction());
		titleView = (TextView) topView.findViewById(R.id.tv_open_title);
		titleView.setText(openVideo.getTitle());
		publicTimeView = (TextView) topView.findViewById(R.id.tv_open_public);
		publicTimeView.setText(publicTimeView.getText()
				+ openVideo.getPubTime());
		teacherView = (TextView) topView.findViewById(R.id.tv_open_teacher);
		teacherView.setText(teacherView.getText() + openVideo.getTeacherName());
		categoryView = (TextView) topView.findViewById(R.id.tv_open_cat);
		categoryView.setText(categoryView.getText() + openVideo.getCateName());
		durationView = (TextView) topView.findViewById(R.id.tv_open_time);
		shareButton = (ImageView) rightTitle.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		backView = (TextView) rightTitle.findViewById(R.id.back);
		backView.setOnClickListener(this);
		// A missing or non-numeric play time falls back to 0 before formatting.
		int duration = 0;
		try {
			duration = Integer.valueOf(openVideo.getPlayTime());
		} catch (Exception e) {
		}
		durationView.setText(durationView.getText() + formatTime(duration));

		dropDownView = View.inflate(this, R.layout.drop_down_view,
				null);
		// The layer starts hidden and its close button unclickable; btn_share makes both active
		// when it opens the share panel.
		dropDownView.setVisibility(View.GONE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		shareCloseButton = (ImageView) dropDownView
				.findViewById(R.id.share_close);
		shareCloseButton.setOnClickListener(this);
		shareCloseButton.setClickable(false);
		addContentView(dropDownView, layoutParams);
		sharePopup = new SharePopup(this,
				(RelativeLayout) dropDownView,
				new OpenVideoShareInfo(this, openVideo), this);
	}

	BroadcastReceiver exitReceiver = new ExitAppReceiver(this);

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	Handler handler = new OpenPlayHandler(this);

	/** The app's "exit_app" broadcast closes the player. */
	static final class ExitAppReceiver extends BroadcastReceiver {
		private final OpenPlayActivity activity;

		ExitAppReceiver(OpenPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			activity.finish();
		}
	}

	/** Message 10: true while the share panel is open hides the controller bar, false brings it back. */
	static final class OpenPlayHandler extends Handler {
		private final OpenPlayActivity activity;

		OpenPlayHandler(OpenPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 10) {
				if (Boolean.TRUE.equals(msg.obj)) {
					activity.initViews();
				} else {
					activity.showTitleBar();
				}
			}
		}
	}
}
