/*
 * Binds a list of VideoProcess learning records to list rows, one row per record. Each row shows
 * the video name, an upload-state icon and a completion percentage, plus either the resume
 * position (video) or a start–end range (live). A date header appears only on the first record of
 * each day, and a connector line appears on every row except the top one. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.ixleria.android.home.my.learningrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.player.ui.util.TimeFormatter;
import com.ixleria.android.utils.DateFormats;

import java.util.List;

public class LearningRecordDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the same list object passed to the constructor. setVideoProcesses clears and refills
     * it instead of replacing it, so it must be non-null and mutable, and the caller's list
     * changes too.
     */
    private List<VideoProcess> videoProcesses;

    public LearningRecordDetailAdapter(Context context, List<VideoProcess> videoProcesses) {
        this.context = context;
        this.videoProcesses = videoProcesses;
    }

    public void setVideoProcesses(List<VideoProcess> videoProcesses) {
        this.videoProcesses.clear();
        this.videoProcesses.addAll(videoProcesses);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoProcesses == null ? 0 : videoProcesses.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        // A new row inflates the layout and caches its child views in a ViewHolder stored as the
        // tag; a reused row takes the holder back from the tag. Every view is then set again,
        // because a reused row may still show another record.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.local_learning_record_detail_layout, null);
            vh.layoutLabel = convertView.findViewById(R.id.layout_lable);
            vh.dateLabel = convertView.findViewById(R.id.date_lable);
            vh.videoNameView = convertView.findViewById(R.id.video_name);
            vh.lastPlayPositionView = convertView.findViewById(R.id.last_play_position);
            vh.completionProgressView = convertView.findViewById(R.id.completion_progress);
            vh.iconView = convertView.findViewById(R.id.img_icon);
            vh.lineView = convertView.findViewById(R.id.line);
            vh.courseTypeView = convertView.findViewById(R.id.txt_course_type);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        VideoProcess videoProcess = videoProcesses.get(i);
        vh.videoNameView.setText(videoProcess.getVideoName());
        if (isFirstOfDate(i)) {
            vh.layoutLabel.setVisibility(View.VISIBLE);
        } else {
            vh.layoutLabel.setVisibility(View.GONE);
        }
        if (i == 0) {
            vh.lineView.setVisibility(View.GONE);
        } else {
            vh.lineView.setVisibility(View.VISIBLE);
        }

        // Today and yesterday get relative labels, and any other day shows the ISO date. The
        // yesterday match only works if DateFormats.getYesterdayDate returns the same form as
        // formatIsoDate.
        String dateString = DateFormats.formatIsoDate(videoProcess.getTime());
        if (dateString.equals(DateFormats.formatIsoDate(System.currentTimeMillis()))) {
            vh.dateLabel.setText("今天");
        } else if (dateString.equals(DateFormats.getYesterdayDate())) {
            vh.dateLabel.setText("昨天");
        } else {
            vh.dateLabel.setText(dateString);
        }
        if (videoProcess.getIsUpload()) {
            vh.iconView.setImageResource(R.drawable.icon_record_done);
        } else {
            vh.iconView.setImageResource(R.drawable.record_undone);
        }

        // VIDEO node types show the last play position and are labelled as video; every other type
        // is labelled live and shows its start–end range.
        if (videoProcess.getVideoType() == CourseNodeTypeEnum.VIDEO.value) {
            vh.lastPlayPositionView.setText("上次学习至 " + TimeFormatter.getInstance().formatTime(videoProcess.getCurrentPosition()));
            vh.courseTypeView.setText("视频");
        } else {
            vh.lastPlayPositionView.setText(DateFormats.formatDateRange(videoProcess.getStartTime(), videoProcess.getEndTime()));
            vh.courseTypeView.setText("直播");
        }
        vh.completionProgressView.setText("课件完成度 " + videoProcess.getCompletionProgress() + "%");
        return convertView;
    }

    /**
     * Scans from index 0 for the first record whose ISO date equals that of poi, and reports
     * whether that record is poi itself. The scan stops at poi at the latest. Records of the same
     * day must be adjacent for each group to get a header: with dates [A, A, B, A], headers show
     * at 0 and 2 but not at 3.
     */
    private boolean isFirstOfDate(int poi) {
        String dateString = DateFormats.formatIsoDate(videoProcesses.get(poi).getTime());
        int index = -1;
        for (int i = 0; i < videoProcesses.size(); i++) {
            if (dateString.equals(DateFormats.formatIsoDate(videoProcesses.get(i).getTime()))) {
                index = i;
                break;
            }
        }
        return index == -1 ? false : index == poi;
    }

    class ViewHolder {
        public LinearLayout layoutLabel;
        public TextView dateLabel, videoNameView, lastPlayPositionView, completionProgressView, courseTypeView;
        public ImageView iconView;
        public View lineView;
    }
}
