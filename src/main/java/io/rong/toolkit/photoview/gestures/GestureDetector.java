/*
 * Contract for a touch handler that reports scale and drag state to a listener.
 */
package io.rong.toolkit.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
