/*
 * Parses a coupon price result into a PriceUseCoupon. The code is read as an int, and msg, result
 * and promotionDesc as strings. Four amounts arrive as text and are converted with Float.valueOf.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.PriceUseCoupon;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceUseCouponParser extends AbstractParser<PriceUseCoupon>{

	@Override
	public PriceUseCoupon parse(JSONObject jsonObject) throws JSONException {
		PriceUseCoupon coupon = new PriceUseCoupon();
		if(jsonObject.has("code")){
            coupon.setCode(jsonObject.getInt("code"));
        }
        if(jsonObject.has("msg")){
        	coupon.setMsg(jsonObject.getString("msg"));
        }
        if(jsonObject.has("result")){
        	coupon.setResult(jsonObject.getString("result"));
        }
		if(jsonObject.has("evenyProductPercent")){
			// Each float field follows the same pattern: "0.85" becomes 0.85f, while non-numeric
			// text throws NumberFormatException instead of JSONException.
			coupon.setEveryProductPercent(Float.valueOf(jsonObject.getString("evenyProductPercent")));
		}
		if(jsonObject.has("promotionDesc")){
			coupon.setPromotionDesc(jsonObject.getString("promotionDesc"));
		}
		if(jsonObject.has("sumAmount")){
			coupon.setSumAmount(Float.valueOf(jsonObject.getString("sumAmount")));
		}
		if(jsonObject.has("discount")){
			coupon.setDiscount(Float.valueOf(jsonObject.getString("discount")));
		}
        if(jsonObject.has("amount")){
        	coupon.setAmount(Float.valueOf(jsonObject.getString("amount")));
        }
		return coupon;
	}

}
