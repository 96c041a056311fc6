/*
 * Tests the change-password screen, which is reached from the user centre. A successful change
 * clears the stored log-in, after which the old password is refused and the new one logs in.
 * Empty, unequal or wrong old passwords are refused with a toast and the session is kept. open
 * logs in and taps the centre's 修改密码 (change password) row. change fills the old password and both
 * new ones, then taps next.
 */
package com.galvito.postoperative.activity;

import static com.galvito.postoperative.ui.login.LoginSteps.awaitToast;
import static com.galvito.postoperative.ui.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.login.LoginSteps;
import com.galvito.postoperative.ui.user.UserCenterActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ChangePasswordActivityTest {

    private static ChangePasswordActivity open(String phone) {
        UserCenterActivity centre = LoginSteps.userCentre(phone, "123456");
        LoginSteps.tapRow(centre, "修改密码");
        return AppTestRunner.startNext(centre);
    }

    private static void change(ChangePasswordActivity change, String old, String new1, String new2) {
        type(change, R.id.editText_old_password, old);
        type(change, R.id.editText_new_password, new1);
        type(change, R.id.editText_new_password2, new2);
        change.findViewById(R.id.button_next_step).performClick();
    }

    @Test
    public void changesThePasswordFromTheUserCentreAndLogsOut() {
        ChangePasswordActivity change = open("13700000602");
        change(change, "123456", "abc12345", "abc12345");
        awaitToast("修改密码成功，请重新登陆");
        // The stored log-in is gone after the change, and the login screen comes next.
        assertNull(Hawk.get("hawk_login_dto"));

        LoginActivity login = AppTestRunner.startNext(change);
        LoginSteps.logIn(login, "13700000602", "123456");
        awaitToast("密码错误");
        login.findViewById(R.id.radio).performClick();
        LoginSteps.logIn(login, "13700000602", "abc12345");
        AppTestRunner.await(login::isFinishing);
        // 10602 is the user id the stub server gives this phone, so the new password signed in
        // that account.
        assertEquals("10602", Hawk.get("hawk_user_id"));
    }

    @Test
    public void refusesEmptyOrUnequalPasswordsAndAWrongOldOne() {
        ChangePasswordActivity change = open("13800000000");
        // Empty and unequal fields are refused before any request is made, so their toasts are
        // read at once.
        change(change, "", "abc12345", "abc12345");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        change(change, "123456", "", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        change(change, "123456", "abc12345", "abc12346");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // A wrong old password is refused only by the server, so its toast is awaited.
        change(change, "654321", "abc12345", "abc12345");
        awaitToast("原密码错误");
        // After every refusal the user is still logged in as 10001.
        assertEquals("10001", Hawk.get("hawk_user_id"));
    }
}
