/** Stand-in for Matisse (com.zhihu.matisse, not served here), not the library's code: only what the app calls. */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads the pictures of the picker's grid; the app supplies one built on its image library.
 */
public interface ImageEngine {

    /**
     * Shows the image at uri in imageView, scaled down to about resize pixels square, with
     * placeholder until it is loaded.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
