/*
 * Backs an expandable list of course groups and their live lessons, each row with a checkbox for
 * choosing downloads. The checked and downloaded flags live on the KLiveGroup and KLiveBean
 * objects themselves. Click listeners change those flags and then redraw with
 * notifyDataSetChanged. A lesson click flows on to refreshGroupChecked and refreshSelectAllState,
 * which reports to the DownloadSelectListener. downloadSelected collects checked lessons not yet
 * downloaded, checks network, the wifi-only preference and free storage, adds one DownloadTask per
 * lesson, then finishes the hosting activity. The context passed in must therefore be a
 * DownloadKLiveCourseMoreActivity.
 */
package com.ixleria.android.download.downloadmore.klive;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.KLiveBean;
import com.ixleria.android.course.live.model.KLiveGroup;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.download.DownloadSelectListener;
import com.download.DownloadManager;
import com.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class KLiveDownloadAdapter extends BaseExpandableListAdapter {
    /**
     * The list itself belongs to the adapter, but its elements are the caller's group objects, so
     * flag changes made here show through the caller's references too.
     */
    private List<KLiveGroup> groups = new ArrayList<>();
    private Context context;
    private DownloadManager downloadDao;
    private DownloadSelectListener selectListener;
    /**
     * productId and courseType are used only to build the DownloadTask keys in downloadSelected.
     */
    private long productId;
    private int courseType;

    public KLiveDownloadAdapter(Context context) {
        this.context = context;
        downloadDao = DownloadManager.getInstance(context);
    }


    /**
     * The contents are replaced in place rather than the reference swapped, so the adapter never
     * holds the caller's list object.
     */
    public synchronized void updateGroups(List<KLiveGroup> rs) {
        groups.clear();
        groups.addAll(rs);
        notifyDataSetChanged();
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getLiveCourseUnit().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getLiveGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getLiveBean(groupPosition, childPosition);
    }

    public KLiveGroup getLiveGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public KLiveBean getLiveBean(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLiveCourseUnit().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group's product id serves as its stable id and the lesson's live id as the child's
        // stable id, matching hasStableIds returning true.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final GroupViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the view's tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_group_download_more, parent, false);
            holder = new GroupViewHolder();

            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_live_name);
            holder.teacherView = (TextView) convertView.findViewById(R.id.tv_live_teacher);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_live_count);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_group);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final KLiveGroup group = groups.get(groupPosition);
        // The arrow reflects expansion, so it updates whenever the list rebinds after a group
        // expands or collapses.
        holder.arrowView.setImageResource(isExpanded ? R.drawable.icon_arrow_down_green : R.drawable.icon_arrow_right_green);
        holder.nameView.setText(group.getName());
        holder.countView.setText(context.getString(R.string.live_course_count, group.getUnitNum()));
        holder.teacherView.setText(context.getString(R.string.live_course_teacher, group.getTeacherNames()));
        // A group flagged as downloaded shows a disabled box with the unselectable drawable, and
        // its checked state is not applied.
        if (group.isDownload()) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setButtonDrawable(R.drawable.icon_bukexuan);
        } else {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setButtonDrawable(R.drawable.chx_download_style);
            holder.checkBox.setChecked(group.isChecked());
            // The listener is rebuilt on every bind because it captures this position's group and
            // holder. It reads the box after the toggle and copies the new state to every lesson
            // not yet stored.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    group.setChecked(holder.checkBox.isChecked());
                    for (KLiveBean bean : group.getLiveCourseUnit()) {
                        if (!bean.isDownload()) {
                            bean.setChecked(holder.checkBox.isChecked());
                        }
                    }
                    // The redraw is needed so child rows bound earlier show the new lesson states.
                    // refreshSelectAllState then updates the menu label.
                    notifyDataSetChanged();
                    refreshSelectAllState();
                }
            });
        }
        return convertView;
    }

    static class GroupViewHolder {
        private CheckBox checkBox;
        private ImageView arrowView;
        private TextView nameView;
        private TextView countView;
        private TextView teacherView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_course_download_more, parent, false);
            holder = new ChildViewHolder();
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_live_status);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_live_time);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_live_name);
            holder.teacherView = (TextView) convertView.findViewById(R.id.tv_live_teacher);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Lessons are read fresh from groups on each bind, so the row always reflects the current
        // flags.
        final KLiveBean bean = groups.get(groupPosition).getLiveCourseUnit().get(childPosition);
        holder.nameView.setText(bean.getLiveName());
        holder.teacherView.setText(context.getString(R.string.live_course_teacher, bean.getTeacherName()));

        long nowTime = System.currentTimeMillis();
        // The status comes from the start and end times and whether isReplay equals "1". Only the
        // branch matching that status sets the badge text, its background and the three text
        // colours.
        int status = LiveStatusUtils.getLiveStatus(bean.getStartTime(), bean.getEndTime(), "1".equals(bean.getIsReplay()));
        if (status == LiveStatusUtils.NOT_STARTED) {
            holder.statusView.setText(context.getString(R.string.live_status_not_start));
            holder.statusView.setBackgroundResource(R.drawable.bg_live_not_start);
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.black1));
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black1));
            holder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.black0));
        }
        if (status == LiveStatusUtils.LIVE) {
            holder.statusView.setText(context.getString(R.string.live_status_now));
            holder.statusView.setBackgroundResource(R.drawable.bg_live_now);
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.orange1));
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black1));
            holder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.black0));
        }
        if (status == LiveStatusUtils.REPLAY) {
            holder.statusView.setText(context.getString(R.string.live_status_replay));
            holder.statusView.setBackgroundResource(R.drawable.bg_live_replay);
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.green3));
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black1));
            holder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.black0));
        }
        if (status == LiveStatusUtils.ENDED) {
            holder.statusView.setText(context.getString(R.string.live_status_end));
            holder.statusView.setBackgroundResource(R.drawable.bg_live_end);
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.gray4));
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray4));
            holder.teacherView.setTextColor(ContextCompat.getColor(context, R.color.gray4));
        }
        // The time range text is set on every bind, whatever the status.
        holder.timeView.setText(DateFormats.formatDateRange(bean.getStartTime(), bean.getEndTime()));
        // A lesson flagged as downloaded gets a disabled box. Otherwise the box mirrors
        // bean.isChecked and gets a fresh listener that captures this position's bean and holder.
        if (bean.isDownload()) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setButtonDrawable(R.drawable.icon_bukexuan);
        } else {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setButtonDrawable(R.drawable.chx_download_style);
            holder.checkBox.setChecked(bean.isChecked());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The box's state is read after the toggle, and the group and select-all
                    // states are recomputed from it.
                    bean.setChecked(holder.checkBox.isChecked());
                    refreshGroupChecked(groupPosition);
                    refreshSelectAllState();
                }
            });
        }

        return convertView;
    }

    static class ChildViewHolder {
        private CheckBox checkBox;
        private TextView statusView;
        private TextView timeView;
        private TextView nameView;
        private TextView teacherView;
    }

    /**
     * A group counts as checked only when every lesson is checked, downloaded ones included. The
     * presenter marks downloaded lessons as checked, so they do not block this. Example: lessons D
     * (downloaded, checked), X and Y; once the user checks X and Y, the group becomes checked. An
     * empty group comes out checked.
     */
    private void refreshGroupChecked(int groupPosition) {
        boolean isAllCheck = true;
        for (KLiveBean bean : groups.get(groupPosition).getLiveCourseUnit()) {
            isAllCheck = isAllCheck && bean.isChecked();
        }
        groups.get(groupPosition).setChecked(isAllCheck);
        notifyDataSetChanged();
    }

    /**
     * The group flag is set for every group, but lesson flags change only for lessons not yet
     * downloaded, so downloaded lessons keep their checked state. Passing false for notifyChanged
     * skips the redraw.
     */
    public void setAllChecked(boolean checked, boolean notifyChanged) {
        for (KLiveGroup group : groups) {
            group.setChecked(checked);
            for (KLiveBean bean : group.getLiveCourseUnit()) {
                if (!bean.isDownload()) {
                    bean.setChecked(checked);
                }
            }
        }
        if (notifyChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * The checks run in order: an empty selection, then no network, then the wifi-only preference
     * while wifi is not ready, then no free space. Each one returns before any task is added.
     */
    public void downloadSelected() {
        List<KLiveBean> needDownloads = new ArrayList<>();
        for (KLiveGroup group : groups) {
            for (KLiveBean bean : group.getLiveCourseUnit()) {
                if (bean.isChecked()&&!bean.isDownload()) {
                    needDownloads.add(bean);
                }
            }
        }
        if (needDownloads.size() == 0) {
            IxleriaApp.toast("请选择要下载的直播课程");
            return;
        }
        if (!AppUtils.isNetworkConnected()) {
            IxleriaApp.toast(context.getString(R.string.net_error));
            return;
        }

        if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
            DialogManger.showPromptDialog(context, context.getString(R.string.only_wifi_can_download), context.getString(R.string.dialog_know));
            return;
        }

        if (!StorageUtils.hasFreeSpace()) {
            IxleriaApp.toast(context.getString(R.string.no_cache_space));
            return;
        }
        for (KLiveGroup group : groups) {
            for (KLiveBean bean : group.getLiveCourseUnit()) {
                if (!bean.isChecked()||bean.isDownload()) {
                    continue;
                }
                downloadDao.addTask(new DownloadTask(bean.getLiveId(), String.valueOf(bean.getConsumerType()),0,
                        productId, 0, 0, courseType, bean.getLiveName()));
            }
        }

        ((DownloadKLiveCourseMoreActivity) context).finish();
    }

    /**
     * The scan stops at the first group containing an unchecked lesson and reports false. Example:
     * two groups, where the second has one unchecked lesson, reports false. Only when every lesson
     * is checked is true reported, including when there are no groups at all. With no listener
     * set, nothing is reported.
     */
    private void refreshSelectAllState() {
        for (KLiveGroup group : groups) {
            boolean allChecked = true;
            for (KLiveBean bean : group.getLiveCourseUnit()) {
                if (!bean.isChecked()) {
                    allChecked = false;
                    break;
                }
            }
            if (!allChecked) {
                if (selectListener != null) {
                    selectListener.onSelectChanged(false);
                }
                return;
            }
        }
        if (selectListener != null) {
            selectListener.onSelectChanged(true);
        }
    }

    public void setSelectListener(DownloadSelectListener listener) {
        this.selectListener = listener;
    }
}
