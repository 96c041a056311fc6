package com.galvito.postoperative.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.PhotoFixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StitchingPicturesViewTest {

    @Test
    public void pairsGoBeforeLeftAfterRightARowAsTallAsItsTallestPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> paths = new ArrayList<>();
        int[][] pictures = {{100, 100, Color.RED}, {100, 200, Color.BLUE}, {100, 50, Color.GREEN}, {100, 50, Color.YELLOW}};
        for (int[] p : pictures) {
            paths.add(PhotoFixtures.jpeg(new File(activity.getCacheDir(), paths.size() + ".jpg"), p[0], p[1], p[2]).getPath());
        }
        StitchingPicturesView view = new StitchingPicturesView(activity, null);
        view.setImgList(paths, 1);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 400, view.getMeasuredHeight());

        // Columns of 200: the first row is 400 high (the after picture's 1:2), the second 100.
        Bitmap stitched = view.getStitchingPicturesBitmap();
        assertEquals(400, stitched.getWidth());
        assertEquals(500, stitched.getHeight());
        assertTrue(PhotoFixtures.near(stitched.getPixel(100, 100), Color.RED));
        assertTrue(PhotoFixtures.near(stitched.getPixel(100, 300), Color.WHITE));
        assertTrue(PhotoFixtures.near(stitched.getPixel(300, 300), Color.BLUE));
        assertTrue(PhotoFixtures.near(stitched.getPixel(100, 450), Color.GREEN));
        assertTrue(PhotoFixtures.near(stitched.getPixel(300, 450), Color.YELLOW));
    }
}
