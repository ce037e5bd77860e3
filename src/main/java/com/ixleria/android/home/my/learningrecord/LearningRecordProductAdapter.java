/*
 * Binds LearningRecordProduct entries to list rows, each showing the product name and whether that
 * product still has learning records waiting to upload. Rows are recycled through a ViewHolder
 * kept in the view tag. setProducts swaps in the given list reference and requests a redraw, so
 * later changes to that list appear on the next refresh.
 */
package com.ixleria.android.home.my.learningrecord;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.model.LearningRecordProduct;

import java.util.List;

public class LearningRecordProductAdapter extends BaseAdapter {
    private Context context;
    private List<LearningRecordProduct> products;

    public LearningRecordProductAdapter(Context context, List<LearningRecordProduct> products) {
        this.context = context;
        this.products = products;
    }

    public void setProducts(List<LearningRecordProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.local_learning_record_layout, null);
            vh.descView = view.findViewById(R.id.desc);
            vh.productNameView = view.findViewById(R.id.product_name);
            vh.iconView = view.findViewById(R.id.img_icon);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        LearningRecordProduct learningRecordProduct = products.get(i);
        // replace removes every occurrence of the prefix text, not only a leading one; for
        // example, "录播-数学" becomes "数学".
        vh.productNameView.setText(learningRecordProduct.productName.replace("录播-", ""));
        // Each branch sets the text, icon and colour together, because a recycled row may still
        // carry the other state. A count of 3 gives "3条记录尚未上传完成" in orange.
        if (learningRecordProduct.noUploadCount > 0) {
            vh.descView.setText(learningRecordProduct.noUploadCount + "条记录尚未上传完成");
            vh.iconView.setImageResource(R.drawable.icon_record_undone);
            vh.descView.setTextColor(ContextCompat.getColor(context, R.color.orange5));
        } else {
            vh.descView.setText("本地记录已上传至云端");
            vh.iconView.setImageResource(R.drawable.icon_record_done);
            vh.descView.setTextColor(ContextCompat.getColor(context, R.color.gray18));
        }
        return view;
    }

    class ViewHolder {
        public TextView descView;
        public TextView productNameView;
        public ImageView iconView;
    }
}
