/*
 * Binds a two-level expandable list in which each LiveGroup row shows a name, a lesson count,
 * teacher names and a frozen, expired or normal look, and each LiveBean child row shows schedule,
 * status, study progress and a download control. Child binding builds a DownloadTask from the
 * lesson, from the group at the same index in the adapter's own copy of the groups, and from the
 * ids given through the setters, so those setters must run before rows are bound. It reads that
 * task's state from DownloadManager and registers a listener that repaints the icon as the state
 * changes. Clicks on a child start or stop a download, open the lesson through
 * OnLiveActionListener, expand an inline list of replay items, or offer to delete a finished
 * download. release() clears the manager's listeners when the list is no longer shown.
 */
package com.ixleria.android.course.live.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.DownloadListener;
import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.course.live.model.LiveItem;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.ToastUtils;
import com.ixleria.android.view.expandablerecycleview.ChildViewHolder;
import com.ixleria.android.view.expandablerecycleview.ExpandableRecyclerAdapter;
import com.ixleria.android.view.expandablerecycleview.ParentViewHolder;
import com.ixleria.android.view.floatmenu.FloatMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Parents are LiveGroup and children are LiveBean; the base class maps flat adapter positions to a
 * parent index and a child index and calls the bind methods below with them.
 */
public class LiveCourseAdapter extends ExpandableRecyclerAdapter<LiveGroup, LiveBean, LiveCourseAdapter.LiveGroupViewHolder, LiveCourseAdapter.LiveItemViewHolder> {

    /**
     * Used for inflating layouts, strings and colors, and cast to Activity in
     * LiveItemAdapter.getView, so it must be an Activity whenever replay items are shown.
     */
    private Context context;
    /**
     * userId, courseId, phaseId and stageId are copied into every DownloadTask this adapter
     * builds, so a value changed after binding only reaches tasks built later.
     */
    private long userId;
    private int courseId;
    private int phaseId;
    private int stageId;
    /**
     * Set on tasks as the user product id only in the download and long-press handlers; the lesson
     * click passes the group's own values instead.
     */
    private long productId;
    /**
     * Own copy of the parent list, indexed by parentPosition in child binds and by
     * getParentAdapterPosition in the group holder; the constructor and setGroups keep it in step
     * with the base class.
     */
    private List<LiveGroup> groups = new ArrayList<>();
    /**
     * Shared manager instance, used both to look up task state and to register per-row listeners.
     */
    private DownloadManager downloadManager;
    /**
     * Stays null until setOnLiveActionListener is called, and every call site checks for that.
     */
    private OnLiveActionListener listener;

    public LiveCourseAdapter(Context context, @NonNull List<LiveGroup> parentList) {
        super(parentList);
        this.context = context;
        downloadManager = DownloadManager.getInstance(this.context);
        groups.clear();
        // addAll copies the element references into this list, so clearing or shrinking the
        // caller's list later does not change groups.
        groups.addAll(parentList);
    }

    /**
     * isSwitchMode goes unchanged to the base class's setParentList.
     */
    public void setGroups(@NonNull List<LiveGroup> parentList,boolean isSwitchMode) {
        groups.clear();
        groups.addAll(parentList);
        // groups is filled before the base list is replaced, so any binds the replacement triggers
        // already read the new groups by index.
        setParentList(parentList,isSwitchMode);
    }

