/*
 * Supplies one grid cell per CourseServiceModel and binds it on every call to getView. The cell
 * layout is inflated once, and its icon, tip and name views are cached in a ViewHolder kept as the
 * view's tag. Each bind sets the name, picks an icon from the model's numeric type and decides
 * whether the tip label shows. The tip is hidden first. It is shown for type 10 when the stored
 * oral-practice visit date is not today, then overwritten with "vip" for member models.
 * CourseServiceView calls notifyDataSetChanged after such a visit, which re-runs this binding.
 */
package com.ixleria.android.course.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.DateFormats;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程服务列表
 */

public class CourseServiceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument; its size is what getCount reports to the grid.
     */
    private List<CourseServiceModel> services = new ArrayList<>();

    public CourseServiceAdapter(Context context, List<CourseServiceModel> services) {
        this.context = context;
        // Keeps the caller's list reference, so CourseServiceView and this adapter read the same
        // list.
        this.services = services;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // The holder is stored as the tag so a recycled convertView skips the three
            // findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.course_service_layout,null);
            holder.icon = (ImageView)convertView.findViewById(R.id.img_icon);
            holder.tipText = (TextView)convertView.findViewById(R.id.tv_tip);
            holder.nameText = (TextView)convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        CourseServiceModel model = services.get(position);
        holder.nameText.setText(model.getName());
        // Reset on every bind because a recycled cell may still show the previous item's tip.
        holder.tipText.setVisibility(View.GONE);
        // Types with no branch below (for example 9 or 12) set no icon in this bind.
        int type = model.getType();
        if(type == 1){
            holder.icon.setImageResource(R.drawable.icon_fudaofuwu);
        }else if(type == 6){
            holder.icon.setImageResource(R.drawable.icon_kouyupigai);
        }else if(type == 3){
            holder.icon.setImageResource(R.drawable.icon_qqquan);
        }else if(type == 4){
            holder.icon.setImageResource(R.drawable.icon_xiuxue);
        }else if(type == 7){
            holder.icon.setImageResource(R.drawable.icon_zhibofuwu);
        }else if(type == 2){
            holder.icon.setImageResource(R.drawable.icon_ziliaokuaidi);
        }else if(type == 5){
            holder.icon.setImageResource(R.drawable.icon_zuowenpigai);
        }else if(type == 8){
            holder.icon.setImageResource(R.drawable.icon_xuanxiuke);
        }else if(type == 11){
            holder.icon.setImageResource(R.drawable.icon_zhibofuwu);
        }else if (type == 10){
            // 今天还没进入过口语时显示提示
            String date = DateFormats.formatIsoDate(System.currentTimeMillis());
            // Compares today's ISO date string with the stored visit date. An empty stored value
            // means no visit has been recorded. A stored date from yesterday differs from today,
            // so the tip shows.
            if(TextUtils.isEmpty(AppPrefs.getKouYuVisitDate()) || !date.equals(AppPrefs.getKouYuVisitDate())){
                holder.tipText.setVisibility(View.VISIBLE);
                holder.tipText.setText("口语");
            }
            holder.icon.setImageResource(R.drawable.icon_yuyin);
        }else if (type == 13){
            holder.icon.setImageResource(R.drawable.icon_class_ziliaoxiazai);
        }else if(type == 16 || type == 17 ){
            holder.icon.setImageResource(R.drawable.icon_weixin_or_mini_program);
        }else if(type == 18){
            holder.icon.setImageResource(R.drawable.icon_fudaofuwu);
        }
        // Checked last, so for a member the text "vip" replaces any tip text set by the type 10
        // branch.
        if(model.isMember()){
            holder.tipText.setVisibility(View.VISIBLE);
            holder.tipText.setText("vip");
        }
        return convertView;
    }

    public static class ViewHolder{
        public ImageView icon;
        public TextView tipText;
        public TextView nameText;
    }
}
