package com.ixleria.android.selectcourse.selectcourselist.search;

import android.content.Context;

import com.ixleria.android.selectcourse.modle.SearchProduct;
import com.ixleria.android.selectcourse.selectcourselist.CourseListAdapter;

import java.util.List;

/**
 * The products found, in the rows of the course list.
 */
public class SearchResultAdapter extends CourseListAdapter {

    public SearchResultAdapter(List<SearchProduct.ChildEntity> products, Context context) {
        super(products, context);
    }
}
