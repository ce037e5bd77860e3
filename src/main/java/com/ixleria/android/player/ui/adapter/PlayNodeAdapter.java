/*
 * Draws a course tree in the player as title or course rows. Each leaf is tagged by its content
 * type and shows a download icon or a live status icon. Subclasses say how to read the id, name,
 * type, product id, attachment and download state of their item type T. Download events go through
 * update(), which finds the matching node, lets the subclass copy the state into it and redraws
 * the list. A tap on a status icon is passed to the registered DownLoadClickListener.
 * refreshDownloadNodeState() carries a clicked node's state into the listed node the next time
 * that row is bound.
 */
package com.ixleria.android.player.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.util.List;

public abstract class PlayNodeAdapter<T> extends TreeAdapter implements FlexibleDividerDecoration.VisibilityProvider, DownLoadListener2 {

    /**
     * The two view types that subclasses return from getItemViewType: onCreateViewHolder inflates
     * the title layout for 0 and the course layout for 1.
     */
    protected static final int VIEW_TYPE_1 = 0;
    protected static final int VIEW_TYPE_2 = 1;
    /**
     * Rows whose node id equals this value get the highlight title colour; it is read only while
     * binding, so a change shows only when rows are bound again.
     */
    public long currentPlayNodeId;
    /**
     * A pending node whose download state is copied into the matching list node on the next bind
     * of that row, then cleared.
     */
    protected T clickedDownloadNode;

    protected abstract Attachment getAttachment(T node);

    protected abstract int getType(T object);

    protected abstract long getNodeId(T node);

    protected abstract String getName(T node);

    protected abstract String getRemark(T node);

    protected abstract long getProductId(T object);

    /**
     * For video rows the returned code is compared with DownLoadTaskState codes, and for live
     * replay rows with literal codes.
     */
    public abstract int getDownLoadState(T object);

    /**
     * update() calls this with the event info so the subclass can copy the state and progress into
     * its own node fields.
     */
    protected abstract void setDownLoadState(T object, IxleriaDownLoadInfo info);

    public abstract void setNodeDownloadState(T object,int state);

    /**
     * The same list handed to the tree adapter; update() walks it in order to find the node an
     * event belongs to.
     */
    protected List<T> nodeList;

    protected DownLoadClickListener<T> onPlayDownLoadListener;

    /**
     * With no listener set, taps on status icons do nothing.
     */
    public void setOnPlayDownLoadListener(DownLoadClickListener<T> onPlayDownLoadListener) {
        this.onPlayDownLoadListener = onPlayDownLoadListener;
    }

    public PlayNodeAdapter( Context context,  List<T> nodeList) {
        super(context, nodeList);
        this.nodeList=nodeList;
    }


    /**
     * Subclasses may override this to change which type counts as video; the video tag, the
     * download icon and the right-hand area all use it.
     */
    protected int getVideoType() {
        return CourseNodeTypeEnum.VIDEO.value;
    }

