package com.galvito.postoperative.host;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galvito.postoperative.PhotoFixtures;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for the phone's camera app and gallery app, which this machine lacks (the window launcher asks it for
 * the intents no screen of this app handles). The camera answers ACTION_IMAGE_CAPTURE with its shot, a real JPEG
 * (ShadowCameraEngine's), written to EXTRA_OUTPUT (a file or a media store row), else a small picture in the
 * result's "data". The gallery answers ACTION_PICK / ACTION_GET_CONTENT for images with the newest picture of
 * the device's DCIM and Pictures folders (none: cancelled).
 */
public final class PhoneApps {
    private PhoneApps() {
    }

    /** What the camera or gallery hands back for the intent; null when neither handles it. */
    public static ActivityResult answer(Context context, Intent intent) {
        String action = intent.getAction();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            byte[] shot = ShadowCameraEngine.jpeg();
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                Bitmap picture = BitmapFactory.decodeByteArray(shot, 0, shot.length);
                Bitmap small = Bitmap.createScaledBitmap(picture, picture.getWidth() / 4, picture.getHeight() / 4, true);
                return new ActivityResult(Activity.RESULT_OK, new Intent().putExtra("data", small));
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
                out.write(shot);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new ActivityResult(Activity.RESULT_OK, null);
        }
        if ((Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action))
                && intent.getType() != null && intent.getType().startsWith("image/")) {
            File newest = newestPicture();
            return newest == null ? new ActivityResult(Activity.RESULT_CANCELED, null)
                    : new ActivityResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(newest)));
        }
        return null;
    }

    /** Puts a picture (one colour) in the device's Pictures folder when DCIM and Pictures hold none. */
    public static void fillGallery() {
        if (newestPicture() == null) {
            try {
                PhotoFixtures.jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "gallery.jpg"), 300, 400, Color.rgb(0, 150, 136));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static File newestPicture() {
        return newest(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                newest(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), null));
    }

    /** The newest JPEG or PNG under dir, or found when it is newer. */
    private static File newest(File dir, File found) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                found = newest(child, found);
            } else if (child.getName().matches("(?i).+\\.(jpe?g|png)") && child.length() > 0
                    && (found == null || child.lastModified() > found.lastModified())) {
                found = child;
            }
        }
        return found;
    }
}
