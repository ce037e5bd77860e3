/*
 * Renders each live lesson unit as a list row. BaseListAdapter inflates item_product_course for
 * the row and calls bindView, which fills the name line and an info line holding the teacher and
 * the lesson's time span.
 */
package com.ixleria.android.selectcourse.coursedetail.live;

import android.content.Context;

import com.ixleria.android.R;
import com.ixleria.android.model.ProductLive;
import com.lanmelia.adapter.BaseListAdapter;
import com.lanmelia.adapter.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The live lessons of a product: name, and teacher and time.
 */
public class LiveAdapter extends BaseListAdapter<ProductLive.LiveCourseGroup.LiveCourseUnit> {

    /**
     * A single formatter serves every row: minute precision, in the device's default locale.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public LiveAdapter(List<ProductLive.LiveCourseGroup.LiveCourseUnit> units, Context context) {
        super(context, units, R.layout.item_product_course);
    }

    @Override
    public void bindView(ViewHolder holder, ProductLive.LiveCourseGroup.LiveCourseUnit unit) {
        holder.setText(R.id.txt_name, unit.getName());
        // Start and end are turned into Dates as epoch milliseconds, so the row reads "teacher
        // start - end", with two spaces after the teacher's name.
        holder.setText(R.id.txt_info, unit.getTeacherName() + "  "
                + format.format(new Date(unit.getStartTime())) + " - " + format.format(new Date(unit.getEndTime())));
    }
}
