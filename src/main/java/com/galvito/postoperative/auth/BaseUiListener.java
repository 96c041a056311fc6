package com.galvito.postoperative.auth;

import com.selrenix.library.utils.KLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ SDK listener: a non-empty JSON answer goes to doComplete, which the screens override;
 * errors are logged and a cancel is ignored.
 */
public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        if (response instanceof JSONObject && ((JSONObject) response).length() > 0) {
            doComplete((JSONObject) response);
        } else {
            KLog.e("QQ: empty answer");
        }
    }

    protected void doComplete(JSONObject values) {
    }

    @Override
    public void onError(UiError e) {
        KLog.e("QQ error " + e.errorCode + ": " + e.errorMessage);
    }

    @Override
    public void onCancel() {
    }
}
