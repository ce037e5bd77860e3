/*
 * Parses one stage entry together with its study aims and child stages. The "aims" elements go
 * through StudyAimParser and the "children" through StageItemParser, each wrapped in a
 * GroupParser.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.StageAndAim;

import org.json.JSONException;
import org.json.JSONObject;

public class StageAndAimsParser extends AbstractParser<StageAndAim> {

    @Override
    public StageAndAim parse(JSONObject jsonObject) throws JSONException {
    	StageAndAim stageAndAims = new StageAndAim();
    	if(jsonObject.has("aims")){
    		stageAndAims.setAims(new GroupParser(new StudyAimParser()).parse(jsonObject.getJSONArray("aims")));
        }
    	if(jsonObject.has("children")){
    		stageAndAims.setChildren(new GroupParser(new StageItemParser()).parse(jsonObject.getJSONArray("children")));
        }
    	if(jsonObject.has("cname")){
    		stageAndAims.setCname((jsonObject.getString("cname")));
        }
        if(jsonObject.has("id")){
            // The id is read as a string here, whereas StageItemParser reads the ids of child
            // entries as ints.
            stageAndAims.setId(jsonObject.getString("id"));
        }
        if(jsonObject.has("type")){
            stageAndAims.setType(jsonObject.getString("type"));
        }

        return stageAndAims;
    }

}
