package com.ixleria.android.model;

import java.io.Serializable;

/**
 * Selection state of a course or node in the download and edit lists: whether it is selected and,
 * for a group, how many of its items are selected out of all.
 */
public class SelectModel implements Serializable {
    public boolean isSelect;
    public int selectCount;
    public int allCount;
}
