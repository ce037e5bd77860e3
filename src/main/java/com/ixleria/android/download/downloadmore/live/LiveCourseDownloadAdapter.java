/*
 * Backs the expandable list of live groups and their lives, keeping selection state in the checked
 * flags of the LiveGroup and LiveBean objects themselves. Rows show each item's name, teacher,
 * status and time; lives already downloaded get a disabled box, the rest a box whose clicks write
 * the item's flag. A group tick spreads to its lives and a live tick recomputes its group's flag,
 * and either then recomputes the overall select-all state and reports it through the
 * DownloadSelectListener. downloadSelected gathers checked lives not yet downloaded, checks
 * network, the Wi-Fi-only preference and storage in that order, saves and enqueues a DownloadTask
 * for each, then finishes the hosting activity.
 */
package com.ixleria.android.download.downloadmore.live;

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
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.download.DownloadSelectListener;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable adapter for choosing live courses to download
 */
public class LiveCourseDownloadAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * A list owned by the adapter, but the LiveGroup objects in it are the caller's, so checked
     * flags set here are also seen through the activity's groups list.
     */
    private List<LiveGroup> groups = new ArrayList<>();
    private DownloadManager downloadManager;
    private long userProductId;
    private DownloadSelectListener downloadListener;
    private int seasonId;
    private int productLine;
    private int courseType;

    public LiveCourseDownloadAdapter(Context context) {
        this.context = context;
        // The shared DownloadManager instance; downloadSelected saves each new task through it.
        downloadManager = DownloadManager.getInstance(context);
    }

    /**
     * The argument must be non-null; its contents are copied in and the list is redrawn.
     */
    public synchronized void updateGroups(List<LiveGroup> groups) {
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

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Assumes getLives() is non-null; the presenter drops groups whose list is null or empty.
        return groups.get(i).getLives().size();
    }

    public LiveGroup getGroupAt(int i) {
        return groups.get(i);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getLiveAt(groupPosition, childPosition);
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

    @Override
    public boolean hasStableIds() {
        // Ids come from the group and live getId values, so they stay with an item across
        // refreshes.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupHolder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_group_download_more, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.tv_live_name);
            groupHolder.teacherView = (TextView) convertView.findViewById(R.id.tv_live_teacher);
            groupHolder.countView = (TextView) convertView.findViewById(R.id.tv_live_count);
            groupHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_group);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        final LiveGroup group = groups.get(groupPosition);
        groupHolder.arrowView.setImageResource(isExpanded ? R.drawable.icon_arrow_down_green : R.drawable.icon_arrow_right_green);
        groupHolder.nameView.setText(group.getName());
        groupHolder.countView.setText(context.getString(R.string.live_course_count, group.getCoursesNumber()));
        groupHolder.teacherView.setText(context.getString(R.string.live_course_teacher, group.getLiveGroupTeacherNames()));

        // The presenter sets a group as downloaded when each of its kept lives already has a
        // stored task, so its box is shown disabled with its own icon.
        if (group.isDownload()) {
            groupHolder.checkBox.setEnabled(false);
            groupHolder.checkBox.setButtonDrawable(R.drawable.icon_bukexuan);
        } else {
            groupHolder.checkBox.setEnabled(true);
            groupHolder.checkBox.setButtonDrawable(R.drawable.chx_download_style);
            // A click listener is used rather than a checked-change listener, so setting the state
            // here while binding does not fire the handler.
            groupHolder.checkBox.setChecked(group.isChecked());
            groupHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The group box is copied to every live in the group that is not
                    // downloaded. Downloaded lives keep their checked flag.
                    group.setChecked(groupHolder.checkBox.isChecked());
                    for (LiveBean live : group.getLives()) {
                        if (!live.isDownload()) {
                            live.setChecked(groupHolder.checkBox.isChecked());
                        }
                    }
                    // Redraws the child rows so their boxes show the flags just copied from the
                    // group.
                    notifyDataSetChanged();
                    refreshSelectAllState();
                }
            });
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_course_download_more, parent, false);
            childHolder = new ChildViewHolder();
            childHolder.statusView = (TextView) convertView.findViewById(R.id.tv_live_status);
            childHolder.timeView = (TextView) convertView.findViewById(R.id.tv_live_time);
            childHolder.nameView = (TextView) convertView.findViewById(R.id.tv_live_name);
            childHolder.teacherView = (TextView) convertView.findViewById(R.id.tv_live_teacher);
            childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        final LiveBean bean = groups.get(groupPosition).getLives().get(childPosition);
        childHolder.nameView.setText(bean.getName());
        childHolder.teacherView.setText(context.getString(R.string.live_course_teacher, bean.getTeacherName()));
        // Status 1, 2 and 3 each pick a label, background and text colours; any other value leaves
        // these views as they were.
        if (bean.getStatus() == 1) {
            // 未开始
            childHolder.statusView.setText(context.getString(R.string.live_status_not_start));
            childHolder.statusView.setBackgroundResource(R.drawable.bg_live_not_start);
            childHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.black1));
            childHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black1));
            childHolder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.black0));
        } else if (bean.getStatus() == 2) {
            childHolder.statusView.setText(context.getString(R.string.live_status_now));
            childHolder.statusView.setBackgroundResource(R.drawable.bg_live_now);
            childHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.orange1));
            childHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black1));
            childHolder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.black0));
        } else if (bean.getStatus() == 3) {
            // 已结束
            if (bean.isSupportReplay()) {
                childHolder.statusView.setText(context.getString(R.string.live_status_replay));
                childHolder.statusView.setBackgroundResource(R.drawable.bg_live_replay);
                childHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.green3));
                childHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black1));
                childHolder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.black0));
            } else {
                childHolder.statusView.setText(context.getString(R.string.live_status_end));
                childHolder.statusView.setBackgroundResource(R.drawable.bg_live_end);
                childHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                childHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                childHolder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.gray4));
            }
        }
        childHolder.timeView.setText(DateFormats.formatDateRange(bean.getStartTime(), bean.getEndTime()));

        if (bean.isDownload()) {
            childHolder.checkBox.setEnabled(false);
            childHolder.checkBox.setButtonDrawable(R.drawable.icon_bukexuan);
        } else {
            childHolder.checkBox.setEnabled(true);
            childHolder.checkBox.setButtonDrawable(R.drawable.chx_download_style);
            childHolder.checkBox.setChecked(bean.isChecked());
            childHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The click has already toggled the box, so isChecked() is the new state to
                    // store.
                    bean.setChecked(childHolder.checkBox.isChecked());
                    updateGroupChecked(groupPosition);
                    refreshSelectAllState();
                }
            });
        }
        return convertView;
    }

    static class ChildViewHolder {
        private TextView timeView;
        private TextView statusView;
        private TextView nameView;
        private TextView teacherView;
        private CheckBox checkBox;
    }

    static class GroupViewHolder {
        private ImageView arrowView;
        private CheckBox checkBox;
        private TextView nameView;
        private TextView teacherView;
        private TextView countView;
    }

    /**
     * The group is checked only if every live in it is checked; downloaded lives count because the
     * presenter marks them checked. Example: lives [checked, downloaded, unchecked] give false; an
     * empty list gives true.
     */
    private void updateGroupChecked(int groupPosition) {
        boolean checked = true;
        for (LiveBean live : groups.get(groupPosition).getLives()) {
            checked = checked && live.isChecked();
        }
        groups.get(groupPosition).setChecked(checked);
        notifyDataSetChanged();
    }

    /**
     * Check/UnCheck all live course
     */
    public void selectAll(boolean selectAll, boolean refresh) {
        // Every group flag is set, downloaded or not, but downloaded lives keep the checked flag
        // the presenter gave them.
        for (LiveGroup group : groups) {
            group.setChecked(selectAll);
            for (LiveBean live : group.getLives()) {
                if (!live.isDownload()) {
                    live.setChecked(selectAll);
                }
            }
        }
        // With refresh false the caller must redraw the list itself.
        if (refresh)
            notifyDataSetChanged();
    }

    /**
     * download all selected live course
     */
    public void downloadSelected() {
        // This pass only finds out whether anything is selected; the queuing loop below repeats
        // the same test.
        List<LiveBean> selected = new ArrayList<>();
        for (LiveGroup group : groups) {
            for (LiveBean live : group.getLives()) {
                if (live.isChecked() && !live.isDownload()) {
                    selected.add(live);
                }
            }
        }

        // The checks run in this order and the first failing one shows its message and queues
        // nothing.
        if (selected.size() == 0) {
            IxleriaApp.toast("请选择要下载的直播课程");
        } else if (!AppUtils.isNetworkConnected()) {
            IxleriaApp.toast(context.getString(R.string.net_error));
        } else if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
            DialogManger.showPromptDialog(context, context.getString(R.string.only_wifi_can_download), context.getString(R.string.dialog_know));
        } else if (!StorageUtils.hasFreeSpace()) {
            IxleriaApp.toast(context.getString(R.string.no_cache_space));
        } else {
            // The hosting context must be a DownloadLiveCourseMoreActivity, because it is cast to
            // one and finished once all tasks are queued.
            for (LiveGroup group : groups) {
                for (LiveBean live : group.getLives()) {
                    if (live.isChecked() && !live.isDownload()) {
                        // Built from the same fields the presenter uses, so the presenter's
                        // queryTask finds this task on the next load and marks the live as
                        // downloaded.
                        DownloadTask task = new DownloadTask(live.getId(), String.valueOf(live.getConsumerType()), group.getId(), userProductId, seasonId, productLine, courseType, live.getName());
                        // The task is saved before it is enqueued, so the stored record exists
                        // when the queue receives it.
                        downloadManager.saveTask(task);
                        DownloadQueue.getInstance().enqueue((Object) task);
                    }
                }
            }
            ((DownloadLiveCourseMoreActivity)context).finish();
        }
    }

    /**
     * Gives true only if every live in every group is checked, and the loop stops at the first
     * group holding an unchecked live. Example: group A all checked, group B with one unchecked
     * live, gives false, and the menu title returns to select-all.
     */
    private void refreshSelectAllState() {
        boolean allCheck = true;
        for (LiveGroup group : groups) {
            boolean groupCheck = true;
            for (LiveBean live : group.getLives()) {
                allCheck = allCheck && live.isChecked();
                groupCheck = groupCheck && live.isChecked();
            }
            if (!groupCheck) {
                allCheck = false;
                break;
            }
        }
        // With no listener set the result is computed and dropped.
        if (downloadListener != null) {
            downloadListener.onSelectChanged(allCheck);
        }
    }

    public void setDownloadListener(DownloadSelectListener listener) {
        this.downloadListener = listener;
    }

}
