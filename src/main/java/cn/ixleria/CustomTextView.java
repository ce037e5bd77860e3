/*
 * A TextView whose isFocused always returns true, so focus-dependent TextView behaviour acts as if
 * focused.
 */
package cn.ixleria;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
