/*
 * Interleaves section title rows with the rows of a BoughtListAdapter so that one ListView shows
 * both. A section's header sits at its position plus the number of earlier sections. Every other
 * list position maps back to the wrapped adapter's position by subtracting the headers above it.
 * Both mappings read the sections array and, on each call, the wrapped adapter's isShowHeader, so
 * when headers are off, positions pass straight through.
 */
package com.ixleria.android.view.stickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.adapter.BoughtListAdapter;

/**
 * A list of sections over the bought list's adapter: each section's title row (headerLayout, its
 * title in headerTitleId) stands before the row at the section's position, while the list adapter
 * shows headers.
 */
public class StickyHeaderAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final LayoutInflater inflater;
    private final int headerLayout;
    private final int headerTitleId;
    private final BoughtListAdapter adapter;
    private StickyHeaderSection[] sections = new StickyHeaderSection[0];

    public StickyHeaderAdapter(Context context, int headerLayout, int headerTitleId, BoughtListAdapter adapter) {
        this.inflater = LayoutInflater.from(context);
        this.headerLayout = headerLayout;
        this.headerTitleId = headerTitleId;
        this.adapter = adapter;
        // Passes the wrapped adapter's change notices on, so the ListView asks again for getCount
        // and the header positions whenever the course rows change.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Must not be null, because headerCount reads its length while headers are shown; the position
     * mapping below expects the sections in ascending position order.
     */
    public void setSections(StickyHeaderSection[] sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return adapter.isShowHeader() ? sections.length : 0;
    }

    /** The section whose header stands at this list position, or null for a course row. */
    private StickyHeaderSection headerAt(int position) {
        // Each of the i earlier headers pushes section i down one row: with sections at positions
        // 0 and 3, the headers land at list positions 0 and 4.
        for (int i = 0; i < headerCount(); i++) {
            if (sections[i].getPosition() + i == position) {
                return sections[i];
            }
        }
        return null;
    }

    /** The list adapter's position of the course row at this list position. */
    private int itemPosition(int position) {
        // Continuing that example, list position 5 has both headers (at 0 and 4) above it, so it
        // maps to course row 3; position 1 has only the first above it and maps to row 0.
        int headers = 0;
        for (int i = 0; i < headerCount(); i++) {
            if (sections[i].getPosition() + i < position) {
                headers++;
            }
        }
        return position - headers;
    }

    @Override
    public int getCount() {
        return adapter.getCount() + headerCount();
    }

    @Override
    public Object getItem(int position) {
        StickyHeaderSection header = headerAt(position);
        return header != null ? header : adapter.getItem(itemPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids are just list positions, so a row's id changes whenever headers or rows are inserted
        // above it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Separate view types keep ListView from handing a course row's view to a header or a
        // header's view to a course row, and getView's reuse of convertView depends on that.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return headerAt(position) != null ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return headerAt(position) == null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickyHeaderSection header = headerAt(position);
        if (header == null) {
            return adapter.getView(itemPosition(position), convertView, parent);
        }
        View view = convertView != null ? convertView : inflater.inflate(headerLayout, parent, false);
        ((TextView) view.findViewById(headerTitleId)).setText(header.getTitle());
        return view;
    }
}
