/*
 * Exercises the comparison list with two saved pairs for the logged-in party. The checks cover
 * opening a pair's pictures, adding a remark and a favourite, and deleting one pair. The saved
 * helper writes two JPEGs into the contrast folder and inserts the matching row, so each check can
 * compare the database and the files on disk. Native graphics mode runs real Android graphics, so
 * the pictures are truly encoded and decoded.
 */
package com.galvito.postoperative.ui.contrast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.PhotoFixtures;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ShowPhotoActivity;
import com.galvito.postoperative.dao.ContrastDao;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.model.Contrast;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContrastListTest {

    @Test
    public void myCasesAreViewedRemarkedFavouredAndDeletedWithTheirFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhotoFixtures.logIn();
        ContrastDao dao = DaoManager.getDaoSession(app).getContrastDao();
        // Create times 1000 and 2000 set the order. The pair with the larger time is expected in
        // the first row.
        Contrast older = saved(1000);
        Contrast newer = saved(2000);

        ContrastListActivity list = Robolectric.buildActivity(ContrastListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Idling the main looper lets the list finish loading before any row is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Newest first: the first row's pictures open the pair side by side.
        row(rows, 0).findViewById(R.id.imageView_1).performClick();
        ShowPhotoActivity show = AppTestRunner.startNext(list);
        // Each picture is passed as a file URI. The URI is built from the name the helper stored,
        // such as 2000_1.png in the contrast folder.
        assertEquals(Uri.fromFile(file(newer.getImageOne())), show.getIntent().getParcelableExtra("uri1"));
        assertEquals(Uri.fromFile(file(newer.getImageTwo())), show.getIntent().getParcelableExtra("uri2"));

        // Remark and favourite are stored on the row.
        row(rows, 1).findViewById(R.id.imageView_remark).performClick();
        ((EditText) PhotoFixtures.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText("术后三个月");
        // The remark dialog is confirmed by its "确定" button, found by its text.
        PhotoFixtures.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        row(rows, 1).findViewById(R.id.imageView_collect).performClick();
        // The row is reloaded through the DAO, so the assertions see what was stored, not an
        // object held in memory.
        Contrast stored = dao.load(older.get_id());
        assertEquals("术后三个月", stored.getRemark());
        // One tap on the favourite icon stores collect as 1.
        assertEquals(1, stored.getCollect());

        // Delete removes that row and its two pictures, nothing else.
        row(rows, 0).findViewById(R.id.imageView_delete).performClick();
        PhotoFixtures.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(1, dao.loadAll().size());
        assertEquals(older.get_id(), dao.loadAll().get(0).get_id());
        // Both of the deleted pair's files are gone from disk, while the older pair's files
        // remain.
        assertFalse(file(newer.getImageOne()).exists());
        assertFalse(file(newer.getImageTwo()).exists());
        assertTrue(file(older.getImageOne()).exists());
        assertTrue(file(older.getImageTwo()).exists());
    }

    /** A pair as the comparison screen saves it: two pictures in the contrast folder and a row. */
    private static Contrast saved(long time) throws Exception {
        Contrast contrast = new Contrast();
        // The row is bound to the party id read after logIn, the same id the list screen shows
        // pairs for.
        contrast.setBindUserId(Commons.partyId);
        contrast.setCreateTime(time);
        // File names come from the time, so pairs saved at different times never share a file. For
        // 1000, the names are 1000_1.png and 1000_2.png.
        contrast.setImageOne(time + "_1.png");
        contrast.setImageTwo(time + "_2.png");
        // Pictures 100 by 200 in two different colours, so the two sides of a pair can be told
        // apart.
        PhotoFixtures.jpeg(file(contrast.getImageOne()), 100, 200, Color.RED);
        PhotoFixtures.jpeg(file(contrast.getImageTwo()), 100, 200, Color.BLUE);
        DaoManager.getDaoSession(RuntimeEnvironment.getApplication()).getContrastDao().insert(contrast);
        return contrast;
    }

    private static File file(String name) {
        // The name is appended to the folder path as a string, so that path must end with a
        // separator.
        return new File(FileUtils.getContrastPath(RuntimeEnvironment.getApplication()) + name);
    }

    private static View row(RecyclerView rows, int index) {
        // Idling first lets any pending layout or data change bind its view holders before one is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Pair rows start at adapter position 1, so index 0 maps to position 1.
        return rows.findViewHolderForAdapterPosition(index + 1).itemView;
    }
}
