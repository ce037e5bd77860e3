/*
 * Binds course-tree rows whose data are IxleriaNode objects onto CourseViewHolder views, on top of
 * the binding done by the base CourseNodeAdapter. onBindViewHolder casts the holder and passes it
 * to bindItem. bindItem first lets the base class bind, then sets the option label and the remark
 * button, and for leaves the type badge and download icon, chosen by cu_type. The base class's
 * Object-typed getters all go through protected IxleriaNode hooks, so a subclass can replace one
 * source of data without touching the rest. Clicks go to the inherited listener, while
 * getItemViewType and shouldHideDivider read the inherited nodeTree by adapter position.
 */
package com.ixleria.android.oldclass.node;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.course.adapter.viewholder.CourseViewHolder;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.downLoad.DownLoadTaskState;

import java.util.List;

/**
 * Binds IxleriaNode rows for this course tree. The node getters read fields straight off
 * IxleriaNode, and the key, subtitle and attachment have fixed defaults that a subclass can
 * override.
 */
public class IxleriaNodeAdapter extends com.ixleria.android.course.adapter.CourseNodeAdapter {

    public IxleriaNodeAdapter(Context context, List<TreeNode> list) {
        // The list is handed straight to the base adapter, which owns it from here on.
        super(context, list);
    }

