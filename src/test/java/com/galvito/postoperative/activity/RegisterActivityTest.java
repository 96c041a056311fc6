/*
 * Covers the register screen end to end against the stub server. The first test reaches it from
 * login, reads the SMS code the server recorded for a fresh number, registers, and then logs in
 * with the new account. The second test walks the screen's checks in the order they fire: first a
 * phone already known to the server, then the local checks, then a wrong code.
 */
package com.galvito.postoperative.activity;

import static com.galvito.postoperative.ui.login.LoginSteps.awaitToast;
import static com.galvito.postoperative.ui.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
public class RegisterActivityTest {

    @Test
    public void registersFromLoginAndTheNewAccountLogsIn() {
        String phone = LoginSteps.freshPhone();
        LoginActivity login = LoginSteps.fromHome(Robolectric.buildActivity(OldMainActivity.class).setup().get());
        login.findViewById(R.id.textView_register).performClick();
        RegisterActivity register = AppTestRunner.startNext(login);
        type(register, R.id.editText_phone, phone);
        register.findViewById(R.id.textView_send_code).performClick();
        // The code exists only once sending has finished, so the test waits for the toast before
        // lastSmsCode reads it.
        awaitToast("验证码已发送");
        type(register, R.id.editText_code, StubServer.lastSmsCode(phone));
        type(register, R.id.editText_password, "abc12345");
        register.findViewById(R.id.radio).performClick();
        register.findViewById(R.id.button_register).performClick();
        awaitToast("注册成功");

        // After success, the register screen starts the login screen again.
        LoginActivity again = AppTestRunner.startNext(register);
        LoginSteps.logIn(again, phone, "abc12345");
        // Login completes asynchronously; the stored "hawk_phone" then shows which account signed
        // in.
        AppTestRunner.await(again::isFinishing);
        assertEquals(phone, Hawk.get("hawk_phone"));
    }

    @Test
    public void refusesBadInputAWrongCodeAndAKnownPhone() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The server already knows this number, so sending a code is refused.
        type(register, R.id.editText_phone, "13800000000");
        register.findViewById(R.id.textView_send_code).performClick();
        awaitToast("该手机号已注册");

        String phone = LoginSteps.freshPhone();
        type(register, R.id.editText_phone, phone);
        // Each step fixes only the previous failure, so the latest toast names the next check.
        // These toasts are read without waiting, so the checks run locally.
        register.findViewById(R.id.button_register).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.editText_password, "abc");
        register.findViewById(R.id.button_register).performClick();
        assertEquals("请输入6·16位密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.editText_password, "abc12345");
        register.findViewById(R.id.button_register).performClick();
        assertEquals("请先仔细阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.radio).performClick();
        register.findViewById(R.id.button_register).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        register.findViewById(R.id.textView_send_code).performClick();
        awaitToast("验证码已发送");
        // Prefixing "x" keeps the real code but makes the whole value wrong.
        type(register, R.id.editText_code, "x" + StubServer.lastSmsCode(phone));
        register.findViewById(R.id.button_register).performClick();
        awaitToast("验证码错误");
        // A refused code starts no activity.
        assertEquals(null, shadowOf(register).getNextStartedActivity());
    }
}
