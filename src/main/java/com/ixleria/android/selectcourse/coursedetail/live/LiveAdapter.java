package com.ixleria.android.selectcourse.coursedetail.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.model.ProductLive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The live lessons of a product: name, and teacher and time.
 */
public class LiveAdapter extends BaseAdapter {

    private final List<ProductLive.LiveCourseGroup.LiveCourseUnit> units;
    private final Context context;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public LiveAdapter(List<ProductLive.LiveCourseGroup.LiveCourseUnit> units, Context context) {
        this.units = units;
        this.context = context;
    }

    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public Object getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_course, parent, false);
        }
        ProductLive.LiveCourseGroup.LiveCourseUnit unit = units.get(position);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(unit.getName());
        ((TextView) convertView.findViewById(R.id.txt_info)).setText(unit.getTeacherName() + "  "
                + format.format(new Date(unit.getStartTime())) + " - " + format.format(new Date(unit.getEndTime())));
        return convertView;
    }
}
