/*
 * Builds a scrolling text view from the activity intent's product, with each teacher's name in
 * bold and then their description.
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
import cn.ixleria.type.Teacher;

/** The product screens' "名师导学" tab: the product's teachers and what they say of themselves. */
public class ProductGuideFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The product is read from the hosting activity's intent under a fixed key. The code
		// assumes it is present; a missing extra would fail at product.getTeachers().
		Product product = getActivity().getIntent().getParcelableExtra("com.ixleria.android.ProductParcel");
		StringBuilder html = new StringBuilder();
		if (product.getTeachers() != null) {
			for (Teacher teacher : product.getTeachers()) {
				// A null description is written as empty, so the entry shows only the bold name.
				html.append("<b>").append(teacher.getName()).append("</b><br/>")
						.append(teacher.getDescription() == null ? "" : teacher.getDescription()).append("<br/><br/>");
			}
		}
		TextView text = new TextView(getActivity());
		// Converts 12 dp to pixels; at density 2.0 the padding is 24 px on every side.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setTextSize(15);
		// An empty builder, from no teachers or a null list, shows the placeholder in place of
		// empty HTML.
		text.setText(html.length() == 0 ? "暂无名师导学" : Html.fromHtml(html.toString()));
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(text);
		return scroll;
	}
}
