/*
 * Opens ProductDetailActivity for a tapped product row. It passes the product's id, version, icon,
 * name, price and lessons as extras, together with the list's current categoryId. A tap on a row
 * past the products does nothing, and a tap without network only shows a toast.
 */
package com.ixleria.android.selectcourse.selectcourselist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixleria.android.selectcourse.coursedetail.ProductDetailActivity;
import com.ixleria.android.selectcourse.modle.CategoryProductList;
import com.ixleria.android.util.NetworkUtil;

/**
 * A product row of the category course list opens the product's detail.
 */
class CourseItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectCourseListCourseActivity activity;

    CourseItemClickListener(SelectCourseListCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row is past the products.
        if (position >= activity.products.size()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            activity.showToast("无网络,请检查网络设置");
            return;
        }
        // position indexes activity.products directly, so the list must have no header rows above
        // the products.
        CategoryProductList.ProductChildEntity product = activity.products.get(position);
        // The extra keys match those used by SearchPresenterImpl.openProductDetail, so the detail
        // screen receives the same keys from either screen.
        activity.startActivity(new Intent(activity, ProductDetailActivity.class)
                .putExtra("product_id", product.getProductId())
                .putExtra("version_id", product.getVersionId())
                .putExtra("imgIconURl", product.getIconFileUrl())
                .putExtra("name", product.getName())
                .putExtra("strPrice", product.getPrice())
                .putExtra("strLesson", product.getLessonNum2())
                .putExtra("category_id", activity.categoryId));
    }
}
