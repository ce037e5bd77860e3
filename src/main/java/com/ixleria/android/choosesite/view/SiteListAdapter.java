/*
 * Renders each site as a CheckedTextView whose check mirrors the entity's select flag. A tap
 * rewrites the flags so that only the tapped entity is selected, saves its name and domain through
 * AppConfig, then redraws so the check moves at once.
 */
package com.ixleria.android.choosesite.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ixleria.android.R;
import com.ixleria.android.model.SiteEntity;
import com.ixleria.android.utils.AppConfig;

import java.util.List;

/** The sites, the one in use checked; a tapped site becomes the one in use. */
public class SiteListAdapter extends BaseAdapter {

    private final Context context;
    private final List<SiteEntity.ObjEntity> sites;

    public SiteListAdapter(Context context, List<SiteEntity.ObjEntity> sites) {
        this.context = context;
        this.sites = sites;
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public SiteEntity.ObjEntity getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_site, parent, false);
        }
        // The row layout's root must be a CheckedTextView, since the view is cast to one here.
        CheckedTextView name = (CheckedTextView) convertView;
        name.setText(sites.get(position).getSiteName());
        name.setChecked(sites.get(position).isSelect());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (SiteEntity.ObjEntity site : sites) {
                    // Compares by identity with the tapped entity, so even sites with equal fields
                    // are told apart and exactly one stays selected.
                    site.setSelect(site == sites.get(position));
                }
                // The choice is saved before the redraw, so AppConfig already holds the new site
                // when the rows rebind.
                AppConfig.getInstance().setSiteDomain(sites.get(position).getSiteName(), sites.get(position).getSiteDomain());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
