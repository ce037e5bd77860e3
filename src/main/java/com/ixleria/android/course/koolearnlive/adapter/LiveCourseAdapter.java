/*
 * Shows an expandable list in which each group is a live course and each child is one live
 * session, with the session's live status, time range and download state. setGroups copies new
 * data into the adapter's own list and refreshes, and getGroupView and getChildView bind recycled
 * row views through holder objects kept in each view's tag. For each child, getChildView builds a
 * DownloadTask from the session and the adapter-wide productId and courseType. It queries the
 * shared DownloadManager to pick an icon, then registers a listener through startDownload that
 * keeps updating the icon while the row stays bound to that task. Taps on the download area start
 * or stop tasks after network, Wi-Fi and storage checks, and a long press on a finished download
 * offers deletion. setProductId and setCourseType must be called before rows are bound, because
 * tasks read those fields when they are built.
 */
package com.ixleria.android.course.koolearnlive.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.DownloadListener;
import com.download.DownloadManager;
import com.download.DownloadTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.KLiveBean;
import com.ixleria.android.course.live.model.KLiveGroup;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.view.floatmenu.FloatMenu;

import java.util.ArrayList;
import java.util.List;

public class LiveCourseAdapter extends BaseExpandableListAdapter {
    /**
     * 直播分组
     */
    private List<KLiveGroup> groups;
    /**
     * 上下文本
     */
    private Context context;
    /**
     * 产品类型
     */
    private int courseType;
    /**
     * 产品ID
     */
    private long productId;
    /**
     * Obtained once with DownloadManager.getInstance(context) in the constructor; every status
     * query, start, stop and removal in this adapter goes through it.
     */
    private DownloadManager downloadManager;
    /**
     * Optional; child row taps reach it only when it is non-null.
     */
    private OnChildClickListener itemClickListener;

    /**
     * The group list starts empty, so getGroupCount returns 0 until setGroups is called.
     */
    public LiveCourseAdapter(Context context) {
        groups = new ArrayList<>();
        this.context = context;
        downloadManager = DownloadManager.getInstance(context);
    }

