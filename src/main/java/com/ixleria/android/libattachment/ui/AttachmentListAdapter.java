package com.ixleria.android.libattachment.ui;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.utils.AsyncCallback;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.view.AutoImageView;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.internal.Util;

public class AttachmentListAdapter extends RecyclerView.Adapter<AttachmentListAdapter.ItemViewHolder> {

    /**
     * Beans shown at the current level, a mix of ResourcesBean and ChildrenBean objects. They are
     * mutated in place for selection and download state, and the list is replaced wholesale on
     * each navigation.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Passed with the user id to DownLoadDao when saved download records are loaded, whichever
     * folder level is shown.
     */
    private long parentId;
    /**
     * Holds one list per visited level, keyed by its path; the root key is the bare separator, and
     * the map's size drives canNavigateUp.
     */
    private Map<String, List<Object>> pathItems = new HashMap<>();
    private String currentPath = getPathSeparator();
    /**
     * Read during binding to show checkboxes instead of download buttons; change it through
     * setEditMode so the rows rebind.
     */
    private boolean editMode;

    /**
     * Both listeners are called without null checks from row callbacks, so they must be set before
     * the user taps a row, state button or checkbox.
     */
    private ItemCheckListener checkListener;
    private ItemActionListener actionListener;

    /**
     * Called after a checkbox toggle, with the bean whose isSelect flag has just been updated.
     */
    protected interface ItemCheckListener {
        <T> void onItemChecked(T t, boolean isChecked);
    }

    /**
     * Row and state-button taps, each passing the item at the row's bound position.
     */
    protected interface ItemActionListener {
        <T> void onItemClick(T t);

        <T> void onDownloadClick(T t);
    }

    /**
     * The displayed list is a deep copy of list, but the root entry of pathItems keeps the
     * caller's list itself, so returning to the root through goUp shows the caller's objects.
     * Elements must be Serializable for copyList, and a null list makes addAll throw
     * NullPointerException.
     */
    public AttachmentListAdapter(List list, long parentId) {
        super();
        this.parentId = parentId;
        items.clear();
        items.addAll(copyList(list));
        pathItems.clear();
        pathItems.put(getPathSeparator(), list);
    }

