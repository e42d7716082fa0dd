package io.rong.toolkit.photoview.gestures;

/**
 * Receives the gestures that a GestureDetector recognises.
 */
public interface OnGestureListener {
}
