package com.galvito.postoperative.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stitches before/after pictures into one image. The list holds pairs in order (before, after,
 * before, after, ...); each row shows pairsPerRow pairs, a before picture left of its after
 * picture. Every picture is scaled to the column width, and a row is as tall as its tallest
 * picture. The view shows the stitched image shrunk to fit its own height when it is taller.
 */
public class StitchingPicturesView extends View {

    private final List<Bitmap> mBitmaps = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mCell = new Rect();
    private int mColumns = 2;

    public StitchingPicturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the pictures at paths, decoded about as wide as one column of the screen. A picture
     * that cannot be read leaves its cell empty.
     */
    public void setImgList(List<String> paths, int pairsPerRow) {
        mColumns = pairsPerRow * 2;
        mBitmaps.clear();
        int columnWidth = getResources().getDisplayMetrics().widthPixels / mColumns;
        for (String path : paths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= columnWidth) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            mBitmaps.add(BitmapFactory.decodeFile(path, options));
        }
        requestLayout();
        invalidate();
    }

    /**
     * The stitched image at this view's width, on white. Null before layout or without pictures.
     */
    public Bitmap getStitchingPicturesBitmap() {
        int width = getWidth();
        if (width == 0 || mBitmaps.isEmpty()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, stitch(null, width), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        stitch(canvas, width);
        return bitmap;
    }

    /**
     * Draws the pictures at the given width when canvas is not null; returns the stitched height.
     */
    private int stitch(Canvas canvas, int width) {
        int columnWidth = width / mColumns;
        int top = 0;
        for (int row = 0; row * mColumns < mBitmaps.size(); row++) {
            int rowHeight = 0;
            for (int i = row * mColumns; i < Math.min(mBitmaps.size(), (row + 1) * mColumns); i++) {
                Bitmap b = mBitmaps.get(i);
                int height = b == null ? columnWidth : columnWidth * b.getHeight() / b.getWidth();
                rowHeight = Math.max(rowHeight, height);
                if (canvas != null && b != null) {
                    int left = (i - row * mColumns) * columnWidth;
                    mCell.set(left, top, left + columnWidth, top + height);
                    canvas.drawBitmap(b, null, mCell, mPaint);
                }
            }
            top += rowHeight;
        }
        return top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(stitch(null, width), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = stitch(null, getWidth());
        if (height == 0) {
            return;
        }
        float scale = Math.min(1f, getHeight() / (float) height);
        canvas.save();
        canvas.translate(getWidth() * (1 - scale) / 2, 0);
        canvas.scale(scale, scale);
        stitch(canvas, getWidth());
        canvas.restore();
    }
}
