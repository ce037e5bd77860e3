/*
 * Builds a User from a JSON object, setting a field only when its key is present. Several fields
 * accept two spellings of the key (headimg and headImg, mobile_number and mobile, userId and
 * user_id, user_name and userName); when both appear, the one checked later overwrites the earlier
 * value. sex is accepted either as a numeric string or as an integer.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends AbstractParser<User> {

    @Override
    public User parse(JSONObject json) throws JSONException {
        User user = new User();
        if (json.has("address"))
            user.setAddress(json.getString("address"));
        if (json.has("binding_email"))
            user.setBinding_email(json.getString("binding_email"));
        if (json.has("binding_mobile"))
            user.setBinding_mobile(json.getString("binding_mobile"));
        if (json.has("email")) {
            user.setEmail(json.getString("email"));
        }
        if (json.has("headimg"))
            user.setAvatar(json.getString("headimg"));
        // If both headimg and headImg are present the avatar ends up with the headImg value,
        // because this check runs second.
        if (json.has("headImg"))
            user.setAvatar(json.getString("headImg"));
        if (json.has("mobile_number"))
            user.setMobile(json.getString("mobile_number"));
        if (json.has("qq_number"))
            user.setQq_number(json.getString("qq_number"));
        // mobile is applied after mobile_number, so it wins when both keys exist.
        if (json.has("mobile"))
            user.setMobile(json.getString("mobile"));
        if (json.has("role"))
            user.setRole(json.getInt("role"));
        if (json.has("sex")) {
            // A string sex is parsed only when non-empty, so "" leaves the default and "1" sets 1;
            // non-numeric text throws NumberFormatException. Values that are neither String nor
            // Integer are ignored.
            if (json.get("sex") instanceof String) {
                if (!"".equals(json.getString("sex")))
                    user.setSex(Integer.valueOf(json.getString("sex")));
            } else if (json.get("sex") instanceof Integer) {
                user.setSex(json.getInt("sex"));
            }
        }
        if (json.has("userId"))
            user.setUserId(json.getString("userId"));
        // user_id is checked after userId, so it wins when both are present; userName likewise
        // overrides user_name below.
        if (json.has("user_id"))
            user.setUserId(json.getString("user_id"));
        if (json.has("sid"))
            user.setSid(json.getString("sid"));
        if (json.has("user_name"))
            user.setUsername(json.getString("user_name"));
        if (json.has("userName"))
            user.setUsername(json.getString("userName"));
        if (json.has("company"))
            user.setCompany(json.getString("company"));
        if (json.has("school"))
            user.setSchool(json.getString("school"));
        if (json.has("region1"))
            user.setRegion1(json.getString("region1"));
        if (json.has("region2"))
            user.setRegion2(json.getString("region2"));
        if (json.has("real_name"))
            user.setReal_name(json.getString("real_name"));

        return user;
    }
}
