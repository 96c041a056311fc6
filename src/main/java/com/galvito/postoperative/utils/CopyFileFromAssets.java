package com.galvito.postoperative.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CopyFileFromAssets {

    /**
     * Copies the asset fileName to filePath/realName. An existing target is never overwritten, so
     * each path is copied at most once.
     */
    public static void copy(Context context, String fileName, String filePath, String realName) {
        String saveFilePath = filePath + "/" + realName;
        File targetFile = new File(filePath);
        if (!targetFile.exists()) {
            // mkdir creates only the last directory, so the parent of filePath must already exist.
            targetFile.mkdir();
        }
        try {
            File saveFile = new File(saveFilePath);
            if (saveFile.exists()) {
                return;
            } else {
                InputStream myInput;
                myInput = context.getResources().getAssets().open(fileName);
                FileOutputStream myOutput = new FileOutputStream(saveFilePath);
                byte[] buffer = new byte[7 * 1024];
                int length;
                // Stops when read returns 0 or -1; the 7 KB buffer bounds each chunk.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.close();
                myInput.close();
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller gets no signal that the copy failed.
            e.printStackTrace();
        }
    }
}
