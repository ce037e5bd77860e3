/*
 * Holds a Bundle and two month flags. As a RenderProvider, it builds a new MonthTaskPage on every
 * getRender call. All three values are fixed in the constructor because there are no setters.
 */
package com.ixleria.android.zhitongche.model;

import android.os.Bundle;

import com.ixleria.android.pager.PageRender;
import com.ixleria.android.pager.RenderProvider;
import com.ixleria.android.zhitongche.home.pager.MonthTaskPage;

public class ZTCFinishData implements RenderProvider{
    private Bundle bundle;
    private boolean currentNextMonth;
    private boolean hastNextMonth;

    /**
     * The two booleans sit next to each other, so swapping them at a call site still compiles.
     */
    public ZTCFinishData(Bundle bundle, boolean currentNextMonth, boolean hastNextMonth){
        this.bundle = bundle;
        this.hastNextMonth = hastNextMonth;
        this.currentNextMonth = currentNextMonth;
    }

    @Override
    public PageRender getRender() {
        return new MonthTaskPage();
    }
    public Bundle getBundle() {
        return bundle;
    }

    public boolean isCurrentNextMonth() {
        return currentNextMonth;
    }

    public boolean isHastNextMonth() {
        return hastNextMonth;
    }
}
