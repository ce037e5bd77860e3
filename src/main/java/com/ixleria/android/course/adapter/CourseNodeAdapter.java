/*
 * Abstract RecyclerView adapter that draws a course outline from the flattened nodeTree list
 * inherited from TreeAdapter, with subclasses supplying how to read each node's data (type, id,
 * progress, download state, live attachment, dynamic content, duration, clickability). For each
 * position, getItemViewType picks the row layout and onBindViewHolder hands the node to bindItem.
 * bindItem then sets indentation, background, expand arrow, type tag, download or live icon,
 * progress text and click handlers, in that order. Clicks, long presses and option taps are
 * forwarded to the shared CourseNodeListener. The selectedId highlight is also shared state, so
 * callers change it and then call refresh or updateData to redraw rows.
 */
package com.ixleria.android.course.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.course.adapter.viewholder.CourseViewHolder;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.view.floatmenu.FloatMenu;
import com.ixleria.downLoad.DownLoadTaskState;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/**
 * 列表adapter
 */
public abstract class CourseNodeAdapter<T> extends TreeAdapter implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Used for resources, colors and strings throughout binding; set once in the constructor.
     */
    protected Context context;
    /**
     * May be null: every callback checks it before forwarding, so rows still bind and clicks are
     * simply dropped when no listener is set.
     */
    public CourseNodeListener<T> listener;//列表点击事情监听器
    /**
     * Left padding in pixels for every row, read from R.dimen.x10; indentation is added on top of
     * it.
     */
    private int basePadding;
    /**
     * Read from R.dimen.x12 in the constructor; no code here uses it afterwards.
     */
    private int contentPadding;
    /**
     * Pixels added per tree level for section rows, and added once for every other row.
     */
    private int indentWidth;
    /**
     * Id of the row to highlight in green; 0 means nothing is highlighted, because bindItem checks
     * selectedId != 0.
     */
    protected long selectedId;

    /**
     * Maps the view type from getItemViewType to a layout: 0 is the section/branch layout and 1 is
     * the content-leaf layout. Both are wrapped in the same CourseViewHolder, so the bind code
     * null-checks the views that only one layout has.
     */
    public CourseViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            // Inflated with a null parent, so the layout's root params are not resolved against
            // the RecyclerView.
            view = mInflater.inflate(R.layout.course_node_item_layout, null);
        }else if(viewType==1){
            // Any view type other than 0 or 1 leaves view null, and that null is passed into the
            // holder.
            view = mInflater.inflate(R.layout.course_node_normal_leaf_item_layout, null);
        }
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CourseViewHolder instances for
        // this adapter.
        bindItem(node, (CourseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates so subclasses can override createItemView to change layouts without touching
        // the RecyclerView hook.
        return createItemView(parent, viewType);
    }

    /**
     * 改变选中的id
     * @param selectedId
     */
    public void setSelectedId(long selectedId) {
        // Only stores the id; rows change colour on the next bind, so callers follow this with
        // refresh().
        this.selectedId=selectedId;
    }

    /**
     * The raw list is handed to the TreeAdapter constructor together with a 0 argument; dimension
     * resources are converted to pixels once here rather than on every bind.
     */
    public CourseNodeAdapter(Context context, List dates) {
        super(context,dates,0);
        this.context = context;
        basePadding =context.getResources().getDimensionPixelSize(R.dimen.x10);
        contentPadding =context.getResources().getDimensionPixelSize(R.dimen.x12);
        indentWidth =context.getResources().getDimensionPixelSize(R.dimen.x23);
    }

    /**
     * 获取当前完整的树结构
     * @return
     */
    @Override
    public List<TreeNode> getNodeTree(){
        // Returns the adapter's own list, not a copy, so any change a caller makes to it changes
        // what the adapter shows.
        return nodeTree;
    }

    @Override
    protected boolean clickIsEnable(TreeNode node) {
        // The parent adapter asks clickIsEnable before acting on a tap; the decision is left
        // entirely to the subclass.
        return isNodeClickable(node);
    }

    /**
     * Implemented by subclasses to decide, per node, whether a tap is acted on.
     */
    protected abstract boolean isNodeClickable(TreeNode node);

    /**
     * Chooses the layout for a position. Branch rows, section rows and a root that is also a leaf
     * use type 0. Only leaves whose type is not JIEDIAN use type 1.
     */
    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list falls back to type 0 instead of throwing on
        // nodeTree.get.
        if(position>=nodeTree.size()){
            return 0;
        }
        TreeNode node = nodeTree.get(position);
        // A lone root with no children is treated like a branch row, before its data is even read.
        if(node.isLeaf()&&node.isRoot()){
           return 0;
        }
        T data = (T) node.getData();
        if(node.isLeaf()){
            // For example, a VIDEO leaf gets 1, but a JIEDIAN leaf (a section with no children)
            // gets 0 and keeps the section layout.
            if(getNodeType(data)!= CourseNodeTypeEnum.JIEDIAN.value){
                return 1;
            }

        }
        return 0;
    }

    /**
     * Compared with selectedId to decide which row is highlighted.
     */
    protected abstract long getNodeId(T data);

    public void updateData(List<T> pageList) {
        // Rebuilds the node list from the new page data; notifyDataSetChanged then redraws every
        // row.
        setDates(pageList);
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows without changing data, for example after setSelectedId or after download
     * states change.
     */
    public void refresh(){
        notifyDataSetChanged();
    }

    /**
     * Binds one row in a fixed order. Later steps override earlier ones: the type branches set the
     * name colour first, then the selectedId highlight, then the live-now orange. Because holders
     * are reused, each branch resets the visibility and listeners it uses, so nothing is left over
     * from the row the view showed before.
     */
    public void bindItem(TreeNode currentNode, CourseViewHolder holder, int position) {
        final T currentData = (T) currentNode.getData();
        // Section rows indent by depth. For example, depth 2 gives x10 + 2·x23 pixels. All other
        // rows get a single indent, whatever their depth.
        if(getNodeType(currentData)==CourseNodeTypeEnum.JIEDIAN.value){
            holder.layoutParent.setPadding(basePadding+indentWidth*currentNode.getDepth(), 0, 0, 0);
        }else {
            holder.layoutParent.setPadding(basePadding+indentWidth*1, 0, 0, 0);
        }

        // The root-and-leaf case is checked before the plain leaf case, so a lone root gets a
        // white background instead of the gray leaf background.
        if (currentNode.isLeaf() && currentNode.isRoot()) {
            holder.layoutParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else if (currentNode.isLeaf()) {
            // Clears the node's selected flag on each bind; row highlighting relies on selectedId,
            // not on this flag.
            currentNode.setSelected(false);
            // Leaf rows sit on a gray background, which sets them apart from the white branch
            // rows.
            holder.layoutParent.setBackgroundColor(ContextCompat.getColor(context, R.color.gray0));
            if(getNodeType(currentData)!=CourseNodeTypeEnum.JIEDIAN.value) {
                try {
                    if (isFirstChild(currentNode)) {
                        holder.layoutParent.setPadding(holder.layoutParent.getPaddingLeft(), holder.layoutParent.getPaddingTop(), holder.layoutParent.getPaddingRight(), holder.layoutParent.getPaddingBottom());
                    } else {
                        holder.layoutParent.setPadding(holder.layoutParent.getPaddingLeft(), holder.layoutParent.getPaddingTop(), holder.layoutParent.getPaddingRight(), holder.layoutParent.getPaddingBottom());
                    }
                    if (isLastChild(currentNode)) {
                        holder.layoutParent.setPadding(holder.layoutParent.getPaddingLeft(), holder.layoutParent.getPaddingTop(), holder.layoutParent.getPaddingRight(), holder.layoutParent.getPaddingBottom());
                    } else {
                        holder.layoutParent.setPadding(holder.layoutParent.getPaddingLeft(), holder.layoutParent.getPaddingTop(), holder.layoutParent.getPaddingRight(), holder.layoutParent.getPaddingBottom());
                    }
                } catch (Exception ex) {

                }
            }
        } else {
            holder.layoutParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // The arrow shows the node's current expanded state, so it only flips after the node
            // is expanded or collapsed and the row is rebound.
            if (currentNode.isExpanded()) {
                holder.imgArrow.setImageResource(R.drawable.icon_arrow_down_green);
            } else {
                holder.imgArrow.setImageResource(R.drawable.icon_arrow_right_green);
            }

            // Branch rows also clear the selected flag, which keeps the node flag out of
            // highlighting on every path.
            currentNode.setSelected(false);
            // Made visible first because a reused holder may still have it hidden from a deep row.
            holder.imgArrow.setVisibility(View.VISIBLE);
            //深度达到2的节点不显示展开箭头
            if (currentNode.getDepth() >= 2) {
                // Rows at depth 2 or more keep the arrow's space (INVISIBLE rather than GONE), so
                // names stay aligned with shallower rows.
                holder.imgArrow.setVisibility(View.INVISIBLE);
            }
        }
        if (currentNode.isLeaf()&&currentNode.getDepth()>0) {
            if (getNodeType(currentData)!= CourseNodeTypeEnum.JIEDIAN.value) {
                //普通的节点叶子
                holder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.black1));
                // Clears the long-click and download listeners from the row this view showed
                // before. Only the video branch (and live nodes later) set them again.
                holder.layoutParent.setOnLongClickListener(null);
                holder.layoutDownloadState.setOnClickListener(null);
                // Compared with getVideoType(), which subclasses may override, instead of the
                // VIDEO constant directly.
                if (getNodeType(currentData)== getVideoType()) {//视频
                    Integer downloadState = getDownloadState(currentData);
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.btnGoLive.setVisibility(View.GONE);
                    // Each DownLoadTaskState code picks one icon; any unknown state falls through
                    // to the plain download icon.
                    if (downloadState == DownLoadTaskState.COMPLETE.code) {
                        holder.imgDownloadState.setImageResource(R.drawable.icon_download_finish);
                    } else if (downloadState == DownLoadTaskState.STARTED.code) {
                        holder.imgDownloadState.setImageResource(R.drawable.downloading_gif);
                        // The animated drawable does not play on its own; it has to be fetched
                        // back from the ImageView and started.
                        AnimationDrawable drawable = (AnimationDrawable)holder.imgDownloadState.getDrawable();
                        drawable.start();
                    } else if (downloadState == DownLoadTaskState.PAUSED.code) {
                        holder.imgDownloadState.setImageResource(R.drawable.icon_zanting);
                    } else if (downloadState == DownLoadTaskState.ERROR.code) {
                        holder.imgDownloadState.setImageResource(R.drawable.icon_xiazaishibai);
                    } else if (downloadState == DownLoadTaskState.WAIT.code) {
                        holder.imgDownloadState.setImageResource(R.drawable.icon_download_wait);
                    } else {
                        holder.imgDownloadState.setImageResource(R.drawable.icon_xiazai);
                    }

                    // Video rows get the long-press delete menu; bindLongClick only opens it for
                    // states that count as downloaded.
                    bindLongClick(holder, currentData);
                    // Tapping the download area forwards the row's data to the listener, which
                    // decides what to do for the current state.
                    holder.layoutDownloadState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // Reports the click to the instrumentation agent before the app's own
                            // handling.
                            VdsAgent.onClick(this, v);
                            if (listener != null) {
                                listener.onBtnDownLoadClick(currentData);
                            }
                        }
                    });
                    holder.txtCourseType.setText(context.getString(R.string.course_type_video));
                    holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.green3));
                    holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_video);
                } else if (getNodeType(currentData) == CourseNodeTypeEnum.EXAM.value) {//考试
                    holder.txtCourseType.setText(context.getString(R.string.course_type_exam));
                    holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                    holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
                    // Non-video types hide the download icon with INVISIBLE, which keeps its space
                    // in the row, and hide the text state and go-live button with GONE.
                    holder.imgDownloadState.setVisibility(View.INVISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.btnGoLive.setVisibility(View.GONE);
                } else if (getNodeType(currentData) == CourseNodeTypeEnum.COMPOSITION_CORRECT_TOPIC.value) {//写作批改
                    holder.txtCourseType.setText(context.getString(R.string.course_type_composition));
                    holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                    holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                    holder.imgDownloadState.setVisibility(View.INVISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.btnGoLive.setVisibility(View.GONE);
                    // Types drawn in gray (writing correction, speaking correction, TPO) also gray
                    // the name; they are the same types that later get the not-supported notice.
                    holder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                } else if (getNodeType(currentData) == CourseNodeTypeEnum.WORD_WRAP.value) {//文档
                    holder.txtCourseType.setText(context.getString(R.string.course_type_word));
                    holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_word);
                    holder.imgDownloadState.setVisibility(View.INVISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.btnGoLive.setVisibility(View.GONE);
                } else if (getNodeType(currentData) == CourseNodeTypeEnum.SPOKEN_CORRECT.value) {//口语批改
                    holder.txtCourseType.setText(context.getString(R.string.course_type_kouyu));
                    holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                    holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                    holder.imgDownloadState.setVisibility(View.INVISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.btnGoLive.setVisibility(View.GONE);
                    holder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                } else if (getNodeType(currentData) == CourseNodeTypeEnum.COACH_SERVICE.value) {//辅导服务
                    holder.txtCourseType.setText(context.getString(R.string.course_type_fudaofuwu));
                    holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                    holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
                    holder.imgDownloadState.setVisibility(View.INVISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.btnGoLive.setVisibility(View.GONE);
                } else if (getNodeType(currentData) == CourseNodeTypeEnum.TPO.value) {//tpo
                    holder.txtCourseType.setText(context.getString(R.string.course_type_tpo));
                    holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                    holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                    holder.imgDownloadState.setVisibility(View.INVISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.btnGoLive.setVisibility(View.GONE);
                    holder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                } else if (getNodeType(currentData) == CourseNodeTypeEnum.HTML_PAGE.value) {//html网页
                    holder.txtCourseType.setText(context.getString(R.string.course_type_html));
                    holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                    holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_html);
                    holder.imgDownloadState.setVisibility(View.INVISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.btnGoLive.setVisibility(View.GONE);
                } else if(getNodeType(currentData)==CourseNodeTypeEnum.LIVE.value){
                    // Live rows get their tag, icon and download handling from bindLiveItem,
                    // driven by the node's Attachment.
                    bindLiveItem(getAttachment(currentData),holder,currentNode,position);
                }else {
                    // Unknown types null-check the views because the other layout may not contain
                    // them.
                    if (holder.imgDownloadState!=null){
                        holder.imgDownloadState.setVisibility(View.INVISIBLE);
                        holder.tvDownloadState.setVisibility(View.GONE);
                    }
                    if(holder.btnGoLive!=null){
                        holder.btnGoLive.setVisibility(View.GONE);
                    }
                }

                // The progress block runs only for layouts that have a progress TextView.
                if (holder.txtStudyProgress != null) {
                        // The progress string is parsed as a decimal. A non-numeric string makes
                        // the BigDecimal constructor throw.
                        BigDecimal bigDecimal = new BigDecimal(getProgress(currentData));
                    // Rounds half up to a whole percent. For example, "99.5" becomes 100, which
                    // gets the finished icon, and "0.4" becomes 0, which hides the progress text.
                    int progressValue = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

                    Drawable drawable = null;
                    // This icon choice covers every type, including the branches below that do not
                    // set an icon of their own.
                    if(progressValue>=100){
                        drawable = context.getResources().getDrawable(R.drawable.icon_study_finish);
                    }else {
                        drawable = context.getResources().getDrawable(R.drawable.icon_study_unfinish);
                    }

                    // Since progressValue is an int, this hides the text only when the rounded
                    // progress is 0 or below.
                    if(progressValue<=0.999){
                        holder.txtStudyProgress.setVisibility(View.GONE);
                    }else {
                        holder.txtStudyProgress.setVisibility(View.VISIBLE);
                    }
                    // Videos show their duration text and a percentage; the live-status label is
                    // hidden.
                    if (getNodeType(currentData) == getVideoType()) {
                        holder.txtCourseTime.setVisibility(View.VISIBLE);
                        holder.txtZhiboState.setVisibility(View.GONE);
                        holder.txtCourseTime.setText(getDurationText(currentData));
                        // The percentage text is shown only if the visibility check above left the
                        // view visible.
                        holder.txtStudyProgress.setText("已学"+progressValue+"%");
                        if(progressValue>=100){
                            drawable = context.getResources().getDrawable(R.drawable.icon_study_finish);
                        }else {
                            drawable = context.getResources().getDrawable(R.drawable.icon_study_unfinish);
                        }
                    } else if (getNodeType(currentData) == CourseNodeTypeEnum.LIVE.value){
                        // Live rows show the time range and a status label. bindLiveStatus may
                        // then hide either view again, depending on the status.
                        holder.txtCourseTime.setVisibility(View.VISIBLE);
                        holder.txtZhiboState.setVisibility(View.VISIBLE);
                        // The time text is built from the attachment's start and end times, so
                        // getAttachment must not return null for live rows here.
                        holder.txtCourseTime.setText(DateFormats.formatDateRange(getAttachment(currentData).getStartTime(), getAttachment(currentData).getEndTime()));
                        // Cleared first so a reused view never shows an old label if
                        // bindLiveStatus sets no text.
                        holder.txtZhiboState.setText("");
                        holder.txtStudyProgress.setText("已学"+progressValue+"%");
                        // Runs last for live rows, so its visibility changes win over the ones set
                        // just above.
                        bindLiveStatus(LiveStatusUtils.getLiveStatus(getAttachment(currentData)), holder.txtZhiboState, holder.txtStudyProgress);
                    }else if (getNodeType(currentData) == CourseNodeTypeEnum.WORD_WRAP.value) {
                        // Documents show no time or status; a zero rounded progress hides the text
                        // with INVISIBLE, keeping its space.
                        holder.txtZhiboState.setVisibility(View.GONE);
                        holder.txtCourseTime.setVisibility(View.GONE);
                        if(progressValue<=0.01){
                            holder.txtStudyProgress.setVisibility(View.INVISIBLE);
                        }
                        holder.txtStudyProgress.setText("已学"+progressValue+"%");
                    }  else {
                        // Types the app cannot open show the not-supported-on-mobile notice in the
                        // status view and hide both download views.
                        if (getNodeType(currentData) == CourseNodeTypeEnum.TPO.value || getNodeType(currentData) == CourseNodeTypeEnum.SPOKEN_CORRECT.value|| getNodeType(currentData) == CourseNodeTypeEnum.COMPOSITION_CORRECT_TOPIC.value) {
                            holder.txtZhiboState.setText("移动端暂不支持，请到网页端学习");
                            holder.txtZhiboState.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                            holder.txtZhiboState.setVisibility(View.VISIBLE);
                            holder.imgDownloadState.setVisibility(View.GONE);
                            holder.tvDownloadState.setVisibility(View.GONE);
                        } else {
                            if (holder != null && holder.txtZhiboState != null) {
                                holder.txtZhiboState.setVisibility(View.GONE);
                            }
                        }
                        // All remaining types show finished/unfinished text instead of a
                        // percentage. This overrides the earlier hide, so even 0% shows as
                        // unfinished.
                        holder.txtCourseTime.setVisibility(View.GONE);
                        holder.txtStudyProgress.setVisibility(View.VISIBLE);
                        holder.txtStudyProgress.setText(progressValue>=100?"已学完":"未学完");
                    }
                    // setCompoundDrawables needs explicit bounds; the drawable's minimum size is
                    // used.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.txtStudyProgress.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }
        // The option button exists only in some layouts. When present, it forwards the row's data
        // whatever the node type.
        if (holder.txtOption != null) {
            // A new listener is attached on every bind, so the captured data always belongs to the
            // row currently shown.
            holder.txtOption.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onBtnOptionClick(currentData);
                    }
                }
            });
        }

        // This reduces to: hide when the row is a non-JIEDIAN leaf or the dynamic content is null
        // or empty. So the dynamic area shows only on branch or section rows that have content.
        if ((currentNode.isLeaf() && (!currentNode.isLeaf() || getNodeType(currentData) != CourseNodeTypeEnum.JIEDIAN.value)) || TextUtils.isEmpty(getDynamicContent(currentData))) {

            if (holder.layoutDongtai != null) {
                holder.layoutDongtai.setVisibility(View.GONE);
            }
        } else {
            if (holder.layoutDongtai != null) {
                holder.layoutDongtai.setVisibility(View.VISIBLE);
            }
            // The click forwards to onBtnDongTaiClick only while the dynamic area is shown.
            holder.layoutDongtai.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onBtnDongTaiClick(currentData);
                    }
                }
            });
        }
        // The name is set after the type branches, but its colour can still change in the two
        // checks below.
        holder.txtCourseName.setText(currentNode.getName());
        // Selection green overrides the type colour, but only when a non-zero id is selected.
        if(getNodeId(currentData)==selectedId&&selectedId!=0) {
            holder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.green2));
        }
        //直播课程的，或者正在直播的替换颜色
        if(getNodeType(currentData)==CourseNodeTypeEnum.LIVE.value) {
            // Live nodes get the long-press menu whether they are leaves or not; the menu itself
            // appears only for downloaded states.
            bindLongClick(holder, currentData);
            // A live status of 2 turns the name orange, even over the selection green.
            if(LiveStatusUtils.getLiveStatus(getAttachment(currentData))==2) {
                holder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.orange1));
            }
        }
    }

    /**
     * 是否是父节点的第一个子节点
     *
     * @param currentNode
     * @return
     */
    private boolean isFirstChild(TreeNode currentNode) {
        // Compares the node with the first of its parent's children by id. Nodes with the same id
        // as the first child also count as first.
        Iterator<TreeNode> iterator = currentNode.getParent().getChildren().iterator();
        if (iterator.hasNext()) {
            TreeNode firstChild = iterator.next();
            // Ids are compared with ==, so this is a value comparison of primitives, not of node
            // objects.
            if (currentNode.getId() == firstChild.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是父节点的最后一个子节点
     *
     * @param currentNode
     * @return
     */
    private boolean isLastChild(TreeNode currentNode) {
        // Index of the last child. An empty child list gives -1, and the method returns false.
        int count = currentNode.getParent().getChildren().size() - 1;
        // Guards get(count) against an index of -1.
        if (count >= 0) {
            TreeNode lastChild = currentNode.getParent().getChildren().get(count);
            if (currentNode.getId() == lastChild.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置长按点击监听
     */
    private void bindLongClick(final CourseViewHolder holder, final T item) {
        // Replaces any earlier long-click listener on this row, so the menu always acts on the
        // currently bound item.
        holder.layoutParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The anchor point is read from the pressed view so the menu appears next to the
                // row.
                Point point = AppUtils.getViewAnchorPoint(v);
                int downloadState = getDownloadState(item);
                // Download state is read when the press happens, not when the row was bound. Only
                // COMPLETE and 5 (the value a live replay shows as finished) open the delete menu.
                if (downloadState == DownLoadTaskState.COMPLETE.code || downloadState == 5) {
                    FloatMenu menuPopWindow = new FloatMenu(v.getContext(), holder.layoutParent);
                    menuPopWindow.items(new String[]{context.getString(R.string.delete_downloaded)});
                    menuPopWindow.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            if (listener != null) {
                                listener.onDeleteClick(item);
                            }
                        }
                    });

                    menuPopWindow.show(point);
                }
                // Always consumes the long press, even when no menu is shown, so a normal click
                // does not follow.
                return true;
            }
        });
    }

    /**
     * Read both when the row is drawn and when it is long-pressed; its values must match the codes
     * the bind methods compare with.
     */
    public abstract int getDownloadState(T value);//获取下载状态
    /**
     * The dynamic area is shown only when this returns non-empty text.
     */
    protected abstract String getDynamicContent(T value);

    /**
     * 获取观看进度
     *
     * @param value
     * @return
     */
    protected abstract String getProgress(T value);

    /**
     * item类型，jiedian视频等
     *
     * @param value
     * @return
     */
    protected abstract int getNodeType(T value);


    /**
     * 获取视频类型
     *
     * @return
     */
    protected int getVideoType() {
        // Subclasses can override this so a different node type is drawn with the video row
        // treatment.
        return CourseNodeTypeEnum.VIDEO.value;
    }


    /**
     * Shown as the time text on video rows only.
     */
    protected abstract String getDurationText(T value);


    /**
     * item点击事情监听
     */
    public interface CourseNodeListener<T> {
        /**
         * Called from the download area on video rows, and on live rows that have a replay.
         */
        void onBtnDownLoadClick(T value);
        /**
         * The shown code never calls this overload; implementers must still provide it.
         */
        void onBtnDownLoadClick(T value,boolean isContinue);
        void onBtnOptionClick(T value);

        void onBtnDongTaiClick(T value);

        void onDeleteClick(T value);
    }

    /**
     * Takes a raw listener, so no type check is done against T; the stored listener is called with
     * the node's data.
     */
    public void setListener(CourseNodeListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定直播节点
     *
     * @param bean
     */
    private void bindLiveItem(final Attachment bean, CourseViewHolder holder, final TreeNode currentNode, final int position) {
        // Draws the type tag, name colour and download/live icon for a live row from its
        // Attachment and status. A null attachment leaves the views exactly as the reused holder
        // had them.
        long currentTime = System.currentTimeMillis();
        final T currentData = (T) currentNode.getData();
        if (bean != null) {
            long startDateTime = bean.getStartTime();
            long endDateTime = bean.getEndTime();
            // Status comes from LiveStatusUtils; 1, 2 and 3 have their own branches, and any other
            // value falls to the ended style.
            int liveStatus = LiveStatusUtils.getLiveStatus(bean);
            // Status 1 grays the tag and name and hides every status view; the text set on the
            // hidden view is not visible.
            if (liveStatus == 1) {
                holder.imgDownloadState.setVisibility(View.INVISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.btnGoLive.setVisibility(View.GONE);
                holder.tvDownloadState.setText(context.getString(R.string.live_status_not_start));
                holder.txtCourseType.setText(context.getString(R.string.course_type_zhibo));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                holder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.gray4));
            }

            else if (liveStatus == 2) {//正在直播中
                // Status 2 plays the animated live icon in the download area and colours the tag
                // and name orange.
                holder.imgDownloadState.setVisibility(View.VISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.btnGoLive.setVisibility(View.GONE);
                holder.tvDownloadState.setText(context.getString(R.string.live_status_now));
                holder.txtCourseType.setText(context.getString(R.string.course_type_zhibo));
                holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                holder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_test);
                // As with the downloading animation, the drawable must be started after it is set.
                holder.imgDownloadState.setImageResource(R.drawable.zhibo_gif);
                AnimationDrawable drawable = (AnimationDrawable)holder.imgDownloadState.getDrawable();
                drawable.start();
            } else if (liveStatus== 3) {//直播已结束
                // Ended lives with a replay look like videos: green tag, black name, and a
                // download icon for the replay.
                if (bean.isSupportReplay()) {//有回放
                    holder.imgDownloadState.setVisibility(View.VISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.txtCourseType.setText(context.getString(R.string.course_type_zhibo));
                    holder.btnGoLive.setVisibility(View.GONE);
                    holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.green1));
                    holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_video);
                    holder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.black1));
                    //如果是回放
                    final int downloadState = getDownloadState(currentData);
                    // These branches compare raw integer states, not the DownLoadTaskState codes
                    // used for video rows. Any state not listed falls through to the plain
                    // download icon.
                    if (downloadState == 1) {
                        holder.imgDownloadState.setVisibility(View.VISIBLE);
                        holder.tvDownloadState.setVisibility(View.GONE);
                        holder.imgDownloadState.setImageResource(R.drawable.downloading_gif);
                        AnimationDrawable drawable = (AnimationDrawable)holder.imgDownloadState.getDrawable();
                        drawable.start();
                    } else if (downloadState == 2) {
                        holder.imgDownloadState.setImageResource(R.drawable.icon_zanting);
                        holder.imgDownloadState.setVisibility(View.VISIBLE);
                        holder.tvDownloadState.setVisibility(View.GONE);
                    } else if (downloadState == 3) {
                        holder.imgDownloadState.setVisibility(View.VISIBLE);
                        holder.tvDownloadState.setVisibility(View.GONE);
                        holder.tvDownloadState.setText(context.getString(R.string.waitting1));
                        holder.imgDownloadState.setImageResource(R.drawable.icon_download_wait);
                    } else if (downloadState == 4 || downloadState == 1008 || downloadState == 2004
                            || downloadState == 2005
                            || downloadState == 1003
                            || downloadState == 1009
                            || downloadState == 1002
                            || downloadState == 1006
                            || downloadState == 1007
                            ) {
                        // Every code in this list shows the failure icon.
                        holder.imgDownloadState.setImageResource(R.drawable.icon_xiazaishibai);
                        holder.imgDownloadState.setVisibility(View.VISIBLE);
                        holder.tvDownloadState.setVisibility(View.GONE);
                    } else if (downloadState == 5) {
                        holder.imgDownloadState.setVisibility(View.VISIBLE);
                        holder.tvDownloadState.setVisibility(View.GONE);
                        holder.imgDownloadState.setImageResource(R.drawable.icon_download_finish);
                    } else {
                        holder.imgDownloadState.setVisibility(View.VISIBLE);
                        holder.tvDownloadState.setVisibility(View.GONE);
                        holder.imgDownloadState.setImageResource(R.drawable.icon_xiazai);
                    }

                    // The captured downloadState is the value at bind time, so after the state
                    // changes the row must be rebound for the click to behave differently.
                    holder.layoutDownloadState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // State 5 (shown as finished) ignores taps on the download area. Only
                            // the long-press delete menu acts on it.
                            if (listener != null && downloadState != 5) {
                                listener.onBtnDownLoadClick(currentData);
                            }
                        }
                    });

                }else {//没有回放,显示已结束
                    // Ended without a replay uses the same gray style as not started; the ended
                    // text is set on a view that stays hidden.
                    holder.imgDownloadState.setVisibility(View.INVISIBLE);
                    holder.tvDownloadState.setVisibility(View.GONE);
                    holder.tvDownloadState.setText(context.getString(R.string.live_status_end));
                    holder.txtCourseType.setText(context.getString(R.string.course_type_zhibo));
                    holder.btnGoLive.setVisibility(View.GONE);
                    holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                    holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                    holder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                }

            } else {//其他状态,显示已结束
                // Unknown statuses are drawn exactly like an ended live with no replay.
                holder.imgDownloadState.setVisibility(View.INVISIBLE);
                holder.tvDownloadState.setVisibility(View.GONE);
                holder.tvDownloadState.setText(context.getString(R.string.live_status_end));
                holder.txtCourseType.setText(context.getString(R.string.course_type_zhibo));
                holder.btnGoLive.setVisibility(View.GONE);
                holder.txtCourseType.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                holder.txtCourseType.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                holder.txtCourseName.setTextColor(ContextCompat.getColor(context, R.color.gray4));
            }
        }
    }


    /**
     * Sets the status label and may hide the progress text for a live row. Only the colour, text
     * and visibility set here change; anything not touched keeps what bindItem set before.
     */
    private void bindLiveStatus(int state, TextView txtZhiboState, TextView txtStudyProgress) {
        // For 1 and 2 the label stays visible and the progress is hidden. For 3 the label is
        // hidden and the progress stays. For 4 and other values, only the text is cleared.
        switch (state) {
            case 1:
                txtZhiboState.setTextColor(context.getResources().getColor(R.color.green2));
                txtZhiboState.setText("未开始");
                txtStudyProgress.setVisibility(View.GONE);
                break;
            case 2:
                txtZhiboState.setTextColor(context.getResources().getColor(R.color.orange2));
                txtZhiboState.setText("直播中");
                txtStudyProgress.setVisibility(View.GONE);
                break;
            case 3:
                txtZhiboState.setTextColor(context.getResources().getColor(R.color.green2));
                txtZhiboState.setText("看回放");
                // Status 3 sets text and colour but then hides the label, so only the study
                // progress remains visible.
                txtZhiboState.setVisibility(View.GONE);
                break;
            case 4:
                txtZhiboState.setTextColor(context.getResources().getColor(R.color.green2));
                txtZhiboState.setText("");
                break;
            default:
                txtZhiboState.setText("");
        }
    }

    /**
     * Divider rule for FlexibleDividerDecoration: no position ever hides its divider.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }

    /**
     * 获取直播对象
     * @param currentData
     * @return
     */
    protected abstract Attachment getAttachment(T currentData);

}
