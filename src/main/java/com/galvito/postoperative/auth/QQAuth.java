package com.galvito.postoperative.auth;

import android.app.Activity;
import android.os.Handler;

import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * QQ sign-in of a screen: start() asks QQ to log in and the answer goes to the listener, whose
 * doComplete hands it to initOpenidAndToken; QQAuth.mTencent then knows the user's openid.
 */
public class QQAuth {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static Tencent mTencent;

    private final Activity mActivity;
    private final BaseUiListener mListener;

    /**
     * The handler is for a user-info reply (message 0 with the JSON); no user info is fetched
     * here, so it gets no message.
     */
    public QQAuth(Activity activity, BaseUiListener listener, Handler handler) {
        mActivity = activity;
        mListener = listener;
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        }
    }

    public void start() {
        mTencent.login(mActivity, "all", mListener);
    }

    /**
     * Takes the openid and access token out of a login answer.
     */
    public void initOpenidAndToken(JSONObject values) {
        String openId = values.optString("openid");
        String token = values.optString("access_token");
        String expires = values.optString("expires_in");
        if (!openId.isEmpty() && !token.isEmpty() && !expires.isEmpty()) {
            mTencent.setAccessToken(token, expires);
            mTencent.setOpenId(openId);
        }
    }
}
