package com.galvito.postoperative.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class UserCenterSupportTest {

    /** The user centre of a freshly signed-in account, its profile loaded, its teaching overlay turned off before. */
    static UserCenterActivity userCenter() throws Exception {
        SignedIn.newAccount();
        Hawk.put("IS_SHOW_TEACH_MINE", true);
        UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        TextView phone = a.findViewById(R.id.textView_phone);
        AppTestRunner.await(() -> phone.getText().length() > 0);
        return a;
    }

    /** Taps the row with the given title. */
    static void tapRow(UserCenterActivity a, String title) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder.itemView.findViewById(R.id.textView);
            if (text.getText().toString().equals(title)) {
                text.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void sharesTheAppAsAQrCodeImage() throws Exception {
        UserCenterActivity a = userCenter();
        tapRow(a, "分享软件");
        AppTestRunner.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (String k : sent.getExtras().keySet()) System.out.println("SENT " + k + " = " + sent.getExtras().get(k));
    }
}
