/*
 * Shows a list of class entries in a RecyclerView, one row per entry with the class name. A row is
 * coloured green when it carries an Android key and gray when it doesn't. setClasses replaces the
 * adapter's own list and redraws. Binding puts the key on the row's tag and forwards row clicks to
 * an optional ItemClickListener with the bound position, so the listener can read the key from the
 * clicked view.
 */
package com.ixleria.android.zhitongche.classserve;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;
import com.ixleria.android.zhitongche.model.ZTCClassServeResponse;

import java.util.ArrayList;
import java.util.List;

public class ClassServeAdapter extends RecyclerView.Adapter implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Owned copy of the entries; setClasses empties and refills it rather than keeping the
     * caller's list.
     */
    private ArrayList<ZTCClassServeResponse.ServicesBean.ClassDataBean> classes = new ArrayList<>();
    private Context context;

    public ClassServeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemViewHolder(parent, viewType);

    }

    public ClassViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied, and the RecyclerView supplies defaults instead.
        return new ClassViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ztc_qqgroup, null, false));
    }

    public void setClasses(List<ZTCClassServeResponse.ServicesBean.ClassDataBean> classes) {
        // The list is cleared before addAll, so a null argument throws only after the old entries
        // are already gone.
        this.classes.clear();
        this.classes.addAll(classes);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClassViewHolder) holder, position);
    }

    /**
     * Optional; clicks are ignored while it is null, and it can be set or replaced at any time
     * because the click handler reads it at click time.
     */
    ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(ClassViewHolder holder, final int position) {

        // Guards against a position past the end, in which case the holder keeps whatever it
        // showed before.
        if (classes.size() > position) {
            String className = classes.get(position).getClassName();
            String androidKey = classes.get(position).getAndroidKey();
            holder.nameView.setText(className);
            // The key travels on the view tag so the click listener, which gets only the view and
            // position, can retrieve it.
            holder.groupView.setTag(androidKey);
            holder.groupView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        // position is the value captured when the row was bound, not re-read from
                        // the holder.
                        listener.onItemClick(v, position);
                    }
                }
            });
            if (!TextUtils.isEmpty(androidKey)) {
                holder.groupView.setBackgroundResource(R.drawable.bg_corner_green4);
            } else {
                //没有绑定KEY，
                holder.groupView.setBackgroundResource(R.drawable.bg_corner_gray4_1);
            }
        }

    }

    @Override
    public int getItemCount() {
        return classes.size();
    }


    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // A divider is drawn after every position.
        return false;
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public LinearLayout groupView;

        public ClassViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView
                    .findViewById(R.id.ztc_class_name);
            groupView = (LinearLayout) itemView.findViewById(R.id.ztc_qq_groupLL);
        }
    }
}
