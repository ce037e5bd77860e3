/*
 * An on/off switch drawn from three bitmaps, an on background, an off background and a thumb,
 * whose resource ids come from styled XML attributes. Touch events move a thumbX coordinate. While
 * dragging the thumb follows the finger. On release or cancel the switch settles on or off
 * depending on which half of the background the thumb is in, and a registered SlipStateListener
 * hears only real state changes. onDraw reads isOn, dragging, thumbX and the one-shot checked flag
 * to choose a background and place the thumb, and it clamps the thumb inside the track. Measuring
 * sizes the view from the background bitmaps plus padding.
 */
package com.ixleria.android.view;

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
    /**
     * The settled state that is reported to the listener; it changes on touch release, touch
     * cancel and setChecked.
     */
    private boolean isOn = false;
    /**
     * A one-draw request set by setChecked: the next onDraw forces the thumb to the on position
     * and then clears the flag.
     */
    private boolean checked;

    private Bitmap onBackground, offBackground, thumb;// 背景、滑块

    /**
     * Rest positions of the thumb: the left edge for off and the right edge of the off background
     * for on.
     */
    private Rect offRect, onRect;// 关闭/打开时滑块区域

    private boolean dragging = false;// 是否正在拖拽

    /**
     * Finger x while dragging, in view coordinates; onDraw clamps it to the track.
     */
    private float thumbX;// 滑块坐标

    private float downX;// 点击时按钮的X坐标

    private SlipStateListener listener;// 监听滑动状态的接口

    /**
     * Kept equal to listener != null by setSlipListener, so state changes skip the callback when
     * no listener is set.
     */
    private boolean hasListener = false;// 是否已经注册监听

    Paint paint = new Paint();

    private int onBackgroundResId;// 打开时背景
    private int offBackgroundResId;// 关闭时背景
    private int thumbResId;// 滑块图片

    /**
     * The two- and three-argument constructors load the bitmaps and install the touch listener.
     * Drawing, measuring and touch handling all read those bitmaps.
     */
    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute indexes 0, 1 and 2 give the on background, off background and thumb ids; an
        // attribute that is absent yields 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidButton, defStyle, 0);
        onBackgroundResId = ta.getResourceId(0, 0);
        offBackgroundResId = ta.getResourceId(1, 0);
        thumbResId = ta.getResourceId(2, 0);
        ta.recycle();
        loadBitmaps(onBackgroundResId, offBackgroundResId, thumbResId);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidButton, 0, 0);
        onBackgroundResId = ta.getResourceId(0, 0);
        offBackgroundResId = ta.getResourceId(1, 0);
        thumbResId = ta.getResourceId(2, 0);
        ta.recycle();
        loadBitmaps(onBackgroundResId, offBackgroundResId, thumbResId);
    }

    public SlipButton(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    private void loadBitmaps(int onBackgroundResId, int offBackgroundResId, int thumbResId) {
        onBackground = BitmapFactory.decodeResource(getResources(), onBackgroundResId);
        offBackground = BitmapFactory.decodeResource(getResources(), offBackgroundResId);
        thumb = BitmapFactory.decodeResource(getResources(), thumbResId);
        // 初始化两个区域
        offRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
        // With a 100 px background and a 40 px thumb, onRect spans x 60 to 100, so the thumb sits
        // flush against the right end.
        onRect = new Rect(offBackground.getWidth() - thumb.getWidth(), 0, offBackground.getWidth(), thumb.getHeight());
        // The touch listener is installed only after the bitmaps exist, because onTouch reads
        // their sizes.
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        // Picks the background by which side of the track's midpoint thumbX lies on.
        if (thumbX < onBackground.getWidth() / 2) {
            // 画关闭时的背景
            x = thumbX - thumb.getWidth() / 2;
            canvas.drawBitmap(offBackground, matrix, paint);
        } else {
            // 画打开时的背景
            x = onBackground.getWidth() - thumb.getWidth() / 2;
            canvas.drawBitmap(onBackground, matrix, paint);
        }

        // While dragging, the thumb's centre follows the finger, pinned to the track ends.
        if (dragging) {// 拖动状态
            if (thumbX >= onBackground.getWidth())
                x = onBackground.getWidth() - thumb.getWidth() / 2;
            else if (thumbX < 0)
                x = 0;
            else
                x = thumbX - thumb.getWidth() / 2;
        } else {
            // When idle, the thumb snaps to the left edge of the rest rectangle for the current
            // state.
            if (isOn) {
                x = onRect.left;
                canvas.drawBitmap(onBackground, matrix, paint);
            } else {
                canvas.drawBitmap(offBackground, matrix, paint);
                x = offRect.left;
            }
        }
        // Overrides the state drawn above for exactly one frame, then clears itself, so later
        // draws rely on isOn.
        if (checked) {
            canvas.drawBitmap(onBackground, matrix, paint);
            x = onRect.left;
            checked = !checked;
        }
        // Keeps the thumb inside the track: with a 100 px background and a 40 px thumb, x is held
        // between 0 and 60.
        if (x < 0) {// 处理滑块越界
            x = 0;
        } else if (x > onBackground.getWidth() - thumb.getWidth()) {
            x = onBackground.getWidth() - thumb.getWidth();
        }
        // Centres the thumb vertically with integer division and rounds an odd gap up: a 30 px
        // background and a 25 px thumb give 5 / 2 = 2, plus 1, so y is 3.
        float y = (onBackground.getHeight() - thumb.getHeight()) / 2 + ((onBackground.getHeight() - thumb.getHeight()) % 2 != 0 ? 1 : 0);
        canvas.drawBitmap(thumb, x, y, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * 测量控件宽度
     *
     * @param measureSpec
     * @return
     */
    private int measureWidth(int measureSpec) {
        // EXACTLY takes the parent's size; otherwise the width is the on background plus
        // horizontal padding, capped by the size an AT_MOST spec offers.
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = onBackground.getWidth() + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * 测量控件高度
     *
     * @param measureSpec
     * @return
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The height comes from the off background, while the width comes from the on
            // background.
            result = offBackground.getHeight() + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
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
                // A press to the right of or below the background is not consumed, so no drag
                // starts.
                if (event.getX() > onBackground.getWidth() || event.getY() > onBackground.getHeight()) {
                    return false;
                }
                dragging = true;
                downX = event.getX();
                thumbX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                thumbX = event.getX();
                break;
            case MotionEvent.ACTION_UP: {
                dragging = false;
                boolean old = isOn;
                // The release point decides the state: at or past the midpoint switches on, and
                // anything left of it switches off.
                if (event.getX() >= (onBackground.getWidth() / 2)) {
                    thumbX = onBackground.getWidth() - thumb.getWidth() / 2;// 滑块的X坐标，滑块居中
                    isOn = true;
                } else {
                    thumbX = thumbX - thumb.getWidth() / 2;
                    isOn = false;
                }
                // The listener fires only when the state actually flips, so a drag that ends where
                // it began stays silent.
                if (hasListener && old != isOn) {
                    listener.onStateChanged(isOn);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                boolean old = isOn;
                // A cancelled gesture has no reliable release point, so the last dragged thumbX
                // decides instead.
                if (thumbX >= (onBackground.getWidth() / 2)) {
                    thumbX = onBackground.getWidth() - thumb.getWidth() / 2;
                    isOn = true;
                } else {
                    thumbX = thumbX - thumb.getWidth() / 2;
                    isOn = false;
                }
                if (hasListener && old != isOn) {
                    listener.onStateChanged(isOn);
                }
                break;
            }
        }
        // Every handled event redraws, so the thumb tracks the finger during moves.
        invalidate();
        return true;
    }

    public void setSlipListener(SlipStateListener slipListener) {
        hasListener = slipListener != null;
        listener = slipListener;
    }

    /**
     * 设置当前按钮状态
     *
     * @param check
     */
    public void setChecked(boolean check) {
        // Setting isOn as well means the state holds after the one-shot checked flag is cleared in
        // onDraw.
        checked = check;
        isOn = check;
        invalidate();
    }
}
