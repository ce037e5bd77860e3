/*
 * Feeds an ExpandableListView from a list of categories and their nested sub-category lists. The
 * withAll flag shifts every child index by one so that slot 0 stands for the group itself. Each
 * bound child row gets a fresh click handler that passes its category to the listener given at
 * construction.
 */
package cn.ixleria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.ixleria.type.AllProductCategory;

import com.ixleria.android.R;

import java.util.ArrayList;

/**
 * The categories as groups and their sub-categories as children; a tapped child goes to the
 * listener. With withAll, each group's first child is the group itself ("全部").
 */
public class CategoryAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final CategoryClickListener listener;
	private final boolean withAll;
	private ArrayList<AllProductCategory> categories = new ArrayList<AllProductCategory>();

	public CategoryAdapter(Context context, CategoryClickListener listener, boolean withAll) {
		this.context = context;
		this.listener = listener;
		this.withAll = withAll;
	}

	public void setCategories(ArrayList<AllProductCategory> categories) {
		// A null list is replaced by an empty one, so the count and lookup methods never see null.
		this.categories = categories == null ? new ArrayList<AllProductCategory>() : categories;
		notifyDataSetChanged();
	}

	/**
	 * A group with no sub-category list is treated as having none, so counts and lookups never
	 * dereference null.
	 */
	private ArrayList<AllProductCategory> children(int group) {
		ArrayList<AllProductCategory> children = categories.get(group).getSubsetList();
		return children == null ? new ArrayList<AllProductCategory>() : children;
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public int getChildrenCount(int group) {
		// With withAll, the extra slot is added on top: a group with 3 sub-categories reports 4
		// children, and one with none still reports 1.
		return children(group).size() + (withAll ? 1 : 0);
	}

	@Override
	public AllProductCategory getGroup(int group) {
		return categories.get(group);
	}

	@Override
	public AllProductCategory getChild(int group, int child) {
		if (withAll) {
			// Slot 0 returns the group itself, and later slots step back by one: child 2 maps to
			// sub-category index 1.
			return child == 0 ? getGroup(group) : children(group).get(child - 1);
		}
		return children(group).get(child);
	}

	@Override
	public long getGroupId(int group) {
		return group;
	}

	@Override
	public long getChildId(int group, int child) {
		// Ids are plain positions, and they repeat across groups; this is why hasStableIds reports
		// false.
		return child;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_category_group, parent, false);
		}
		((TextView) convertView).setText(getGroup(group).getName());
		return convertView;
	}

	@Override
	public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_category_child, parent, false);
		}
		// The label for slot 0 is fixed, but the click still passes the group category, so "全部"
		// opens the whole group.
		final AllProductCategory category = getChild(group, child);
		((TextView) convertView).setText(withAll && child == 0 ? "全部" : category.getName());
		// Views are recycled, so the click handler is replaced on every bind; otherwise a reused
		// row would report the category it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCategoryClick(category);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return true;
	}
}
