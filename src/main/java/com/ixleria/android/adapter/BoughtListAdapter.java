/*
 * Binds a mixed list of bought-course models to my_bought_list_item rows by checking each item's
 * runtime type, and passes row taps to an optional ItemClickListener. Items are held as Object so
 * all six Bought kinds can share one list. The showHeader flag is only stored and reported back;
 * binding never reads it.
 */
package com.ixleria.android.adapter;

import android.content.Context;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.model.Bought;
import com.ixleria.android.model.BoughtGeneral;
import com.ixleria.android.model.BoughtGk;
import com.ixleria.android.model.BoughtIs;
import com.ixleria.android.model.BoughtKy;
import com.ixleria.android.model.BoughtTf;
import com.lanmelia.adapter.BaseListAdapter;
import com.lanmelia.adapter.ViewHolder;

import java.util.List;

/**
 * The rows of the user's bought courses (Bought and the Bought* kinds): the course name and its
 * end date; a tapped row goes to the item click listener with its course.
 */
public class BoughtListAdapter extends BaseListAdapter<Object> {
    /**
     * Null until set, and taps are ignored while it is null; it can be set after rows are bound
     * because the click handler reads it at tap time.
     */
    private ItemClickListener itemClickListener;
    private boolean showHeader;

    public BoughtListAdapter(Context context, List<Object> items) {
        super(context, items, R.layout.my_bought_list_item);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** With headers the list is in sections (the sticky header adapter puts their titles between). */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    @Override
    public void bindView(ViewHolder holder, final Object item) {
        // Both start empty, so an item of none of the six kinds gets a blank name and date instead
        // of the text a recycled row showed before.
        String name = "";
        String endDate = "";
        if (item instanceof Bought) {
            name = ((Bought) item).getName();
            endDate = ((Bought) item).getEndDateString();
        } else if (item instanceof BoughtGk) {
            name = ((BoughtGk) item).getName();
            endDate = ((BoughtGk) item).getEndDateString();
        } else if (item instanceof BoughtKy) {
            name = ((BoughtKy) item).getName();
            endDate = ((BoughtKy) item).getEndDateString();
        } else if (item instanceof BoughtIs) {
            name = ((BoughtIs) item).getName();
            endDate = ((BoughtIs) item).getEndDateString();
        } else if (item instanceof BoughtTf) {
            name = ((BoughtTf) item).getName();
            endDate = ((BoughtTf) item).getEndDateString();
        } else if (item instanceof BoughtGeneral) {
            name = ((BoughtGeneral) item).getName();
            endDate = ((BoughtGeneral) item).getEndDateString();
        }
        holder.setText(R.id.my_bought_item_name, name);
        // A null or empty end date leaves the date view blank; any other end date d shows as "有效期至
        // d".
        holder.setText(R.id.my_bought_item_date, endDate == null || endDate.isEmpty() ? "" : "有效期至 " + endDate);
        // A new listener on every bind captures this row's item, so a recycled view always reports
        // the item it currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onBoughtItemAction(item);
                }
            }
        });
    }
}
