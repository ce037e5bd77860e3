/*
 * Lets categories with no sub-categories act as one tap, while others use the list's usual expand
 * and collapse.
 */
package cn.ixleria.allcourse;

import android.view.View;
import android.widget.ExpandableListView;

import cn.ixleria.type.AllProductCategory;

/** A category without sub-categories opens at once; one with them expands or collapses. */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	private final ActivityCategoryDetail activity;

	GroupClickListener(ActivityCategoryDetail activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		AllProductCategory category = activity.adapter.getGroup(groupPosition);
		// A null or empty sub-category list both count as having no children.
		if (category.getSubsetList() == null || category.getSubsetList().isEmpty()) {
			activity.onCategoryClick(category);
			// Returning true consumes the click, so the list does not try to expand a group with
			// nothing under it.
			return true;
		}
		// False hands the click back to the ExpandableListView, which toggles the group.
		return false;
	}
}
