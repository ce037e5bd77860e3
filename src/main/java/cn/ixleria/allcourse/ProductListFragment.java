/*
 * One list page of products for a category or keyword search, using a chosen sort and order.
 * setQuery and setOrder only store values; refresh builds the request from them, so changes apply
 * at the next refresh. Each answer replaces the whole list with the first page. When the query
 * came from search, the total row count goes to the search activity. A tapped row opens the
 * product through VideoWebLauncher, with the product attached as a parcel.
 */
package cn.ixleria.allcourse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.ixleria.adapter.ProductAdapter;
import cn.ixleria.type.Group;
import cn.ixleria.type.Product;
import cn.ixleria.type.parser.GroupParser;
import cn.ixleria.type.parser.ProductParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ixleria.koolearnvideolib.webserver.VideoWebLauncher;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sort tab of the search screen: the products of a category or a keyword, in that sort and
 * order; a tapped product opens its page as the teacher page opens it.
 */
public class ProductListFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Only page 0 is ever requested, so at most this many rows are shown.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * The adapter holds this same list instance, so clearing or filling it followed by
	 * notifyDataSetChanged updates the rows.
	 */
	private final List<Product> products = new ArrayList<Product>();
	private ProductAdapter adapter;
	private boolean fromSearch;
	private String categoryId;
	private String keyword;
	private String sort;
	private String order;

	/**
	 * The flag is kept in the fragment's arguments under "is_need_hide_search".
	 */
	public static ProductListFragment newInstance(boolean hideSearchBar) {
		ProductListFragment list = new ProductListFragment();
		Bundle args = new Bundle();
		args.putBoolean("is_need_hide_search", hideSearchBar);
		list.setArguments(args);
		return list;
	}

	/**
	 * The stored values are read only by refresh; nothing reloads here.
	 */
	public void setQuery(boolean fromSearch, String categoryId, String keyword, String sort, String order) {
		this.fromSearch = fromSearch;
		this.categoryId = categoryId;
		this.keyword = keyword;
		this.sort = sort;
		this.order = order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ProductAdapter(getActivity(), products, true);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Each view creation reloads from the start, clearing any rows from a previous view.
		refresh(true, true);
		return list;
	}

	/** Loads the first page again: clear drops the rows shown until the answer comes. */
	public void refresh(boolean clear, boolean showCount) {
		// Before the view exists the adapter is null, and the clear is skipped.
		if (clear && adapter != null) {
			products.clear();
			adapter.notifyDataSetChanged();
		}
		// The result count is shown only for search queries, and only when the caller asks for it.
		final boolean count = showCount && fromSearch;
		HashMap<String, String> params = new HashMap<String, String>();
		// A null category id is sent as "0", and the keyword is sent only for search queries;
		// otherwise it is empty.
		params.put("category_id", categoryId == null ? "0" : categoryId);
		params.put("keyword", fromSearch && keyword != null ? keyword : "");
		params.put("sort", sort);
		params.put("order", order);
		// Always the first page, which is why each answer replaces the rows rather than appending.
		params.put("page_num", "0");
		params.put("page_size", String.valueOf(PAGE_SIZE));
		NetworkManager.getInstance(getActivity()).asyncPostRequest("http://mobile.example/product/get_productlist",
				params, null, new RequestCallback() {
					@Override
					protected void onResult(JSONObject obj) throws JSONException {
						@SuppressWarnings("unchecked")
						Group<Product> page = new GroupParser(new ProductParser()).parse(obj.getJSONArray("datas"));
						// The old rows are dropped here as well, so a refresh with clear false
						// swaps the list only once the answer arrives.
						products.clear();
						products.addAll(page);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// Skipped when the fragment is detached or hosted elsewhere, since the
						// instanceof check is then false.
						if (count && getActivity() instanceof ActivitySearchAndProduct) {
							((ActivitySearchAndProduct) getActivity()).showResultCount(obj.optString("totalRows"));
						}
					}

					@Override
					protected void onFailure(String message) {
						// The fragment may be detached by the time the request fails; then no
						// toast is shown.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Product product = products.get(position);
		Bundle extras = new Bundle();
		// Uses the same key the product screens' tab fragments read from their activity intent.
		extras.putParcelable("com.ixleria.android.ProductParcel", product);
		new VideoWebLauncher(getActivity(), ActivityProdcutDetailB.class, ActivityProdcutDetail.class,
				product.getProductName(), product.getProductShitingURL_new(), true, false, extras).start();
	}
}
