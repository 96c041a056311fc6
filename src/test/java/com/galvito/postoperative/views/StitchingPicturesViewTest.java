/*
 * Writes four blank PNGs of width 100 to the cache directory and gives their paths to
 * StitchingPicturesView as two before/after pairs. The view is measured at 400 wide, and the test
 * checks both the stitched bitmap's size and the record, kept by the legacy canvas shadow, of
 * where each picture was drawn and at what size.
 */
package com.galvito.postoperative.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galvito.postoperative.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Legacy graphics: its canvas records each picture drawn and where (native decoding can't close files on JDK 17 here). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class StitchingPicturesViewTest {

    @Test
    public void stitchesBeforeAfterPairsRowByRow() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Before/after pairs of width 100: 100 | 200 high, then 50 | 100 high.
        List<String> paths = new ArrayList<>();
        for (int height : new int[]{100, 200, 50, 100}) {
            // Files are named after their index in paths, so the description check can refer to
            // them as 0.png to 3.png.
            File file = new File(activity.getCacheDir(), paths.size() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(100, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        StitchingPicturesView view = new StitchingPicturesView(activity, null);
        view.setImgList(paths, 1);
        // The height is left unspecified so the view picks it from the pictures, and layout then
        // uses that measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 400, view.getMeasuredHeight());

        // Columns of 200, each row as tall as its tallest picture: 400 + 200.
        Bitmap out = view.getStitchingPicturesBitmap();
        // Each 100-wide picture is scaled to a 200 column, doubling its height. The rows are
        // max(200, 400) = 400 and max(100, 200) = 200, so the total height is 600.
        assertEquals(400, out.getWidth());
        assertEquals(600, out.getHeight());
        Canvas canvas = new Canvas();
        view.draw(canvas);
        // Each picture is drawn at its column's x (0 or 200) and its row's top (0 or 400), with
        // the doubled height. The cache path prefix is stripped so the names match.
        assertEquals("0.png at (0,0) with height=200 and width=200\n"
                        + "1.png at (200,0) with height=400 and width=200\n"
                        + "2.png at (0,400) with height=100 and width=200\n"
                        + "3.png at (200,400) with height=200 and width=200",
                shadowOf(canvas).getDescription().replace("Bitmap for file:" + activity.getCacheDir() + "/", ""));
    }
}
