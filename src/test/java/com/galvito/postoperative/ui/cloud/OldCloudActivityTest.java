/*
 * Checks that a share message lists every customer it carries and downloads only the ones ticked.
 * A second customer is uploaded first so the share names two uids, joined by a comma. The seed
 * customer is picked and downloaded, and then the local database is checked: the seed has its
 * pictures and name, and the unpicked customer has no row. One local picture is then deleted, and
 * a fresh share screen downloads again. The picture count must come back to three rather than grow
 * past it.
 */
package com.galvito.postoperative.ui.cloud;

import static com.galvito.postoperative.ui.message.MessageActivityTest.SEED_UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.SendFixture;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.message.MessageActivity;
import com.galvito.postoperative.ui.message.MessageActivityTest;
import com.galvito.postoperative.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Job 32: a message's content opens the customers of that share; the ones picked are downloaded. */
@RunWith(AppTestRunner.class)
public class OldCloudActivityTest {
    @Test
    public void downloadsThePickedCustomersOfAShare() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SendFixture.login(SendFixture.PHONE_A);
        Customer other = SendFixture.archive("未选客户", 500);
        // The other customer has to exist on the server, or the share could not list it beside the
        // seed.
        Api.CUSTOMER_API.uploadData(JsonUtils.getJson(context, Collections.singletonList(other))).execute();
        MessageActivity messages = MessageActivityTest.shareToBAndOpenMessages(SEED_UID + "," + other.getUid());

        // The second message row is the share; its content area opens OldCloudActivity.
        SendFixture.row(messages.findViewById(R.id.recyclerView), 1).findViewById(R.id.linearLayout_content).performClick();
        OldCloudActivity share = AppTestRunner.startNext(messages);
        RecyclerView list = share.findViewById(R.id.recyclerView);
        // Two rows, one for each uid in the share.
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping a row picks it. Only the first row, the seed customer, is picked.
        SendFixture.row(list, 0).performClick();
        share.findViewById(R.id.button_download2).performClick();
        SendFixture.tapInDialog(R.id.button_pos);
        // The download runs in the background, so the test waits for the progress dialog to show
        // its picture total before it reads the database.
        AppTestRunner.await(() -> SendFixture.dialogText().contains("共4张图片|"));

        assertEquals(3, SQLManager.searchPictureOfCustomer(context, new String[]{SEED_UID}).size());
        assertEquals("张晓雨", SQLManager.searchCustomerById(context, SEED_UID).get(0).getRealName());
        // The unpicked customer is never written locally.
        assertTrue(SQLManager.searchCustomerById(context, other.getUid()).isEmpty());

        // Downloaded again with one of its pictures deleted here: that one comes back beside the two kept.
        SendFixture.tapInDialog(R.id.button_pos);
        // Removing one picture row makes the second download restore it.
        DaoManager.getDaoSession(context).getPictureDao()
                .delete(SQLManager.searchPictureOfCustomer(context, new String[]{SEED_UID}).get(0));
        SendFixture.row(messages.findViewById(R.id.recyclerView), 1).findViewById(R.id.linearLayout_content).performClick();
        // A new OldCloudActivity instance, so nothing picked on the first screen carries over.
        OldCloudActivity again = AppTestRunner.startNext(messages);
        SendFixture.row(again.findViewById(R.id.recyclerView), 0).performClick();
        again.findViewById(R.id.button_download2).performClick();
        SendFixture.tapInDialog(R.id.button_pos);
        AppTestRunner.await(() -> SendFixture.dialogText().contains("共4张图片|"));
        // Still three: the deleted picture came back and the two kept ones were not duplicated.
        assertEquals(3, SQLManager.searchPictureOfCustomer(context, new String[]{SEED_UID}).size());
    }
}
