/*
 * Binds a tree of weekly recorded courses to a RecyclerView. setCourses loads the list into the
 * tree base class and refreshes, getItemViewType picks a node or leaf layout,
 * createCourseViewHolder inflates it, and bindCourseItem fills each row's name, finish icon,
 * download badge, last-learned tag and colours. Video rows get a download-badge click and a
 * long-press delete menu, and both report the course to the one ResultListener set with
 * setListener. The touch listener and the long-press menu share lastTouchPoint, so the menu opens
 * where the latest press landed.
 */
package com.ixleria.android.zhitongche.weektask;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.listener.ResultListener;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;
import com.ixleria.android.view.floatmenu.FloatMenu;
import com.ixleria.android.zhitongche.model.ZTCWeekLuBoCourse;
import com.ixleria.downLoad.DownLoadTaskState;

import java.util.List;

public class WeekTaskAdapter extends TreeAdapter implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Node id of the course to tag as last learned. It stays 0 until setStudyNodeId is called, and
     * any value of 0 or below makes bindCourseItem use each course's own isLastStudy flag instead.
     */
    private long studyNodeId;
    /**
     * Receives the course both when the badge of an unfinished download is clicked and when the
     * long-press delete item is chosen, so the receiver can only tell the cases apart by the
     * course's downLoadState.
     */
    private ResultListener<ZTCWeekLuBoCourse> listener;
    /**
     * View types returned by getItemViewType and matched in createCourseViewHolder: internal nodes
     * and lone root-leaf rows use the node layout, other leaves use the leaf layout.
     */
    private final int nodeViewType = 0;
    private final int leafViewType = 1;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN on any video row. All rows share this one
     * point, and it anchors the long-press menu.
     */
    private Point lastTouchPoint = new Point();
    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through
        // createCourseViewHolder, which always returns a WeekTaskViewHolder.
        bindCourseItem(node,(WeekTaskViewHolder) viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent,viewType);
    }


    public WeekTaskAdapter(Context context, List<?> nodeTree) {
        super(context, nodeTree, 10);
    }



    public void setStudyNodeId(long studyNodeId){
        this.studyNodeId = studyNodeId;
    }

    public void setListener(ResultListener<ZTCWeekLuBoCourse> listener) {
        this.listener = listener;
    }

    public void setCourses(List<ZTCWeekLuBoCourse> dates) {
        if (dates != null) {
            // Sets the expand level one above the list size, so 3 courses give 4. A null list
            // leaves the previous level in place, and setDates still receives the null.
            defaultExpandLevel = dates.size() + 1;
        }
        // The tree is rebuilt before notifyDataSetChanged so that the refresh sees the new rows.
        setDates(dates);
        notifyDataSetChanged();
    }






    /**
     * Holders are reused across rows, so every bind sets each view's state again: badges are shown
     * or hidden, click handlers are replaced, and colours are reset to defaults before root and
     * inner nodes override them.
     */
    public void bindCourseItem(TreeNode node,WeekTaskViewHolder holder, int position) {
        final ZTCWeekLuBoCourse course = (ZTCWeekLuBoCourse)node.getData();
        holder.courseNameText.setText(node.getName());
        // Only leaves show a finished or unfinished icon. stateImage is null when the inflated
        // layout has no such view.
        if(node.isLeaf()) {
            if (holder.stateImage != null) {
                if (course.isFinished()) {
                    holder.stateImage.setImageResource(R.drawable.class_icon_finish);
                } else {
                    holder.stateImage.setImageResource(R.drawable.icon_class_notfinish);
                }
            }
        }

        // Video courses get the download badge and its listeners. Every other type hides the badge
        // below.
        if (getCourseType(course) == CourseNodeTypeEnum.VIDEO.value) {
            Integer downLoadState = course.downLoadState;
            holder.downloadStateImage.setVisibility(View.VISIBLE);
            holder.downloadStateText.setVisibility(View.GONE);
            // The listeners capture this course, and the long-press reads its downLoadState when
            // the press happens rather than at bind time.
            bindItemListeners(holder,course);
            if (downLoadState == DownLoadTaskState.COMPLETE.code) {
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
                holder.downloadStateImage.setImageResource(R.drawable.icon_download_finish);
            } else if (downLoadState == DownLoadTaskState.STARTED.code) {
            /*下载中*/
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
                holder.downloadStateImage.setImageResource(R.drawable.downloading_gif);
                // The cast requires downloading_gif to inflate as an AnimationDrawable. start()
                // makes the badge animate while the task is running.
                AnimationDrawable draw = (AnimationDrawable) holder.downloadStateImage.getDrawable();
                draw.start();
            }  else if (downLoadState == DownLoadTaskState.PAUSED.code) {
            /*暂停*/
                holder.downloadStateImage.setImageResource(R.drawable.icon_zanting);
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
            } else if (downLoadState == DownLoadTaskState.ERROR.code) {
                holder.downloadStateImage.setImageResource(R.drawable.icon_xiazaishibai);
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
            }  else if (downLoadState == DownLoadTaskState.WAIT.code) {
            /*等待中*/
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
                holder.downloadStateImage.setImageResource(R.drawable.icon_download_wait);
            } else {
            /*未下载*/
                holder.downloadStateImage.setImageResource(R.drawable.icon_xiazai);
                holder.downloadStateImage.setVisibility(View.VISIBLE);
                holder.downloadStateText.setVisibility(View.GONE);
            }
            holder.downloadStateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(listener!=null){
                        // Clicks on a completed download's badge are ignored. Deleting a completed
                        // download goes through the long-press menu instead.
                        if(course.downLoadState!= DownLoadTaskState.COMPLETE.code) {
                            listener.onResult(course);
                        }
                    }
                }
            });
        }else{
            // Non-video rows clear the badge click and replace the long-press with one that
            // returns false, so a holder recycled from a video row loses that row's delete menu.
            if(holder.downloadStateImage!=null){
                holder.downloadStateImage.setVisibility(View.GONE);
                holder.downloadStateText.setVisibility(View.GONE);
                holder.downloadStateLayout.setOnClickListener(null);
                holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
            }
        }

        // Default colours are applied first so that a holder recycled from a root or inner node
        // does not keep green or gray4.
        holder.courseNameText.setTextColor(ContextCompat.getColor(mContext,R.color.black1));
        holder.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.gray0));

        if(holder.lastLearnText!=null){
            // A positive studyNodeId takes priority over the per-course flag. For example, with
            // studyNodeId 42 only node 42 shows the tag, even if another course has isLastStudy
            // set.
            if(studyNodeId>0){
                if(course.getNodeId()==studyNodeId){
                    holder.lastLearnText.setVisibility(View.VISIBLE);
                }else{
                    holder.lastLearnText.setVisibility(View.GONE);
                }
            }else{
                if(course.isLastStudy()){
                    holder.lastLearnText.setVisibility(View.VISIBLE);
                }else{
                    holder.lastLearnText.setVisibility(View.GONE);
                }
            }
        }

        // Root rows replace the name with week_lubo_level formatted with the course name and time,
        // and use green colours. Inner nodes get gray4 text, and leaves keep the defaults.
        if(node.isRoot()){
            String levelFormat = mContext.getString(R.string.week_lubo_level);
            holder.courseNameText.setText(String.format(levelFormat,course.getName(),course.getTime()));
            holder.courseNameText.setTextColor(ContextCompat.getColor(mContext,R.color.green1));
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.green0));
        }else if(!node.isRoot()&&!node.isLeaf()){
            holder.courseNameText.setTextColor(ContextCompat.getColor(mContext,R.color.gray4));
        }

    }

    private void bindItemListeners(final WeekTaskViewHolder holder, final ZTCWeekLuBoCourse course) {
        holder.parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press position is recorded. Returning false lets the event still reach
                // the click and long-click handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchPoint.x = (int) event.getRawX();
                    lastTouchPoint.y = (int) event.getRawY();
                }
                return false;
            }
        });

        holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int downLoadState = course.downLoadState;
                boolean isConsumed = false;
                // The delete menu appears only for a completed download or state 5. Any other
                // state returns false and leaves the long-press unconsumed.
                if (downLoadState == DownLoadTaskState.COMPLETE.code || downLoadState == 5) {
                FloatMenu menu = new FloatMenu(v.getContext(), holder.parentLayout);

                    menu.items(mContext.getString(R.string.delete_downloaded));

                    menu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            if (listener != null) {
                                listener.onResult(course);
                            }
                        }
                    });

                    // Opens at the point saved by the touch listener rather than at a fixed spot
                    // on the row.
                    menu.show(lastTouchPoint);
                    isConsumed = true;
                }
                return isConsumed;
            }
        });

    }


    private int getCourseType(ZTCWeekLuBoCourse course) {
        return course.getType();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the tree fall back to the node type instead of indexing out of
        // range.
        if(position>=nodeTree.size()){
            return nodeViewType;
        }
        TreeNode node = nodeTree.get(position);
        // A node that is both root and leaf, such as a week with no child courses, uses the node
        // layout, so it gets the root styling without the leaf layout.
        if(node.isLeaf()&&node.isRoot()){
            return nodeViewType;
        }else if(node.isLeaf()){
            return leafViewType;
        }else{
            return nodeViewType;
        }
    }

    public WeekTaskViewHolder createCourseViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if(viewType == nodeViewType) {
            // Inflated without a parent, so the layout's root parameters do not come from the
            // RecyclerView.
            itemView = mInflater.inflate(R.layout.ztc_week_lubo_course_node_item_layout, null);
        }else if(viewType == leafViewType){
            itemView = mInflater.inflate(R.layout.ztc_week_lubo_course_node_leaf_item_layout, null);
        }
        WeekTaskViewHolder viewHolder = new WeekTaskViewHolder(itemView);
        return viewHolder;
    }



    @Override
    protected boolean clickIsEnable(TreeNode treeNode) {
        // Only leaves respond to clicks. A null node yields false.
        return treeNode!=null&&treeNode.isLeaf();
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Returning false for every position keeps the divider under every row.
        return false;
    }
}
