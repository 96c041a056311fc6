/*
 * Drives cloud management end to end against the server. An archive is uploaded under account A,
 * and the user centre's first row opens CloudActivity. The listed customer is expanded down to a
 * project whose cloud album holds two photos, and then the customer is deleted in edit mode. The
 * album is started from the cloud screen, and the delete runs back on that same cloud screen. The
 * last check asks the server itself rather than the list, so it proves the record is gone and not
 * just hidden.
 */
package com.galvito.postoperative.ui.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.SendFixture;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.ui.user.UserCenterActivity;
import com.galvito.postoperative.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The user centre's cloud management: the cloud's customers, a project's photos, deleting from the cloud. */
@RunWith(AppTestRunner.class)
public class CloudActivityTest {
    @Test
    public void listsOpensAndDeletesCloudArchives() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SendFixture.login(SendFixture.PHONE_A);
        Customer customer = SendFixture.archive("云端客户", 500, 600);
        // The upload must finish before CloudActivity opens, because the screen fetches its list
        // only when it starts.
        Api.CUSTOMER_API.uploadData(JsonUtils.getJson(context, Collections.singletonList(customer))).execute();

        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        SendFixture.row(centre.findViewById(R.id.recyclerView), 0).findViewById(R.id.textView).performClick();
        CloudActivity cloud = AppTestRunner.startNext(centre);
        RecyclerView list = cloud.findViewById(R.id.recyclerView);
        // The list fills from a network call after setup, so rows are read only once the adapter
        // reports at least one item.
        AppTestRunner.await(() -> list.getAdapter().getItemCount() > 0);
        View row = SendFixture.row(list, 0);
        assertEquals("云端客户", ((TextView) row.findViewById(R.id.textView_name)).getText().toString());

        // Customer -> part -> project: the project's cloud photos.
        row.findViewById(R.id.linearLayout_title).performClick();
        // Tapping the title expands the customer in place, which exposes a nested list of parts.
        // Its first part is expected to be the nose part the fixture's archive uses.
        View part = SendFixture.row(row.findViewById(R.id.recyclerView), 0);
        assertEquals("鼻部", ((TextView) part.findViewById(R.id.textView_part)).getText().toString());
        SendFixture.row(part.findViewById(R.id.recyclerView), 0).findViewById(R.id.linearLayout_title).performClick();
        CloudAlbumActivity album = AppTestRunner.startNext(cloud);
        RecyclerView photos = album.findViewById(R.id.recyclerView1);
        // The album loads asynchronously, so the test waits for exactly two photos rather than
        // reading the count at once.
        AppTestRunner.await(() -> photos.getAdapter().getItemCount() == 2);

        // Edit, tick the customer, delete: the cloud no longer holds it.
        cloud.findViewById(R.id.textView_toolbar_menu1).performClick();
        SendFixture.row(list, 0).findViewById(R.id.imageView_check).performClick();
        cloud.findViewById(R.id.button_delete).performClick();
        // Nothing is deleted until the confirm dialog's positive button is tapped.
        SendFixture.tapInDialog(R.id.button_pos);
        AppTestRunner.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Asks for user 10001's cloud customers under that name, 10 per page, first page. An empty
        // page shows the delete reached the server.
        assertTrue(Api.CUSTOMER_API.getCloudList("10001", "云端客户", 10, 1).execute().body().getDatas().isEmpty());
    }
}
