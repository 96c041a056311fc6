package com.selrenix.library.utils;

import android.util.Log;

public class Logger {

    public static void e(String msg) {
        Log.e("Logger", String.valueOf(msg));
    }
}
