/** Stand-in for PhotoEdit (cn.jarlen.photoedit, not served here), not the library's code: only what the app calls. */
package cn.jarlen.photoedit.mosaic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture, fitted and centred, on which finger strokes paint the mosaic version of the
 * picture (or, as eraser, wipe it off). Strokes can be undone and redone.
 */
public class DrawMosaicView extends View {

    /**
     * Strokes are taken only while true.
     */
    public boolean mCanTouch = true;

    private Bitmap background;
    private Bitmap mosaic;
    private Bitmap mask;
    private MosaicUtil.MosaicType type = MosaicUtil.MosaicType.MOSAIC;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    private final Paint maskedPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private static class Stroke {
        final Path path = new Path();
        final boolean eraser;
        final float width;

        Stroke(boolean eraser, float width) {
            this.eraser = eraser;
            this.width = width;
        }
    }

    public DrawMosaicView(Context context) {
        this(context, null);
    }

    public DrawMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * The picture to paint on.
     */
    public void setMosaicBackgroundResource(Bitmap bitmap) {
        background = bitmap;
        mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8);
        clear();
    }

    /**
     * The mosaic picture the strokes uncover (same size as the background).
     */
    public void setMosaicResource(Bitmap bitmap) {
        mosaic = bitmap;
        invalidate();
    }

    public void setMosaicType(MosaicUtil.MosaicType type) {
        this.type = type;
    }

    /**
     * Drops all strokes.
     */
    public void clear() {
        strokes.clear();
        undone.clear();
        redrawMask();
    }

    /**
     * Undoes the last stroke.
     */
    public void preStep() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            redrawMask();
        }
    }

    /**
     * Redoes the last undone stroke.
     */
    public void nextStep() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            redrawMask();
        }
    }

    /**
     * The picture with the painted mosaic, at the picture's own size.
     */
    public Bitmap getMosaicBitmap() {
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        compose(new Canvas(result));
        return result;
    }

    private void compose(Canvas canvas) {
        canvas.drawBitmap(background, 0, 0, bitmapPaint);
        if (mosaic != null && !strokes.isEmpty()) {
            int count = canvas.saveLayer(0, 0, background.getWidth(), background.getHeight(), null);
            canvas.drawBitmap(mask, 0, 0, null);
            canvas.drawBitmap(mosaic, 0, 0, maskedPaint);
            canvas.restoreToCount(count);
        }
    }

    private Paint strokePaint(Stroke stroke) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(stroke.width);
        if (stroke.eraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    private void redrawMask() {
        if (mask == null) {
            return;
        }
        mask.eraseColor(0);
        Canvas canvas = new Canvas(mask);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, strokePaint(stroke));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background == null) {
            return;
        }
        float scale = Math.min((float) getWidth() / background.getWidth(), (float) getHeight() / background.getHeight());
        toView.setScale(scale, scale);
        toView.postTranslate((getWidth() - background.getWidth() * scale) / 2, (getHeight() - background.getHeight() * scale) / 2);
        toView.invert(toBitmap);
        int count = canvas.save();
        canvas.concat(toView);
        compose(canvas);
        canvas.restoreToCount(count);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanTouch || background == null) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // About 30 screen pixels wide, whatever the picture's scale.
                current = new Stroke(type == MosaicUtil.MosaicType.ERASER, toBitmap.mapRadius(30));
                current.path.moveTo(p[0], p[1]);
                current.path.lineTo(p[0] + 0.1f, p[1]);
                strokes.add(current);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(p[0], p[1]);
                }
                break;
            default:
                current = null;
                break;
        }
        redrawMask();
        return true;
    }
}
