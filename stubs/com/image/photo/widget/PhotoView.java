/** Stand-in for the PhotoView fork com.image.photo.widget (not served here), not the library's code: only what the app calls. */
package com.image.photo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.standin.zoom.ZoomImageView;

/**
 * An ImageView that pinch-zooms and drags through its {@link PhotoViewAttacher}.
 */
public class PhotoView extends ZoomImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Attacher createAttacher() {
        return new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return (PhotoViewAttacher) attacher;
    }

    public void setMinimumScale(float minimumScale) {
        attacher.setMinimumScale(minimumScale);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        getAttacher().setOnPhotoTapListener(listener);
    }
}
