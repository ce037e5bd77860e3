package com.ixleria.android.view.stickyheader;

/**
 * One section of a list with sticky headers: the title its header shows and the list position
 * where the section starts.
 */
public class StickyHeaderSection {
    private final int position;
    private final String title;

    public StickyHeaderSection(int position, String title) {
        this.position = position;
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
