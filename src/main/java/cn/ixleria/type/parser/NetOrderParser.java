/*
 * Copies the fields of a payment-order JSON object into a NetOrder, one key at a time. A missing
 * key leaves its field unset, and a key of the wrong JSON type throws JSONException. Most values
 * are kept as strings, with two exceptions: amount becomes a float and rechargeOrderId an int.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.NetOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class NetOrderParser extends AbstractParser<NetOrder> {

    @Override
    public NetOrder parse(JSONObject jsonObject) throws JSONException {
        NetOrder netOrder = new NetOrder();
        if(jsonObject.has("paywayId")){
            netOrder.setPaywayId(jsonObject.getString("paywayId"));
        }
        if(jsonObject.has("msg")){
            netOrder.setMsg(jsonObject.getString("msg"));
        }
        if(jsonObject.has("code")){
            netOrder.setCode(jsonObject.getString("code"));
        }
        if(jsonObject.has("result")){
            netOrder.setResult(jsonObject.getString("result"));
        }
        if(jsonObject.has("orderId")){
            netOrder.setOrderId(jsonObject.getString("orderId"));
        }
        if(jsonObject.has("amount")){
            // The amount is read as text and then converted, so "12.50" gives 12.5f. Text that is
            // not a number throws NumberFormatException rather than JSONException.
            netOrder.setAmount(Float.valueOf(jsonObject.getString("amount")));
        }
        if(jsonObject.has("userId")){
            netOrder.setUserId(jsonObject.getString("userId"));
        }
        if(jsonObject.has("payway")){
            netOrder.setPayWay(jsonObject.getString("payway"));
        }
        if(jsonObject.has("orderstatus")){
            netOrder.setOrderStatus(jsonObject.getString("orderstatus"));
        }
        if(jsonObject.has("amountForRecharge")){
            netOrder.setAmountForRecharge(jsonObject.getString("amountForRecharge"));
        }
        if(jsonObject.has("amountPayed")){
            netOrder.setAmountPayed(jsonObject.getString("amountPayed"));
        }
        if(jsonObject.has("tn")){
            netOrder.setTN(jsonObject.getString("tn"));
        }
        if(jsonObject.has("rechargeOrderId")){
            netOrder.setRechargeOrderId(jsonObject.getInt("rechargeOrderId"));
        }
        if(jsonObject.has("isComposeOrder")){
            // The value may be a JSON boolean or text. A boolean is turned into "true" or "false",
            // so both forms end up as the same string.
            if(jsonObject.get("isComposeOrder") instanceof Boolean ){
                if(jsonObject.getBoolean("isComposeOrder")){
                    netOrder.setIsComposeOrder("true");
                }else{
                    netOrder.setIsComposeOrder("false");
                }
            }else{
                // Any non-boolean value, such as "1", is stored as the string getString returns.
                netOrder.setIsComposeOrder(jsonObject.getString("isComposeOrder"));
            }

        }

        return netOrder;
    }

}
