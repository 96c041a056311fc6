/*
 * Checks logging in by phone and by WeChat against the stub server, using LoginSteps for the moves
 * the screens share. A phone log-in must store the phone, user id and session in Hawk and hand the
 * same session to Http. Bad input is refused one field at a time before any request goes out.
 * WeChat is driven through ShadowWXAPIFactory: a null user means the WeChat user cancels, and a
 * fresh user goes through phone binding. Binding re-keys local customer rows to the bound account,
 * and a later WeChat log-in then lands on that account.
 */
package com.galvito.postoperative.ui.login;

import static com.galvito.postoperative.ui.login.LoginSteps.awaitToast;
import static com.galvito.postoperative.ui.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.host.ShadowWXAPIFactory;
import com.galvito.postoperative.host.WeChatApp;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.ui.user.BindPhoneActivity;
import com.galvito.postoperative.ui.user.UserCenterActivity;
import com.galvito.postoperative.wxapi.WXEntryActivity;
import com.galvito.stubserver.StubServer;
import com.orhanobut.hawk.Hawk;
import com.selrenix.library.http.Http;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logsInFromHomeAndSendsTheSession() {
        // Logs in through the screens and ends on the user centre.
        UserCenterActivity centre = LoginSteps.userCentre("13800000000", "123456");
        assertEquals("13800000000", Hawk.get("hawk_phone"));
        assertEquals("10001", Hawk.get("hawk_user_id"));
        // Http must carry the same session id that Hawk stored, or later requests would not be
        // tied to the log-in.
        assertEquals(Hawk.get("hawk_session_id"), Http.sessionId);
        // the profile needs the session: the server answered it
        assertEquals("电话：13800000000", LoginSteps.text(centre, R.id.textView_phone));
    }

    @Test
    public void refusesEmptyFieldsAnUncheckedBoxAndWrongLogins() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checks run in order: phone, then password, then the agreement box. Each toast appears
        // only once the fields before it are filled.
        login.findViewById(R.id.button_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editText_phone, "13800000000");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editText_password, "123456");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("请先仔细阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // The WeChat icon is held back by the same agreement check as the log-in button.
        login.findViewById(R.id.imageView_login_wx).performClick();
        assertEquals("请先仔细阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // Idling lets any queued request or start run before the test asserts that neither
        // happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Hawk.get("hawk_session_id"));
        assertNull(shadowOf(login).getNextStartedActivity());

        LoginSteps.logIn(login, "13800000000", "654321");
        // The wrong password reaches the server, and its answer comes back as a toast.
        awaitToast("密码错误");
        login.findViewById(R.id.radio).performClick();
        LoginSteps.logIn(login, "13700000000", "123456");
        awaitToast("该手机号未注册");
        // the WeChat user cancels: WeChat's answer only closes its callback screen
        WeChatApp.install(671090490);
        ShadowWXAPIFactory.user = null;
        // WeChat is installed and the shadow user is null, so the tap goes on to WeChat's answer.
        login.findViewById(R.id.imageView_login_wx).performClick();
        WXEntryActivity wx = AppTestRunner.startNext(login);
        // The callback screen finishes on its own and starts nothing, leaving the login screen
        // open.
        assertTrue(wx.isFinishing());
        assertNull(shadowOf(wx).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** A new WeChat user binds the phone of an account: local rows move to it, and WeChat then logs in there. */
    @Test
    public void weChatLogInBindsAPhoneAndReKeysLocalRows() throws Exception {
        WeChatApp.install(671090490);
        // A nanoTime suffix makes a WeChat user the server has not seen, so the bind-phone path is
        // taken.
        ShadowWXAPIFactory.user = "wx" + System.nanoTime();
        OldMainActivity home = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        AppTestRunner.allow(home);
        LoginActivity login = LoginSteps.fromHome(home);
        login.findViewById(R.id.radio).performClick();
        login.findViewById(R.id.imageView_login_wx).performClick();
        LoginSteps.weChatAnswers(login);
        // Waits until the login screen has started its next screen, the bind screen, after
        // WeChat's answer.
        AppTestRunner.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Customer row = new Customer();
        // The uid is built from the clock so it does not clash with rows left by other tests.
        row.setUid("1" + System.currentTimeMillis());
        // The row is bound to the user id that the WeChat log-in stored, which binding is expected
        // to replace.
        row.setBindUserId(Long.parseLong(Hawk.get("hawk_user_id")));
        DaoManager.getDaoSession(login).getCustomerDao().insert(row);

        BindPhoneActivity bind = AppTestRunner.startNext(login);
        type(bind, R.id.editText_phone, "13700000601");
        bind.findViewById(R.id.textView_send_code).performClick();
        // the phone has an account: no new password is asked for
        AppTestRunner.await(() -> bind.findViewById(R.id.linearLayout_password).getVisibility() == View.GONE);
        // The code is read from the stub server's record of the SMS it sent to that phone.
        type(bind, R.id.editText_code, StubServer.lastSmsCode("13700000601"));
        bind.findViewById(R.id.button_finish).performClick();
        awaitToast("数据更新完成");
        // Refreshing reloads the row from the database, so the bind user id below is the stored
        // value.
        DaoManager.getDaoSession(login).getCustomerDao().refresh(row);
        // Local rows now carry the bound account's id.
        assertEquals(10601L, row.getBindUserId());
        LoginSteps.tapDialog(true);
        LoginSteps.returnResult(bind, login);
        // Hawk's has-login flag is false after the bind screen returns its result to the login
        // screen.
        assertFalse(Hawk.get("hawk_has_login", false));

        LoginActivity again = LoginSteps.fromHome(home);
        again.findViewById(R.id.radio).performClick();
        again.findViewById(R.id.imageView_login_wx).performClick();
        LoginSteps.weChatAnswers(again);
        // This time the login screen finishes on its own and no bind screen is started, since
        // WeChat is now linked to the account.
        AppTestRunner.await(again::isFinishing);
        assertEquals("10601", Hawk.get("hawk_user_id"));
    }
}
