package com.galvito.postoperative.utils;

import android.content.Context;
import android.os.Environment;

/**
 * Folders outside FileUtils: the app's cache folder and the phone's photo album.
 */
public class SdCardUtil {
    /** The app's external cache folder, ending with "/"; null until initFileDir has run. */
    public static String CACHE_PATH;

    /** Sets CACHE_PATH; getExternalCacheDir creates the folder when it is missing. */
    public static void initFileDir(Context context) {
        CACHE_PATH = context.getExternalCacheDir().getAbsolutePath() + "/";
    }

    /** The phone's photo album (DCIM); the camera's pictures are in its Camera sub-folder. */
    public static String getAlbumPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }
}
