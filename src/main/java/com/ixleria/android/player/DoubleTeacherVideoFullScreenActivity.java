/*
 * Full-screen player for a list of LiveItem entries passed in the intent. The list, the selected
 * video id and the product id are read before the base onCreate, then the item with the matching
 * video id is played. Each item becomes an online Video whose URL comes from PlayUrlBuilder.
 * playVideo saves the outgoing video's progress before switching. Moving to the next item compares
 * the current videoId with each item id, while list selection goes by video id. Half-screen mode
 * is off, and re-download and auto-play do nothing.
 */
package com.ixleria.android.player;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.LiveItem;
import com.ixleria.android.course.sharevideo.ShareVideoDialog;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.stats.StatsTracker;

import java.util.ArrayList;
import java.util.List;

public class DoubleTeacherVideoFullScreenActivity extends BasePlayerActivity implements LiveItemAdapter.OnItemClickListener {
    /**
     * Video id of the highlighted item; read from node_select_id and changed by onItemClick and
     * playNext.
     */
    protected long selectedVideoId;
    protected List<LiveItem> liveItems = new ArrayList<>();
    protected String hintText = "";
    protected LiveItemAdapter playListAdapter;
    /**
     * Passed to the list adapter; it stays 0 when the extra is absent.
     */
    private long userProductId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        // The extras are in place before the base setup runs. startPlayback comes after it because
        // playVideo does nothing until super.onCreate has created mPresenter.
        super.onCreate(savedInstanceState);
        startPlayback();
        // This toast comes after the playback attempt; with an empty list nothing plays and the
        // screen stays open.
        if (liveItems == null || liveItems.size() == 0) {
            BaseApplication.toast("缺少参数nodelist");
        }
    }

    protected void startPlayback() {
        // Any exception while building or starting playback shows an error toast and closes the
        // screen.
        try {
            playMatchingItem();
        } catch (Exception e) {
            toast(getString(R.string.video_error_play_local_error));
            finish();
        }
    }

    /**
     * The loop does not stop at a match, so every item with the selected video id goes through
     * playVideo and the last one stays current. If none matches, nothing plays.
     */
    private void playMatchingItem() {
        for (LiveItem liveItem : liveItems) {
            if (selectedVideoId == liveItem.getVideoID()) {
                String url = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), 0l, 0l, liveItem.getVideoID(),
                        liveItem.getHlsType(), 0, false, true);
                Video video = new Video();
                video.url = url;
                video.isNativeVideo = false;
                video.name = liveItem.getName();
                video.videoId = liveItem.getItemId();
                try{
                    // nodeId is parsed from the item id; a non-numeric id leaves nodeId at its
                    // default.
                    video.nodeId = Long.parseLong(liveItem.getItemId());
                }catch (Exception ignore){
                }
                video.userId = AppPrefs.getUserId();
                playVideo(video);
            }
        }
    }

    @Override
    public void feedBack() {

    }

    @Override
    public void playVideo(Video video) {
        // Ignored while mPresenter is null, that is, before onCreate creates it or after
        // onDestroy.
        if (mPresenter != null) {
            if (mCurVideo != null && !TextUtils.isEmpty(mCurVideo.url)) {
                StatsTracker.trackEvent("video_end");
            }
            // Must run before mCurVideo is replaced, because saveProgress writes the current
            // video.
            saveProgress(false);
            mCurVideo = video;
            play(true);
        }
    }

    @Override
    public boolean playNext() {
        // Returns true after starting the next entry. At the last entry it shows the end toast and
        // finishes, returning false; it also returns false when no item id matches. With three
        // items and the current one at index 2, the screen closes.
        boolean result = false;
        for (int i = 0; i < liveItems.size(); i++) {
            if (TextUtils.equals(mCurVideo.videoId, liveItems.get(i).getItemId())) {
                if (i + 1 < liveItems.size()) {
                    LiveItem liveItem = liveItems.get(i + 1);
                    playLiveItem(liveItem);
                    selectedVideoId = liveItem.getVideoID();
                    return true;
                } else {
                    toast(getString(R.string.player_play_end));
                    finish();
                }
            }
        }
        return result;
    }

    @Override
    public void playNextTypeVideo() {
        // Like playNext, but it goes through onItemClick so the adapter highlight moves too, and
        // it does not close the screen at the end of the list.
        for (int i = 0; i < liveItems.size(); i++) {
            if (TextUtils.equals(mCurVideo.videoId, liveItems.get(i).getItemId())) {
                if (i + 1 < liveItems.size()) {
                    onItemClick(liveItems.get(i + 1));
                    return;
                } else {
                    toast(getString(R.string.player_play_end));
                }
            }
        }
    }

    @Override
    protected BasePlayerPresenter getPlayerPresenter() {
        return new VideoProgressSaver();
    }

    @Override
    public boolean enableHalfScreen() {
        return false;
    }

    @Override
    public void playCurrentTypeVideo() {
        // Replays the current video: playVideo saves its progress first, then starts it again.
        playVideo(mCurVideo);
    }

    @Override
    public void onShareClick(boolean isFriendCircle) {
        super.onShareClick(isFriendCircle);
        // The video is paused and the share dialog opened only for a current video with a URL.
        if (mCurVideo != null && !TextUtils.isEmpty(mCurVideo.url)) {
            pauseVideo(false);
            ShareVideoDialog.show(this, mCurVideo, isFriendCircle);
        } else {
            toast("未获取到视频信息");
        }
    }

    @Override
    public void fillDataToPlayList(RecyclerView mRcvPlayList) {
        // A new adapter is created on each call, replacing the one onItemClick uses.
        playListAdapter = new LiveItemAdapter(this, liveItems,userProductId);
        playListAdapter.setItemClickListener(this);
        playListAdapter.setSelectedVideoId(selectedVideoId);
        mRcvPlayList.setAdapter(playListAdapter);
    }

    @Override
    public void reDownLoad(Video video) {

    }

    @Override
    public void autoPlay(boolean isOnline, boolean isFinish) {

    }

    @Override
    public void onItemClick(LiveItem liveItem) {
        // Does nothing until fillDataToPlayList has created the adapter. The item is looked up
        // again by video id, so with duplicate ids the first match plays.
        if (playListAdapter != null) {
            selectedVideoId = liveItem.getVideoID();
            playListAdapter.setSelectedVideoId(selectedVideoId);
            playListAdapter.notifyDataSetChanged();
            playLiveItem(findSelectedItem());
        }
    }

    protected LiveItem findSelectedItem() {
        for (LiveItem item : liveItems) {
            if (item.getVideoID() == selectedVideoId) {
                return item;
            }
        }
        // Falls back to the first item when no video id matches, and to null when the list is
        // empty.
        return liveItems != null && liveItems.size() > 0 ? liveItems.get(0) : null;
    }

    @Override
    public void refushPlayList() {

    }

    protected void playLiveItem(LiveItem item) {
        String url = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), 0l, 0l, item.getVideoID(), item.getHlsType(), 0, false, true);
        Video video = new Video();
        video.url = url;
        video.isNativeVideo = false;
        video.name = item.getName();
        video.videoId = item.getItemId();
        try{
            video.nodeId = Long.parseLong(item.getItemId());
        }catch (Exception ignore){
        }
        video.userId = AppPrefs.getUserId();
        playVideo(video);
    }

    protected void readIntentExtras() {
        // Without extras the defaults stay: an empty list and selected id 0. node_list replaces
        // the list only when present, and node_select_id reads as 0 when absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isAllow3G4G = extras.getBoolean("is_allow_3g4g", false);
            if (extras.getSerializable("node_list") != null) {
                liveItems = (List<LiveItem>) extras.getSerializable("node_list");
            }
            selectedVideoId = extras.getLong("node_select_id");
           userProductId = extras.getLong("user_product_id",0);
        }
    }
}
