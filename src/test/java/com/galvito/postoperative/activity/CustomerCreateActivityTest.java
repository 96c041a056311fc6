/*
 * Tests the duplicate-name check on the new-customer form. The form is started straight from an
 * intent, as if coming from the project screen, with an empty project and no pictures. Customers
 * are added to the local store under the signed-in account and under another one. Typing a name
 * and tapping sex runs the check. The test then looks at which dialog shows and which customer the
 * album screen is started with.
 */
package com.galvito.postoperative.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.CaptureSupport;
import com.galvito.postoperative.R;
import com.galvito.postoperative.dialog.VerifyNameRepeatDialog;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.album.AlbumActivity;
import com.galvito.postoperative.utils.Commons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(AppTestRunner.class)
public class CustomerCreateActivityTest {

    /**
     * The duplicate-name check before the sex choice: a name only another account uses passes; the name
     * of one of the user's customers offers that customer's gallery.
     */
    @Test
    public void aNameAlreadyOnFileOffersItsGallery() throws Exception {
        CaptureSupport.logIn("13800000000");
        Customer existing = CaptureSupport.addCustomer("王小美", "28", "北京市", "北京市", "术前", "双眼皮", System.currentTimeMillis());
        long me = Commons.partyId;
        // Commons.partyId is set to 10002 so 赵小刚 is filed under another account. It is then
        // restored, so the form checks names as the signed-in user.
        Commons.partyId = 10002;
        CaptureSupport.addCustomer("赵小刚", "40", "北京市", "北京市", "术前", "隆鼻", System.currentTimeMillis() + 1);
        Commons.partyId = me;
        // The extras give the form a source, a project and a picture list, each of them empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerCreateActivity.class)
                .putExtra("from", ProjectItemActivity.INTENT_FROM_PROJECT).putExtra("project", new Project())
                .putExtra("pictures", new ArrayList<Picture>());
        CustomerCreateActivity create = Robolectric.buildActivity(CustomerCreateActivity.class, intent).setup().get();
        EditText name = create.findViewById(R.id.editText_name);

        name.setText("赵小刚");
        create.findViewById(R.id.textView_sex).performClick();
        // A name filed only under another account raises no duplicate dialog, so the sex picker
        // opens and sure closes it.
        assertFalse(ShadowDialog.getLatestDialog() instanceof VerifyNameRepeatDialog);
        create.findViewById(R.id.textView_sure).performClick();

        name.setText("王小美");
        create.findViewById(R.id.textView_sex).performClick();
        // 查看重复 (view duplicate) starts the album screen with the matching customer, and the test
        // checks that customer by uid.
        CaptureSupport.tapInDialog("查看重复");
        Intent album = shadowOf(create).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(existing.getUid(), ((Customer) album.getSerializableExtra("customer")).getUid());

        // A later duplicate offers its own customer, not the one the dialog was first shown for.
        Customer other = CaptureSupport.addCustomer("陈静", "33", "北京市", "北京市", "术前", "隆鼻", System.currentTimeMillis() + 2);
        name.setText("陈静");
        create.findViewById(R.id.textView_sex).performClick();
        CaptureSupport.tapInDialog("查看重复");
        // getNextStartedActivity removes each intent as it reads it, so this reads the intent
        // started for 陈静, not the earlier one.
        assertEquals(other.getUid(), ((Customer) shadowOf(create).getNextStartedActivity().getSerializableExtra("customer")).getUid());
    }
}
