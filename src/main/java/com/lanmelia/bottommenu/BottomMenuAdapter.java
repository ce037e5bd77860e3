/*
 * Adapter for bottom-menu buttons that adds index-based getters and setters on top of
 * BaseListAdapter's item list. Each index accessor ignores the call, or returns false, for a null
 * list, an index at or past the end, or a null item. The setters call notifyDataSetChanged so rows
 * redraw with the new state. The type checks defer to the BottomMenuConfig singleton, and bindView
 * draws each row from the item's selected and enabled flags.
 */
package com.lanmelia.bottommenu;

import android.content.Context;

import com.lanmelia.adapter.BaseListAdapter;
import com.lanmelia.adapter.ViewHolder;
import com.ixleria.android.R;
import com.widget.KooData;

import java.util.List;

public class BottomMenuAdapter extends BaseListAdapter<BottomItem> {

	/**
	 * Kept apart from the base context because clearData nulls that field, while bindView still
	 * needs a context to resolve strings.
	 */
	private Context keptContext ;

	public BottomMenuAdapter(Context context, List<BottomItem> items,
			int layoutRes) {
		super(context, items, layoutRes);
		keptContext = context;
	}
	
	public void setEnabledAt(int i,boolean enabled){
		// Indexes at or beyond the list size are ignored instead of throwing.
		if(items==null||items.size()<=i) return;
		BottomItem item = items.get(i);
		if(item!=null){
			item.setEnabled(enabled);
			this.notifyDataSetChanged();
		}
	}
	
	public boolean isEnabledAt(int i){
		boolean r = false;
		if(items==null||items.size()<=i) return r;
		BottomItem item = items.get(i);
		if(item!=null){
			return item.isEnabled();
		}
		return r;
	}
	
	public void setSelectedAt(int i,boolean selected){
		if(items==null||items.size()<=i) return;
		BottomItem item = items.get(i);
		if(item!=null){
			item.setSelected(selected);
			this.notifyDataSetChanged();
		}
	}
	
	public boolean isSelectedAt(int i){
		boolean r = false;
		if(items==null||items.size()<=i) return r;
		BottomItem item = items.get(i);
		if(item!=null){
			return item.isSelected();
		}
		return r;
	}
	
	public boolean isVideoTypeAt(int i){
		if(items==null||items.size()<=i) return false;
		BottomItem item = items.get(i);
		if(item!=null){
			return BottomMenuConfig.getInstance().isVideoType(item.getType());
		}
		return false;
	}
	
	public boolean isLineTypeAt(int i){
		if(items==null||items.size()<=i) return false;
		BottomItem item = items.get(i);
		if(item!=null){
			return BottomMenuConfig.getInstance().isLineType(item.getType());
		}
		return false;
	}
	
	public boolean isPingjiaTypeAt(int i){
		if(items==null||items.size()<=i) return false;
		BottomItem item = items.get(i);
		if(item!=null){
			return BottomMenuConfig.getInstance().isPingjiaType(item.getType());
		}
		return false;
	}
	
	public boolean isChatTypeAt(int i){
		if(items==null||items.size()<=i) return false;
		BottomItem item = items.get(i);
		if(item!=null){
			return BottomMenuConfig.getInstance().isChatType(item.getType());
		}
		return false;
	}

	@Override
	public void bindView(ViewHolder holder, BottomItem item) {
		// A selected item shows its selected name and icon; for the video item that means audiobtn
		// text and icon.
		if(item.isSelected()){
			holder.setText(R.id.bottombtn_name, KooData.getString(keptContext, item.getSelectedNameRes()));
			holder.setImageRes(R.id.bottombtn_icon,
					item.getSelectedIconRes());
		}else{
			holder.setText(R.id.bottombtn_name, KooData.getString(keptContext, item.
					getNameRes()));
			holder.setImageRes(R.id.bottombtn_icon,
					item.getIconRes());
		}
		// Checked after selection so a disabled state always wins. A selected, disabled video item
		// still shows the normal videobtn name with the envideobtn icon.
		if(!item.isEnabled()){
			holder.setText(R.id.bottombtn_name, KooData.getString(keptContext, item.
					getNameRes()));
			holder.setImageRes(R.id.bottombtn_icon,
					item.getDisabledIconRes());
		}
	}

	public void clearData() {
		// Clears the list given to the constructor in place, so any other holder of that same list
		// sees it empty too.
		items.clear();
		context = null;
		this.notifyDataSetChanged();
	}

	
}
