/*
 * Supplies the mask for MaskedImage: an opaque oval filling the view's current width and height,
 * so the image shows only inside that oval.
 */
package cn.ixleria;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The bitmap is sized from getWidth and getHeight when it is called, so it needs a laid-out
	 * view with both sizes above zero.
	 */
	@Override
	public Bitmap createCircleMask() {
		Bitmap output = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		// Only alpha matters under DST_IN, and full alpha keeps the image inside the oval.
		final int color = 0xff000000;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(color);

		float width = this.getWidth();
		float height = this.getHeight();

		final RectF rectF = new RectF(0, 0, width, height);
		canvas.drawOval(rectF, paint);

		return output;
	}

}
