/*
 * Shows a list of sites and draws the selected one with a highlight. A tap makes the tapped site
 * the selection, tells the listener and redraws every row. The adapter keeps its own copy of the
 * list and the current selection, and the holder's click handler changes both.
 */
package com.ixleria.android.player.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.player.model.Site;

import java.util.ArrayList;
import java.util.List;

public class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.SiteViewHolder> {
    public interface OnSiteSelectedListener {
        void onSiteSelected(Site site);
    }

    protected Context context;
    /**
     * The adapter owns this list; setSites replaces its contents instead of keeping the caller's
     * list.
     */
    protected List<Site> sites = new ArrayList<Site>();
    private OnSiteSelectedListener selectionListener;
    /**
     * Each site is compared with this using equals(), so a different instance equal to a listed
     * site still shows as selected.
     */
    protected Site selectedSite;

    public SiteAdapter( Context context, Site selectedSite) {
        this.context = context;
        this.selectedSite = selectedSite;
    }

    /**
     * The list is cleared before adding, so it holds exactly the new sites; a null argument makes
     * addAll throw.
     */
    public void setSites( List<Site> sites) {
        this.sites.clear();
        this.sites.addAll(sites);
        notifyDataSetChanged();
    }

    public void setOnSiteSelectedListener(OnSiteSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSiteViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SiteViewHolder holder, int position) {
        bindSiteViewHolder(holder, position);
    }

    public SiteViewHolder createSiteViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(context).inflate(R.layout.player_item_site, parent, false);
        return new SiteViewHolder(view);
    }

    public void bindSiteViewHolder( SiteViewHolder holder, int position) {
         Site site = sites.get(position);
        holder.nameText.setText(site.getName());
        // Both branches set the background and the text colour, because a recycled holder may
        // still carry the previous row's selected look.
        if (site.equals(selectedSite)) {
            holder.backgroundLayout.setBackgroundResource(R.drawable.player_item_bg);
            holder.nameText.setTextColor(0xff26d3bc);
        } else {
            holder.backgroundLayout.setBackgroundColor(0x00000000);
            holder.nameText.setTextColor(0xffffffff);
        }
    }

    @Override
    public int getItemCount() {
        return sites == null ? 0 : sites.size();
    }

    protected class SiteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected LinearLayout backgroundLayout;
        protected TextView nameText;

        public SiteViewHolder( View itemView) {
            super(itemView);
            backgroundLayout = (LinearLayout)itemView.findViewById(R.id.ll_bg);
            nameText = (TextView)itemView.findViewById(R.id.ll_text);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // With no listener, a tap does nothing and does not change the selection either.
            if (selectionListener != null) {
                int position = getAdapterPosition();
                // getAdapterPosition returns NO_POSITION (-1) while the holder has no valid
                // position, for example during removal, and such taps are ignored.
                if (position >= 0) {
                    selectedSite = sites.get(position);
                    selectionListener.onSiteSelected(selectedSite);
                    // The full redraw lets the old selected row lose its highlight and the new one
                    // gain it.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
