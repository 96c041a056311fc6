/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls. */
package org.andresoviedo.util.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens model files: plain names against the current directory, file: uris directly, other
 * uris through the activity assigned to the calling thread.
 */
public class ContentUtils {
    private static final ThreadLocal<Activity> threadActivity = new ThreadLocal<>();
    private static File currentDir;

    /**
     * The activity whose content resolver this thread uses; null clears it.
     */
    public static void setThreadActivity(Activity activity) {
        threadActivity.set(activity);
    }

    /**
     * The directory that plain file names (a model's material and texture) are read from.
     */
    public static void setCurrentDir(File dir) {
        currentDir = dir;
    }

    public static InputStream getInputStream(String name) throws IOException {
        File file = new File(name);
        return new FileInputStream(file.isAbsolute() ? file : new File(currentDir, name));
    }

    public static InputStream getInputStream(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return threadActivity.get().getContentResolver().openInputStream(uri);
    }

    /**
     * Logs which kinds of touch the device supports.
     */
    public static void printTouchCapabilities(PackageManager packageManager) {
        Log.i("ContentUtils", "touchscreen: " + packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
                + ", multitouch: " + packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)
                + ", distinct: " + packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT)
                + ", jazzhand: " + packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND));
    }
}
