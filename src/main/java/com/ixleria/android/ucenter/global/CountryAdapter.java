/*
 * RecyclerView adapter that shows each Country as a dialing-code text and a name text, and
 * forwards row taps to an ItemClickListener. It holds one list reference, which setCountries
 * replaces as a whole; getCountry lets the listener map a tapped position back to its entry.
 */
package com.ixleria.android.ucenter.global;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.ucenter.model.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter {
    private ItemClickListener itemClickListener;
    private List<Country> countries = new ArrayList<Country>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns a CountryViewHolder.
        bindItemHolder((CountryViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        // The listener is copied into each holder when that holder is created. Holders built
        // before this call keep a null listener and ignore taps.
        this.itemClickListener=itemClickListener;
    }

    public synchronized void setCountries(List<Country> countries) {
        // Keeps the caller's list itself and redraws every row; a null list makes getItemCount
        // report zero.
        this.countries = countries;
        notifyDataSetChanged();
    }

    public Country getCountry(int position){
        return countries.get(position);
    }

    public CountryViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        View contentView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_global_area, viewGroup, false);
        return new CountryViewHolder(contentView, itemClickListener);
    }

    public void bindItemHolder(CountryViewHolder countryViewHolder, int i) {
        Country country = countries.get(i);
        if (country != null) {
            // The code is shown with a leading plus, so a country code of "44" becomes "+44". A
            // null entry leaves the views unchanged, so a recycled holder keeps the text it last
            // showed.
            countryViewHolder.codeText.setText("+" + country.getCountryCode());
            countryViewHolder.countryText.setText(country.getCountryName());
        }
    }

    @Override
    public int getItemCount() {
        return countries == null ? 0 : countries.size();
    }

    protected class CountryViewHolder extends RecyclerView.ViewHolder {
        private TextView codeText;
        private TextView countryText;
        private RelativeLayout areaLayout;

        public CountryViewHolder(View itemView, final ItemClickListener listener) {
            super(itemView);
            codeText = (TextView) itemView.findViewById(R.id.tv_global_code);
            countryText = (TextView) itemView.findViewById(R.id.tv_global_country);
            areaLayout = (RelativeLayout) itemView.findViewById(R.id.rl_global_area);
            areaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        // The adapter position is read at tap time, so it matches the current list
                        // even if rows have moved since binding.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
