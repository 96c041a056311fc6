/*
 * Exercises the customer archive list under Robolectric: listing, name search, favourites,
 * deletion by long press, and the message badge. It also covers the customer editor reached from a
 * row's head image, and the filter menus. Customers are seeded with CaptureSupport.addCustomer for
 * the logged-in account, and the screen is opened through open. Results are read back from the
 * list's names and from the DAO session. The editor tests answer gallery and camera requests
 * through Robolectric's started-activity-for-result shadows. They then hand the editor's result
 * back to the list with CaptureSupport.returnResult. pick drives the wheel dialogs behind the
 * project and age filters.
 */
package com.galvito.postoperative.ui.archive;

import static com.galvito.postoperative.CaptureSupport.addCustomer;
import static com.galvito.postoperative.CaptureSupport.names;
import static com.galvito.postoperative.CaptureSupport.row;
import static com.galvito.postoperative.CaptureSupport.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.CaptureSupport;
import com.galvito.postoperative.PhotoFixtures;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.AddressActivity;
import com.galvito.postoperative.activity.EditCustomerActivity;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.host.MediaStoreProvider;
import com.galvito.postoperative.host.ShadowCameraEngine;
import com.galvito.postoperative.model.BeautyMod;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.contrarywind.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(AppTestRunner.class)
public class ArchiveActivityTest {

