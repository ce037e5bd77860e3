/*
 * Plays a list of VideoBean items through the shared base activity, which holds videoList,
 * currentIndex, playerController and the position fields these overrides read and write. On
 * resume, and whenever the next video is requested, it pauses any playing media and hands the
 * current item to a LoadVideoTask on a background thread. Whether an item streams is decided by
 * its path starting with "https:", and that choice picks the play URL, the network checks in
 * hasNextVideo and the offline flag sent to statistics. Positions and study time go to and from
 * CourseDbManager, keyed by the current item.
 */
package com.ixleria.android.player;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.db.CourseDbManager;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.VideoBean;
import com.ixleria.android.player.ui.menu.item.MenuItem3;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.BackgroundTask;
import com.ixleria.android.util.ByteEncoder;
import com.ixleria.android.util.PlaySettings;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.ArrayList;

public class MyPlayVideoActivity extends BaseSharkPlayVideoActivity<VideoBean> {

	/**
	 * Created lazily by reportPing and reused afterwards, so repeated jump notices update one
	 * toast instead of stacking new ones.
	 */
	private android.widget.Toast toast;

	@Override
	protected void onResume() {
		super.onResume();
		initStatistics();
	}
	
	protected void initStatistics() {
		// With no items this does nothing; otherwise it reloads the item at currentIndex with the
		// reset flag set.
		if(videoList == null||videoList.size() == 0){
			return;
		}
		setPlaylistMode(true);
	}

	@Override
	public MenuItem3 getCurrentMenuItem() {
		// Only an index at or past the end yields null, e.g. index 3 in a list of 3; the bean's
		// hashCode serves as the menu item's id.
		return currentIndex >= videoList.size()?null:new MenuItem3(videoList.get(currentIndex).getFileName(), videoList.get(currentIndex).hashCode());

	}

	@Override
	public ArrayList<MenuItem3> getMenuItems() {
		// The menu list is built once and cached in speedItems, so later changes to videoList do
		// not show until speedItems is cleared.
		if (speedItems == null) {
			speedItems = new ArrayList<MenuItem3>();
			int itemCount = videoList.size();
			for (int i = 0; i < itemCount; i++) {
				MenuItem3 tmpMenuItem = new MenuItem3(videoList.get(i).getFileName(), videoList.get(i).hashCode());
				speedItems.add(tmpMenuItem);
			}
		}
		return speedItems;
	}


	@Override
	public void loadNextVideo() {
		// Loading the next video is the same as reloading at currentIndex, so whoever advances
		// must change currentIndex before calling this.
		setPlaylistMode(true);
	}

	@Override
	public void setPlaylistMode(boolean resetPos) {
		if (videoList==null||videoList.size() == 0){
			return;
		}
		final VideoBean video = videoList.get(currentIndex);
		// Pausing first keeps the old item from playing on while the background task prepares the
		// new one.
		if(playerController.getMediaPlayer().isPlaying()){
			playerController.getMediaPlayer().pause();
		}
		BackgroundTask.execute(new LoadVideoTask(this, video, resetPos));
	}

	@Override
	public void restorePlaybackPosition() {
		if (videoList == null||videoList.size() == 0) {
			return;
		}
		// The resume position is looked up by the item's path in PlaySettings, not in the database
		// that resetPlayer reads.
		long unPlayedPos = PlaySettings.getLastPosition(videoList.get(currentIndex).getVideoPath());
		playerController.setLastPosition(unPlayedPos);
		playerController.setUserId(UserManager.getInstance().getUserId());
	}

	String getPlayUrl(VideoBean video) {
		if (isNetworkPlayback()) {
			// Streamed items are addressed by knowledge id and accountId, which setTimestamps
			// stores; the knowledge id must parse as a long, or Long.valueOf throws
			// NumberFormatException.
			return PlaySettings.buildOnlineUrl(Long.valueOf(video.getKnowledgeId()), accountId);
		}
		return video.getVideoPath();

	}
    
