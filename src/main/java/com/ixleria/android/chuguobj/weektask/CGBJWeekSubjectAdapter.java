/*
 * Binds a two-level expandable list: each CGBJModule in datas becomes a group row showing its
 * subject name and an arrow that follows the expansion state, and each of its CGBJNode children
 * becomes a course row. Child rows get a type tag, a download or live indicator, a study-progress
 * label and a name color from the node's type, download state and live timing. Live nodes go
 * through getLiveStatus, and then through updataZhiBoState. Row taps, download taps and delete
 * requests from a long-press menu go to one OnItemClickListener, and setLastNodeId highlights one
 * node in green and redraws.
 */
package com.ixleria.android.chuguobj.weektask;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.course.adapter.viewholder.CourseViewHolder;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.view.floatmenu.FloatMenu;
import com.ixleria.downLoad.DownLoadTaskState;

import java.util.ArrayList;

/**
 * The adapter stores the caller's list reference rather than a copy of it, so later changes to
 * that list appear only after notifyDataSetChanged.
 */
public class CGBJWeekSubjectAdapter extends BaseExpandableListAdapter {
    private  Context mContext;
    private ArrayList<CGBJModule> datas;
    private OnItemClickListener clickListener;
    /**
     * Node id whose row name is drawn in green by getChildView; the default 0 is excluded there,
     * so 0 means no row is highlighted.
     */
    private long lastNodeId;

