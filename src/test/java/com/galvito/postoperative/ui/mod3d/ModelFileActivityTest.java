/*
 * Drives the 3D model file screen under Robolectric against the stub server. Each test opens the
 * screen through open(), which stores the controller that close() later destroys and waits until
 * data has arrived. Rows are found by their visible name with row(), and the long-press menu is
 * worked with menu(). One test reaches the screen from the archive list and spins the main looper
 * until the viewer starts, then checks the unpacked files and the loaded scene. Another plants a
 * local folder so the model opens with no download, and the last forwards and deletes a model,
 * checking both the screen and serverList().
 */
package com.galvito.postoperative.ui.mod3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.FileInfo;
import com.galvito.postoperative.ui.archive.ArchiveActivity;
import com.galvito.postoperative.CaptureSupport;
import com.galvito.postoperative.utils.FileUtils;

import org.andresoviedo.engine.model.Object3DData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class ModelFileActivityTest {

    /**
     * Before each test this grants permissions, registers the root file system with free space and
     * logs in, so the screen can list, download and forward files.
     */
    @Before
    public void logIn() {
        // granted by the user (storage) or at install (network) on a device; Aria checks them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a device with room to spare (Aria checks it)
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        CaptureSupport.logIn("13800000000");
    }

    /** The screen's controller: closing it unregisters the screen from Aria, which outlives a test. */
    private ActivityController<ModelFileActivity> screen;

    /**
     * Each test must have called open() first, because this dereferences the controller that
     * open() stores.
     */
    @After
    public void close() {
        screen.destroy();
    }

    private ModelFileActivity open(Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible, so the
        // list is attached before the wait below.
        screen = Robolectric.buildActivity(ModelFileActivity.class, intent).setup();
        ModelFileActivity files = screen.get();
        RecyclerView list = files.findViewById(R.id.recyclerView);
        // The first item is the banner, so a count above one means the file list has been bound;
        // an intent of null opens the screen with no extras.
        AppTestRunner.await(() -> list.getAdapter().getItemCount() > 1);
        return files;
    }

    /** The row of the model file named name (the banner is the first row). */
    private static View row(ModelFileActivity files, String name) {
        RecyclerView list = files.findViewById(R.id.recyclerView);
        // Starts at child 1 to skip the banner, and searches only attached children, so a row that
        // is not laid out counts as absent.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.textView_name)).getText().toString().equals(name)) {
                // Returns the content layout rather than the row root, because that view takes the
                // clicks and long presses.
                return list.getChildAt(i).findViewById(R.id.linearLayout_content);
            }
        }
        // Returning null lets callers assert that a deleted row is gone.
        return null;
    }

    /** Long-presses the row and picks menu item 0 (转发) or 1 (删除). */
    private static void menu(ModelFileActivity files, String name, int item) {
        row(files, name).performLongClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The dialog's list is measured and laid out by hand at 300 by 600 pixels so that view
        // holders exist for findViewHolderForAdapterPosition below.
        menu.measure(0, 0);
        menu.layout(0, 0, 300, 600);
        menu.findViewHolderForAdapterPosition(item).itemView.performClick();
    }

    private static List<String> serverList(String phone) throws IOException {
        List<String> names = new ArrayList<>();
        // Fetches the file list for phone on the android platform and keeps only the names;
        // callers check membership, so order does not matter.
        for (FileInfo.File f : Api.EX_PRO_API.getFileInfo(phone, "android").execute().body().getData()) {
            names.add(f.getName());
        }
        return names;
    }

    @Test
    public void downloadsUnzipsAndShowsAModelFromTheArchiveList() {
        // A customer with a clock-based uid is saved to the local database, so the archive list
        // shows one customer row after its banner.
        Customer customer = new Customer();
        customer.setBindUserId(10001);
        customer.setUid("1" + System.currentTimeMillis());
        customer.setRealName("张晓雨");
        customer.setCreateTime(System.currentTimeMillis());
        DaoManager.getDaoSession(RuntimeEnvironment.getApplication()).getCustomerDao().insert(customer);
        Bundle args = new Bundle();
        args.putInt("from", 0);
        args.putString("title", "档案查询");
        ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class, new Intent().putExtras(args)).setup().get();
        // Lets the archive screen bind its customer list before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView customers = archive.findViewById(R.id.recyclerView);
        // Child 1 is the first customer row after the banner; its model button starts the file
        // screen, which the next two lines check.
        customers.getChildAt(1).findViewById(R.id.button_model).performClick();
        Intent next = shadowOf(archive).getNextStartedActivity();
        assertEquals(ModelFileActivity.class.getName(), next.getComponent().getClassName());
        ModelFileActivity files = open(next);

        row(files, "示例头模").performClick();
        // The screen deletes a file left at the download's path when Aria reports the task's start;
        // a free main thread (as on a device) handles that report before this small download ends.
        long end = System.currentTimeMillis() + 10_000;
        // Stops at the first started activity or after ten seconds; on a timeout the file checks
        // below fail instead of the loop hanging.
        while (shadowOf(files).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Names are appended directly to this path, so it ends with a separator.
        String dir = FileUtils.getModelPath(files);
        // The downloaded archive has been unpacked into one folder holding both OBJ files.
        assertTrue(new File(dir + "sample_head/head3d.obj").isFile());
        assertTrue(new File(dir + "sample_head/hans3d.obj").isFile());
        // startNext builds the viewer from the intent the file screen started.
        ModelActivity model = AppTestRunner.startNext(files);
        SceneLoader scene = ((ModelSurfaceView) model.findViewById(R.id.glSurfaceView)).getSceneLoader();
        // The scene loads asynchronously, so the test waits for both objects.
        AppTestRunner.await(() -> scene.getObjects().size() == 2);
        int vertices = 0;
        for (Object3DData o : scene.getObjects()) {
            // Each vertex is three floats, so length / 3 counts vertices, summed over both
            // objects.
            vertices += o.getVertices().length / 3;
        }
        assertEquals(86 + 37, vertices);
    }

    @Test
    public void aModelAlreadyOnTheDeviceOpensWithoutADownload() throws IOException {
        ModelFileActivity files = open(null);
        File folder = new File(FileUtils.getModelPath(files) + "sample_head");
        // mkdirs must create the folder, so a folder left from an earlier run fails the test here.
        assertTrue(folder.mkdirs());
        try (FileWriter obj = new FileWriter(new File(folder, "head3d.obj"))) {
            // A single triangle is enough for the screen to find the model on disk.
            obj.write("v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n");
        }

        row(files, "示例头模").performClick();
        // The click starts the viewer straight away, with no download in between.
        Intent viewer = shadowOf(files).getNextStartedActivity();
        assertEquals(ModelActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("sample_head", viewer.getStringArrayListExtra("folderName").get(0));
        // No zip appears at the download location, which shows that nothing was fetched.
        assertFalse(new File(FileUtils.getModelPath(files) + "sample_head.zip").exists());
    }

    @Test
    public void forwardsAndDeletesAModelButNotTheDefaultOne() throws IOException {
        ModelFileActivity files = open(null);
        // Menu item 1 on the default model is refused with a toast, and the row stays, as checked
        // at the end.
        menu(files, "示例头模", 1);
        assertEquals("默认案例，无法删除", ShadowToast.getTextOfLatestToast());

        // Item 0 forwards the model: a dialog takes the recipient's phone, and the server's list
        // for that phone must then hold the model.
        menu(files, "张晓雨 术前", 0);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText_input)).setText("13900000000");
        input.findViewById(R.id.button_pos).performClick();
        AppTestRunner.await(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(serverList("13900000000").contains("张晓雨 术前"));

        // A local folder of the model's files, which deleting the row must remove along with the
        // server entry.
        File folder = new File(FileUtils.getModelPath(files) + "hm_20250105103000");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "head3d.obj").createNewFile());
        menu(files, "张晓雨 术前", 1);
        // Confirms the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_pos).performClick();
        AppTestRunner.await(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the list rebind after the delete so row() sees the new rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row(files, "张晓雨 术前"));
        assertFalse(folder.exists());
        assertTrue(row(files, "示例头模") != null);
        // The logged-in account's server list no longer holds the deleted model.
        assertFalse(serverList("13800000000").contains("张晓雨 术前"));
    }
}
