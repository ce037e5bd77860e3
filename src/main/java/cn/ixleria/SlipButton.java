/*
 * Draws an on/off slide switch from three resource images (an on background, an off background and
 * a thumb) and turns touch gestures into a checked state. The two- and three-argument constructors
 * read the image ids from the SlidButton styleable and decode them in loadBitmaps, which also
 * registers the view as its own touch listener. onTouch writes the finger position to slideX and
 * the state to on, then invalidates. onDraw reads those fields to pick the background and place
 * the thumb. A listener, when set, hears only about gestures that end in a different state.
 */
package cn.ixleria;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixleria.android.R;

public class SlipButton extends View implements View.OnTouchListener {

	private Bitmap thumbBitmap, onBitmap, offBitmap;

	// 当前开关状态
	private boolean on = false;

	// 上一次点击的x坐标
	private float downX;

	// 滑块的位置,用于判断本次是开还是关
	private float slideX;

	// 判断是否有在滑动事件上，不然也会参前一次的还存在
	private boolean touching = false;

	// 初始化开关的监听者
	private SlipListener listener;

	/**
	 * Mirrors listener != null so onTouch can skip the callback when nothing is registered.
	 */
	private boolean hasListener = false;

	/**
	 * Thumb bounds at the off (left) and on (right) end of the track, built in loadBitmaps; onDraw
	 * uses only their left edges.
	 */
	private Rect onRect, offRect;

	Paint paint = new Paint();

	private int onImageRes, offImageRes, thumbImageRes;
	/**
	 * One-shot flag from setChecked: when true, the next onDraw draws the on state and clears it.
	 */
	private boolean checked;

	public void setOnSlipListener(SlipListener listener) {
		this.hasListener = listener != null;
		this.listener = listener;
	}

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SlidButton, 0 /* no theme */, 0);
		// Attribute indices 0, 1 and 2 give the on, off and thumb image ids; a missing attribute
		// yields id 0.
		onImageRes = a.getResourceId(0, 0);
		offImageRes = a.getResourceId(1, 0);
		thumbImageRes = a.getResourceId(2, 0);
		a.recycle();

		loadBitmaps(onImageRes, offImageRes, thumbImageRes);
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SlidButton, defStyle, 0);
		onImageRes = a.getResourceId(0, 0);
		offImageRes = a.getResourceId(1, 0);
		thumbImageRes = a.getResourceId(2, 0);
		a.recycle();

		loadBitmaps(onImageRes, offImageRes, thumbImageRes);
	}

	private void init() {
	}

	private void loadBitmaps(int onres, int offres, int thumbres) {

		onBitmap = BitmapFactory.decodeResource(getResources(), onres);

		offBitmap = BitmapFactory.decodeResource(getResources(), offres);

		thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbres);

		// With an off image 100 px wide and a 40 px thumb, offRect.left is 0 and onRect.left is
		// 60, the thumb's two rest positions.
		offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		onRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0, offBitmap.getWidth(),
				thumbBitmap.getHeight());
		setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	// 关键方法：决定滑动按钮的位置，true：开  false：关
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();

		// 本次的滑动位置
		float changTemp;

		// Picks the background by which half slideX is in; integer division puts the midpoint of a
		// 100 px image at 50. When not touching, the branch below draws over this background
		// again.
		if (slideX < (onBitmap.getWidth() / 2)) {
			changTemp = slideX - thumbBitmap.getWidth() / 2;
			canvas.drawBitmap(offBitmap, matrix, paint); // 画出关闭时的背景
		} else {
			changTemp = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			canvas.drawBitmap(onBitmap, matrix, paint); // 画出打开时的背景
		}

		// 随着当前点击位置后自动画出slip_button的位置
		if (touching) {

			// While dragging, the thumb is centred under the finger; ends beyond the track are
			// pinned here and by the clamp below.
			if (slideX >= onBitmap.getWidth()) {
				changTemp = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else if (slideX < 0) {
				changTemp = 0;
			} else {
				changTemp = slideX - thumbBitmap.getWidth() / 2;
			}

		} else if (this.on) { // 根据上一次关闭与打开的状态完成onRect与offRect位置的赋值
			changTemp = onRect.left;
			canvas.drawBitmap(onBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(offBitmap, matrix, paint);
			changTemp = offRect.left;
		}

		if (checked) {
			canvas.drawBitmap(onBitmap, matrix, paint);
			changTemp = onRect.left;
			checked = !checked;
		}

		// 对滑块滑动进行异常处理
		// 及时对滑块异常滑动进行处理
		if (changTemp < 0) {
			changTemp = 0;
		} else if (changTemp > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			changTemp = onBitmap.getWidth() - thumbBitmap.getWidth();
		}

		// Centres the thumb vertically and rounds an odd gap up: a 40 px track and a 31 px thumb
		// give 9 / 2 = 4, plus 1, so top is 5.
		float top = (onBitmap.getHeight() - thumbBitmap.getHeight()) / 2
				+ ((onBitmap.getHeight() - thumbBitmap.getHeight()) % 2 != 0 ? 1 : 0);

		canvas.drawBitmap(thumbBitmap, changTemp, top, paint);

	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Natural width comes from the on image and natural height (below) from the off image,
			// each plus padding; UNSPECIFIED gets the natural size unclamped.
			result = onBitmap.getWidth() + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			result = offBitmap.getHeight() + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		Log.i("abc", "result:" + result);
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Presses outside the image bounds, measured from the view origin without padding, are
			// not consumed and skip the redraw.
			if (event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight()) {
				return false;
			}
			touching = true;
			downX = event.getX();
			slideX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			slideX = event.getX();
			break;
		case MotionEvent.ACTION_UP: {
			touching = false;
			boolean wasOn = on;
			// A release at or right of the midpoint turns the switch on: with a 100 px image, x =
			// 50 is on and x = 49 is off.
			if (event.getX() >= (onBitmap.getWidth() / 2)) {
				slideX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				on = true;
			} else {
				slideX = slideX - thumbBitmap.getWidth() / 2;
				on = false;
			}
			// The callback fires only when the final state differs from the state before the
			// gesture, so a drag that ends where it began stays silent.
			if (hasListener && wasOn != on) {
				listener.onCheckedChanged(on);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			touching = false;
			boolean wasOn = on;
			// A cancel decides from the last tracked slideX rather than from the event's x.
			if (slideX >= (onBitmap.getWidth() / 2)) {
				slideX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				on = true;
			} else {
				slideX = slideX - thumbBitmap.getWidth() / 2;
				on = false;
			}
			if (hasListener && wasOn != on) {
				listener.onCheckedChanged(on);
			}
			break;
		}
		default:
			break;
		}

		// 重新绘制控件
		invalidate();

		return true;
	}

	/**
	 * Sets the state without calling the listener; when true, the checked flag forces the on
	 * picture on the next draw.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		on = checked;
		invalidate();
	}
}
