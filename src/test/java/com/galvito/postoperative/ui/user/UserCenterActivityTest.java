/*
 * Checks the user centre's two ways out: logging out, and deleting the account with a code sent to
 * its phone. Both end with assertLoggedOutToHome, which reads and consumes the next started
 * activity, so it runs after the centre has finished. A login attempt after the deletion confirms
 * the server no longer knows the phone.
 */
package com.galvito.postoperative.ui.user;

import static com.galvito.postoperative.ui.login.LoginSteps.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.login.LoginSteps;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.stubserver.StubServer;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class UserCenterActivityTest {

    /** Asserts that the screen went to a fresh Home with nothing of the login kept. */
    private static void assertLoggedOutToHome(UserCenterActivity centre) {
        // getNextStartedActivity removes the intent, so a second call would see the next one.
        Intent home = shadowOf(centre).getNextStartedActivity();
        assertEquals(OldMainActivity.class.getName(), home.getComponent().getClassName());
        // Masking keeps only the clear-task bit, so other flags on the intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertFalse(Commons.isLogin());
        // Both the session and the user id are removed from Hawk.
        assertNull(Hawk.get("hawk_session_id"));
        assertNull(Hawk.get("hawk_user_id"));
    }

    @Test
    public void logsOut() {
        UserCenterActivity centre = LoginSteps.userCentre("13900000000", "123456");
        centre.findViewById(R.id.textView_exit).performClick();
        LoginSteps.tapDialog(true);
        AppTestRunner.await(centre::isFinishing);
        assertLoggedOutToHome(centre);
    }

    /** 注销账号 → 确定 → a code to the account's phone → typed into the dialog → 确定. */
    private static void unregister(UserCenterActivity centre, String code) {
        // A null code types the latest code the stub server sent to the account's phone, and any
        // other value is typed as given.
        centre.findViewById(R.id.textView_unregister).performClick();
        LoginSteps.tapDialog(true);
        awaitToast("验证码已发送");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.selrenix.library.R.id.editText_input))
                .setText(code == null ? StubServer.lastSmsCode("13700000603") : code);
        LoginSteps.tapDialog(true);
    }

    @Test
    public void deletesTheAccountWithTheCodeSentToItsPhone() {
        UserCenterActivity centre = LoginSteps.userCentre("13700000603", "123456");
        // An empty code is refused with a toast, a wrong one is rejected as a failure, and the
        // real code then deletes the account.
        unregister(centre, "");
        awaitToast("请输入验证码");
        unregister(centre, "x");
        awaitToast("注销失败！");
        unregister(centre, null);
        awaitToast("已注销！");
        assertLoggedOutToHome(centre);

        // A fresh login screen reports the phone as unregistered, which shows the server removed
        // the account.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginSteps.logIn(login, "13700000603", "123456");
        awaitToast("该手机号未注册");
    }
}
