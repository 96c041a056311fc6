/** Stand-in for PhotoEdit (cn.jarlen.photoedit, not served here), not the library's code: only what the app calls. */
package cn.jarlen.photoedit.operate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A text put on a picture at a point (its top-left corner, in the picture's pixels).
 */
public class TextObject {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float x;
    float y;
    boolean selected;
    private final RectF bounds = new RectF();

    TextObject(String text, float x, float y, float textSize, int color) {
        this.text = text;
        this.x = x;
        this.y = y;
        paint.setTextSize(textSize);
        paint.setColor(color);
        commit();
    }

    /**
     * Works out the text's bounds from its font and position, after changes.
     */
    public void commit() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        bounds.set(x, y, x + paint.measureText(text), y + fm.descent - fm.ascent);
    }

    boolean contains(float px, float py) {
        return bounds.contains(px, py);
    }

    void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
        commit();
    }

    void draw(Canvas canvas) {
        canvas.drawText(text, x, y - paint.getFontMetrics().ascent, paint);
        if (selected) {
            Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(2);
            frame.setColor(0xffffffff);
            canvas.drawRect(bounds, frame);
        }
    }
}
