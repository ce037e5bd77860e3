/*
 * RecyclerView adapter that lists download records with a type icon, name and formatted size, plus
 * an optional selection checkbox. Selection lives in each record's selected flag rather than in
 * the adapter, so isAllChecked, setAllChecked and getCheckedItems read and write the same records
 * the caller passed in. setEditMode toggles checkbox visibility and rebinds, and binding outside
 * edit mode clears the record's flag. Both listeners are called without null checks, so they must
 * be set before the user can tap or check a row.
 */
package com.ixleria.android.libattachment.ui;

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
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadMgrAdapter extends RecyclerView.Adapter<DownloadMgrAdapter.DownloadItemViewHolder> {
    private OnItemCheckListener checkListener;
    private OnItemClickListener clickListener;
    private boolean editMode;
    /**
     * The caller's list itself is stored, so changes made to it outside the adapter show up on the
     * next bind.
     */
    private List<IxleriaDownLoadInfo> dataList;

    public class DownloadItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView typeIcon;
        TextView nameView;
        TextView subNameView;
        CheckBox checkBox;

        public DownloadItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            typeIcon = (ImageView)itemView.findViewById(R.id.iv_type);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            subNameView = (TextView)itemView.findViewById(R.id.tv_subname);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkbox);
        }
    }

    public DownloadMgrAdapter(List<IxleriaDownLoadInfo> lists) {
        dataList = lists;
    }

    @Override
    public DownloadItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attach_item_download_mgr, viewGroup, false);
        return new DownloadItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadItemViewHolder holder, final int position) {
        final IxleriaDownLoadInfo info = dataList.get(position);

        String name = info.getName();
        // The suffix is the text after the last dot, compared case-insensitively: "Notes.PDF"
        // gives "pdf" and the pdf icon; a name with no dot gives lastIndexOf -1, so the whole name
        // is compared and usually falls to the default icon.
        String surfix = name.substring(name.lastIndexOf(".")+1);
        switch (surfix.toLowerCase()) {
            case "doc":
            case "docx":holder.typeIcon.setImageResource(R.drawable.icon_word);break;
            case "ppt":
            case "pptx":holder.typeIcon.setImageResource(R.drawable.icon_ppt);break;
            case "pdf":holder.typeIcon.setImageResource(R.drawable.icon_pdf);break;
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":holder.typeIcon.setImageResource(R.drawable.icon_image);break;
            default:holder.typeIcon.setImageResource(R.drawable.icon_otherdata);break;
        }
        holder.nameView.setText(name);
        // The second line shows the record's total amount as formatted by StorageUtils.formatSize.
        holder.subNameView.setText(StorageUtils.formatSize(info.getTotalAmount()));

        if(editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // Leaving edit mode clears selection only for records that are bound again; a record
            // that is not rebound keeps its flag until it is.
            info.selected = false;
        }

        // detach the listener of a recycled holder so restoring the state does not touch the previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        if(info.selected) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // This listener and the click handler below capture the position from this bind and read
        // dataList at that position when fired.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                info.selected = b;
                // The flag is updated before the listener is told, so getCheckedItems called from
                // the listener already reflects the change.
                checkListener.onItemChecked(dataList.get(position), b);
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                clickListener.onItemClick(dataList.get(position), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    protected interface OnItemCheckListener {
        void onItemChecked(IxleriaDownLoadInfo info, boolean checked);
    }

    protected interface OnItemClickListener {
        void onItemClick(IxleriaDownLoadInfo info, int position);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list, since no record is unselected.
     */
    public boolean isAllChecked() {
        for(IxleriaDownLoadInfo info : dataList) {
            if(!info.selected) return false;
        }
        return true;

    }

    /**
     * Sets every record's flag to the given value, then rebinds so visible checkboxes match.
     */
    public void setAllChecked(boolean checked) {
        for(IxleriaDownLoadInfo info : dataList) {
            if(checked) {
                if(!info.selected) info.selected = true;
            } else {
                if(info.selected) info.selected = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of the selected records in list order; it is empty when nothing is
     * selected.
     */
    public List<IxleriaDownLoadInfo> getCheckedItems() {
        List<IxleriaDownLoadInfo> checkedItems = new ArrayList<>();
        for(IxleriaDownLoadInfo info : dataList) {
            if(info.selected) checkedItems.add(info);
        }
        return checkedItems;
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
