/*
 * Groups bought items into five typed lists, one per item class, each with a plain getter and
 * setter and no other logic.
 */
package com.ixleria.android.model;

import java.util.List;

/**
 *   鲨鱼课程
 *
 */
public class BoughtSharks {
    /**
     * All five lists start null, so callers must null-check before iterating.
     */
    private List<BoughtGk> gk;
    private List<BoughtKy> ky;
    private List<BoughtIs> is;
    /**
     * Despite the field name, this list holds BoughtTf items, and its accessors are getTl and
     * setTl.
     */
    private List<BoughtTf> tl;
    private List<BoughtGeneral> general;

    public List<BoughtGk> getGk() {
        return gk;
    }

    public void setGk(List<BoughtGk> gk) {
        this.gk = gk;
    }

    public List<BoughtKy> getKy() {
        return ky;
    }

    public void setKy(List<BoughtKy> ky) {
        this.ky = ky;
    }

    public List<BoughtIs> getIs() {
        return is;
    }

    public void setIs(List<BoughtIs> is) {
        this.is = is;
    }

    public List<BoughtTf> getTl() {
        return tl;
    }

    public void setTl(List<BoughtTf> tl) {
        this.tl = tl;
    }

    public List<BoughtGeneral> getGeneral() {
        return general;
    }

    public void setGeneral(List<BoughtGeneral> general) {
        this.general = general;
    }

}
