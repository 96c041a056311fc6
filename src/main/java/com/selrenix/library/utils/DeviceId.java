package com.selrenix.library.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceId {

    /**
     * The device's Android id, sent to the server as deviceToken.
     */
    public static String id(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
