package com.galvito.postoperative.ui.user;

import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.utils.Commons;
import com.galvito.stubserver.StubServer;
import com.orhanobut.hawk.Hawk;
import com.selrenix.library.http.Http;
import com.selrenix.library.utils.StringUtil;

import java.io.IOException;

/** Test set-up: a new account registered on the server stand-in, signed in as LoginActivity stores a login. */
final class SignedIn {
    static final String PASSWORD = StringUtil.MD5("123456");

    private SignedIn() {
    }

    /** Registers a fresh phone number and signs it in; returns the stored user. */
    static LoginModel.UserInfo newAccount() throws IOException {
        String phone = "147" + String.format("%08d", (System.nanoTime() / 1000) % 100_000_000);
        Api.USER_API.getCode(phone, "86", "YES").execute();
        Api.USER_API.register(PASSWORD, phone, StubServer.lastSmsCode(phone), "", "").execute();
        LoginModel login = Api.USER_API.login(phone, PASSWORD).execute().body();
        LoginModel.UserInfo user = login.getPartyView();
        Hawk.put("hawk_has_login", true);
        Hawk.put("hawk_login_dto", user);
        Hawk.put("hawk_logindto", user);
        Hawk.put("hawk_phone", phone);
        Hawk.put("hawk_password", PASSWORD);
        Hawk.put("hawk_session_id", login.getSid());
        Hawk.put("hawk_user_id", user.getId());
        Http.partyId = user.getId();
        Http.loginPhone = phone;
        Http.sessionId = login.getSid();
        Commons.partyId = Long.parseLong(user.getId());
        return user;
    }
}
