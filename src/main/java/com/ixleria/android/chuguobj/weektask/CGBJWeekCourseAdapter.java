/*
 * Binds a list of CGBJNode course entries to RecyclerView rows. Each row shows a name, a type
 * label, a download or live icon, a time line and a study-progress line. onBindViewHolder does all
 * the per-row work. It first clears what a recycled view may still carry, then styles the row by
 * node type, handing live entries to getLiveStatus, and finally fills the progress line, whose
 * text, threshold and icon also depend on the type. Clicks, long presses and download taps go to
 * the one OnCourseItemListener, so nothing reaches the caller until setOnItemClickListener is
 * called; changing lastNodeId rebinds every row.
 */
package com.ixleria.android.chuguobj.weektask;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.course.adapter.viewholder.CourseViewHolder;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.view.floatmenu.FloatMenu;
import com.ixleria.downLoad.DownLoadTaskState;

import java.util.ArrayList;

/**
 * Also serves as the divider visibility provider for a FlexibleDividerDecoration attached to the
 * same list.
 */
public class CGBJWeekCourseAdapter extends RecyclerView.Adapter< CourseViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {
    private Context mContext;
    /**
     * Backing list, stored by reference as the constructor receives it, so changes the caller
     * makes to it appear after a notify call; null is allowed and getItemCount treats it as empty.
     */
    private ArrayList<CGBJNode> datas;
    /**
     * Node id of the entry whose name is drawn in the highlight colour; 0, the field default,
     * means no entry is highlighted, because the check in onBindViewHolder excludes it.
     */
    private long lastNodeId;
    /**
     * Receiver of row clicks, download taps and delete choices; each handler checks it for null,
     * so events before setOnItemClickListener are dropped silently.
     */
    private OnCourseItemListener clickListener;

    public CGBJWeekCourseAdapter(Context context, ArrayList<CGBJNode> data) {
        mContext = context;
        datas = data;
    }