    /**
     * Copies the given elements into the adapter's own list instead of keeping the caller's list,
     * so later changes to the argument show only after setGroups is called again. A null argument
     * throws NullPointerException from addAll after the old groups have already been cleared.
     */
    public synchronized void setGroups(List<KLiveGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    /**
     * Delegates to clearListeners on the download manager, which holds the listeners that
     * getChildView registers for each bound row.
     */
    public void releaseDownloader() {
        downloadManager.clearListeners();
    }

    /**
     * 获取下载状态
     */
    public int getDownloadStatus(DownloadTask downloadDesc) {
        // Returns -1 when the manager has no matching task. getChildView treats -1 like any
        // unlisted code and shows the plain download icon, and the download click handler treats
        // it as not downloaded and tries to add the task.
        DownloadTask desc = downloadManager.queryTask(downloadDesc);
        return desc == null ? -1 : desc.getDownStatus();
    }

    /**
     * Same lookup as getDownloadStatus, but it returns the stored task itself, or whatever
     * queryTask returns when nothing matches.
     */
    public DownloadTask getDownloadTask(DownloadTask downloadDesc) {
        return downloadManager.queryTask(downloadDesc);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition must lie in 0 to getGroupCount()-1, otherwise the list get throws; the
        // same holds for every position-based getter here.
        return groups.get(groupPosition).getLiveCourseUnit().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupData(groupPosition);
    }

    public KLiveGroup getGroupData(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildData(groupPosition, childPosition);
    }

    public KLiveBean getChildData(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLiveCourseUnit().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are product ids and child ids are live ids; because hasStableIds returns true,
        // the list uses these ids to identify groups and children across data changes.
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
        GroupViewHolder viewHolder;
        // Views are inflated and looked up once per new row view and stored in its tag, and
        // recycled views reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_group, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolder.groupNameText = (TextView) convertView.findViewById(R.id.tv_live_name);
            viewHolder.groupTeacherText = (TextView) convertView.findViewById(R.id.tv_live_teacher);
            viewHolder.groupCountText = (TextView) convertView.findViewById(R.id.tv_live_count);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        KLiveGroup group = groups.get(groupPosition);
        // Set on every bind, because a recycled view may come from a group in the other expansion
        // state.
        viewHolder.arrowIcon.setImageResource(isExpanded ? R.drawable.icon_arrow_down_green : R.drawable.icon_arrow_right_green);
        viewHolder.groupNameText.setText(group.getName());
        viewHolder.groupCountText.setText(context.getString(R.string.live_course_count, group.getUnitNum()));
        // A null teacher name string is replaced with an empty string before it goes into the
        // formatted text.
        viewHolder.groupTeacherText.setText(context.getString(R.string.live_course_teacher,
                group.getTeacherNames() == null ? "" : group.getTeacherNames()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder2 viewHolder2;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_course, parent, false);
            viewHolder2 = new ChildViewHolder2();
            viewHolder2.downloadLayout = (FrameLayout) convertView.findViewById(R.id.fl_download);
            viewHolder2.downloadStatusIcon = (ImageView) convertView.findViewById(R.id.iv_download_status);
            viewHolder2.downloadStatusText = (TextView) convertView.findViewById(R.id.tv_download_status);
            viewHolder2.liveStatusText = (TextView) convertView.findViewById(R.id.tv_live_status);
            viewHolder2.liveTimeText = (TextView) convertView.findViewById(R.id.tv_live_time);
            viewHolder2.liveNameText = (TextView) convertView.findViewById(R.id.tv_live_name);
            viewHolder2.liveTeacherText = (TextView) convertView.findViewById(R.id.tv_live_teacher);
            viewHolder2.liveCourseLayout = (RelativeLayout) convertView.findViewById(R.id.ll_live_course);
            // Hidden once at inflation, and no bind path shows it again, so recycled rows keep it
            // hidden.
            convertView.findViewById(R.id.tv_study_progress).setVisibility(View.GONE);
            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ChildViewHolder2) convertView.getTag();
        }
        final KLiveBean bean = groups.get(groupPosition).getLiveCourseUnit().get(childPosition);
        viewHolder2.liveNameText.setText(bean.getLiveName());
        viewHolder2.liveTeacherText.setText(context.getString(R.string.live_course_teacher, bean.getTeacherName()));
        // Used only for the downloadable check below; the live status helper receives only the
        // start time, the end time and the replay flag.
        long currentTimeMillis = System.currentTimeMillis();
        long liveStartTime = bean.getStartTime();
        long liveEndTime = bean.getEndTime();
        //1未开始，2正在直播，3回放，4直播结束，只有回放
        // 才能下载
        int liveStatus = LiveStatusUtils.getLiveStatus(liveStartTime,
                liveEndTime, "1".equals(bean.getIsReplay()));
        // Each of the four status branches sets the label text, its background and all three text
        // colours, so a recycled row carries nothing over from its earlier status. A status
        // outside 1 to 4 would leave the previous values in place.
        if (liveStatus == 1) {
            viewHolder2.liveStatusText.setText(context.getString(R.string.live_status_not_start));
            viewHolder2.liveStatusText.setBackgroundResource(R.drawable.bg_live_not_start);
            viewHolder2.liveTimeText.setTextColor(ContextCompat.getColor(context, R.color.black1));
            viewHolder2.liveNameText.setTextColor(ContextCompat.getColor(context, R.color.black1));
            viewHolder2.liveTeacherText.setTextColor(ContextCompat.getColor(context, R.color.black0));
        }
        if (liveStatus == 2) {
            viewHolder2.liveStatusText.setText(context.getString(R.string.live_status_now));
            viewHolder2.liveStatusText.setBackgroundResource(R.drawable.bg_live_now);
            viewHolder2.liveTimeText.setTextColor(ContextCompat.getColor(context, R.color.orange1));
            viewHolder2.liveNameText.setTextColor(ContextCompat.getColor(context, R.color.black1));
            viewHolder2.liveTeacherText.setTextColor(ContextCompat.getColor(context, R.color.black0));
        }
        if (liveStatus == 3) {
            viewHolder2.liveStatusText.setText(context.getString(R.string.live_status_replay));
            viewHolder2.liveStatusText.setBackgroundResource(R.drawable.bg_live_replay);
            viewHolder2.liveTimeText.setTextColor(ContextCompat.getColor(context, R.color.green3));
            viewHolder2.liveNameText.setTextColor(ContextCompat.getColor(context, R.color.black1));
            viewHolder2.liveTeacherText.setTextColor(ContextCompat.getColor(context, R.color.black0));
        }
        if (liveStatus == 4) {
            viewHolder2.liveStatusText.setText(context.getString(R.string.live_status_end));
            viewHolder2.liveStatusText.setBackgroundResource(R.drawable.bg_live_end);
            viewHolder2.liveTimeText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
            viewHolder2.liveNameText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
            viewHolder2.liveTeacherText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
        }

        viewHolder2.liveTimeText.setText(DateFormats.formatDateRange(bean.getStartTime(), bean.getEndTime()));
        //是否可以下载
        if (currentTimeMillis > liveEndTime && "1".equals(bean.getIsReplay())) {
            viewHolder2.downloadLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder2.downloadLayout.setVisibility(View.INVISIBLE);
        }
        //创建任务Bean
        final DownloadTask task = new DownloadTask(bean.getLiveId(), String.valueOf(bean.getConsumerType()),
                0, productId, 0, 0, courseType, bean.getLiveName());
        // Records this bind's task in the holder. Each listener callback compares its own task
        // against it by reference and returns early once the view has been rebound to another row,
        // so events for an earlier row cannot repaint a reused view.
        viewHolder2.boundTask = task;
        //查询下载状态
        int downloadStatus = getDownloadStatus(task);
        // The text view is hidden here and in every callback, so only the icon ever reports
        // download state.
        viewHolder2.downloadStatusIcon.setVisibility(View.VISIBLE);
        viewHolder2.downloadStatusText.setVisibility(View.GONE);
        // Status 1 shows the animated drawable and starts it, 2 the pause icon and 3 the wait
        // icon. 4 and the listed larger codes show the failure icon, and 5 the finished icon.
        // Anything else, including -1, shows the plain download icon. The cast assumes
        // downloading_gif inflates to an AnimationDrawable.
        if (downloadStatus == 1) {
            viewHolder2.downloadStatusIcon.setVisibility(View.VISIBLE);
            viewHolder2.downloadStatusText.setVisibility(View.GONE);
            viewHolder2.downloadStatusIcon.setImageResource(R.drawable.downloading_gif);
            final AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder2.downloadStatusIcon.getDrawable();
            animationDrawable.start();
        } else if (downloadStatus == 2) {
            viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_zanting);
        } else if (downloadStatus == 3) {
            viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_download_wait);
        } else if (downloadStatus == 4
                || downloadStatus == 1008
                || downloadStatus == 2004
                || downloadStatus == 2005
                || downloadStatus == 1003
                || downloadStatus == 1009
                || downloadStatus == 1002
                || downloadStatus == 1006
                || downloadStatus == 1007) {
            viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_xiazaishibai);
        } else if (downloadStatus == 5) {
            viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_download_finish);
        } else {
            viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_xiazai);
        }
        // Registers a listener for this bind's task through startDownload, and each callback that
        // changes the view first checks that the holder is still bound to this exact task object.
        downloadManager.startDownload(task, new DownloadListener() {
            @Override
            public void onPrepare() {
                if (viewHolder2.boundTask != task) return;
                viewHolder2.downloadStatusIcon.setVisibility(View.VISIBLE);
                viewHolder2.downloadStatusText.setVisibility(View.GONE);
                viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_download_wait);
            }

            @Override
            public void onStart() {
                if (viewHolder2.boundTask != task) return;
                viewHolder2.downloadStatusIcon.setVisibility(View.VISIBLE);
                viewHolder2.downloadStatusText.setVisibility(View.GONE);
                viewHolder2.downloadStatusIcon.setImageResource(R.drawable.downloading_gif);
                final AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder2.downloadStatusIcon.getDrawable();
                animationDrawable.start();
            }

            // Progress and speed events are ignored, since the row shows only a state icon.
            @Override
            public void onProgress(DownloadTask item) {

            }

            @Override
            public void onPause() {
                if (viewHolder2.boundTask != task) return;
                viewHolder2.downloadStatusIcon.setVisibility(View.VISIBLE);
                viewHolder2.downloadStatusText.setVisibility(View.GONE);
                viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_zanting);
            }

            @Override
            public void onWait() {
                if (viewHolder2.boundTask != task) return;
                viewHolder2.downloadStatusIcon.setVisibility(View.VISIBLE);
                viewHolder2.downloadStatusText.setVisibility(View.GONE);
                viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_download_wait);
            }

            @Override
            public void onError(int error) {
                if (viewHolder2.boundTask != task) return;
                viewHolder2.downloadStatusIcon.setVisibility(View.VISIBLE);
                viewHolder2.downloadStatusText.setVisibility(View.GONE);
                // Error 1008 is drawn with the pause icon, and every other error code gets the
                // failure icon.
                if (error == 1008) {
                    viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_zanting);
                } else {
                    viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_xiazaishibai);
                }
            }

            @Override
            public void onComplete(DownloadTask item) {
                if (viewHolder2.boundTask != task) return;
                viewHolder2.downloadStatusIcon.setVisibility(View.VISIBLE);
                viewHolder2.downloadStatusText.setVisibility(View.GONE);
                viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_download_finish);
            }

            @Override
            public void onSpeed(String url) {

            }

            @Override
            public void onDelete() {
                if (viewHolder2.boundTask != task) return;
                viewHolder2.downloadStatusIcon.setVisibility(View.VISIBLE);
                viewHolder2.downloadStatusText.setVisibility(View.GONE);
                viewHolder2.downloadStatusIcon.setImageResource(R.drawable.icon_xiazai);
            }
        });

        // Builds a fresh task and queries its status. Only status 5, the one drawn with the
        // finished icon, opens a one-item floating menu at the pressed view's anchor point.
        // Returning true consumes the press in every case, so no click follows it.
        viewHolder2.liveCourseLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View w) {
                final DownloadTask task = new DownloadTask(bean.getLiveId(), String.valueOf(bean.getConsumerType()),
                        0, productId, 0, 0, courseType, bean.getLiveName());
                int downloadStatus = getDownloadStatus(task);
                if (downloadStatus == 5) {
                    Point point = AppUtils.getViewAnchorPoint(w);
                    FloatMenu floatMenu = new FloatMenu(w.getContext(), viewHolder2.downloadStatusIcon);
                    floatMenu.items(new String[]{context.getString(R.string.delete_downloaded)});
                    floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            // Choosing the menu item opens a confirmation dialog, and only its
                            // positive button removes the task from the download manager.
                            NormalDialog normalDialog = new NormalDialog.Builder()
                                    .setMode(0)  // 模式
                                    .setMessage(context.getString(R.string.delete_video))
                                    .setPositiveText(context.getString(R.string.dialog_confirm))
                                    .setPositiveClickListener(new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            // Reports the click to the GrowingIO agent before
                                            // handling it, as the other instrumented click
                                            // handlers here also do.
                                            VdsAgent.onClick(this, v);
                                            downloadManager.removeTask(task);
                                        }
                                    })
                                    .build(context);

                            // A NormalDialog that is a Dialog is shown through VdsAgent.showDialog
                            // so the agent records it; otherwise its own show is used.
                            if (!(normalDialog instanceof Dialog)) {
                                normalDialog.show();
                            } else {
                                VdsAgent.showDialog((Dialog) normalDialog);
                            }
                        }
                    });
                    floatMenu.show(point);
                }
                return true;
            }
        });

        // The listener captures the positions of this bind, and every bind sets a new listener, so
        // a recycled view always forwards its current group and child positions.
        viewHolder2.liveCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (itemClickListener != null) {
                    itemClickListener.onChildClick(view, groupPosition, childPosition);
                }
            }
        });

        viewHolder2.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DownloadTask task = new DownloadTask(bean.getLiveId(), String.valueOf(bean.getConsumerType()),
                        0, productId, 0, 0, courseType, bean.getLiveName());
                int downloadStatus = getDownloadStatus(task);
                // Status 1 or 3 stops the task, and status 5 does nothing. Any other status,
                // including -1, adds the task, but only if checkDownloadAllowed passes.
                // notifyDataSetChanged rebinds the visible rows, so their icons are redrawn from
                // fresh status queries.
                if (downloadStatus == 1
                        || downloadStatus == 3) {
                    downloadManager.stopTask(task);
                    notifyDataSetChanged();
                } else if (downloadStatus == 5) {
                } else {
                    if (checkDownloadAllowed()) {
                        downloadManager.addTask(task);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 判断是否允许下载
     */
    private boolean checkDownloadAllowed() {
        // The checks run in order and stop at the first failure, each telling the user why. No
        // network shows a toast, the Wi-Fi-only preference without Wi-Fi shows a prompt dialog,
        // and no free storage shows a toast. Only when all checks pass does it return true.
        if (!AppUtils.isNetworkConnected()) {
            IxleriaApp.toast(context.getString(R.string.net_error));
        } else if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
            DialogManger.showPromptDialog(context, context.getString(R.string.only_wifi_can_download),
                    context.getString(R.string.dialog_know));
        } else if (!StorageUtils.hasFreeSpace()) {
            IxleriaApp.toast(context.getString(R.string.no_cache_space));
        } else {
            return true;
        }
        return false;
    }

    public void setProductId(long productId) {
        // Read whenever a task is built at bind or click time and not stored per row, so a new
        // value affects only tasks built after the change.
        this.productId = productId;
    }

    public void setCourseType(int courseType) {
        // Like productId, it is read each time a task is built, so rows bound before this call
        // hold tasks with the old value.
        this.courseType = courseType;
    }

    public void setItemClickListener(OnChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnChildClickListener {
        /**
         * position is the child index within its group; this adapter ignores the returned boolean.
         */
        boolean onChildClick(View view, int groupPosition, int position);
    }

    static class GroupViewHolder {
        private ImageView arrowIcon;
        private TextView groupNameText;
        private TextView groupTeacherText;
        private TextView groupCountText;
    }

    /**
     * boundTask always holds the task from the latest bind of this view, which lets older download
     * listeners detect that they no longer own it.
     */
    static class ChildViewHolder2 {
        private FrameLayout downloadLayout;
        private ImageView downloadStatusIcon;
        private TextView downloadStatusText;
        private TextView liveStatusText;
        private TextView liveTimeText;
        private TextView liveNameText;
        private TextView liveTeacherText;
        private RelativeLayout liveCourseLayout;
        private DownloadTask boundTask;
    }
}
