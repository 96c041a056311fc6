/*
 * Exercises profile editing and personal data export from the user centre. The editing test signs
 * in a fresh account through SignedIn and edits name, age, sex, region and avatar. It works the
 * province, city and Matisse pickers by hand, with returnResult passing each child's result back,
 * then saves. It checks the stored profile, the avatar image served by the server and the centre's
 * name. The export test validates the mail form and reads the stub server's last mail, and the
 * last test opens that form with no login.
 */
package com.galvito.postoperative.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.AddressActivity;
import com.galvito.postoperative.activity.EditUserInfoActivity;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.model.Province;
import com.galvito.postoperative.ui.complete.EmailCompleteActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.stubserver.StubServer;
import com.orhanobut.hawk.Hawk;
import com.zhihu.matisse.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

@RunWith(AppTestRunner.class)
public class UserCenterProfileTest {

    /** Hands the result the child finished with back to from, which started it with request. */
    private static void returnResult(Activity from, Intent request, Activity child) {
        // These activities are built separately, so the child's result code and intent are read
        // from its shadow and delivered to from, together with the request it sent.
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void pick(AddressActivity screen, String name) {
        // Searches all items by their Province name and clicks the first match with no view; a
        // missing name fails the test.
        ListView list = screen.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            if (((Province) list.getItemAtPosition(i)).getName().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Job 8: name, age, sex, region and a picked avatar are saved to the server, stored and shown again. */
    @Test
    public void editsTheOwnProfile() throws Exception {
        LoginModel.UserInfo me = SignedIn.newAccount();
        Hawk.put("IS_SHOW_TEACH_MINE", true);
        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
        centre.get().findViewById(R.id.relativeLayout_user_info).performClick();
        ActivityController<EditUserInfoActivity> editScreen = Robolectric.buildActivity(EditUserInfoActivity.class,
                shadowOf(centre.get()).getNextStartedActivity()).setup();
        EditUserInfoActivity edit = editScreen.get();
        EditText phone = edit.findViewById(R.id.editText_phone);
        // The phone field fills once the profile has loaded, which makes it a signal that the
        // screen is ready.
        AppTestRunner.await(() -> phone.length() > 0);
        assertEquals(me.getPhone(), phone.getText().toString());

        ((EditText) edit.findViewById(R.id.editText_name)).setText("李医生");
        ((EditText) edit.findViewById(R.id.editText_age)).setText("35");
        edit.findViewById(R.id.imageView_male).performClick();

        edit.findViewById(R.id.textView_address).performClick();
        // peek leaves the intent in place for startNext and keeps it so returnResult can pass it
        // as the request.
        Intent toProvinces = shadowOf(edit).peekNextStartedActivity();
        AddressActivity provinces = AppTestRunner.startNext(edit);
        pick(provinces, "广东省");
        Intent toCities = shadowOf(provinces).peekNextStartedActivity();
        AddressActivity cities = AppTestRunner.startNext(provinces);
        pick(cities, "深圳市");
        // Results are returned innermost first: the cities go to the province screen, which then
        // hands its own result to the edit screen.
        returnResult(provinces, toCities, cities);
        returnResult(edit, toProvinces, provinces);
        // The region label joins province and city with no separator.
        assertEquals("广东省深圳市", ((TextView) edit.findViewById(R.id.textView_address)).getText().toString());

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // A plain red 60 by 40 JPEG in DCIM, which the final checks recognise on the server by its
        // width and colour.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dcim, "me.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Storage permissions are granted before the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.imageView_head).performClick();
        Intent toPicker = shadowOf(edit).peekNextStartedActivity();
        MatisseActivity picker = AppTestRunner.startNext(edit);
        // The picker page is reached by position: content, then its first child, then that child's
        // first child; on the page, child 1 is the grid and child 0 holds, at index 1, the control
        // clicked to confirm.
        ViewGroup page = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((GridView) page.getChildAt(1)).performItemClick(null, 0, 0);
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick();
        returnResult(edit, toPicker, picker);

        Toolbar toolbar = edit.findViewById(R.id.toolbar);
        // Lets the toolbar menu inflate before its save action is invoked.
        shadowOf(Looper.getMainLooper()).idle();
        toolbar.getMenu().performIdentifierAction(R.id.action_text, 0);
        // The saved screen closes (one reply at a time, so its profile reload is still on the way) and is destroyed.
        long end = System.currentTimeMillis() + 10_000;
        // Runs one task at a time with short sleeps, so replies posted from network threads are
        // handled; it stops when the screen finishes or after ten seconds.
        while (!edit.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        editScreen.pause().stop().destroy();
        // Waits until the saved name reaches the stored profile.
        AppTestRunner.await(() -> "李医生".equals(Commons.getUserInfo().getRealName()));
        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        LoginModel.UserInfo saved = Commons.getUserInfo();
        assertEquals("男", saved.getSex());
        assertEquals("35", saved.getAge());
        assertEquals("广东省", saved.getProvince());
        assertEquals("深圳市", saved.getCity());
        // Downloads the uploaded avatar; the width checks it is the same image, and the mask
        // 0xf0f0f0 tolerates JPEG's small colour shifts, so a pixel of 0xffff0000 with alpha reads
        // as 0xf00000.
        try (InputStream in = new URL(saved.getProfile()).openStream()) {
            BufferedImage avatar = ImageIO.read(in);
            assertEquals(60, avatar.getWidth());
            assertEquals(0xf00000, avatar.getRGB(30, 20) & 0xf0f0f0);
        }

        // Pausing and resuming the centre makes it show the new name.
        centre.pause().resume();
        TextView name = centre.get().findViewById(R.id.textView_name);
        AppTestRunner.await(() -> name.getText().toString().equals("李医生"));
    }

    /** Job 12: the export shows the profile, refuses an empty or malformed address, then the server mails the data. */
    @Test
    public void exportsThePersonalDataByMail() throws Exception {
        UserCenterActivity centre = UserCenterSupportTest.userCenter();
        UserCenterSupportTest.tapRow(centre, "个人信息导出");
        UserExportActivity export = AppTestRunner.startNext(centre);
        TextView phone = export.findViewById(R.id.textView_phone);
        // Waits for the profile to load; the shown phone is later looked for in the mail.
        AppTestRunner.await(() -> phone.length() > 0);
        export.findViewById(R.id.textView_next).performClick();
        UserExportEmailActivity form = AppTestRunner.startNext(export);
        EditText email = form.findViewById(R.id.editText_email);
        // Remembers the latest dialog so the test can show that invalid addresses open no new one.
        Dialog before = ShadowDialog.getLatestDialog();

        form.findViewById(R.id.button_next).performClick();
        assertEquals("请填写邮箱地址", ShadowToast.getTextOfLatestToast());
        // An address with no dot in its domain is refused as malformed.
        email.setText("me@clinic");
        form.findViewById(R.id.button_next).performClick();
        assertEquals("请填写正确格式的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        email.setText("li.ming@clinic.example.com");
        form.findViewById(R.id.button_next).performClick();
        // Confirms the export in the dialog that a valid address opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_pos).performClick();
        AppTestRunner.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        EmailCompleteActivity done = AppTestRunner.startNext(form);
        assertEquals("已完成", ((TextView) done.findViewById(R.id.textView_complete)).getText().toString());
        // The mail begins with a To line for the entered address.
        assertTrue(StubServer.lastMail().startsWith("To: li.ming@clinic.example.com\n"));
        assertTrue(StubServer.lastMail().contains(phone.getText()));
    }

    /** The e-mail form, opened with no log-in stored and no party named, stays open. */
    @Test
    public void exportFormOpensWithoutALogIn() {
        // With no stored login and no party extra, creating the form does not finish it.
        assertFalse(Robolectric.buildActivity(UserExportEmailActivity.class).setup().get().isFinishing());
    }
}
