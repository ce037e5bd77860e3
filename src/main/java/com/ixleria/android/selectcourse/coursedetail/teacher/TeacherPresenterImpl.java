/*
 * Fetches a product's teachers through ProductApis and passes the result, the failure message and
 * the end of loading to the attached TeacherView. attach must come before loadTeachers, because
 * the loading dialog is shown without a null check. Every callback checks view first, so answers
 * after detach are dropped.
 */
package com.ixleria.android.selectcourse.coursedetail.teacher;

import com.ixleria.android.api.ProductApis;
import com.ixleria.android.selectcourse.modle.ProductTeacher;

import java.util.HashMap;
import java.util.Map;

/**
 * TeacherPresenter on ProductApis; answers that arrive after detach are dropped.
 */
public class TeacherPresenterImpl implements TeacherPresenter {

    private TeacherView view;

    @Override
    public void attach(TeacherView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void loadTeachers(String productId, String versionId) {
        // The two ids are signed by ProductApis.sign before the request goes out.
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("version_id", versionId);
        view.showLoadingDialog();
        ProductApis.request(ProductApis.productService().getProductTeachers(ProductApis.sign(params)), new ProductApis.Callback<ProductTeacher>() {
            @Override
            public void onLoaded(ProductTeacher data) {
                if (view != null) {
                    view.showTeachers(data);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (view != null) {
                    view.showToast(msg);
                }
            }

            @Override
            public void onDone() {
                // The dialog shown before the request is hidden here, not in onLoaded or onFailed.
                if (view != null) {
                    view.hideLoadingDialog();
                }
            }
        });
    }
}
