/*
 * Logs in through the user API with a phone number and the MD5 of a password, then checks the
 * reply's status, session id and account. It then fetches the same account's info with that
 * session and checks that it matches. The first call runs synchronously with execute(). The second
 * is enqueued, and the test polls until its callback has written a result.
 */
package com.galvito.postoperative.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.api.Api;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.http.Http;
import com.selrenix.library.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;

/** The server's replies in the Result shape (statusCode, msg, partyView) read into the models. */
@RunWith(AppTestRunner.class)
public class LoginModelTest {

    @Test
    public void readsTheAccountFromTheLoginAndUserInfoReplies() throws IOException {
        LoginModel login = Api.USER_API.login("13800000000", StringUtil.MD5("123456")).execute().body();
        assertEquals("200", login.getStatusCode());
        assertTrue(!login.getSid().isEmpty());
        LoginModel.UserInfo user = login.getPartyView();
        assertEquals("13800000000", user.getPhone());
        assertTrue(user.getMaxMemory() > 0);

        Http.sessionId = login.getSid();
        // A one-element array lets the anonymous callback hand out its result; it stays null until
        // success or fail runs.
        Object[] reply = new Object[1];
        Api.USER_API.getUserInfo(user.getId()).enqueue(new CallBack<LoginModel.UserInfo>() {
            @Override
            public void success(LoginModel.UserInfo partyView) {
                reply[0] = partyView;
            }

            @Override
            public void fail(String code, String msg) {
                // A failure is stored as "code:msg" text, which then fails the type check below
                // with that text as its message.
                reply[0] = code + ":" + msg;
            }
        });
        AppTestRunner.await(() -> reply[0] != null);
        // Cleared right after the wait so the session id set above does not carry over into later
        // tests.
        Http.sessionId = "";
        assertTrue(String.valueOf(reply[0]), reply[0] instanceof LoginModel.UserInfo);
        LoginModel.UserInfo info = (LoginModel.UserInfo) reply[0];
        assertEquals(user.getId(), info.getId());
        assertEquals(user.getRealName(), info.getRealName());
        assertEquals(user.getMaxMemory(), info.getMaxMemory());
    }
}
