/*
 * Binds LiveBean rows to a RecyclerView, colouring each row by live status and showing a download
 * icon for a DownloadTask keyed on the bean. bindItem builds that task from the bean plus the
 * adapter-wide userProductId and productType, paints the icon from getDownloadState, then
 * registers a listener with the DownloadManager so later events repaint the same holder. Taps on
 * the download area stop or queue the download after network, storage and Wi-Fi checks. Row taps
 * go to OnLiveCourseActionListener, and long presses on a finished download offer deletion at the
 * last touch point. Call both setters before binding.
 */
package com.ixleria.android.zhitongche.weektask;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.DownloadListener;
import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.view.expandablerecycleview.ChildViewHolder;
import com.ixleria.android.view.floatmenu.FloatMenu;
import com.ixleria.downLoad.DownLoadTaskState;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频直播列表适配器.
 */

public class LiveCourseAdapter extends RecyclerView.Adapter {

    /**
     * Adapter-owned copy of the rows; null until the first setItems, which getItemCount treats as
     * an empty list.
     */
    private List<LiveBean> items;
    private Context context;
    /**
     * Taken once in the constructor; every state query, listener registration, stop, save and
     * remove in this adapter goes through it.
     */
    private DownloadManager downloadManager;
    /**
     * Both default to 0 until their setters run and are read each time a DownloadTask is built, so
     * a change only affects rows bound or clicked afterwards.
     */
    private long userProductId;
    private int productType;
    /**
     * Raw screen position of the latest ACTION_DOWN on any row; one instance is shared by all
     * holders and read by the long-press menu to place itself where the finger went down.
     */
    private Point touchPoint = new Point();

    /**
     * May stay null; each call site checks it before use.
     */
    private OnLiveCourseActionListener actionListener;


    public LiveCourseAdapter(Context context) {
        this.context = context;
        downloadManager = DownloadManager.getInstance(context);
    }

    /**
     * Holds the row views found once per inflation; holders are reused across positions, so every
     * bind must reset all the state it touches.
     */
    protected class LiveCourseViewHolder extends ChildViewHolder{

        private RelativeLayout liveCourseLayout;

        private FrameLayout downloadLayout;

        private ImageView downloadStateImage;

        private TextView downloadStateText;


        private TextView liveStatusText;

        private TextView liveTimeText;

        private TextView liveNameText;

        private TextView teacherText;

        private ImageView arrowImage;

        private TextView studyProgressText;

        /**
         * Task most recently bound to this holder; download callbacks compare against it by
         * identity so a recycled holder ignores events for a row it no longer shows.
         */
        private DownloadTask boundTask;


