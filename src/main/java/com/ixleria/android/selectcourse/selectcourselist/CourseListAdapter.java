package com.ixleria.android.selectcourse.selectcourselist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.selectcourse.modle.CategoryProductList;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.image.ImageLoader;

import java.util.List;

/**
 * Product rows: icon, name, lessons and price.
 */
public class CourseListAdapter extends BaseAdapter {

    private List<? extends CategoryProductList.ProductChildEntity> products;
    private final Context context;

    public CourseListAdapter(List<? extends CategoryProductList.ProductChildEntity> products, Context context) {
        this.products = products;
        this.context = context;
    }

    public void setData(List<? extends CategoryProductList.ProductChildEntity> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
        }
        CategoryProductList.ProductChildEntity product = products.get(position);
        ImageLoader.getInstance().displayImage(product.getIconFileUrl(), (ImageView) convertView.findViewById(R.id.img_icon), R.drawable.icon_bg_vedio);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(product.getName());
        ((TextView) convertView.findViewById(R.id.txt_lesson)).setText("课时:" + ActivityUtil.formatLessonNum(product.getLessonNum2()));
        ((TextView) convertView.findViewById(R.id.txt_price)).setText("¥" + ActivityUtil.formatPrice(product.getPrice()));
        return convertView;
    }
}
