/*
 * Fills a ProductDetail from a product detail JSON object, copying each present key and leaving
 * absent ones unset. ProductParser keeps ids as strings, but this parser reads productId,
 * versionId and status as ints. A value there that is not a number throws JSONException.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.ProductDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailParser extends AbstractParser<ProductDetail> {
	@Override
	public ProductDetail parse(JSONObject jsonObject) throws JSONException {
		ProductDetail star = new ProductDetail();
		if(jsonObject.has("productId")){
			star.setProductId(jsonObject.getInt("productId"));
		}
		if(jsonObject.has("versionId")){
			star.setVersionId(jsonObject.getInt("versionId"));
		}
		if(jsonObject.has("name")){
			star.setName(jsonObject.getString("name"));
		}
		if(jsonObject.has("teachers")){
			star.setTeachers(jsonObject.getString("teachers"));
		}
		if(jsonObject.has("studyGoal")){
			star.setStudyGoal(jsonObject.getString("studyGoal"));
		}
		if(jsonObject.has("intro")){
			star.setIntro(jsonObject.getString("intro"));
		}
		if(jsonObject.has("adaptivePeople")){
			star.setAdaptivePeople(jsonObject.getString("adaptivePeople"));
		}
		if(jsonObject.has("brief")){
			star.setBrief(jsonObject.getString("brief"));
		}
		if(jsonObject.has("selfDefinition1")){
			star.setSelfDefinition1(jsonObject.getString("selfDefinition1"));
		}
		if(jsonObject.has("selfDefinition2")){
			star.setSelfDefinition2(jsonObject.getString("selfDefinition2"));
		}
		if(jsonObject.has("description")){
			star.setDescription(jsonObject.getString("description"));
		}
		if(jsonObject.has("price")){
			// Prices are read as text and then converted, so "199.00" becomes 199.0f. Non-numeric
			// text throws NumberFormatException.
			star.setPrice(Float.valueOf(jsonObject.getString("price")));
		}
		if(jsonObject.has("purchasePrice")){
			star.setPurchasePrice(Float.valueOf(jsonObject.getString("purchasePrice")));
		}
		if(jsonObject.has("freeListenURL")){
			// URLs, the icon path and the keyword are stored exactly as sent, with no parsing or
			// checking.
			star.setFreeListenURL(jsonObject.getString("freeListenURL"));
		}
		if(jsonObject.has("iconFileUrl")){
			star.setIconFileUrl(jsonObject.getString("iconFileUrl"));
		}
		if(jsonObject.has("keyword")){
			star.setKeyword(jsonObject.getString("keyword"));
		}
		// createTime stays a string, and no date parsing happens here.
		if(jsonObject.has("createTime")){
			star.setCreateTime(jsonObject.getString("createTime"));
		}
		if(jsonObject.has("createUser")){
			star.setCreateUser(jsonObject.getString("createUser"));
		}
		if(jsonObject.has("status")){
			star.setStatus(jsonObject.getInt("status"));
		}
		if(jsonObject.has("sn")){
			star.setSn(jsonObject.getString("sn"));
		}
		return star;
	}
}
