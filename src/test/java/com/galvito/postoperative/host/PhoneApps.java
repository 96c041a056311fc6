package com.galvito.postoperative.host;

import android.app.Activity;
import android.app.AlertDialog;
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
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the phone's camera app and gallery app, which this machine lacks (the window launcher asks it for
 * the intents no screen of this app handles). The camera answers ACTION_IMAGE_CAPTURE with its shot, a real JPEG
 * (ShadowCameraEngine's), written to EXTRA_OUTPUT (a file or a media store row), else a small picture in the
 * result's "data". The gallery answers ACTION_PICK / ACTION_GET_CONTENT for images: it lists the pictures of the
 * device's DCIM and Pictures folders, newest first, and hands back the one tapped (Back: cancelled).
 */
public final class PhoneApps {
    private PhoneApps() {
    }

    /**
     * Answers the intent as the camera or the gallery would, handing what it gives back to done (the camera at once,
     * the gallery when a picture of its list is tapped or the list is cancelled); false when neither handles it.
     */
    public static boolean answer(Activity caller, Intent intent, Consumer<ActivityResult> done) {
        String action = intent.getAction();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            byte[] shot = ShadowCameraEngine.jpeg();
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                Bitmap picture = BitmapFactory.decodeByteArray(shot, 0, shot.length);
                Bitmap small = Bitmap.createScaledBitmap(picture, picture.getWidth() / 4, picture.getHeight() / 4, true);
                done.accept(new ActivityResult(Activity.RESULT_OK, new Intent().putExtra("data", small)));
                return true;
            }
            try (OutputStream out = caller.getContentResolver().openOutputStream(output)) {
                out.write(shot);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            done.accept(new ActivityResult(Activity.RESULT_OK, null));
            return true;
        }
        if ((Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action))
                && intent.getType() != null && intent.getType().startsWith("image/")) {
            List<File> pictures = pictures();
            String[] names = new String[pictures.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = pictures.get(i).getParentFile().getName() + "/" + pictures.get(i).getName();
            }
            new AlertDialog.Builder(caller).setTitle("图库")
                    .setItems(names, (dialog, which) -> done.accept(new ActivityResult(Activity.RESULT_OK,
                            new Intent().setData(Uri.fromFile(pictures.get(which))))))
                    .setOnCancelListener(dialog -> done.accept(new ActivityResult(Activity.RESULT_CANCELED, null)))
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Puts four pictures (one colour each) in the device's Pictures folder when DCIM and Pictures hold none, so that
     * the gallery, the comparison and the puzzle have pictures to choose.
     */
    public static void fillGallery() {
        if (pictures().isEmpty()) {
            int[] colors = {Color.rgb(0, 150, 136), Color.rgb(230, 120, 40), Color.rgb(70, 90, 200), Color.rgb(200, 60, 120)};
            try {
                for (int i = 0; i < colors.length; i++) {
                    PhotoFixtures.jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            "gallery" + (i + 1) + ".jpg"), 300, 400, colors[i]);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The JPEG and PNG files of the device's DCIM and Pictures folders, newest first. */
    private static List<File> pictures() {
        List<File> pictures = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), pictures);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pictures);
        pictures.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return pictures;
    }

    /** Adds the JPEG and PNG files under dir. */
    private static void collect(File dir, List<File> pictures) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                collect(child, pictures);
            } else if (child.getName().matches("(?i).+\\.(jpe?g|png)") && child.length() > 0) {
                pictures.add(child);
            }
        }
    }
}
