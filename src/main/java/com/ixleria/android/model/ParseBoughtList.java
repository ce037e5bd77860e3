package com.ixleria.android.model;

import com.ixleria.android.view.stickyheader.StickyHeaderSection;

import java.util.List;

/**
 * Holds a flat list and its section headers. boughts is List<Object>, so it may mix element types.
 * Nothing here ties the two lists together.
 */
public class ParseBoughtList {
    private List<Object> boughts;
    private List<StickyHeaderSection> sections;

    /**
     * @return the sections
     */
    public List<StickyHeaderSection> getSections() {
        return sections;
    }

    /**
     * @param sections the sections to set
     */
    public void setSections(List<StickyHeaderSection> sections) {
        this.sections = sections;
    }

    /**
     * @return the boughts
     */
    public List<Object> getBoughts() {
        return boughts;
    }

    /**
     * @param boughts the boughts to set
     */
    public void setBoughts(List<Object> boughts) {
        this.boughts = boughts;
    }

}
