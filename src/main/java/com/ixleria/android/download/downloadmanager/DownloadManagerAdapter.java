/*
 * Renders the download-manager list as a RecyclerView of rows at four nesting levels. Each row's
 * layout, icon, texts and checkbox are picked at bind time from model.level, downLoadType,
 * courseStatus and the adapter-wide editMode flag. Level-1 rows use the group layout (view type 0)
 * and every other row uses the level-2 layout, both wrapped by the same ItemViewHolder. In edit
 * mode each checkbox writes isSelect back into its model and asks the owning fragment to recompute
 * its select-all state. commitSelection later walks every model and sends the selected live rows
 * to DownloadManager.deleteFilteredTasks.
 */
package com.ixleria.android.download.downloadmanager;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.download.DownloadManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.download.model.DownLoadManagerModel;
import com.ixleria.android.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerAdapter extends RecyclerView.Adapter<DownloadManagerAdapter.ItemViewHolder> {
    /**
     * Replaced wholesale by the constructor and setModels; a null list is reported as zero items
     * by getItemCount.
     */
    private List<DownLoadManagerModel> models = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * Read only while binding, so changing it has no visible effect until the rows are bound
     * again.
     */
    public boolean editMode = false;
    private DownLoadManagerFragment fragment;
    /**
     * Fetched once in the constructor from the fragment's context and used only by
     * requestDownload.
     */
    private DownloadManager taskHelper;

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The fragment is kept for string lookups, for getContext when inflating and for
     * updateCheckAllState callbacks from the checkboxes.
     */
    public DownloadManagerAdapter(DownLoadManagerFragment fragment, List<DownLoadManagerModel> models) {
        this.fragment = fragment;
        // The caller's list reference is kept as-is, so later changes the caller makes to it
        // appear on the next refresh.
        this.models = models;
        taskHelper = DownloadManager.getInstance(fragment.getContext());
    }

    /**
     * Does not notify; the caller must trigger a rebind for the arrow and checkbox visibility to
     * switch.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setModels(List<DownLoadManagerModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    /**
     * Holders are recycled, so every visibility and color a branch relies on is set again here
     * rather than assumed. Example: a level-2 ZHIBO row with courseStatus 3 gets the gray live
     * icon, gray type text and the label "冻结", and that label is visible only when isKaoyan is
     * true.
     */
    public void bindItem(ItemViewHolder holder, int position) {
        final DownLoadManagerModel model = models.get(position);
        // findViewById returns null for ids the inflated layout lacks, so the text colors are
        // reset only on the views that exist; gray overrides them further down.
        if (holder.typeText != null) {
            holder.typeText.setTextColor(ContextCompat.getColor(IxleriaApp.getInstance(), R.color.black1));
        }
        if (holder.nameText != null) {
            holder.nameText.setTextColor(ContextCompat.getColor(IxleriaApp.getInstance(), R.color.green2));
        }
        // A level-1 row only sets its name; any other views in the group layout keep their layout
        // defaults.
        if (model.level == 1) {
            //一级目录
            holder.nameText.setText(model.downloaded_product_name);
        } else if (model.level == 2) {
            //二级目录
            if (model.downLoadType == DownLoadType.ZHIBO){
                // courseStatus 1 is the only value that gets the colored icon; every other value
                // falls to the gray variant, and the same pattern repeats in each branch below.
                if (model.courseStatus == 1){
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_zhibo); //直播
                }else {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_zhibo_gray); //直播
                }
            }else if (model.downLoadType == DownLoadType.JiangYI){
                if (model.courseStatus == 1) {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_jiangyi);  //讲义
                }else {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_jiangyi_gray);  //讲义
                }
            }else if (model.downLoadType == DownLoadType.VIP_LIVE) {
                if (model.courseStatus == 1) {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_vip_zhibo);  //会员直播
                }else {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_vip_zhibo_gray);  //会员直播
                }
            } else {
                if (model.courseStatus == 1) {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_course);  //课程
                }else {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_course_gray);  //课程
                }
            }
            // The arrow is made visible here but is set again below according to editMode.
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.typeText.setText(model.downloaded_product_name);
            // The downloaded_count resource is used as a format pattern with downloadedCount as
            // its only argument.
            holder.countText.setText(String.format(fragment.getString(R.string.downloaded_count), model.downloadedCount));
            if (editMode) {
                holder.arrowIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }
            // A click listener is used rather than a checked-change listener, so this programmatic
            // setChecked does not write back into the model.
            holder.checkBox.setChecked(model.isSelect);
            // A new listener replaces the previous one on every bind, so it always captures this
            // position's model and never a row the holder showed earlier.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    model.isSelect = holder.checkBox.isChecked();
                    fragment.updateCheckAllState();
                }
            });
        } else if (model.level == 3) {
            // A level-3 row shows a name and an icon only; its count, arrow and checkbox are
            // always hidden.
            holder.typeText.setText(model.downloaded_product_name);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.GONE);
            // The level-3 icon is chosen by matching the display name against fixed strings. Any
            // other name hides typeIcon.
            if (model.downloaded_product_name.equals("讲义")) {
                if (model.courseStatus == 1) {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_jiangyi);
                }else {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_jiangyi_gray);
                }
            } else if (model.downloaded_product_name.equals("选修课程")) {
                if (model.courseStatus == 1) {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_xuanxiu);  //选修课
                }else {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_xuanxiu_gray);  //选修课
                }
            } else if (model.downloaded_product_name.equals("课程")) {
                if (model.courseStatus == 1){
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_course);  //课程
                }else {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_course_gray);  //课程
                }
            } else if (model.downloaded_product_name.equals("会员直播")) {
                if (model.courseStatus == 1) {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_vip_zhibo);  //会员直播
                }else {
                    holder.typeIcon.setImageResource(R.drawable.icon_download_type_vip_zhibo_gray);  //会员直播
                }
            } else {
                holder.typeIcon.setVisibility(View.GONE);
            }
            holder.checkBox.setVisibility(View.GONE);//三级目录没有checkbox选择框
        } else if (model.level == 4) {
            // A level-4 row behaves like level 2 without a type icon: it shows a count, and edit
            // mode swaps the arrow for a checkbox.
            holder.typeText.setText(model.downloaded_product_name);
            holder.typeIcon.setVisibility(View.GONE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(String.format(fragment.getString(R.string.downloaded_count), model.downloadedCount));
            if (editMode) { //编辑模式下无箭头
                holder.arrowIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }

            holder.checkBox.setChecked(model.isSelect);
            // Same write-back as at level 2: the checkbox state goes into this row's model, then
            // the fragment recomputes select-all.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    model.isSelect = holder.checkBox.isChecked();
                    fragment.updateCheckAllState();
                }
            });
        }
        // Status 2, 3 and 4 each set a label. Other values other than 1 clear statusText.
        if (model.courseStatus != 1) { //课程休学、冻结、过期时灰色显示
            // Graying is applied after the per-level branches so that it overrides the default
            // colors set at the top.
            if (holder.typeText != null) {
                holder.typeText.setTextColor(ContextCompat.getColor(IxleriaApp.getInstance(), R.color.gray4));
            }
            if (holder.nameText != null) {
                holder.nameText.setTextColor(ContextCompat.getColor(IxleriaApp.getInstance(), R.color.gray4));
            }
            if (model.level == 1 || model.level == 2 || model.level != 3) {

            }
            if (model.courseStatus == 2) {
                holder.statusText.setText("休学");
            } else if (model.courseStatus == 3) {
                holder.statusText.setText("冻结");
            } else if (model.courseStatus == 4) {
                holder.statusText.setText("过期");
            } else {
                holder.statusText.setText("");
            }
            // isKaoyan rows show the label on every row; for other rows it is shown only on
            // level-1 rows.
            if (!model.isKaoyan) {
                if (model.level == 1) {
                    holder.statusText.setVisibility(View.VISIBLE);
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
            }
        } else {
            // Active rows (status 1) always hide the status label, whatever their level.
            holder.statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return models == null ? 0 : models.size();
    }

    /**
     * View type 0 comes from getItemViewType for level-1 rows; every other type inflates the
     * level-2 layout.
     */
    public DownloadManagerAdapter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewholder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.download_manager_group_item,
                    null);
            // The listener is passed at creation time, so holders created before a later
            // setItemClickListener keep the old listener.
            viewholder = new DownloadManagerAdapter.ItemViewHolder(view, itemClickListener);
        } else {
            View view = LayoutInflater.from(fragment.getContext())
                    .inflate(R.layout.download_manager_level_2_item_layout, null);
            viewholder = new DownloadManagerAdapter.ItemViewHolder(view, itemClickListener);
        }
        return viewholder;
    }

    //处理选中的直播下载任务
    public void commitSelection() {
        // Every model is visited, but requestDownload acts only on selected live rows.
        for (DownLoadManagerModel model : models) {
            requestDownload(model);
        }
        notifyDataSetChanged();
    }

    //处理选中的直播下载任务
    private void requestDownload(DownLoadManagerModel model) {
        // Only ZHIBO and VIP_LIVE rows are considered; a selected row of any other type is
        // skipped.
        if (model.downLoadType == DownLoadType.ZHIBO || model.downLoadType == DownLoadType.VIP_LIVE) {
            if (model.isSelect) {
                // 这些课程类型按 seasonId 和 productLine 处理
                if (model.courseType == 1011 || model.courseType == 1004
                    || model.courseType == 1006 || model.courseType == 1010) {
                    taskHelper.deleteFilteredTasks(0, model.seasonId, model.productLine, model.courseType);
                } else {
                    // 其他直播按 product_id 处理
                    taskHelper.deleteFilteredTasks(model.product_id, 0, 0, model.courseType);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is reported as type 1; otherwise only level 1 maps to the group layout.
        DownLoadManagerModel model = models.get(position);
        if (model == null) {
            return 1;
        }
        return model.level == 1 ? 0 : 1;
    }


    /**
     * One holder class serves both layouts; any field whose id is missing from the inflated layout
     * stays null.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, typeText, countText, statusText;
        public ImageView arrowIcon;
        public ImageView typeIcon;
        public CheckBox checkBox;

        public ItemViewHolder(View itemView, final ItemClickListener itemClickListener) {
            super(itemView);
            // Clicks report getAdapterPosition, which RecyclerView can return as NO_POSITION (-1)
            // while the layout is changing, and nothing happens when no listener was given.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            nameText = (TextView) itemView.findViewById(R.id.txt_product_name);
            typeText = (TextView) itemView.findViewById(R.id.txt_type_name);
            countText = (TextView) itemView.findViewById(R.id.txt_downloaded_count);
            typeIcon = (ImageView) itemView.findViewById(R.id.img_type);
            arrowIcon = (ImageView) itemView.findViewById(R.id.img_arrow);
            statusText = (TextView) itemView.findViewById(R.id.txt_course_status);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

    }
}
