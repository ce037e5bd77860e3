/*
 * Renders sites in a RecyclerView using the site_change_item layout and marks the selected one by
 * text color. It fills the create and bind hooks of SiteAdapter, which supplies the context, the
 * sites list and selectedSite.
 */
package com.ixleria.android.player.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.player.model.Site;

public class SiteChangeAdapter extends SiteAdapter {

  public SiteChangeAdapter(Context context, Site selectedSite) {
    super(context, selectedSite);
  }

  @Override public SiteViewHolder createSiteViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.site_change_item, parent, false);
    return new SiteViewHolder(v);
  }

  @Override public void bindSiteViewHolder(SiteViewHolder holder, int position) {
    Site site = sites.get(position);
    holder.nameText.setText(site.getName());
    // Matching uses Site.equals, so a null selectedSite leaves every row in the unselected color.
    if (site.equals(selectedSite)) {
      holder.nameText.setTextColor(0xFF26D3BC);
    } else {
      holder.nameText.setTextColor(0xFF403D53);
    }
  }

  @Override public int getItemCount() {
    // A null list counts as empty, so nothing is bound and sites.get is never reached.
    return sites == null ? 0 : sites.size();
  }
}
