/*
 * Binds each UserOrder to a row with its id, products, amount and state name. It rebinds two click
 * handlers per row that report the row position to an optional PlayerHandler. The pay button is
 * shown only for orders whose state is 0.
 */
package cn.ixleria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixleria.type.UserOrder;

import com.ixleria.android.R;

import java.util.List;

/**
 * The rows of the user's orders: order id, products, amount and state; a row opens its order, and
 * an unpaid one (state 0) has a pay button. Both go to the PlayerHandler.
 */
public class OrderListAdapter extends BaseAdapter {

	private final Context context;
	private final List<UserOrder> orders;
	/**
	 * May stay null; taps are then ignored.
	 */
	private PlayerHandler playerHandler;

	public OrderListAdapter(Context context, List<UserOrder> orders) {
		this.context = context;
		this.orders = orders;
	}

	public void setPlayerHandler(PlayerHandler playerHandler) {
		this.playerHandler = playerHandler;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public UserOrder getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
		}
		// The amount is formatted through the pay_price string resource, the same one the product
		// rows use for prices.
		UserOrder order = orders.get(position);
		((TextView) convertView.findViewById(R.id.order_id)).setText(order.getOrderId());
		((TextView) convertView.findViewById(R.id.order_product_name)).setText(order.getProductName());
		((TextView) convertView.findViewById(R.id.order_amount)).setText(
				context.getString(R.string.pay_price, order.getAmount()));
		((TextView) convertView.findViewById(R.id.order_state)).setText(order.getOrderStateName());
		View pay = convertView.findViewById(R.id.order_pay);
		// Only state 0 shows the pay button; every other state hides it, including on recycled
		// rows.
		pay.setVisibility(order.getmOrderState() == 0 ? View.VISIBLE : View.GONE);
		// The handler is set even when the button is hidden. Rebinding on every call keeps a
		// recycled row from reporting an old position.
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (playerHandler != null) {
					playerHandler.onPayClick(position);
				}
			}
		});
		// A tap on the whole row opens the order, and the pay button's own tap reports payment
		// instead.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (playerHandler != null) {
					playerHandler.onOrderClick(position);
				}
			}
		});
		return convertView;
	}
}