    @Override
    public void bindItem(TreeNode treeNode, CourseViewHolder holder, int position) {
        // The base binding runs first, so the visibility and text set below win over whatever it
        // set on the same views.
        super.bindItem(treeNode, holder, position);
        // The tree data must be an IxleriaNode, or this cast throws ClassCastException.
        final IxleriaNode node = (IxleriaNode) treeNode.getData();
        // Shows the name of the first selected option only. If the list is null or nothing is
        // selected, the label shows the type name, or the group name when the type name is empty.
        if (node.optionGroup != null) {
            // Each holder view is null-checked, so a row layout that lacks the option label binds
            // without it.
            if (holder.txtOption != null) {
                holder.txtOption.setVisibility(View.VISIBLE);
                holder.txtOption.setText(TextUtils.isEmpty(node.optionGroup.getTypeName()) ? node.optionGroup.getGroupName() : node.optionGroup.getTypeName());
                if (node.optionGroup.getOptions() != null) {
                    for (OptionGroupModel.OptionsBean optionsBean : node.optionGroup.getOptions()) {
                        if (optionsBean.isSelected()) {
                            holder.txtOption.setText(optionsBean.getOptionName());
                            break;
                        }
                    }
                }
            }
        } else {
            if (holder.txtOption != null){
                holder.txtOption.setVisibility(View.GONE);
            }
        }

        // The leaf test holds for every node, so the remark button shows exactly when the remark
        // is non-empty, on parents and leaves alike.
        if ((!treeNode.isLeaf() || treeNode.isLeaf()) && !TextUtils.isEmpty(node.getRemark())) {
            if (holder.layoutDongtai != null) {
                holder.layoutDongtai.setVisibility(View.VISIBLE);
                holder.layoutDongtai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The listener is read when the tap happens, not when the row is bound, so
                        // a listener set later still gets the tap and a null one ignores it.
                        if (listener != null){
                            listener.onBtnDongTaiClick(node);
                        }
                    }
                });
            }
        } else {
            if (holder.layoutDongtai != null) {
                holder.layoutDongtai.setVisibility(View.GONE);
            }
        }

        if(treeNode.isLeaf()){
            if(holder.txtStudyProgress != null) {
                // INVISIBLE rather than GONE keeps the space of the progress and time texts, so
                // leaf rows stay aligned.
                holder.txtStudyProgress.setVisibility(View.INVISIBLE);
            }

            if (holder.txtCourseTime != null) {
                holder.txtCourseTime.setVisibility(View.INVISIBLE);
            }

            // Type 0 is the video badge and the only case with a download icon. getCuType is read
            // again for each branch, so a subclass override is applied every time.
            if (getCuType(node) == 0) {
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);

                // The state comes through getDownLoadState, so a subclass override also changes
                // the icon; for example, a state equal to STARTED's code shows the animated icon
                // below.
                Integer downloadState = getDownLoadState(node);
                if (downloadState == DownLoadTaskState.COMPLETE.code) {
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.imgDownloadState.setImageResource(R.drawable.icon_download_finish);
                } else if (downloadState == DownLoadTaskState.STARTED.code) {
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.imgDownloadState.setImageResource(R.drawable.downloading_gif);
                    // The cast works only if the downloading_gif resource is an AnimationDrawable;
                    // the animation must be started by hand or it shows its first frame only.
                    AnimationDrawable anim = (AnimationDrawable) holder.imgDownloadState.getDrawable();
                    anim.start();
                } else if (downloadState == DownLoadTaskState.PAUSED.code) {
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.imgDownloadState.setImageResource(R.drawable.icon_zanting);
                } else if (downloadState == DownLoadTaskState.ERROR.code) {
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.imgDownloadState.setImageResource(R.drawable.icon_xiazaishibai);

                } else if (downloadState == DownLoadTaskState.WAIT.code) {
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.imgDownloadState.setImageResource(R.drawable.icon_download_wait);
                } else {
                    // Any other state code keeps the visibility set above and shows the plain
                    // download icon.
                    holder.imgDownloadState.setImageResource(R.drawable.icon_xiazai);
                }

                // The click listener is attached to every type-0 leaf, including non-video ones
                // whose icons are hidden below.
                holder.layoutDownloadState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null){
                            listener.onBtnDownLoadClick(node);
                        }
                    }
                });

                holder.txtCourseType.setText(context.getString(R.string.course_type_video));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.green3));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_video);
                // A type-0 node that is not a video keeps the video label but shows it in grey
                // with both download views hidden.
                if (!node.getIsVideo()) {
                    holder.imgDownloadState.setVisibility(View.GONE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                    holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                }

            } else if (getCuType(node) == 3) {
                // Types 3 and 4 share the exam badge in orange, and neither has a download icon.
                holder.txtCourseType.setText(context.getString(R.string.course_type_exam));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
                holder.imgDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setVisibility(View.GONE);

            } else if (getCuType(node) == 4) {
                holder.txtCourseType.setText(context.getString(R.string.course_type_exam));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
                holder.imgDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setVisibility(View.GONE);
            } else if (getCuType(node) == 7) {
                // Type 7 gets the blue document badge.
                holder.txtCourseType.setText(context.getString(R.string.course_type_word));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.blue));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_word);
                holder.imgDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setVisibility(View.GONE);
            } else if (getCuType(node) == 8) {
                // Types 8 and 9 share the live badge, in the exam badge's orange style. Any type
                // not listed keeps the badge the base binding set.
                holder.txtCourseType.setText(context.getString(R.string.course_type_zhibo));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
                holder.imgDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setVisibility(View.GONE);
            } else if (getCuType(node) == 9) {
                holder.txtCourseType.setText(context.getString(R.string.course_type_zhibo));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
                holder.imgDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected boolean isNodeClickable(TreeNode treeNode) {
        // Every row is clickable, including parent rows and option-group rows.
        return true;
    }

    /**
     * This reads the node's field directly; getDownloadState(Object) below routes here.
     */
    public int getDownLoadState(IxleriaNode node){
        return node.downLoadState;
    }



    protected String getDefaultKey(IxleriaNode node) {
        // This value is returned by getProgress, so the progress text is "0" unless a subclass
        // overrides it.
        return "0";
    }

    protected String getDefaultSubtitle(IxleriaNode node) {
        // An empty subtitle is what getDurationText returns unless a subclass overrides it.
        return "";
    }

    protected Attachment getDefaultAttachment(IxleriaNode node) {
        // A null attachment is what getAttachment returns unless a subclass overrides it.
        return null;
    }

    @Override
    protected int getVideoType() {
        return 0;
    }

    protected int getCuType(IxleriaNode node){
        return node.getCu_type();

    }

    protected long getCuId(IxleriaNode node){
        return node.getCu_id();

    }

    protected String getRemark(IxleriaNode node){
        return node.getRemark();

    }

    /**
     * Each read override casts to IxleriaNode, so tree data of any other type throws
     * ClassCastException.
     */
    @Override
    protected String getProgress(Object value) {
        // The progress text is the default key rather than a field of the node.
        return getDefaultKey((IxleriaNode) value);
    }

    @Override
    protected Attachment getAttachment(Object value) {
        return getDefaultAttachment((IxleriaNode) value);
    }

    @Override
    protected String getDurationText(Object value) {
        return getDefaultSubtitle((IxleriaNode) value);
    }

    @Override
    protected String getDynamicContent(Object value) {
        // The dynamic content is the node's remark, the same value that decides the remark button
        // in bindItem.
        return getRemark((IxleriaNode) value);
    }

    @Override
    protected long getNodeId(Object value){
        return getCuId((IxleriaNode) value);
    }

    @Override
    protected int getNodeType(Object value) {
        return getCuType((IxleriaNode) value);
    }

    @Override
    public int getDownloadState(Object value) {
        return getDownLoadState((IxleriaNode) value);
    }

    @Override
    public void onBindViewHolder(TreeNode treeNode, TreeNodeViewHolder holder, final int position) {
        // This cast assumes every view holder this adapter creates is a CourseViewHolder.
        bindItem(treeNode, (CourseViewHolder) holder, position);
    }


    /**
     * item类型
     * @param position
     * @return 0 不表示任何状态  1 表示树末端节点
     */
    @Override
    public int getItemViewType(int position) {
        // Type 1 is a leaf without an option group whose cu_type is not JIEDIAN. Everything else
        // is type 0: rows past the end, option-group rows, parents, and JIEDIAN leaves. For
        // example, a leaf with cu_type 3 and no option group gives 1.
        int itemType = 0;
        // An out-of-range position returns 0 instead of throwing from nodeTree.get.
        if (position >= nodeTree.size()) {
            return itemType;
        }

        TreeNode node = nodeTree.get(position);
        IxleriaNode value = (IxleriaNode) node.getData();
        // The option group is checked first, so a leaf that has one stays type 0 whatever its
        // cu_type.
        if (value.optionGroup != null) {
            itemType = 0;
        } else if (node.isLeaf() && value.getCu_type() != CourseNodeTypeEnum.JIEDIAN.value) {
            itemType = 1;
        }

        return itemType;
    }

    /**
     * @param position ie a position in the tree
     * @return true if a divider should be hidden below the passed position
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView recyclerView) {
        // Positions past the end of nodeTree hide the divider instead of throwing.
        if (position >= nodeTree.size()) {
            return true;
        }

        // A divider shows only below parent rows; every leaf hides it.
        if (nodeTree.get(position).isLeaf()) {
            return true;
        }
        return false;
    }
}
