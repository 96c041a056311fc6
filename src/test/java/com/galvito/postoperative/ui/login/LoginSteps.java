package com.galvito.postoperative.ui.login;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.ui.user.UserCenterActivity;
import com.galvito.postoperative.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps through the app that the account tests share. */
public final class LoginSteps {

    /** A phone number that no account has yet. */
    public static String freshPhone() {
        return String.format("135%08d", System.nanoTime() % 100_000_000L);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps 确定 (positive) or 取消 in the dialog shown last. */
    public static void tapDialog(boolean positive) {
        ShadowDialog.getLatestDialog().findViewById(positive ? com.selrenix.library.R.id.button_pos
                : com.selrenix.library.R.id.button_neg).performClick();
    }

    /** The title (or the message) of the dialog shown last; "" for a dialog without one. */
    public static String dialogText(boolean title) {
        TextView text = ShadowDialog.getLatestDialog().findViewById(title ? com.selrenix.library.R.id.textView_title
                : com.selrenix.library.R.id.textView_msg);
        return text == null ? "" : text.getText().toString();
    }

    /** Waits for a server reply to show the toast. */
    public static void awaitToast(String toast) {
        AppTestRunner.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Home → 我 while logged out → 登录 in the prompt. */
    public static LoginActivity fromHome(OldMainActivity home) {
        home.findViewById(R.id.imageView_mine).performClick();
        tapDialog(true);
        return AppTestRunner.startNext(home);
    }

    /** Types phone and password, ticks the agreement box and taps 登录. */
    public static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.editText_phone, phone);
        type(login, R.id.editText_password, password);
        login.findViewById(R.id.radio).performClick();
        login.findViewById(R.id.button_login).performClick();
    }

    /** From the start: Home, log in, then 我 again: the user centre, once it shows the server's profile. */
    public static UserCenterActivity userCentre(String phone, String password) {
        OldMainActivity home = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        AppTestRunner.allow(home);
        LoginActivity login = fromHome(home);
        logIn(login, phone, password);
        AppTestRunner.await(login::isFinishing);
        home.findViewById(R.id.imageView_mine).performClick();
        UserCenterActivity centre = AppTestRunner.startNext(home);
        AppTestRunner.await(() -> text(centre, R.id.textView_phone).length() > 0);
        return centre;
    }

    /** Taps the user centre's row with this title. */
    public static void tapRow(UserCenterActivity centre, String title) {
        ViewGroup list = centre.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.textView);
            if (title.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Follows WeChat's answer to the screen's request: WXEntryActivity trades the code, and its intent
     * reaches the open screen through onNewIntent, as Android delivers it.
     */
    public static void weChatAnswers(Activity asker) {
        WXEntryActivity wx = AppTestRunner.startNext(asker);
        AppTestRunner.await(wx::isFinishing);
        Intent back = shadowOf(wx).getNextStartedActivity();
        assertEquals(asker.getClass().getName(), back.getComponent().getClassName());
        getInstrumentation().callActivityOnNewIntent(asker, back);
    }

    /** Hands the result of a screen that was started for a result back to the one that started it. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