    /**
     * The same string serves as the root path key and as the separator between path segments, so
     * every path starts with it.
     */
    @NonNull
    private String getPathSeparator() {
        return "/*/";
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; viewType is
     * ignored since all rows share one layout.
     */
    public ItemViewHolder inflateItemView(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.attach_item_main, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        bindItemViewHolder(holder, position);
    }

    /**
     * Any item that is not a ResourcesBean is cast to ChildrenBean, so items may hold only these
     * two types or binding throws ClassCastException.
     */
    public void bindItemViewHolder(ItemViewHolder holder, final int position) {
        if (items.get(position) instanceof AttachmentResponse.ObjBean.ResourcesBean) {
            bindResourceItem(holder, position, (AttachmentResponse.ObjBean.ResourcesBean) items.get(position));
        } else {
            bindChildItem(holder, position, (AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) items.get(position));
        }
    }

    /**
     * Every view property is set on each branch because holders are recycled; a property left
     * unset would keep the previous row's value.
     */
    private void bindResourceItem(ItemViewHolder holder, final int position, final AttachmentResponse.ObjBean.ResourcesBean resourcesBean) {
        // A null extension leaves the bare name; otherwise a dot and the extension are appended,
        // so "notes" with "pdf" gives "notes.pdf".
        holder.nameText.setText(resourcesBean.getName() + (resourcesBean.getFileExt() == null ? "" : "." + resourcesBean.getFileExt()));
        // type 1 is a folder
        if (resourcesBean.isOptional() && resourcesBean.getType() == 1) {
            holder.optionalTag.setVisibility(View.VISIBLE);
            // With the optional tag shown, the name is shifted by the x8 dimension to clear it;
            // the other branch resets the margin to zero for recycled rows.
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            nameParams.leftMargin = holder.nameText.getContext().getResources().getDimensionPixelSize(R.dimen.x8);
            holder.nameText.setLayoutParams(nameParams);
        } else {
            holder.optionalTag.setVisibility(View.GONE);
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            nameParams.leftMargin = 0;
            holder.nameText.setLayoutParams(nameParams);
        }
        // Folders show their child count through the attach_file_num format string, and files show
        // their formatted size.
        if (resourcesBean.getType() == 1) {
            holder.subnameText.setText(String.format(holder.subnameText.getContext().getString(R.string.attach_file_num),
                    resourcesBean.getChildrenSize()));
            holder.typeIcon.setImageResource(R.drawable.icon_folder);
        } else {
            holder.subnameText.setText(StorageUtils.formatSize(Long.valueOf(resourcesBean.getFileSize())));
            // The extension is lower-cased so "PDF" and "pdf" pick the same icon; a null extension
            // falls to the default icon.
            switch (resourcesBean.getFileExt() == null ? "" : resourcesBean.getFileExt().toLowerCase()) {
                case "pdf":
                    holder.typeIcon.setImageResource(R.drawable.icon_pdf);
                    break;
                case "doc":
                case "docx":
                    holder.typeIcon.setImageResource(R.drawable.icon_word);
                    break;
                case "jpg":
                case "png":
                case "jpeg":
                case "gif":
                    holder.typeIcon.setImageResource(R.drawable.icon_image);
                    break;
                case "ppt":
                case "pptx":
                    holder.typeIcon.setImageResource(R.drawable.icon_ppt);
                    break;
                default:
                    holder.typeIcon.setImageResource(R.drawable.icon_otherdata);
                    break;
            }
        }
        // Folders never show a download control. Files map the stored state code to an icon, and
        // any code not matched below, including -1 for no record, gets the plain download icon.
        if (resourcesBean.getType() == 1) {
            holder.stateButton.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.GONE);
        } else if (resourcesBean.getDownloadStateFromD() == DownLoadTaskState.COMPLETE.code) {
            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setImageResource(R.drawable.icon_download_finish);
            holder.stateText.setVisibility(View.GONE);
        } else if (resourcesBean.getDownloadStateFromD() == DownLoadTaskState.WAIT.code) {
            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setImageResource(R.drawable.icon_download_wait);
            holder.stateText.setVisibility(View.GONE);
        } else if (resourcesBean.getDownloadStateFromD() == DownLoadTaskState.STARTED.code) {
            holder.stateButton.setVisibility(View.VISIBLE);
            // The downloading drawable is cast to AnimationDrawable and started, so that resource
            // must be an animation list or this throws ClassCastException.
            holder.stateButton.setImageResource(R.drawable.downloading_gif);
            ((AnimationDrawable) holder.stateButton.getDrawable()).start();
            holder.stateText.setVisibility(View.GONE);
        } else if (resourcesBean.getDownloadStateFromD() == DownLoadTaskState.ERROR.code) {
            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setImageResource(R.drawable.icon_xiazaishibai);
            holder.stateText.setVisibility(View.GONE);
        } else {
            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setImageResource(R.drawable.icon_xiazai);
            holder.stateText.setVisibility(View.GONE);
        }

        // In edit mode folders always get a checkbox. Files hide the state button and get a
        // checkbox only when they are not complete, waiting or started, so only files with no
        // record or an error state can be picked.
        if (resourcesBean.getType() == 1) {
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else if (editMode) {
            holder.stateButton.setVisibility(View.GONE);
            if (resourcesBean.getDownloadStateFromD() == DownLoadTaskState.COMPLETE.code
                    || resourcesBean.getDownloadStateFromD() == DownLoadTaskState.WAIT.code
                    || resourcesBean.getDownloadStateFromD() == DownLoadTaskState.STARTED.code) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // The old listener is detached before setChecked, so restoring the checked state on a
        // recycled view neither writes to the previous bean nor fires checkListener.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (resourcesBean.isSelect) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Selection lives on the bean, so it survives rebinding and is what selectAll,
                // isAllSelectedOrDownloaded and getSelectedItems read.
                resourcesBean.isSelect = isChecked;
                checkListener.onItemChecked(resourcesBean, isChecked);
            }
        });

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // position is fixed at bind time; the bounds check skips the callback when items
                // has since shrunk, e.g. after a move to a shorter level before rebinding.
                if (position < items.size()) {
                    actionListener.onItemClick(items.get(position));
                }
            }
        });

        holder.stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (position < items.size()) {
                    actionListener.onDownloadClick(items.get(position));
                }
            }
        });
    }

    /**
     * Mirrors bindResourceItem for nested beans, except that the optional tag is always hidden and
     * a completed file shows a text label instead of the state button.
     */
    private void bindChildItem(ItemViewHolder holder, final int position, final AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean childrenBean) {
        // Reset here because a recycled holder may last have shown an optional top-level folder
        // with its shifted name.
        holder.optionalTag.setVisibility(View.GONE);
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
        nameParams.leftMargin = 0;
        holder.nameText.setLayoutParams(nameParams);

        holder.nameText.setText(childrenBean.getName() + (childrenBean.getFileExt() == null ? "" : "." + childrenBean.getFileExt()));
        if (childrenBean.getType() == 1) {
            holder.subnameText.setText(String.format(holder.subnameText.getContext().getString(R.string.attach_file_num),
                    childrenBean.getChildrenSize()));
            holder.typeIcon.setImageResource(R.drawable.icon_folder);
        } else {
            holder.subnameText.setText(StorageUtils.formatSize(Long.valueOf(childrenBean.getFileSize())));
            switch (childrenBean.getFileExt() == null ? "" : childrenBean.getFileExt().toLowerCase()) {
                case "pdf":
                    holder.typeIcon.setImageResource(R.drawable.icon_pdf);
                    break;
                case "doc":
                case "docx":
                    holder.typeIcon.setImageResource(R.drawable.icon_word);
                    break;
                case "jpg":
                case "png":
                case "jpeg":
                case "gif":
                    holder.typeIcon.setImageResource(R.drawable.icon_image);
                    break;
                case "ppt":
                case "pptx":
                    holder.typeIcon.setImageResource(R.drawable.icon_ppt);
                    break;
                default:
                    holder.typeIcon.setImageResource(R.drawable.icon_otherdata);
                    break;
            }
        }
        // Same state-to-icon mapping as top-level rows, apart from the completed case.
        if (childrenBean.getType() == 1) {
            holder.stateButton.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.GONE);
        } else if (childrenBean.getDownloadStateFromD() == DownLoadTaskState.COMPLETE.code) {
            // The icon button is hidden for completed files, so its listener, and with it
            // onDownloadClick, cannot fire for this row; a tap on the row still reaches
            // onItemClick.
            holder.stateText.setText("查看");
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateButton.setVisibility(View.GONE);
        } else if (childrenBean.getDownloadStateFromD() == DownLoadTaskState.WAIT.code) {
            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setImageResource(R.drawable.icon_download_wait);
            holder.stateText.setText("等待下载");
            holder.stateText.setVisibility(View.GONE);
        } else if (childrenBean.getDownloadStateFromD() == DownLoadTaskState.STARTED.code) {
            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setImageResource(R.drawable.downloading_gif);
            holder.stateButton.requestFocus();
            ((AnimationDrawable) holder.stateButton.getDrawable()).start();
            holder.stateText.setVisibility(View.GONE);
        } else if (childrenBean.getDownloadStateFromD() == DownLoadTaskState.ERROR.code) {
            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setImageResource(R.drawable.icon_xiazaishibai);
            holder.stateText.setVisibility(View.GONE);
        } else {
            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setImageResource(R.drawable.icon_xiazai);
            holder.stateText.setVisibility(View.GONE);
        }

        if (childrenBean.getType() == 1) {
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else if (editMode) {
            // Same edit-mode rule as top-level files: the state button is hidden, and only files
            // with no record or an error state get a checkbox.
            holder.stateButton.setVisibility(View.GONE);
            if (childrenBean.getDownloadStateFromD() == DownLoadTaskState.COMPLETE.code
                    || childrenBean.getDownloadStateFromD() == DownLoadTaskState.WAIT.code
                    || childrenBean.getDownloadStateFromD() == DownLoadTaskState.STARTED.code) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Detached for the same reason as in bindResourceItem, so rebinding a recycled holder does
        // not report a false toggle.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (childrenBean.isSelect) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                childrenBean.isSelect = isChecked;
                checkListener.onItemChecked(childrenBean, isChecked);
            }
        });

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (position < items.size()) {
                    actionListener.onItemClick(items.get(position));
                }
            }
        });

        holder.stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (position < items.size()) {
                    actionListener.onDownloadClick(items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinds every row because edit mode changes which controls each row shows.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * True whenever pathItems holds more than the root entry; each goUp removes one entry, so this
     * turns false once back at the root.
     */
    public boolean canNavigateUp() {
        return !(pathItems.size() == 1);
    }

    /**
     * Pops one level: it drops the current key, cuts the path at its last separator and reloads
     * the parent's stored list, then returns a title for that level. Called at the root, it
     * removes the root entry itself and leaves items empty, so check canNavigateUp first.
     */
    public String goUp() {
        items.clear();
        pathItems.remove(currentPath);
        currentPath = currentPath.substring(0, currentPath.lastIndexOf(getPathSeparator()));
        if (currentPath.equals("")) {
            currentPath = getPathSeparator();
        }
        // A missing entry leaves items empty instead of failing. The stored list is a separate
        // copy from the one that was displayed, so isSelect flags set on the shown objects do not
        // carry back, and download state is reloaded just below.
        List<Object> paths = pathItems.get(currentPath);
        if (paths != null) {
            items.addAll(paths);
        }
        loadDownloadInfo();
        String title;
        // At the root a fixed title string is returned.
        if (currentPath.equals(getPathSeparator())) {
            title = "讲义下载";
        } else {
            // path segments have the form "<id>_<name>"
            String[] paths2 = currentPath.substring(currentPath.lastIndexOf(getPathSeparator()) + getPathSeparator().length()).split("_");
            // The last segment is split on underscores, so "12_Math" gives "Math" while "12_A_B"
            // gives only "A"; a segment with no underscore gives an empty title.
            if (paths2.length > 1) {
                title = paths2[1];
            } else {
                title = "";
            }
        }
        return title;
    }

    /**
     * The query runs in doInBackground through ThreadUtils, and onPostExecute passes its result to
     * applyDownloadInfo. Records are keyed by the current user id and parentId only, not by folder
     * level.
     */
    public void loadDownloadInfo() {
        ThreadUtils.execute(new AsyncCallback() {
            @Override
            public Object doInBackground() {
                return queryDownloadInfos();
            }

            @Override
            public void onPostExecute(Object result) {
                onDownloadInfosLoaded((List<IxleriaDownLoadInfo>) result);
            }

            public List<IxleriaDownLoadInfo> queryDownloadInfos() {
                return DownLoadDao.queryDownloadInfos(AppPrefs.getUserId(), parentId);
            }

            public void onDownloadInfosLoaded(List<IxleriaDownLoadInfo> list) {
                applyDownloadInfo(list);
            }
        });
    }

    /**
     * Each item is first reset to -1, meaning no record, and then matched when a record's
     * getTaskId equals its getId and getCompletedSize equals its getBizType; if several records
     * match, the last one wins. It acts on whatever items holds when the result arrives, which may
     * be a later level if the user has moved on. A null list throws once any item exists.
     */
    public void applyDownloadInfo(List<IxleriaDownLoadInfo> list) {
        for (Object item : items) {
            if (item instanceof AttachmentResponse.ObjBean.ResourcesBean) {
                AttachmentResponse.ObjBean.ResourcesBean newItem = (AttachmentResponse.ObjBean.ResourcesBean) item;
                newItem.setDownloadStateFromD(-1);
                for (IxleriaDownLoadInfo ixleriaDownLoadInfo : list) {
                    if (ixleriaDownLoadInfo.getTaskId() == newItem.getId() && ixleriaDownLoadInfo.getCompletedSize() == newItem.getBizType()) {
                        // The record's priority, category, total size and name are copied onto the
                        // bean as its download state, root dir, product id and name.
                        newItem.setDownloadStateFromD(ixleriaDownLoadInfo.getPriority());
                        newItem.setDownloadRootDirFromD(ixleriaDownLoadInfo.getCategory());
                        newItem.setProductIdFromD(ixleriaDownLoadInfo.getTotalSize());
                        newItem.setNameFromD(ixleriaDownLoadInfo.getName());
                    }
                }
            } else {
                AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean newItem = (AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) item;
                newItem.setDownloadStateFromD(-1);
                for (IxleriaDownLoadInfo ixleriaDownLoadInfo : list) {
                    if (ixleriaDownLoadInfo.getTaskId() == newItem.getId() && ixleriaDownLoadInfo.getCompletedSize() == newItem.getBizType()) {
                        newItem.setDownloadStateFromD(ixleriaDownLoadInfo.getPriority());
                        newItem.setDownloadRootDirFromD(ixleriaDownLoadInfo.getCategory());
                        newItem.setProductIdFromD(ixleriaDownLoadInfo.getTotalSize());
                        newItem.setNameFromD(ixleriaDownLoadInfo.getName());
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Applies one record to whichever shown items match it under the same task id and biz type key
     * as applyDownloadInfo. Unlike that method, it leaves items that do not match untouched, then
     * rebinds all rows.
     */
    public void updateDownloadInfo(IxleriaDownLoadInfo downloadInfo) {
        for (Object item : items) {
            if (item instanceof AttachmentResponse.ObjBean.ResourcesBean) {
                AttachmentResponse.ObjBean.ResourcesBean newItem = (AttachmentResponse.ObjBean.ResourcesBean) item;
                if (downloadInfo.getTaskId() == newItem.getId() && downloadInfo.getCompletedSize() == newItem.getBizType()) {
                    newItem.setDownloadStateFromD(downloadInfo.getPriority());
                    newItem.setDownloadRootDirFromD(downloadInfo.getCategory());
                    newItem.setProductIdFromD(downloadInfo.getTotalSize());
                    newItem.setNameFromD(downloadInfo.getName());
                }
            } else {
                AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean newItem = (AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) item;
                if (downloadInfo.getTaskId() == newItem.getId() && downloadInfo.getCompletedSize() == newItem.getBizType()) {
                    newItem.setDownloadStateFromD(downloadInfo.getPriority());
                    newItem.setDownloadRootDirFromD(downloadInfo.getCategory());
                    newItem.setProductIdFromD(downloadInfo.getTotalSize());
                    newItem.setNameFromD(downloadInfo.getName());
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * A ResourcesBean is treated as a top-level folder, so the path restarts at one segment, while
     * a ChildrenBean appends a segment to the current path. items and pathItems each get their own
     * deep copy of the children.
     */
    public void enterFolder(Object folder) {
        if (folder instanceof AttachmentResponse.ObjBean.ResourcesBean) {
            AttachmentResponse.ObjBean.ResourcesBean folder2 = ((AttachmentResponse.ObjBean.ResourcesBean) folder);
            items.clear();
            items.addAll(copyList(folder2.getChildren()));
            currentPath = getPathSeparator() + folder2.getId() + "_" + folder2.getName();
            pathItems.put(currentPath, copyList(folder2.getChildren()));
        } else {
            AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean folder2 = (AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) folder;
            items.clear();
            items.addAll(copyList(folder2.getChildren()));
            currentPath = currentPath + getPathSeparator() + folder2.getId() + "_" + folder2.getName();
            pathItems.put(currentPath, copyList(folder2.getChildren()));
        }
        // Fresh copies carry only the state held in the source beans, so records are reloaded, and
        // each item is reset or restamped, for the new level.
        loadDownloadInfo();
    }

    /**
     * Returns false at the first item that is unselected and has state -1; any item with a
     * download record counts as done. Folders are checked too, and an empty level returns true.
     */
    public boolean isAllSelectedOrDownloaded() {
        for (Object item : items) {
            if (item instanceof AttachmentResponse.ObjBean.ResourcesBean) {
                if (!((AttachmentResponse.ObjBean.ResourcesBean) item).isSelect &&
                        ((AttachmentResponse.ObjBean.ResourcesBean) item).getDownloadStateFromD() == -1) {
                    return false;
                }
            } else {
                if (!((AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) item).isSelect &&
                        ((AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) item).getDownloadStateFromD() == -1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets or clears isSelect on every shown item, folders included, whatever its download state,
     * then rebinds.
     */
    public void selectAll(boolean selectAll) {
        for (Object item : items) {
            if (selectAll) {
                if (item instanceof AttachmentResponse.ObjBean.ResourcesBean) {
                    if (!((AttachmentResponse.ObjBean.ResourcesBean) item).isSelect) {
                        ((AttachmentResponse.ObjBean.ResourcesBean) item).isSelect = true;
                    }
                } else {
                    if (!((AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) item).isSelect) {
                        ((AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) item).isSelect = true;
                    }
                }
            } else {
                if (item instanceof AttachmentResponse.ObjBean.ResourcesBean) {
                    if (((AttachmentResponse.ObjBean.ResourcesBean) item).isSelect) {
                        ((AttachmentResponse.ObjBean.ResourcesBean) item).isSelect = false;
                    }
                } else {
                    if (((AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) item).isSelect) {
                        ((AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) item).isSelect = false;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps only selected items whose state is -1, so selected rows that already have a download
     * record are left out; selected folders are included.
     */
    public List<Object> getSelectedItems() {
        List<Object> selectedItems = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof AttachmentResponse.ObjBean.ResourcesBean) {
                if (((AttachmentResponse.ObjBean.ResourcesBean) item).isSelect && ((AttachmentResponse.ObjBean.ResourcesBean) item).getDownloadStateFromD() == -1) {
                    selectedItems.add(item);
                }
            } else {
                if (((AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) item).isSelect && ((AttachmentResponse.ObjBean.ResourcesBean.ChildrenBean) item).getDownloadStateFromD() == -1) {
                    selectedItems.add(item);
                }
            }
        }
        return selectedItems;
    }

    /**
     * Caches a row's subviews once per inflated view; each cast assumes the matching view type in
     * attach_item_main.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        ImageView typeIcon;
        TextView optionalTag;
        TextView nameText;
        TextView subnameText;
        CheckBox checkBox;
        /**
         * Holds the state icon, whose drawable is cast to AnimationDrawable while a download is
         * running.
         */
        AutoImageView stateButton;
        TextView stateText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
            optionalTag = (TextView) itemView.findViewById(R.id.tv_optional_type);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            subnameText = (TextView) itemView.findViewById(R.id.tv_subname);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            stateButton = (AutoImageView) itemView.findViewById(R.id.iv_state_btn);
            stateText = (TextView) itemView.findViewById(R.id.tv_state_btn);
        }
    }

    public void setCheckListener(ItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Deep-copies by writing the list to memory with Java serialization and reading it back, so
     * the list and all its elements must be Serializable. A non-serializable element raises
     * IOException and an unknown class raises ClassNotFoundException, both rethrown as
     * IllegalArgumentException; a null list comes back as null.
     */
    @SuppressWarnings("unchecked")
    private List copyList(List list) {
        List items = null;
        ObjectOutputStream objectOutputStream = null;
        ObjectInputStream objectInputStream = null;
        InputStream toClose = null;
        ByteArrayOutputStream bytesOut = null;

        try {
            // Serialize
            bytesOut = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(bytesOut);
            objectOutputStream.writeObject(list);
            objectOutputStream.flush();
            byte[] bytes = bytesOut.toByteArray();

            // Deserialize
            toClose = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(toClose);
            items = (List) objectInputStream.readObject();
        } catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException("Unable to reconstruct serialized object due to invalid" +
                    " class definition", ex);
        } catch (IOException ex) {
            throw new IllegalArgumentException("Object can't be copied", ex);
        } finally {
            // Closed in finally so a failed copy still releases every stream; closeQuietly
            // swallows any error from close.
            Util.closeQuietly(objectOutputStream);
            Util.closeQuietly(bytesOut);
            Util.closeQuietly(toClose);
            Util.closeQuietly(objectInputStream);
        }

        return items;
    }
}
