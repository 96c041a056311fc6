/*
 * Runs the capture flows end to end under Robolectric, starting from the capture home screen and
 * going through the angle list, the camera, the project choice and then either an existing
 * customer's archives or the new-customer form. The tests check the greenDAO rows, the image
 * folder, the temp folder and the public album. Each step taps a view or a dialog text and picks
 * up the activity that tap started. Screens that finish with a result hand it back to the screen
 * that opened them. shootFirstAngle is the shared middle part for the two saving tests, which
 * reach the angle screen by different routes. The third test stays on the camera screen.
 */
package com.galvito.postoperative.activity;

import static com.galvito.postoperative.CaptureSupport.returnResult;
import static com.galvito.postoperative.CaptureSupport.tap;
import static com.galvito.postoperative.CaptureSupport.tapInDialog;
import static com.galvito.postoperative.CaptureSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.CaptureSupport;
import com.galvito.postoperative.R;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.host.ShadowCameraEngine;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.album.SelectProjectActivity;
import com.galvito.postoperative.ui.archive.ArchiveActivity;
import com.galvito.postoperative.ui.camera.CameraActivity;
import com.galvito.postoperative.ui.complete.CompleteActivity;
import com.galvito.postoperative.ui.project.ProjectActivity;
import com.galvito.postoperative.ui.project.ProjectPhoto;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.SdCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * AppTestRunner runs these tests and also supplies the startNext and await helpers that every step
 * below relies on.
 */
@RunWith(AppTestRunner.class)
public class CaptureMainActivityTest {

