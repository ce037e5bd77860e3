package com.ixleria.android.mycourse.view.chuguo.yasi;

import android.app.Activity;

import com.ixleria.android.mycourse.view.chuguo.tuofu.OpenModuleTask;
import com.ixleria.greendao.dao.ChuGuoCourseMoudle;

/**
 * Opens a module of an IELTS course in the app's module screen, as OpenModuleTask does.
 */
public class ShowCourseTask extends OpenModuleTask {

    public ShowCourseTask(Activity activity, ChuGuoCourseMoudle module) {
        super(activity, module);
    }
}
