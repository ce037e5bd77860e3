/*
 * Callbacks for each drag move step and a finished drag.
 */
package com.lanmelia.draggroup;

public interface DragFrameListener
{
    public void dragMoving();

    public void dragMoveEnd();
}