    /**
     * On the angle screen: the first slot's camera takes a picture and comes back with it, then the next step
     * (past the "photos missing" question) opens the project screen, where a part, its project and a
     * material and a remark are chosen.
     */
    static ProjectItemActivity shootFirstAngle(ProjectActivity project) {
        // In this list, positions 1 and 2 are the first and second slots' rows.
        tapRow(project.findViewById(R.id.recyclerView), 1);
        CameraActivity camera = AppTestRunner.startNext(project);
        View shutter = camera.findViewById(R.id.imageView_capture);
        shutter.performClick();
        // The shutter hides while a shot waits to be confirmed. Waiting for that keeps the finish
        // tap from running before the picture exists.
        AppTestRunner.await(() -> shutter.getVisibility() != View.VISIBLE);
        camera.findViewById(R.id.button_finish).performClick();
        // await polls the condition, so the result is read only after the camera has actually
        // finished.
        AppTestRunner.await(camera::isFinishing);
        // Robolectric delivers no activity result by itself, so returnResult hands the camera's
        // result to the angle screen.
        returnResult(camera, project);
        // A second slot's camera left by the back key, without a shot, changes nothing.
        tapRow(project.findViewById(R.id.recyclerView), 2);
        CameraActivity left = AppTestRunner.startNext(project);
        // The cancelled camera's result is still handed back, so the angle screen has to deal with
        // a return that carries no picture.
        left.finish();
        returnResult(left, project);

        // Only one slot holds a picture, so the next step asks the missing-photos question, and 确定
        // (OK) goes on anyway.
        project.findViewById(R.id.button_next_step).performClick();
        tapInDialog("确定");
        ProjectItemActivity item = AppTestRunner.startNext(project);
        // Row 0 of the first list, then row 0 of the list in the dialog that opens, pick the first
        // entries offered. 提交 (submit) then closes that dialog.
        tapRow(item.findViewById(R.id.recyclerView1), 0);
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0);
        tapInDialog("提交");
        ((EditText) item.findViewById(R.id.editText_remark)).setText("first visit");
        // The next step on the project screen is left untapped, so each caller decides where the
        // flow goes.
        return item;
    }

    /** Job 15: camera → existing customer → their archives → + → post-op → a shot → project → saved to them and the gallery. */
    @Test
    public void newShootForAnExistingCustomer() throws Exception {
        // The log-in comes first so that the customer added next is made under this account.
        CaptureSupport.logIn("13800000000");
        CaptureSupport.grantCameraAndStorage();
        Customer customer = CaptureSupport.addCustomer("吴小青", "33", "北京市", "北京市", "术前", "双眼皮", System.currentTimeMillis());
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views can be tapped at once.
        CaptureMainActivity capture = Robolectric.buildActivity(CaptureMainActivity.class).setup().get();
        capture.findViewById(R.id.linearLayout_search).performClick();
        ArchiveActivity customers = AppTestRunner.startNext(capture);
        RecyclerView list = customers.findViewById(R.id.recyclerView);
        // The list fills in asynchronously. Waiting for exactly one name also shows that only this
        // customer is listed.
        AppTestRunner.await(() -> CaptureSupport.names(list).size() == 1);
        CaptureSupport.row(list, "吴小青").performClick();
        SelectProjectActivity archives = AppTestRunner.startNext(customers);
        Toolbar toolbar = archives.findViewById(R.id.toolbar);
        // The toolbar's action icon is laid out before it is tapped, because Robolectric does no
        // layout pass by itself.
        CaptureSupport.layout(archives);
        toolbar.findViewById(R.id.action_icon).performClick();
        // 术后档案 picks a post-op archive, which is why the new project's sub-category is asserted as
        // 术后 below.
        tapInDialog("术后档案");
        ProjectActivity project = AppTestRunner.startNext(archives);
        ProjectItemActivity item = shootFirstAngle(project);
        item.findViewById(R.id.button_next_step).performClick();
        CompleteActivity complete = AppTestRunner.startNext(item);

        DaoSession db = DaoManager.getDaoSession(complete);
        // There is still one customer, because the shoot joined the existing one rather than
        // creating another.
        assertEquals(1, db.getCustomerDao().loadAll().size());
        List<Project> projects = db.getProjectDao().loadAll();
        assertEquals(2, projects.size());
        // Project 0 comes with the existing customer. Project 1 is the new post-op one, and it is
        // bound to the same customer uid.
        assertEquals(customer.getUid(), projects.get(1).getCustomerId());
        assertEquals("术后", projects.get(1).getSubCateName());
        // Index 1 skips the picture that came with the customer's earlier archive.
        Picture shot = db.getPictureDao().loadAll().get(1);
        assertEquals(projects.get(1).getProjectId(), shot.getProjectId());
        // The image reaches the image folder after the complete screen has opened, so the test
        // polls for the file.
        AppTestRunner.await(() -> new File(FileUtils.getImagePath(complete) + shot.getCameraImgStr()).isFile());
        complete.findViewById(R.id.button_to_main).performClick();
        // Right after the complete screen is left, the album's Camera folder must hold a copy
        // under the same file name.
        assertTrue(new File(SdCardUtil.getAlbumPath(), "Camera/" + shot.getCameraImgStr()).isFile());
    }

    /** Job 14: camera → new → pre-op → a shot of the first angle → project → new customer → saved. */
    @Test
    public void newCustomerWithPhotos() {
        // No one is logged in yet, so saving the new customer asks for a log-in further down.
        CaptureSupport.grantCameraAndStorage();
        CaptureMainActivity capture = Robolectric.buildActivity(CaptureMainActivity.class).setup().get();
        capture.findViewById(R.id.linearLayout_create).performClick();
        // 术前档案 picks a pre-op archive.
        tapInDialog("术前档案");
        ProjectActivity project = AppTestRunner.startNext(capture);

        ProjectItemActivity item = shootFirstAngle(project);
        item.findViewById(R.id.button_next_step).performClick();
        CustomerCreateActivity create = AppTestRunner.startNext(item);

        ((EditText) create.findViewById(R.id.editText_name)).setText("Capture Lee");
        create.findViewById(R.id.textView_sex).performClick();
        // The sex picker is confirmed as it opens, without changing the choice.
        create.findViewById(R.id.textView_sure).performClick();
        create.findViewById(R.id.textView_address).performClick();
        // The address is picked in two levels, province then city, and position 0 is taken at each
        // level.
        AddressActivity provinces = AppTestRunner.startNext(create);
        ListView list = provinces.findViewById(R.id.listView);
        list.performItemClick(null, 0, 0);
        AddressActivity cities = AppTestRunner.startNext(provinces);
        ((ListView) cities.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // Results are returned innermost first: from the city list to the province list, then from
        // the province list to the form, in the reverse order of opening.
        returnResult(cities, provinces);
        returnResult(provinces, create);
        create.findViewById(R.id.button_detail_info).performClick();
        CustomerCreateInfoActivity info = AppTestRunner.startNext(create);
        ((EditText) info.findViewById(R.id.editText_age)).setText("35");
        info.findViewById(R.id.button_complete).performClick();
        // The age page hands its result back to the form, which saves the age as "35".
        returnResult(info, create);

        create.findViewById(R.id.button_next_step).performClick();
        // The first save, with no one logged in, asks for a log-in. 登录 opens the login screen, and
        // CaptureSupport.logIn signs in on it.
        tapInDialog("登录");
        CaptureSupport.logIn(AppTestRunner.startNext(create), "13800000000");
        // The same button, tapped again now that someone is logged in, saves and opens the
        // complete screen.
        create.findViewById(R.id.button_next_step).performClick();
        CompleteActivity complete = AppTestRunner.startNext(create);

        DaoSession db = DaoManager.getDaoSession(complete);
        Customer customer = db.getCustomerDao().loadAll().get(0);
        assertEquals("Capture Lee", customer.getRealName());
        assertEquals("35", customer.getAge());
        assertTrue(((TextView) create.findViewById(R.id.textView_address)).getText().length() > 0);
        // The address field shows the province and the city run together, for example a province
        // "X" and a city "Y" show as "XY".
        assertEquals(customer.getProvince() + customer.getCity(), ((TextView) create.findViewById(R.id.textView_address)).getText().toString());
        Project saved = db.getProjectDao().loadAll().get(0);
        assertEquals(customer.getUid(), saved.getCustomerId());
        assertEquals("first visit", saved.getRemark());
        List<Picture> pictures = db.getPictureDao().loadAll();
        assertEquals(1, pictures.size());
        String name = pictures.get(0).getCameraImgStr();
        // The single picture also becomes the customer's head image.
        assertEquals(name, customer.getHeadImg());
        File image = new File(FileUtils.getImagePath(complete) + name);
        AppTestRunner.await(image::isFile);
        // The saved picture's name must no longer exist in the temp folder.
        assertFalse(new File(FileUtils.getTempPath(complete) + name).exists());

        complete.findViewById(R.id.button_to_main).performClick();
        assertTrue(new File(SdCardUtil.getAlbumPath(), "Camera/" + name).isFile());
    }

    /**
     * The camera screen: flash on and off, a shot confirmed for the first angle moves on to the next one,
     * whose picture comes from the album picker; finishing returns both slots with their files in temp.
     */
    @Test
    public void cameraShotThenAlbumPickFillTwoAngles() throws Exception {
        CaptureSupport.grantCameraAndStorage();
        // A JPEG written to the public DCIM folder before the activity starts gives the album
        // picker an image to list.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "side.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), ShadowCameraEngine.jpeg());
        CaptureMainActivity capture = Robolectric.buildActivity(CaptureMainActivity.class).setup().get();
        capture.findViewById(R.id.linearLayout_create).performClick();
        tapInDialog("术前档案");
        ProjectActivity project = AppTestRunner.startNext(capture);
        tapRow(project.findViewById(R.id.recyclerView), 1);
        CameraActivity camera = AppTestRunner.startNext(project);
        CameraView view = camera.findViewById(R.id.camera);
        camera.findViewById(R.id.imageView_flash).performClick();
        // Each tap on the flash icon flips it, first to ON and then back to OFF.
        assertEquals(Flash.ON, view.getFlash());
        camera.findViewById(R.id.imageView_flash).performClick();
        assertEquals(Flash.OFF, view.getFlash());

        View shutter = camera.findViewById(R.id.imageView_capture);
        shutter.performClick();
        AppTestRunner.await(() -> shutter.getVisibility() != View.VISIBLE);
        // Confirming the shot brings the shutter back, which shows the camera has moved on to the
        // second angle.
        camera.findViewById(R.id.imageView_complete).performClick();
        AppTestRunner.await(() -> shutter.getVisibility() == View.VISIBLE);

        camera.findViewById(R.id.imageView_album).performClick();
        Activity picker = AppTestRunner.startNext(camera);
        // The first grid cell is picked, then the confirm button labelled as one picked is tapped.
        CaptureSupport.first(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        tap(picker.getWindow().getDecorView(), "确定(1/1)");
        returnResult(picker, camera);
        // The shutter hides again once the picked image is shown for the second slot.
        AppTestRunner.await(() -> shutter.getVisibility() != View.VISIBLE);
        camera.findViewById(R.id.button_finish).performClick();
        AppTestRunner.await(camera::isFinishing);

        // The camera returns the slots as a list in the "list" extra. Both paths must be set and
        // must differ.
        ArrayList<ProjectPhoto> slots = (ArrayList<ProjectPhoto>) shadowOf(camera).getResultIntent().getSerializableExtra("list");
        String first = slots.get(0).getPath();
        String second = slots.get(1).getPath();
        assertTrue(first != null && second != null && !first.equals(second));
        // Both files are expected in the temp folder and not in the image folder.
        assertTrue(new File(FileUtils.getTempPath(camera) + first).isFile());
        assertTrue(new File(FileUtils.getTempPath(camera) + second).isFile());
    }
}
