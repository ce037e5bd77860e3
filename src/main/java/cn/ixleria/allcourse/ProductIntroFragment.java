/*
 * Builds a scrolling text view of the intent product's name, price and introduction, rendered from
 * one HTML string.
 */
package cn.ixleria.allcourse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixleria.type.Product;

/** The product screens' "简介" tab: the product's name, price and introduction. */
public class ProductIntroFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reads the same intent extra as the guide tab, so both need the hosting activity started
		// with it.
		Product product = getActivity().getIntent().getParcelableExtra("com.ixleria.android.ProductParcel");
		TextView text = new TextView(getActivity());
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setTextSize(15);
		// The price follows a "￥" sign; a null introduction becomes empty and leaves the name and
		// price lines only.
		text.setText(Html.fromHtml("<b>" + product.getProductName() + "</b><br/>￥" + product.getPurchasePrice()
				+ "<br/><br/>" + (product.getIntro() == null ? "" : product.getIntro())));
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(text);
		return scroll;
	}
}
