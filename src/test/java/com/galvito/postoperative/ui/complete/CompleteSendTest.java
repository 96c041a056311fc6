/*
 * Covers sending a new archive from CompleteActivity and asking for an imaging system from the
 * send dialog. openAndTapSend loads the archive's first project and that project's pictures from
 * the local database, opens the screen with them and taps send. It returns with the input dialog
 * still open for the caller. The send test tries an unknown account, then a known one, and then
 * checks the sender's cloud list on the server. The inquiry test follows the dialog's link to
 * ConnectActivity, submits the form and looks for the lead among the stub server's stored
 * suggestions.
 */
package com.galvito.postoperative.ui.complete;

import static com.galvito.postoperative.SendFixture.PHONE_A;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.SendFixture;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.cloud.Cloud;
import com.galvito.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 18 from a new shoot's page (Input1Dialog, to a PC imaging-system user) and job 19 from its dialog. */
@RunWith(AppTestRunner.class)
public class CompleteSendTest {

    /** CompleteActivity as CustomerCreateActivity opens it for the archive, with the send dialog open. */
    static CompleteActivity openAndTapSend(Customer customer) {
        Context context = RuntimeEnvironment.getApplication();
        // Index 0 requires the archive to have at least one saved project.
        Project project = SQLManager.searchProject(context, customer.getUid(), "").get(0);
        Intent intent = new Intent(context, CompleteActivity.class)
                .putExtra("pictures", new ArrayList<>(SQLManager.searchPicture(context, customer.getUid(), project.getProjectId())))
                .putExtra("customer", customer)
                .putExtra("project", project)
                .putExtra("isLogin", true);
        CompleteActivity activity = Robolectric.buildActivity(CompleteActivity.class, intent).setup().get();
        // The send button opens the input dialog, which the callers fill in next.
        activity.findViewById(R.id.button_save).performClick();
        return activity;
    }

    @Test
    public void sendsTheNewArchiveToAnImagingSystemUser() throws Exception {
        SendFixture.login(PHONE_A);
        Customer customer = SendFixture.archive("新建客户", 2000);
        CompleteActivity activity = openAndTapSend(customer);

        // An account the imaging system does not know is refused before anything is uploaded.
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_input)).setText("nobody");
        SendFixture.tapInDialog(R.id.button_pos);
        AppTestRunner.await(() -> "该医疗影像管理系统用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        // The refused attempt closes the dialog, so send is tapped again to get a fresh one.
        activity.findViewById(R.id.button_save).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_input)).setText("ypgl0001");
        SendFixture.tapInDialog(R.id.button_pos);
        TextView complete = activity.findViewById(R.id.textView_complete);
        // Success is shown in the page's own text view, not in a toast.
        AppTestRunner.await(() -> "发送成功".equals(complete.getText().toString()));
        // After a successful send the button is hidden, so the same archive cannot be sent twice
        // from this page.
        assertEquals(View.GONE, activity.findViewById(R.id.button_save).getVisibility());

        // The sender's cloud holds the archive with the uploaded head image.
        boolean found = false;
        // The cloud list is keyed by the archive's bound user id and filtered by name, with up to
        // 50 rows on page 1.
        for (Cloud.Customer c : Api.CUSTOMER_API.getCloudList(String.valueOf(customer.getBindUserId()), "新建客户", 50, 1)
                .execute().body().getDatas()) {
            // The match needs both the uid and a head image URL beginning with http, which shows
            // the image was uploaded and not left as a local path.
            found |= c.getUid().equals(customer.getUid()) && c.getHeadImgUrlStr().startsWith("http");
        }
        assertTrue(found);
    }

    @Test
    public void asksForTheImagingSystem() throws Exception {
        SendFixture.login(PHONE_A);
        CompleteActivity complete = openAndTapSend(SendFixture.archive("咨询客户", 1000));
        // The dialog's link opens ConnectActivity instead of sending.
        SendFixture.tapInDialog(R.id.textView_get);
        ConnectActivity connect = AppTestRunner.startNext(complete);

        // The banner's first child is its ViewPager. Its adapter is set once the banner data
        // arrives, so the test waits for both the adapter and a count of two.
        ViewPager banner = (ViewPager) ((ViewGroup) connect.findViewById(R.id.banner)).getChildAt(0);
        AppTestRunner.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        ((EditText) connect.findViewById(R.id.editText_input1)).setText("lead@clinic.example");
        ((EditText) connect.findViewById(R.id.editText_input2)).setText("13712345678");
        connect.findViewById(R.id.button_submit).performClick();
        // Submitting finishes the screen; the next check then reads which activity it started.
        AppTestRunner.await(connect::isFinishing);
        assertEquals(SubmitSuccessActivity.class.getName(),
                shadowOf(connect).getNextStartedActivity().getComponent().getClassName());

        // If no suggestion carries the phone, lead stays null and the first assertion below
        // throws.
        JsonObject lead = null;
        for (String row : StubServer.suggestions()) {
            JsonObject o = JsonParser.parseString(row).getAsJsonObject();
            // The last matching suggestion is kept, so a lead left by an earlier run with the same
            // phone is passed over for the newest one.
            lead = o.has("yourPhone") && "13712345678".equals(o.get("yourPhone").getAsString()) ? o : lead;
        }
        assertEquals("lead@clinic.example", lead.get("yourRealName").getAsString());
        // The lead is stored with a dataSources value of "2".
        assertEquals("2", lead.get("dataSources").getAsString());
    }
}
