/*
 * Shows a mixed list of section headers, download records and completed download tasks in a
 * RecyclerView, choosing a holder type from each element's class. Selection flags are kept in two
 * maps, one keyed by task id and one by task name, and setItems copies them onto the new objects
 * so checked rows stay checked after a reload. A touch flag and a paused flag let refreshIfIdle
 * skip redraws while a finger is down or the screen is paused, while refresh always redraws. Each
 * holder is bound with the adapter itself as its callback.
 */
package com.ixleria.android.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.R;
import com.ixleria.android.download.DownloadTouchListener;
import com.ixleria.android.download.viewholder.BaseItemViewHolder;
import com.ixleria.android.download.viewholder.DownloadItemViewHolder;
import com.ixleria.android.download.viewholder.LabelViewHolder;
import com.ixleria.android.download.viewholder.LiveItemViewHolder;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.listener.SwipeListener;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter implements DownloadTouchListener {

    private Context context;
    private List<Object> items = new ArrayList<>();
    private ItemClickListener clickListener;
    public boolean selectionMode = false;
    public AdapterCallback callback;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; while it is true,
     * refreshIfIdle does nothing.
     */
    private boolean touchDown = false;
    /**
     * Selection flags for IxleriaDownLoadInfo entries, keyed by task id; filled by setExpanded,
     * read by applySelection, emptied by clearSelection.
     */
    private HashMap<Long, Boolean> expandedIds = new HashMap<>();
    public DownloadManager imageLoader;
    /**
     * Selection flags for DownloadTask entries, keyed by task name; filled by setNameExpanded.
     */
    private HashMap<String, Boolean> expandedNames = new HashMap<>();

    public interface ItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface AdapterCallback {
        void onSelectAll();

        void onDeselectAll();

        void onDownloadTaskComplete(DownloadTask task);

        void onDataChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Writes the same paused field as setPaused, so either call gates refreshIfIdle.
     */
    public void setStopped(boolean paused) {
        this.paused = paused;
    }

    //下载页滑动监听
    private SwipeListener swipeListener;
    //下载页多选按钮的状态监听
    public CheckChangeListener<IxleriaDownLoadInfo> selectListener;


    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setSelectListener(CheckChangeListener<IxleriaDownLoadInfo> selectListener) {
        this.selectListener = selectListener;
    }

    public List<Object> getItems() {
        return items;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps the caller's list reference as is, without applying the stored selection; only
     * setItems applies it.
     */
    public DownloadAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        imageLoader = DownloadManager.getInstance(context);
    }

    /**
     * Stamps each entry's selected flag from the two maps before the swap, then redraws every row.
     */
    public void setItems(List<Object> items) {
        this.items = applySelection(items);
        notifyDataSetChanged();
    }

    /**
     * The listeners are captured when a holder is created, so setSwipeListener and
     * setClickListener must be called before rows are created for DownloadItemViewHolder to
     * receive them. Type 0 is a header, type 1 a download record, and any other type (2, or -1 for
     * an unknown class) gets a LiveItemViewHolder. Inflating with a null parent means the root
     * layout_* attributes in the XML are not applied.
     */
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        BaseItemViewHolder viewHolder;

        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.downloading_group_item, null);
            viewHolder = new LabelViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.downloading_item_layout, null);
            viewHolder = new DownloadItemViewHolder(view, swipeListener, clickListener, this);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.downloading_item_layout, null);
            viewHolder = new LiveItemViewHolder(view);
        }


        return viewHolder;

    }

    public void bindItemViewHolder(BaseItemViewHolder holder, final int position) {
        // The cast in onBindViewHolder holds because createItemViewHolder only returns
        // BaseItemViewHolder subclasses.
        final Object obj = items.get(position);
        holder.bind(context, this, DownloadAdapter.this, swipeListener, obj);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A DownloadGroup gives 0, an IxleriaDownLoadInfo 1 and a DownloadTask 2; any other class
        // gives -1, which falls into the LiveItemViewHolder branch.
        Object obj = items.get(position);
        if (obj instanceof DownloadGroup) return 0;
        if (obj instanceof IxleriaDownLoadInfo) return 1;
        if (obj instanceof DownloadTask) return 2;
        return -1;
    }

    private boolean paused;

    /**
     * 刷新列表，当用户没有中止滑动操作，并且不是暂停状态的时候刷新
     */
    public void refreshIfIdle() {
        if (touchDown || paused) {
            return;
        }

        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }


    @Override
    public void onTouchEvent(MotionEvent ev) {
        // getAction keeps the pointer-index bits, so secondary-pointer events match no case and
        // leave touchDown unchanged, as ACTION_MOVE does.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
                Log.d("DEVTAG", "action_cancel");
                touchDown = false;
                break;
            case MotionEvent.ACTION_UP:
                Log.d("DEVTAG", "action_up");
                touchDown = false;
                break;
            case MotionEvent.ACTION_DOWN:
                Log.d("DEVTAG", "action_down");
                touchDown = true;
                break;
        }
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Clears both maps and the flags on the current items but does not redraw; the caller must
     * call refresh or setItems afterwards.
     */
    public void clearSelection() {
        if (expandedIds != null) {
            expandedIds.clear();
        }
        if (expandedNames != null) {
            expandedNames.clear();
        }

        if (items == null) return;

        for (Object obj : items) {
            if (obj instanceof IxleriaDownLoadInfo) {
                ((IxleriaDownLoadInfo) obj).selected = false;
            }
            if (obj instanceof DownloadTask) {
                ((DownloadTask) obj).setSelected(false);
            }
        }
    }

    /**
     * Only recorded here; the item's own selected flag changes at the next setItems.
     */
    public void setExpanded(long taskId, boolean selected) {
        if (expandedIds != null) {
            expandedIds.put(taskId, selected);
        }
    }

    public void setNameExpanded(String name, boolean selected) {
        if (expandedNames != null) {
            expandedNames.put(name, selected);
        }
    }

    /**
     * An entry with no stored flag becomes unselected. For example, with expandedIds holding {42
     * -> true}, a record with task id 42 is selected and one with id 7 is cleared. A null list is
     * returned unchanged, and getItemCount then reports 0.
     */
    private List<Object> applySelection(List<Object> list) {
        if (list == null) return list;

        for (Object obj : list) {
            if (obj instanceof IxleriaDownLoadInfo) {
                IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) obj;
                info.selected = expandedIds.containsKey(info.getTaskId()) ? expandedIds.get(info.getTaskId()) : false;
            }

            if (obj instanceof DownloadTask) {
                DownloadTask task = (DownloadTask) obj;
                task.setSelected(expandedNames.containsKey(task.getName()) ? expandedNames.get(task.getName()) : false);
            }
        }

        return list;
    }

}