    @Override
    boolean hasNextVideo() {
		// Local items always pass; streamed items fail when offline, or when the Wi-Fi-only
		// setting is on and the connection is not Wi-Fi, each case with a short toast.
		boolean result = true;
    	if (isNetworkPlayback()) {
    		if (!NetworkUtil.isConnected(this)) {
    			result = false;	
    			Toast.makeText(this, "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT).show();
    		}
    		else if (PlayerSettings.getInstance(this).isWifiOnly() && !NetworkUtil.isWifi(this)) {
    			result = false;
    			Toast.makeText(this, "\u4ec5\u5728WIFI\u4e0b\u5141\u8bb8\u64ad\u653e", Toast.LENGTH_SHORT).show();
				// Only the Wi-Fi-only case steps currentIndex back by one; the offline case leaves
				// the index where it is.
				currentIndex--;
    		}
    	}
    	return result;
    }

  
	@Override
	String getVideoId() {
		// The path doubles as the video id, and is the value setTitle passes to
		// ActivityUtil.record.
		return videoList.get(currentIndex).getVideoPath();

	}

   
	@Override
	protected void saveProgress() {
		if (videoList == null||videoList.size() == 0) {
			return;
		}
		// Stores resumePosition, the field resetPlayer loads, against the current bean.
		CourseDbManager.getInstance().saveVideoPosition(videoList.get(currentIndex), resumePosition);

	}
	@Override
	public void setTimestamps(long startTime, long endTime) {
		// Both values are kept in productId and accountId before any check, even when zero or
		// negative; only a positive pair with a non-empty list is written as study time.
		productId = startTime;
		accountId = endTime;
		if (videoList == null||videoList.size() <= 0 || startTime <= 0 || endTime <=0) return;
		CourseDbManager.getInstance().saveStudyTime(videoList.get(currentIndex).getCu_id(), startTime, endTime);
	}

	@Override
	protected void resetPlayer() {
		if (videoList == null||videoList.size() == 0) return;
		if(CourseDbManager.getInstance() == null) return;
		// The position is looked up by unit id plus knowledge id; any non-zero value shows the
		// jump notice through reportPing.
		resumePosition = CourseDbManager.getInstance().getUnitPosition(videoList.get(currentIndex).getCu_id(), videoList.get(currentIndex).getKnowledgeId());
		if(resumePosition != 0){
			reportPing();
		}
	}

	@Override
	protected void recordPlayEnd() {
		if (videoList == null||videoList.size() == 0) {
			return;
		}
		// accountId becomes text by string concatenation, e.g. 42 becomes "42".
		playbackMonitor.recordKnowledge(Long.valueOf(videoList.get(currentIndex).getKnowledgeId()), accountId+"");
	}

	@Override
	protected void onSourceTypeChanged(int sourceType) {

	}

	@Override
	public void onPlayEvent(BusEvent event) {
	}

	public void reportPing() {
		if(toast == null){
			toast = android.widget.Toast.makeText(this, "\u81ea\u52a8\u8df3\u8f6c\u81f3\u4e0a\u6b21\u64ad\u653e\u7684\u4f4d\u7f6e", Toast.LENGTH_SHORT);
		} else {
			toast.setText("\u81ea\u52a8\u8df3\u8f6c\u81f3\u4e0a\u6b21\u64ad\u653e\u7684\u4f4d\u7f6e");
		}
		toast.show();
	}
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back is handed wholly to the player controller, whose return value decides whether
        	// the key counts as handled.
        	return playerController.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean isNetworkPlayback() {
        if (videoList == null||videoList.size() == 0){
            return false;
        }
        // Only the "https:" prefix counts as streamed, so an "http:" path is treated as local.
        return videoList.get(currentIndex).getVideoPath().startsWith("https:");
    }

	@Override
	public com.ixleria.android.videostatistics.data.VideoInfo getVideoInfo() {
		com.ixleria.android.videostatistics.data.VideoInfo videoInfo = new com.ixleria.android.videostatistics.data.VideoInfo();
		VideoBean mCurrentPlayVideoInfo = videoList.get(currentIndex);
		videoInfo.setOffline(!isNetworkPlayback());
		videoInfo.setVideo_id(mCurrentPlayVideoInfo.getKnowledgeId());
		// The mp4 URL's bytes are passed through ByteEncoder rather than stored as plain text.
		videoInfo.setVideo_url(ByteEncoder.encode(mCurrentPlayVideoInfo.getMp4_url().getBytes()));
		// The play id combines the user id with the current time in milliseconds.
		videoInfo.setVideo_play_id(UserManager.getInstance(IxleriaApp.getInstance()).getUserId() + System.currentTimeMillis());
		videoInfo.setVideo_zhishidian(mCurrentPlayVideoInfo.getKnowledgeId());

		// Product and course ids are filled only when both the unit and its course, found by the
		// unit's service id, exist; otherwise they stay unset.
		Green_CourseUnit unitCourse = CourseDbManager.getInstance().getCourseUnit(mCurrentPlayVideoInfo.getCu_id());
		if (null != unitCourse) {
			Log.i("unit=-=---", unitCourse.getCu_id() + "   " + unitCourse.getKnowledgeId() + "   " + unitCourse.getCu_course_id() + "   " + unitCourse.getService_id() + "  " + unitCourse.getParent_id());
			Green_Course course = CourseDbManager.getInstance().getCourse(unitCourse.getService_id());
			if (null != course) {
				videoInfo.setVideo_productid(course.getProduct_id() + "");
				videoInfo.setVideo_kechengid(course.getId() + "");
			}
		}else {
			Log.i("unit=-=---11", mCurrentPlayVideoInfo.getKnowledgeId());
		}
		return videoInfo;
	}

	@Override
	public void setTitle(String title) {
			// Nothing is recorded for an empty list; the title goes only to ActivityUtil.record,
			// without a call to super.setTitle.
			if(videoList!=null&&videoList.size()!=0){
				ActivityUtil.record(title, videoList.get(currentIndex).getFileName(),getVideoId());
			}
	}

	@Override
	public int getSourceType() {
		if(videoList == null||videoList.size() == 0){
			// 1 is the fallback source type when there is no item.
			return 1;
		}
		return videoList.get(currentIndex).getHlsType();
	}
}