        public LiveCourseViewHolder(@NonNull View itemView) {
            super(itemView);

            liveCourseLayout = itemView.findViewById(R.id.ll_live_course);

            downloadLayout = itemView.findViewById(R.id.fl_download);

            downloadStateImage = itemView.findViewById(R.id.iv_download_status);

            downloadStateText = itemView.findViewById(R.id.tv_download_status);


            liveStatusText = itemView.findViewById(R.id.tv_live_status);
            liveTimeText = itemView.findViewById(R.id.tv_live_time);
            liveNameText = itemView.findViewById(R.id.tv_live_name);
            teacherText = itemView.findViewById(R.id.tv_live_teacher);
            arrowImage = itemView.findViewById(R.id.iv_arrow);

            studyProgressText = itemView.findViewById(R.id.tv_study_progress);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LiveCourseViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLiveViewHolder(parent,viewType);
    }



    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; viewType is
     * not used, so all rows share one layout.
     */
    public LiveCourseViewHolder createLiveViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_ztc_course,parent,false);
        return new LiveCourseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Copies the given rows into the adapter's own list instead of keeping the caller's list, then
     * redraws everything; the argument must not be null since addAll is called on it.
     */
    public void setItems(List<LiveBean> items){
        if(this.items == null){
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Fills one row in stages: status text and colours, download area visibility, then the
     * download icon and its live listener, and finally the touch, click and long-press handlers.
     */
    public void bindItem(final LiveCourseViewHolder holder, int position){
        final LiveBean bean = items.get(position);

        holder.liveNameText.setText(bean.getName());


        holder.teacherText.setText(context.getString(R.string.live_course_teacher,bean.getTeacherName()));
        // Status 1 and 2 hide study progress and differ only in label, background and time colour;
        // status 3 has two looks depending on replay support.
        if(bean.getStatus() == 1){
            holder.studyProgressText.setVisibility(View.GONE);
            holder.liveStatusText.setText(context.getString(R.string.live_status_not_start));
            holder.liveStatusText.setBackgroundResource(R.drawable.bg_live_not_start);

            holder.liveTimeText.setTextColor(ContextCompat.getColor(context,R.color.black1));
            holder.liveNameText.setTextColor(ContextCompat.getColor(context,R.color.black1));
            holder.teacherText.setTextColor(ContextCompat.getColor(context,R.color.black0));

        }else if(bean.getStatus() == 2){
            holder.studyProgressText.setVisibility(View.GONE);
            holder.liveStatusText.setText(context.getString(R.string.live_status_now));
            holder.liveStatusText.setBackgroundResource(R.drawable.bg_live_now);


            holder.liveTimeText.setTextColor(ContextCompat.getColor(context,R.color.green3));
            holder.liveNameText.setTextColor(ContextCompat.getColor(context,R.color.black1));
            holder.teacherText.setTextColor(ContextCompat.getColor(context,R.color.black0));

        }else if (bean.getStatus() == 3){
            // The progress string is parsed only to decide visibility: "0.5" gives 0.5 > 0.01 so
            // the row shows 已学0.5%, "0" hides it, and a null or non-numeric value throws and also
            // hides it.
            try {
                if(Float.parseFloat(bean.getStudyProgress()) <= 0.01){
                    holder.studyProgressText.setVisibility(View.GONE);
                }else{
                    holder.studyProgressText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e){
                e.printStackTrace();
                holder.studyProgressText.setVisibility(View.GONE);
            }

            holder.studyProgressText.setText("已学" + bean.getStudyProgress() + "%");
            if(bean.isSupportReplay()){
                holder.liveStatusText.setText(context.getString(R.string.live_status_replay));
                holder.liveStatusText.setBackgroundResource(R.drawable.bg_live_replay);


                holder.liveTimeText.setTextColor(ContextCompat.getColor(context,R.color.green3));
                holder.liveNameText.setTextColor(ContextCompat.getColor(context,R.color.black1));
                holder.teacherText.setTextColor(ContextCompat.getColor(context,R.color.black0));
            }else{
                holder.liveStatusText.setText(context.getString(R.string.live_status_end));
                holder.liveStatusText.setBackgroundResource(R.drawable.bg_live_end);

                holder.liveTimeText.setTextColor(ContextCompat.getColor(context,R.color.gray4));
                holder.liveNameText.setTextColor(ContextCompat.getColor(context,R.color.gray4));
                holder.teacherText.setTextColor(ContextCompat.getColor(context,R.color.gray4));

            }
        }

        holder.liveTimeText.setText(DateFormats.formatDateRange(bean.getStartTime(),bean.getEndTime()));

        // Only ended lives with replay get a download area. When lType is 2 and pushFlowType is 1
        // the area stays INVISIBLE, keeping its space, and the arrow shows instead; every other
        // row hides the arrow with GONE.
        if(bean.getStatus() == 3 && bean.isSupportReplay() ){
            if(bean.getlType() == 2 && bean.getPushFlowType() == 1){
                holder.downloadLayout.setVisibility(View.INVISIBLE);
                holder.arrowImage.setVisibility(View.VISIBLE);
            }else{
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.arrowImage.setVisibility(View.GONE);
            }
        }else{
            holder.downloadLayout.setVisibility(View.INVISIBLE);
            holder.arrowImage.setVisibility(View.GONE);
        }


        // Keyed by the bean id, consumer type as text, group id, userProductId and productType;
        // the click and long-press handlers rebuild it from the same fields so they query the same
        // download.
        final DownloadTask task = new DownloadTask(bean.getId(),bean.getConsumerType() + "",bean.getGroupId(),
                userProductId,0,0,productType,bean.getName());


        // -1 means the manager holds no record for this task, which falls through to the plain
        // download icon below.
        int state = getDownloadState(task);
        // Set before startDownload so the listener's identity check already matches this task when
        // the first event arrives.
        holder.boundTask = task;

        // Reset first so a recycled holder never keeps a hidden icon or a visible text from its
        // previous row.
        holder.downloadStateImage.setVisibility(View.VISIBLE);
        holder.downloadStateText.setVisibility(View.GONE);
        // State 1 is animated downloading, 2 paused, 3 waiting, 5 finished; 4 and the listed
        // four-digit codes share the failure icon, and anything else, including -1, gets the plain
        // download icon.
        if(state == 1){
            holder.downloadStateImage.setVisibility(View.VISIBLE);
            holder.downloadStateText.setVisibility(View.GONE);
            // The cast shows the drawable is an AnimationDrawable, which must be started
            // explicitly or it stays on its first frame.
            holder.downloadStateImage.setImageResource(R.drawable.downloading_gif);
            ((AnimationDrawable) holder.downloadStateImage.getDrawable()).start();
        }else if(state == 2){
            holder.downloadStateImage.setImageResource(R.drawable.icon_zanting);
        }else if(state == 3){
            holder.downloadStateImage.setImageResource(R.drawable.icon_download_wait);
        }else if(state == 4 ||
                state == 1008 || state == 2004 ||
                state == 2005 || state == 1003 ||
                state == 1009 || state == 1002 ||
                state == 1006 || state == 1007){
            holder.downloadStateImage.setImageResource(R.drawable.icon_xiazaishibai);
        }else if(state == 5){
            holder.downloadStateImage.setImageResource(R.drawable.icon_download_finish);
        }else{
            holder.downloadStateImage.setImageResource(R.drawable.icon_xiazai);
        }


        // The listener captures this holder and repaints it only while the holder still shows
        // this task.
        downloadManager.startDownload(task, new DownloadListener() {
            @Override
            public void onPrepare() {
                if (holder.boundTask != task) return;
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
                holder.downloadStateImage.setImageResource(R.drawable.icon_download_wait);
            }

            @Override
            public void onStart() {
                if (holder.boundTask != task) return;
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
                holder.downloadStateImage.setImageResource(R.drawable.downloading_gif);
                ((AnimationDrawable) holder.downloadStateImage.getDrawable()).start();
            }

            // Progress and speed events are ignored; the row shows only the state icon, never a
            // percentage.
            @Override
            public void onProgress(DownloadTask task) {

            }

            @Override
            public void onPause() {
                if (holder.boundTask != task) return;
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
                holder.downloadStateImage.setImageResource(R.drawable.icon_zanting);
            }

            @Override
            public void onWait() {
                if (holder.boundTask != task) return;
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
                holder.downloadStateImage.setImageResource(R.drawable.icon_download_wait);
            }

            @Override
            public void onError(int errorCode) {
                if (holder.boundTask != task) return;
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
                // Error code 1008 shows the paused icon; every other error code shows the failure
                // icon.
                if(errorCode == 1008){
                    holder.downloadStateImage.setImageResource(R.drawable.icon_zanting);
                }else{
                    holder.downloadStateImage.setImageResource(R.drawable.icon_xiazaishibai);
                }
            }

            @Override
            public void onComplete(DownloadTask item) {
                if (holder.boundTask != task) return;
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
                holder.downloadStateImage.setImageResource(R.drawable.icon_download_finish);
            }


            @Override
            public void onSpeed(String url) {

            }

            @Override
            public void onDelete() {
                if (holder.boundTask != task) return;
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
                holder.downloadStateImage.setImageResource(R.drawable.icon_xiazai);
            }
        });

        // Puts the touch and long-press handlers on the row layout, which also gets the click
        // handler below.
        bindGestures(holder,bean);

        holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilt at click time so the state read is the current one, not the one seen at
                // bind; sizes are zeroed before the task may be saved.
                DownloadTask task = new DownloadTask(bean.getId(),bean.getConsumerType() + "",bean.getGroupId(),
                        userProductId,0,0,productType,bean.getName());
                task.setFinishedSize(0L);
                task.setAllSize(0L);

                int state = getDownloadState(task);


                // Downloading (1) or waiting (3) is stopped, finished (5) is left alone, and every
                // other state, including no record (-1), paused and failed, is queued after the
                // checks.
                if(state == 1 || state == 3){
                    downloadManager.stopTask(task);
                }else if (state != 5){

                    if(check()){
                        // With the Wi-Fi-only preference on and no Wi-Fi, the download proceeds
                        // only when the free-traffic preference is set; otherwise a dialog is
                        // shown and nothing is queued.
                        if(AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()){
                            if(AppPrefs.getIsLiantongFree()){
                                IxleriaApp.toast("当前免流量，请放心下载");
                                removeDownloadAndRefresh(state,task,bean);
                            }else {
                                DialogManger.showPromptDialog(context,
                                        BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download),
                                        BaseApplication.getBaseApplication().getString(R.string.dialog_know));
                            }
                        }else{
                            removeDownloadAndRefresh(state,task,bean);
                        }
                    }
                }
            }
        });

