package com.selrenix.library.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and drag for an ImageView drawn with ScaleType.MATRIX: pinch zooms between the minimum
 * scale and 3, double tap zooms to 2 at the tap or back to the fitted image, one finger drags, a
 * single tap on the image is reported. The gestures act on this attacher's own view whichever view
 * the events come from, so one view's events can drive two attachers together.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        /**
         * @param x tap position across the image, 0 (left edge) to 1 (right edge)
         * @param y tap position down the image, 0 (top edge) to 1 (bottom edge)
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnScaleChangeListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * When false a drag stops at the image's edges (and a smaller image stays centred); when true
     * the image can be dragged anywhere.
     */
    public boolean mCanDrag;
    float mMinScale = 1f;
    OnScaleChangeListener mScaleChangeListener;
    OnPhotoTapListener mPhotoTapListener;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private Matrix.ScaleToFit mScaleToFit = Matrix.ScaleToFit.CENTER;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float target = Math.max(mMinScale, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                        float factor = target / scale;
                        if (factor != 1f) {
                            if (mScaleChangeListener != null) {
                                mScaleChangeListener.onScaleChange(factor, detector.getFocusX(), detector.getFocusY());
                            }
                            mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                            apply();
                        }
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() < DOUBLE_TAP_SCALE) {
                    float factor = DOUBLE_TAP_SCALE / getScale();
                    mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                } else {
                    mSuppMatrix.reset();
                }
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    /**
     * Applies the gestures in event; consumes it while the view shows an image.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mImageView.getDrawable() == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    void setScaleType(ImageView.ScaleType scaleType) {
        switch (scaleType) {
            case FIT_START:
                mScaleToFit = Matrix.ScaleToFit.START;
                break;
            case FIT_END:
                mScaleToFit = Matrix.ScaleToFit.END;
                break;
            case FIT_XY:
                mScaleToFit = Matrix.ScaleToFit.FILL;
                break;
            default:
                mScaleToFit = Matrix.ScaleToFit.CENTER;
                break;
        }
        update();
    }

    /**
     * Fits the current image into the view again and drops any zoom or drag.
     */
    void update() {
        Drawable drawable = mImageView.getDrawable();
        int width = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int height = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || width <= 0 || height <= 0) {
            return;
        }
        mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, width, height), mScaleToFit);
        mSuppMatrix.reset();
        apply();
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Where the image is drawn in the view, or null without an image.
     */
    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    private void apply() {
        RectF rect = getDisplayRect();
        if (!mCanDrag && rect != null) {
            mSuppMatrix.postTranslate(edgeOffset(rect.left, rect.right, mImageView.getWidth()),
                    edgeOffset(rect.top, rect.bottom, mImageView.getHeight()));
            getDisplayRect();
        }
        mImageView.setImageMatrix(mDrawMatrix);
    }

    /**
     * The shift that centres a span smaller than the view, or closes a gap at either edge.
     */
    private static float edgeOffset(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < viewSize ? viewSize - end : 0;
    }
}
