package com.galvito.postoperative.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * WeChat helpers.
 */
public class Util {

    /**
     * Which screen started the last WeChat sign-in: 0 the login screen, 1 account binding.
     */
    public static int wechatIntentFrom;

    /**
     * PNG bytes of bmp, e.g. for a share's thumbData; with needRecycle the bitmap is recycled
     * afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
