/** Stand-in for PhotoEdit (cn.jarlen.photoedit, not served here), not the library's code: only what the app calls. */
package cn.jarlen.photoedit.operate;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Makes text objects for an {@link OperateView}.
 */
public class OperateUtils {
    private final Context context;

    public OperateUtils(Context context) {
        this.context = context;
    }

    /**
     * A white text x, y pixels in from a corner of the view's picture: quadrant 1 top-left,
     * 2 top-right, 3 bottom-left, 4 bottom-right.
     */
    public TextObject getTextObject(String text, OperateView operateView, int quadrant, int x, int y) {
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics());
        TextObject object = new TextObject(text, 0, 0, size, Color.WHITE);
        float width = operateView.getPictureWidth();
        float height = operateView.getPictureHeight();
        object.x = quadrant == 2 || quadrant == 4 ? width - x : x;
        object.y = quadrant == 3 || quadrant == 4 ? height - y : y;
        object.commit();
        return object;
    }
}
