/*
 * Turns a template, looked up by node type, into a node URL by filling {courseId},
 * {courseLearningType} and {nodeId}. A null map or a missing or empty template gives an empty
 * string.
 */
package com.ixleria.android.course;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public class NodeUrlUtils {
    public static String buildNodeUrl(Map<String, String> leafNodeUrlDefs, int nodeType, long courseId, int courseLearningType, long nodeId) {
        if (leafNodeUrlDefs == null){
            return "";
        }
        // Types are keyed as decimal strings. With template a/{courseId}/{nodeId}, courseId 12 and
        // nodeId 7, the result is a/12/7, and placeholders absent from a template are simply not
        // used.
        if (!TextUtils.isEmpty(leafNodeUrlDefs.get(nodeType + ""))){
            String nodeUrl = leafNodeUrlDefs.get(nodeType + "");
            nodeUrl = nodeUrl.replace("{courseId}",courseId + "");
            nodeUrl = nodeUrl.replace("{courseLearningType}", courseLearningType + "");
            nodeUrl = nodeUrl.replace("{nodeId}",nodeId + "");
            Log.i("nodeUrl---",nodeUrl);
            return nodeUrl;
        }
        return "";
    }

    public static boolean hasNodeUrl(Map<String, String> leafNodeUrlDefs, int nodeType) {

        if (leafNodeUrlDefs == null) {
            return false;
        }
        return !TextUtils.isEmpty(leafNodeUrlDefs.get(nodeType + ""));
    }
}
