/*
 * Tests the forgotten-password screen against the stub server. A reset through an SMS code makes
 * the old password fail and the new one log in. Bad input, an unregistered phone and a wrong code
 * are each refused with a toast. LoginSteps supplies typing, toast waits and the log-in, and
 * StubServer.lastSmsCode reads the code the server sent.
 */
package com.galvito.postoperative.activity;

import static com.galvito.postoperative.ui.login.LoginSteps.awaitToast;
import static com.galvito.postoperative.ui.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.login.LoginSteps;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.stubserver.StubServer;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ForgetPasswordActivityTest {

    @Test
    public void resetsThePasswordAndOnlyTheNewOneLogsIn() {
        // The screen is reached through the old main screen's login, and after the reset another
        // login screen follows.
        LoginActivity login = LoginSteps.fromHome(Robolectric.buildActivity(OldMainActivity.class).setup().get());
        login.findViewById(R.id.textView_forget_password).performClick();
        ForgetPasswordActivity forget = AppTestRunner.startNext(login);
        type(forget, R.id.editText_phone, "13700000604");
        forget.findViewById(R.id.textView_send_code).performClick();
        awaitToast("验证码已发送");
        // The code typed is the one the stub server last sent to this phone.
        type(forget, R.id.editText_code, StubServer.lastSmsCode("13700000604"));
        type(forget, R.id.editText_password, "new12345");
        forget.findViewById(R.id.button_reset).performClick();
        awaitToast("重置密码成功");

        LoginActivity again = AppTestRunner.startNext(forget);
        LoginSteps.logIn(again, "13700000604", "123456");
        awaitToast("密码错误");
        again.findViewById(R.id.radio).performClick();
        LoginSteps.logIn(again, "13700000604", "new12345");
        AppTestRunner.await(again::isFinishing);
        // 10604 is the stub server's user id for this phone, so the new password signed in that
        // account.
        assertEquals("10604", Hawk.get("hawk_user_id"));
    }

    @Test
    public void refusesBadInputAWrongCodeAndAnUnknownPhone() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // freshPhone gives a number with no account, so sending a code is refused.
        type(forget, R.id.editText_phone, LoginSteps.freshPhone());
        forget.findViewById(R.id.textView_send_code).performClick();
        awaitToast("该手机号未注册");

        type(forget, R.id.editText_phone, "13800000000");
        forget.findViewById(R.id.button_reset).performClick();
        // These checks run in order on the screen without any request: password, then a length of
        // 6 to 16, then the code. That is why each toast is read at once, and why "12345", at 5
        // characters, fails the length check.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.editText_password, "12345");
        forget.findViewById(R.id.button_reset).performClick();
        assertEquals("请输入6~16位密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.editText_password, "123456");
        forget.findViewById(R.id.button_reset).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        forget.findViewById(R.id.textView_send_code).performClick();
        awaitToast("验证码已发送");
        // Prefixing "x" to the code just sent makes it wrong, and the server's refusal is awaited.
        type(forget, R.id.editText_code, "x" + StubServer.lastSmsCode("13800000000"));
        forget.findViewById(R.id.button_reset).performClick();
        awaitToast("验证码错误");
    }
}
