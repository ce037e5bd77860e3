/*
 * Shows a product's teachers as RecyclerView cards, each with a photo, a name and an introduction.
 * Each card inflates item_product_teacher, and Holder looks up its three views once, so binding
 * only sets their contents. setData swaps the list reference and redraws every card. A null list
 * shows nothing instead of failing, so the adapter can be built before the teachers load.
 */
package com.ixleria.android.selectcourse.coursedetail.teacher;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.selectcourse.modle.ProductTeacher$TeacherEntity;
import com.ixleria.android.util.image.ImageLoader;

import java.util.List;

/**
 * The teachers of a product as cards: photo, name and introduction.
 */
public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.Holder> {

    private List<ProductTeacher$TeacherEntity> teachers;
    private final Context context;

    public TeacherAdapter(List<ProductTeacher$TeacherEntity> teachers, Context context) {
        this.teachers = teachers;
        this.context = context;
    }

    /**
     * The list reference is kept as given rather than copied. notifyDataSetChanged redraws all
     * cards, because no per-item change is worked out.
     */
    public void setData(List<ProductTeacher$TeacherEntity> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_product_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // position comes from RecyclerView and is below getItemCount, so it indexes the current
        // list.
        ProductTeacher$TeacherEntity teacher = teachers.get(position);
        holder.name.setText(teacher.getName());
        holder.intro.setText(teacher.getDescription());
        // The photo URL, the target view and the icon_bg_vedio drawable all go to the shared
        // ImageLoader instance.
        ImageLoader.getInstance().displayImage(teacher.getFullpathPhoto(), holder.photo, R.drawable.icon_bg_vedio);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return teachers == null ? 0 : teachers.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView intro;

        /**
         * The views are looked up by id once per holder, not on every bind. txt_info holds the
         * introduction.
         */
        Holder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.img_photo);
            name = (TextView) itemView.findViewById(R.id.txt_name);
            intro = (TextView) itemView.findViewById(R.id.txt_info);
        }
    }
}
