/** Stand-in for PhotoEdit (cn.jarlen.photoedit, not served here), not the library's code: only what the app calls. */
package cn.jarlen.photoedit.operate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture (fitted and centred) with text objects on it; a touched text is selected and
 * follows the finger.
 */
public class OperateView extends View {

    public interface MyOnTouchListener {
        /**
         * Called with MotionEvent.ACTION_DOWN when a finger goes down, ACTION_UP when it lifts.
         */
        void onTouchDownUp(int action);
    }

    /**
     * False draws only the texts, not the picture.
     */
    public boolean drawBg = true;
    /**
     * Touches move texts only while true.
     */
    public boolean mCanTouch = true;

    private final Bitmap bitmap;
    private final List<TextObject> items = new ArrayList<>();
    private boolean multiAdd;
    private MyOnTouchListener touchListener;
    private TextObject dragged;
    private float lastX, lastY;
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();

    public OperateView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    int getPictureWidth() {
        return bitmap.getWidth();
    }

    int getPictureHeight() {
        return bitmap.getHeight();
    }

    /**
     * True keeps the texts already added; false lets a new text replace them.
     */
    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void setMyOnTouchListener(MyOnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Adds the text and selects it.
     */
    public void addItem(TextObject item) {
        if (!multiAdd) {
            items.clear();
        }
        for (TextObject other : items) {
            other.selected = false;
        }
        item.selected = true;
        items.add(item);
        invalidate();
    }

    /**
     * Ends editing: no text stays selected, so the view shows only picture and texts.
     */
    public void save() {
        for (TextObject item : items) {
            item.selected = false;
        }
        invalidate();
    }

    public void clearALLItem() {
        items.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        toView.setScale(scale, scale);
        toView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        toView.invert(toBitmap);
        int count = canvas.save();
        canvas.concat(toView);
        if (drawBg) {
            canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        for (TextObject item : items) {
            item.draw(canvas);
        }
        canvas.restoreToCount(count);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanTouch) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDownUp(MotionEvent.ACTION_DOWN);
                }
                dragged = null;
                for (int i = items.size() - 1; i >= 0 && dragged == null; i--) {
                    if (items.get(i).contains(p[0], p[1])) {
                        dragged = items.get(i);
                    }
                }
                for (TextObject item : items) {
                    item.selected = item == dragged;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.moveBy(p[0] - lastX, p[1] - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                if (touchListener != null) {
                    touchListener.onTouchDownUp(MotionEvent.ACTION_UP);
                }
                break;
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }
}
