/*
 * Opens the pay screen for the single product taken from the product screen it was built from.
 */
package cn.ixleria.allcourse;

import android.app.Activity;
import android.content.Intent;

import cn.ixleria.cart.PayActivity;
import cn.ixleria.type.Product;

import java.util.ArrayList;

/** The product screens' buy: the product goes to the pay screen, which places its order. */
class BuyTask {
	private final Activity activity;
	private final Product product;

	/**
	 * The product is read from the activity once, at construction, so a later change to
	 * activity.product is not seen.
	 */
	BuyTask(ScanCourseAndPlayFreeVideoActivity activity) {
		this(activity, activity.product);
	}

	BuyTask(ActivityProdcutDetail activity) {
		this(activity, activity.product);
	}

	BuyTask(ActivityProdcutDetailB activity) {
		this(activity, activity.product);
	}

	private BuyTask(Activity activity, Product product) {
		this.activity = activity;
		this.product = product;
	}

	void execute() {
		ArrayList<Product> products = new ArrayList<Product>();
		products.add(product);
		Intent intent = new Intent(activity, PayActivity.class);
		// Even a single product is wrapped in an ArrayList, because the pay screen reads a
		// parcelable list under "select_map".
		intent.putParcelableArrayListExtra("select_map", products);
		activity.startActivity(intent);
	}
}
