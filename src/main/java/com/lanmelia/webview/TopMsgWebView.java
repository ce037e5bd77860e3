package com.lanmelia.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ScrollView;

/**
 * A WebView that can stop an enclosing ScrollView from taking its touch gestures.
 */
@SuppressWarnings("deprecation")
public class TopMsgWebView extends WebView {
	private ScrollView parentScrollView = null;
	/**
	 * When true, every touch asks the parent ScrollView not to intercept, so drags go to the web
	 * content.
	 */
	public boolean disallowParentScroll = false;
	public TopMsgWebView(Context context)
	{
		super(context);
		init();
	}

	public TopMsgWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public TopMsgWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * Construct a new WebView with layout parameters and a default style.
	 *
	 * @param context A Context object used to access application assets.
	 * @param attrs An AttributeSet passed to our parent.
	 * @param defStyleAttr An attribute in the current theme that contains a
	 * reference to a style resource that supplies default values for
	 * the view. Can be 0 to not look for defaults.
	 * @param privateBrowsing If true the web view will be initialized in private
	 * browsing mode.
	 */
	public TopMsgWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
		init();
	}

	/**
	 * Perform inflation from XML and apply a class-specific base style. This
	 * constructor of View allows subclasses to use their own base style when
	 * they are inflating. For example, a Button class's constructor would call
	 * this version of the super class constructor and supply
	 * {@code R.attr.buttonStyle} for <var>defStyleAttr</var>; this allows
	 * the theme's button style to modify all of the base view attributes (in particular
	 * its background) as well as the Button class's attributes.
	 *
	 * @param context The Context the view is running in, through which it can
	 * access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 * @param defStyleAttr An attribute in the current theme that contains a
	 * reference to a style resource that supplies default values for
	 * the view. Can be 0 to not look for defaults.
	 * @param defStyleRes A resource identifier of a style resource that
	 * supplies default values for the view, used only if
	 * defStyleAttr is 0 or can not be found in the theme. Can be 0
	 * to not look for defaults.
	 */
	public TopMsgWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Without a parent set, disallowParentScroll has no effect.
	 */
	public void setParentVscroll(ScrollView parentScroll)
	{
		parentScrollView = parentScroll;
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	private void init()
	{
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (disallowParentScroll) {
			// Asked again on every event because the parent clears the disallow request at the
			// start of each gesture. It is never cleared here, so it lasts until the parent resets
			// it.
			setParentScrollAble(false);
		}
		return super.onTouchEvent(event);
	}


	private void setParentScrollAble(boolean flag)
	{
		if (parentScrollView != null)
			parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}
}
