/*
 * Plays SharkVideoBean items through the same base activity, choosing for each item between a
 * downloaded local copy and a generated network URL. The product type is read from the launching
 * intent before super.onCreate, and it shapes both URL building and which progress record
 * recordPlayEnd writes. Many overrides first check that currentIndex lies inside videoList and
 * quietly do nothing or return a fallback when it does not. Positions are saved to CourseDbManager
 * per node and course, and a second recommend position is saved alongside them.
 */
package com.ixleria.android.player;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.VideoDownLoadStatus;
import com.ixleria.android.db.CourseDbManager;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.SharkJoinPlayUrl;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.player.ui.menu.item.MenuItem3;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.BackgroundTask;
import com.ixleria.android.util.ByteEncoder;
import com.ixleria.android.player.ui.util.DateUtil;
import com.ixleria.android.util.PlaySettings;
import com.ixleria.android.utils.UserManager;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.util.ArrayList;

public class SharkPlayVideoActivity extends BaseSharkPlayVideoActivity<SharkVideoBean> {
	/**
	 * Key that restorePlaybackPosition uses to look up the last position.
	 */
	String localPath = "";
	/**
	 * Comes from the intent extra "downLoadProductType"; recordPlayEnd calls equals on it, so a
	 * launch needs this extra for that call to succeed.
	 */
	private IxleriaDownLoadProductType productType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so it is already set during any base-class setup.
		productType = (IxleriaDownLoadProductType) getIntent().getSerializableExtra("downLoadProductType");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initStatistics();
	}
	
	protected void initStatistics() {
		if(videoList == null||videoList.size() == 0){
			return;
		}
		setPlaylistMode(true);
	}

	@Override
	public MenuItem3 getCurrentMenuItem() {
		// Only an index at or past the end yields null; the bean's hashCode serves as the menu
		// item's id.
		return currentIndex >= videoList.size()?null:new MenuItem3(videoList.get(currentIndex).getName(), videoList.get(currentIndex).hashCode());

	}

	@Override
	public ArrayList<MenuItem3> getMenuItems() {
		// Built once and cached in speedItems, so later changes to videoList do not show until it
		// is cleared.
		if (speedItems == null) {
			speedItems = new ArrayList<MenuItem3>();
			int itemCount = videoList.size();
			for (int i = 0; i < itemCount; i++) {
				MenuItem3 tmpMenuItem = new MenuItem3(videoList.get(i).getName(), videoList.get(i).hashCode());
				speedItems.add(tmpMenuItem);
			}
		}
		return speedItems;
	}


	@Override
	public void loadNextVideo() {
		setPlaylistMode(true);                 
	}

	@Override
	void setPlaylistMode(boolean resetPos) {
		// With the full bounds check, an index moved past either end, for instance by hasNextVideo
		// stepping back from 0, leaves the current playback alone.
		if (videoList==null||videoList.size() == 0||currentIndex<0||currentIndex > (videoList.size()-1)){
			return;
		}
		final SharkVideoBean video = videoList.get(currentIndex);
		if(playerController.getMediaPlayer().isPlaying()){
			playerController.getMediaPlayer().pause();
		}
		// resetPos is passed unchanged for LoadSharkVideoTask to act on.
		BackgroundTask.execute(new LoadSharkVideoTask(this, video, resetPos));
	}

	@Override
	public void restorePlaybackPosition() {
		// Looked up by localPath rather than by the current item.
		long unPlayedPos = PlaySettings.getLastPosition(localPath);
		playerController.setLastPosition(unPlayedPos);
		playerController.setUserId(UserManager.getInstance().getUserId());
	}

    @Override
    boolean hasNextVideo() {
    	if (videoList==null||videoList.size() == 0||currentIndex<0||currentIndex > (videoList.size()-1)){
    		return false;
    	}
    	boolean result = true;
    	// Here an item counts as streamed when its download root is empty, whereas
    	// isNetworkPlayback looks at the download status.
    	boolean isNetworkPlayer = DateUtil.isEmpty(videoList.get(currentIndex).getDownloadRoot());
    	if (isNetworkPlayer) {
    		if (!NetworkUtil.isConnected(this)) {
				result = false;	
    			Toast.makeText(this, "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT).show();
    		}
    		else if (PlayerSettings.getInstance(this).isWifiOnly() && !NetworkUtil.isWifi(this)) {
				result = false;	
    			Toast.makeText(this, "\u4ec5\u5728WIFI\u4e0b\u5141\u8bb8\u64ad\u653e", Toast.LENGTH_SHORT).show();
				// Only the Wi-Fi-only case steps currentIndex back by one; the offline case leaves
				// it.
				currentIndex--;
    		}
    	}
    	return result;
    }

 
	@Override
	String getVideoId() {
		if (videoList == null||videoList.size() == 0||currentIndex<0||currentIndex > (videoList.size()-1)) {
			return "";
		}
		String result = "";
		final SharkVideoBean video = videoList.get(currentIndex);
		// A finished download with a non-empty root plays from the local URL; a finished download
		// without a root, and any unfinished item, gets the network URL from makeUrl.
		if (video.getDownload_type() == VideoDownLoadStatus.DOWNLOAD_FINISHED.code){
			if( video.getDownloadRoot() != null && !video.getDownloadRoot().equals("")){
				result = buildLocalUrl(video.getDownloadRoot(), UserManager.getInstance().getUserId(), video.getProduct_id(), video.getCourse_id(), video.getNodeId());
			}else{
				result = SharkJoinPlayUrl.makeUrl(video.getNodeId(), video.getVideoId(), productType);
			}
		}else{
			//普通点击进入manu未下载状态播放手动生成地址
			
				result = SharkJoinPlayUrl.makeUrl(video.getNodeId(), video.getVideoId(), productType);
		}
		return result;
	}

    
	@Override
	protected void saveProgress() {
		if (videoList == null||videoList.size() == 0||currentIndex<0||currentIndex > (videoList.size()-1)) {
			return;
		}
		int duration = playerController.getMediaPlayer().getDuration();
		int currentPosition = playerController.getMediaPlayer().getCurrentPosition();
		// Reaching the exact end (position equal to duration) stores 0 so the item starts over
		// next time; otherwise resumePosition is stored.
		if (currentPosition!=duration){
			CourseDbManager.getInstance().saveSharkVideoPosition(videoList.get(currentIndex), resumePosition);
		}
		else{
			CourseDbManager.getInstance().saveSharkVideoPosition(videoList.get(currentIndex), 0);
		}

        //保存推荐视频的位置
        Log.d("sharkPlayVideo","mLastPos:"+resumePosition);
        Log.d("sharkPlayVideo","currentPosition:"+currentPosition);
        Log.d("sharkPlayVideo","duration:"+duration);
        // With a stored resumePosition and more than one second played (over 1000 ms), the
        // recommend record gets resumePosition; otherwise it gets the full duration, e.g. 500 ms
        // played saves the duration.
        if(resumePosition!=0&&currentPosition>1000){
            CourseDbManager.getInstance().saveRecommendPosition(videoList.get(currentIndex).getNodeId(), videoList.get(currentIndex).getCourse_id(), resumePosition,videoList.get(currentIndex).isRecommend());
		}else{
            CourseDbManager.getInstance().saveRecommendPosition(videoList.get(currentIndex).getNodeId(), videoList.get(currentIndex).getCourse_id(), duration,videoList.get(currentIndex).isRecommend());
        }


	}	

	@Override
	protected void resetPlayer() {
		if (videoList == null||videoList.size() == 0||currentIndex<0||currentIndex > (videoList.size()-1)) return;
		final SharkVideoBean video = videoList.get(currentIndex);
		// Loads the stored position for this node and course into resumePosition.
		resumePosition = CourseDbManager.getInstance().getNodePosition(video.getNodeId(),video.getCourse_id());
	}

	@Override
	protected void recordPlayEnd() {
		if (videoList == null||videoList.size() == 0||currentIndex<0||currentIndex > (videoList.size()-1)) {
			return;
		}

		// Only the two product types listed record progress per node; every other type records it
		// per course.
		if (productType.equals(IxleriaDownLoadProductType.CHUGUO_TUOFU)||productType.equals(IxleriaDownLoadProductType.CHUGUO_YASI)){
			// When playback paused at the end and a later item exists, the next item's node is
			// recorded, e.g. finishing index 2 of 5 records the node at index 3; the last item
			// records its own node.
			if (pausedAtEnd&&currentIndex!=videoList.size()-1)
			playbackMonitor.recordNode(videoList.get(currentIndex).getCourse_id(),videoList.get(currentIndex+1).getNodeId());
			else
				playbackMonitor.recordNode(videoList.get(currentIndex).getCourse_id(),videoList.get(currentIndex).getNodeId());
		}else{
			playbackMonitor.recordCourse(videoList.get(currentIndex).getCourse_id());
		}

	}

	@Override
	protected void onSourceTypeChanged(int sourceType) {
		if (videoList == null||videoList.size() == 0||currentIndex<0||currentIndex > (videoList.size()-1)) {
			return;
		}
		// The current resumePosition is saved through saveRecommendPosition.
		CourseDbManager.getInstance().saveRecommendPosition(videoList.get(currentIndex).getNodeId(), videoList.get(currentIndex).getCourse_id(), resumePosition,videoList.get(currentIndex).isRecommend());

	}

	@Override
	public void onPlayEvent(BusEvent event) {
	}

	/**
	 * 根据属性判断是需要本地播放，并且重新发起一次请求缓存
	 */
	String resolvePlayUrl(SharkVideoBean video) {
		if (video.getDownload_type() == VideoDownLoadStatus.DOWNLOAD_FINISHED.code && video.getDownloadRoot() != null && !video.getDownloadRoot().equals("")) {
			return buildLocalUrl(video.getDownloadRoot(), UserManager.getInstance().getUserId(), video.getProduct_id(), video.getCourse_id(), video.getNodeId());
		} else {
			// Network play uses makePlayUrl with true as its last argument, while getVideoId
			// builds its network address with makeUrl.
			return SharkJoinPlayUrl.makePlayUrl(video.getNodeId(), video.getVideoId(), productType, true);
		}
	}

	@Override
	public boolean isNetworkPlayback() {
		if (videoList == null||videoList.size() == 0){
			return false;
		}
		// Any status other than a finished download counts as streamed.
		return VideoDownLoadStatus.DOWNLOAD_FINISHED.code!= videoList.get(currentIndex).getDownload_type();
	}

	@Override
	public com.ixleria.android.videostatistics.data.VideoInfo getVideoInfo() {
		com.ixleria.android.videostatistics.data.VideoInfo videoInfo = new com.ixleria.android.videostatistics.data.VideoInfo();
		SharkVideoBean mCurrentPlayVideoInfo = videoList.get(currentIndex);
		videoInfo.setOffline(!isNetworkPlayback());
		videoInfo.setVideo_id(mCurrentPlayVideoInfo.getVideoId() + "");
		// The encoded URL is whatever getVideoId chose, local or network.
		videoInfo.setVideo_url(ByteEncoder.encode(getVideoId().getBytes()));

		// The play id combines the user id with the current time in milliseconds.
		videoInfo.setVideo_play_id(UserManager.getInstance(IxleriaApp.getInstance()).getUserId() + System.currentTimeMillis());
		videoInfo.setVideo_zhishidian(mCurrentPlayVideoInfo.getNodeId() + "");
		videoInfo.setVideo_productid(mCurrentPlayVideoInfo.getProduct_id() + "");
		videoInfo.setVideo_kechengid(mCurrentPlayVideoInfo.getCourse_id() + "");
		return videoInfo;
	}

	@Override
	public void setTitle(String title) {
			// Records only for an index inside the list; the title is not passed to
			// super.setTitle.
			if(videoList!=null&&videoList.size()!=0&&currentIndex >= 0 && currentIndex <= (videoList.size()-1)){
				ActivityUtil.record(title, videoList.get(currentIndex).getName(),getVideoId());
			}
	}

	@Override
	public int getSourceType() {
		if(videoList == null||videoList.size() == 0||currentIndex<0||currentIndex > (videoList.size()-1)){
			// 1 is the fallback source type when there is no valid item.
			return 1;
		}
		return videoList.get(currentIndex).getHlsType();
	}
}
