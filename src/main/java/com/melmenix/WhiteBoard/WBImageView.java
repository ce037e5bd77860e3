/*
 * Shows one document page image and keeps that page's shape views in step with it. setPageBitmap
 * records the page's original size in the shared PageScale and stores the page ID, whose first
 * four characters name the document and whose last four give the page number. Shape events look
 * the shape up for that page in DocsList, build a view with DrawFactory, and add it to the parent
 * FrameLayout as a sibling laid over the image, tracking it in shapeViews by shape ID. Horizontal
 * flings and changePage do not load pages here; they post messages to the main handler held by
 * KooData. The view's parent must be a FrameLayout, and setPageBitmap must run before shapes are
 * added.
 */
package com.melmenix.WhiteBoard;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlania.BaseClass.PlayerConfig;
import com.renlania.whiteboard.DocEntry;
import com.renlania.whiteboard.DocsList;
import com.renlania.whiteboard.PageShapeEvent;
import com.renlania.whiteboard.PageShapeList;
import com.utils.Logger;
import com.utils.ToolsUtils;
import com.widget.KooData;

import java.util.HashMap;
import java.util.Map;

public class WBImageView extends ImageView
                            implements GestureDetector.OnGestureListener, View.OnTouchListener
{
    /**
     * Eight-character page ID set by setPageBitmap; changePage rewrites its last four characters.
     */
    private String      pageId;
    private int         pageNumber;
    private DrawFactory drawFactory     = new DrawFactory();
    private FrameLayout container;

    private Context     context;
    /**
     * Shape views currently added to container, keyed by shape ID, so later events can find and
     * remove the view for a shape.
     */
    private Map<String, View> shapeViews    = new HashMap<String, View>();
    private int              pageCount;
    private float lastX = 0, lastY = 0;

    private GestureDetectorCompat gestureDetector = null;

    public WBImageView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public void init(){
        gestureDetector = new GestureDetectorCompat(context, this);
    }

    public WBImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    public WBImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public WBImageView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public PageScale getPageScale()
    {
        return drawFactory.getPageScale();
    }

    /**
     * Applies one shape event to the current page. The container is fetched from the parent on
     * first use, because a view has no parent yet while it is being constructed.
     */
    public void onShapeEvent(String sharpID, String action)
    {

        if (container == null){
            container = (FrameLayout)getParent();
        }
        /**
         *   遍历shapeList 找到ShapeInf并绘制sharp
         */
        if ("shapeAdd".equals(action)
                || "shapePropertiesChange".equals(action))
        {
            // An add or property change for a shape that already has a view leaves that view as it
            // is; only a missing view is created.
            if (!shapeViews.containsKey(sharpID))
            {
                PageShapeEvent shapEvent = DocsList.getInstance()
                                .findShape(pageId, sharpID);
                
                // A shape not found for this page, or of a type the factory does not draw, is
                // ignored, and invalidate is skipped too.
                if(shapEvent == null)
                    return;
                View view = drawFactory.createShapeView(context, shapEvent.getShape());
                if (view == null)
                    return;
                container.addView(view);
                shapeViews.put(sharpID, view);
            }
        }
        else if ("shapeRemove".equals(action))
        {
            if (shapeViews.containsKey(sharpID))
            {
                View sharp = shapeViews.get(sharpID);
                container.removeView(sharp);
                shapeViews.remove(sharpID);
            }
        }
        else if ("shapePositionSizeRotationChange".equals(action))
        {
            // Removes any existing view and builds a fresh one from the shape now stored in
            // DocsList. A change for a shape that has no view yet therefore simply adds it.
            if (shapeViews.containsKey(sharpID))
            {
                View sharp = shapeViews.get(sharpID);
                container.removeView(sharp);
                shapeViews.remove(sharpID);
            }
            PageShapeEvent shapEvent = DocsList.getInstance()
                            .findShape(pageId, sharpID);
            
            if(shapEvent == null)
                return;
            View view = drawFactory.createShapeView(context, shapEvent.getShape());
            if (view == null)
                return;
            container.addView(view);
            shapeViews.put(sharpID, view);
        }
        // An action other than the four handled ones reaches this redraw with no change to the
        // shape views.
        invalidate();
    }

    /**
     * Handles the same actions in the same way as the two-argument overload.
     */
    public void onShapeEvent(String sharpID, String action, String param4TextChange)
    {

        if (container == null){
            container = (FrameLayout)getParent();
        }
        /**
         *   遍历shapeList 找到ShapeInf并绘制sharp
         */
        if ("shapeAdd".equals(action)
                || "shapePropertiesChange".equals(action))
        {
            if (!shapeViews.containsKey(sharpID))
            {
                PageShapeEvent shapEvent = DocsList.getInstance()
                                .findShape(pageId, sharpID);
                
                if(shapEvent == null)
                    return;
                View view = drawFactory.createShapeView(context, shapEvent.getShape());
                if (view == null)
                    return;
                container.addView(view);
                shapeViews.put(sharpID, view);
            }
        }
        else if ("shapeRemove".equals(action))
        {
            if (shapeViews.containsKey(sharpID))
            {
                View sharp = shapeViews.get(sharpID);
                container.removeView(sharp);
                shapeViews.remove(sharpID);
            }
        }
        else if ("shapePositionSizeRotationChange".equals(action))
        {
            if (shapeViews.containsKey(sharpID))
            {
                View sharp = shapeViews.get(sharpID);
                container.removeView(sharp);
                shapeViews.remove(sharpID);
            }
            PageShapeEvent shapEvent = DocsList.getInstance()
                            .findShape(pageId, sharpID);
            
            if(shapEvent == null)
                return;
            View view = drawFactory.createShapeView(context, shapEvent.getShape());
            if (view == null)
                return;
            container.addView(view);
            shapeViews.put(sharpID, view);
        }

        invalidate();
    }

    public void setPageBitmap(Bitmap pageBitmap, String sPageID)
    {
        // A null bitmap sets a fixed default page size in place of the image's size. If reading or
        // showing the bitmap throws, the error is logged and the method returns before the page ID
        // or page counters change.
        if(pageBitmap==null){
            this.drawFactory.getPageScale().setRect(this, 1751, 1000);
        }else {
            try {
                this.drawFactory.getPageScale().setRect(this, pageBitmap.getWidth(), pageBitmap.getHeight());
                super.setImageBitmap(pageBitmap);
            } catch (Exception e) {
                Logger.logInfo("setPageBitmap Exception:" + e.getMessage() + ",PageID：" + sPageID);
                return;
            }
        }
        if (container == null){
            container = (FrameLayout)getParent();
        }
        this.pageId = sPageID;
        // An ID that is null or not eight characters long is still stored, but the page number and
        // page count keep their previous values.
        if (pageId == null || pageId.length() != 8){
            return;
        }
        // For example, the ID "00120007" looks up document "0012" and shows page 7 of that
        // document's page count. A non-numeric tail makes Integer.parseInt throw.
        DocEntry doc = DocsList.getInstance().getDocById(pageId.substring(0, 4));
        if (doc != null)
        {
            pageCount = doc.getPageCount();
            pageNumber = Integer.parseInt(pageId.substring(4, 8));
            pageIndicator.setText(pageNumber+"/"+pageCount);
        }
    }
    /**
     * Shows "page/count"; it must be assigned from outside before setPageBitmap finds a document.
     */
    public TextView pageIndicator;

    /**
     * Detaches every tracked shape view from the container, if a container has been found, and
     * forgets all of them.
     */
    public void removeAllShapes(){
        if ( shapeViews != null ){

            for ( View sharp : shapeViews.values() ){

                if ( container != null ){
                    container.removeView(sharp);
                }
            }

            shapeViews.clear();
        }
    }

    /**
     * Rebuilds all shape views for a page from DocsList. Requests for any page other than the one
     * last set by setPageBitmap are logged and ignored.
     */
    public void addCurPageShape(String pageID){
        if (pageID.equals(this.pageId) == false){
            Logger.logError("addCurPageShape pageID:" + pageID + "不等于当前PageID：" + this.pageId);
            return;
        }

        View view = null;
        removeAllShapes();
        PageShapeList shapList = DocsList.getInstance().getShapesById(this.pageId);
        if ( shapList != null ) {
            Log.d("WBImageView", "addCurPageShape: shapeList " + shapList.size());
            for (PageShapeEvent shapEvent : shapList) {
                String sharpID = shapEvent.getSharpId();

                // After removeAllShapes the map starts empty, so this matches only a shape ID that
                // appears twice in the list; the later entry's view replaces the earlier one.
                if (shapeViews.containsKey(sharpID)) {
                    View sharp = shapeViews.get(sharpID);
                    container.removeView(sharp);
                    shapeViews.remove(sharpID);
                }
                Log.d("WBImageView", "addCurPageShape: sharp " + shapEvent.getShape());
                view = drawFactory.createShapeView(context, shapEvent.getShape());
                // A shape type the factory does not draw is skipped without stopping the loop.
                if (view == null)
                    continue;
                container.addView(view);
                shapeViews.put(sharpID, view);
            }

            shapList.clear();
            invalidate();
        }
    }

    /**
     * Moves the page number one step and asks the main handler to show the new page. Nothing
     * happens past either end: with 10 pages, going forward from page 10 gives 11, and the method
     * returns. The new ID keeps the first four characters and appends the number as formatted by
     * ToolsUtils.padTo4Digits.
     */
    public void changePage(boolean isForward)
    {

        int nTemp = (isForward) ? pageNumber + 1 : pageNumber - 1;
        if (nTemp < 1 || nTemp > pageCount)
            return;
        pageNumber = nTemp;
        pageId = pageId.substring(0, 4) + ToolsUtils.padTo4Digits(pageNumber);
        Message msgChange = new Message();
        msgChange.what = 2;
        Bundle bd = new Bundle();
        bd.putString("sPageID", pageId);
        msgChange.setData(bd);
        // When KooData has no main handler, nothing is sent, but pageNumber and pageId have
        // already changed.
        if (KooData.getInstance().getHanderMain() != null)
            KooData.getInstance().getHanderMain().sendMessage(msgChange);

    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    /**
     * A fling counts only when the finger travels more than 120 pixels horizontally at a
     * horizontal speed above 200 pixels per second. A leftward fling sends isForward false and a
     * rightward one sends true. Vertical movement is not checked, and the fling is always consumed
     * by returning true.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY)
    {
        if ((e1.getX() - e2.getX() > 120) && Math.abs(velocityX) > 200) {
            sendPageTurnMessage(false);
        }

        if ((e2.getX() - e1.getX() > 120) && Math.abs(velocityX) > 200) {
            sendPageTurnMessage(true);
        }
        PlayerConfig.T = false;
        return true;
    }

    /**
     * Posts a page-turn request instead of changing the page here. The handler receives the
     * direction under "isForward", and nothing is sent when no main handler is set.
     */
    private void sendPageTurnMessage(boolean isForward) {

        Message msgPageChange = new Message();
        msgPageChange.what = 274;
        Bundle  dataBunde = new Bundle();
        dataBunde.putBoolean("isForward", isForward);
        msgPageChange.setData(dataBunde);

        if ( KooData.getInstance().getHanderMain() != null ){
            KooData.getInstance().getHanderMain().sendMessage(msgPageChange);
        }
    }

    /**
     * Takes effect when this view is set as a touch listener; it feeds events to the detector
     * created in init so that onFling can fire.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
