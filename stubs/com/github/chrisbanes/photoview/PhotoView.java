/** Stand-in for PhotoView (com.github.chrisbanes.photoview, not served here), not the library's code: only what the app calls. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.standin.zoom.ZoomImageView;

/**
 * An ImageView that pinch-zooms and drags, reporting to the listeners set on it.
 */
public class PhotoView extends ZoomImageView {

    private OnMatrixChangedListener matrixListener;
    private OnScaleChangedListener scaleListener;
    private OnViewTapListener tapListener;
    private OnViewDragListener dragListener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Attacher createAttacher() {
        return new Attacher(this) {
            @Override
            protected void onScaleChanged(float factor, float focusX, float focusY) {
                if (scaleListener != null) {
                    scaleListener.onScaleChange(factor, focusX, focusY);
                }
            }

            @Override
            protected void onDragged(float dx, float dy) {
                if (dragListener != null) {
                    dragListener.onDrag(dx, dy);
                }
            }

            @Override
            protected void onTapped(float x, float y) {
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoView.this, x, y);
                }
            }

            @Override
            protected void onMatrixChanged(RectF rect) {
                if (matrixListener != null) {
                    matrixListener.onMatrixChanged(rect);
                }
            }
        };
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        scaleListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        dragListener = listener;
    }

    /** The user's zoom on top of the scale type's placement. */
    public float getScale() {
        return attacher.getScale();
    }
}