    @Override
    public void onBindViewHolder(TreeNode treeNode, TreeNodeViewHolder holder, int position) {
        NodeViewHolder viewHolder = (NodeViewHolder) holder;
        // The tree's data is cast to T without a check.
        final T node = (T) treeNode.getData();
        // Nodes are compared by id, not by reference, so a separate copy of a node still updates
        // the listed one. Only the first row bound with that id takes the state, because the field
        // is cleared here. If that row is off screen, the pending state waits until it is bound.
        if (clickedDownloadNode != null && getNodeId(node) == getNodeId(clickedDownloadNode)) {
            setNodeDownloadState(node,getDownLoadState(clickedDownloadNode));
            treeNode.setData(node);
            clickedDownloadNode = null;
        }
        // The title colour is reset first because holders are recycled; the branches below may
        // grey it or highlight it.
        viewHolder.titleView.setTextColor(Color.WHITE);
        // Only leaves below the root level get a type tag, status icons and the right-hand area.
        if (treeNode.isLeaf() && treeNode.getDepth() > 0) {
            // Each content type gets its own tag text, colour and background. The types shown with
            // a grey tag (composition, spoken, TPO) also grey the title.
            if (getType(node) == getVideoType()) {
                viewHolder.tagView.setText(mContext.getString(R.string.course_type_video));
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.green3));
                viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_video);
            } else if (getType(node) == CourseNodeTypeEnum.EXAM.value) {
                viewHolder.tagView.setText(mContext.getString(R.string.course_type_exam));
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
                viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_test);
            } else if (getType(node) == CourseNodeTypeEnum.COMPOSITION_CORRECT_TOPIC.value) {
                viewHolder.tagView.setText(mContext.getString(R.string.course_type_composition));
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
                viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                viewHolder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.gray19));
            } else if (getType(node) == CourseNodeTypeEnum.WORD_WRAP.value) {
                viewHolder.tagView.setText(mContext.getString(R.string.course_type_word));
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_word);
            } else if (getType(node) == CourseNodeTypeEnum.SPOKEN_CORRECT.value) {
                viewHolder.tagView.setText(mContext.getString(R.string.course_type_kouyu));
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
                viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                viewHolder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.gray19));
            } else if (getType(node) == CourseNodeTypeEnum.COACH_SERVICE.value) {
                viewHolder.tagView.setText(mContext.getString(R.string.course_type_fudaofuwu));
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
                viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_test);
            } else if (getType(node) == CourseNodeTypeEnum.TPO.value) {
                viewHolder.tagView.setText(mContext.getString(R.string.course_type_tpo));
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
                viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                viewHolder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.gray19));
            } else if (getType(node) == CourseNodeTypeEnum.HTML_PAGE.value) {
                viewHolder.tagView.setText(mContext.getString(R.string.course_type_html));
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
                viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_html);
            } else if (getType(node) == CourseNodeTypeEnum.LIVE.value) {
                viewHolder.tagView.setText(mContext.getString(R.string.course_type_zhibo));
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.red1));
                viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_live);
            }
            //当前播放节点颜色特殊显示
            if (getNodeId(node) == currentPlayNodeId) {
                // This runs after the type tags, so the highlight colour wins over a greyed title.
                viewHolder.titleView.setTextColor(Color.parseColor("#2EC4B6"));
            }


            // The state is read once and used for every icon choice below.
            final int downLoadState = getDownLoadState(node);
            if (getType(node)== getVideoType()) {
                // Video rows show only the icon, never the status text.
                viewHolder.stateText.setVisibility(View.GONE);
                if (downLoadState == DownLoadTaskState.COMPLETE.code) {
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateImage.setImageResource(R.drawable.icon_download_finish);
                } else if (downLoadState == DownLoadTaskState.STARTED.code) {
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateImage.setImageResource(R.drawable.downloading_gif);
                    ((AnimationDrawable) viewHolder.stateImage.getDrawable()).start();
                } else if (downLoadState == DownLoadTaskState.PAUSED.code) {
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateImage.setImageResource(R.drawable.icon_zanting);
                }else if (downLoadState == DownLoadTaskState.ERROR.code) {
                    viewHolder.stateImage.setImageResource(R.drawable.icon_xiazaishibai);
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                } else if (downLoadState == DownLoadTaskState.WAIT.code){
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateImage.setImageResource(R.drawable.icon_download_wait);
                }  else {
                    // Any other code shows the plain download icon.
                    viewHolder.stateImage.setImageResource(R.drawable.icon_xiazai);
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                }

                // The listener is set again on every bind, so a recycled holder always reports the
                // node it now shows; that node is captured as final for the click.
                viewHolder.stateImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (onPlayDownLoadListener != null) onPlayDownLoadListener.onDownLoadClick(node);
                    }
                });

            }

            // Live rows then redraw the tag and icon from the attachment's live status; a live
            // node without an attachment keeps only its type tag.
            if (getType(node)== CourseNodeTypeEnum.LIVE.value) {
                getLiveStatus(getAttachment(node), viewHolder, node);
            }

            // The right-hand area is visible only for video and live rows.
            if (getType(node) == getVideoType() || getType(node) == CourseNodeTypeEnum.LIVE.value) {
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the look of a live row from LiveStatusUtils.getLiveStatus. Not-started and ended rows
     * hide both status views and grey the tag and title. Live rows show the animated live icon
     * with no click action. Replay rows either act like a download row or, when replay is
     * unsupported, look the same as ended rows.
     */
    private void getLiveStatus(Attachment att, NodeViewHolder viewHolder, final T node) {
        if (att == null )
            return;

        int status = LiveStatusUtils.getLiveStatus(att);
        if (status == LiveStatusUtils.NOT_STARTED) {
            viewHolder.stateImage.setVisibility(View.GONE);
            viewHolder.stateText.setVisibility(View.GONE);
            viewHolder.stateText.setText(mContext.getString(R.string.live_status_not_start));
            viewHolder.tagView.setText(mContext.getString(R.string.course_type_zhibo));
            viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.gray19));
            viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.gray19));
        }

        if (status == LiveStatusUtils.LIVE) {
            viewHolder.stateImage.setVisibility(View.VISIBLE);
            viewHolder.stateImage.setImageResource(R.drawable.zhibo_gif);
            ((AnimationDrawable) viewHolder.stateImage.getDrawable()).start();
            // Clearing the listener keeps a recycled holder from still sending download taps from
            // a live row.
            viewHolder.stateImage.setOnClickListener(null);
            viewHolder.stateText.setVisibility(View.GONE);
            viewHolder.tagView.setText(mContext.getString(R.string.course_type_zhibo));
            viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
            viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_test);
        }

        if (status == LiveStatusUtils.REPLAY) {
            if (att.isSupportReplay()) {
                viewHolder.stateImage.setVisibility(View.VISIBLE);
                viewHolder.stateText.setVisibility(View.GONE);
                viewHolder.tagView.setText(mContext.getString(R.string.course_type_zhibo));
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.green1));
                viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_video);

                // Replay downloads are compared with literal codes, not with the DownLoadTaskState
                // constants used for video rows.
                final int downLoadState = getDownLoadState(node);

                // Example: state 2 shows the pause icon, state 5 shows the finished icon, every
                // code in the long list below shows the failure icon, and any unlisted code shows
                // the plain download icon.
                if (downLoadState == 1) {

                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setVisibility(View.GONE);
                    viewHolder.stateImage.setImageResource(R.drawable.downloading_gif);
                    ((AnimationDrawable) viewHolder.stateImage.getDrawable()).start();
                } else if (downLoadState == 2) {
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setVisibility(View.GONE);
                    viewHolder.stateImage.setImageResource(R.drawable.icon_zanting);
                } else if (downLoadState == 3) {
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setVisibility(View.GONE);
                    viewHolder.stateImage.setImageResource(R.drawable.icon_download_wait);
                } else if (downLoadState == 4
                        || downLoadState == 1008
                        || downLoadState == 2004
                        || downLoadState == 2005
                        || downLoadState == 1003
                        || downLoadState == 1009
                        || downLoadState == 1002
                        || downLoadState == 1006
                        || downLoadState == 1007) {
                    viewHolder.stateImage.setImageResource(R.drawable.icon_xiazaishibai);
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setVisibility(View.GONE);
                } else if (downLoadState == 5) {
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setVisibility(View.GONE);
                    viewHolder.stateImage.setImageResource(R.drawable.icon_download_finish);
                } else {
                    viewHolder.stateImage.setImageResource(R.drawable.icon_xiazai);
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setVisibility(View.GONE);
                }
                // downLoadState is captured when the row is bound, so a row bound in state 5
                // ignores taps until it is bound again with another state.
                viewHolder.stateImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (downLoadState != 5 && onPlayDownLoadListener != null) {
                            onPlayDownLoadListener.onDownLoadClick(node);
                        }

                    }
                });

            } else {

                // A replay that is not supported is drawn the same as an ended live.
                viewHolder.stateImage.setVisibility(View.GONE);
                viewHolder.stateText.setVisibility(View.GONE);
                viewHolder.stateText.setText(mContext.getString(R.string.live_status_end));
                viewHolder.tagView.setText(mContext.getString(R.string.course_type_zhibo));
                viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.gray19));
                viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
                viewHolder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.gray19));

            }
        }
        if (status == LiveStatusUtils.ENDED) {
            viewHolder.stateImage.setVisibility(View.GONE);
            viewHolder.stateText.setVisibility(View.GONE);
            viewHolder.stateText.setText(mContext.getString(R.string.live_status_end));
            viewHolder.tagView.setText(mContext.getString(R.string.course_type_zhibo));
            viewHolder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.gray19));
            viewHolder.tagView.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.gray19));
        }
    }

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        if (i == VIEW_TYPE_1) {
            view = mInflater.inflate(R.layout.player_list_title, viewGroup, false);
        } else if (i == VIEW_TYPE_2) {
            view = mInflater.inflate(R.layout.player_list_course, viewGroup, false);
        }
        // Both layouts use NodeViewHolder, so binding code can cast every holder to it.
        return new NodeViewHolder(view);
    }

    @Override
    public boolean shouldHideDivider(int i, RecyclerView recyclerView) {
        // A divider is drawn after every row.
        return false;
    }

    /**
     * Stores the node and redraws the list; the state is copied into the listed node in
     * onBindViewHolder, not here.
     */
    public void refreshDownloadNodeState(T node) {
        clickedDownloadNode = node;
        notifyDataSetChanged();
    }

    /**
     * Receives the node behind a tapped status icon: video rows, and supported live replays not in
     * state 5 when bound.
     */
    public interface DownLoadClickListener<T> {
         void onDownLoadClick(T node);
    }

    /**
     * Waiting and started events go straight to update() without the product-type check that the
     * other handlers make.
     */
    public void onWaiting(IxleriaDownLoadInfo info) {
        update(info);
    }

    public void onStarted(IxleriaDownLoadInfo info) {
        update(info);
    }

    public void onDownloadProgress(IxleriaDownLoadInfo info) {
    }

    public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {
        // For non-ZILIAO products the speed string is stored in the info's title field, and
        // nothing is redrawn here.
        if (info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            info.setTitle(speed);
        }

    }

    public void onDownloadPaused(IxleriaDownLoadInfo info) {
        // This handler and the completed and error handlers ignore events for ZILIAO products.
        if (info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            update(info);
        }
    }

    public void onDownloadCompleted(IxleriaDownLoadInfo info) {
        if (info.getProductType() != IxleriaDownLoadProductType.ZILIAO) {
            // The state travels in the info's priority field, which the subclass reads as the
            // node's download state.
            info.setPriority(DownLoadTaskState.COMPLETE.code);
            update(info);
        }

    }

    public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException e) {
        if (info.getProductType()!= IxleriaDownLoadProductType.ZILIAO) {
            // As on completion, the priority field carries the ERROR code into the node.
            info.setPriority(DownLoadTaskState.ERROR.code);
            update(info);
        }
    }




    /**
     * Only the first node whose id equals the task id and whose product id equals getTotalSize()
     * is updated. Example: task 42 with getTotalSize() 7 updates the node with id 42 and product
     * id 7, then stops. If no node matches, nothing is redrawn.
     */
    private void update(IxleriaDownLoadInfo info){
        for (T object : nodeList) {
            if (info.getTaskId() == getNodeId(object) && getProductId(object) == info.getTotalSize()) {
                setDownLoadState(object,info);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
