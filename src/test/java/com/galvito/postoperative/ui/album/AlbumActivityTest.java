/*
 * Drives AlbumActivity, built from an Intent carrying a customer and from = 0, over the rows and
 * files that CaptureSupport adds. Each test waits until the shoot title rows are laid out, taps
 * titles to open them, and advances the main looper by one second. It then lays the views out
 * again so the opened rows exist before tapping their buttons. Confirmations are answered with
 * tapInDialog, and the results are checked in the DAO tables and on disk.
 */
package com.galvito.postoperative.ui.album;

import static com.galvito.postoperative.CaptureSupport.addCustomer;
import static com.galvito.postoperative.CaptureSupport.all;
import static com.galvito.postoperative.CaptureSupport.layout;
import static com.galvito.postoperative.CaptureSupport.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.CaptureSupport;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ShowPhotoActivity;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.image.ImageBrowseActivity;
import com.galvito.postoperative.model.BeautyMod;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.camera.CameraActivity;
import com.galvito.postoperative.ui.project.ProjectActivity;
import com.galvito.postoperative.ui.project.ProjectPhoto;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class AlbumActivityTest {

    /**
     * Job 20 (and the footer start of job 15): a customer's gallery shows the shoot, opens a photo and a
     * pair, the remark, a new post-op shoot offering the earlier photo as overlay, and deletes the shoot.
     */
    @Test
    public void galleryOfACustomer() throws Exception {
        CaptureSupport.logIn("13800000000");
        CaptureSupport.grantCameraAndStorage();
        Customer customer = addCustomer("周小雨", "30", "北京市", "北京市", "术前", "双眼皮", System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("customer", customer).putExtra("from", 0);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        List<Fragment> tabs = album.getSupportFragmentManager().getFragments();
        // Two title rows in all: the one shoot appears once in each of the two tabs.
        AppTestRunner.await(() -> all(layout(album), R.id.linearLayout_title).size() == 2);
        // Each tab's first title is tapped so that its shoot opens and shows its photo and
        // buttons.
        for (Fragment tab : tabs) {
            all(tab.getView(), R.id.linearLayout_title).get(0).performClick();
        }
        // Advancing time lets work that the taps posted with a delay run before the layout pass
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(album);

        all(tabs.get(0).getView(), R.id.imageView_pic).get(0).performClick();
        ImageBrowseActivity browse = AppTestRunner.startNext(album);
        assertNotNull(browse);
        // The pair in the second tab starts an activity with url1, the full path of the customer's
        // head image, and url2, a file ending in _t.png.
        all(tabs.get(1).getView(), R.id.imageView_pic1).get(0).performClick();
        Intent pair = shadowOf(album).peekNextStartedActivity();
        assertEquals(FileUtils.getImagePath(album) + customer.getHeadImg(), pair.getStringExtra("url1"));
        assertTrue(pair.getStringExtra("url2").endsWith("_t.png"));
        AppTestRunner.<ShowPhotoActivity>startNext(album);

        all(tabs.get(0).getView(), R.id.textView_remark).get(0).performClick();
        String remark = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_content)).getText().toString();
        // The remark begins with the customer's name and further fields, each followed by a blank
        // line, up to the shoot's category 术前.
        assertTrue(remark, remark.startsWith("周小雨\n\n女\n\n面部轮廓\n\n类别：术前"));

        TextView add = (TextView) all(tabs.get(0).getView(), R.id.textView_add).get(0);
        assertEquals("新建术后", add.getText().toString());
        // Opens the project screen; tapping its row 1 starts CameraActivity with the list of photo
        // slots.
        add.performClick();
        ProjectActivity project = AppTestRunner.startNext(album);
        CaptureSupport.tapRow(project.findViewById(R.id.recyclerView), 1);
        Intent camera = shadowOf(project).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        ArrayList<ProjectPhoto> slots = (ArrayList<ProjectPhoto>) camera.getSerializableExtra("list");
        // The first slot's compare path is the customer's head image, so the earlier photo is
        // offered as overlay.
        assertEquals(customer.getHeadImg(), slots.get(0).getComparePath());

        all(tabs.get(0).getView(), R.id.textView_delete).get(0).performClick();
        // The delete waits for this confirmation before removing anything.
        tapInDialog("确定");
        DaoSession db = DaoManager.getDaoSession(album);
        // The shoot's project and pictures are gone, and so is its head image file, while the
        // customer row stays.
        assertEquals(0, db.getProjectDao().loadAll().size());
        assertEquals(0, db.getPictureDao().loadAll().size());
        assertEquals(1, db.getCustomerDao().loadAll().size());
        assertFalse(new File(FileUtils.getImagePath(album) + customer.getHeadImg()).exists());
    }

    /**
     * Deleting a shoot in the gallery removes its pictures and their files, and its project row only when
     * no 3D model hangs on that shoot; the customer's other shoot stays whole.
     */
    @Test
    public void deletingAShootRemovesOnlyItsOwnRowsAndFiles() throws Exception {
        CaptureSupport.logIn("13800000000");
        long t0 = System.currentTimeMillis();
        Customer customer = addCustomer("冯小雪", "30", "北京市", "北京市", "术前", "双眼皮", t0);
        // A second shoot one second later; the model below is bound to this later shoot's project.
        Project later = CaptureSupport.addShoot(customer, "术后", "双眼皮", t0 + 1000);
        BeautyMod model = new BeautyMod();
        model.setBindUserId(Commons.partyId);
        model.setCustomerId(customer.getUid());
        model.setProjectId(later.getProjectId());
        model.setModelUrl("m1");
        DaoSession db = DaoManager.getDaoSession(RuntimeEnvironment.getApplication());
        db.getBeautyModDao().insert(model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("customer", customer).putExtra("from", 0);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        View photos = album.getSupportFragmentManager().getFragments().get(0).getView();
        // Four title rows: two shoots, each shown in both tabs.
        AppTestRunner.await(() -> all(layout(album), R.id.linearLayout_title).size() == 4);
        // Only the first tab's titles are opened, and the delete buttons used below come from that
        // tab.
        for (View title : all(photos, R.id.linearLayout_title)) {
            title.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(album);

        // Delete button 1 is the earlier shoot's, as the t0 file check below shows, so the rows
        // list newest first.
        all(photos, R.id.textView_delete).get(1).performClick();
        tapInDialog("确定");
        // One project is left and the remaining pictures are the later shoot's; files are named by
        // shoot time plus .png, so t0's file is gone while t0 + 1000's stays.
        assertEquals(1, db.getProjectDao().loadAll().size());
        assertEquals(later.getProjectId(), db.getPictureDao().loadAll().get(0).getProjectId());
        assertFalse(new File(FileUtils.getImagePath(album) + t0 + ".png").exists());
        assertTrue(new File(FileUtils.getImagePath(album) + (t0 + 1000) + ".png").exists());

        // Now the later shoot, which has the model: its pictures and file go, while its project
        // row, the model and the customer stay.
        all(photos, R.id.textView_delete).get(0).performClick();
        tapInDialog("确定");
        assertEquals(later.getProjectId(), db.getProjectDao().loadAll().get(0).getProjectId());
        assertEquals(0, db.getPictureDao().loadAll().size());
        assertEquals(1, db.getBeautyModDao().loadAll().size());
        assertFalse(new File(FileUtils.getImagePath(album) + (t0 + 1000) + ".png").exists());
        assertEquals(1, db.getCustomerDao().loadAll().size());
    }
}
