/*
 * Drives Home's puzzle flow: two DCIM pictures are picked, the editor loads them, the stitcher
 * gets both frames, a mosaic stroke and a text are added, the PNG is saved, and it is shared to
 * WeChat and then QQ. Each screen started for a result has its request intent peeked first and
 * answered later with receiveResult, since no real result comes back. The saved PNG is then
 * checked pixel by pixel for the red picture on the left, the blue one on the right and white text
 * pixels. The fixed screen qualifiers keep those pixel coordinates pointing at the same places on
 * every run.
 */
package com.galvito.postoperative.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.PhotoFixtures;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.AddMosaicActivity;
import com.galvito.postoperative.activity.AddTextActivity;
import com.galvito.postoperative.activity.ImageEditorActivity;
import com.galvito.postoperative.activity.SavePhotoActivity;
import com.galvito.postoperative.activity.StitchPhotoActivity;
import com.galvito.postoperative.utils.SdCardUtil;
import com.galvito.postoperative.views.DragScaleView;
import com.tencent.tauth.Tencent;
import com.zhihu.matisse.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * NATIVE graphics gives real pixels to decode and sample.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PuzzleTest {

    @Test
    public void homePuzzleStitchesEditsSavesAndSharesThePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so the puzzle tile opens the picker without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Both pictures are 300 x 400, red for before and blue for after.
        PhotoFixtures.jpeg(new File(dcim, "before.jpg"), 300, 400, Color.RED);
        PhotoFixtures.jpeg(new File(dcim, "after.jpg"), 300, 400, Color.BLUE);

        // Home -> puzzle -> the picker: before, then after.
        OldMainActivity home = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        AppTestRunner.allow(home);
        home.findViewById(R.id.imageView_puzzle).performClick();
        MatisseActivity picker = AppTestRunner.startNext(home);
        // The picked order, before then after, is the order the colour checks expect, red left and
        // blue right.
        PhotoFixtures.pick(picker, "before.jpg", "after.jpg");

        // The editor shows the pair; next step cuts both frames into the stitcher.
        ImageEditorActivity editor = AppTestRunner.startNext(picker);
        DragScaleView top = editor.findViewById(R.id.dragScaleView1);
        DragScaleView bottom = editor.findViewById(R.id.dragScaleView2);
        // Both views load their pictures asynchronously, so the test waits until each has a
        // drawable.
        AppTestRunner.await(() -> top.getDrawable() != null && bottom.getDrawable() != null);
        // Back asks before the edit is given up, and the editor stays until it is answered.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        editor.findViewById(R.id.button_next_step).performClick();
        // Cutting the frames comes before the stitcher starts, so the test waits until a start is
        // queued.
        AppTestRunner.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        StitchPhotoActivity stitch = AppTestRunner.startNext(editor);
        // Running the main looper lets the stitcher lay out and load the stitched picture before
        // the tools are used.
        shadowOf(Looper.getMainLooper()).idle();

        // Mosaic: one stroke, confirm.
        stitch.findViewById(R.id.textView_mosaic).performClick();
        // The request is peeked before startNext so it can be answered with receiveResult once the
        // mosaic screen closes.
        Intent mosaicRequest = shadowOf(stitch).peekNextStartedActivityForResult().intent;
        AddMosaicActivity mosaic = AppTestRunner.startNext(stitch);
        shadowOf(Looper.getMainLooper()).idle();
        View canvas = mosaic.findViewById(R.id.view_mosaic);
        long t = SystemClock.uptimeMillis();
        // One stroke from (100, 100) to (300, 150) over 100 ms.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 150, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 150, 0));
        mosaic.findViewById(R.id.imageView_ok).performClick();
        // The ok button must finish the mosaic screen at once.
        assertTrue(mosaic.isFinishing());
        shadowOf(stitch).receiveResult(mosaicRequest, Activity.RESULT_OK, null);

        // Text: type, add, then confirm with the field empty.
        stitch.findViewById(R.id.textView_sy).performClick();
        Intent textRequest = shadowOf(stitch).peekNextStartedActivityForResult().intent;
        AddTextActivity text = AppTestRunner.startNext(stitch);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) text.findViewById(R.id.editText_text)).setText("术后");
        // The first tap adds the typed text; the second, with the field then empty, is the one
        // that closes the screen.
        text.findViewById(R.id.imageView_ok).performClick();
        text.findViewById(R.id.imageView_ok).performClick();
        assertTrue(text.isFinishing());
        shadowOf(stitch).receiveResult(textRequest, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the text result, imageView_show must be visible.
        assertEquals(View.VISIBLE, stitch.findViewById(R.id.imageView_show).getVisibility());

        // Save: the PNG goes into the album and to the share copy.
        stitch.findViewById(R.id.textView_toolbar_menu1).performClick();
        SavePhotoActivity save = AppTestRunner.startNext(stitch);
        // The share copy lives in the cache folder under a fixed name.
        File share = new File(SdCardUtil.CACHE_PATH + "share.png");
        File[] album = new File[1];
        // The poll succeeds only when exactly one IMG_ PNG is in DCIM and it decodes; the one-slot
        // array carries the file out of the lambda.
        AppTestRunner.await(() -> {
            File[] found = dcim.listFiles((dir, name) -> name.startsWith("IMG_") && name.endsWith(".png"));
            album[0] = found != null && found.length == 1 ? found[0] : null;
            return album[0] != null && BitmapFactory.decodeFile(album[0].getPath()) != null;
        });
        Bitmap saved = PhotoFixtures.decode(album[0]);
        // The share copy must be as wide as the album PNG.
        assertEquals(saved.getWidth(), PhotoFixtures.decode(share).getWidth());
        // Before on the left, after on the right, the text over the before picture.
        assertTrue(PhotoFixtures.near(saved.getPixel(saved.getWidth() / 4, saved.getHeight() - 20), Color.RED));
        assertTrue(PhotoFixtures.near(saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() - 20), Color.BLUE));
        // Counts white pixels in the 100 x 50 area from x 200 to 299 and y 200 to 249, 5000
        // pixels, where the text is expected.
        int white = 0;
        for (int y = 200; y < 250; y++) {
            for (int x = 200; x < 300; x++) {
                white += PhotoFixtures.near(saved.getPixel(x, y), Color.WHITE) ? 1 : 0;
            }
        }
        // More than 20 white pixels is taken as the text being drawn.
        assertTrue(white > 20);

        // Share to a WeChat chat (the SDK hands the picture to WeChat's entry), then to QQ.
        save.findViewById(R.id.textView_wx).performClick();
        // The share is looked up among the application's started activities.
        Intent wx = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        // The scene extra must be 0; -1 is returned only if the extra is missing.
        assertEquals(0, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        byte[] image = wx.getByteArrayExtra("_wximageobject_imageData");
        // The image bytes sent must decode to the saved picture's width.
        assertEquals(saved.getWidth(), BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        // Tencent.user is set to a value unique to this run before the QQ share.
        Tencent.user = "qq" + System.nanoTime();
        save.findViewById(R.id.textView_qq).performClick();
        // The QQ share must point at the share copy, not at the album file.
        assertEquals(share.getPath(), Tencent.lastShare.getString("imageLocalUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
