package com.galvito.postoperative.ui.complete;

import static com.galvito.postoperative.SendFixture.PHONE_B;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.SendFixture;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.sql.SQLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The storage quota check before a send: past 95 % of the quota, or with the storage expired, nothing goes up. */
@RunWith(AppTestRunner.class)
public class QuotaTest {

    private static CompleteActivity send(Customer customer) {
        CompleteActivity activity = CompleteSendTest.openAndTapSend(customer);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_input)).setText("YPGL0002");
        SendFixture.tapInDialog(R.id.button_pos);
        return activity;
    }

    /** A quota past 2 GiB, counted in bytes, still reads as room to send. */
    @Test
    public void sendsWithinALargeQuota() throws Exception {
        SendFixture.login("13581000000");
        Customer customer = SendFixture.archive("大空间", 1000);
        try {
            TextView complete = send(customer).findViewById(R.id.textView_complete);
            AppTestRunner.await(() -> "发送成功".equals(complete.getText().toString()));
        } finally {
            Api.CUSTOMER_API.deleteData("10081", customer.getUid()).execute();
        }
    }

    @Test
    public void refusesASendPastTheQuota() throws Exception {
        // Account B may store 200 KB: head and camera image of 97,300 bytes plus a 100-byte overlay fill 95.07 %.
        SendFixture.login(PHONE_B);
        Customer first = SendFixture.archive("占满空间", 97_300);
        try {
            TextView complete = send(first).findViewById(R.id.textView_complete);
            AppTestRunner.await(() -> "发送成功".equals(complete.getText().toString()));

            Customer second = SendFixture.archive("超出空间", 1000);
            send(second);
            AppTestRunner.await(() -> SendFixture.dialogText().contains("您的云存储空间已满，请前往云管理清除无效数据。"));
            assertNull(SQLManager.searchCustomerById(RuntimeEnvironment.getApplication(), second.getUid()).get(0).getHeadImgUrlStr());
        } finally {
            Api.CUSTOMER_API.deleteData("10002", first.getUid()).execute();
        }

        // Account 13600000000's storage has expired: the server itself refuses.
        SendFixture.login("13600000000");
        Customer third = SendFixture.archive("过期空间", 1000);
        send(third);
        AppTestRunner.await(() -> SendFixture.dialogText().contains("您的云存储空间已满，请前往云管理清除无效数据。"));
        assertNull(SQLManager.searchCustomerById(RuntimeEnvironment.getApplication(), third.getUid()).get(0).getHeadImgUrlStr());
    }
}
