/**
 * Shared helper of the PhotoView stand-ins (com.github.chrisbanes.photoview, com.image.photo.widget;
 * neither library is served here), not a library's code: an ImageView that pinch-zooms and drags.
 */
package com.standin.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * The scale type set on the view places the image (the base matrix); the attacher, which is the
 * view's touch listener, adds the user's zoom and pan on top of it and keeps the image on screen.
 */
public class ZoomImageView extends ImageView {

    protected Attacher attacher;
    private ScaleType initialType;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = createAttacher();
        attacher.baseType = initialType != null ? initialType : ScaleType.FIT_CENTER;
        super.setScaleType(ScaleType.MATRIX);
        setOnTouchListener(attacher);
    }

    protected Attacher createAttacher() {
        return new Attacher(this);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher == null) {
            // Called by ImageView's constructor for an android:scaleType attribute.
            initialType = scaleType;
        } else {
            attacher.baseType = scaleType;
            attacher.update();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        attacher.update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        attacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }

    /** Turns touches on the view into zoom, pan and taps; subclasses hear them through the hooks. */
    public static class Attacher implements View.OnTouchListener {

        protected final ImageView view;
        private final Matrix base = new Matrix();
        private final Matrix supp = new Matrix();
        private final Matrix draw = new Matrix();
        private final float[] values = new float[9];
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        private ScaleType baseType = ScaleType.FIT_CENTER;
        private float minScale = 1f;
        private float maxScale = 3f;
        private boolean canDrag = true;

        public Attacher(ImageView imageView) {
            view = imageView;
            Context context = imageView.getContext();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = getScale();
                    float factor = Math.max(minScale, Math.min(maxScale, scale * detector.getScaleFactor())) / scale;
                    supp.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    apply();
                    onScaleChanged(factor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (!canDrag || scaleDetector.isInProgress()) {
                        return false;
                    }
                    supp.postTranslate(-distanceX, -distanceY);
                    apply();
                    onDragged(-distanceX, -distanceY);
                    // An image no wider than the view lets a parent (a pager) take the swipe.
                    ViewParent parent = view.getParent();
                    if (parent != null && getDisplayRect().width() <= view.getWidth() + 1) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    onTapped(e.getX(), e.getY());
                    return true;
                }
            });
        }

        public void setMinimumScale(float minimumScale) {
            minScale = minimumScale;
        }

        public void setCanDrag(boolean canDrag) {
            this.canDrag = canDrag;
        }

        /** The user's zoom on top of the scale type's placement. */
        public float getScale() {
            supp.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        /** Where the image is drawn, in view coordinates. */
        public RectF getDisplayRect() {
            Drawable d = view.getDrawable();
            RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
            draw.mapRect(rect);
            return rect;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ViewParent parent = view.getParent();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            return true;
        }

        /** Places the image anew for its scale type and drops the user's zoom and pan. */
        void update() {
            Drawable d = view.getDrawable();
            base.reset();
            supp.reset();
            float vw = view.getWidth();
            float vh = view.getHeight();
            if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
                float dw = d.getIntrinsicWidth();
                float dh = d.getIntrinsicHeight();
                float s;
                switch (baseType) {
                    case CENTER:
                        s = 1f;
                        break;
                    case CENTER_CROP:
                        s = Math.max(vw / dw, vh / dh);
                        break;
                    case CENTER_INSIDE:
                        s = Math.min(1f, Math.min(vw / dw, vh / dh));
                        break;
                    default:
                        // FIT_CENTER; the other fit types are placed the same way.
                        s = Math.min(vw / dw, vh / dh);
                        break;
                }
                base.setScale(s, s);
                base.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
            }
            apply();
        }

        /** Keeps the image filling the view where it is larger, centred where it is smaller. */
        private void apply() {
            draw.set(base);
            draw.postConcat(supp);
            RectF r = getDisplayRect();
            float dx = shift(r.left, r.right, view.getWidth());
            float dy = shift(r.top, r.bottom, view.getHeight());
            supp.postTranslate(dx, dy);
            draw.postTranslate(dx, dy);
            view.setImageMatrix(draw);
            onMatrixChanged(getDisplayRect());
        }

        private static float shift(float start, float end, float size) {
            if (end - start <= size) {
                return (size - (end - start)) / 2 - start;
            }
            return start > 0 ? -start : end < size ? size - end : 0;
        }

        /** A pinch changed the zoom by factor around the focus point. */
        protected void onScaleChanged(float factor, float focusX, float focusY) {
        }

        /** A drag moved the image by dx, dy. */
        protected void onDragged(float dx, float dy) {
        }

        /** A single tap at x, y in view coordinates. */
        protected void onTapped(float x, float y) {
        }

        /** The image is now drawn at rect. */
        protected void onMatrixChanged(RectF rect) {
        }
    }
}
