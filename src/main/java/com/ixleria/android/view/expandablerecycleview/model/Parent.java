package com.ixleria.android.view.expandablerecycleview.model;

import java.util.List;

/**
 * A group row of an ExpandableRecyclerAdapter and the child rows under it.
 */
public interface Parent<C> {
    List<C> getChildList();

    boolean isInitiallyExpanded();
}
