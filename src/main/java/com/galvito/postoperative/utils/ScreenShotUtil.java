/*
 * Renders views into ARGB_8888 bitmaps: either a whole ScrollView including its off-screen
 * content, or any view at its current on-screen size.
 */
package com.galvito.postoperative.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

import com.selrenix.library.utils.KLog;

public class ScreenShotUtil {

    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Summing the child heights gives the full scrollable content height rather than the
            // visible viewport height, so the bitmap has room for everything.
            h += scrollView.getChildAt(i).getHeight();
        }
        KLog.d("实际高度:" + h);
        KLog.d(" 高度:" + scrollView.getHeight());
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        // The view must already be laid out, because a zero width or zero summed height makes
        // Bitmap.createBitmap throw.
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 截图
     *
     * @param view
     * @param width
     * @param height
     */
    private static Bitmap viewToBitmap(View view, int width, int height) {
        // Forces layout at the requested size before building the drawing cache, so the returned
        // cache matches width by height.
        view.layout(0, 0, width, height);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static Bitmap getBitmapByView(View view) {
        // Uses the view's current size, so it needs a laid-out view; a zero dimension makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
