/*
 * Builds a UserOrder from one JSON object, copying each known key only when it is present, so
 * absent keys leave the new order's defaults untouched. Most values are copied as strings, several
 * ids are read with getInt, amount is converted to Float, and the product array is handed to a
 * GroupParser wrapping a ProductParser. A present key whose value cannot be converted makes the
 * exception reach the caller and no order is returned.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.UserOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderParser extends AbstractParser<UserOrder> {

    @Override
    public UserOrder parse(JSONObject json) throws JSONException {
        UserOrder o = new UserOrder();
        if (json.has("orderId"))
            o.setOrderId(json.getString("orderId"));
        if (json.has("payTime"))
            o.setPayTime(json.getString("payTime"));
        if (json.has("productName"))
            o.setProductName(json.getString("productName"));
        if (json.has("amount"))
            o.setAmount(Float.valueOf(json.getString("amount")));
        if (json.has("paywayName"))
            o.setPaywayName(json.getString("paywayName"));
        if (json.has("com_paywayName")) {
            o.setComPaywayName(json.getString("com_paywayName"));
        }
        if (json.has("productList")) {
            // json.getJSONArray doesn't return null but throws an exception
            // when there are no products, so we must check that the property
            // exists first.
            GroupParser parser = new GroupParser(new ProductParser());
            o.setProducts(parser.parse(json.getJSONArray("productList")));
        }
        if (json.has("orderTime"))
            o.setOrderTime(json.getString("orderTime"));
        if (json.has("orderStateName"))
            o.setOrderStateName(json.getString("orderStateName"));
        if (json.has("orderState")) {
            // orderState, rechargeOrderId and the pay-way and state-id keys below are read with
            // getInt, so a value that org.json cannot turn into an int throws JSONException.
            o.setmOrderState(json.getInt("orderState"));
        }
        if (json.has("amountForRecharge")) {
            o.setAmountForRecharge(json.getString("amountForRecharge"));
        }
        if (json.has("amountPayed")) {
            o.setAmountPayed(json.getString("amountPayed"));
        }
        if (json.has("rechargeOrderId")) {
            o.setRechargeOrderId(json.getInt("rechargeOrderId"));
        }

        if (json.has("isComposeOrder")) {
            // isComposeOrder may arrive as a JSON boolean or as something else; booleans become
            // the strings "true" or "false", so the setter always gets text, and any other value
            // goes through getString unchanged.
            if (json.get("isComposeOrder") instanceof Boolean) {
                if (json.getBoolean("isComposeOrder")) {
                    o.setIsComposeOrder("true");
                } else {
                    o.setIsComposeOrder("false");
                }
            } else {
                o.setIsComposeOrder(json.getString("isComposeOrder"));
            }
        }
        if (json.has("payWayId")) {
            o.setmPayWayId(json.getInt("payWayId"));
        }
        if (json.has("com_payWayId")) {
            o.setCom_payWayId(json.getInt("com_payWayId"));
        }
        if (json.has("orderStateId2")) {
            o.setmOrderStateId2(json.getInt("orderStateId2"));
        }
        return o;
    }
}
