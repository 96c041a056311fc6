package com.selrenix.library.utils;

import android.view.View;
import android.view.Window;

public class StatusBarUtil {

    /**
     * Dark status-bar icons and text, for light backgrounds.
     */
    public static void setStatusBarLightMode(Window window) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
