/*
 * Backs an expandable list of downloaded live lessons: each KLiveGroup is a group row and each
 * KLiveBean in its unit list is a child row showing status, time range and teacher. In edit mode
 * both row kinds show check boxes whose clicks write the checked flag straight into the beans,
 * keep each group flag equal to the AND of its children, and report through the select listener
 * whether everything is checked. downloadChecked then turns the checked children into DownloadTask
 * keys, hands them to the DownloadManager's batch removal, prunes them and any emptied groups from
 * the list, and asks the hosting activity for its empty state once nothing is left.
 */
package com.ixleria.android.download.downloadmanager.klive;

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
import com.ixleria.android.course.live.model.KLiveBean;
import com.ixleria.android.course.live.model.KLiveGroup;
import com.ixleria.android.download.DownloadSelectListener;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LiveStatusUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KLiveDownloadAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<KLiveGroup> groups = new ArrayList<>();
    protected boolean editMode = false;
    private DownloadManager downloadManager;
    private DownloadSelectListener selectListener;
    /**
     * courseId and downloadType are only used to build DownloadTask keys in downloadChecked; set
     * both before calling it, or the keys carry 0.
     */
    private long courseId;
    private int downloadType;

    public KLiveDownloadAdapter(Context context) {
        this.context = context;
        downloadManager = DownloadManager.getInstance(context);
    }

    /**
     * Replaces the adapter's own list contents rather than keeping the caller's list, but the
     * KLiveGroup objects themselves are shared, so check marks set here also show on the caller's
     * beans.
     */
    public synchronized void setGroups(List<KLiveGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    /**
     * Returns whatever record the DownloadManager holds for the given task key, the same lookup
     * LiveDownloadPresenter.isDownloaded uses.
     */
    public DownloadTask toTaskInfo(DownloadTask task) {
        return downloadManager.queryTask(task);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires every group to have a non-null unit list; LiveDownloadPresenter drops groups
        // whose list is null before they reach setGroups.
        return groups.get(groupPosition).getLiveCourseUnit().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupBean(groupPosition);
    }

    public KLiveGroup getGroupBean(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildBean(groupPosition,childPosition);
    }

    public KLiveBean getChildBean(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLiveCourseUnit().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).getProductId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLiveCourseUnit().get(childPosition).getLiveId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Reuses the recycled row's holder from its tag so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_group_download, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            groupViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_live_name);
            groupViewHolder.teacherView = (TextView) convertView.findViewById(R.id.tv_live_teacher);
            groupViewHolder.countView = (TextView) convertView.findViewById(R.id.tv_live_count);
            groupViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_group);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        final KLiveGroup liveGroup = groups.get(groupPosition);
        // The arrow follows the expanded state passed in by the list, so it flips on every rebind
        // after a group opens or closes.
        groupViewHolder.arrowView.setImageResource(isExpanded ? R.drawable.icon_arrow_down_green : R.drawable.icon_arrow_right_green);
        groupViewHolder.nameView.setText(liveGroup.getName());
        groupViewHolder.countView.setText(context.getString(R.string.live_course_count,liveGroup.getUnitNum()));
        groupViewHolder.teacherView.setText(context.getString(R.string.live_course_teacher,liveGroup.getTeacherNames()));
        if (editMode) {
            groupViewHolder.checkBox.setVisibility(View.VISIBLE);
            groupViewHolder.checkBox.setChecked(liveGroup.isChecked());
            final GroupViewHolder finalGroupViewHolder = groupViewHolder;
            // The listener is set again on every bind, so a recycled check box always acts on the
            // group now bound to it, not the one it showed before.
            groupViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The box has already toggled when onClick runs, so its isChecked() value is
                    // the new state pushed to the group and to all its children.
                    liveGroup.setChecked(finalGroupViewHolder.checkBox.isChecked());
                    for (KLiveBean child : liveGroup.getLiveCourseUnit()) {
                        child.setChecked(finalGroupViewHolder.checkBox.isChecked());
                    }
                    // The rebind is what makes the visible child boxes show the state just written
                    // into their beans.
                    notifyDataSetChanged();
                    updateSelectAll();
                }
            });
        } else {
            groupViewHolder.checkBox.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_course_download, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_live_status);
            childViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_live_time);
            childViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_live_name);
            childViewHolder.teacherView = (TextView) convertView.findViewById(R.id.tv_live_teacher);
            childViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final KLiveBean liveBean = groups.get(groupPosition).getLiveCourseUnit().get(childPosition);
        childViewHolder.nameView.setText(liveBean.getLiveName());
        childViewHolder.teacherView.setText(context.getString(R.string.live_course_teacher,liveBean.getTeacherName()));
        long now = System.currentTimeMillis();
        // 1: not started, 2: live now, 3: replay, 4: ended
        int status = LiveStatusUtils.getLiveStatus(liveBean.getStartTime(),liveBean.getEndTime(),"1".equals(liveBean.getIsReplay()));
        // The four checks are mutually exclusive, and each sets the badge text, badge background
        // and all three text colours, so a recycled row keeps no styling from the status it showed
        // before.
        if (status == LiveStatusUtils.NOT_STARTED){
            childViewHolder.statusView.setText(context.getString(R.string.live_status_not_start));
            childViewHolder.statusView.setBackgroundResource(R.drawable.bg_live_not_start);
            childViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.black1));
            childViewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black1));
            childViewHolder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.black0));
        }
        if (status == LiveStatusUtils.LIVE){
            childViewHolder.statusView.setText(context.getString(R.string.live_status_now));
            childViewHolder.statusView.setBackgroundResource(R.drawable.bg_live_now);
            childViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.orange1));
            childViewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black1));
            childViewHolder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.black0));
        }
        if (status == LiveStatusUtils.REPLAY){
            childViewHolder.statusView.setText(context.getString(R.string.live_status_replay));
            childViewHolder.statusView.setBackgroundResource(R.drawable.bg_live_replay);
            childViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.green3));
            childViewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black1));
            childViewHolder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.black0));
        }
        if (status == LiveStatusUtils.ENDED){
            childViewHolder.statusView.setText(context.getString(R.string.live_status_end));
            childViewHolder.statusView.setBackgroundResource(R.drawable.bg_live_end);
            childViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.gray4));
            childViewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray4));
            childViewHolder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.gray4));
        }
        childViewHolder.timeView.setText(DateFormats.formatDateRange(liveBean.getStartTime(),liveBean.getEndTime()));

        // Outside edit mode the box is INVISIBLE rather than GONE, so it still takes its space and
        // the row layout does not shift when edit mode toggles.
        if (editMode) {
            childViewHolder.checkBox.setVisibility(View.VISIBLE);
            childViewHolder.checkBox.setChecked(liveBean.isChecked());
            final ChildViewHolder finalChildViewHolder = childViewHolder;
            childViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Only the child bean changes here; updateGroupChecked then recomputes the
                    // parent flag and triggers the rebind that redraws the group box.
                    liveBean.setChecked(finalChildViewHolder.checkBox.isChecked());
                    updateGroupChecked(groupPosition);
                    updateSelectAll();
                }
            });
        } else {
            childViewHolder.checkBox.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Changing the mode does not refresh the list by itself; the check boxes appear or disappear
     * only after the next rebind, for example setAllChecked(false, true).
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
    }

    public boolean isEditMode(){
        return editMode;
    }

    /**
     * The group flag becomes the AND of its children: children checked as true and false give
     * false, all true give true, and a group with no children counts as checked.
     */
    private void updateGroupChecked(int groupPosition) {
        boolean allCheck = true;
        for (KLiveBean child : groups.get(groupPosition).getLiveCourseUnit()) {
            allCheck = allCheck && child.isChecked();
        }
        groups.get(groupPosition).setChecked(allCheck);
        notifyDataSetChanged();
    }

    /**
     * Clears or sets every group and child flag in one pass; pass notify false when a rebind will
     * follow anyway, so the list does not redraw twice.
     */
    public void setAllChecked(boolean checked, boolean notify) {
        for (KLiveGroup group : groups) {
            group.setChecked(checked);
            for (KLiveBean child : group.getLiveCourseUnit()) {
                child.setChecked(checked);
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void downloadChecked() {

        List<DownloadTask> downloadTasks = new ArrayList();
        for (KLiveGroup group : groups) {
            for (Iterator<KLiveBean> it = group.getLiveCourseUnit().iterator(); it.hasNext();){
                KLiveBean child = it.next();
                if (child.isChecked()) {
                    // Each key is built from the same fields and zeros that LiveDownloadPresenter
                    // uses for its lookups, so it names the same stored task.
                    DownloadTask downloadTask = new DownloadTask(child.getLiveId(), String.valueOf(child.getConsumerType()), 0, courseId, 0,
                            0,downloadType, child.getLiveName());
                    downloadTasks.add(downloadTask);
                    // Removing through the iterator avoids a ConcurrentModificationException and
                    // takes the lesson out of the group's own unit list, so it disappears from the
                    // adapter.
                    it.remove();
                }
            }
        }
        //many download task
        downloadManager.removeTaskBatch(downloadTasks);
        // Groups left with no units after the removal are dropped so no empty group rows remain;
        // this must run after the child pass above.
        for (Iterator<KLiveGroup> it = groups.iterator(); it.hasNext();){

            if (it.next().getLiveCourseUnit().size() == 0){
                it.remove();
            }
        }
        notifyDataSetChanged();

        // The context must be the hosting DownloadKLiveCourseActivity, since it is cast to that
        // type once the last group is gone.
        if (groups.size() == 0){
            ((DownloadKLiveCourseActivity)context).showEmptyState();
        }
    }

    // Tells the listener whether every child of every group is checked.
    private void updateSelectAll() {
        boolean isAll = true;
        for (KLiveGroup group : groups) {
            List<KLiveBean> children = group.getLiveCourseUnit();
            boolean allcheck = true;
            for (KLiveBean group2 : children) {
                allcheck = allcheck && group2.isChecked();
            }
            isAll = isAll && allcheck;
            // Stops scanning at the first group that is not fully checked; with no groups at all,
            // the listener is told true.
            if (!isAll) {
                break;
            }
        }
        if (isAll) {
            if (selectListener != null) {
                selectListener.onSelectChanged(true);
            }
        } else {
            if (selectListener != null) {
                selectListener.onSelectChanged(false);
            }
        }
    }

    public void setSelectListener(DownloadSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Holders cache the row's child views and ride on the row's tag, so a recycled row is rebound
     * without new lookups.
     */
    static class GroupViewHolder {
        private ImageView arrowView;
        private TextView nameView;
        private TextView teacherView;
        private TextView countView;
        private CheckBox checkBox;
    }

    static class ChildViewHolder {
        private TextView statusView;
        private TextView timeView;
        private TextView nameView;
        private TextView teacherView;
        private CheckBox checkBox;
    }
}
