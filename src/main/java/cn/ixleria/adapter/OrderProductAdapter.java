package cn.ixleria.adapter;

import android.content.Context;

import cn.ixleria.type.Product;

import java.util.List;

/** The products of one order: the pay list's rows, shown only. */
public class OrderProductAdapter extends ProductAdapter {

	public OrderProductAdapter(Context context, List<Product> products) {
		super(context, products, false);
	}
}
