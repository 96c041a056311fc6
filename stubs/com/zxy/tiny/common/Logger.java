/** Stand-in for Tiny (com.zxy.tiny, not served here), not the library's code: only what the app calls. */
package com.zxy.tiny.common;

import android.util.Log;

/**
 * Writes messages to the Android log under the tag "Tiny".
 */
public final class Logger {

    private Logger() {
    }

    public static void e(String message) {
        Log.e("Tiny", message);
    }
}
