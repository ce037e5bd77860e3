/*
 * Plays an open video through BMainVideoNestLibActivity and fills the page below the player with
 * the video's title, teacher, category, publish time, duration and introduction, all read from the
 * VideoParcel extra. A full-screen share overlay sits over the content. Opening it posts message
 * 10 with true, which handler turns into initViews to push the control popup out of view. Closing
 * it through finish or initAudio posts false, which handler turns into showTitleBar, but only when
 * pendingHide recorded that the controls were showing. An "exit_app" broadcast, registered in
 * onCreate and unregistered in onDestroy, calls finish.
 */
package cn.ixleria.allcourse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixleria.share.OpenVideoShareInfo;
import cn.ixleria.share.SharePopup;
import cn.ixleria.share.ShareActionListener;
import cn.ixleria.type.OpenVideo;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;

import net.ixleria.koolearnvideolib.BMainVideoNestLibActivity;

public class OpenPlayActivityB extends BMainVideoNestLibActivity implements
		ShareActionListener {

	private ImageView shareButton;
	private SharePopup dropDown;
	private View dropDownView;
	private OpenVideo video = null;

	private TextView titleView, teacherView, categoryView, publicTimeView;
	private TextView durationView;
	/** 简介信息 */
	private TextView introView;

	private TextView backView;

	private ImageView shareCloseView;
	/**
	 * True only from the moment the share panel opens while the control popup is showing until the
	 * next finish or initAudio, which restore the title bar and clear it.
	 */
	private boolean pendingHide;

	BroadcastReceiver exitReceiver = new ExitReceiver(this);
	android.os.Handler handler = new ShareHandler(this);

	final void initViews() {
		// Keeps x at 0 and the full width, but moves y past screenHeight plus titleBarHeight with
		// a height of 0, so the popup lies below the screen.
		controlPopup
				.update(0, screenHeight + titleBarHeight, screenWidth, 0);
		controlsVisible = false;
	}

	final void showTitleBar() {
		// Places the bar one titleBarHeight above videoTop plus titleBarOffset, so its bottom edge
		// lines up with that point.
		controlPopup.update(0, videoTop + titleBarOffset - titleBarHeight,
				screenWidth, titleBarHeight);
		controlsVisible = true;
	}

	@Override
	public void finish() {
		// While the share panel is up, back or finish only closes it and returns, so the activity
		// stays open; the close view also stops taking clicks again.
		if (dropDown.shown) {
			dropDown.dismiss();
			shareCloseView.setClickable(false);

			if (pendingHide) {
				Message msg = handler.obtainMessage(10, (Object) false);
				msg.sendToTarget();
				pendingHide = false;
			}

			return;
		}

		super.finish();

		// 关闭到右通知
		ActivityUtil.applyTransition(OpenPlayActivityB.this,
				R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onPlaybackStarted() {
	}

	@Override
	public void initAudio() {
		// Restores the title bar the same way finish does after closing the panel, without
		// dismissing the panel itself.
		if (pendingHide) {
			Message msg = handler.obtainMessage(10, (Object) false);
			msg.sendToTarget();
			pendingHide = false;
		}

		shareCloseView.setClickable(false);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.share_close: {
			if (dropDown.shown) {
				dropDown.dismiss();
			}
		}
			break;
		case R.id.btn_share: {
			// pendingHide remembers whether the controls were visible, so closing the panel brings
			// them back only in that case.
			if (dropDown.shown == false) {
				if (controlPopup.isShowing()) {
					pendingHide = true;
				}

				Message msg = handler.obtainMessage(10, (Object) true);
				msg.sendToTarget();

				dropDownView.setVisibility(View.VISIBLE);

				// The close view takes clicks only while the panel is open.
				shareCloseView.setClickable(true);

				dropDown.show();
			}
		}
			break;
		}// end switch
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//动态注册 exit_app 广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("exit_app");
		// From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps broadcasts
		// from other apps from reaching exitReceiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(exitReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(exitReceiver, intentFilter);
		}

		if (getIntent() == null) {
			finish();
		}

		Bundle intentExtras = getIntent().getExtras();

		if (intentExtras == null
				|| !intentExtras
						.containsKey("com.ixleria.android.VideoParcel")) {
		} else {
			video = getIntent().getExtras().getParcelable(
					"com.ixleria.android.VideoParcel");
		}

		View root = View.inflate(this, R.layout.act_open_play, null);
		View headerTitle = View.inflate(this, R.layout.header_title, null);

		addExtraViewWithContent(root, headerTitle);

		introView = (TextView) root.findViewById(R.id.tv_open_detail);
		introView.setText(video.getIntroduction());

		titleView = (TextView) root.findViewById(R.id.tv_open_title);
		titleView.setText(video.getTitle());

		publicTimeView = (TextView) root.findViewById(R.id.tv_open_public);
		// Each detail view keeps its layout text as a label and gets the value appended to it.
		publicTimeView
				.setText(publicTimeView.getText() + video.getPubTime());

		teacherView = (TextView) root.findViewById(R.id.tv_open_teacher);
		teacherView
				.setText(teacherView.getText() + video.getTeacherName());

		categoryView = (TextView) root.findViewById(R.id.tv_open_cat);
		categoryView.setText(categoryView.getText() + video.getCateName());

		durationView = (TextView) root.findViewById(R.id.tv_open_time);
		shareButton = (ImageView) headerTitle.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(OpenPlayActivityB.this);

		backView = (TextView) headerTitle.findViewById(R.id.back);
		backView.setOnClickListener(OpenPlayActivityB.this);

		int playtime = 0;
		
		// Any parse failure leaves playtime at 0; a play time of "125" becomes 125 and is passed
		// to formatTime.
		try {
			playtime = Integer.valueOf(video.getPlayTime()).intValue();
		} catch (Exception e) {
			playtime = 0;
		}
		
		durationView.setText(durationView.getText() + formatTime(playtime));

		dropDownView = View.inflate(this, R.layout.drop_down_view, null);
		dropDownView.setVisibility(View.GONE);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		shareCloseView = (ImageView) dropDownView
				.findViewById(R.id.share_close);

		shareCloseView
				.setOnClickListener(OpenPlayActivityB.this);
		shareCloseView.setClickable(false);

		addContentView(dropDownView, params);

		// The overlay's root must be a RelativeLayout for this cast, and the share info wraps the
		// same video shown on the page.
		dropDown = new SharePopup(this,
				(RelativeLayout) dropDownView, new OpenVideoShareInfo(this,
						video), this);
		
	}// end oncreate

	@Override
	public void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	/** The app's "exit_app" broadcast closes the player. */
	static final class ExitReceiver extends BroadcastReceiver {
		private final OpenPlayActivityB activity;

		ExitReceiver(OpenPlayActivityB activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			// Goes through the overridden finish, so when the share panel is showing, the
			// broadcast only closes the panel.
			activity.finish();
		}
	}

	/** Message 10: true while the share panel is open hides the controller bar, false brings it back. */
	static final class ShareHandler extends Handler {
		private final OpenPlayActivityB activity;

		ShareHandler(OpenPlayActivityB activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10) {
				// A null or non-Boolean payload counts as false and shows the title bar.
				if (Boolean.TRUE.equals(msg.obj)) {
					activity.initViews();
				} else {
					activity.showTitleBar();
				}
			}
		}
	}
}
