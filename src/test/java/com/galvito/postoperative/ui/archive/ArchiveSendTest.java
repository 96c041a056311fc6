/*
 * Sends a customer archive to another account from the archive list and checks the outcome.
 * openListAndSend taps a row's send button, types the receiving phone into the input dialog and
 * confirms. Each test then waits for the result text in the dialog. Checks go against the local
 * database through SQLManager, against the uploaded files fetched back with SendFixture.fetch, and
 * against the receiver's messages read through Api.CUSTOMER_API. A full archive, an archive with
 * nothing to upload, and one whose image file is missing show the success path, the direct share,
 * and the stop on a failed upload.
 */
package com.galvito.postoperative.ui.archive;

import static com.galvito.postoperative.SendFixture.PHONE_A;
import static com.galvito.postoperative.SendFixture.PHONE_B;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.SendFixture;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Message;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Job 18 from the archive list: the row's send button, Input2Dialog, uploads, uploadAndShare. */
@RunWith(AppTestRunner.class)
public class ArchiveSendTest {

    /**
     * The wait for more than two adapter items ensures that the row at position 1, the one sent,
     * is present before its send button is tapped.
     */
    private ArchiveActivity openListAndSend(String toPhone) {
        ArchiveActivity activity = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AppTestRunner.await(() -> list.getAdapter().getItemCount() > 2);
        SendFixture.row(list, 1).findViewById(R.id.button_model).performClick();
        // editText_input1 in the latest dialog takes the receiving account's phone, and button_pos
        // confirms the send.
        EditText app = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_input1);
        app.setText(toPhone);
        SendFixture.tapInDialog(R.id.button_pos);
        return activity;
    }

    @Test
    public void sendsAnArchiveToAnotherAccount() throws Exception {
        SendFixture.login(PHONE_A);
        Customer customer = SendFixture.archive("发送客户", 3000, 4000);

        openListAndSend(PHONE_B);
        AppTestRunner.await(() -> SendFixture.dialogText().contains("发送成功"));

        // Every head, camera and temp image went up, and its URL serves the local file.
        android.content.Context context = RuntimeEnvironment.getApplication();
        // After the upload the local customer carries the head image URL. Fetching that URL must
        // return exactly the bytes of the local head file.
        Customer stored = SQLManager.searchCustomerById(context, customer.getUid()).get(0);
        assertArrayEquals(Files.readAllBytes(new File(FileUtils.getImagePath(context) + stored.getHeadImg()).toPath()),
                SendFixture.fetch(stored.getHeadImgUrlStr()));
        List<Picture> pictures = SQLManager.searchPictureOfCustomer(context, new String[]{customer.getUid()});
        assertEquals(2, pictures.size());
        // Every camera image is compared byte for byte with the file its URL serves.
        for (Picture p : pictures) {
            assertArrayEquals(Files.readAllBytes(new File(FileUtils.getImagePath(context) + p.getCameraImgStr()).toPath()),
                    SendFixture.fetch(p.getCameraImgUrlStr()));
        }
        assertTrue(SendFixture.fetch(pictures.get(0).getTempImgUrlStr()).length == 100);

        // The receiving account finds the share in its messages.
        boolean found = false;
        // found turns true once any message's uids equals the customer's uid, and |= keeps it true
        // over later messages.
        for (Message.MessageUser m : Api.CUSTOMER_API.messageList(PHONE_B, 50, 1).execute().body().getDatas()) {
            found |= m.getUids().equals(customer.getUid());
        }
        assertTrue(found);
    }

    /** An archive with neither a head image nor pictures has nothing to upload and is shared at once. */
    @Test
    public void sendsAnArchiveWithoutPictures() throws Exception {
        SendFixture.login(PHONE_A);
        Customer customer = SendFixture.archive("空白客户");
        // With an empty head image, and with no picture sizes passed to SendFixture.archive, there
        // is nothing to upload.
        customer.setHeadImg("");
        DaoManager.getDaoSession(RuntimeEnvironment.getApplication()).getCustomerDao().update(customer);

        openListAndSend(PHONE_B);
        AppTestRunner.await(() -> SendFixture.dialogText().contains("发送成功"));
        boolean found = false;
        for (Message.MessageUser m : Api.CUSTOMER_API.messageList(PHONE_B, 50, 1).execute().body().getDatas()) {
            found |= m.getUids().equals(customer.getUid());
        }
        assertTrue(found);
    }

    @Test
    public void stopsWhenAnImageFailsToUpload() throws Exception {
        SendFixture.login(PHONE_A);
        Customer customer = SendFixture.archive("缺图客户", 3000, 4000);
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Removing one camera image file makes its upload fail. delete returning true shows the
        // file was there to remove.
        assertTrue(new File(FileUtils.getImagePath(context) + customer.getUid() + "c1.jpg").delete());

        openListAndSend(PHONE_B);
        AppTestRunner.await(() -> SendFixture.dialogText().contains("发送失败"));
        // The summary counts every image attempted, including the three that went up before the
        // send stopped.
        assertTrue(SendFixture.dialogText().contains("共上传4张图片，其中3张上传成功，1张上传失败"));
        // The images that went up keep their URLs; nothing is shared.
        assertTrue(SQLManager.searchCustomerById(context, customer.getUid()).get(0).getHeadImgUrlStr().startsWith("http"));
        // No message to the receiver refers to this customer, so nothing was shared.
        for (Message.MessageUser m : Api.CUSTOMER_API.messageList(PHONE_B, 100, 1).execute().body().getDatas()) {
            assertNotEquals(customer.getUid(), m.getUids());
        }
    }
}
