/*
 * Launches the class and playback screens, each started for a result with CLASSSTATUSRESULT and
 * the RoomParams under SERIAL_KEY. startClass and startPlayBackClass share the static
 * PlayerConfig.isInClass flag, returning -1 while it is set. startClass asks the server for the
 * class mode on a worker thread and gets the target class back through a Handler; the other
 * launchers pick a fixed activity after ToolsUtils.checkEnvironment.
 */
package com.widget.Interface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixleria.android.R;
import com.renlania.BaseClass.PlayerConfig;
import com.utils.ToolsUtils;
import com.utils.UIUtils;
import com.widget.KooLiveVerMainActivity;
import com.widget.KooMainActivity;
import com.widget.KooVodMainActivity;

public class RoomUtils {
	/**
	 * 课堂状态切换
	 */
	public enum ClassStatus{
		LoginSuccess,//登录成功
		LoginFailure,//登录失败
		UserExitClass,//用户退出课程
		KickedClass//被踢出课程
	}
	/**activity跳转常量**/
	public static int CLASSSTATUSRESULT = 0x100;

	/**
	 * 根据课程ID直接调转到课程页面
	 * 
	 * @param context
	 * @param params
	 * @return 0 成功 -1 正在上课，不能多次调转
	 */
	public static int startClass(Activity context, RoomParams params) {
		// The flag is set before the lookup thread starts, so a second call made during the lookup
		// also returns -1.
		if (PlayerConfig.isInClass) return -1;
		PlayerConfig.isInClass = true;
		final String classid = params.classId;
		final Activity cxt = context;
		// 开启线程来获取类型
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0x100001:// 会返回正确的类型普通班,大班
					Class type = (Class) msg.obj;
					Intent intent = new Intent(cxt, type);
					Bundle bundle = new Bundle();
					bundle.putSerializable(RoomParams.SERIAL_KEY, params);
					intent.putExtras(bundle);
					context.startActivityForResult(intent, CLASSSTATUSRESULT);
					break;
				default:
					break;
				}
			};
		};
		// The HTTP lookup runs off the calling thread and 0 is returned before it finishes, so 0
		// does not mean the activity has started.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Class type = getActivityClass(classid);
				Message msg = new Message();
				msg.obj = type;
				msg.what = 0x100001;
				handler.sendMessage(msg);
			}
		}).start();

		return 0;
	}

	/**
	 * 调转到播放类型的Activity
	 * @param activity
	 * @param params
	 * @return
	 */
	public static int startPlayBackClass(Activity activity, RoomParams params) {
		if (PlayerConfig.isInClass) return -1;
		PlayerConfig.isInClass = true;
		
		// Launches when params is non-null and has no playbackId or uses local mode, or when
		// checkEnvironment passes; otherwise the flag is cleared so a later call can retry.
		if ((params != null&&(params.playbackId == null || params.playMode == RoomParams.PLAY_MODE_LOCAL))
				|| ToolsUtils.checkEnvironment(activity)) {
			Intent intent = new Intent(activity, KooVodMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(RoomParams.SERIAL_KEY, params);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, CLASSSTATUSRESULT);
			
			PlayerConfig.isInClass = true;
			return 0;
		} else {
			PlayerConfig.isInClass = false;
			UIUtils.showToastRes(activity, R.string.loginerr1,
					Toast.LENGTH_LONG);
			return 1;
		}
	}

	/**
	 * Neither this method nor startForLiveVer reads or sets PlayerConfig.isInClass.
	 */
	public static int startForNormal(Activity context, RoomParams params) {
		if (!ToolsUtils.checkEnvironment(context)) {
			UIUtils.showToastRes(context, R.string.loginerr1,
					Toast.LENGTH_LONG);
			return 1;
		}

		Intent intent = new Intent(context, KooMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(RoomParams.SERIAL_KEY, params);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, CLASSSTATUSRESULT);
		return 0;
	}

	/**
	 * 调转到KooLiveVerMainActivity
	 * 
	 * @param context
	 * @param params
	 * @return
	 */
	public static int startForLiveVer(Activity context, RoomParams params) {
		if (!ToolsUtils.checkEnvironment(context)) {
			UIUtils.showToastRes(context, R.string.loginerr1,
					Toast.LENGTH_LONG);
			return 1;
		}

		Intent intent = new Intent(context, KooLiveVerMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(RoomParams.SERIAL_KEY, params);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, CLASSSTATUSRESULT);
		return 0;
	}
	/**
	 * 获取课程模式
	 * 
	 * @param id
	 * @return
	 */
	public static String getClassMode(String id) {
		String url = PlayerConfig.roomModeUrl + "?id=" + id;
		ToolsUtils.logDebug("liveVer---: getClassMode  url " + url);
		String result = ToolsUtils.httpGet(url,
				81);
		ToolsUtils.logDebug("liveVer---: getClassMode  result " + result);
		return ToolsUtils.parseClassMode(result);
	}

	/**
	 * 获取类型，1为kzb课程，其他为普通课程
	 * 
	 * @param classid
	 * @return
	 */
	public static Class getActivityClass(String classid) {
		String id = getClassMode(classid);
		// Only the exact string "1" selects KooLiveVerMainActivity; null or any other result falls
		// back to KooMainActivity.
		if ("1".equals(id)) {
			return KooLiveVerMainActivity.class;
		} else {
			return KooMainActivity.class;
		}
	}
}
