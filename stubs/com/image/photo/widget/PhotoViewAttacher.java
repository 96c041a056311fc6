/** Stand-in for the PhotoView fork com.image.photo.widget (not served here), not the library's code: only what the app calls. */
package com.image.photo.widget;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.standin.zoom.ZoomImageView;

/**
 * The zoom and drag of a {@link PhotoView}; its onTouch may also be fed another view's touches.
 */
public class PhotoViewAttacher extends ZoomImageView.Attacher {

    /** Told of a single tap on the image, as fractions (0..1) of its width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    protected void onTapped(float x, float y) {
        RectF rect = getDisplayRect();
        if (photoTapListener != null && rect.contains(x, y)) {
            photoTapListener.onPhotoTap(view, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        }
    }
}
