/*
 * Feeds DocsList.convertToPageShape maps shaped like a room's shapeAdd event, then checks the
 * parsed shape, the view DrawFactory builds for each factory id, and how WBImageView puts shapes
 * on a page. DocsList is a singleton, so the documents and shapes that the second test stores stay
 * for later tests. That test uses its own ids, built on 7301, for its document and shapes.
 */
package com.melmenix.WhiteBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmenix.WhiteBoard.drawings.DrawCircle;
import com.melmenix.WhiteBoard.drawings.DrawLine;
import com.renlania.whiteboard.DocsList;
import com.renlania.whiteboard.PageShapeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** A whiteboard shape as the room sends it becomes the drawing of its kind, with its box, pen and end points. */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardShapeTest {
    /**
     * Alternating key/value pairs into a map; keys are cast to String, and an odd argument count
     * fails on the last key.
     */
    private static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Uses page doc1_p1 and shape id s1 for the single-shape checks.
     */
    private static PageShapeEvent shape(String factoryId, HashMap<String, Object> definition) {
        return shape("doc1_p1", "s1", factoryId, definition);
    }

    /**
     * Every shape gets the same box: x 100, y 50, width 40, height 20, rotation "45.9", and four
     * property strings. The event's id key is spelled "sharpID", as the parser reads it.
     */
    private static PageShapeEvent shape(String pageId, String sharpId, String factoryId, HashMap<String, Object> definition) {
        return DocsList.getInstance().convertToPageShape(map(
                "PageID", pageId, "eventType", "shapeAdd", "sharpID", sharpId,
                "sharp", map("shapeID", sharpId, "factoryID", factoryId, "x", "100", "y", "50",
                        "width", "40", "height", "20", "rotation", "45.9",
                        "propertyData", map("__index__value__0", "0", "__index__value__1", "4",
                                "__index__value__2", "255", "__index__value__3", "0.5"),
                        "definitionData", definition)));
    }

    @Test
    public void serverShapeBecomesItsDrawing() {
        PageShapeEvent line = shape("2", map("basePercentX", "0.25", "basePercentY", "0",
                "headPercentX", "1", "headPercentY", "0.5"));
        assertEquals("doc1_p1", line.getPageId());
        assertEquals(2, line.getShape().getType());
        assertEquals(100f, line.getShape().x, 0f);
        // Rotation "45.9" comes out as 45, so the fraction is cut off rather than rounded
        // (rounding would give 46).
        assertEquals(45, line.getShape().rotation);
        // getProp(1) returns the second propertyData entry, still the string "4".
        assertEquals("4", line.getShape().getProp(1));
        // The first flag picks base (true) or head (false), and the second picks x (true) or y
        // (false). So (true, true) is basePercentX 0.25, and (false, false) is headPercentY 0.5.
        assertEquals(0.25f, line.getShape().getEndpoint(true, true), 0f);
        assertEquals(0.5f, line.getShape().getEndpoint(false, false), 0f);

        DrawFactory factory = new DrawFactory();
        // Factory id "2" yields a DrawLine and "6" a DrawCircle, while "9" has no drawing and
        // yields null.
        assertTrue(factory.createShapeView(RuntimeEnvironment.getApplication(), line.getShape()) instanceof DrawLine);
        assertTrue(factory.createShapeView(RuntimeEnvironment.getApplication(), shape("6", map("rx", "20", "ry", "10", "r", "10")).getShape()) instanceof DrawCircle);
        assertNull(factory.createShapeView(RuntimeEnvironment.getApplication(), shape("9", map()).getShape()));
    }

    @Test
    public void shapeOfATypeWithNoDrawingIsLeftOffThePage() {
        // page 1 of document 7301 holds a line and a shape of type 9, which has no drawing
        DocsList docs = DocsList.getInstance();
        // One document, 7301, with a single page; its first page is addressed as 73010001 in the
        // shape events below.
        docs.loadDocsFromList(new ArrayList<Object>(Arrays.asList(map("DocID", "7301", "DocName", "handout", "DocType", "1", "PageCount", "1"))));
        docs.updateShape(shape("73010001", "l7301", "2", map("basePercentX", "0", "basePercentY", "0", "headPercentX", "1", "headPercentY", "1")));
        docs.updateShape(shape("73010001", "u7301", "9", map()));
        FrameLayout page = new FrameLayout(RuntimeEnvironment.getApplication());
        WBImageView board = new WBImageView(RuntimeEnvironment.getApplication());
        board.pageIndicator = new TextView(RuntimeEnvironment.getApplication());
        // The board is child 0 of the page, so any shape drawing added to the page comes after it.
        page.addView(board);
        board.setPageBitmap(null, "73010001");

        // A shapeAdd event for the type-9 shape adds nothing, leaving only the board.
        board.onShapeEvent("u7301", "shapeAdd");
        assertEquals(1, page.getChildCount());
        // Adding the page's stored shapes places only the line, since type 9 has no drawing; the
        // page then holds the board plus the line at index 1.
        board.addCurPageShape("73010001");
        assertEquals(2, page.getChildCount());
        assertTrue(page.getChildAt(1) instanceof DrawLine);
    }
}
