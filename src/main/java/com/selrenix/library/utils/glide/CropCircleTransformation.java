/*
 * Crops the largest centred square out of a Glide-loaded bitmap and paints it as an anti-aliased
 * circle onto a square ARGB_8888 bitmap, reusing one from Glide's bitmap pool when possible. The
 * pool is fixed at construction and is handed back with the result so Glide can later recycle the
 * output bitmap.
 */
package com.selrenix.library.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 *  Glide框架 头像显示类, 如需改变头像自定义, 在此类
 */
public class CropCircleTransformation implements Transformation<Bitmap> {

    /**
     * Pool used both to obtain the output bitmap and to wrap the returned resource.
     */
    private BitmapPool mBitmapPool;

    /**
     * Uses the pool from the app-wide Glide instance for this context.
     */
    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // Side of the square crop, taken from the shorter edge of the source.
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets that centre the square: for a 300x200 source, size is 200, so width is 50 and
        // height is 0, and columns 50 to 249 end up inside the circle.
        int width = (source.getWidth() - size) / 2;
        int height = (source.getHeight() - size) / 2;

        // The pool returns null when it has no matching bitmap, so one is created below.
        Bitmap bitmap = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (width != 0 || height != 0) { // 平移图片, 使裁剪区域居中
            Matrix matrix = new Matrix();
            matrix.setTranslate(-width, -height);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Circle centred in the square bitmap with radius half its side, e.g. 100 for size 200,
        // touching all four edges.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // Wrapping with the pool lets Glide return the bitmap to it once the resource is released.
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    public String getId() {
        return "CropCircleTransformation()";
    }
}
