package com.galvito.postoperative.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's folders and file helpers. Folder paths end with "/" so that callers append a file
 * name. Pictures, contrasts, models and videos live in sub-folders of the app's external files
 * folder; saveToCamera and saveBitmapToCamera write to the phone's gallery (DCIM/Camera).
 */
public class FileUtils {
    /** Longest side, in pixels, of a picture written by compressFile. */
    private static final int COMPRESS_MAX_SIDE = 1280;

    /** Customers' pictures and head images, stored by file name. */
    public static String getImagePath(Context context) {
        return dir(context, "image");
    }

    /** Work files of one screen; callers delete the whole folder when they are done. */
    public static String getTempPath(Context context) {
        return dir(context, "temp");
    }

    /** Saved before/after pairs (Contrast). */
    public static String getContrastPath(Context context) {
        return dir(context, "contrast");
    }

    /** 3D models, one sub-folder each (BeautyMod.getModelUrl). */
    public static String getModelPath(Context context) {
        return dir(context, "model");
    }

    /** Made videos and the music put under them. */
    public static String getVideoPath(Context context) {
        return dir(context, "video");
    }

    /** The app's external files folder itself. */
    public static String getAppDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    /** getExternalFilesDir creates the folder when it is missing, also after deleteDirectory. */
    private static String dir(Context context, String name) {
        return context.getExternalFilesDir(name).getAbsolutePath() + "/";
    }

    /** The whole text of an asset, or null when it cannot be read. */
    public static String readAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The local picture when it has been stored, otherwise its address on the server. */
    public static String getRealFile(Context context, String fileName, String url) {
        String path = getImagePath(context) + fileName;
        return new File(path).isFile() ? path : url;
    }

    /** The file path behind a file: or content: (media store) uri. */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /** The file name without its extension: "abc.zip" gives "abc". */
    public static String getFileNameNoEx(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /** Names of the files in the folder whose names end with end, e.g. "obj". */
    public static List<String> getAllEndOfName(String dirPath, String end) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(end)) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }

    public static boolean judeFileExists(String path) {
        return new File(path).exists();
    }

    public static void copyFile(File src, String destPath) {
        copy(src, new File(destPath));
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(String path) {
        deleteFilesOfDir(path, false);
        return new File(path).delete();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /** Deletes the folder with everything in it; false when it was no folder or is still there. */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        deleteFilesOfDir(path, true);
        return !dir.exists();
    }

    /** Deletes everything in the folder, and the folder itself when deleteDir is true. */
    public static void deleteFilesOfDir(String path, boolean deleteDir) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFilesOfDir(file.getPath(), true);
                } else {
                    file.delete();
                }
            }
        }
        if (deleteDir) {
            new File(path).delete();
        }
    }

    /** Writes the bitmap as PNG into the temp folder; returns its path, or null on failure. */
    public static String saveDataFile(Context context, Bitmap bitmap, String fileName) {
        return saveBitmap(bitmap, new File(getTempPath(context) + fileName), Bitmap.CompressFormat.PNG);
    }

    /** Copies the file into the picture folder under fileName; returns the new path or null. */
    public static String saveDataFile(Context context, String srcPath, String fileName) {
        File dest = new File(getImagePath(context) + fileName);
        return copy(new File(srcPath), dest) ? dest.getPath() : null;
    }

    public static String savePNGFile(Context context, Bitmap bitmap, String fileName) {
        return saveBitmap(bitmap, new File(getTempPath(context) + fileName), Bitmap.CompressFormat.PNG);
    }

    /** Writes the bitmap as JPEG into the temp folder; returns its path, or null on failure. */
    public static String saveJPEGFile(Context context, Bitmap bitmap, String fileName) {
        return saveBitmap(bitmap, new File(getTempPath(context) + fileName), Bitmap.CompressFormat.JPEG);
    }

    /** A photo just taken for a project; it stays in the temp folder until the project is saved. */
    public static void saveJPEGFileForProject(Context context, Bitmap bitmap, String fileName) {
        saveJPEGFile(context, bitmap, fileName);
    }

    /** Stores a downloaded picture in the picture folder. */
    public static void saveFileToProject(Context context, Bitmap bitmap, String fileName) {
        saveBitmap(bitmap, new File(getImagePath(context) + fileName), Bitmap.CompressFormat.JPEG);
    }

    /**
     * Copies a file into the phone's gallery under fileName. Returns the gallery path, "" when
     * there is no source file, or null when the copy failed.
     */
    public static String saveToCamera(Context context, String srcPath, String fileName) {
        if (srcPath == null || !new File(srcPath).isFile()) {
            return "";
        }
        File dest = new File(cameraDir(), fileName);
        if (!copy(new File(srcPath), dest)) {
            return null;
        }
        updateFileFromDatabase(context, new String[]{dest.getPath()});
        return dest.getPath();
    }

    /** Writes the bitmap as JPEG into the phone's gallery; returns its path, or null. */
    public static String saveBitmapToCamera(Context context, Bitmap bitmap, String fileName) {
        String path = saveBitmap(bitmap, new File(cameraDir(), fileName), Bitmap.CompressFormat.JPEG);
        if (path != null) {
            updateFileFromDatabase(context, new String[]{path});
        }
        return path;
    }

    /** Has the media scanner (re)read the files, so the gallery adds new and drops deleted ones. */
    public static void updateFileFromDatabase(Context context, String[] paths) {
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    /**
     * Compresses the picture on a worker thread into a JPEG beside it, then sends the handler
     * message 1 with "isSuccess" and "outfile" (the new file's path) in its data.
     */
    public static void compressFile(File file, Handler handler) {
        compress(null, null, file, new File(file.getParentFile(), "compress_" + file.getName()), handler);
    }

    /** As compressFile(File, Handler) for a picked picture; the JPEG goes to the temp folder. */
    public static void compressFile(Context context, Uri uri, Handler handler) {
        File out = new File(getTempPath(context) + "compress_" + System.currentTimeMillis() + ".jpg");
        compress(context.getApplicationContext(), uri, null, out, handler);
    }

    private static void compress(final Context context, final Uri uri, final File src, final File out,
                                 final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // Reads the size first and halves it until the longest side fits.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    decode(context, uri, src, options);
                    options.inSampleSize = 1;
                    int side = Math.max(options.outWidth, options.outHeight);
                    while (side / options.inSampleSize > COMPRESS_MAX_SIDE) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = decode(context, uri, src, options);
                    success = bitmap != null && saveBitmap(bitmap, out, Bitmap.CompressFormat.JPEG) != null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Message message = handler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putBoolean("isSuccess", success);
                data.putString("outfile", out.getAbsolutePath());
                message.setData(data);
                handler.sendMessage(message);
            }
        }).start();
    }

    private static Bitmap decode(Context context, Uri uri, File src, BitmapFactory.Options options)
            throws IOException {
        try (InputStream in = uri != null ? context.getContentResolver().openInputStream(uri)
                : new FileInputStream(src)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** The gallery's camera folder, created when missing. */
    private static File cameraDir() {
        File dir = new File(SdCardUtil.getAlbumPath(), "Camera");
        dir.mkdirs();
        return dir;
    }

    /** Writes the bitmap at full quality; returns the file's path, or null on failure. */
    private static String saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out) ? file.getPath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean copy(File src, File dest) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