    public CGBJWeekSubjectAdapter(Context mContext, ArrayList<CGBJModule> listData) {
        this.mContext = mContext;
        this.datas= listData;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as empty, so the list view shows no groups.
        return datas != null ? datas.size(): 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards a null list, an out-of-range group and null children, returning 0 in each case;
        // for example, with 3 modules and groupPosition 5 the result is 0.
        return datas != null && datas.size() > groupPosition && datas.get(groupPosition).getChildren() != null ? datas.get(groupPosition).getChildren().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Has no guards, so callers must pass positions within the counts above.
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list view does not rely
        // on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder;
        // Inflates and looks up views only for a new row; recycled rows reuse the cached holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cgbj_week_task_group_list_item, parent, false);
            holder = new ViewHolderGroup();
            holder.mIvArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.mTvName = (TextView) convertView.findViewById(R.id.txt_course_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        CGBJModule courseSubject = datas.get(groupPosition);
        // The arrow is set on every bind because a recycled row still carries the image from its
        // previous group.
        if (isExpanded) {
            holder.mIvArrow.setImageResource(R.drawable.icon_arrow_down_green);
        } else {
            holder.mIvArrow.setImageResource(R.drawable.icon_arrow_right_green);
        }
        holder.mTvName.setText(courseSubject.getSubjectName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CourseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_node_leaf_item_mix_layout, parent, false);
            holder = new CourseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }

        // Rows are recycled, so every attribute that a branch below changes has to be set again
        // here or in every branch.
        final CGBJNode node= datas.get(groupPosition).getChildren().get(childPosition);
        // Resets the name color first, because the gray types, the live states and the lastNodeId
        // highlight all overwrite it on this shared view.
        holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
        // The unknown-type branch hides this container, so each bind first makes it visible again.
        if (holder.layoutContainer != null) {
            holder.layoutContainer.setVisibility(View.VISIBLE);
        }
        // Only the live replay state in getLiveStatus puts a listener here, so it is cleared
        // before the type dispatch.
        holder.layoutDownloadState.setOnClickListener(null);
        // Picks the type tag text, color and background, and the download indicator, from the node
        // type; each branch sets these on its own because the view may hold values from another
        // type.
        if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
            // Compared against DownLoadTaskState codes; PAUSED, ERROR and the fallback change only
            // the image and keep the visibility set just above.
            final Integer integer = node.getDownLoadState();
            holder.imgDownloadState.setVisibility(View.VISIBLE);
            // Passes the bound node itself to onDownloadClick, not its position.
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
            if (integer.intValue() == DownLoadTaskState.COMPLETE.code) {
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.imgDownloadState.setImageResource(R.drawable.icon_download_finish);
            } else if (integer.intValue() == DownLoadTaskState.STARTED.code) {
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                // The cast and start assume the drawable is an animation list; the animation has
                // to be started explicitly to run.
                holder.imgDownloadState.setImageResource(R.drawable.downloading_gif);
                ((AnimationDrawable) holder.imgDownloadState.getDrawable()).start();
            } else if (integer.intValue() == DownLoadTaskState.PAUSED.code) {
                holder.imgDownloadState.setImageResource(R.drawable.icon_zanting);
            } else if (integer.intValue() == DownLoadTaskState.ERROR.code) {
                holder.imgDownloadState.setImageResource(R.drawable.icon_xiazaishibai);
            } else if (integer.intValue() == DownLoadTaskState.WAIT.code) {
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setText(mContext.getString(R.string.waitting1));
                holder.imgDownloadState.setImageResource(R.drawable.icon_download_wait);
            } else {
                holder.imgDownloadState.setImageResource(R.drawable.icon_xiazai);
            }
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_video));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.green3));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_video);
        } else if (node.getType() == CourseNodeTypeEnum.EXAM.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_exam));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
            // INVISIBLE keeps the indicator's space, so name layout stays the same as in video
            // rows.
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
        } else if (node.getType() == CourseNodeTypeEnum.COMPOSITION_CORRECT_TOPIC.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_composition));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            // The gray tag and gray name are shared by composition, spoken, TPO and the
            // not-started and ended live states; for three of these the progress block also shows
            // a message that they are not supported on mobile.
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
        }else if (node.getType() == CourseNodeTypeEnum.SPOKEN_CORRECT.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_kouyu));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
        }

        else if (node.getType() == CourseNodeTypeEnum.COACH_SERVICE.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_fudaofuwu));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
        } else if (node.getType() == CourseNodeTypeEnum.TPO.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_tpo));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
        } else if (node.getType() == CourseNodeTypeEnum.HTML_PAGE.value) {
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_html));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_html);
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
        } else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
            // Live rows depend on timing and replay support, so their tag and indicator are set in
            // getLiveStatus.
            getLiveStatus(holder, node, groupPosition, childPosition);
        } else {
            // An unrecognized type hides the indicator and the whole container instead of showing
            // stale content.
            if (holder.imgDownloadState != null) {
                holder.imgDownloadState.setVisibility(View.INVISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
            }
            if (holder.layoutContainer != null) {
                holder.layoutContainer.setVisibility(View.GONE);
            }

        }

        // Reads the node's download state when the long press happens, not at bind time, so it
        // reflects the current value.
        holder.layoutParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isLongClickIntercept = false;
                int downloadState = node.getDownLoadState();
                Point point = AppUtils.getViewAnchorPoint(v);
                //点击弹出的pop信息
                if (downloadState == DownLoadTaskState.COMPLETE.code ||
                        downloadState == 5) {
                    // A new single-item menu is built on each long press and anchored at the point
                    // taken from the pressed view.
                    FloatMenu floatmenu = new FloatMenu(v.getContext(), holder.layoutParent);
                    floatmenu.items(new String[]{mContext.getString(R.string.delete_downloaded)});
                    floatmenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            if (clickListener != null) {
                                // Reports the captured positions rather than the node, so the
                                // listener has to resolve them against its own data.
                                clickListener.onDeleteClick(groupPosition, childPosition);
                            }
                        }
                    });
                    floatmenu.show(point);
                    isLongClickIntercept = true;
                } else {
                    // Returning false leaves the long press unconsumed when there is nothing to
                    // delete.
                    isLongClickIntercept = false;
                }
                return isLongClickIntercept;
            }
        });

        // 显示已学完内容
        if (holder.txtStudyProgress != null) {
            // studyProcess is parsed from the node's string, with empty mapped to "0"; a
            // non-numeric string would make Float.valueOf throw NumberFormatException.
            final float studyProcess = Float.valueOf(getStudyProcess(node));
            // Sets a first visibility that only the video and live branches keep; for example, "0"
            // gives 0 and hides the label, while "95.5" shows it.
            if (studyProcess <= 0.999) {
                holder.txtStudyProgress.setVisibility(View.GONE);
            } else {
                holder.txtStudyProgress.setVisibility(View.VISIBLE);
            }
            Drawable drawable;
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                holder.txtCourseTime.setVisibility(View.VISIBLE);
                holder.txtZhiboState.setVisibility(View.GONE);
                holder.txtCourseTime.setText(getVideoLength(node));
                // Video and live use 90 as the finished threshold and otherwise show a truncated
                // percentage; for example, 45.7 becomes 45 in the label.
                holder.txtStudyProgress.setText(studyProcess >= 90 ? "已学完" : "已学" + (int)studyProcess + "%");
                if (studyProcess >= 90) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_finish);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_unfinish);
                }
            } else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                holder.txtCourseTime.setVisibility(View.VISIBLE);
                holder.txtZhiboState.setVisibility(View.VISIBLE);
                holder.txtCourseTime.setText(DateFormats.formatDateRange(Long.valueOf(node.getStartTime()), Long.valueOf(node.getEndTime())));
                // Recomputes the same live state that getLiveStatus used, so both stay consistent
                // for this bind.
                int state = LiveStatusUtils.getLiveStatus(Long.valueOf(node.getStartTime()), Long.valueOf(node.getEndTime()), node.isSupportReplay());
                // 2: live now
                if (state == 2) {
                    // Repeats the live-now indicator and clears its listener, so a recycled video
                    // row's download listener cannot fire on a live row.
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.imgDownloadState.setOnClickListener(null);
                    holder.imgDownloadState.setImageResource(R.drawable.zhibo_gif);
                    ((AnimationDrawable) holder.imgDownloadState.getDrawable()).start();
                }
                // Runs after the visibility set from studyProcess, so it can hide the progress
                // label for not-started and live-now sessions.
                updataZhiBoState(state, holder.txtZhiboState,holder.txtStudyProgress);
                holder.txtStudyProgress.setText(studyProcess >= 90 ? "已学完" : "已学" + (int)studyProcess + "%");
                if (studyProcess >= 90) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_finish);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_unfinish);
                }
            } else if (node.getType() == CourseNodeTypeEnum.TPO.value || node.getType() == CourseNodeTypeEnum.SPOKEN_CORRECT.value
                    || node.getType() == CourseNodeTypeEnum.COMPOSITION_CORRECT_TOPIC.value) {
                // These types get a fixed notice instead of time or live info, and their download
                // indicator is fully removed.
                holder.txtZhiboState.setText("移动端暂不支持，请到网页端学习");
                holder.txtZhiboState.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
                holder.txtZhiboState.setVisibility(View.VISIBLE);
                holder.imgDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.txtCourseTime.setVisibility(View.GONE);
                holder.txtStudyProgress.setVisibility(View.VISIBLE);
                // Unlike video and live, these types show only finished or not finished, with 100
                // as the threshold; for example, 99.5 shows as not finished.
                holder.txtStudyProgress.setText(studyProcess >= 100 ? "已学完" : "未学完");
                if (studyProcess >= 100) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_finish);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_unfinish);
                }
            } else {
                // Every other type hides time and live info and always shows the binary progress
                // label.
                holder.txtZhiboState.setVisibility(View.GONE);
                holder.txtCourseTime.setVisibility(View.GONE);
                holder.txtStudyProgress.setVisibility(View.VISIBLE);
                holder.txtStudyProgress.setText(studyProcess >= 100 ? "已学完" : "未学完");
                if (studyProcess >= 100) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_finish);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_study_unfinish);

                }
            }
            // setCompoundDrawables uses the drawable's bounds as they are, so the bounds have to
            // be set first or the icon does not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.txtStudyProgress.setCompoundDrawables(drawable, null, null, null);
        }

        holder.txtCourseName.setText(node.getName());
        // The node's name turns green only when lastNodeId is non-zero and matches, and this
        // overrides any color set above.
        if(node.getNodeId() == lastNodeId && lastNodeId != 0) {
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
        }
        // Rows handle taps through this listener because isChildSelectable returns false.
        holder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (clickListener != null) {
                    clickListener.onItemClick(groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * A node without attachments gets an empty time text.
     */
    private String getVideoLength(CGBJNode node) {
        if (node.getAttachments() != null) {
            return node.getAttachments().getVideoLength();
        }
        return "";
    }

    /**
     * Null or empty progress becomes "0", so the parse in getChildView sees a number.
     */
    private String getStudyProcess(CGBJNode node) {
        String process = node.studyProcess;
        return TextUtils.isEmpty(process) ? "0" : process;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false stops the list view's own child selection; taps are handled by the row's
        // listeners instead.
        return false;
    }

    /**
     * Rebinds all visible rows so the old highlight is removed and the new one is drawn.
     */
    public void setLastNodeId(long lastNodeId) {
        this.lastNodeId = lastNodeId;
        notifyDataSetChanged();
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns off all callbacks
     * because each use is null-checked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Caches the group row's arrow and name views on the row tag, so they are looked up only once.
     */
    static class ViewHolderGroup {
        private ImageView mIvArrow;
        private TextView mTvName;
    }

    /**
     * Callbacks from child rows, each with the positions or node captured when that row was last
     * bound.
     */
    public interface OnItemClickListener {
        void onDownloadClick(CGBJNode node);
        void onDeleteClick(int groupPosition, int childPosition);

        void onItemClick(int groupPosition, int childPosition);
    }

    // live states: 1 not started, 2 live now, 3 replay available, 4 ended without replay
    private void updataZhiBoState(int state, TextView txtZhiboState,TextView txtStudyProgress) {
        // Values outside 1 to 4 clear the text but leave its visibility and color unchanged.
        switch (state) {
            case 1:
                txtZhiboState.setTextColor(mContext.getResources().getColor(R.color.green2));
                txtZhiboState.setText("未开始");
                txtStudyProgress.setVisibility(View.GONE);
                break;
            case 2:
                txtZhiboState.setTextColor(mContext.getResources().getColor(R.color.orange2));
                txtZhiboState.setText("直播中");
                txtStudyProgress.setVisibility(View.GONE);
                break;
            case 3:
                txtZhiboState.setTextColor(mContext.getResources().getColor(R.color.green2));
                txtZhiboState.setText("看回放");
                // The replay state hides the live label, unlike the others, and leaves the
                // progress label visible.
                txtZhiboState.setVisibility(View.GONE);
                break;
            case 4:
                txtZhiboState.setTextColor(mContext.getResources().getColor(R.color.green2));
                // The ended state empties the label but keeps it visible, and keeps the progress
                // label too.
                txtZhiboState.setText("");
                break;
            default:
                txtZhiboState.setText("");
                break;
        }
    }

    private  void getLiveStatus(CourseViewHolder holder, final CGBJNode node, final int groupPosition, final int childPosition) {
        // The four state blocks are independent ifs on one value, so at most one of them runs; any
        // other value leaves the holder as getChildView set it.
        int state = LiveStatusUtils.getLiveStatus(Long.valueOf(node.getStartTime()), Long.valueOf(node.getEndTime()), node.isSupportReplay());
        // Not started: gray tag and gray name, no indicator, and the go-live button hidden.
        if (state == 1) {
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
            holder.btnGoLive.setVisibility(View.GONE);
            holder.tvDownloadState.setText(mContext.getString(R.string.live_status_not_start));
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_zhibo));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
        }

        // Live now: orange tag and name with the animated live indicator, started here.
        if (state == 2) {
            holder.imgDownloadState.setVisibility(View.VISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
            holder.btnGoLive.setVisibility(View.GONE);
            holder.tvDownloadState.setText(mContext.getString(R.string.live_status_now));
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_zhibo));
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
            holder.imgDownloadState.setImageResource(R.drawable.zhibo_gif);
            ((AnimationDrawable) holder.imgDownloadState.getDrawable()).start();
        }

        // Replay available: the only live state with download handling, where taps go to the
        // surrounding layout, not to the image.
        if (state == 3) {
            holder.imgDownloadState.setVisibility(View.VISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_zhibo));
            holder.btnGoLive.setVisibility(View.GONE);

            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.green1));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_video);
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.black1));

            // The image's own click handling is turned off so that taps reach the layout listener
            // set just below, not a listener left from a video row.
            holder.imgDownloadState.setOnClickListener(null);
            holder.imgDownloadState.setClickable(false);
            holder.layoutDownloadState.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(clickListener != null) {
                        clickListener.onDownloadClick(node);
                    }
                }
            });
            // Uses raw integer codes, not DownLoadTaskState; 4 and the listed codes all show the
            // failure image, and any code not listed shows the default download icon.
            int downloadState = node.getDownLoadState();
            if (downloadState == 1) {
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setText(mContext.getString(R.string.downloading));
                holder.imgDownloadState.setImageResource(R.drawable.downloading_gif);
                ((AnimationDrawable) holder.imgDownloadState.getDrawable()).start();
            } else if (downloadState == 2) {
                holder.imgDownloadState.setImageResource(R.drawable.icon_zanting);
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
            } else if (downloadState == 3) {
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setText(mContext.getString(R.string.waitting1));
                holder.imgDownloadState.setImageResource(R.drawable.icon_download_wait);
            } else if (downloadState == 4 ||
                    downloadState == 1008 ||
                    downloadState == 2004 ||
                    downloadState == 2005 ||
                    downloadState == 1003 ||
                    downloadState == 1009 ||
                    downloadState == 1002 ||
                    downloadState == 1006 ||
                    downloadState == 1007) {
                // failure states
                holder.imgDownloadState.setImageResource(R.drawable.icon_xiazaishibai);
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
            } else if (downloadState == 5) {
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setText(mContext.getString(R.string.downloaded));
                holder.imgDownloadState.setImageResource(R.drawable.icon_download_finish);
            } else {
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.imgDownloadState.setImageResource(R.drawable.icon_xiazai);
            }
        }

        // Ended without replay: gray tag and name, indicator hidden, and the stored status text
        // cleared.
        if (state == 4) {
            holder.imgDownloadState.setVisibility(View.INVISIBLE);
            holder.tvDownloadState.setVisibility(View.GONE);
            holder.tvDownloadState.setText("");
            holder.txtCourseType.setText(mContext.getString(R.string.course_type_zhibo));
            holder.btnGoLive.setVisibility(View.GONE);
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            holder.txtCourseType.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
        }
    }
}
