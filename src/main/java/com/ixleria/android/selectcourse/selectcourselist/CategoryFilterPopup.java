/*
 * Builds a drop-down PopupWindow holding two single-choice lists, the category names and
 * SORT_NAMES, with the passed indexes checked. The constructor does all the building, show opens
 * it under the anchor view, and the callback set by setCallback receives the choice. A tap on
 * either list keeps the other list's current index, records both in the fields, dismisses the
 * window and then hands the pair, with the category entity, to the callback. Without a callback a
 * tap only closes the window.
 */
package com.ixleria.android.selectcourse.selectcourselist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.selectcourse.modle.ProductCategoryList$ResultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The course list's filter, under the filter bar: the categories (left) and the orders (right),
 * the current ones checked. A tap on either hands the chosen pair to the callback and closes it.
 */
public class CategoryFilterPopup {

    /** The names of CourseListPresenterImpl.SORTS. */
    static final String[] SORT_NAMES = {"人气最高", "价格最低", "默认排序"};

    private final PopupWindow window;
    private final List<ProductCategoryList$ResultEntity> categories;
    private final View anchor;
    private CategoryFilterCallback callback;
    /**
     * categoryIndex and sortIndex hold the last choice, so a tap on one list can be paired with
     * the other list's current value, also when the same popup is shown again.
     */
    private int categoryIndex;
    private int sortIndex;

    public CategoryFilterPopup(List<ProductCategoryList$ResultEntity> categories, Context context, View anchor,
                               int categoryIndex, int sortIndex, String title) {
        this.anchor = anchor;
        this.categories = categories;
        this.categoryIndex = categoryIndex;
        this.sortIndex = sortIndex;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_category_filter, null);
        ((TextView) view.findViewById(R.id.txt_title)).setText(title);

        // Names are added in the order of categories, so a row's position is also its index into
        // categories; a null list gives an empty category list.
        List<String> names = new ArrayList<>();
        if (categories != null) {
            for (ProductCategoryList$ResultEntity category : categories) {
                names.add(category.getName());
            }
        }
        ListView categoryList = (ListView) view.findViewById(R.id.list_category);
        categoryList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        categoryList.setItemChecked(categoryIndex, true);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // This reads the field, not the constructor argument, so a sort picked in an
                // earlier opening of this popup is kept.
                choose(position, CategoryFilterPopup.this.sortIndex);
            }
        });

        ListView sortList = (ListView) view.findViewById(R.id.list_sort);
        sortList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, SORT_NAMES));
        sortList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A negative sortIndex means no order has been chosen yet, so no order row is checked.
        if (sortIndex >= 0) {
            sortList.setItemChecked(sortIndex, true);
        }
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                choose(CategoryFilterPopup.this.categoryIndex, position);
            }
        });

        // The popup is focusable and has a background, and with outside touch enabled a touch
        // outside it dismisses it without a choice.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.setOutsideTouchable(true);
    }

    public void setCallback(CategoryFilterCallback callback) {
        this.callback = callback;
    }

    public void show() {
        window.showAsDropDown(anchor);
    }

    private void choose(int category, int sort) {
        categoryIndex = category;
        sortIndex = sort;
        // The window is closed before the callback runs, so the reload it starts happens with the
        // popup already gone.
        window.dismiss();
        if (callback != null) {
            // A null category list or an index past its end gives a null entity;
            // CategoryFilterCallback reads the entity only when the index is not 0.
            callback.onFilterSelected(category, categories == null || category >= categories.size() ? null : categories.get(category), sort);
        }
    }
}
