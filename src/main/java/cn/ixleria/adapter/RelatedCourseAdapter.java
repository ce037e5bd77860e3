/*
 * Binds RelateProduct items to rows showing a title, a type label and a cover image loaded by
 * Universal Image Loader. Each row tap goes to an optional RelatedClickCallback, which decides
 * what to open.
 */
package cn.ixleria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixleria.allcourse.RelatedClickCallback;
import cn.ixleria.type.Group;
import cn.ixleria.type.RelateProduct;

import com.ixleria.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The teacher page's related courses: open videos and products, each a row with its cover and title. */
public class RelatedCourseAdapter extends BaseAdapter {
	private final Context context;
	private final Group<RelateProduct> items;
	/**
	 * Optional; row taps are ignored while it is null.
	 */
	private RelatedClickCallback callback;

	public RelatedCourseAdapter(Context context, Group<RelateProduct> items) {
		this.context = context;
		this.items = items;
	}

	public void setItemClickCallback(RelatedClickCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public RelateProduct getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_related_course, parent, false);
		}
		// Held as final so the click handler reports this row's item even after the view is
		// reused.
		final RelateProduct item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_related_title)).setText(item.getTittle());
		((TextView) convertView.findViewById(R.id.tv_related_type)).setText(
				item.getType() == RelateProduct.TYPE_OEPN_VIDEO ? "公开课" : "课程");
		// The image loads asynchronously into the row's ImageView, including when that view was
		// recycled from another row.
		ImageLoader.getInstance().displayImage(item.getPhoto(), (ImageView) convertView.findViewById(R.id.iv_related_photo));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onItemClick(item);
				}
			}
		});
		return convertView;
	}
}
