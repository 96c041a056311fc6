/*
 * Stand-in for XUI (com.xuexiang.xui), not the library's code: only what this app calls,
 * written from its callers.
 */
package com.xuexiang.xui;

import android.app.Application;

public class XUI {

    /**
     * Set-up at application start. The stand-in's widgets and utilities need no global state, so
     * there is nothing to do.
     */
    public static void init(Application application) {
    }
}
