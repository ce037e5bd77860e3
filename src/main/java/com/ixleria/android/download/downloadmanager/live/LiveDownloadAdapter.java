/*
 * Binds a two-level list of live groups and their lessons, and in edit mode keeps the checkbox
 * selection on the model objects themselves through their setChecked flags. A group checkbox sets
 * every lesson in it, while a lesson checkbox recomputes its group's flag; both then tell the
 * listener whether every lesson is checked. deleteChecked turns the checked lessons into
 * DownloadTask keys built from the context ids the screen sets, removes them from the download
 * manager in one batch, and drops groups left empty. When none remain, it calls back into the
 * owning screen.
 */
package com.ixleria.android.download.downloadmanager.live;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.download.DownloadSelectListener;
import com.ixleria.android.utils.DateFormats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveDownloadAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The adapter's own list; setGroups replaces its contents, while the LiveGroup objects inside
     * are the same references the caller holds.
     */
    private List<LiveGroup> groups = new ArrayList<LiveGroup>();
    /**
     * While true, rows show checkboxes bound to the models' checked flags.
     */
    protected boolean editMode = false;
    private DownloadSelectListener checkListener;
    private DownloadManager downloadManager;

    /**
     * Context ids combined with each lesson's id, consumer type and group id to build DownloadTask
     * keys; they stay 0 until the setters are called.
     */
    private long userProductId;
    private int seasonId;
    private int productLine;
    private int courseType;


    /**
     * The context is also cast to DownloadLiveCourseActivity in deleteChecked, so it has to be
     * that screen whenever a deletion can empty the list.
     */
    public LiveDownloadAdapter(Context context) {
        this.context = context;
        downloadManager = DownloadManager.getInstance(this.context);
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list do
     * not show here; a null argument throws from addAll.
     */
    public synchronized void setGroups(List<LiveGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * The given task only serves as a key; the result is whatever the download manager holds for
     * it.
     */
    public DownloadTask toDownloadTask(DownloadTask downloadTaskLive) {
        return downloadManager.queryTask(downloadTaskLive);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getLives().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getLiveAt(groupPosition, childPosition);
    }

    public LiveGroup getGroupAt(int groupPosition) {
        return groups.get(groupPosition);
    }

    public LiveBean getLiveAt(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLives().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLives().get(childPosition).getId();
    }

    /**
     * The ids come from getId on groups and lessons, so stable ids rely on those values being
     * unique within each level.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Views are recycled through the holder stored as the tag, so every field and the checkbox
     * listener are set again on each bind. The checkbox state is read from the group model, not
     * kept in the view.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_group_download, parent, false);
            holder = new GroupViewHolder();
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_live_name);
            holder.teacherText = (TextView) convertView.findViewById(R.id.tv_live_teacher);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_live_count);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final LiveGroup group = getGroupAt(groupPosition);
        holder.arrowIcon.setImageResource(isExpanded ? R.drawable.icon_arrow_down_green : R.drawable.icon_arrow_right_green);
        holder.nameText.setText(group.getName());
        holder.countText.setText(context.getString(R.string.live_course_count, group.getCoursesNumber()));
        holder.teacherText.setText(context.getString(R.string.live_course_teacher, group.getLiveGroupTeacherNames()));
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(group.isChecked());
            final GroupViewHolder clickHolder = holder;
            // Checking a group copies its state to all of its lessons, redraws so their rows
            // follow, and then reports the overall state.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this,v);
                    group.setChecked(clickHolder.checkBox.isChecked());
                    for (LiveBean live : group.getLives()) {
                        live.setChecked(clickHolder.checkBox.isChecked());
                    }
                    LiveDownloadAdapter.this.notifyDataSetChanged();
                    refreshCheckAllState();
                }
            });
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Uses the same view recycling as the group rows; the lesson's status picks the label, the
        // background and the colours.
        CourseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_course_download, parent, false);
            holder = new CourseViewHolder();
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_live_status);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_live_time);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_live_name);
            holder.teacherText = (TextView) convertView.findViewById(R.id.tv_live_teacher);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }

        final LiveBean live = getLiveAt(groupPosition, childPosition);
        holder.nameText.setText(live.getName());
        holder.teacherText.setText(context.getString(R.string.live_course_teacher, live.getTeacherName()));
        // Statuses 1, 2 and 3 each get their own label and colours, and status 3 is split on
        // whether replay is supported; any other value leaves the status text and colours the
        // recycled view last had.
        if (live.getStatus() == 1) {
            holder.statusText.setText(context.getString(R.string.live_status_not_start));
            holder.statusText.setBackgroundResource(R.drawable.bg_live_not_start);
            holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.black1));
            holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.black1));
            holder.teacherText.setTextColor(ContextCompat.getColor(context,R.color.black0));
        } else if(live.getStatus() == 2) {
            holder.statusText.setText(context.getString(R.string.live_status_now));
            holder.statusText.setBackgroundResource(R.drawable.bg_live_now);
            holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.orange1));
            holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.black1));
            holder.teacherText.setTextColor(ContextCompat.getColor(context,R.color.black0));
        }else if(live.getStatus() == 3){
            if (live.isSupportReplay()) {
                holder.statusText.setText(context.getString(R.string.live_status_replay));
                holder.statusText.setBackgroundResource(R.drawable.bg_live_replay);
                holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.green3));
                holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.black1));
                holder.teacherText.setTextColor(ContextCompat.getColor(context,R.color.black0));
            } else {
                holder.statusText.setText(context.getString(R.string.live_status_end));
                holder.statusText.setBackgroundResource(R.drawable.bg_live_end);
                holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.gray4));
                holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.gray4));
                holder.teacherText.setTextColor(ContextCompat.getColor(context,R.color.gray4));
            }
        }

        holder.timeText.setText(DateFormats.formatDateRange(live.getStartTime(), live.getEndTime()));

        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(live.isChecked());
            final CourseViewHolder clickHolder = holder;
            // A lesson checkbox updates only its own lesson, then recomputes the group flag, which
            // triggers a redraw, and then the overall all-selected state.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this,v);
                    live.setChecked(clickHolder.checkBox.isChecked());
                    updateGroupChecked(groupPosition);
                    refreshCheckAllState();
                }
            });
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Only stores the flag; the rows change on the next redraw, which the caller triggers.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * A group counts as checked only when every lesson in it is, so one unchecked lesson unchecks
     * the group, and a group with no lessons comes out checked.
     */
    private void updateGroupChecked(int groupPosition) {
        boolean allChecked = true;
        for (LiveBean live : groups.get(groupPosition).getLives()) {
            allChecked = allChecked && live.isChecked();
        }
        groups.get(groupPosition).setChecked(allChecked);
        notifyDataSetChanged();
    }

    /**
     * Sets every group and lesson to the same flag; with refresh false, no redraw happens and the
     * caller has to trigger one.
     */
    public void setAllChecked(boolean checked, boolean refresh) {
        for (LiveGroup group : groups) {
            group.setChecked(checked);
            for (LiveBean live : group.getLives()) {
                live.setChecked(checked);
            }
        }
        if (refresh)
            notifyDataSetChanged();
    }

    /**
     * Counts the checked lessons across all groups; the groups' own flags are not counted.
     */
    public int countChecked() {
        int count = 0;
        for (LiveGroup group : groups) {
            for (LiveBean live : group.getLives()) {
                if (live.isChecked()) {
                    count++;
                    new DownloadTask(live.getId(), String.valueOf(live.getConsumerType()), group.getId(), userProductId, seasonId, productLine,courseType, live.getName());
                }
            }
        }
        return count;
    }

    /**
     * Works in two passes. The first removes each checked lesson through the iterator, which
     * avoids a ConcurrentModificationException, and collects its key for one batch removal. The
     * second drops every group that is now empty, including ones that were empty before. For
     * example, group A with x checked and y unchecked, and group B with only z checked, gives keys
     * for x and z, leaves A holding y and removes B.
     */
    public void deleteChecked() {
        List<DownloadTask> taskList = new ArrayList<>();
        for (LiveGroup group : groups) {
            Iterator<LiveBean> it = group.getLives().iterator();
            while (it.hasNext()) {
                LiveBean live = it.next();
                if (live.isChecked()) {
                    taskList.add(new DownloadTask(live.getId(), String.valueOf(live.getConsumerType()), group.getId(), userProductId, seasonId, productLine,courseType, live.getName()));
                    it.remove();
                }
            }
        }
        downloadManager.removeTaskBatch(taskList);

        Iterator<LiveGroup> it = groups.iterator();
        while (it.hasNext()) {
            LiveGroup group = it.next();
            if (group.getLives().size() == 0) {
                it.remove();
            }
        }

        notifyDataSetChanged();
        // The screen switches to its empty state only when no group is left, through a cast of the
        // context.
        if (groups.size() == 0) {
            ((DownloadLiveCourseActivity) context).showEmptyState();
        }
    }

    /**
     * Caches a row's views in its tag, so findViewById runs only when the row is first inflated.
     */
    static class GroupViewHolder {
        private ImageView arrowIcon;
        private TextView nameText;
        private TextView teacherText;
        private CheckBox checkBox;
        private TextView countText;
    }

    static class CourseViewHolder {
        private TextView statusText;
        private TextView timeText;
        private TextView nameText;
        private TextView teacherText;
        private CheckBox checkBox;
    }

    /**
     * Stops at the first unchecked lesson through the labelled break; with no lessons at all, the
     * result is true. Without a listener, the result is dropped.
     */
    private void refreshCheckAllState() {
        boolean isAllSelect = true;
        outter:
        for (LiveGroup group : groups) {
            for (LiveBean live : group.getLives()) {
                if (!live.isChecked()) {
                    isAllSelect = false;
                    break outter;
                }
            }
        }
        if (!isAllSelect) {
            if (checkListener != null) {
                checkListener.onSelectChanged(false);
            }
            return;
        }
        if (checkListener != null) {
            checkListener.onSelectChanged(true);
        }
    }

    public void setCheckListener(DownloadSelectListener checkListener) {
        this.checkListener = checkListener;
    }
}
