package cn.ixleria;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ixleria.android.R;

/**
 * Wheel of two vertical spokes, a filled inner circle, a rim and a progress arc; its geometry
 * comes from onSizeChanged.
 */
public class ProgressWheel extends View {
	private int viewWidth = 80;
	private int viewHeight = 114;

	private int circleRadius = 80;
	private int barLength = 60;
	private int barWidth = 20;
	private int rimWidth = 20;
	private int spokeWidth = 4;

	private int paddingTop = 0;
	private int paddingBottom = 0;
	private int paddingLeft = 5;
	private int paddingRight = 5;

	private int barColor = 0xAA000000;
	private int circleColor = 0xFFFFFFFF;
	private int rimColor = 0xFFFFFFFF;
	private int spokeColor = 0xFFCCCCCC;

	private Paint barPaint = new Paint();
	private Paint circlePaint = new Paint();
	private Paint rimPaint = new Paint();
	private Paint spokePaint = new Paint();

	private float[] topSpoke = null;
	private float[] bottomSpoke = null;
	private RectF arcBounds = new RectF();

	/**
	 * Sweep angle in degrees, clockwise from the top: 90 fills a quarter, 360 the whole ring.
	 */
	int progress = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The array is recycled in loadStyleAttributes and must not be read afterwards.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressWheel);
		loadStyleAttributes(typedArray);
	}

	/**
	 * 测量宽度，仅在EXACTLY模式下取指定大小
	 * 
	 * @param measureSpec
	 */
	private int measureWidth(int measureSpec) {
		// Only EXACTLY keeps the size; wrap_content or unspecified widths measure as 0.
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}

		return result;
	}

	/**
	 * 计算分割线与圆弧的坐标
	 */
	private void updateGeometry() {
		int faceWidth = this.getWidth();
		int faceHeight = this.getHeight();

		int face = faceWidth - paddingLeft - paddingRight;
		// Spokes run from the center to the top and bottom edges; integer division puts an
		// odd-width center half a pixel left.
		topSpoke = new float[] { faceWidth / 2, faceHeight / 2, faceWidth / 2, 0 };
		bottomSpoke = new float[] { faceWidth / 2, faceHeight / 2, faceWidth / 2,
				faceHeight };

		// Square of side face, centered vertically and inset by rimWidth. E.g. 200x300 view,
		// paddings 5, rim 20: face 190, bounds 25,75 to 175,225, a 150 square.
		arcBounds = new RectF(paddingLeft + rimWidth, faceHeight / 2 - face / 2
				+ rimWidth, faceWidth - paddingRight - rimWidth, faceHeight / 2
				+ face / 2 - rimWidth);
	}

	/**
	 * 初始化进度条、外环、内圆以及分割线的画笔
	 *
	 */
	private void initPaints(int width, int height) {
		// Paints take the current field values, so field setters other than setRimColor show only
		// after the next size change.
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);

		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setStrokeWidth(width - paddingLeft - paddingRight);

		spokePaint.setColor(spokeColor);
		spokePaint.setStyle(Paint.Style.FILL);
		spokePaint.setAntiAlias(true);
		spokePaint.setStrokeWidth(spokeWidth);
	}

	/**
	 * Missing attributes keep the current field value; dimensions are truncated to int pixels.
	 */
	private void loadStyleAttributes(TypedArray typedArray) {
		barWidth = (int) typedArray.getDimension(5,
				barWidth);
		rimWidth = (int) typedArray.getDimension(2,
				rimWidth);

		barColor = typedArray.getColor(0, barColor);

		barLength = (int) typedArray.getDimension(6,
				barLength);

		rimColor = typedArray.getColor(1, rimColor);
		circleColor = typedArray.getColor(3,
				circleColor);
		typedArray.recycle();
	}

	/**
	 * 测量高度
	 * 
	 * @param measureSpec
	 */
	private int measureHeight(int measureSpec) {
		// Returns the spec size in every mode, so wrap_content takes all available height.
		int specSize = MeasureSpec.getSize(measureSpec);
		return specSize;
	}

	public int getBarColor() {
		return barColor;
	}

	/**
	 * Return the length of the bar.
	 * 
	 * @return the length of the bar
	 */
	public int getBarLength() {
		return barLength;
	}

	/**
	 * Return the width of the bar.
	 * 
	 * @return the width of the bar
	 */
	public int getBarWidth() {
		return barWidth;
	}

	/**
	 * Return the circle color of the Progress Wheel.
	 * 
	 * @return the circle color of the Progress Wheel
	 */
	public int getCircleColor() {
		return circleColor;
	}

	public int getCircleRadius() {
		return circleRadius;
	}

	/**
	 * Padding getters return this wheel's own fields, not padding set through XML or setPadding.
	 */
	@Override
	public int getPaddingBottom() {
		return paddingBottom;
	}

	@Override
	public int getPaddingLeft() {
		return paddingLeft;
	}

	@Override
	public int getPaddingRight() {
		return paddingRight;
	}

	@Override
	public int getPaddingTop() {
		return paddingTop;
	}

	/**
	 * Return the color of the ring of the Progress Wheel.
	 * 
	 * @return the color of the ring of the Progress Wheel
	 */
	public int getRimColor() {
		return rimColor;
	}

	public Shader getRimShader() {
		return rimPaint.getShader();
	}

	/**
	 * Return the width of the ring of the Progress Wheel.
	 * 
	 * @return the width of the ring of the Progress Wheel
	 */
	public int getRimWidth() {
		return rimWidth;
	}

	/**
	 * Draws the spokes, the ring and the progress bar.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Needs onSizeChanged to have set the spokes and bounds first. Draw order is fill, rim,
		// then the bar from -90, the top.
		super.onDraw(canvas);

		// Draw the spokes
		canvas.drawLines(this.topSpoke, spokePaint);
		canvas.drawLines(this.bottomSpoke, spokePaint);

		// Draw the ring
		canvas.drawArc(arcBounds, 360, 360, false, circlePaint);
		// Start 360 equals 0, and a 360 sweep draws the full oval.
		canvas.drawArc(arcBounds, 360, 360, false, rimPaint);

		// Draw the bar
		canvas.drawArc(arcBounds, -90, progress, false, barPaint);
	}

	/**
	 * The main measurement method.
	 * 
	 * @param widthMeasureSpec
	 *            the width measure spec
	 * @param heightMeasureSpec
	 *            the height measure spec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The dimension set by super is replaced below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Geometry and paints are rebuilt from the current paddings, widths and colors on every
		// size change.
		super.onSizeChanged(w, h, oldw, oldh);

		viewWidth = w;
		viewHeight = h;		
		updateGeometry();
		initPaints(w, h);
		invalidate();
	}

	/**
	 * Set the color of the progress bar.
	 * 
	 * @param barColor
	 *            The color of the bar
	 */
	public void setBarColor(int barColor) {
		this.barColor = barColor;
	}

	/**
	 * Set the length of the bar.
	 * 
	 * @param barLength
	 *            The length of the progress bar
	 */
	public void setBarLength(int barLength) {
		this.barLength = barLength;
	}

	/**
	 * Set the width of the progress bar.
	 * 
	 * @param barWidth
	 *            The width of the bar in pixels
	 */
	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	/**
	 * Set the color of the inner circle.
	 * 
	 * @param circleColor
	 *            The desired color of the circle
	 */
	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	/**
	 * Set the radius of the Progress Wheel.
	 * 
	 * @param circleRadius
	 *            The radius of the Progress Wheel in pixels
	 */
	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
	}

	/**
	 * Set the bottom padding of the Progress Wheel.
	 * 
	 * @param paddingBottom
	 *            The bottom padding in pixels
	 */
	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	/**
	 * Set the left and right padding of the Progress Wheel.
	 * 
	 * @param padding
	 *            The left and right padding in pixels
	 */
	public void setPaddingLR(int padding) {
		
		// Updates the circle stroke at once from viewWidth, the last size seen, which is 80 before
		// the first layout.
		this.paddingLeft = padding;
		this.paddingRight = padding;

		circlePaint.setStrokeWidth(viewWidth - paddingLeft - paddingRight);
	}

	/**
	 * Set the left padding of the Progress Wheel.
	 * 
	 * @param paddingLeft
	 *            The left padding in pixels
	 */
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	/**
	 * Set the right padding of the Progress Wheel.
	 * 
	 * @param paddingRight
	 *            The right padding in pixels
	 */
	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	/**
	 * Set the top padding of the Progress Wheel.
	 * 
	 * @param paddingTop
	 *            The top padding in pixels
	 */
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	/**
	 * Sets the current progress to the specified value.
	 * 
	 * @param i
	 *            The value to set the progress to
	 */
	public void setProgress(int i) {
		// Does not invalidate; the new arc shows on the next draw.
		progress = i;
	}

	/**
	 * Set the color of the ring.
	 * 
	 * @param rimColor
	 *            The desired color of the rim
	 */
	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
		// Unlike the other setters, the rim color reaches its paint at once.
		rimPaint.setColor(rimColor);
	}

	public void setRimShader(Shader shader) {
		rimPaint.setShader(shader);
	}

	/**
	 * Set the width of the ring.
	 * 
	 * @param rimWidth
	 *            The width of the rim in pixels
	 */
	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
	}

}
