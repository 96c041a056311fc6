package com.galvito.postoperative.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns decoded pictures upright by their EXIF orientation.
 */
public class ImageRotationUtils {

    /**
     * The bitmap decoded from uri, rotated as the picture's EXIF orientation asks. Returns the
     * same bitmap when no rotation is needed or the EXIF data cannot be read.
     */
    public static Bitmap rotateBitmapIfRequired(Context context, Bitmap bitmap, Uri uri) {
        int degrees;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
