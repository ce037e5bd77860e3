/*
 * A banner built from the view_banner layout. init inflates that layout into this RelativeLayout,
 * hides and wires the two side buttons, and fixes the ViewPager's height from a dimension
 * resource. It then attaches a handler and a page-change listener, each given this view. Once a
 * ViewGroup is registered through setViewGroup, every touch that reaches the banner tells that
 * group to stop intercepting.
 */
package cn.ixleria;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixleria.android.R;

import java.util.ArrayList;

public class BannerView extends RelativeLayout {
	Handler handler;
	private BannerClickListener clickListener;
	IconPageIndicator indicator;
	ArrayList<ImageView> imageViews ;
	private Button leftButton ;
	private Button rightButton ;
	ViewPager viewPager;
	int position = 0 ;
	BannerController controller;
	Context context;
	private ViewGroup viewGroup;
	private OnClickListener leftClickListener = new BannerLeftClickListener(
			this);
	private OnClickListener rightClickListener = new BannerRightClickListener(
			this);
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
    @SuppressLint("HandlerLeak")
	private void init(Context context){
		this.context = context;
		// With attachToRoot true the layout is added to this view and the call returns this view
		// itself, so the lookups below search the banner's own tree.
		View viewRes = LayoutInflater.from(context).inflate(R.layout.view_banner, this,true);
		leftButton = (Button) viewRes.findViewById(R.id.iv_banner_left);
		rightButton = (Button) viewRes.findViewById(R.id.tv_banner_right);
		// 暂不显示左右按钮
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(leftClickListener);
		rightButton.setOnClickListener(rightClickListener);
		// The pager height comes from the y339 dimension resource, converted to whole pixels.
		int height = getResources().getDimensionPixelSize(R.dimen.y339);
		indicator = (IconPageIndicator)viewRes.findViewById(R.id.indicator);
		viewPager = (ViewPager)viewRes.findViewById(R.id.viewPager);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		// Both branches end with the same result: the pager fills the width and takes the resource
		// height.
		if(params == null){
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
		}else{
			params.height = height;
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		viewPager.setLayoutParams(params);
		handler = new BannerHandler(this);
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
	}
	
	
	/**
	 * This overloads View.setOnClickListener with a different parameter type. It only stores the
	 * listener and registers nothing with the view.
	 */
	public void setOnClickListener(BannerClickListener clickListener){
		this.clickListener=clickListener;
	}
	public void setViewGroup(ViewGroup viewGroup){
		this.viewGroup = viewGroup;
	}
	/**
	 * Runs for each touch event passing down through the banner. When viewGroup is set, it asks
	 * that group and its ancestors not to intercept, so they do not take the gesture from the
	 * ViewPager. It returns false so the event still goes on to the children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(viewGroup != null){
			viewGroup.requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}
}
