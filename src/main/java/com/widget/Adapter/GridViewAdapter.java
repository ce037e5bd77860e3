/*
 * Supplies a grid of face or GIF icons whose names are read line by line from an asset file. The
 * bGif flag given at construction picks the row layout, the asset folder prefix in getImgSrc1 and
 * the URL folder in getImgSrc.
 */
package com.widget.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixleria.android.R;
import com.utils.UIUtils;

public class GridViewAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private String[] listName;
	private Context context;
	private Boolean bGif;

	public GridViewAdapter(Context context, String strFileName, Boolean bGif) {
		this.bGif = bGif;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// One name per element; getCount, getItem and both getImgSrc methods index into this
		// array.
		listName = UIUtils.readLinesFromAssets(context, strFileName);
	}

	/**
	 * replace takes a literal, so only the text ".gif" itself is changed. "smile.gif" becomes
	 * "smile.swf".
	 */
	public String getImgSrc(int listInt) {
		String str = listName[listInt];
		String strTarget = null;

		if (bGif) {
			str = str.replace(".gif", ".swf");
			strTarget = UIUtils.getBaseUrl()+"student/assets/swf/dynamicface/";
		} else {
			strTarget = UIUtils.getBaseUrl()+"student/assets/images/chat/";
		}

		return "<img source=" + "\"" + strTarget + str + "\"" + "/>";
	}
	
	public String getImgSrc1(int listInt) {
		
		if (this.bGif) {
			// The tagged string is what getView passes to getBitmapFromAssets to load the icon.
			return "<KOOPICTAG>" +"gif/"+ listName[listInt] +"</KOOPICTAG>" ;
		}
		else
		{
			return  "<KOOPICTAG>" +"face/"+ listName[listInt] +"</KOOPICTAG>" ;
		}
	}

	@Override
	public int getCount() {
			return listName.length;
	}

	@Override
	public Object getItem(int position) {
			return listName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;

		// A fresh row is inflated on every call; convertView is not reused.
		if (this.bGif) {
			
			v = inflater.inflate(R.layout.gifitem_, parent, false);
			ImageView imageView = (ImageView) v.findViewById(R.id.gifImage);	
			imageView.setImageBitmap(UIUtils.getBitmapFromAssets(context, getImgSrc1(position)));
		} else {
			v = inflater.inflate(R.layout.faceitem_, parent, false);
			ImageView imageView = (ImageView) v.findViewById(R.id.ItemImage);	
			imageView.setImageBitmap(UIUtils.getBitmapFromAssets(context,getImgSrc1(position)));
		}

		return v;
	}

	/**
	 * After clean, listName is null, so getCount and getView throw if the adapter is still
	 * attached to a view.
	 */
	public void clean() {
		this.context = null;
		this.listName = null;
	}

}