    /**
     * setup takes the activity through create, start and resume, so the list's first load is
     * already under way when the controller is returned.
     */
    private static ActivityController<ArchiveActivity> open(int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveActivity.class)
                .putExtra("from", from).putExtra("title", "档案查询");
        return Robolectric.buildActivity(ArchiveActivity.class, intent).setup();
    }

    /**
     * Job 16: the list, a name search, a favourite and the favourites filter, a delete by long press (the
     * customer's rows, photo files and 3D model folder go, the other customer's stay), the message badge.
     */
    @Test
    public void browseSearchFavouriteDeleteAndBadge() throws Exception {
        CaptureSupport.logIn("13581000000");
        long now = System.currentTimeMillis();
        Customer kept = addCustomer("王小美", "28", "北京市", "北京市", "术前", "双眼皮", now);
        Customer gone = addCustomer("李大强", "45", "上海市", "上海市", "术后", "隆鼻", now - 1000);
        // A 3D model record is bound to the customer about to be deleted. Its modelUrl m2 is also
        // the folder name under the model path, so deleting the customer must remove both the
        // record and the folder.
        BeautyMod model = new BeautyMod();
        model.setBindUserId(Commons.partyId);
        model.setCustomerId(gone.getUid());
        model.setModelUrl("m2");
        DaoManager.getDaoSession(RuntimeEnvironment.getApplication()).getBeautyModDao().insert(model);
        // The model path is joined to m2 by plain string concatenation, so the folder sits
        // directly under that path.
        File modelDir = new File(FileUtils.getModelPath(RuntimeEnvironment.getApplication()) + "m2");
        // mkdirs and createNewFile each return true only when they create something. A folder or
        // file left over would therefore fail this setup step.
        assertTrue(new File(modelDir, "head.obj").getParentFile().mkdirs() && new File(modelDir, "head.obj").createNewFile());
        ActivityController<ArchiveActivity> screen = open(0);
        ArchiveActivity archive = screen.get();
        RecyclerView list = archive.findViewById(R.id.recyclerView);
        // Both seeded customers belong to the logged-in account, so the list shows two names.
        AppTestRunner.await(() -> names(list).size() == 2);
        // The count is asked for on every resume; here once the menu is shown (as on coming back to the list).
        screen.pause().resume();
        MenuItem badge = ((Toolbar) archive.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_message);
        // The badge is recognised by the drawable resource it was created from. The wait ends once
        // the message item shows that mipmap.
        AppTestRunner.await(() -> shadowOf(badge.getIcon()).getCreatedFromResId() == R.mipmap.menu_icon_message_icon);

        ((EditText) archive.findViewById(R.id.editText_search)).setText("小美");
        // The text in the field filters only when the search label is tapped. Typing alone leaves
        // the list as it was.
        archive.findViewById(R.id.textView_search).performClick();
        AppTestRunner.await(() -> names(list).equals(Collections.singletonList("王小美")));

        // The row's collect icon marks the customer as a favourite, stored as collect 1 as
        // asserted below.
        row(list, "王小美").findViewById(R.id.imageView_collect).performClick();
        ((EditText) archive.findViewById(R.id.editText_search)).setText("");
        // Searching with empty text brings both customers back, so the favourites filter is tested
        // against the full list.
        archive.findViewById(R.id.textView_search).performClick();
        AppTestRunner.await(() -> names(list).size() == 2);
        // textView_collect toggles the favourites-only view. The second tap further down turns it
        // off again.
        archive.findViewById(R.id.textView_collect).performClick();
        AppTestRunner.await(() -> names(list).equals(Collections.singletonList("王小美")));
        DaoSession db = DaoManager.getDaoSession(archive);
        assertEquals(1, db.getCustomerDao().load(kept.get_id()).getCollect());

        archive.findViewById(R.id.textView_collect).performClick();
        AppTestRunner.await(() -> names(list).size() == 2);
        // A long press opens an action dialog. Delete, then the confirmation, remove the customer.
        row(list, "李大强").performLongClick();
        tapInDialog("删除");
        tapInDialog("确定");
        // The list is checked right after the confirming tap with no wait, so the row has gone by
        // the time the tap returns.
        assertEquals(Collections.singletonList("王小美"), names(list));
        assertEquals(1, db.getCustomerDao().loadAll().size());
        assertEquals(1, db.getProjectDao().loadAll().size());
        // The remaining picture row belongs to the kept customer, which shows the other customer's
        // pictures were removed with it.
        assertEquals(kept.getUid(), db.getPictureDao().loadAll().get(0).getCustomerId());
        // The head image file of the deleted customer is gone, while the kept customer's file
        // further down still exists.
        assertFalse(new File(FileUtils.getImagePath(archive) + gone.getHeadImg()).exists());
        assertFalse(modelDir.exists());
        assertEquals(0, db.getBeautyModDao().loadAll().size());
        assertTrue(new File(FileUtils.getImagePath(archive) + kept.getHeadImg()).exists());
    }

    /**
     * Job 17: the head image opens the editor (a customer without an age: the field empty, saved as 0); new name and sex and a head photo
     * (a gallery picture) saved and shown in the list; then a head photo from the camera; then the customer is
     * deleted from the editor.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editAndDeleteACustomer() throws Exception {
        CaptureSupport.logIn("13800000000");
        CaptureSupport.grantCameraAndStorage();
        // Registering MediaStoreProvider under the media store authority lets the camera request's
        // output uri be opened for writing later.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A null age leaves the editor's age field empty; the editor then saves the age as the
        // string 0.
        Customer customer = addCustomer("郑小月", null, "北京市", "北京市", "术前", "双眼皮", System.currentTimeMillis());
        ArchiveActivity archive = open(0).get();
        RecyclerView list = archive.findViewById(R.id.recyclerView);
        AppTestRunner.await(() -> names(list).size() == 1);

        // The row's round head image opens EditCustomerActivity for that customer.
        row(list, "郑小月").findViewById(R.id.roundRectImageView).performClick();
        EditCustomerActivity edit = AppTestRunner.startNext(archive);
        ((EditText) edit.findViewById(R.id.editText_name)).setText("郑小月B");
        assertEquals("", ((EditText) edit.findViewById(R.id.editText_age)).getText().toString()); // no age given
        // The sex row opens a choice dialog. Confirming it with textView_sure leads to the saved
        // sex asserted below.
        edit.findViewById(R.id.relativeLayout_sex).performClick();
        edit.findViewById(R.id.textView_sure).performClick();
        // The phone's gallery hands back one of its pictures (a file in the public Pictures folder).
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "face.jpg");
        picture.getParentFile().mkdirs();
        // ShadowCameraEngine.jpeg supplies the JPEG bytes that stand for the gallery picture.
        Files.write(picture.toPath(), ShadowCameraEngine.jpeg());
        pickHead(edit, picture);
        CaptureSupport.tap(edit.getWindow().getDecorView(), "保存");
        // Saving finishes the editor. returnResult passes its result to the archive, which then
        // shows the new name.
        AppTestRunner.await(edit::isFinishing);
        CaptureSupport.returnResult(edit, archive);

        DaoSession db = DaoManager.getDaoSession(archive);
        Customer saved = db.getCustomerDao().load(customer.get_id());
        assertEquals("郑小月B", saved.getRealName());
        assertEquals("0", saved.getAge());
        assertEquals("男", saved.getSex());
        // The picked picture is stored in the app's image folder under the name kept in the
        // customer's headImg.
        assertTrue(new File(FileUtils.getImagePath(archive) + saved.getHeadImg()).isFile());
        assertEquals(Collections.singletonList("郑小月B"), names(list));

        // Then a head photo from the camera: the camera app writes its shot to the uri it is given.
        String before = saved.getHeadImg();
        row(list, "郑小月B").findViewById(R.id.roundRectImageView).performClick();
        EditCustomerActivity shoot = AppTestRunner.startNext(archive);
        shoot.findViewById(R.id.relativeLayout_head).performClick();
        tapInDialog("拍照");
        Intent camera = shadowOf(shoot).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test plays the camera app. It writes JPEG bytes to the EXTRA_OUTPUT uri, which
        // resolves through the provider registered above.
        try (OutputStream out = shoot.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(ShadowCameraEngine.jpeg());
        }
        // The result carries no data, so the editor has to read the picture from the uri it handed
        // out.
        shadowOf(shoot).receiveResult(camera, Activity.RESULT_OK, null);
        CaptureSupport.tap(shoot.getWindow().getDecorView(), "保存");
        AppTestRunner.await(shoot::isFinishing);
        CaptureSupport.returnResult(shoot, archive);
        String shot = db.getCustomerDao().load(customer.get_id()).getHeadImg();
        // The camera shot is stored under a new name, distinct from the gallery head saved before.
        assertFalse(shot.equals(before));
        PhotoFixtures.decode(new File(FileUtils.getImagePath(archive) + shot));

        row(list, "郑小月B").findViewById(R.id.roundRectImageView).performClick();
        EditCustomerActivity again = AppTestRunner.startNext(archive);
        // Delete in the editor asks for confirmation. returnResult then brings the archive back
        // without that customer.
        CaptureSupport.tap(again.getWindow().getDecorView(), "删除");
        tapInDialog("确定");
        CaptureSupport.returnResult(again, archive);
        assertEquals(Collections.emptyList(), names(list));
        assertEquals(0, db.getCustomerDao().loadAll().size());
        // Deleting from the editor also removes the customer's picture rows.
        assertEquals(0, db.getPictureDao().loadAll().size());
    }

    /** Picks the file as the editor's head image through the phone's gallery. */
    private static void pickHead(EditCustomerActivity edit, File picture) {
        edit.findViewById(R.id.relativeLayout_head).performClick();
        tapInDialog("相册");
        // getNextStartedActivityForResult takes the gallery request. receiveResult answers it with
        // a file uri of the given picture, as the gallery would.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * The editor's head image: a file that is no picture is reported and the editor stays; a gallery picture stays
     * picked past a cancelled address picker and is saved.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editKeepsAPickedHead() throws Exception {
        CaptureSupport.logIn("13800000000");
        CaptureSupport.grantCameraAndStorage();
        Customer customer = addCustomer("郑小月", null, "北京市", "北京市", "术前", "双眼皮", System.currentTimeMillis());
        ArchiveActivity archive = open(0).get();
        RecyclerView list = archive.findViewById(R.id.recyclerView);
        AppTestRunner.await(() -> names(list).size() == 1);
        row(list, "郑小月").findViewById(R.id.roundRectImageView).performClick();
        EditCustomerActivity edit = AppTestRunner.startNext(archive);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();

        File note = new File(pictures, "note.jpg");
        // The file has a .jpg name but holds plain text, so saving reports 保存失败 in a toast and the
        // editor stays open.
        Files.write(note.toPath(), "no picture".getBytes());
        pickHead(edit, note);
        CaptureSupport.tap(edit.getWindow().getDecorView(), "保存");
        AppTestRunner.await(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        File face = new File(pictures, "face.jpg");
        Files.write(face.toPath(), ShadowCameraEngine.jpeg());
        pickHead(edit, face);
        // The address picker is opened and then cancelled. The head picked just before must
        // survive that cancelled result.
        edit.findViewById(R.id.relativeLayout_address).performClick();
        Intent address = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(address, Activity.RESULT_CANCELED, null);

        CaptureSupport.tap(edit.getWindow().getDecorView(), "保存");
        AppTestRunner.await(edit::isFinishing);
        Customer saved = DaoManager.getDaoSession(archive).getCustomerDao().load(customer.get_id());
        // The saved head file is decoded, which shows that the good picture was kept and not the
        // rejected text file.
        PhotoFixtures.decode(new File(FileUtils.getImagePath(archive) + saved.getHeadImg()));
    }

    /**
     * Opens a filter by tapping its menu label and sets the wheels options1 to options3 to the
     * given indexes in order, then confirms. It takes at most three indexes, one for each wheel
     * id.
     */
    private static void pick(ArchiveActivity archive, int menu, int... wheels) {
        archive.findViewById(menu).performClick();
        int[] ids = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < wheels.length; i++) {
            ((WheelView) archive.findViewById(ids[i])).setCurrentItem(wheels[i]);
        }
        archive.findViewById(R.id.textView_sure).performClick();
    }

    /**
     * The list's filters as they reach SQLManager's query: day of creation, time point with project and an
     * age band on top, a name search that drops the filters, place; another account's customers never show.
     */
    @Test
    public void filtersReachTheQuery() throws Exception {
        CaptureSupport.logIn("13800000000");
        long now = System.currentTimeMillis();
        addCustomer("孙甲", "28", "北京市", "东城区", "术前", "双眼皮", now);
        // This customer was created three days before the first one, so filtering on a single day
        // separates the two.
        addCustomer("孙乙", "45", "上海市", "黄浦区", "术后", "隆鼻", now - 3 * 24 * 3600_000L);
        long me = Commons.partyId;
        // partyId is switched for one insert and then restored. The third customer therefore
        // belongs to another account, and the list still shows only two names.
        Commons.partyId = 10002;
        addCustomer("孙丙", "45", "北京市", "东城区", "术后", "隆鼻", now - 1);
        Commons.partyId = me;
        ArchiveActivity archive = open(0).get();
        RecyclerView list = archive.findViewById(R.id.recyclerView);
        AppTestRunner.await(() -> names(list).size() == 2);

        archive.findViewById(R.id.textView_time).performClick();
        // Confirming the date picker as it opens filters to one day, and only the customer created
        // now matches.
        archive.findViewById(R.id.textView_sure).performClick();
        AppTestRunner.await(() -> names(list).equals(Collections.singletonList("孙甲")));
        archive.findViewById(R.id.textView_time).performClick();
        // textView_clear removes the date filter, and both customers return.
        archive.findViewById(R.id.textView_clear).performClick();
        AppTestRunner.await(() -> names(list).size() == 2);

        // The wheel indexes 1, 1, 0 choose a time point and project that only 孙乙 has.
        pick(archive, R.id.textView_project, 1, 1, 0);
        AppTestRunner.await(() -> names(list).equals(Collections.singletonList("孙乙")));
        // An age band stacks on the project filter. Index 2 keeps 孙乙 and labels the menu 80后,
        // while index 1 leaves no match, which shows the no-data view.
        pick(archive, R.id.textView_age, 2);
        AppTestRunner.await(() -> names(list).equals(Collections.singletonList("孙乙")));
        assertEquals("80后", ((TextView) archive.findViewById(R.id.textView_age)).getText().toString());
        pick(archive, R.id.textView_age, 1);
        AppTestRunner.await(() -> archive.findViewById(R.id.relativeLayout_no_data).getVisibility() == View.VISIBLE);

        ((EditText) archive.findViewById(R.id.editText_search)).setText("甲");
        // A name search drops the other filters, which also resets the age menu's label to 年龄.
        archive.findViewById(R.id.textView_search).performClick();
        AppTestRunner.await(() -> names(list).equals(Collections.singletonList("孙甲")));
        assertEquals("年龄", ((TextView) archive.findViewById(R.id.textView_age)).getText().toString());

        archive.findViewById(R.id.textView_place).performClick();
        AddressActivity provinces = AppTestRunner.startNext(archive);
        ((ListView) provinces.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        AddressActivity cities = AppTestRunner.startNext(provinces);
        ((ListView) cities.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // Results are returned innermost first: the city list to the province list, then the
        // province list to the archive.
        CaptureSupport.returnResult(cities, provinces);
        CaptureSupport.returnResult(provinces, archive);
        AppTestRunner.await(() -> names(list).equals(Collections.singletonList("孙甲")));
        // The place label joins the chosen province and district.
        assertEquals("北京市东城区", ((TextView) archive.findViewById(R.id.textView_place)).getText().toString());
    }
}
