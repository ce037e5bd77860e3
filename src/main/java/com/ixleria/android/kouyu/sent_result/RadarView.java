/*
 * Draws a three-axis radar chart: an outer circle, dashed spokes from the centre to three vertices
 * spaced 120° apart starting straight up, a dashed triangle joining the vertices, a label beside
 * each vertex, the data polygon scaled against maxValue, and a result string in the centre.
 * onSizeChanged fixes the centre and radius. drawAxes fills vertexX/vertexY, and drawLabels then
 * reads them, so the draw order in onDraw matters. setData and setResult store their input and
 * trigger a redraw; while either is null, its layer is skipped.
 */
package com.ixleria.android.kouyu.sent_result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

public class RadarView extends View {

    /**
     * Screen width; label and result text sizes are set as fractions of it.
     */
    private int screenWidth;//屏幕宽
    private int screenHeight;//屏幕高

    private float radius;//雷达图外接圆的半径
    private float centerX;//圆心的X坐标
    private float centerY;//圆心的Y坐标
    /**
     * 120° in radians, so the three axes divide the full circle evenly.
     */
    private float angleStep = (float) (Math.PI * 2 / 3);//角度

    //数据部分
    private float[] data;//各维度分值
    /**
     * Vertex coordinates written by drawAxes on each draw and read by drawLabels.
     */
    private float[] vertexX = new float[3];
    private float[] vertexY = new float[3];
    /**
     * A score equal to maxValue reaches the outer circle, and 50 reaches half the radius.
     */
    private float maxValue = 100;//数据中的最大值
    private String[] labels = {"完整度","准确度","流利度"};//标签
    private String result;

    public RadarView(Context context) {
        super(context);
        initScreenSize();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
    }

    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScreenSize();
    }


    private void initScreenSize() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // min(h, w) / 2 is integer division before the 0.9 scale: with w 400 and h 300 this gives
        // 150 × 0.9 = 135, and an odd side of 301 also gives 150.
        radius = Math.min(h, w) / 2 * 0.90f;
        centerX = w / 2;
        // The centre is moved 20 px below the view's midpoint.
        centerY = h / 2 + 20;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Axes must be drawn before labels, because drawAxes computes the vertex positions that
        // drawLabels uses.
        drawOuterCircle(canvas);
        drawAxes(canvas);
        drawLabels(canvas);
        drawData(canvas);
        drawResult(canvas);
    }

    /**
     * 画外接圆
     */
    private void drawOuterCircle(Canvas canvas) {
        Paint outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setStrokeWidth(1);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setColor(Color.parseColor("#2ec4b6"));
        canvas.drawCircle(centerX,centerY,radius,outerPaint);
    }

    /**
     * 中心点到三个顶点的虚线和顶点间的连线
     */
    private void drawAxes(Canvas canvas) {
        for (int i = 0; i < 3; i++) {
            Paint mainPaint = new Paint();
            mainPaint.setStyle(Paint.Style.STROKE);
            mainPaint.setStrokeWidth(1);
            mainPaint.setColor(Color.parseColor("#2ec4b6"));
            Path mPath = new Path();
            // Screen y grows downward, so the negated cosine puts i = 0 straight up at (centerX,
            // centerY − radius); i = 1 at 120° lands right and below (sin 0.866, −cos 0.5), and i
            // = 2 lands left and below.
            float x = (float) (centerX + radius * Math.sin(angleStep * i));
            float y = (float) (centerY + radius * -Math.cos(angleStep * i));
            vertexX[i]=x;
            vertexY[i]=y;
            mPath.moveTo(centerX, centerY);
            mPath.lineTo(x, y);
            // Dashes of 5 px on and 5 px off, starting with a phase of 1.
            mainPaint.setPathEffect(new DashPathEffect(new float[]{5,5,5,5},1));
            canvas.drawPath(mPath, mainPaint);
        }
        for(int i=0;i<vertexX.length;i++){
            Paint mainPaint = new Paint();
            mainPaint.setStyle(Paint.Style.STROKE);
            mainPaint.setColor(Color.parseColor("#a4aab3"));
            mainPaint.setStrokeWidth(1);
            Path mPath = new Path();
            mPath.moveTo(vertexX[i],vertexY[i]);
            //最后一个顶点连回第一个顶点
            mPath.lineTo(vertexX[(i+1)%vertexX.length],vertexY[(i+1)%vertexY.length]);
            mainPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
            canvas.drawPath(mPath, mainPaint);
        }
    }
    private void drawLabels(Canvas canvas) {
        Paint mainPaint = new Paint();
        // Text size is 3.6% of screen width, for example 1080 × 0.036 = 38.88 px.
        mainPaint.setTextSize((float) (0.036*screenWidth));
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(Color.parseColor("#20ad9a"));
        Paint.FontMetrics fm=mainPaint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;
        for (int i = 0; i < vertexX.length; i++) {
            float distance=15;
            float fontWidth = mainPaint.measureText(labels[i]);
            //根据三个顶点的位置排列文字
            if (i==0) {
                canvas.drawText(labels[i],vertexX[i]-fontWidth/2,vertexY[i]-distance,mainPaint);
            }else if (i==1) {
                canvas.drawText(labels[i],vertexX[i]+distance,vertexY[i]+fontHeight/2,mainPaint);
            }else  {
                canvas.drawText(labels[i],vertexX[i]-distance-fontWidth,vertexY[i]+fontHeight/2,mainPaint);
            }
        }

    }

    /**
     * 画数据各点
     * @param canvas
     */
    private void drawData(Canvas canvas) {
        if (data == null) {
            return;
        }
        Paint mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mainPaint.setColor(Color.parseColor("#26d3bc"));
        Path mPath = new Path();
        mainPaint.setAlpha(255);
        for (int i = 0; i < data.length; i++) {
            // Each score becomes a fraction of maxValue: a score of 80 gives 0.8, so for i = 0 the
            // point sits at centerY − 0.8 × radius.
            double percent = data[i] / maxValue;
            float x = (float) (centerX + radius
                    * Math.sin(angleStep * i)*percent);
            float y = (float) (centerY + radius
                    * -Math.cos(angleStep * i)*percent);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPath.close();
        // The outline is drawn first at full alpha, and then the same path is filled at half alpha
        // (127) over it.
        mainPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mainPaint);
        mainPaint.setAlpha(127);
        mainPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(mPath, mainPaint);
    }

    /**
     * 绘制结果
     * @param canvas
     */
    private void drawResult(Canvas canvas) {
        if (result==null){
            return;
        }
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FAKE_BOLD_TEXT_FLAG);
        // Result text is twice the label size.
        paint.setTextSize(2*(float) (0.036*screenWidth));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#20ad9a"));
        Paint.FontMetrics fm=paint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;
        float fontWidth = paint.measureText(result);
        // Adding a third of the font height to centerY puts the baseline low enough that the text
        // sits near the centre vertically.
        canvas.drawText(result,centerX-fontWidth/2,centerY+fontHeight/3,paint);
    }

    public void setData(float[] data) {
        // The array reference is kept as given, so any later change to its contents shows up on
        // the next redraw.
        this.data = data;
        invalidate();
    }

    public void setResult(String result){
        this.result=result;
        invalidate();
    }

}
