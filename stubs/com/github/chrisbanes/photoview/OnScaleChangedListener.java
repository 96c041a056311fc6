/** Stand-in for PhotoView (com.github.chrisbanes.photoview, not served here), not the library's code: only what the app calls. */
package com.github.chrisbanes.photoview;

/**
 * Told each step of a pinch: the factor the zoom changed by and the pinch centre.
 */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