    @Override

    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second parameter is the view type, which this adapter never varies, so every row
        // uses the same layout. With a null root the inflated view has no parent layout params
        // until RecyclerView supplies its defaults when adding the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_node_leaf_item_mix_layout, null);
        return new CourseViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final  CourseViewHolder holder, final int position) {
        // Rows are recycled, so every branch below has to set each view it relies on, not just the
        // ones that differ from the layout defaults.
        final CGBJNode node = datas.get(position);

        // Must run before the type branches and the lastNodeId check, because several of them
        // recolour the name; without it a recycled row would keep an earlier grey, orange or green
        // title.
        holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.black1));// 重置其他课程，title为黑色
        // The fallback branch for unknown types hides layoutContainer, so it is made visible again
        // here for every other row.
        if (holder.layoutContainer != null) {
            holder.layoutContainer.setVisibility(View.VISIBLE);
        }

        if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
            Integer downLoadState = node.getDownLoadState();
            holder.imgDownloadState.setVisibility(View.VISIBLE);

            // The listener captures this bind's node, so a tap always refers to the entry the row
            // currently shows.
            holder.imgDownloadState.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        clickListener.onDownloadClick(node);
                    }
                }
            });
            holder.tvDownloadState.setVisibility(View.GONE);
            // Picks the icon from the node's download state. A value matching none of the five
            // codes falls to the plain download icon icon_xiazai.
            if(downLoadState == DownLoadTaskState.COMPLETE.code){
                holder.imgDownloadState.setImageResource(R.drawable.icon_download_finish);

            }else if(downLoadState == DownLoadTaskState.STARTED.code){
                // An AnimationDrawable set as an image does not animate on its own, so it is
                // started explicitly; the cast assumes downloading_gif is an animation-list
                // drawable.
                holder.imgDownloadState.setImageResource(R.drawable.downloading_gif);
                ((AnimationDrawable)holder.imgDownloadState.getDrawable()).start();

            }else if(downLoadState == DownLoadTaskState.PAUSED.code){
                holder.imgDownloadState.setImageResource(R.drawable.icon_zanting);
            }else if(downLoadState == DownLoadTaskState.ERROR.code){
                holder.imgDownloadState.setImageResource(R.drawable.icon_xiazaishibai);
            }else if(downLoadState == DownLoadTaskState.WAIT.code){
                holder.imgDownloadState.setImageResource(R.drawable.icon_download_wait);
            }else {
                holder.imgDownloadState.setImageResource(R.drawable.icon_xiazai);
            }

            holder.txtCourseType.setText(mContext.getString(R.string.course_type_video));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.green3));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_video);

        } else if (node.getType() == CourseNodeTypeEnum.EXAM.value) {

            holder.txtCourseType.setText(mContext.getString(R.string.course_type_exam));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
        } else if (node.getType() == CourseNodeTypeEnum.COMPOSITION_CORRECT_TOPIC.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_composition));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));

        } else if (node.getType() == CourseNodeTypeEnum.WORD_WRAP.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_word));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_word);
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);

        } else if (node.getType() == CourseNodeTypeEnum.SPOKEN_CORRECT.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_kouyu));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));

        } else if (node.getType() == CourseNodeTypeEnum.COACH_SERVICE.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_fudaofuwu));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
        }else if (node.getType() == CourseNodeTypeEnum.TPO.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_tpo));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
        }else if (node.getType() == CourseNodeTypeEnum.HTML_PAGE.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_html));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_html);
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
        }
        else if (node.getType() == CourseNodeTypeEnum.LIVE.value){
            // Live rows get their label, colours and icon from getLiveStatus, which also decides
            // whether the download listener is set.
            getLiveStatus(holder, node,position);
        }
        else {
            // Unknown types clear the type label, with background 0 removing any leftover
            // background, and hide the container; the null check covers layouts without a download
            // icon.
            if (holder.imgDownloadState != null) {
                holder.imgDownloadState.setVisibility(View.INVISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
            }
            if (holder.layoutContainer != null) {
                holder.layoutContainer.setVisibility(View.GONE);
            }
            holder.txtCourseType.setText("");
            holder.txtCourseType.setBackgroundResource(0);
        }

        //删除
        holder.layoutParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The anchor point is taken from the pressed view first so the menu opens beside
                // it. The menu appears only when the state is COMPLETE's code or 5, the value
                // getLiveStatus also treats as downloaded. Any other state shows nothing, but the
                // press is still reported as handled.
                Point anchorPoint = AppUtils.getViewAnchorPoint(v);
                int downLoadState = node.getDownLoadState();
                if(downLoadState == DownLoadTaskState.COMPLETE.code || downLoadState == 5){
                    FloatMenu floatMenu = new FloatMenu(v.getContext(), holder.layoutParent);
                    floatMenu.items(new String[]{mContext.getString(R.string.delete_downloaded)});

                    floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int index) {
                            if (clickListener != null) {
                                // Passes the position captured at bind time, not the node, so the
                                // receiver must resolve the entry in its own copy of the list.
                                clickListener.onDeleteClick(position);
                            }
                        }
                    });

                    floatMenu.show(anchorPoint);
                }
                return true;
            }
        });

        // The whole progress section is skipped for layouts that have no progress view.
        if (holder.txtStudyProgress != null) {
            // getStudyProcess turns a null or empty value into "0", so in that case Float.valueOf
            // gets a numeric string and the row counts as unstarted.
            float progress = Float.valueOf(getStudyProcess(node));
            double d = 0.999D;
            // Up to 0.999 counts as not started and hides the line; for example "0.5" hides it and
            // "45.6" shows it. Later branches may override this visibility for particular types
            // and live states.
            if (progress <= d) {
                holder.txtStudyProgress.setVisibility(View.GONE);
            } else {
                holder.txtStudyProgress.setVisibility(View.VISIBLE);
            }

            // Every branch of the chain below assigns drawable, which the bounds call after the
            // chain depends on.
            Drawable drawable;
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {

                holder.txtCourseTime.setVisibility(View.VISIBLE);
                holder.txtZhiboState.setVisibility(View.GONE);
                // Empty when the node has no attachment, so the time line then shows blank.
                holder.txtCourseTime.setText(getVideoLength(node));
                // Video uses a 90 threshold: 45.6 gives "已学45%" because the int cast truncates,
                // and 92 gives "已学完" with the finish icon.
                holder.txtStudyProgress.setText(progress >= 90 ? "已学完" : "已学" + (int) progress + "%");
                if (progress >= 90) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_finish);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_unfinish);
                }

            } else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                holder.txtCourseTime.setVisibility(View.VISIBLE);
                holder.txtZhiboState.setVisibility(View.VISIBLE);
                // Start and end times go through Long.valueOf both for the date range and for the
                // status, the same inputs getLiveStatus used, so both agree on the state at bind
                // time.
                holder.txtCourseTime.setText(DateFormats.formatDateRange(Long.valueOf(node.getStartTime()),Long.valueOf(node.getEndTime())));
                int liveState = LiveStatusUtils.getLiveStatus(Long.valueOf(node.getStartTime()), Long.valueOf(node.getEndTime()),node.isSupportReplay());

                if(liveState == 2) {//直播正在直播的状态
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    // A recycled view may still carry the download listener from a video or replay
                    // row; clearing it stops taps on the live animation from reaching
                    // onDownloadClick.
                    holder.imgDownloadState.setOnClickListener(null);
                    holder.imgDownloadState.setImageResource(R.drawable.zhibo_gif);
                    ((AnimationDrawable)holder.imgDownloadState.getDrawable()).start();
                }
                // Called after the visibility check above so that states 1 and 2 can hide the
                // progress line that check may have shown.
                updataZhiBoState(liveState, holder.txtZhiboState,holder.txtStudyProgress);// 根据直播课的状态、显示图片和"已学习"的样式

                // Same 90 threshold as video; in states 1 and 2 this text is set even though the
                // line is hidden.
                holder.txtStudyProgress.setText(progress >= 90 ? "已学完" : "已学" + (int) progress + "%");
                if (progress >= 90) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_finish);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_unfinish);
                }

            }
            else if ((node.getType() == CourseNodeTypeEnum.TPO.value)||(node.getType() == CourseNodeTypeEnum.SPOKEN_CORRECT.value )||
                    (node.getType() == CourseNodeTypeEnum.COMPOSITION_CORRECT_TOPIC.value)) {
                // TPO, spoken and composition rows show the not-supported message, hide the
                // download and time views, and always show the progress line, even at 0,
                // overriding the earlier hide.
                holder.txtZhiboState.setText("移动端暂不支持，请到网页端学习");
                holder.txtZhiboState.setTextColor(ContextCompat.getColor(mContext,R.color.gray4));
                holder.txtZhiboState.setVisibility(View.VISIBLE);
                holder.imgDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.txtCourseTime.setVisibility(View.GONE);
                holder.txtStudyProgress.setVisibility(View.VISIBLE);
                // Here completion needs 100, so 99.5 still reads "未学完".
                holder.txtStudyProgress.setText(progress >= 100 ? "已学完" : "未学完");
                if (progress >= 100) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_finish);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_unfinish);
                }
            }
            else {
                // Remaining types such as exam or word also force the progress line visible with
                // the 100 threshold, so an unstarted exam shows "未学完" rather than nothing.
                holder.txtZhiboState.setVisibility(View.GONE);
                holder.txtCourseTime.setVisibility(View.GONE);
                holder.txtStudyProgress.setVisibility(View.VISIBLE);
                holder.txtStudyProgress.setText(progress >= 100 ? "已学完" : "未学完");
                if (progress >= 100) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_finish);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_unfinish);
                }

            }

            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompoundDrawables draws with the bounds already set on the drawable, which is why
            // they are set first; the icon sits left of the text.
            holder.txtStudyProgress.setCompoundDrawables(drawable, null, null, null);
        }

        // The name is set on every bind, so a recycled row never keeps another entry's title.
        holder.txtCourseName.setText(node.getName());

        // Runs after all type colouring so the highlight wins, for example turning a grey TPO name
        // green2 when its id matches.
        if (node.getNodeId() == lastNodeId && lastNodeId != 0) {
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
        }

        holder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (clickListener != null) {
                    // As with delete, only the bind-time position is passed.
                    clickListener.onCourseItemClick(position);
                }
            }
        });
    }

    private String getVideoLength(CGBJNode node) {
        // Returns an empty string rather than null when there is no attachment, so setText always
        // gets a value.
        return node.getAttachments() != null ?node.getAttachments().getVideoLength():"";
    }

    private Attachment getAttachment(CGBJNode node){
        return node.getAttachments();
    }
    private String getStudyProcess(CGBJNode node) {
        // Reads the field directly; null or "" becomes "0" and any other value is returned
        // unchanged for the caller to parse.
        String studyProcss = node.studyProcess;
        studyProcss = TextUtils.isEmpty(studyProcss) ? "0" : studyProcss;
        return studyProcss;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return datas != null ? datas.size() : 0;
    }


    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Always false, so the decoration draws a divider under every row.
        return false;
    }

    /**
     * Rebinds every row because the positions of the previously and newly highlighted entries are
     * not tracked; passing 0 clears the highlight.
     */
    public void setLastNodeId(long lastNodeId) {
        this.lastNodeId = lastNodeId;

        notifyDataSetChanged();
    }

    /**
     * Callbacks for the row's actions: row taps and delete choices report a position, while
     * download taps report the node itself.
     */
    public interface OnCourseItemListener {
        void onCourseItemClick(int position);

        void onDownloadClick(CGBJNode node);

        void onDownloadClick(CGBJNode node,boolean isFromRetry);

        void onDeleteClick(int position);

    }

    /**
     * Replaces any earlier listener; null turns all callbacks off.
     */
    public void setOnItemClickListener(OnCourseItemListener listener) {
        clickListener = listener;
    }

    /**
     * @param state 传入的直播课的状态
     * @param txtZhiboState 控件，"正在直播"的控件
     * @param txtStudyProgress 控件，"已学习"的控件
     */
    private void updataZhiBoState(int state,TextView txtZhiboState ,TextView txtStudyProgress) {
        // Only sets text, colour and visibility; for states 1 and 2 it hides the progress line
        // after the caller's visibility check.
        switch (state) {
            case 1:
                txtZhiboState.setTextColor(mContext.getResources().getColor(R.color.green2));
                txtZhiboState.setText("未开始");
                txtStudyProgress.setVisibility(View.GONE);// 直播未开始时，已学习的控件在设置为显示后，在这里隐藏
                break;
            case 2:
                txtZhiboState.setTextColor(mContext.getResources().getColor(R.color.orange2));
                txtZhiboState.setText("直播中");

                txtStudyProgress.setVisibility(View.GONE);// 直播开始时，已学习的控件在设置为显示后，在这里隐藏
                break;
            case 3:
                txtZhiboState.setTextColor(mContext.getResources().getColor(R.color.green2));
                txtZhiboState.setText("看回放");

                // The replay text is set but the label is hidden at once, so a replay row shows no
                // status text and keeps its progress line as the bind left it.
                txtZhiboState.setVisibility(View.GONE);
                break;
            case 4:
                txtZhiboState.setTextColor(mContext.getResources().getColor(R.color.green2));
                // State 4 and unknown states clear the label text, so the view shows nothing even
                // though the bind made it visible.
                txtZhiboState.setText("");
                break;

            default:
                txtZhiboState.setText("");
                break;
        }
    }

    /**
     * 直播课的状态
     */
    private void getLiveStatus(final CourseViewHolder holder, final CGBJNode node, final int position) {
         // The four checks below are independent ifs on one value, so at most one runs; a value
         // outside 1 to 4 changes nothing here. btnGoLive is hidden in each handled state.
         int liveState = LiveStatusUtils.getLiveStatus(Long.valueOf(node.getStartTime()), Long.valueOf(node.getEndTime()),node.isSupportReplay());
        if (liveState == 1) {
                //未开始的状态
                holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
            holder.btnGoLive.setVisibility(View.GONE);
                holder.txtCourseType.setText(mContext.getString(R.string.course_type_zhibo));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            }
             if (liveState == 2) {
                    //正在直播的状态
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.btnGoLive.setVisibility(View.GONE);
                holder.txtCourseType.setText(mContext.getString(R.string.course_type_zhibo));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
                // Only the live state colours the name orange; state 3 resets it to black, and
                // states 1 and 4 grey it.
                holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
                holder.imgDownloadState.setImageResource(R.drawable.zhibo_gif);
                ((AnimationDrawable)holder.imgDownloadState.getDrawable()).start();

            }
            if (liveState == 3) {
                //直播结束，有回访的状态

                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.txtCourseType.setText(mContext.getString(R.string.course_type_zhibo));
                holder.btnGoLive.setVisibility(View.GONE);
                holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.green1));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_video);

                // Replay rows are the only live rows that get a download listener, forwarding the
                // bound node as video rows do.
                holder.imgDownloadState.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (clickListener != null) {
                            clickListener.onDownloadClick(node);
                        }

                    }
                });

                // Uses raw numeric states: 1 shows the downloading animation, 2 the paused icon, 3
                // the waiting icon, the listed codes the failure icon and 5 the finished icon.
                // tvDownloadState gets text in some cases but stays hidden in all of them.
                int downLoadState = node.getDownLoadState();
                if(downLoadState == 1){
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.tvDownloadState.setText(mContext.getString(R.string.downloading));
                    holder.imgDownloadState.setImageResource(R.drawable.downloading_gif);
                    ((AnimationDrawable)holder.imgDownloadState.getDrawable()).start();
                }else if(downLoadState == 2){
                    holder.imgDownloadState.setImageResource(R.drawable.icon_zanting);
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                }else if(downLoadState == 3){
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.tvDownloadState.setText(mContext.getString(R.string.waitting1));
                    holder.imgDownloadState.setImageResource(R.drawable.icon_download_wait);
                }else if(downLoadState == 4
                        || downLoadState == 1008
                        || downLoadState == 2004
                        || downLoadState == 2005
                        || downLoadState == 1003
                        || downLoadState == 1009
                        || downLoadState == 1002
                        || downLoadState == 1006
                        || downLoadState == 1007
                        ){
                    holder.imgDownloadState.setImageResource(R.drawable.icon_xiazaishibai);
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                }else if(downLoadState == 5){//已下载
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.tvDownloadState.setText(mContext.getString(R.string.downloaded));
                    holder.imgDownloadState.setImageResource(R.drawable.icon_download_finish);
                }else{
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.imgDownloadState.setImageResource(R.drawable.icon_xiazai);
                }
            }
            // State 4 hides the icon and greys both the label and the name, matching the
            // not-started style apart from the icon.
            if (liveState == 4){
                holder.imgDownloadState.setVisibility(View.INVISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);

                holder.txtCourseType.setText(mContext.getString(R.string.course_type_zhibo));
                holder.btnGoLive.setVisibility(View.GONE);
                holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            }
    }
}
