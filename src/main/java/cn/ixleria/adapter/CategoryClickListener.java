package cn.ixleria.adapter;

import cn.ixleria.type.AllProductCategory;

/** A tapped category of the category list. */
public interface CategoryClickListener {
	void onCategoryClick(AllProductCategory category);
}
