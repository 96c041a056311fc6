package com.galvito.postoperative.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.user.BindAccountActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The screen WeChat answers (its SDK calls back &lt;package&gt;.wxapi.WXEntryActivity). For a log-in
 * the user allowed, it trades WeChat's one-time code at WeChat's web API for the user's openid,
 * unionid and tokens and hands them, as the extras openId, unionid, accessToken and refreshToken, to
 * the open screen that asked (Util.wechatIntentFrom: 0 LoginActivity, 1 BindAccountActivity), which
 * reads them in onNewIntent. Any other answer only closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    private IWXAPI mWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        if (!mWXApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!mWXApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    /**
     * Asks WeChat's web API (https://api.weixin.qq.com/, or the root the system property
     * wechat.apiUrl names, ending in "/") for the tokens of a log-in code.
     */
    private void getAccessToken(String code) {
        String url = System.getProperty("wechat.apiUrl", "https://api.weixin.qq.com/")
                + "sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(WXEntryActivity.this::finish);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                runOnUiThread(() -> handOver(body));
            }
        });
    }

    private void handOver(String body) {
        try {
            JSONObject token = new JSONObject(body);
            if (token.has("openid")) {
                Intent intent = new Intent(this, Util.wechatIntentFrom == 1 ? BindAccountActivity.class : LoginActivity.class);
                intent.putExtra("openId", token.getString("openid"));
                intent.putExtra("unionid", token.optString("unionid"));
                intent.putExtra("accessToken", token.optString("access_token"));
                intent.putExtra("refreshToken", token.optString("refresh_token"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }
}
