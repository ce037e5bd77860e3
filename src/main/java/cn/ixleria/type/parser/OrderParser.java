/*
 * Returns a new, empty Order for any input without reading the JSON object.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.Order;

import org.json.JSONObject;

public class OrderParser extends AbstractParser<Order>{
	@Override
	public Order parse(JSONObject jsonObject) {
		Order order = new Order();
		return order;
	}
}
