/*
 * Builds a Product from a JSON object whose keys can vary. Three fields accept either of two keys,
 * and the key checked later wins when both appear. Prices and amounts arrive as text and become
 * floats, ids stay strings, and the teachers array is parsed with TeacherParser into a Group.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.Product;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductParser extends AbstractParser<Product> {
    @Override
    public Product parse(JSONObject jsonObject) throws JSONException {
        Product product = new Product();
        if(jsonObject.has("categoryId")){
            product.setCategoryId(jsonObject.getString("categoryId"));
        }
        if(jsonObject.has("categoryName")){
            product.setCategoryName(jsonObject.getString("categoryName"));
        }
     	if(jsonObject.has("iconFileUrl")){
            product.setIconFileUrl(jsonObject.getString("iconFileUrl"));
        }
        // This key is checked after iconFileUrl, so when both keys are present appIconUrl is the
        // icon that is kept.
        if(jsonObject.has("appIconUrl")){
            product.setIconFileUrl(jsonObject.getString("appIconUrl"));
        }
        if(jsonObject.has("intro")){
            product.setIntro(jsonObject.getString("intro"));
        }
		if(jsonObject.has("lessonNum2")){
			product.setLessonNum2(jsonObject.getString("lessonNum2"));
		}
        if(jsonObject.has("price")){
            // parseFloat here and valueOf below both throw NumberFormatException on non-numeric
            // text. Either way, "99.9" gives 99.9f.
            product.setPrice(Float.parseFloat(jsonObject.getString("price")));
        }
        if(jsonObject.has("productId")){
            product.setProductId(jsonObject.getString("productId"));
        }
        if(jsonObject.has("name")){
            product.setProductName((jsonObject.getString("name")));
        }
		// For {"name":"A","productName":"B"} the product name ends up "B", because this key is
		// read second.
		if(jsonObject.has("productName")){
            product.setProductName((jsonObject.getString("productName")));
        }
        if(jsonObject.has("purchasePrice")){
            product.setPurchasePrice(Float.parseFloat(jsonObject.getString("purchasePrice")));
        }
        if(jsonObject.has("studyGoal")){
            product.setStudyGoal(jsonObject.getString("studyGoal"));
        }
        if(jsonObject.has("versionId")){
            product.setVersionId(jsonObject.getString("versionId"));
        }
		// In the same way, "verionId" overrides "versionId" when both are present.
		if(jsonObject.has("verionId")){
			product.setVersionId(jsonObject.getString("verionId"));
		}
        if(jsonObject.has("parentCategoryId")){
        	product.setParentCategoryId(jsonObject.getString("parentCategoryId"));
        }
        if(jsonObject.has("parentCategoryName")){
        	product.setParentCategoryName(jsonObject.getString("parentCategoryName"));
        }
        if(jsonObject.has("saleOnClass")){
        	product.setSaleOnClass(jsonObject.getString("saleOnClass"));
        }
		if(jsonObject.has("teachers")){
			// Here "teachers" must be a JSON array. OpenVideoParser reads a key of the same name
			// as text.
			product.setTeachers(new GroupParser(new TeacherParser()).parse(jsonObject.getJSONArray("teachers")));
		}
        if(jsonObject.has("discountAmount")){
            product.setDiscountAmount(Float.valueOf(jsonObject.getString("discountAmount")));
        }
        if(jsonObject.has("productShitingURL_new")){
            product.setProductShitingURL_new(jsonObject.getString("productShitingURL_new"));
        }
        if(jsonObject.has("nowPrice")){
            product.setNowPrice(Float.valueOf(jsonObject.getString("nowPrice")));
        }
        return product;
    }
}