    @NonNull
    @Override
    public LiveCourseAdapter.LiveGroupViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_group, parentViewGroup, false);
        return new LiveGroupViewHolder(view);
    }

    @NonNull
    @Override
    public LiveCourseAdapter.LiveItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_course, childViewGroup, false);
        return new LiveItemViewHolder(view);
    }

    /**
     * Every branch below sets the count background, every text color and the state label's
     * visibility, so a recycled holder never keeps the look of the group it showed before.
     */
    @Override
    public void onBindParentViewHolder(@NonNull LiveCourseAdapter.LiveGroupViewHolder parentViewHolder, int parentPosition, @NonNull LiveGroup parent) {
        parentViewHolder.liveName.setText(parent.getName());
        // A count of zero shows the not-sure text; any other count, for example 12, is formatted
        // into the count string.
        String extend = parent.getCoursesNumber() == 0 ? context.getString(R.string.live_course_count_not_sure) :
                context.getString(R.string.live_course_count, parent.getCoursesNumber());
        parentViewHolder.liveCount.setText(extend);
        // A null or empty teacher string falls back to the not-sure text before it is put into the
        // teacher label.
        String teacherName = context.getString(R.string.live_course_teacher, TextUtils.isEmpty(parent.getLiveGroupTeacherNames()) ?
                context.getString(R.string.live_course_teacher_not_sure) : parent.getLiveGroupTeacherNames());
        parentViewHolder.teacherName.setText(teacherName);
        // 冻结 过期 正常
        if (parent.getCourseStatus() == 3) {//冻结
            parentViewHolder.liveCount.setBackgroundResource(R.drawable.bg_live_course_count_gray);
            parentViewHolder.liveCount.setTextColor(context.getResources().getColor(R.color
                    .white));
            parentViewHolder.teacherName.setTextColor(context.getResources().getColor(R.color
                    .gray20));
            parentViewHolder.liveName.setTextColor(context.getResources().getColor(R.color
                    .black1_opacity_50));
            parentViewHolder.expireState.setVisibility(View.VISIBLE);
            parentViewHolder.expireState.setText("冻结");
        } else if (parent.getCourseStatus() == 4) {
            parentViewHolder.liveCount.setBackgroundResource(R.drawable.bg_live_course_count_gray);
            parentViewHolder.liveCount.setTextColor(context.getResources().getColor(R.color
                    .white));
            parentViewHolder.teacherName.setTextColor(context.getResources().getColor(R.color
                    .gray20));
            parentViewHolder.liveName.setTextColor(context.getResources().getColor(R.color
                    .black1_opacity_50));
            parentViewHolder.expireState.setVisibility(View.VISIBLE);
            parentViewHolder.expireState.setText("过期");
        }  else {
            parentViewHolder.liveCount.setTextColor(context.getResources().getColor(R.color
                    .green3));
            parentViewHolder.liveCount.setBackgroundResource(R.drawable.bg_live_course_count);
            parentViewHolder.liveName.setTextColor(context.getResources().getColor(R.color
                    .black1));
            parentViewHolder.teacherName.setTextColor(context.getResources().getColor(R.color
                    .black0));
            parentViewHolder.expireState.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one lesson row and wires its clicks; a holder is reused for other lessons, which is
     * why each row-specific view state is set again on every bind.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindChildViewHolder(@NonNull final LiveCourseAdapter.LiveItemViewHolder childViewHolder, final int parentPosition, int childPosition, @NonNull final LiveBean child) {
        childViewHolder.liveName.setText(child.getName());
        childViewHolder.teacherName.setText(context.getString(R.string.live_course_teacher, child.getTeacherName()));
        if (child.getStatus() == 1) {//未开始
            childViewHolder.liveStatus.setText(context.getString(R.string.live_status_not_start));
            childViewHolder.liveStatus.setBackgroundResource(R.drawable.bg_live_not_start);
            childViewHolder.liveTime.setTextColor(ContextCompat.getColor(context, R.color.black1));
            childViewHolder.liveName.setTextColor(ContextCompat.getColor(context, R.color.black1));
            childViewHolder.teacherName.setTextColor(ContextCompat.getColor(context, R.color.black0));
            childViewHolder.studyProgress.setVisibility(View.GONE);
        } else if (child.getStatus() == 2) {//正在直播
            childViewHolder.liveStatus.setText(context.getString(R.string.live_status_now));
            childViewHolder.liveStatus.setBackgroundResource(R.drawable.bg_live_now);
            childViewHolder.liveTime.setTextColor(ContextCompat.getColor(context, R.color.orange1));
            childViewHolder.liveName.setTextColor(ContextCompat.getColor(context, R.color.black1));
            childViewHolder.teacherName.setTextColor(ContextCompat.getColor(context, R.color.black0));
            childViewHolder.studyProgress.setVisibility(View.GONE);
        } else if (child.getStatus() == 3) {
            // A null or empty progress string is treated as "0".
            String progress = "";
            if (org.apache.commons.lang.StringUtils.isEmpty(child.getStudyProgress()))
                progress = "0";
            else
                progress = child.getStudyProgress();
            float data = 0.0f;
            // If the text is not a number, data stays 0.0, so the badge is hidden, but the raw
            // text is still written into it below.
            try {
                data = Float.parseFloat(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Thresholds are on a 0 to 100 scale: "0.01" hides the badge, "0.5" shows it with the
            // unfinished icon, and "99.99" or "100" shows the finished icon.
            if (data <= 0.01)
                childViewHolder.studyProgress.setVisibility(View.GONE);
            else
                childViewHolder.studyProgress.setVisibility(View.VISIBLE);
            Drawable rightDrawable = null;
            if (data >= 99.99f)
                rightDrawable = context.getResources().getDrawable(R.drawable.icon_study_finish);
            else
                rightDrawable = context.getResources().getDrawable(R.drawable.icon_study_unfinish);
            // The original string is shown rather than the parsed float, so "45.50" stays "45.50".
            childViewHolder.studyProgress.setText("已学" + progress + "%");
            // 此为必须要写的方法
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable
                    .getMinimumHeight());
            // setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, draws with the
            // bounds already on the drawable, which is why the bounds are set first; the icon sits
            // on the left of the text.
            childViewHolder.studyProgress.setCompoundDrawables(rightDrawable, null, null, null);
            // An ended lesson with replay support is styled as a replay, and one without is greyed
            // out as ended.
            if (child.isSupportReplay()) {//录播
                childViewHolder.liveStatus.setText(context.getString(R.string.live_status_replay));
                childViewHolder.liveStatus.setBackgroundResource(R
                        .drawable.bg_live_replay);
                childViewHolder.liveTime.setTextColor(ContextCompat.getColor(context, R.color.green3));
                childViewHolder.liveName.setTextColor(ContextCompat.getColor(context, R.color.black1));
                childViewHolder.teacherName.setTextColor(ContextCompat.getColor(context, R.color.black0));
            } else {//正常结束
                childViewHolder.liveStatus.setText(context.getString(R.string.live_status_end));
                childViewHolder.liveStatus.setBackgroundResource(R.drawable.bg_live_end);
                childViewHolder.liveTime.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                childViewHolder.liveName.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                childViewHolder.teacherName.setTextColor(ContextCompat.getColor(context, R.color.gray4));
            }
        }
        // The time range is set for every status, after the status styling.
        childViewHolder.liveTime.setText(DateFormats.formatDateRange(child.getStartTime(), child.getEndTime()));

        // Only ended lessons with replay support get a download control, except the lType 2 /
        // pushFlowType 1 kind, which shows an arrow instead; INVISIBLE keeps the control's space
        // so the row layout does not shift.
        if (child.getStatus() == 3 && child.isSupportReplay()) {
            //云课堂录播 lType 2 pushFlowType 1
            if (child.getlType() == 2 && child.getPushFlowType() == 1) {
                childViewHolder.downloadContainer.setVisibility(View.INVISIBLE);
                childViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.downloadContainer.setVisibility(View.VISIBLE);
                childViewHolder.arrowIcon.setVisibility(View.GONE);
            }
        } else {
            childViewHolder.downloadContainer.setVisibility(View.INVISIBLE);
            childViewHolder.arrowIcon.setVisibility(View.GONE);
        }
        // Binding stops here if the group index is outside the local copy, so everything below
        // depends on groups matching the base list.
        if (parentPosition >= groups.size())
            return;
        final LiveGroup liveGroup = groups.get(parentPosition);
        if (liveGroup == null)
            return;
        // Identifies the task by lesson id, consumer type, group id and the adapter-wide ids; no
        // subject id or user product id is set on this instance.
        DownloadTask task = new DownloadTask(child.getId(), String.valueOf(child
                .getConsumerType()), liveGroup.getId(), userId, courseId, phaseId, stageId, child
                .getName());
        // -1 means the manager has no record for this task.
        int status = getDownloadStatus(task);
        // Set before the listener is registered, because each listener compares this field to its
        // own task by reference and goes quiet once the holder is rebound to a new task object.
        childViewHolder.boundTask = task;
        // Resets to the default icon-only state before the status picks an image.
        childViewHolder.downloadIcon.setVisibility(View.VISIBLE);
        childViewHolder.downloadStatus.setVisibility(View.GONE);
        // Status 1 animates the icon, 2 shows the pause icon, 3 shows the waiting icon, the listed
        // codes after it show the failure icon, 5 shows the finished icon, and anything else,
        // including -1, shows the plain download icon.
        if (status == 1) {
            childViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            childViewHolder.downloadStatus.setVisibility(View.GONE);
            // The cast assumes downloading_gif inflates to an AnimationDrawable, and such a
            // drawable does not play until start is called.
            childViewHolder.downloadIcon.setImageResource(R.drawable.downloading_gif);
            ((AnimationDrawable) childViewHolder.downloadIcon.getDrawable()).start();
        } else if (status == 2) {
            childViewHolder.downloadIcon.setImageResource(R.drawable.icon_zanting);
        } else if (status == 3) {
            childViewHolder.downloadIcon.setImageResource(R.drawable.icon_download_wait);
        } else if (status == 4 ||
                status == 1008 ||
                status == 2004 ||
                status == 2005 ||
                status == 1003 ||
                status == 1009 ||
                status == 1002 ||
                status == 1006 ||
                status == 1007) {
            childViewHolder.downloadIcon.setImageResource(R.drawable.icon_xiazaishibai);
        } else if (status == 5) {
            childViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            childViewHolder.downloadIcon.setImageResource(R.drawable.icon_download_finish);
            childViewHolder.downloadStatus.setVisibility(View.GONE);
            // The text is set on a view that was just hidden.
            childViewHolder.downloadStatus.setText(context.getString(R.string.downloaded));
        } else {
            childViewHolder.downloadIcon.setImageResource(R.drawable.icon_xiazai);
        }
        // This registers a new listener on every bind. Each listener updates this holder's icon
        // only while the holder still shows its task. release() drops all of them.
        downloadManager.startDownload(task, new DownloadListener() {
            @Override
            public void onWait() {
                // A reference check: after the holder is rebound, boundTask is a different object,
                // so late callbacks for the old task do not overwrite the new row.
                if (childViewHolder.boundTask != task) return;
                // 等待中
                childViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatus.setVisibility(View.GONE);
                childViewHolder.downloadIcon.setImageResource(R.drawable.icon_download_wait);
            }

            @Override
            public void onStart() {
                if (childViewHolder.boundTask != task) return;
                //下载中
                childViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatus.setVisibility(View.GONE);
                childViewHolder.downloadIcon.setImageResource(R.drawable.downloading_gif);
                ((AnimationDrawable) childViewHolder.downloadIcon.getDrawable()).start();
            }

            @Override
            public void onProgress(DownloadTask task) {

            }

            @Override
            public void onPause() {
                if (childViewHolder.boundTask != task) return;
                //暂停
                childViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatus.setVisibility(View.GONE);
                childViewHolder.downloadIcon.setImageResource(R.drawable.icon_zanting);
            }

            @Override
            public void onPrepare() {
                if (childViewHolder.boundTask != task) return;
                //准备
                childViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatus.setVisibility(View.GONE);
                childViewHolder.downloadIcon.setImageResource(R.drawable.icon_download_wait);
            }

            @Override
            public void onError(int statusCode) {
                if (childViewHolder.boundTask != task) return;
                childViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatus.setVisibility(View.GONE);
                // Here code 1008 shows the pause icon while the bind code draws 1008 with the
                // failure icon; any other error code shows the failure icon.
                if (statusCode == 1008)
                    childViewHolder.downloadIcon.setImageResource(R.drawable.icon_zanting);
                else
                    childViewHolder.downloadIcon.setImageResource(R.drawable.icon_xiazaishibai);
            }

            @Override
            public void onComplete(DownloadTask item) {
                if (childViewHolder.boundTask != task) return;
                childViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatus.setVisibility(View.GONE);
                // As in the bind code, the finished text goes to a view that stays hidden; only
                // the icon changes.
                childViewHolder.downloadStatus.setText(context.getString(R.string.downloaded));
                childViewHolder.downloadIcon.setImageResource(R.drawable.icon_download_finish);
            }

            @Override
            public void onSpeed(String url) {

            }

            @Override
            public void onDelete() {
                if (childViewHolder.boundTask != task) return;
                //未下载
                childViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                childViewHolder.downloadStatus.setVisibility(View.GONE);
                childViewHolder.downloadIcon.setImageResource(R.drawable.icon_xiazai);
            }
        });
        // Builds a fresh task on each tap instead of using boundTask, and adds the subject id and
        // user product id that the bind-time task lacks.
        childViewHolder.downloadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parentPosition and child are the values captured at bind time, so a tap after
                // the groups change but before a rebind reads whatever sits at that index now.
                DownloadTask task = new DownloadTask(child.getId(), String.valueOf(child
                        .getConsumerType()), groups.get(parentPosition).getId(),
                        userId, courseId, phaseId, stageId, child.getName());
                task.setSubjectId(liveGroup.getSubjectId());
                task.setUserProductId(productId);
                int status = getDownloadStatus(task);
                // A running (1) or waiting (3) task is stopped and taken out of the queue, a
                // finished one (5) is left alone, and every other status, including -1, goes on to
                // start a download.
                if (status == 1 || status == 3) {
                    //停止下载
                    downloadManager.stopTask(task);
                    DownloadQueue.getInstance().removeTask(task);
                } else if (status == 5) {
                    // 已下载，不处理
                } else {
                    // The environment check shows its own toast when it fails, so nothing more is
                    // needed here.
                    if (!checkDownloadEnvironment()) {
                        return;
                    }
                    // When downloads are limited to Wi-Fi and Wi-Fi is not ready, the download
                    // still proceeds if the free-data preference is set; otherwise only a prompt
                    // dialog is shown and nothing is queued.
                    if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
                        if (AppPrefs.getIsLiantongFree()) {
                            IxleriaApp.toast("当前免流量，请放心下载");
                            onDownloadAction(status, task, child);
                        } else {
                            DialogManger.showPromptDialog(context, BaseApplication
                                    .getBaseApplication().getString(R
                                            .string.only_wifi_can_download), BaseApplication
                                    .getBaseApplication().getString(R.string.dialog_know));
                        }
                    } else {
                        onDownloadAction(status, task, child);
                    }
                }
            }
        });

        // A tap either expands the inline replay list or hands the lesson to the listener.
        childViewHolder.liveContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded flag lives on the LiveBean, not the holder, so the expanded state
                // survives recycling and is read again by the final block of the bind.
                if (child.getlType() == 2 && child.getPushFlowType() == 1 && child.getStatus() == 3) {//云课堂录播
                    if (child.isExpanded) {
                        childViewHolder.arrowIcon.setImageResource(R.drawable.icon_arrow_right_green);
                        childViewHolder.itemsLayout.setVisibility(View.GONE);
                    } else {
                        childViewHolder.arrowIcon.setImageResource(R.drawable.icon_arrow_down_green);
                        childViewHolder.itemsLayout.setVisibility(View.VISIBLE);
                    }
                    child.isExpanded = !child.isExpanded;
                } else {
                    // This task carries no subject id or user product id, unlike the ones built
                    // for download.
                    DownloadTask task = new DownloadTask(child.getId(), String.valueOf(child
                            .getConsumerType()), groups.get(parentPosition).getId(),
                            userId, courseId, phaseId, stageId, child.getName());

                    if (listener != null) {
                        // Each group field falls back to 0 or an empty string when the index is
                        // outside groups, so the listener is still called.
                        int _gId = 0;
                        if (groups != null && groups.size() > parentPosition)
                            _gId = groups.get(parentPosition).getId();
                        long productId = 0;
                        if (groups != null && groups.size() > parentPosition)
                            productId = groups.get(parentPosition).getProductId();
                        String orderNo = "";
                        if (groups != null && groups.size() > parentPosition)
                            orderNo = groups.get(parentPosition).getOrderNo();
                        long userProductId = 0;
                        if (groups != null && groups.size() > parentPosition)
                            userProductId = groups.get(parentPosition).getUserProductId();
                        String productDisplayName = "";
                        if (groups != null && groups.size() > parentPosition)
                            productDisplayName = groups.get(parentPosition).getProductDisplayName();
                        listener.onLiveClick(child, _gId, orderNo, productId, userProductId,
                                productDisplayName, task);
                    }
                }
            }
        });

        // A long press on a finished download (status 5) offers deletion through a menu anchored
        // at the download icon; for any other status nothing is shown.
        childViewHolder.liveContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final DownloadTask task = new DownloadTask(child.getId(), String.valueOf(child
                        .getConsumerType()), groups.get(parentPosition)
                        .getId(),
                        userId, courseId, phaseId, stageId, child.getName());
                task.setSubjectId(liveGroup.getSubjectId());
                task.setUserProductId(productId);
                int status = getDownloadStatus(task);
                if (status == 5) {
                    Point offset = AppUtils.getViewAnchorPoint(v);
                    FloatMenu menu = new FloatMenu(v.getContext(), childViewHolder
                            .downloadIcon);
                    menu.items(context.getString(R.string.delete_downloaded));
                    menu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            NormalDialog dialog = new NormalDialog.Builder()//
                                    .setMode(0)//
                                    .setMessage(context.getString(R.string.delete_video))//
                                    .setPositiveText(context.getString(R.string.dialog_confirm))//
                                    .setPositiveClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Runs only after the user confirms in the dialog; the
                                            // first tap on the menu item only opens it.
                                            downloadManager.removeTask(task);
                                        }
                                    }).build(context);
                            dialog.show();
                        }
                    });
                    menu.show(offset);
                }
                // Returning true consumes the long press in every case, even when no menu is
                // shown.
                return true;
            }
        });

        // For lType 2 / pushFlowType 1 lessons with replay support, the replay list is always
        // shown unless the lesson has ended (status 3), and then only while isExpanded is set; for
        // example, a status-2 lesson always shows it.
        if (child.getlType() == 2 && child.getPushFlowType() == 1 && child.isSupportReplay()) {
            childViewHolder.itemsLayout.setVisibility(child.isExpanded || child.getStatus() != 3 ? View.VISIBLE : View.GONE);
            childViewHolder.arrowIcon.setImageResource(child.isExpanded ? R.drawable.icon_arrow_down_green : R.drawable.icon_arrow_right_green);
            // A new adapter is made on each bind, so a highlighted replay item resets to none
            // whenever the row is rebound.
            final LiveItemAdapter adapter = new LiveItemAdapter(child.getLiveItems());
            childViewHolder.itemList.setAdapter(adapter);
            childViewHolder.itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Records the tapped row and redraws the list so only that row takes the
                    // highlight color.
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onReplayItemClick(position, child.getLiveItems());
                    }
                }
            });
        } else
            childViewHolder.itemsLayout.setVisibility(View.GONE);
    }

    /**
     * Saves the task, queues it and redraws every row so the new state shows; a task with no prior
     * record (-1) also reports the lesson id through onLiveRemoved.
     */
    private void onDownloadAction(int status, DownloadTask task, LiveBean child) {
        downloadManager.saveTask(task);
        DownloadQueue.getInstance().enqueue(task);
        notifyDataSetChanged();
        if (status == -1 && listener != null) {
            listener.onLiveRemoved(child.getId());
        }
    }

    /**
     * 检查下载条件是否满足
     */
    private boolean checkDownloadEnvironment() {
        // Checks run in order: network, then free space, then a writable download path; only the
        // first failure is toasted and false returned.
        boolean isOK = false;
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
        } else if (!StorageUtils.hasFreeSpace()) {
            BaseApplication.toast(R.string.no_cache_space);
        } else if (!StorageUtils.isPathWritable(AppPrefs.getDownloadRootPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);
        } else {
            isOK = true;
        }
        return isOK;
    }

    /**
     * Group row holder whose expand and collapse are vetoed for groups with no lessons.
     */
    protected class LiveGroupViewHolder extends ParentViewHolder {
        private ImageView arrowIcon;
        private TextView liveName;
        private TextView teacherName;
        private TextView liveCount;
        private TextView expireState;

        private LiveGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow);
            liveName = (TextView) itemView.findViewById(R.id.tv_live_name);
            teacherName = (TextView) itemView.findViewById(R.id.tv_live_teacher);
            liveCount = (TextView) itemView.findViewById(R.id.tv_live_count);
            expireState = (TextView) itemView.findViewById(R.id.tv_live_expire_state);
        }

        /**
         * Returns early, without expanding, when the group at this position has null or empty
         * lessons; a negative or out-of-range index, or an exception while checking, lets the
         * expansion proceed.
         */
        @Override
        public void setExpanded(boolean expanded) {
            try {
                int adapterGroupIndex = getParentAdapterPosition();
                if (adapterGroupIndex >= 0) {
                    if (groups.size() > adapterGroupIndex) {
                        LiveGroup group = groups.get(adapterGroupIndex);
                        if (group == null || group.getLives() == null) {
                            return;
                        } else if (group.getLives().size() == 0) {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.setExpanded(expanded);
            if (expanded) {
                // The arrow is turned with the view's rotation property: 90 degrees when expanded,
                // 0 when collapsed.
                arrowIcon.setRotation(90);
            } else {
                arrowIcon.setRotation(0);
            }
        }

        /**
         * Uses the same guard as setExpanded but also shows a toast, and it returns before the
         * base class is told, so the group does not toggle.
         */
        @Override
        public void onExpansionToggled(boolean expanded) {
            try {
                int adapterGroupIndex = getParentAdapterPosition();
                if (adapterGroupIndex >= 0) {
                    if (groups.size() > adapterGroupIndex) {
                        LiveGroup group = groups.get(adapterGroupIndex);
                        if (group == null || group.getLives() == null) {
                            ToastUtils.showToast(context.getString(R.string.live_course_not_sure_hint));
                            return;
                        } else if (group.getLives().size() == 0) {
                            ToastUtils.showToast(context.getString(R.string.live_course_not_sure_hint));
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onExpansionToggled(expanded);
            RotateAnimation rotateAnimation;
            if (expanded) { // rotate clockwise
                // Animation.RESTART has the same value, 1, as Animation.RELATIVE_TO_SELF, so the
                // pivots of 0.5 mean the arrow turns about its own center.
                rotateAnimation = new RotateAnimation(90f,
                        0f,
                        Animation.RESTART,
                        0.5f,
                        Animation.RESTART,
                        0.5f);

            } else { // rotate counterclockwise
                rotateAnimation = new RotateAnimation(-90f,
                        0f,
                        Animation.RESTART,
                        0.5f,
                        Animation.RESTART,
                        0.5f);
            }
            // The animation lasts 200 ms, and fillAfter keeps its last frame, a 0 degree offset,
            // applied once it ends.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            arrowIcon.startAnimation(rotateAnimation);
        }
    }

    /**
     * Child row holder; it carries the task it last showed so download callbacks can tell whether
     * they still apply.
     */
    protected class LiveItemViewHolder extends ChildViewHolder {
        private RelativeLayout liveContainer;
        private FrameLayout downloadContainer;
        private ImageView downloadIcon;
        private TextView downloadStatus;
        private TextView liveStatus;
        private TextView liveTime;
        private TextView liveName;
        private TextView studyProgress;
        private TextView teacherName;
        private ListView itemList;
        private ImageView arrowIcon;
        private LinearLayout itemsLayout;
        /**
         * Task of the latest bind, or null if binding returned before the download section.
         */
        private DownloadTask boundTask;

        private LiveItemViewHolder(@NonNull View itemView) {
            super(itemView);
            liveContainer = (RelativeLayout) itemView.findViewById(R.id.ll_live_course);
            downloadContainer = (FrameLayout) itemView.findViewById(R.id.fl_download);
            downloadIcon = (ImageView) itemView.findViewById(R.id.iv_download_status);
            downloadStatus = (TextView) itemView.findViewById(R.id.tv_download_status);
            liveStatus = (TextView) itemView.findViewById(R.id.tv_live_status);
            liveTime = (TextView) itemView.findViewById(R.id.tv_live_time);
            liveName = (TextView) itemView.findViewById(R.id.tv_live_name);
            studyProgress = (TextView) itemView.findViewById(R.id.tv_study_progress);
            teacherName = (TextView) itemView.findViewById(R.id.tv_live_teacher);
            itemList = (ListView) itemView.findViewById(R.id.itemListView);
            itemsLayout = (LinearLayout) itemView.findViewById(R.id.layout_live_item);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow);

        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPhaseId(int phaseId) {
        this.phaseId = phaseId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Looks the task up in the manager and returns -1 when it has no record, which the bind and
     * click code treat as not downloaded.
     */
    private int getDownloadStatus(DownloadTask task) {
        DownloadTask dlTask = downloadManager.queryTask(task);
        return dlTask == null ? -1 : dlTask.getDownStatus();
    }

    /**
     * Clears the listeners on the shared manager, including every one registered by row binds.
     */
    public void release() {
        downloadManager.clearListeners();
    }

    public void setOnLiveActionListener(OnLiveActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the manager's record for the task, or null when it has none.
     */
    public DownloadTask queryDownload(DownloadTask task) {
        return downloadManager.queryTask(task);
    }

    /**
     * Callbacks from child rows; the adapter calls them only when a listener is set.
     */
    public interface OnLiveActionListener {
        /**
         * The group values fall back to 0 or an empty string when the lesson's group index is
         * outside the adapter's copy.
         */
        void onLiveClick(LiveBean liveBean, int g_id, String orderNo, long productId, long
                userProductId, String productName, DownloadTask task);

        /**
         * Called with the lesson id after a download starts for a task that had no record.
         */
        void onLiveRemoved(int id);

        /**
         * Receives the tapped index and the lesson's full replay item list.
         */
        void onReplayItemClick(int position, List<LiveItem> items);//直播回放点击事件
    }

    /**
     * 直播子项adapter
     */
    private class LiveItemAdapter extends BaseAdapter {
        /**
         * The lesson's own list object, read again on each getView; may be null.
         */
        private List<LiveItem> items;
        /**
         * -1 means no row is highlighted.
         */
        private int selectedPosition = -1;// 选中的位置

        private LiveItemAdapter(List<LiveItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            // No item object or stable id is offered; the click handler works from the position
            // alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 清除当前焦点
            View currentFocus = ((Activity) context).getCurrentFocus();
            // Runs on every row draw and fails with ClassCastException if context is not an
            // Activity.
            if (currentFocus != null)
                currentFocus.clearFocus();
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                // Inflated without a parent, so layout params from the row's root element are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.live_item_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.txt_course_name);
                holder.typeView = (TextView) convertView.findViewById(R.id.txt_course_type);
                holder.layoutView = (LinearLayout) convertView.findViewById(R.id.layout_parent);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            LiveItem item = items.get(position);

            holder.nameView.setText(item.getName());

            // Any type other than 1 or 2 hides the tag but keeps its space with INVISIBLE.
            if (item.getType() == 1) {//考试
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText(context.getString(R.string.course_type_exam));
                holder.typeView.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                holder.typeView.setBackgroundResource(R.drawable.bg__course_type_test);
            } else if (item.getType() == 2) {//视频
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText(context.getString(R.string.course_type_video));
                holder.typeView.setTextColor(ContextCompat.getColor(context, R.color.green3));
                holder.typeView.setBackgroundResource(R.drawable.bg__course_type_video);
            } else
                holder.typeView.setVisibility(View.INVISIBLE);

            // Every row sets a background, so a recycled row never keeps the highlight of another
            // position.
            if (position == selectedPosition) {//选中
                holder.layoutView.setBackgroundColor(ContextCompat.getColor(context, R.color.green1_opacity_10));
            } else {
                holder.layoutView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray0));
            }

            return convertView;
        }

    }

    /**
     * Caches the three views of a replay row in the row's tag so getView skips findViewById on
     * reuse.
     */
    private class ItemViewHolder {
        private LinearLayout layoutView;
        private TextView nameView, typeView;
    }
}
