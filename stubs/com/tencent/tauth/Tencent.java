/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), not the SDK's code: only what the app calls.
 * There is no QQ client to talk to here, so a request cannot really log in or share. Each request
 * (login, share) is answered at once through its listener with the answer put in nextAnswer by a
 * test or launcher: a JSONObject (e.g. {"openid":..,"access_token":..,"expires_in":..} for a
 * login) goes to onComplete, a UiError to onError; with no answer set the request is cancelled.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /**
     * Answer for the next request; taken (and cleared) by that request.
     */
    public static Object nextAnswer;

    /**
     * What the last share handed to QQ (its params), for a test or launcher to read.
     */
    public static Bundle lastShare;

    private String mOpenId;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        answer(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        answer(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        answer(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        answer(listener);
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

    private static void answer(IUiListener listener) {
        Object answer = nextAnswer;
        nextAnswer = null;
        if (listener == null) {
            return;
        }
        if (answer instanceof UiError) {
            listener.onError((UiError) answer);
        } else if (answer != null) {
            listener.onComplete(answer);
        } else {
            listener.onCancel();
        }
    }
}
