/*
 * Contract for turning one JSONObject into a single IxleriaType value and a JSONArray into a
 * Group.
 */
package com.ixleria.android.model.type.parser;

import com.ixleria.android.model.type.IxleriaType;

import cn.ixleria.type.Group;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Parser<T extends IxleriaType>{
    T parse(JSONObject json);

    Group parse(JSONArray array);
}