        // Row taps never change the download; they pass a fresh task for the bean to the listener
        // and do nothing when none is set.
        holder.liveCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DownloadTask task = new DownloadTask(bean.getId(),bean.getConsumerType() + "",bean.getGroupId(),
                        userProductId,0,0,productType,bean.getName());
                if(actionListener != null){
                    actionListener.onDownloadClicked(bean,task);
                }
            }
        });
    }

    /**
     * Hands off to the DownloadManager's clearListeners; bindItem registers a new listener with
     * that manager on every bind.
     */
    public void clearDownloads(){
        downloadManager.clearListeners();
    }

    /**
     * Looks the task up in the manager and returns its download status, or -1 when the lookup
     * returns null; a bean never downloaded therefore yields -1 and the plain icon.
     */
    public int getDownloadState(DownloadTask task){
        DownloadTask queryTask = downloadManager.queryTask(task);
        int state = -1;
        if(queryTask != null){
            state = queryTask.getDownStatus();
        }
        return state;
    }

    /**
     * Same lookup as getDownloadState but returns the stored task itself instead of its status.
     */
    public DownloadTask getDownloadInfo(DownloadTask task){
        return downloadManager.queryTask(task);
    }

    /**
     * Saves the task through the manager, enqueues it on DownloadQueue and redraws every row so
     * each icon rereads its state.
     */
    private void removeDownloadAndRefresh(int state,DownloadTask task,LiveBean liveBean){
        downloadManager.saveTask(task);
        DownloadQueue.getInstance().enqueue(task);
        notifyDataSetChanged();
        // State -1 means the manager had no record before this save, so the listener receives the
        // bean id via onDownloadMissing.
        if(state == -1 && actionListener != null){
            actionListener.onDownloadMissing(liveBean.getId());
        }

    }

    /**
     * Shows a toast and returns false on the first failed precondition, network before free
     * storage, so at most one message appears.
     */
    private boolean check(){
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(context.getString(R.string.net_error));
            return false;
        }

        if(!StorageUtils.hasFreeSpace()){
            BaseApplication.toast(context.getString(R.string.no_cache_space));
            return false;
        }
        return true;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * onDownloadClicked receives a row tap with a freshly built task; onDownloadMissing receives a
     * bean id when a download is queued that had no prior record.
     */
    public interface OnLiveCourseActionListener {

        void onDownloadClicked(LiveBean liveBean,DownloadTask downloadTask);
        void onDownloadMissing(int id);
    }

    public void setOnItemActionListener(OnLiveCourseActionListener listener){
        this.actionListener = listener;
    }

    private void bindGestures(final LiveCourseViewHolder holder, final LiveBean liveBean){
        holder.liveCourseLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is recorded, as raw screen coordinates, so the menu opens where
                // the press started even if the finger drifts.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPoint.x = (int) event.getRawX();
                    touchPoint.y = (int) event.getRawY();
                }
                // Returning false leaves the event unconsumed so normal click and long-click
                // detection still runs.
                return false;
            }
        });

        holder.liveCourseLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DownloadTask currentDownloadTask = new DownloadTask(liveBean.getId(),liveBean.getConsumerType() + "",liveBean.getGroupId(),
                        userProductId,0,0, productType,liveBean.getName());

                int state = getDownloadState(currentDownloadTask);


                // The menu is offered only for a finished download, matched either by the
                // DownLoadTaskState.COMPLETE code or by the literal 5 used elsewhere in this
                // adapter.
                if(state == DownLoadTaskState.COMPLETE.code || state == 5){
                    FloatMenu floatMenu = new FloatMenu(view.getContext(), holder.liveCourseLayout);
                    floatMenu.items(new String[]{context.getString(R.string.delete_downloaded)});
                    floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            DownloadTask task = new DownloadTask(liveBean.getId(),liveBean.getConsumerType() + "",
                                    liveBean.getGroupId(),userProductId,0,0, productType,liveBean.getName());
                            // Removal is keyed on a fresh task with zeroed sizes; the row is not
                            // redrawn here, so its icon changes when the listener's onDelete fires
                            // or the row is rebound.
                            task.setFinishedSize(0L);
                            task.setAllSize(0L);
                            downloadManager.removeTask(task);
                        }
                    });
                    floatMenu.show(touchPoint);
                }
                // Always consumed, even when no menu opens, so a long press never also triggers
                // the row's click.
                return true;
            }
        });
    }
}
