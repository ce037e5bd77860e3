/*
 * Wraps a list of PracticesBean items under consolidPractices. Unlike the items it holds, it is
 * not Serializable.
 */
package com.ixleria.android.kouyu.spoken.model;

import java.util.List;

public class WordsSteady {

    private List<PracticesBean> consolidPractices;

    public List<PracticesBean> getConsolidPractices() {
        return consolidPractices;
    }

    public void setConsolidPractices(List<PracticesBean> consolidPractices) {
        this.consolidPractices = consolidPractices;
    }

}
