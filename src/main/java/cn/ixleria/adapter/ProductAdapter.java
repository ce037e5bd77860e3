/*
 * Binds products to name and price rows, and lets the caller make the rows clickable or
 * display-only. formatTotal separately builds a styled total line, red from just after its first
 * colon to the end.
 */
package cn.ixleria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixleria.type.Product;

import com.ixleria.android.R;

import java.util.List;

/** The rows of the products of an order: name and purchase price. */
public class ProductAdapter extends BaseAdapter {

	private final Context context;
	private final List<Product> products;
	/** Whether rows can be picked (the cart); the pay list shows them only. */
	private final boolean selectable;

	public ProductAdapter(Context context, List<Product> products, boolean selectable) {
		this.context = context;
		this.products = products;
		this.selectable = selectable;
	}

	/** A total line with its amount (after the colon) in red. */
	public CharSequence formatTotal(Context context, String total) {
		SpannableString text = new SpannableString(total);
		// The colon may be full-width or ASCII, whichever appears. For "Total: 12.00" the ':' is
		// at index 5, so the red span starts at index 6 and includes the space.
		int amount = Math.max(total.indexOf('：'), total.indexOf(':')) + 1;
		// With no colon, both indexOf calls give -1, the start becomes 0, and the whole text turns
		// red.
		text.setSpan(new ForegroundColorSpan(Color.RED), amount, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Product getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row shares the same flag; false keeps the ListView from reporting item clicks.
		return selectable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_product, parent, false);
		}
		// The price goes through the pay_price string resource, fed with the purchase price.
		Product product = products.get(position);
		((TextView) convertView.findViewById(R.id.product_name)).setText(product.getProductName());
		((TextView) convertView.findViewById(R.id.product_price)).setText(
				context.getString(R.string.pay_price, product.getPurchasePrice()));
		return convertView;
	}
}
