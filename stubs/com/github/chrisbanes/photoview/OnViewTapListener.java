/** Stand-in for PhotoView (com.github.chrisbanes.photoview, not served here), not the library's code: only what the app calls. */
package com.github.chrisbanes.photoview;

import android.view.View;

/**
 * Told of a single tap anywhere on the view, in view coordinates.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
