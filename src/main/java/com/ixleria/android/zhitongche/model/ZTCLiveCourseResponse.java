/*
 * Response model wrapping a list of LiveBean items. The list is stored in the field obj but
 * exposed as getLives and setLives, and it stays null until set.
 */
package com.ixleria.android.zhitongche.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.course.live.model.LiveBean;

import java.util.List;

public class ZTCLiveCourseResponse extends BaseResponseMode {

    private List<LiveBean> obj;

    public List<LiveBean> getLives() {
        return obj;
    }

    public void setLives(List<LiveBean> obj) {
        this.obj = obj;
    }
}
