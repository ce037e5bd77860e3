/*
 * Shows a product's course units as a drill-down list: levels is a stack whose last entry is the
 * list on screen, filled first by a course-unit request and pushed onto when a unit with children
 * is tapped. canGoBack pops one level per back press and reports true only at the top. The host
 * activity must implement Host, or tapping a free leaf unit throws ClassCastException.
 */
package cn.ixleria.c;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.ixleria.type.CourseUnit;
import cn.ixleria.type.Group;
import cn.ixleria.type.Product;
import cn.ixleria.type.parser.CourseUnitParser;
import cn.ixleria.type.parser.GroupParser;

import com.ixleria.android.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product's course table (the "课程表" tab of the product screens): its units, a unit with
 * children opens them in place, a free unit is played by the host screen.
 */
public class DetailFragment extends Fragment implements AdapterView.OnItemClickListener {

	/** The screen that plays a picked unit. */
	public interface Host {
		void playCourseUnit(CourseUnit unit);
	}

	/**
	 * Kept on the fragment rather than the view, so a rebuilt view redraws the current level
	 * without a new request.
	 */
	private final List<List<CourseUnit>> levels = new ArrayList<List<CourseUnit>>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		if (levels.isEmpty()) {
			loadUnits();
		} else {
			showLevel();
		}
		return list;
	}

	private void loadUnits() {
		// The product comes from the host's launching intent; without that extra the next lines
		// throw NullPointerException.
		Product product = getActivity().getIntent().getParcelableExtra("com.ixleria.android.ProductParcel");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", UserManager.getInstance(getActivity()).getSid());
		params.put("product_id", product.getProductId());
		params.put("version_id", product.getVersionId());
		NetworkManager.getInstance(getActivity()).asyncPostRequest(
				"https://api.courses.example/product/get_courseunits", params, null, new RequestCallback() {
					@Override
					protected void onResult(JSONObject obj) throws JSONException {
						@SuppressWarnings("unchecked")
						Group<CourseUnit> units = new GroupParser(new CourseUnitParser()).parse(obj.getJSONArray("units"));
						// A reply resets the stack to the single top level, so a repeated load
						// leaves no stale child levels.
						levels.clear();
						levels.add(units);
						showLevel();
					}

					@Override
					protected void onFailure(String message) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void showLevel() {
		// The adapter exists only after onCreateView, so an earlier call does nothing.
		if (adapter == null) {
			return;
		}
		adapter.clear();
		for (CourseUnit unit : levels.get(levels.size() - 1)) {
			// A unit with cu_isFree 1 named "Intro" shows as "Intro  [免费试听]"; any other value
			// shows the bare name.
			adapter.add(unit.getCu_isFree() == 1 ? unit.getCu_name() + "  [免费试听]" : unit.getCu_name());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows mirror the top of the stack one to one, so position indexes it directly.
		CourseUnit unit = levels.get(levels.size() - 1).get(position);
		if (unit.getCourseUnitChildren() != null && !unit.getCourseUnitChildren().isEmpty()) {
			levels.add(unit.getCourseUnitChildren());
			showLevel();
		} else if (unit.getCu_isFree() == 1) {
			((Host) getActivity()).playCourseUnit(unit);
		} else {
			Toast.makeText(getActivity(), "购买后可学习该课程", Toast.LENGTH_SHORT).show();
		}
	}

	/** Back leaves the screen only from the top level; from a unit's children it goes up. */
	public boolean canGoBack() {
		// With levels [top, children] this drops the children, redraws the top and returns false;
		// with one level, or none before the reply, it returns true.
		if (levels.size() > 1) {
			levels.remove(levels.size() - 1);
			showLevel();
			return false;
		}
		return true;
	}
}
