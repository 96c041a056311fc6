/*
 * Stand-in for XUI (com.xuexiang.xui), not the library's code: only what this app calls,
 * written from its callers.
 */
package com.xuexiang.xui.utils;

import android.os.Build;

public class DeviceUtils {

    /**
     * True on a device made by Xiaomi.
     */
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
