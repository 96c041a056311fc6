/*
 * Tests the account binding screen through the LoginSteps helpers, with WeChat and QQ replaced by
 * test doubles whose next user is set through static fields. The first test binds WeChat, after
 * the server refuses an openid already bound elsewhere, and binds QQ. It then unbinds QQ and
 * checks that a WeChat login reaches the same account. The second test logs in with QQ and skips
 * the phone. It later binds a phone from the binding screen, passing each validation message, and
 * logs in with that phone to land on the QQ account.
 */
package com.galvito.postoperative.ui.user;

import static com.galvito.postoperative.ui.login.LoginSteps.awaitToast;
import static com.galvito.postoperative.ui.login.LoginSteps.text;
import static com.galvito.postoperative.ui.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.host.ShadowWXAPIFactory;
import com.galvito.postoperative.host.WeChatApp;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.login.LoginSteps;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.stubserver.StubServer;
import com.orhanobut.hawk.Hawk;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class BindAccountActivityTest {

    @Test
    public void bindsAndUnbindsWeChatAndQQ() throws Exception {
        // Logs in and opens the user centre.
        UserCenterActivity centre = LoginSteps.userCentre("13700000605", "123456");
        LoginSteps.tapRow(centre, "账号绑定");
        BindAccountActivity bind = AppTestRunner.startNext(centre);
        // Makes WeChat report as installed before the bind is tapped; the number is passed as it
        // stands.
        WeChatApp.install(671090490);
        // An openid the server already has bound to another phone, as the toast awaited below
        // shows.
        ShadowWXAPIFactory.user = "wx_openid_demo";
        bind.findViewById(R.id.textView_wechat_state).performClick();
        LoginSteps.weChatAnswers(bind);
        awaitToast("该微信已绑定其他手机号");
        // nanoTime gives an openid that no earlier run has bound.
        String weChatUser = "wx" + System.nanoTime();
        ShadowWXAPIFactory.user = weChatUser;
        bind.findViewById(R.id.textView_wechat_state).performClick();
        LoginSteps.weChatAnswers(bind);
        AppTestRunner.await(() -> "已绑定".equals(text(bind, R.id.textView_wechat_state)));

        // The QQ double logs in as this user, unique per run.
        Tencent.user = "qq" + System.nanoTime();
        bind.findViewById(R.id.textView_qq_state).performClick();
        AppTestRunner.await(() -> "已绑定".equals(text(bind, R.id.textView_qq_state)));
        // After both binds the stored profile holds the WeChat id.
        assertEquals(weChatUser, Commons.getUserInfo().getWxid());
        bind.findViewById(R.id.textView_qq_state).performClick();
        // Confirms the unbind dialog.
        LoginSteps.tapDialog(true);
        awaitToast("已解绑QQ账号");
        assertEquals("绑定", text(bind, R.id.textView_qq_state));
        // After unbinding, the stored QQ id is an empty string, not null.
        assertEquals("", Commons.getUserInfo().getQqid());

        // the server holds the WeChat binding: WeChat now logs in to this account
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The radio is checked before a login icon is used.
        login.findViewById(R.id.radio).performClick();
        login.findViewById(R.id.imageView_login_wx).performClick();
        LoginSteps.weChatAnswers(login);
        AppTestRunner.await(login::isFinishing);
        // The WeChat login stores the user id of the account that was bound above.
        assertEquals("10605", Hawk.get("hawk_user_id"));
    }

    /** A QQ user skips the phone at log-in, then binds a new phone from 账号绑定 and logs in with it. */
    @Test
    public void aQQUserBindsANewPhoneFromAccountBinding() throws Exception {
        OldMainActivity home = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        AppTestRunner.allow(home);
        LoginActivity login = LoginSteps.fromHome(home);
        login.findViewById(R.id.radio).performClick();
        Tencent.user = "qq" + System.nanoTime();
        login.findViewById(R.id.imageView_login_qq).performClick();
        // The QQ login ends by starting the phone binding screen; the test waits for that start.
        AppTestRunner.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The user id the QQ login stored, compared with the phone login at the end.
        String qqAccount = Hawk.get("hawk_user_id");
        BindPhoneActivity skipped = AppTestRunner.startNext(login);
        // The toolbar menu skips binding a phone.
        skipped.findViewById(R.id.textView_toolbar_menu1).performClick();
        // The skipped screen's result is handed back to the login screen, which then finishes.
        LoginSteps.returnResult(skipped, login);
        AppTestRunner.await(login::isFinishing);

        home.findViewById(R.id.imageView_mine).performClick();
        UserCenterActivity centre = AppTestRunner.startNext(home);
        LoginSteps.tapRow(centre, "账号绑定");
        BindAccountActivity account = AppTestRunner.startNext(centre);
        account.findViewById(R.id.textView_wechat_state).performClick();
        // Without a phone, binding WeChat is refused with this dialog.
        assertEquals("请先绑定手机号", LoginSteps.dialogText(true));
        LoginSteps.tapDialog(false);
        account.findViewById(R.id.relativeLayout_phone).performClick();
        BindPhoneActivity bind = AppTestRunner.startNext(account);

        String phone = LoginSteps.freshPhone();
        // Each tap below fills one more field, so the messages show the order of the checks:
        // phone, a requested code, a password, matching passwords, then the server's check of the
        // code.
        bind.findViewById(R.id.button_finish).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.editText_phone, phone);
        type(bind, R.id.editText_code, "123456");
        bind.findViewById(R.id.button_finish).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.textView_send_code).performClick();
        awaitToast("验证码已发送");
        bind.findViewById(R.id.button_finish).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.editText_password1, "abc12345");
        type(bind, R.id.editText_password2, "abc12346");
        bind.findViewById(R.id.button_finish).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.editText_password2, "abc12345");
        // The prefix turns the real code into a wrong one.
        type(bind, R.id.editText_code, "x" + StubServer.lastSmsCode(phone));
        bind.findViewById(R.id.button_finish).performClick();
        awaitToast("验证码错误");
        type(bind, R.id.editText_code, StubServer.lastSmsCode(phone));
        bind.findViewById(R.id.button_finish).performClick();
        // The success dialog asks for a new login.
        AppTestRunner.await(() -> "绑定成功，需要重新登录".equals(LoginSteps.dialogText(false)));
        LoginSteps.tapDialog(true);

        // Confirming the dialog starts the login screen from the bind screen.
        LoginActivity again = AppTestRunner.startNext(bind);
        LoginSteps.logIn(again, phone, "abc12345");
        AppTestRunner.await(again::isFinishing);
        // The new phone logs in to the QQ account's user id, so binding added the phone to that
        // account.
        assertEquals(qqAccount, Hawk.get("hawk_user_id"));
    }
}
