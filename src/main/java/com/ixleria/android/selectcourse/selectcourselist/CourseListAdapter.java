/*
 * Binds product entities into item_product rows. It takes a list of any ProductChildEntity
 * subtype, as SearchResultAdapter does with SearchProduct.ChildEntity, and casts it to the base
 * element type; the class-wide unchecked suppression exists for that cast.
 */
package com.ixleria.android.selectcourse.selectcourselist;

import android.content.Context;
import android.widget.ImageView;

import com.ixleria.android.R;
import com.ixleria.android.selectcourse.modle.CategoryProductList;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.image.ImageLoader;
import com.lanmelia.adapter.BaseListAdapter;
import com.lanmelia.adapter.ViewHolder;

import java.util.List;

/**
 * Product rows: icon, name, lessons and price.
 */
@SuppressWarnings("unchecked")
public class CourseListAdapter extends BaseListAdapter<CategoryProductList.ProductChildEntity> {

    public CourseListAdapter(List<? extends CategoryProductList.ProductChildEntity> products, Context context) {
        super(context, (List<CategoryProductList.ProductChildEntity>) products, R.layout.item_product);
    }

    public void setData(List<? extends CategoryProductList.ProductChildEntity> products) {
        // The passed list itself becomes the adapter's items, so later changes to it show up at
        // the next notifyDataSetChanged.
        this.items = (List<CategoryProductList.ProductChildEntity>) products;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(ViewHolder holder, CategoryProductList.ProductChildEntity product) {
        // icon_bg_vedio is passed to the loader as the default image for the icon view.
        ImageLoader.getInstance().displayImage(product.getIconFileUrl(), (ImageView) holder.findView(R.id.img_icon), R.drawable.icon_bg_vedio);
        holder.setText(R.id.txt_name, product.getName());
        // Lesson count and price are formatted by ActivityUtil and then prefixed, for example
        // "课时:" plus the formatted lesson count.
        holder.setText(R.id.txt_lesson, "课时:" + ActivityUtil.formatLessonNum(product.getLessonNum2()));
        holder.setText(R.id.txt_price, "¥" + ActivityUtil.formatPrice(product.getPrice()));
    }
}
