/*
 * An abstract ImageView that clips its drawable to a mask supplied by a subclass through
 * createCircleMask. onDraw draws the drawable into an offscreen layer, then draws the mask over it
 * with DST_IN. The layer is restored, which composites the clipped result onto the view. The mask
 * is cached, and onSizeChanged drops it so it is rebuilt at the new size.
 */
package cn.ixleria;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义ImageView类，将图片分图层处理，进而实现遮罩功能。其中，Xfermode并不仅仅处理遮罩功能
 */
public abstract class MaskedImage extends ImageView {
	/**
	 * DST_IN keeps the already drawn pixels, scaled by the mask's alpha, so transparent mask areas
	 * erase the image.
	 */
	private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private Bitmap maskBitmap;
	private Paint maskPaint;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createCircleMask();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Dropping the cached mask forces the next onDraw to build one at the new width and
		// height.
		maskBitmap = null;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		//有没有设置图片
		if (drawable != null) {
			// The count is saved before saveLayer so that both the normal path and the catch path
			// return the canvas to this depth.
			int count = canvas.getSaveCount();
			try {
				if (maskPaint == null) {
					maskPaint = new Paint();
					// disable filtering
					maskPaint.setFilterBitmap(false);
					maskPaint.setXfermode(xfermode);
				}
				//保存一个图层，绘制结束后恢复
				canvas.saveLayer(0.0f, 0.0f, ((float) getWidth()),
						((float) getHeight()), null, 31);

				// The bounds cover the whole view, so the drawable is stretched to the view size.
				drawable.setBounds(0, 0, getWidth(), getHeight());
				drawable.draw(canvas);

				// The mask is built on first draw and reused until it is recycled or the view is resized.
				if (maskBitmap == null || maskBitmap.isRecycled()) {
					maskBitmap = createCircleMask();
				}

				canvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);
				canvas.restoreToCount(count);
			} catch (Exception e) {
				System.out
						.println("localStringBuilder==" + "Attempting to draw with recycled bitmap. View ID = "
							);
				canvas.restoreToCount(count);
			}
		} 
	}
}
