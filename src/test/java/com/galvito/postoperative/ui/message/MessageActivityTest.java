/*
 * Covers the messages screen for archives shared with the logged-in account: account A shares
 * seeded customers with B through the API, then B opens the messages screen from the archive
 * list's toolbar. The test then downloads, forwards and deletes that share in turn. Each step is
 * checked against the local database, the image files on disk, or the inbox fetched from the
 * server, not only against the screen. shareToBAndOpenMessages is public and static, so other
 * tests can start from the same opened messages screen.
 */
package com.galvito.postoperative.ui.message;

import static com.galvito.postoperative.SendFixture.PHONE_A;
import static com.galvito.postoperative.SendFixture.PHONE_B;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.SendFixture;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.model.Message;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.archive.ArchiveActivity;
import com.galvito.postoperative.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Job 31: archives shared with me, from the archive list's message icon; download, forward, delete. */
@RunWith(AppTestRunner.class)
public class MessageActivityTest {
    /** A customer of account 13800000000's seeded cloud, with three pictures. */
    public static final String SEED_UID = "10001_1735700000001";

    /** Account A shares customers of its cloud with B; B opens its messages from the archive list. */
    public static MessageActivity shareToBAndOpenMessages(String uids) throws Exception {
        // The share call is made while logged in as A; logging in as B afterwards makes the
        // archive list and messages screen belong to B.
        SendFixture.login(PHONE_A);
        // The share must return status "200" before the UI is opened.
        assertEquals("200", Api.CUSTOMER_API.share(PHONE_B, "10001", uids).execute().body().statusCode);
        SendFixture.login(PHONE_B);
        ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
        Toolbar toolbar = archive.findViewById(R.id.toolbar);
        // performIdentifierAction runs the toolbar's message item as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.action_message, 0);
        MessageActivity messages = AppTestRunner.startNext(archive);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // The list fills from a server reply, so the test waits until more than two items are
        // shown.
        AppTestRunner.await(() -> list.getAdapter().getItemCount() > 2);
        return messages;
    }

    /**
     * Reads a phone's messages straight from the server, bypassing the screen.
     */
    private static List<Message.MessageUser> inbox(String phone) throws Exception {
        return Api.CUSTOMER_API.messageList(phone, 100, 1).execute().body().getDatas();
    }

    @Test
    public void downloadsForwardsAndDeletesAShare() throws Exception {
        MessageActivity messages = shareToBAndOpenMessages(SEED_UID);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        assertEquals("王医生", ((android.widget.TextView) SendFixture.row(list, 1).findViewById(R.id.textView_name)).getText().toString());
        // The share's id is kept so the final check can look for it in B's inbox.
        String shareId = messages.mData.get(0).getShareId();

        // Download: the customer, its projects and pictures are saved with their images.
        SendFixture.row(list, 1).findViewById(R.id.textView_download).performClick();
        // Confirms the download dialog.
        SendFixture.tapInDialog(R.id.button_pos);
        // The download runs asynchronously; the test waits until the dialog text holds this
        // summary.
        AppTestRunner.await(() -> SendFixture.dialogText().contains("共4张图片|"));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("张晓雨", SQLManager.searchCustomerById(context, SEED_UID).get(0).getRealName());
        // The customer must come with two projects.
        assertEquals(2, SQLManager.searchProject(context, SEED_UID, "").size());
        List<Picture> pictures = SQLManager.searchPictureOfCustomer(context, new String[]{SEED_UID});
        // Each of the three pictures must also exist as a non-empty file in the image folder.
        assertEquals(3, pictures.size());
        for (Picture p : pictures) {
            assertTrue(new File(FileUtils.getImagePath(context) + p.getCameraImgStr()).length() > 0);
        }

        // Forward to A: A's messages now hold the customer, sent by B.
        SendFixture.row(list, 1).findViewById(R.id.linearLayout_parent).performLongClick();
        // Long-pressing the row opens a dialog whose first option forwards the share.
        SendFixture.row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_input)).setText(PHONE_A);
        // Confirms the forward to PHONE_A, typed into the dialog's input field.
        SendFixture.tapInDialog(R.id.button_pos);
        AppTestRunner.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // A's newest message must carry bindUserId "10002" and the forwarded SEED_UID.
        assertEquals("10002", inbox(PHONE_A).get(0).getBindUserId());
        assertEquals(SEED_UID, inbox(PHONE_A).get(0).getUids());

        // Delete: the row goes, and the server no longer lists the share.
        SendFixture.row(list, 1).findViewById(R.id.linearLayout_parent).performLongClick();
        // In the same long-press dialog, the second option deletes the share.
        SendFixture.row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1).performClick();
        SendFixture.tapInDialog(R.id.button_pos);
        AppTestRunner.await(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, none of B's messages on the server may still carry the old share id.
        for (Message.MessageUser m : inbox(PHONE_B)) {
            assertFalse(m.getShareId().equals(shareId));
        }
    }
}
