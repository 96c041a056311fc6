package com.selrenix.library.utils;

import android.widget.Toast;

import com.selrenix.library.base.BaseApplication;

public class XToastUtils {

    /**
     * Shows msg in a short toast over the application.
     */
    public static void toast(String msg) {
        Toast.makeText(BaseApplication.app, msg, Toast.LENGTH_SHORT).show();
    }
}
