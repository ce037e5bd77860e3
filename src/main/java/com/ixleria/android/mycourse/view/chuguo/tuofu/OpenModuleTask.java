/*
 * Builds and starts the module screen for one stored module. run reads the order number from the
 * host activity's "chuguo_bought" extra and copies the module's product, user-product, course and
 * module ids and name into a ChuGuoModule and a SharkModel. It adds the stored course's leaf-node
 * pages and last node when a course is stored, then starts the screen. Being a Runnable, it can be
 * posted by the caller.
 */
package com.ixleria.android.mycourse.view.chuguo.tuofu;

import android.app.Activity;
import android.content.Intent;

import com.ixleria.android.chuguo.data.ChuGuoCourseFetchTask;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.chuguo.ui.ChuGuoCourseNodeActivity1;
import com.ixleria.android.model.BoughtIs;
import com.ixleria.android.model.BoughtTf;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.greendao.dao.ChuGuoCourseMoudle;

import java.io.Serializable;

/**
 * Opens a module of the course in the app's module screen (ChuGuoCourseNodeActivity1), with the
 * extras the course screen gives it: the module, the course's leaf-node pages and last node (from
 * the stored course) and the product.
 */
public class OpenModuleTask implements Runnable {
    private final Activity activity;
    private final ChuGuoCourseMoudle module;

    public OpenModuleTask(Activity activity, ChuGuoCourseMoudle module) {
        this.activity = activity;
        this.module = module;
    }

    @Override
    public void run() {
        // A posted run can arrive after the host has begun closing; no screen is started then.
        if (activity.isFinishing()) {
            return;
        }
        // Stays null when the extra is absent or is neither bought type, so both models then carry
        // a null order number.
        String orderNo = null;
        Serializable bought = activity.getIntent().getSerializableExtra("chuguo_bought");
        if (bought instanceof BoughtIs) {
            orderNo = ((BoughtIs) bought).getOrderNo();
        } else if (bought instanceof BoughtTf) {
            orderNo = ((BoughtTf) bought).getOrderNo();
        }
        ChuGuoModule current = new ChuGuoModule();
        current.productId = module.getProduct_id();
        current.orderNo = orderNo;
        current.setUserProductId(module.getUserProductId());
        current.setName(module.getName());
        current.setCourseId(module.getCourseId());
        current.setModuleId(module.getModuleId());
        SharkModel sharkModel = new SharkModel();
        sharkModel.setProductId(module.getProduct_id());
        sharkModel.setOrderNo(orderNo);
        sharkModel.setUserProductId(module.getUserProductId());
        Intent intent = new Intent(activity, ChuGuoCourseNodeActivity1.class);
        // Read on the calling thread. When nothing is stored, the module screen opens without
        // leafNodeUrlDefs and lastNodeId.
        ChuGuoCourseResponse stored = new ChuGuoCourseFetchTask(module.getUser_id(), module.getUserProductId()).loadCachedCourse();
        if (stored != null) {
            intent.putExtra("leafNodeUrlDefs", (Serializable) stored.getObj().getLeafNodeUrlDefs());
            intent.putExtra("lastNodeId", stored.getObj().getLastNodeId());
        }
        intent.putExtra("currentModule", current);
        intent.putExtra("sharkModel", sharkModel);
        activity.startActivity(intent);
    }
}
