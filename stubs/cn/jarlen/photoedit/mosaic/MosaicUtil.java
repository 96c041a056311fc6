/** Stand-in for PhotoEdit (cn.jarlen.photoedit, not served here), not the library's code: only what the app calls. */
package cn.jarlen.photoedit.mosaic;

import android.graphics.Bitmap;

/**
 * Mosaic helpers.
 */
public class MosaicUtil {

    /**
     * What a stroke on {@link DrawMosaicView} does: paint mosaic, or wipe it off again.
     */
    public enum MosaicType {
        MOSAIC, ERASER
    }

    /**
     * The picture in square blocks of one colour, about 1/64 of its longer side each.
     */
    public static Bitmap getMosaic(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int block = Math.max(4, Math.max(width, height) / 64);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / block), Math.max(1, height / block), true);
        return Bitmap.createScaledBitmap(small, width, height, false);
    }
}
