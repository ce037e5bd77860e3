/*
 * Parses a product category tree, keeping the id and name as strings. The "children" array is
 * parsed recursively by a new ProductCategoryParser inside a GroupParser, which gives one Group of
 * subcategories per level.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.ProductCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategoryParser extends AbstractParser<ProductCategory>{
	@Override
	public ProductCategory parse(JSONObject jsonObject) throws JSONException {
		ProductCategory productCategory = new ProductCategory();
		if(jsonObject.has("categoryId")){
			productCategory.setCategoryId(jsonObject.getString("categoryId"));
		}
		if(jsonObject.has("categoryName")){
			productCategory.setCategoryName(jsonObject.getString("categoryName"));
		}
		if(jsonObject.has("children")){
			productCategory.setChildCategories(new GroupParser(new ProductCategoryParser()).parse(jsonObject.getJSONArray("children")));
		}
		return productCategory;
	}
}
