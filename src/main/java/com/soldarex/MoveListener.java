/*
 * FlyAnimator calls moving() right after a reverse animation starts and moveEnd() when it
 * finishes.
 */
package com.soldarex;

public interface MoveListener {
    void moving();

    void moveEnd();
}
