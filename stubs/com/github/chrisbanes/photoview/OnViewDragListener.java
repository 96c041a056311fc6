/** Stand-in for PhotoView (com.github.chrisbanes.photoview, not served here), not the library's code: only what the app calls. */
package com.github.chrisbanes.photoview;

/**
 * Told each step of a drag: how far the image moved.
 */
public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
