/*
 * Shows a list of course modules in a RecyclerView, one row per ChuGuoModule with its name, an
 * icon picked from keywords in the name, an optional remark badge and a highlight colour for the
 * selected module. The RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off
 * to createHolder and bind. bind reads the shared modules list and selectedId, which callers
 * change through updateData and setSelectedId. Row taps go from the holder to the
 * ItemClickListener along with the tapped position.
 */
package com.ixleria.android.chuguo.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;
import com.ixleria.android.ui.DialogManger;

import java.util.ArrayList;
import java.util.List;

public class ChuGuoCourseAdapter extends RecyclerView.Adapter implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Replaced wholesale by the constructor and by updateData, so it may end up null; getItemCount
     * then reports zero rows.
     */
    private List<ChuGuoModule> modules = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;
    /**
     * bind compares this against both the module id and the course id of each row. A new value
     * only shows on rows bound after it is set, because setSelectedId does not notify the adapter.
     */
    private long selectedId;

    public ChuGuoCourseAdapter(Context context, List<ChuGuoModule> modules) {
        this.context = context;
        this.modules = modules;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the passed list by reference and redraws every row, so later changes to that list show
     * up on the next bind.
     */
    public void updateData(List<ChuGuoModule> modules) {
        this.modules = modules;
        notifyDataSetChanged();
    }


    public ChuGuoCourseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root; the RecyclerView adds the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.chuguo_course_list_item, null);
        return new ChuGuoCourseViewHolder(view, listener);
    }

    public void bind(ChuGuoCourseViewHolder holder, int position) {
        final ChuGuoModule module = modules.get(position);
        String name = module.getName();
        holder.txtName.setText(name);
        // Keywords are checked in this order and the first match wins, so a name holding both the
        // first and the third keyword gets the first icon. A name with none of them gets the
        // fallback icon.
        if (name.contains("口语")) {
            holder.imgIcon.setImageResource(R.drawable.icon_kouyu);
        } else if (name.contains("阅读")) {
            holder.imgIcon.setImageResource(R.drawable.icon_yuedu);
        } else if (name.contains("听力")) {
            holder.imgIcon.setImageResource(R.drawable.icon_tingli);
        } else if (name.contains("写作")) {
            holder.imgIcon.setImageResource(R.drawable.icon_xiezuo);
        } else {
            holder.imgIcon.setImageResource(R.drawable.icon_mokao);
        }
        // The badge is hidden when the remark is null or empty. Otherwise tapping it shows the
        // remark in a prompt dialog whose button uses the R.string.dialog_know text.
        if (TextUtils.isEmpty(module.getRemark())) {
            holder.layoutDongtai.setVisibility(View.GONE);
        } else {
            holder.layoutDongtai.setVisibility(View.VISIBLE);
            holder.layoutDongtai.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    DialogManger.showPromptDialog(context, module.getRemark(), context.getString(R.string.dialog_know));
                }
            });
        }
        // Both branches set a colour because holders are recycled; without the else, a row could
        // keep the highlight from an earlier bind.
        if (module.getModuleId() == selectedId || module.getCourseId() == (selectedId)) {
            holder.txtName.setTextColor(ContextCompat.getColor(context, R.color.green2));
        } else {
            holder.txtName.setTextColor(ContextCompat.getColor(context, R.color.black1));
        }
    }

    @Override
    public int getItemCount() {
        return null == modules ? 0 : modules.size();
    }

    /**
     * The divider is shown under every row.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }

    /**
     * Holds the row's views, looked up once when the holder is created. The listener is fixed at
     * that point, so a listener set later through setListener only reaches holders created
     * afterwards.
     */
    class ChuGuoCourseViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout layoutItem;
        public TextView txtName;
        private ImageView imgIcon;
        private FrameLayout layoutDongtai;
        ItemClickListener listener;

        public ChuGuoCourseViewHolder(View v, final ItemClickListener listener) {
            super(v);
            this.listener = listener;
            layoutItem = (RelativeLayout) v.findViewById(R.id.layout_course_item);
            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (listener != null) {
                        // The position is read when the click happens, not captured during bind.
                        listener.onItemClick(view, getPosition());
                    }
                }
            });
            txtName = (TextView) v.findViewById(R.id.txt_course_name);
            imgIcon = (ImageView) v.findViewById(R.id.img_icon);
            layoutDongtai = (FrameLayout) v.findViewById(R.id.img_dongtai);
        }
    }


    /**
     * The cast holds because onCreateViewHolder only creates ChuGuoCourseViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((ChuGuoCourseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
