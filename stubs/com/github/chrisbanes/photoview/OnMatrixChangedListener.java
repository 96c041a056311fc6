/** Stand-in for PhotoView (com.github.chrisbanes.photoview, not served here), not the library's code: only what the app calls. */
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/**
 * Told where the image is drawn after each zoom, pan or new image.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
