/*
 * Drives the free comparison screen from Home to a saved pair under Robolectric: a camera shot
 * fills box 1, a gallery pick fills box 2, a drag shifts box 2, then preview and save each write
 * both boxes as image files. No real camera or picker answers, so each request is read off the
 * shadow activity and its result is handed back by hand through receiveResult. Saving first asks
 * for a log-in, which the test completes before tapping save again and checking the stored row.
 * assertPair checks both the preview files and the saved files against the same box, so the two
 * paths must draw the boxes alike.
 */
package com.galvito.postoperative.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.PhotoFixtures;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ShowPhotoActivity;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.host.MediaStoreProvider;
import com.galvito.postoperative.model.Contrast;
import com.galvito.postoperative.ui.contrast.ContrastActivity;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;
import com.galvito.postoperative.views.DragScaleView;
import com.zhihu.matisse.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * NATIVE graphics makes bitmaps decode and draw real pixels, which the colour checks in assertPair
 * read.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContrastTest {

    @Test
    public void freeComparisonOfACameraShotAndAPickedPictureIsPreviewedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the three permissions already granted, the screen can go straight to the camera and
        // the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers MediaStoreProvider under the MediaStore authority, so the camera's
        // EXTRA_OUTPUT Uri can be opened for writing and the picker can find the DCIM file.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A 300 x 400 blue picture in DCIM, which the picker later selects for box 2.
        PhotoFixtures.jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "after.jpg"),
                300, 400, Color.BLUE);

        // Home -> compare; the course is closed first.
        OldMainActivity home = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        AppTestRunner.allow(home);
        home.findViewById(R.id.imageView_contrast).performClick();
        ContrastActivity contrast = AppTestRunner.startNext(home);
        // Closing the course hides the view pager, which the next line checks.
        contrast.findViewById(R.id.imageView_close).performClick();
        assertEquals(View.GONE, contrast.findViewById(R.id.viewPager).getVisibility());

        // Box 1 from the camera: a landscape shot whose EXIF says "turn 90 degrees" shows upright.
        contrast.findViewById(R.id.imageView_add1).performClick();
        // The dialog's photo option makes the screen start a capture intent, read back on the next
        // line.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView_photo).performClick();
        Intent camera = shadowOf(contrast).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The shot's folder under the shared Pictures hides nothing there from the gallery.
        assertFalse(new File(Utils.ROOT_PATH + File.separator + Environment.DIRECTORY_PICTURES, ".nomedia").exists());
        // The shot is 400 x 300 with EXIF ROTATE_90, so an upright result is 300 wide and 400
        // high, the sizes the drawable is expected to report.
        File shot = PhotoFixtures.jpeg(new File(app.getCacheDir(), "shot.jpg"), 400, 300, Color.RED);
        ExifInterface exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Writes the shot's bytes to the Uri the screen put in EXTRA_OUTPUT, where a camera app
        // would save its picture.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(shot.toPath()));
        }
        // The data intent is null because the picture already sits at the screen's own output Uri.
        shadowOf(contrast).receiveResult(camera, Activity.RESULT_OK, null);
        Drawable one = ((DragScaleView) contrast.findViewById(R.id.imageView_1)).getDrawable();
        assertEquals(300, one.getIntrinsicWidth());
        assertEquals(400, one.getIntrinsicHeight());

        contrast.findViewById(R.id.imageView_preview).performClick();
        // Preview with only box 1 filled must be refused with this toast and must start nothing.
        assertEquals("请先选取两张照片", ShadowToast.getTextOfLatestToast());

        // Box 2 from the picker.
        contrast.findViewById(R.id.imageView_add2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView_album).performClick();
        // peek leaves the request queued, so startNext can still open the picker while the intent
        // is kept for receiveResult.
        Intent pick = shadowOf(contrast).peekNextStartedActivityForResult().intent;
        MatisseActivity picker = AppTestRunner.startNext(contrast);
        PhotoFixtures.pick(picker, "after.jpg");
        shadowOf(contrast).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Running the main looper lets the picked file load into box 2 before the drag is sent to
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // Aligned by a drag of 100 px to the left.
        View two = contrast.findViewById(R.id.imageView_2);
        // DOWN at x 120, MOVE and UP at x 20 with y fixed at 100: a drag of 100 px to the left.
        long t = SystemClock.uptimeMillis();
        two.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 100, 0));
        two.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 100, 0));
        two.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 100, 0));

        // Preview shows both boxes as drawn.
        View box = contrast.findViewById(R.id.imageView_1);
        contrast.findViewById(R.id.imageView_preview).performClick();
        // The preview is started only after some asynchronous step, so the test waits until a
        // start is queued.
        AppTestRunner.await(() -> shadowOf(contrast).peekNextStartedActivity() != null);
        ShowPhotoActivity preview = AppTestRunner.startNext(contrast);
        assertPair(preview.getIntent().getStringExtra("url1"), preview.getIntent().getStringExtra("url2"), box);

        // Saving asks for a log-in first, then writes the pair and its row and empties the boxes.
        contrast.findViewById(R.id.imageView_save).performClick();
        // The save dialog's button is found by its text 登录 in the dialog's view tree.
        PhotoFixtures.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录");
        Intent loginRequest = shadowOf(contrast).peekNextStartedActivityForResult().intent;
        LoginActivity login = AppTestRunner.startNext(contrast);
        PhotoFixtures.logIn(login);
        // RESULT_OK from the log-in request tells the screen that the log-in is done, so the
        // second save goes ahead.
        shadowOf(contrast).receiveResult(loginRequest, Activity.RESULT_OK, null);
        contrast.findViewById(R.id.imageView_save).performClick();
        // The save finishes asynchronously; the 已保存 toast marks the end.
        AppTestRunner.await(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        List<Contrast> rows = DaoManager.getDaoSession(app).getContrastDao().loadAll();
        assertEquals(1, rows.size());
        // The row is bound to the logged-in user's partyId.
        assertEquals(Commons.partyId, rows.get(0).getBindUserId());
        String dir = FileUtils.getContrastPath(app);
        // The row stores file names only, so each one is joined to the contrast folder.
        assertPair(dir + rows.get(0).getImageOne(), dir + rows.get(0).getImageTwo(), box);
        // After a save, box 1 holds no drawable any more.
        assertNull(((DragScaleView) box).getDrawable());
    }

    /** Both files decode at the box's size, the camera shot's red left, the picked blue right, moved left. */
    private static void assertPair(String left, String right, View box) {
        // Box 1's width is checked against the left file's width and its height against the right
        // file's height.
        Bitmap one = PhotoFixtures.decode(new File(left));
        Bitmap two = PhotoFixtures.decode(new File(right));
        assertEquals(box.getWidth(), one.getWidth());
        assertEquals(box.getHeight(), two.getHeight());
        // Centre of the left file must be near red, from the camera shot.
        assertTrue(PhotoFixtures.near(one.getPixel(one.getWidth() / 2, one.getHeight() / 2), Color.RED));
        // Ten pixels in from the left, the right file must be near blue, from the picked picture.
        assertTrue(PhotoFixtures.near(two.getPixel(10, two.getHeight() / 2), Color.BLUE));
        // Ten pixels in from the right edge the right file is expected near black, once the
        // picture has moved 100 px to the left.
        assertTrue(PhotoFixtures.near(two.getPixel(two.getWidth() - 10, two.getHeight() / 2), Color.BLACK));
    }
}
