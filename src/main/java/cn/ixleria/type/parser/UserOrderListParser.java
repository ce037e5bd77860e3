/*
 * Parses one page of a user's orders. The four paging counts are read as ints and the user id as a
 * string. Each element of the "datas" array is turned by UserOrderParser into an order in a Group.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.UserOrderList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderListParser extends AbstractParser<UserOrderList> {

    @Override
    public UserOrderList parse(JSONObject jsonObject) throws JSONException {
        UserOrderList userOrderList = new UserOrderList();
        if(jsonObject.has("pageSize")){
            userOrderList.setPageSize(jsonObject.getInt("pageSize"));
        }
        if(jsonObject.has("pageNo")){
            userOrderList.setPageNo(jsonObject.getInt("pageNo"));
        }
        if (jsonObject.has("totalPage")){
            userOrderList.setTotalPage(jsonObject.getInt("totalPage"));
        }
        if(jsonObject.has("totalRows")){
            userOrderList.setTotalRows(jsonObject.getInt("totalRows"));
        }
        if(jsonObject.has("userId")){
            userOrderList.setUserId(jsonObject.getString("userId"));
        }
        if(jsonObject.has("datas")){
            // An empty "datas" array still calls the setter, while a missing key leaves the orders
            // unset.
            userOrderList.setOrders(new GroupParser(new UserOrderParser()).parse(jsonObject.getJSONArray("datas")));
        }
        return userOrderList;
    }
}
