/*
 * Copies a bundled asset to filePath/realName once and skips the copy when that file already
 * exists. It creates the directory if needed and streams the asset in 7 KiB chunks. On any
 * exception it deletes the partly written file, so a later call retries instead of keeping a
 * truncated copy.
 */
package com.galvito.postoperative.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyFileFromAssets {

    public static void copy(Context context, String fileName, String filePath, String realName) {
        String saveFilePath = filePath + "/" + realName;
        File targetFile = new File(filePath);
        if (!targetFile.exists()) {
            // mkdir creates only the last directory level, so the parent must already exist.
            targetFile.mkdir();
        }
        File saveFile = new File(saveFilePath);
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            if (saveFile.exists()) {
                return;
            } else {
                myInput = context.getResources().getAssets().open(fileName);
                myOutput = new FileOutputStream(saveFilePath);
                byte[] buffer = new byte[7 * 1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                // The finally block closes both streams again through closeQuietly, which these
                // streams tolerate.
                myOutput.close();
                myInput.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Deletion happens only once the output was opened; if the asset failed to open, no
            // file was created.
            if (myOutput != null) {
                closeQuietly(myOutput);
                saveFile.delete();
            }
        } finally {
            closeQuietly(myOutput);
            closeQuietly(myInput);
        }
    }

    /**
     * Swallows close errors so cleanup in the finally block cannot throw or hide the original
     * exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
