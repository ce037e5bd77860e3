/*
 * Reads an update response into an UpdateResponse. Status, appId and forceUpdateStatus are read as
 * ints, and the download path, icon path, description, system version and publish date as strings.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.UpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResponseParser extends AbstractParser<UpdateResponse>{

	@Override
	public UpdateResponse parse(JSONObject jsonObject) throws JSONException {
		UpdateResponse star = new UpdateResponse();
		if(jsonObject.has("status")){
			// The int fields use getInt, so a value that is not a number throws JSONException.
			star.setStatus(jsonObject.getInt("status"));
		}
		if(jsonObject.has("downloadPath")){
			star.setDownloadPath(jsonObject.getString("downloadPath"));
		}
		if(jsonObject.has("iconPath")){
			star.setIconPath(jsonObject.getString("iconPath"));
		}
		if(jsonObject.has("description")){
			star.setDescription(jsonObject.getString("description"));
		}
		if(jsonObject.has("sysVersion")){
			star.setSystemVersion(jsonObject.getString("sysVersion"));
		}
		if(jsonObject.has("appId")){
			star.setAppId(jsonObject.getInt("appId"));
		}
		if(jsonObject.has("publishDate")){
			// publishDate stays a string, and no date parsing happens here.
			star.setPublishDate(jsonObject.getString("publishDate"));
		}
        if(jsonObject.has("forceUpdateStatus")){
            star.setForceUpdateStatus(jsonObject.getInt("forceUpdateStatus"));
        }
		return star;
	}

}
