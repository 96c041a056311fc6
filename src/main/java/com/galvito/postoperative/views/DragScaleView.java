package com.galvito.postoperative.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * A frame that shows one picture, which the user drags with one finger and zooms with two. The
 * frame itself stays put: draw(Canvas) renders the picture as currently moved and zoomed, which
 * is how the contrast and camera screens save exactly what the user lined up.
 */
public class DragScaleView extends ImageView {

    /** How far the user may zoom in, as a multiple of the fitted scale. */
    private static final float MAX_ZOOM = 8f;

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    /** Scale that fits the picture to the frame; resetScale returns to it. */
    private float mBaseScale = 1f;
    /** When set, the picture always covers the whole frame (see checkBounds). */
    private boolean mCheckBounds;
    private float mLastX, mLastY;

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float min = mCheckBounds ? mBaseScale : mBaseScale / 4;
                float target = Math.max(min, Math.min(getScale() * detector.getScaleFactor(), mBaseScale * MAX_ZOOM));
                float factor = target / getScale();
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Shows the picture at uri, turned by degrees, fitted to the frame. It is decoded no larger
     * than the screen. Returns false when the picture cannot be read, leaving the frame as it was.
     */
    public boolean setImageResource(Activity activity, Uri uri, int degrees) {
        int maxSide = Math.max(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) > maxSide * options.inSampleSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        show(bitmap);
        if (degrees != 0) {
            rotate(degrees);
        }
        return true;
    }

    /**
     * Shows bitmap fitted to the frame. The bitmap is kept as is; rotate works on copies.
     */
    public void setImageResource(Activity activity, Bitmap bitmap) {
        show(bitmap);
    }

    /**
     * Empties the frame.
     */
    public void clear() {
        mBitmap = null;
        mMatrix.reset();
        setImageDrawable(null);
    }

    /**
     * Puts the picture back at its fitted size, centred in the frame.
     */
    public void resetScale() {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        if (d == null || w == 0 || h == 0) {
            return;
        }
        float sx = w / (float) d.getIntrinsicWidth();
        float sy = h / (float) d.getIntrinsicHeight();
        // Covering the frame when bounds are checked, otherwise the whole picture fits inside it.
        mBaseScale = mCheckBounds ? Math.max(sx, sy) : Math.min(sx, sy);
        mMatrix.setScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((w - d.getIntrinsicWidth() * mBaseScale) / 2,
                (h - d.getIntrinsicHeight() * mBaseScale) / 2);
        setImageMatrix(mMatrix);
    }

    /**
     * With true, the picture can neither be zoomed below the frame nor dragged so that an empty
     * strip of the frame shows; a side smaller than the frame stays centred.
     */
    public void checkBounds(boolean checkBounds) {
        mCheckBounds = checkBounds;
        resetScale();
    }

    /**
     * Turns the picture by degrees (clockwise) and fits it again.
     */
    public void rotate(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        show(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true));
    }

    private void show(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        resetScale();
    }

    /**
     * The current zoom: drawn pixels per picture pixel.
     */
    public float getScaleH() {
        return getScale();
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // The picture follows the middle of all fingers, so a pinch can also move it.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pager or scroll view around the frame must not take the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                applyMatrix();
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    private void applyMatrix() {
        Drawable d = getDrawable();
        if (mCheckBounds && d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(r);
            mMatrix.postTranslate(boundShift(r.left, r.right, getWidth()), boundShift(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    /**
     * The shift that keeps the span start..end covering 0..size, or centres it when it is smaller.
     */
    private static float boundShift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
