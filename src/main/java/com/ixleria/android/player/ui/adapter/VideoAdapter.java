/*
 * Lists the videos of a VideoList as rows showing a title and a download icon, with the selected
 * video's title in a different color. The current video comes from the constructor and is replaced
 * when a row is clicked. A click passes the new choice to OnVideoSelectListener and rebinds every
 * row. Matching goes by nodeId when the row's nodeId is set, and by videoId otherwise.
 */
package com.ixleria.android.player.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
  private VideoList videoList;
  private Context context;
  private OnVideoSelectListener listener;
  /**
   * Must not be null while rows are bound, because onBindViewHolder reads its nodeId or videoId
   * directly.
   */
  private Video selectedVideo;

  public VideoAdapter(Context context, VideoList videoList, Video videoIn) {
    this.context = context;
    this.videoList = videoList;
    this.selectedVideo = videoIn;
  }

  @Override public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.player_list_course, parent, false);
    return new VideoViewHolder(v);
  }

  @Override public void onBindViewHolder(VideoViewHolder holder, int position) {
    Video video = videoList.getVideoList().get(position);
    holder.title.setText(video.name);
    // The right-hand part of the row layout is always hidden in this list.
    holder.rightLayout.setVisibility(View.GONE);
    // The icon is shown only for videos flagged isNativeVideo.
    if (video.isNativeVideo) {
      holder.downloadIcon.setVisibility(View.VISIBLE);
    } else {
      holder.downloadIcon.setVisibility(View.GONE);
    }
    // A nonzero nodeId takes precedence over videoId. For example, a row with nodeId 0 and videoId
    // 7 is highlighted when the selected video's videoId is 7, whatever its nodeId.
    if (video.nodeId != 0) {
      if (video.nodeId == selectedVideo.nodeId) {
        holder.title.setTextColor(0XFF2EC4B6);
      } else {
        holder.title.setTextColor(Color.WHITE);
      }
    } else {
      if (video.videoId == selectedVideo.videoId) {
        holder.title.setTextColor(0XFF2EC4B6);
      } else {
        holder.title.setTextColor(Color.WHITE);
      }
    }
  }

  @Override public int getItemCount() {
    // A missing VideoList and a missing inner list both count as zero rows.
    return videoList == null || videoList.getVideoList() == null ? 0
        : videoList.getVideoList().size();
  }

  public void setOnVideoSelectListener(OnVideoSelectListener listener) {
    this.listener = listener;
  }

  protected class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView title;
    private ImageView downloadIcon;
    private LinearLayout rightLayout;

    public VideoViewHolder(View view) {
      super(view);
      title = (TextView) view.findViewById(R.id.tv_course);
      downloadIcon = (ImageView) view.findViewById(R.id.img_download_state);
      rightLayout = (LinearLayout) view.findViewById(R.id.layout_right);
      view.setOnClickListener(this);
    }

    @Override @Instrumented public void onClick(View v) {
      VdsAgent.onClick(this, v);
      // With no listener registered, clicks leave the selection unchanged.
      if (listener != null) {
        int position = getAdapterPosition();
        // A negative position means the holder is not bound to a row, so the click is ignored.
        if (position >= 0) {
          selectedVideo = videoList.getVideoList().get(position);
          listener.onVideoSelected(selectedVideo);
          // A full rebind is needed because the previously selected row and the clicked row can be
          // anywhere in the list.
          notifyDataSetChanged();
        }
      }
    }
  }

  public interface OnVideoSelectListener {
    void onVideoSelected(Video video);
  }
}
