/*
 * Lists the units of a live course, one row per LiveBean, showing name, teacher and a status
 * label. A tap on a row passes that row's unit to the presenter's enterRoom.
 */
package com.ixleria.android.livecourseunit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.livecourseunit.contract.LiveCourseUnitPresenter;

import java.util.List;

/**
 * The units of a live course: name, teacher and status; a tap asks the presenter to enter the
 * unit's room.
 */
public class LiveCourseUnitAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the owner makes to this list show after notifyDataSetChanged.
     */
    private final List<Object> units;
    private final Context context;
    private final LiveCourseUnitPresenter presenter;

    public LiveCourseUnitAdapter(List<Object> units, Context context, LiveCourseUnitPresenter presenter) {
        this.units = units;
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return units == null ? 0 : units.size();
    }

    @Override
    public Object getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_course_unit, parent, false);
        }
        // Every item must be a LiveBean, or this cast throws.
        final LiveBean unit = (LiveBean) units.get(position);
        ((TextView) convertView.findViewById(R.id.live_unit_name)).setText(unit.getName());
        ((TextView) convertView.findViewById(R.id.live_unit_teacher)).setText(unit.getTeacherName());
        // Status 1 reads not started and 2 reads live now; any other status reads replay when the
        // unit supports one, otherwise ended.
        int status = unit.getStatus() == 1 ? R.string.live_status_not_start
                : unit.getStatus() == 2 ? R.string.live_status_now
                : unit.isSupportReplay() ? R.string.live_status_replay : R.string.live_status_end;
        ((TextView) convertView.findViewById(R.id.live_unit_status)).setText(status);
        // The listener is set again on each bind, so a recycled row always taps the unit it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.enterRoom(unit);
            }
        });
        return convertView;
    }
}
