/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), not the SDK's code: only what the app calls.
 * There is no QQ client here; the stand-in acts as QQ signed in on this device as the one user in
 * {@link #user} (the launcher sets it; a test may set another or none). Each request is answered at
 * once through its listener: a log-in with that user's openid and a new access token, a share as
 * sent (its params are kept in lastShare). With no user signed in, every request is cancelled.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    /**
     * The openid (for this app) of the QQ user signed in on this device; null for none.
     */
    public static String user;

    /**
     * What the last share handed to QQ (its params), for a test or launcher to read.
     */
    public static Bundle lastShare;

    private String mOpenId;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        answer(listener, "openid", user, "access_token", UUID.randomUUID().toString(), "expires_in", "7776000");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        answer(listener, "ret", 0);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        answer(listener, "ret", 0);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        answer(listener, "ret", 0);
    }

    /**
     * Requests are answered when made, so no result comes back through an activity.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    /**
     * No request here needs the token.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public String getOpenId() {
        return mOpenId;
    }

    /** Completes the request with the given keys and values, or cancels it when no user is signed in. */
    private static void answer(IUiListener listener, Object... pairs) {
        if (listener == null) {
            return;
        }
        if (user == null) {
            listener.onCancel();
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                answer.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(answer);
    }
}
