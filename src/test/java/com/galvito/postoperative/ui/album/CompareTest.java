/*
 * Checks the compare flow from a customer's gallery: select two shoots, open CompareActivity, and
 * check that before and after pictures sit side by side. The grid is then saved as an image,
 * turned and saved again, and a pair is previewed. The native graphics mode gives bitmaps real
 * pixels, so the colors of the PhotoFixtures shoots, red before and blue after, can be read back.
 * A second test builds CompareActivity straight from two picture lists and reads the cells from
 * its adapter to show how pictures are paired.
 */
package com.galvito.postoperative.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.PhotoFixtures;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.ui.compare.CompareActivity;
import com.galvito.postoperative.ui.compare.CompareAdapter;
import com.galvito.postoperative.ui.preview.Preview2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompareTest {

    @Test
    public void twoShootsOfTheGalleryAreComparedSavedAndPreviewed() throws Exception {
        PhotoFixtures.logIn();
        Customer customer = PhotoFixtures.customer(2, Color.RED, Color.BLUE);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent().putExtra("customer", customer).putExtra("from", 0)).setup().get();
        RecyclerView shoots = album.findViewById(R.id.recyclerView);
        // Waits until both shoots are in the adapter and laid out as children, since the selection
        // below goes through their view holders.
        AppTestRunner.await(() -> shoots.getAdapter() != null && shoots.getAdapter().getItemCount() >= 2
                && shoots.getChildCount() >= 2);
        album.findViewById(R.id.linearLayout_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is newest first: the pre-op shoot (red) is chosen first, as "before".
        for (int i = 1; i >= 0; i--) {
            shoots.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.linearLayout_select).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        album.findViewById(R.id.button_compare).performClick();
        CompareActivity compare = AppTestRunner.startNext(album);
        RecyclerView grid = compare.findViewById(R.id.recyclerView);
        // Two pairs of two cells each: before on the left and after on the right.
        AppTestRunner.await(() -> grid.getChildCount() == 4);
        // Each cell shows its picture in place of the placeholder: before (red) left, after (blue) right.
        for (int i = 0; i < 4; i++) {
            ImageView cell = grid.getChildAt(i).findViewById(R.id.imageView_pic);
            // Even positions are before cells and odd positions are after cells.
            int color = i % 2 == 0 ? Color.RED : Color.BLUE;
            AppTestRunner.await(() -> cell.getDrawable() instanceof BitmapDrawable
                    && PhotoFixtures.near(((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0), color));
        }

        // Saved to the gallery as drawn: before pictures left, after pictures right; turned, the capture turns too.
        Bitmap picture = save(compare);
        // The saved image has the grid's size, so it is the grid as drawn.
        assertEquals(grid.getWidth(), picture.getWidth());
        assertEquals(grid.getHeight(), picture.getHeight());
        // A quarter of the width falls in the before column, and three quarters falls in the after
        // column.
        assertTrue(PhotoFixtures.near(picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2), Color.RED));
        assertTrue(PhotoFixtures.near(picture.getPixel(picture.getWidth() * 3 / 4, picture.getHeight() / 2), Color.BLUE));
        compare.findViewById(R.id.imageView_rotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap turned = save(compare);
        // After the turn, the width and height swap.
        assertEquals(grid.getHeight(), turned.getWidth());
        assertEquals(grid.getWidth(), turned.getHeight());

        // A tap on the second pair's after picture previews that pair.
        grid.getChildAt(3).performClick();
        // Child 3 belongs to pair 1, counting pairs from zero, so the preview opens at page 1.
        Preview2Activity preview = AppTestRunner.startNext(compare);
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void shootsArePairedByIndexForAsManyPairsAsTheSecondShootHas() {
        // Cells alternate before and after, one pair per after picture; with one before and three
        // after, the last two pairs get a before cell with no name, a Picture rather than null,
        // since getCameraImgStr is called on it.
        assertEquals(Arrays.asList("b0", "a0", null, "a1", null, "a2"), cells(pictures("b", 1), pictures("a", 3)));
        // With three before pictures and one after, only one pair is shown and b1 and b2 are
        // dropped.
        assertEquals(Arrays.asList("b0", "a0"), cells(pictures("b", 3), pictures("a", 1)));
    }

    private static ArrayList<Picture> pictures(String name, int count) {
        ArrayList<Picture> pictures = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Picture picture = new Picture();
            picture.setCameraImgStr(name + i);
            pictures.add(picture);
        }
        return pictures;
    }

    /** The compare screen's cells, by picture name. */
    private static List<String> cells(ArrayList<Picture> before, ArrayList<Picture> after) {
        // Built straight from the two lists, passed as the extras pictures1 and pictures2, without
        // going through the gallery.
        CompareActivity compare = Robolectric.buildActivity(CompareActivity.class,
                new Intent().putExtra("pictures1", before).putExtra("pictures2", after)).setup().get();
        List<String> names = new ArrayList<>();
        for (Picture picture : ((CompareAdapter) ((RecyclerView) compare.findViewById(R.id.recyclerView)).getAdapter()).getData()) {
            names.add(picture.getCameraImgStr());
        }
        return names;
    }

    private static Bitmap save(CompareActivity compare) {
        // Cleared so the wait below sees this save's toast and not one left from an earlier save.
        ShadowToast.reset();
        compare.findViewById(R.id.button_next_step).performClick();
        AppTestRunner.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到"));
        // The toast text after its fixed prefix is the path of the saved image file, which is
        // decoded into a bitmap.
        return PhotoFixtures.decode(new File(ShadowToast.getTextOfLatestToast().substring("已保存到".length())));
    }
}
