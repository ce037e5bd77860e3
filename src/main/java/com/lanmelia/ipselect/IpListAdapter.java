/*
 * Adapter that lists IpNode lines by display name and shows the SelectImg marker only on the row
 * whose node is selected.
 */
package com.lanmelia.ipselect;

import android.content.Context;
import android.view.View;

import com.lanmelia.adapter.BaseListAdapter;
import com.lanmelia.adapter.ViewHolder;
import com.ixleria.android.R;

import java.util.List;

public class IpListAdapter extends BaseListAdapter<IpNode> {

	public IpListAdapter(Context context, List<IpNode> items, int layoutRes) {
		super(context, items, layoutRes);


	}

	@Override
	public void bindView(ViewHolder holder, IpNode item) {
		holder.setText(R.id.line_name, item.getName());
		if(item.isSelected()){
			holder.setVisibility(R.id.SelectImg, View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
			// shift when the selection moves.
			holder.setVisibility(R.id.SelectImg, View.INVISIBLE);
		}
		
	}

}
